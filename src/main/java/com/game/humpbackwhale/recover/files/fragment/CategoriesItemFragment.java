/*
 * Displays one category of scanned files as a four-column grid and lets the user open or recover
 * them. The host supplies the list, the type string and a selection listener through the setters
 * before the view is created, because setupRecycler reads files and fileType when the view
 * appears. A tap opens a photo popup or the media viewer, with a possible interstitial for users
 * who are neither subscribed nor organic. The viewers report back through onRecover. Bulk recovery
 * reads the positions selected in the shared FileScanner, either directly through recoverSelected
 * or after a rewarded ad grants its reward.
 */
package com.game.humpbackwhale.recover.files.fragment;

import callback.RecoverCallback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.activity.MediaViewer;
import com.game.humpbackwhale.recover.files.activity.RecoverActivity;
import com.game.humpbackwhale.recover.files.adapter.ScanAdapter;
import com.game.humpbackwhale.recover.files.databinding.FragmentCategoriesItemBinding;
import com.game.humpbackwhale.recover.files.model.ScanFileBean;
import com.game.humpbackwhale.recover.files.utils.AdsUtil;
import com.game.humpbackwhale.recover.files.utils.FileScanner;
import com.game.humpbackwhale.recover.files.utils.MyPhotoViewer;
import com.game.humpbackwhale.recover.files.utils.RecoverPrefs;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.lxj.xpopup.util.SmartGlideImageLoader;

import log.Logger;

import java.util.ArrayList;
import java.util.List;

import com.lxj.xpopup.XPopup;

public class CategoriesItemFragment extends Fragment implements RecoverCallback {
    public Context context;
    public ScanAdapter adapter;
    public FragmentCategoriesItemBinding binding;
    public Activity activity;
    public String fileType;
    /**
     * Must be set before recoverSelected runs, which calls it without a null check.
     */
    public FileScanner.ResultCallback selectionListener;
    public List<ScanFileBean> files;
    /**
     * Set when the rewarded ad reports an earned reward and read when that ad closes; it is
     * cleared after each close.
     */
    public boolean rewardGranted = false;

    /**
     * Compared against 2 before an interstitial is shown on an item tap.
     */
    public int interstitialShowCount = 0;

    // ---------------------------------------------------------------
    // Lifecycle Methods
    // ---------------------------------------------------------------

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast requires the fragment to be attached to an Activity, which is used for the
        // adapter, the ads and starting other screens.
        this.activity = (Activity) context;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentCategoriesItemBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecycler();
    }

    // ---------------------------------------------------------------
    // Recycler Setup & Adapter
    // ---------------------------------------------------------------

    private void setupRecycler() {
        int spanCount = 4;
        LinearLayoutManager layoutManager = new GridLayoutManager(activity, spanCount);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);

        ArrayList<ScanFileBean> emptyList = new ArrayList<>();
        // The adapter starts empty and receives the real list through setList just below.
        adapter = new ScanAdapter(R.layout.item_scan, emptyList, activity);

        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setAdapter(adapter);
        adapter.setList(files);
        // fileType is captured here, so a later setFileType call does not change how taps open
        // files once they are bound.
        bindItemClick(fileType);
    }

    public void bindItemClick(String fileType) {
        adapter.setOnItemClickListener((adapter, view, position) ->
                onItemClick(fileType, adapter, view, position));
    }

    public final void onItemClick(String fileType,
                             BaseQuickAdapter adapter,
                             View view,
                             int position) {
        // Subscribed and organic users open the file directly, with no ad check.
        if (RecoverPrefs.getInstance().isSubscribed()) {
            openFile(view, fileType, position);
        }else if (RecoverPrefs.getInstance().isOrganic()) {
            openFile(view, fileType, position);
        } else {
            AdsUtil adsUtil = AdsUtil.getInstance(activity);
            // An interstitial is shown only when the "all_insert" slot reports one ready and the
            // show count is below 2.
            boolean hasInsert = adsUtil.checkInterstitialAd("all_insert", true);
            boolean canShow = interstitialShowCount < 2;

            if (hasInsert && canShow) {
                adsUtil.showInterstitial(
                        requireActivity(),"all_insert",
                        insertAd -> onInterstitialClosed(view, fileType, position, insertAd),
                        "preview"
                );
                // The file opens right away, behind the ad; closing the ad does not open it again.
                interstitialShowCount = 0;
                openFile(view, fileType, position);

            } else {
                openFile(view, fileType, position);
                interstitialShowCount = 0;
            }
        }
    }

    public final void onInterstitialClosed(View view,
                             String fileType,
                             int position,
                             InterstitialAd interstitialAd) {
        // Runs when the ad closes and only resets the counter.
        interstitialShowCount = 0;
    }

    public final void openFile(View view, String fileType, int position) {
        // position indexes the adapter's current data, so it must come from the same adapter that
        // reported the tap.
        ScanFileBean fileBean = adapter.getData().get(position);
        String filePath = fileBean.getFilePath();

        // At most one branch matches, for "photoType", "videoType" or "audioType"; any other type
        // string opens nothing.
        if (fileType.equals("photoType")) {
            openPhotoViewer(view, filePath, position, this);
        }

        if (fileType.equals("videoType")) {
            // Passing this as the callback lets the viewer send a recover request back to
            // onRecover.
            MediaViewer.start(activity, filePath, "videoType", position, this);
        }

        if (fileType.equals("audioType")) {
            MediaViewer.start(activity, filePath, "audioType", position, this);
        }
    }

    @Override
    public void onRecover(int position, String type, String filePath) {
        // The single viewed file is wrapped in a one-element list because RecoverActivity.start
        // takes a list of paths; position and type are not used.
        List<String> pathList = new ArrayList<>();
        pathList.add(filePath);
        RecoverActivity.start(activity, pathList);
    }

    private void openPhotoViewer(View view, String filePath, int position, RecoverCallback callback) {
        MyPhotoViewer viewer = new MyPhotoViewer(activity, position, "photoType", filePath, callback);

        // The tapped item's item_scan_image view becomes the single source view for filePath. The
        // image loads through a Glide-based loader given ic_bin_empty, over a solid background
        // with no placeholder.
        viewer.setSingleSrcView(view.findViewById(R.id.item_scan_image), filePath)
                .setXPopupImageLoader(new SmartGlideImageLoader(true, R.drawable.ic_bin_empty))
                .setBgColor(Color.parseColor("#f7f2ed"))
                .isShowPlaceholder(false);

        XPopup.Builder builder = new XPopup.Builder(getContext());
        // Popup info must be attached before show().
        viewer.popupInfo = builder.popupInfo;
        viewer.show();
    }

    // ---------------------------------------------------------------
    // Data / Selection
    // ---------------------------------------------------------------

    public void recoverSelected() {
        // Each key stored in the shared selection array is taken as an adapter position and mapped
        // back to its file's path.
        SparseBooleanArray selectedPositions = FileScanner.getInstance(activity).getSelectedPositions();
        // With nothing selected the method does nothing, and the selection and listener stay
        // untouched.
        if (selectedPositions.size() > 0) {
            ArrayList<String> selectedPaths = new ArrayList<>();
            for (int i = 0; i < selectedPositions.size(); i++) {
                ScanFileBean itemData = adapter.getItem(selectedPositions.keyAt(i));
                selectedPaths.add(itemData.getFilePath());
            }

            RecoverActivity.start(activity, selectedPaths);
            // Selection is cleared only after the paths are copied. The listener then receives
            // (false, 0), and the adapter redraws so the rows reflect the cleared selection.
            FileScanner.getInstance(activity).clearSelection();
            selectionListener.onResult(false, 0);
            adapter.notifyDataSetChanged();
        }
    }

    // ---------------------------------------------------------------
    // Rewarded Ads
    // ---------------------------------------------------------------

    public void showRewardDialog() {
        XPopup.Builder dialogBuilder = new XPopup.Builder(activity);
        // The confirm popup is destroyed on dismiss, so each call builds a fresh one.
        dialogBuilder.popupInfo.isDestroyOnDismiss = true;
        // The confirm button (dialog_yes) starts the rewarded ad. The cancel button (dialog_no)
        // has no listener and only closes the popup. The app name is the title and the layout is
        // dialog_app.
        dialogBuilder.asConfirm(activity.getString(R.string.app_name),
                activity.getString(R.string.recover_ads_title),
                getString(R.string.dialog_no),
                getString(R.string.dialog_yes),
                () -> showRewardAd(), null, false, R.layout.dialog_app)
                .show();
    }

    private void showRewardAd() {
        AdsUtil adsUtil = AdsUtil.getInstance(activity);
        // The ad is shown only if the "recover_reward" slot has one ready; otherwise the
        // recover_ads_error text is logged and nothing is recovered.
        if (adsUtil.checkRewardedAd("recover_reward")) {
            adsUtil.showRewardedAd(requireActivity(), "recover_reward", new AdsUtil.RewardCallback() {
                @Override
                public void onUserEarned(String spaceName) {
                    rewardGranted = true;
                }

                @Override
                public void onAdClose() {
                    // Recovery happens only if onUserEarned fired before the close. Clearing the
                    // flag afterwards stops a later ad that is skipped from reusing an earlier
                    // reward.
                    if (rewardGranted) {
                        recoverSelected();
                    }
                    rewardGranted = false;
                }
            }, "scan_recover");
        } else {
            Logger.log(activity.getString(R.string.recover_ads_error));
        }
    }

    // ---------------------------------------------------------------
    // Setters
    // ---------------------------------------------------------------

    public void setFiles(List<ScanFileBean> files) {
        // Read once by setupRecycler, so the list must be set before the view is created for it to
        // appear in the grid.
        this.files = files;
    }

    public void setSelectionListener(FileScanner.ResultCallback selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
