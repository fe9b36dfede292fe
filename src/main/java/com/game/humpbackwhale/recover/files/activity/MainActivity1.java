/*
 * Routes each home entry to its screen or dialog, and most entries log an analytics event first.
 * Repair state lives in preferences: RecoverPrefs' upload flag and PrefsHelper's KEY_SUCCESS_KNOW
 * flag. isRepairRunning combines the two, and the red dot on the repair entry mirrors the result.
 * A local broadcast receiver is registered in onCreate and removed in onDestroy. It refreshes the
 * dot on each repair action and starts a new repair on the guide action. Launch extras can trigger
 * the subscription check and the repair progress dialog.
 */
package com.game.humpbackwhale.recover.files.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.dialog.ExitDialog;
import com.game.humpbackwhale.recover.files.dialog.FastRefundDialog;
import com.game.humpbackwhale.recover.files.dialog.RatingDialog;
import com.game.humpbackwhale.recover.files.dialog.RepairProgressDialog;
import com.game.humpbackwhale.recover.files.dialog.RepairTipDialog;
import com.game.humpbackwhale.recover.files.dialog.ServiceDialog;
import com.game.humpbackwhale.recover.files.dialog.purchase.InAppSecurityDialog;
import com.game.humpbackwhale.recover.files.dialog.purchase.SubsDialog;
import com.game.humpbackwhale.recover.files.utils.RecoverPrefs;
import com.game.humpbackwhale.recover.files.utils.WindowInsetsUtil;

import app.analytics.AnalyticsLogger;

import prefs.PrefsHelper;

/**
 * Home screen: one entry for each scan, recovery, bin, tool and help screen, the home dialogs, the
 * subscription offer on launch, and the rating / exit dialogs on back.
 */
public class MainActivity1 extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "MainActivity1";
    /**
     * Read once in onCreate; a missing or false extra skips the subscription check.
     */
    public static final String EXTRA_SHOW_SUBS = "showSubs";
    /** Set by UploadSuccessDialog's "View progress": home opens on the repair progress. */
    public static final String EXTRA_SHOW_CURTAIN = "showCurtain";

    public AnalyticsLogger analytics;
    public LocalBroadcastManager localBroadcastManager;
    /**
     * Visible only while isRepairRunning() is true; refreshRepairEntry keeps it in step.
     */
    public View repairRedPoint;

    /**
     * "showGuide" comes from UploadDialog once the scan size is saved and the upload is done,
     * "successKnow" from RepairProgressDialog when the user acknowledges a finished repair, and
     * "updateRepair" when the repair progress changes.
     */
    public final BroadcastReceiver repairReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the guide action resets the repair state. The other two actions just refresh
            // the dot below.
            if (RecoverPrefs.KEY_SHOW_GUIDE.equals(action)) {
                onUploadFinished();
            }
            // Runs after onUploadFinished, so the dot reads the KEY_SUCCESS_KNOW value that was
            // just reset to false and shows as running.
            refreshRepairEntry();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);
        WindowInsetsUtil.applyStatusBarPadding(this, findViewById(R.id.main_toolbar), true);
        analytics = AnalyticsLogger.getInstance(this);

        // Every id here must exist in activity_main1, because findViewById's result is used
        // without a null check. onClick has a branch for each of these seventeen ids.
        int[] entries = {
                R.id.main_quick_scan, R.id.main_deep_scan, R.id.main_recent,
                R.id.main_photo, R.id.main_video, R.id.main_audio,
                R.id.main_picture, R.id.main_document, R.id.main_bin,
                R.id.main_more, R.id.main_radar, R.id.main_function,
                R.id.main_refund, R.id.main_repair, R.id.main_servicer,
                R.id.main_subs, R.id.main_security
        };
        for (int id : entries) {
            findViewById(id).setOnClickListener(this);
        }
        repairRedPoint = findViewById(R.id.redPoint);

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(RecoverPrefs.KEY_SHOW_GUIDE);
        filter.addAction(RecoverPrefs.KEY_SUCCESS_KNOW);
        filter.addAction(RecoverPrefs.KEY_UPDATE_REPAIR);
        // The receiver is registered before the first refresh so no repair broadcast is missed
        // once the screen is up. It goes through the local manager, so only broadcasts sent in
        // this app arrive.
        localBroadcastManager.registerReceiver(repairReceiver, filter);
        // Sets the dot from the stored state at start, before any broadcast arrives.
        refreshRepairEntry();

        // checkSubscription opens FirstSubsActivity only for a user with no subscription.
        if (getIntent().getBooleanExtra(EXTRA_SHOW_SUBS, false)) {
            RecoverPrefs.getInstance().checkSubscription(this, true);
        }
        // Both extras can be set together; the progress dialog is then shown after the
        // subscription check has run.
        if (getIntent().getBooleanExtra(EXTRA_SHOW_CURTAIN, false)) {
            showPopup(new RepairProgressDialog(this));
        }
    }

    @Override
    public void onDestroy() {
        localBroadcastManager.unregisterReceiver(repairReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.main_quick_scan) {
            analytics.logEvent(AnalyticsLogger.MAIN_QUICK_SCAN);
            // Quick, deep and recent scans all use "photoType" and differ only in the ScanActivity
            // limit. The per-type entries below pass 0 as the limit.
            ScanActivity.start(this, "photoType", ScanActivity.QUICK_SCAN_LIMIT);
        } else if (id == R.id.main_deep_scan) {
            analytics.logEvent(AnalyticsLogger.MAIN_DEEP_SCAN);
            ScanActivity.start(this, "photoType", ScanActivity.DEEP_SCAN_LIMIT);
        } else if (id == R.id.main_recent) {
            analytics.logEvent(AnalyticsLogger.MAIN_RECENT_SCAN);
            ScanActivity.start(this, "photoType", ScanActivity.RECENT_SCAN_LIMIT);
        } else if (id == R.id.main_photo) {
            analytics.logEvent(AnalyticsLogger.MAIN_PHOTO_SCAN);
            ScanActivity.start(this, "photoType", 0);
        } else if (id == R.id.main_video) {
            analytics.logEvent(AnalyticsLogger.MAIN_VIDEO_SCAN);
            ScanActivity.start(this, "videoType", 0);
        } else if (id == R.id.main_audio) {
            analytics.logEvent(AnalyticsLogger.MAIN_AUDIO_SCAN);
            ScanActivity.start(this, "audioType", 0);
        } else if (id == R.id.main_picture) {
            analytics.logEvent(AnalyticsLogger.HOME_PHOTO_CLICK);
            PhotoRecoveryActivity.start(this);
        } else if (id == R.id.main_document) {
            analytics.logEvent(AnalyticsLogger.MAIN_DOCUMENT);
            DocumentScanActivity.start(this);
        } else if (id == R.id.main_bin) {
            analytics.logEvent(AnalyticsLogger.MAIN_RECYCLE_BIN);
            // TAG is passed to the bin screen as the name of its caller.
            BinSortActivity.start(this, TAG);
        } else if (id == R.id.main_more) {
            // The settings and service entries are the only ones that log no analytics event.
            SettingActivity.start(this);
        } else if (id == R.id.main_radar) {
            analytics.logEvent(AnalyticsLogger.MAIN_RADAR);
            WebActivity.open(this, getString(R.string.web_radar));
        } else if (id == R.id.main_function) {
            analytics.logEvent(AnalyticsLogger.OPTIMIZE_STORAGE);
            SaveProgressActivity.start(this);
        } else if (id == R.id.main_refund) {
            analytics.logEvent(AnalyticsLogger.MAIN_RAPID_REFUND);
            showPopup(new FastRefundDialog(this));
        } else if (id == R.id.main_repair) {
            analytics.logEvent(AnalyticsLogger.MAIN_MANUAL_RESTORE);
            // The same entry shows progress while a repair runs and the tip dialog otherwise,
            // matching the red dot.
            if (isRepairRunning()) {
                showPopup(new RepairProgressDialog(this));
            } else {
                showPopup(new RepairTipDialog(this));
            }
        } else if (id == R.id.main_servicer) {
            showPopup(new ServiceDialog(this));
        } else if (id == R.id.main_subs) {
            analytics.logEvent(AnalyticsLogger.MAIN_FREE_EDITION);
            showPopup(new SubsDialog(this));
        } else if (id == R.id.main_security) {
            analytics.logEvent(AnalyticsLogger.SECURITY_PAGE);
            showPopup(new InAppSecurityDialog(this));
        }
    }

    /**
     * The user is asked to rate until a rating choice was made (RatingDialog's dismiss then closes
     * the app); after that back offers the exit sheet.
     */
    @Override
    public void onBackPressed() {
        if (!RecoverPrefs.getInstance().isFirstRating()) {
            showPopup(new RatingDialog(this, true));
        } else {
            // The exit event is logged inside exitApp, so it is recorded only if ExitDialog
            // invokes that action.
            showPopup(new ExitDialog(this, null, null, this::exitApp));
        }
    }

    public final void exitApp() {
        analytics.logEvent(AnalyticsLogger.MAIN_EXIT);
        finish();
    }

    /**
     * A repair runs from a finished upload until the user acknowledges its success.
     */
    public final boolean isRepairRunning() {
        // Example: upload true and KEY_SUCCESS_KNOW false gives true. Once the success is
        // acknowledged the flag turns true and this gives false. With no upload the result is
        // false whatever the flag holds. An absent flag defaults to false, which counts as not
        // acknowledged.
        return RecoverPrefs.getInstance().isUpload()
                && !PrefsHelper.get(RecoverPrefs.KEY_SUCCESS_KNOW, false);
    }

    /**
     * The uploaded scan size becomes the size to repair, a new repair starts from zero and its
     * progress dialog is shown.
     */
    public final void onUploadFinished() {
        // All three preferences are written before the dialog is created. The main size is copied
        // from the scan size, and the repair size restarts at the float 0f.
        RecoverPrefs.getInstance().setMainSize(RecoverPrefs.getInstance().getScanSize());
        PrefsHelper.put(RecoverPrefs.KEY_REPAIR_SIZE, 0f);
        PrefsHelper.put(RecoverPrefs.KEY_SUCCESS_KNOW, false);
        showPopup(new RepairProgressDialog(this));
    }

    public final void refreshRepairEntry() {
        // GONE rather than INVISIBLE, so the hidden dot takes no layout space.
        repairRedPoint.setVisibility(isRepairRunning() ? View.VISIBLE : View.GONE);
    }
}
