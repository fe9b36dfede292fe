/*
 * Shows a repair progress popup whose total comes from the RecoverPrefs main size and whose
 * repaired amount is the "RepairSize" preference. Every change to that amount goes through
 * addRepairSize, which saves it and then redraws through refreshSize. The yes button adds 500 for
 * subscribers or 50 per earned rewarded ad. Each of these paths is capped by a per-day counter
 * kept in PrefsHelper, which loadRepairDate resets when the saved day differs from today. While
 * the popup is open, an "updateRepair" local broadcast redraws it. Once the repaired amount
 * reaches the total, a success button replaces the other buttons and sets and broadcasts
 * "successKnow".
 */
package com.game.humpbackwhale.recover.files.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.ToastUtils;
import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.utils.AdsUtil;
import com.game.humpbackwhale.recover.files.utils.RecoverPrefs;
import com.lxj.xpopup.core.CenterPopupView;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.billing.BillingConfig;

import prefs.PrefsHelper;

public class RepairProgressDialog extends CenterPopupView implements View.OnClickListener {
    public Activity activity;
    public Button yesButton, noButton, successButton;
    public TextView titleView, tipView0, tipView1, tipView2;
    public ProgressBar progressBar;
    public LocalBroadcastManager localBroadcastManager;
    public Date repairDate;
    public AdsUtil adsUtil;
    public final String rewardedAdsKey = "rewardedAdsCountKey";
    public int rewardedAdsCount = 0;
    public final int maxRewardedAds = 10;  //每天限量观看10次
    public final String vipSpeedKey = "vipSpeedCountKey";
    public int vipSpeedCount = 0;
    public final int vipSpeedLimit = 1;   //每天限量加速1次
    public final String repairDateKey = "repairDate";   //保存计算恢复加速的次数的日期
    public TextView tipText;

    /**
     * Registered in onCreate and unregistered in onDismiss, so it redraws only while the popup is
     * shown; the action check repeats the filter's single action.
     */
    public BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("updateRepair")) {
                refreshSize();
            }
        }
    };

    public RepairProgressDialog(@NonNull Context context) {
        super(context);
        // The cast requires the popup to be built with an Activity context, otherwise it throws
        // ClassCastException; the activity supplies the strings and hosts the ads.
        activity = (Activity)context;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_repair;
    }

    @Override
    public void onCreate() {
        // Views are bound before refreshSize writes to them, and the day counters are loaded
        // before any click can read them.
        bindViews();
        refreshSize();
        registerUpdateReceiver();
        //检查激励广告次数
        loadRepairDate();


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_repair_no) {
            dismiss();
        } else if(id == R.id.dialog_repair_yes) {
            // Subscribers and non-subscribers keep separate daily counters and limits: one 500
            // boost per day against up to ten ad rewards.
            if(BillingConfig.hasAnySubscription()) {    // 获取当前订阅状态
                if(vipSpeedCount >= vipSpeedLimit) {
                    ToastUtils.showShort(activity.getString(R.string.dialog_repair_speed_limit));
                } else {
                    addRepairSize(500f);
                    ToastUtils.showShort(activity.getString(R.string.dialog_repair_speed_ok));
                    // Pre-increment keeps the field and the stored count equal, so a popup
                    // reopened on the same day still sees the limit reached.
                    PrefsHelper.put(vipSpeedKey, ++vipSpeedCount);
                }
            } else {
                if(rewardedAdsCount >= maxRewardedAds) {
                    ToastUtils.showShort(activity.getString(R.string.dialog_repair_speed_limit));
                } else {
                    // The ad counter is not touched here; it rises only in the reward callback.
                    showRewardAd();
                }
            }
        } else if(id == R.id.dialog_repair_success) {
            PrefsHelper.put("successKnow", true);
            Intent intent = new Intent("successKnow");
            // Local listeners for the "successKnow" action are notified after the flag is saved,
            // and then the popup closes.
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            dismiss();
        }
    }

    private void bindViews() {
        yesButton = findViewById(R.id.dialog_repair_yes);
        noButton = findViewById(R.id.dialog_repair_no);
        successButton = findViewById(R.id.dialog_repair_success);
        titleView = findViewById(R.id.dialog_repair_title);
        tipView0 = findViewById(R.id.dialog_repair_tip_0);
        tipView1 = findViewById(R.id.dialog_repair_tip_1);
        tipView2 = findViewById(R.id.dialog_repair_tip_2);
        progressBar = findViewById(R.id.dialog_repair_progress);

        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);
        successButton.setOnClickListener(this);
    }

    // 刷新修复弹窗UI数据
    public final void refreshSize() {
        float newSize = 0f;
        long mainSize = RecoverPrefs.getInstance().getMainSize();
        // This is the repaired amount that addRepairSize accumulates; it is formatted with the
        // unit chosen for the total.
        float recoverySize = PrefsHelper.get("RepairSize", 0f);
        DecimalFormat df = new DecimalFormat("##0.00");
        String unit = "KB";
        // Sizes above 1048576 are shown in MB and the rest in KB; for example, 3145728 gives 3.00
        // MB and 512000 gives 500.00 KB.
        if (mainSize > 1 * 1024 * 1024) {
            newSize = (float) mainSize / (1024f * 1024f);
            unit = "MB";
        } else {
            newSize = (float) mainSize / (1024f);
        }

        // Values under 1024 are raised by 1024, so 3.00 MB shows as 1027.00 MB and 500.00 KB as
        // 1524.00 KB; for non-negative sizes this also keeps the total at 1024 or more, so
        // updateProgress never divides by zero.
        if (newSize < 1024) newSize += 1024;

        String titleValue = activity.getString(R.string.dialog_repair_title);
        String tip0Value = activity.getString(R.string.dialog_repair_0);
        titleView.setText(String.format(titleValue ,df.format(newSize) + unit));
        tipView0.setText(String.format(tip0Value, df.format(recoverySize) + unit));

        // Progress and success state both use the adjusted total, so with a total of 1027 the
        // success view needs at least 1027 repaired.
        updateProgress(newSize, recoverySize);
        updateSuccessState(newSize, recoverySize);
    }

    // 展示成功状态
    public final void updateSuccessState(float total, float repaired) {
        // There is no else branch, so views hidden here stay hidden for the rest of this popup.
        if (repaired >= total) {
            yesButton.setVisibility(View.GONE);
            noButton.setVisibility(View.GONE);
            successButton.setVisibility(View.VISIBLE);

            titleView.setText(activity.getString(R.string.dialog_repair_success));
            tipView0.setVisibility(View.GONE);
            tipView1.setVisibility(View.GONE);
            tipView2.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    // 显示激励广告
    public void showRewardAd() {
        // The "recover_reward" ad is shown only when AdsUtil reports one ready; otherwise a no-ad
        // toast appears and no count is used.
        adsUtil = AdsUtil.getInstance(activity);
        if (adsUtil.checkRewardedAd("recover_reward")) {
            adsUtil.showRewardedAd(getActivity(), "recover_reward", new AdsUtil.RewardCallback() {
                @Override
                public void onUserEarned(String spaceName) {
                    // Each earned ad adds 50, so ten daily rewards add 500 in total, the same as
                    // one subscriber boost.
                    addRepairSize(50f);
                    ToastUtils.showShort(activity.getString(R.string.dialog_repair_speed_ok));
                    PrefsHelper.put(rewardedAdsKey, ++rewardedAdsCount);
                }

                @Override
                public void onAdClose() {

                }
            }, "repair");
        } else {
            ToastUtils.showShort(activity.getString(R.string.dialog_repair_no_ad));
        }
    }

    // 加载修复日期与当天的加速次数
    public final void loadRepairDate() {
        // If no date is saved, the current time is used as the default and stored, so the
        // comparison below matches today, the counters are kept and a later day resets them.
        repairDate = PrefsHelper.get(repairDateKey, new Date(System.currentTimeMillis()));
        PrefsHelper.put(repairDateKey, repairDate);
        // Counters are read from the same keys that clicks write, so on the same day they carry
        // over between popups.
        rewardedAdsCount = PrefsHelper.prefs.getInteger(rewardedAdsKey, 0);
        vipSpeedCount = PrefsHelper.prefs.getInteger(vipSpeedKey, 0);

        // Days are compared as yyyy/MM/dd strings in the default time zone, so the reset happens
        // at the first open after local midnight, not 24 hours after the saved time.
        @SuppressLint("SimpleDateFormat") DateFormat df = new SimpleDateFormat("yyyy/MM/dd") ;
        Date now = new Date(System.currentTimeMillis());
        String nowTime = df.format(now);
        String saveTime = df.format(repairDate);

        if (!nowTime.equals(saveTime)) {
            // 重新进入不是在同一天 刷新时间 次数清零
            PrefsHelper.put(repairDateKey, now);
            PrefsHelper.put(rewardedAdsKey, 0);
            PrefsHelper.put(vipSpeedKey, 0);
            rewardedAdsCount = 0;
            vipSpeedCount = 0;
        }
    }

    // 注册广播
    public final void registerUpdateReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        IntentFilter filter = new IntentFilter();
        filter.addAction("updateRepair");
        localBroadcastManager.registerReceiver(updateReceiver, filter);
    }

    @Override
    public void onDismiss() {
        // Registered in onCreate, once per popup; a dismissed popup hears no more updates.
        localBroadcastManager.unregisterReceiver(updateReceiver);
    }

    // 更新修复进度
    public final void updateProgress(float total, float repaired) {
        // The float ratio is truncated to an int: 500 repaired of 1027 gives 48.68, which is shown
        // and stored as 48.
        int percent = (int) ((repaired / total) * 100);
        progressBar.setProgress(percent);
        // The percentage is saved under "RepairProgress" on every redraw.
        PrefsHelper.put("RepairProgress", percent);
    }

    // 加速恢复
    public final void addRepairSize(float size) {
        // The amount is read from storage rather than a field, so boosts accumulate across popups
        // and sessions; refreshSize then redraws and may switch to the success state.
        float currentSize = PrefsHelper.get("RepairSize", 0f);
        PrefsHelper.put("RepairSize", size + currentSize);
        refreshSize();
    }
}
