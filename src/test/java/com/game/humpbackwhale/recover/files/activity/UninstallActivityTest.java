/*
 * Exercises the uninstall screen's two panels with Robolectric. The first panel lists two
 * problems: one action button opens photo recovery, the other simply closes the screen. The
 * want-uninstall link switches to a reasons panel where several reasons can be picked. Submit
 * there refuses to continue with none selected, and otherwise opens the system app-details page
 * for this package. Back, cancel and later are checked for whether they step back or finish. A
 * second test shows that for a non-organic free user the reasons panel appears only after the main
 * looper has run.
 */
package com.game.humpbackwhale.recover.files.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.game.humpbackwhale.recover.files.Host;
import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.Steps;
import com.game.humpbackwhale.recover.files.adapter.UninstallReasonAdapter;
import com.game.humpbackwhale.recover.files.utils.AdsUtil;
import com.game.humpbackwhale.recover.files.utils.RecoverPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UninstallActivityTest {

    @Before
    public void setUp() {
        Host.device();
    }

    private static UninstallActivity start() {
        UninstallActivity activity = Robolectric.buildActivity(UninstallActivity.class).setup().get();
        // Idling after setup lets anything posted during creation run before the test reads the
        // lists.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static View row(RecyclerView list, int position) {
        // The list is measured and laid out at a fixed 1080 by 3000 pixels because view holders
        // exist only after layout; without it findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Problems (rescan, explore), reasons multi-select, submit needs a reason, back steps, cancel, later. */
    @Test
    public void problemsReasonsSubmitAndBack() {
        UninstallActivity a = start();
        assertEquals(2, a.binding.rv1.getAdapter().getItemCount());
        row(a.binding.rv1, 0).findViewById(R.id.btn_action).performClick();
        assertEquals(PhotoRecoveryActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());

        a = start();
        row(a.binding.rv1, 1).findViewById(R.id.btn_action).performClick();
        assertTrue(a.isFinishing());

        a = start();
        a.binding.tvWantUninstall.performClick();
        assertEquals(View.VISIBLE, a.binding.layout2.getVisibility());
        assertEquals(View.GONE, a.binding.layout1.getVisibility());
        assertEquals(a.getString(R.string.uninstall_reason_title), a.binding.tvTitle.getText().toString());
        a.binding.tvUninstall.performClick();
        assertEquals(a.getString(R.string.please_select_above), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        // Rows 0 and 2 are picked so the count of 2 shows that reasons add up rather than replace
        // one another.
        row(a.binding.rv2, 0).findViewById(R.id.layout_reason).performClick();
        row(a.binding.rv2, 2).findViewById(R.id.layout_reason).performClick();
        UninstallReasonAdapter reasons = (UninstallReasonAdapter) a.binding.rv2.getAdapter();
        assertEquals(2, reasons.getSelectedCount());
        a.binding.tvUninstall.performClick();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + a.getPackageName(), settings.getDataString());

        // The first back leaves the reasons panel and clears the selection; only the second one
        // finishes.
        a.onBackPressed();
        assertEquals(View.VISIBLE, a.binding.layout1.getVisibility());
        assertEquals(0, reasons.getSelectedCount());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());

        a = start();
        a.binding.tvWantUninstall.performClick();
        a.binding.tvCancel.performClick();
        assertTrue(a.isFinishing());
        a = start();
        a.binding.tvLater.performClick();
        assertTrue(a.isFinishing());
    }

    /** A free, non-organic user sees the loaded interstitial before the reasons. */
    @Test
    public void nonOrganicUserSeesInterstitialFirst() {
        RecoverPrefs.getInstance().setOrganic(false);
        // Both conditions are set before start(), so the screen is created with them already in
        // place.
        AdsUtil.getInstance(RuntimeEnvironment.getApplication()).setShowCondition(new FreeUserShowCondition());
        UninstallActivity a = start();
        assertTrue(AdsUtil.getInstance(a).getInsertInterstitial() != null);
        a.binding.tvWantUninstall.performClick();
        // Right after the click the reasons panel is still hidden; it appears once the main looper
        // runs the queued work.
        assertEquals(View.GONE, a.binding.layout2.getVisibility());
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, a.binding.layout2.getVisibility());
        // The ad event must have been logged with the placement for this button.
        assertTrue(Steps.loggedWith("placement", "button_want_uninstall"));
    }
}
