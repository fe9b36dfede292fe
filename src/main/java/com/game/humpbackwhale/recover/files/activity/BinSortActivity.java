/*
 * The chosen tab drives all loading. selectTab records currentTab and calls loadTab, which asks
 * MediaViewModel for that tab's protected list only. Each list comes back later on its own
 * LiveData, and onListLoaded keeps it only if it still matches currentTab. Restores, single
 * deletes and bus events all end in loadTab, so the shown tab is refreshed after each change. The
 * adapter's child-click registration keeps row taps and delete-icon taps apart, and the restore
 * path checks subscription and ad availability in a fixed order.
 */
package com.game.humpbackwhale.recover.files.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.dialog.DeleteMsgDialog;
import com.game.humpbackwhale.recover.files.dialog.RecoverDialog;
import com.game.humpbackwhale.recover.files.dialog.RecoverSuccessDialog;
import com.game.humpbackwhale.recover.files.dialog.clean.AppDetailDialog;
import com.game.humpbackwhale.recover.files.utils.AdsUtil;
import com.game.humpbackwhale.recover.files.utils.WindowInsetsUtil;
import com.game.humpbackwhale.recover.viewmodel.MediaViewModel;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.analytics.AnalyticsLogger;
import app.billing.BillingConfig;
import entity.FileItem;
import listener.DialogCallback;

/**
 * Recycle bin: the protected copies of deleted media from MediaViewModel in three tabs (photos,
 * videos, all others), reloaded when DeleteService adds one. A tap offers the restore
 * (RecoverDialog, then RecoverSuccessDialog; a free user watches the bin's rewarded ad first), the
 * row's delete icon deletes one copy after AppDetailDialog in delete mode, and the delete button
 * empties the bin after DeleteMsgDialog.
 */
public class BinSortActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These are indices into tabs, in the order the views are put there. selectTab marks a view
     * selected by comparing its index with these values, so the two orders must match.
     */
    public static final int TAB_PHOTO = 0;
    public static final int TAB_VIDEO = 1;
    public static final int TAB_OTHER = 2;

    public static final String EXTRA_FROM = "from";
    /**
     * Preloaded in onCreate so that restoreAfterAd can find the rewarded ad ready by the time the
     * user confirms a restore.
     */
    public static final String REWARD_SPACE = "bin_reward_insert";

    public MediaViewModel viewModel;
    /**
     * Read by onListLoaded to drop lists that belong to a tab no longer shown.
     */
    public int currentTab = TAB_PHOTO;
    public RecyclerView recyclerView;
    public View emptyView;
    public View[] tabs;
    public BaseQuickAdapter<FileItem, BaseViewHolder> adapter;

    public static void start(Context context, String from) {
        Intent intent = new Intent(context, BinSortActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bin_sort);
        WindowInsetsUtil.applyStatusBarPadding(this, findViewById(R.id.bin_title), true);
        findViewById(R.id.bin_back).setOnClickListener(this);
        findViewById(R.id.bin_delete).setOnClickListener(this);
        tabs = new View[]{
                findViewById(R.id.sort_bin_photo),
                findViewById(R.id.sort_bin_video),
                findViewById(R.id.sort_bin_audio)
        };
        for (View tab : tabs) {
            tab.setOnClickListener(this);
        }
        emptyView = findViewById(R.id.bg_bin_empty);
        recyclerView = findViewById(R.id.bin_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<FileItem, BaseViewHolder>(R.layout.item_bin, new ArrayList<>()) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, FileItem item) {
                bindItem(holder, item);
            }
        };
        // Registering the delete icon as a child click view sends its taps to the child listener,
        // so a tap on the icon deletes instead of opening the restore dialog.
        adapter.addChildClickViewIds(R.id.iv_delete);
        adapter.setOnItemClickListener((a, view, position) -> showRecoverDialog(adapter.getItem(position)));
        adapter.setOnItemChildClickListener((a, view, position) -> showDeleteDialog(adapter.getItem(position)));
        recyclerView.setAdapter(adapter);

        // The observers are attached before selectTab(TAB_PHOTO) starts the first load, so that
        // load's result has a listener.
        viewModel = new ViewModelProvider(this).get(MediaViewModel.class);
        viewModel.getPhotoList().observe(this, list -> onListLoaded(TAB_PHOTO, list));
        viewModel.getVideoList().observe(this, list -> onListLoaded(TAB_VIDEO, list));
        viewModel.getOtherList().observe(this, list -> onListLoaded(TAB_OTHER, list));
        viewModel.getRestoreResult().observe(this, this::onRestoreResult);
        viewModel.getDeleteFinished().observe(this, done -> loadTab());
        // The event's value is ignored; any post reloads the shown tab.
        LiveEventBus.get("delete_file", Object.class).observe(this, deleted -> loadTab());
        AdsUtil.getInstance(this).preloadAds(REWARD_SPACE);
        selectTab(TAB_PHOTO);
    }

    public final void bindItem(BaseViewHolder holder, FileItem item) {
        // Size and date come from the protected copy, while the shown name is taken from the
        // original path.
        File protectFile = new File(item.protectPath);
        holder.setText(R.id.item_bin_name, new File(item.originalPath).getName());
        holder.setText(R.id.item_bin_size, Formatter.formatFileSize(this, protectFile.length()));
        holder.setText(R.id.item_bin_date,
                DateFormat.format("yyyy-MM-dd HH:mm", protectFile.lastModified()));
        ImageView imageView = holder.getView(R.id.item_bin_image);
        // Only photos and videos get a Glide thumbnail from the protected copy; every other type
        // shows a stock system icon.
        if (item.fileType == FileItem.TYPE_PHOTO || item.fileType == FileItem.TYPE_VIDEO) {
            Glide.with(holder.itemView).load(item.protectPath).into(imageView);
        } else {
            imageView.setImageResource(android.R.drawable.ic_menu_save);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bin_back) {
            finish();
        } else if (id == R.id.bin_delete) {
            showDeleteAllDialog();
        } else if (id == R.id.sort_bin_photo) {
            selectTab(TAB_PHOTO);
        } else if (id == R.id.sort_bin_video) {
            selectTab(TAB_VIDEO);
        } else if (id == R.id.sort_bin_audio) {
            selectTab(TAB_OTHER);
        }
    }

    public final void selectTab(int tab) {
        // currentTab must change before loadTab so that the list which arrives passes the check in
        // onListLoaded.
        currentTab = tab;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == tab);
        }
        AnalyticsLogger analytics = AnalyticsLogger.getInstance(this);
        if (tab == TAB_PHOTO) {
            analytics.logEvent(AnalyticsLogger.BIN_PHOTO);
        } else if (tab == TAB_VIDEO) {
            analytics.logEvent(AnalyticsLogger.BIN_VIDEOS);
        } else {
            analytics.logEvent(AnalyticsLogger.BIN_AUDIOS);
        }
        loadTab();
    }

    /**
     * Returns nothing itself; the result comes back through the observers set in onCreate.
     */
    public final void loadTab() {
        if (currentTab == TAB_PHOTO) {
            viewModel.getProtectPhotoList();
        } else if (currentTab == TAB_VIDEO) {
            viewModel.getProtectVideoList();
        } else {
            viewModel.getProtectOtherList();
        }
    }

    /**
     * Each list arrives on its own LiveData; only the one of the shown tab is listed.
     */
    public final void onListLoaded(int tab, List<FileItem> list) {
        // For example, the user switches from photos to videos before the photo list arrives. The
        // photo list then carries TAB_PHOTO while currentTab is TAB_VIDEO, so it is dropped and
        // does not overwrite the video rows.
        if (tab != currentTab) {
            return;
        }
        adapter.setList(list);
        // A null list clears the adapter and shows the empty view, the same as an empty one.
        showEmpty(list == null || list.isEmpty());
    }

    public final void showEmpty(boolean empty) {
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    public final void showRecoverDialog(FileItem item) {
        showPopup(new RecoverDialog(this, item.protectPath, new RecoverDialog.Callback() {
            @Override
            public void onConfirm(String path) {
                restoreAfterAd(item);
            }

            @Override
            public void onCancel(String path) {
            }
        }));
    }

    /**
     * A subscriber restores at once; a free user once the bin's rewarded ad is earned and closed.
     * With no rewarded ad ready, the "all_insert" interstitial stands in (restore when it closes),
     * and with none of either a toast says so.
     */
    public final void restoreAfterAd(FileItem item) {
        AdsUtil adsUtil = AdsUtil.getInstance(this);
        // A subscription skips both ads, and the rewarded ad is preferred over the interstitial.
        if (BillingConfig.hasAnySubscription()) {
            viewModel.restoreFile(item);
        } else if (adsUtil.checkRewardedInterstitialAd(REWARD_SPACE)) {
            adsUtil.showRewardedInterstitial(this, REWARD_SPACE, new AdsUtil.RewardInterstitialCallback() {
                // Per-callback flag: dismissing the ad without earning the reward leaves the file
                // in the bin.
                boolean rewardGranted;

                @Override
                public void onEarned(String spaceName) {
                    rewardGranted = true;
                }

                @Override
                public void onDismissed(String spaceName) {
                    if (rewardGranted) {
                        viewModel.restoreFile(item);
                    }
                }
            }, "bin_restore");
        } else if (adsUtil.getInsertInterstitial() != null) {
            // Unlike the rewarded path, the restore here runs when the interstitial closes, with
            // no reward check.
            adsUtil.showInterstitial(this, "all_insert", interstitialAd -> viewModel.restoreFile(item), "bin_restore");
        } else {
            ToastUtils.showShort(getString(R.string.dialog_repair_no_ad));
        }
    }

    public final void onRestoreResult(Integer result) {
        // Only a positive count shows the success dialog; null, zero or a negative value skip it,
        // and the tab is reloaded in every case.
        if (result != null && result > 0) {
            new RecoverSuccessDialog.Builder(this)
                    .setTip(getString(R.string.recover_success_tip))
                    .show();
        }
        loadTab();
    }

    public final void showDeleteDialog(FileItem item) {
        // The true argument opens AppDetailDialog in delete mode; only confirm deletes the tapped
        // copy.
        showPopup(new AppDetailDialog(this, true, new DialogCallback() {
            @Override
            public void onConfirm() {
                viewModel.deleteFile(item);
            }

            @Override
            public void onCancel() {
            }
        }));
    }

    public final void showDeleteAllDialog() {
        new DeleteMsgDialog.Builder(this)
                .setTitle(R.string.delete_file_title)
                .setMessage(R.string.delete_tip)
                .setNegativeText(R.string.dialog_no)
                .setPositiveText(R.string.dialog_yes)
                .setClickListener(new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        // The list is emptied at once rather than waiting for a reload to show the
                        // result.
                        viewModel.deleteAllProtectFile();
                        adapter.setList(null);
                        showEmpty(true);
                    }

                    @Override
                    public void onCancel() {
                    }
                })
                .show();
    }
}
