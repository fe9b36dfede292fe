package com.game.humpbackwhale.recover.files.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.fragment.GuideFullNativeFragment;
import com.game.humpbackwhale.recover.files.utils.RecoverPrefs;

import java.util.ArrayList;
import java.util.List;

import app.billing.BillingConfig;

/**
 * Onboarding pager. Each opening counts one guide view in RecoverPrefs, which SplashActivity reads
 * to stop routing here after MIN_GUIDE_COUNT views. Free users also get the full-screen native
 * page before the last page. The last page, or skip, opens the home screen.
 */
public class GuideActivity extends BaseActivity {

    public ViewPager viewPager;
    public final List<Fragment> pages = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, GuideActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // One view per opening; a recreated screen (rotation) is not counted again.
        if (savedInstanceState == null) {
            RecoverPrefs.getInstance().setGuideCount(RecoverPrefs.getInstance().getGuideCount() + 1);
        }

        pages.add(GuidePageFragment.newInstance(R.layout.fragment_guide_first));
        pages.add(GuidePageFragment.newInstance(R.layout.fragment_guide_second));
        pages.add(GuidePageFragment.newInstance(R.layout.fragment_guide_third));
        // The ad page is inserted before the fourth page so that page stays last: 4 pages for
        // subscribers, 5 for free users.
        if (!BillingConfig.hasAnySubscription()) {
            pages.add(new GuideFullNativeFragment());
        }
        pages.add(GuidePageFragment.newInstance(R.layout.fragment_guide_fourth));

        viewPager = findViewById(R.id.guide_view_pager);
        // A limit equal to the page count keeps every page's view alive while swiping, e.g. 5 for
        // a free user.
        viewPager.setOffscreenPageLimit(pages.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instances; the adapter asks only for a position with no
                // fragment already attached.
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
    }

    /**
     * Moves to the next page; on the last page it opens the home screen.
     */
    public void showNext() {
        // From the last index next equals the page count, e.g. index 4 of 5 gives 5, which goes
        // home.
        int next = viewPager.getCurrentItem() + 1;
        if (next < pages.size()) {
            viewPager.setCurrentItem(next);
        } else {
            goHome();
        }
    }

    public final void goHome() {
        Intent intent = new Intent(this, MainActivity1.class);
        // Makes home run the subscription check on arrival.
        intent.putExtra(MainActivity1.EXTRA_SHOW_SUBS, true);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back steps to the previous page; it does not leave the guide.
        int current = viewPager.getCurrentItem();
        if (current > 0) {
            viewPager.setCurrentItem(current - 1);
        }
    }

    /**
     * One guide page from its layout: guide_next (or guide_start on the last page) moves on,
     * guide_skip goes straight home.
     */
    public static class GuidePageFragment extends Fragment {
        public static final String ARG_LAYOUT = "layout";

        public static GuidePageFragment newInstance(int layoutRes) {
            GuidePageFragment fragment = new GuidePageFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_LAYOUT, layoutRes);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            // The layout id travels in the arguments, so a page must be built with newInstance;
            // requireArguments throws otherwise.
            return inflater.inflate(requireArguments().getInt(ARG_LAYOUT), container, false);
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Every button is optional: a layout without it just gets no listener.
            View next = view.findViewById(R.id.guide_next);
            if (next != null) {
                // The page only works inside GuideActivity; the cast fails in any other host.
                next.setOnClickListener(v -> ((GuideActivity) requireActivity()).showNext());
            }
            View start = view.findViewById(R.id.guide_start);
            if (start != null) {
                start.setOnClickListener(v -> ((GuideActivity) requireActivity()).showNext());
            }
            View skip = view.findViewById(R.id.guide_skip);
            if (skip != null) {
                skip.setOnClickListener(v -> ((GuideActivity) requireActivity()).goHome());
            }
        }
    }
}
