/*
 * Runs a timed progress bar from 0 to 100 percent, driven by one Runnable that reposts itself
 * through a Handler. It has an optional ad step at 80 percent. The Start button shows the progress
 * layout and posts the first tick. Each tick adds one percent, and at 80 percent an interstitial
 * may pause the loop until its close callback reposts the tick. Reaching 100 sends the task to the
 * back and finishes the activity. onDestroy clears every pending Handler callback so no tick
 * outlives the page.
 */
package com.game.humpbackwhale.recover.files.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.blankj.utilcode.util.BarUtils;
import com.game.humpbackwhale.recover.files.databinding.ActivitySaveProgressBinding;
import com.game.humpbackwhale.recover.files.utils.AdsUtil;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.Random;

import app.billing.BillingConfig;

/**
 * 保存进度页
 * 展示模拟的保存进度
 */
public class SaveProgressActivity extends BaseActivity {
	public static final String TAG = "SaveProgressActivity";
	public ActivitySaveProgressBinding binding; // 视图绑定
	public Runnable progressTask = null; // 进度任务
	/**
	 * The default of 50 is always replaced in onCreate by randomizeDelay, so the delay actually
	 * used lies between 30 and 49 ms.
	 */
	public int progressDelay = 50; // 进度间隔（毫秒）
	public final Handler handler = new Handler(); // 进度调度Handler
	public int progress; // 当前进度（0~100）
	/**
	 * Once set, onProgressTick stops routing ticks into showInterstitial, so the ad is attempted
	 * at most once per page.
	 */
	public boolean interstitialShown = false; // 插屏是否展示

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化布局
		binding = ActivitySaveProgressBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		BarUtils.transparentStatusBar(this);
		BarUtils.setStatusBarLightMode(this, true);

		setupNativeAd();
		setupClickListeners();
		// This runs before any click, so the first tick already uses the randomized delay.
		randomizeDelay();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 清理Handler
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * 配置原生广告
	 */
	public final void setupNativeAd() {
		AdsUtil ads = AdsUtil.getInstance(this);
		// Subscribers get no native ad and no interstitial preload, and onProgressTick also skips
		// the ad step for them.
		if (BillingConfig.hasAnySubscription()) {
			binding.nativeAdContainer.setVisibility(View.GONE);
			return;
		}
		// 预载插屏
		ads.preloadAd("all_insert");
		// 加载原生广告
		ads.loadNativeAd(this, binding.nativeAdContainer,
				ads.getFirstAdBean("all_native"),
				new AdsUtil.NativeAdCallback() {
					@Override
					public void onAdReady() {
						// 广告就绪：显示原生容器
						binding.nativeAdContainer.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAdFailed() {
						// 广告失败：隐藏容器
						binding.nativeAdContainer.setVisibility(View.GONE);
					}
				}, "save_native");
	}

	/**
	 * 配置点击事件
	 */
	private void setupClickListeners() {
		// 返回
		binding.btnBack.setOnClickListener(this::onBackClicked);
		// 开始
		binding.btnStart.setOnClickListener(this::onStartClicked);
	}

	// 返回点击：退出页面
	private void onBackClicked(View v) { onBackPressed(); }

	// 开始点击：进入进度流程
	private void onStartClicked(View v) { startProgress(); }

	/**
	 * 启动入口
	 * @param context 上下文
	 */
	public static void start(Context context) {
		context.startActivity(new Intent(context, SaveProgressActivity.class));
	}

	/**
	 * 随机化进度步进间隔
	 */
	public final void randomizeDelay() {
		// nextInt(20) yields 0 to 19, so the delay is 30 to 49 ms. For example, with 40 ms the bar
		// needs about 80 ticks, roughly 3.2 s, to reach the 80 percent ad check.
		progressDelay = new Random().nextInt(20) + 30; // 30~49
	}

	/**
	 * 推进进度并更新UI
	 */
	@SuppressLint("SetTextI18n")
	public final void advanceProgress() {
		// Math.min keeps the value at 100 if a tick arrives after completion, so the bar and label
		// never show more than 100.
		progress = Math.min(100, progress + 1);
		binding.progressBar.setProgress(progress);
		binding.tvProgress.setText(progress + "%");
		if (progress >= 100) {
			handler.removeCallbacks(progressTask);
			// The task is sent to the back before finish, so the page leaves the screen even if
			// other activities are on the same task.
			moveTaskToBack(true);
			finish();
		}
	}

	/**
	 * 展示插屏广告
	 */
	public final void showInterstitial() {
		AdsUtil ads = AdsUtil.getInstance(this);
		String posId = "all_insert";
		// On this and the other skip paths below, interstitialShown stays false. Every later tick
		// at 80 or above therefore comes back here, and the task is reposted with no delay instead
		// of progressDelay.
		if (!ads.shouldShowInterstitial(posId) || !ads.isAdAllowed()) {
			// 未启用：直接继续进度
			handler.post(progressTask);
			return;
		}
		InterstitialAd inter = ads.getInsertInterstitial();
		// With no interstitial, or one from a Meta source, the progress goes on without an ad.
		if (inter == null) { handler.post(progressTask); return; }
		AdapterResponseInfo info = inter.getResponseInfo().getLoadedAdapterResponseInfo();
		if (info != null && info.getAdSourceName().toLowerCase().contains("meta")) {
			// Meta来源的插屏，跳过展示
			handler.post(progressTask);
			return;
		}
		// The flag is set before showing, so ticks after the ad closes run at the normal delay.
		interstitialShown = true;
		ads.showInterstitial(this, posId, this::onInterstitialClosed, "save");
	}

	/**
	 * 开始进度流程
	 */
	public final void startProgress() {
		binding.nativeAdContainer.setVisibility(View.GONE);
		binding.startLayout.setVisibility(View.GONE);
		binding.progressLayout.setVisibility(View.VISIBLE);
		// The task must be assigned before posting, because showInterstitial and
		// onInterstitialClosed repost this same field.
		progressTask = this::onProgressTick;
		handler.post(progressTask);
	}

	/**
	 * 插屏回调：继续进度
	 */
	public final void onInterstitialClosed(InterstitialAd ad) {
		handler.post(progressTask);
		binding.adLoadingView.setVisibility(View.GONE);
	}

	/**
	 * 进度定时器回调
	 */
	public final void onProgressTick() {
		advanceProgress();
		// 到达阈值且未展示插屏则展示
		if (progress < 80 || interstitialShown || BillingConfig.hasAnySubscription()) {
			handler.postDelayed(progressTask, progressDelay);
		} else {
			handler.removeCallbacks(progressTask);
			if (!BillingConfig.hasAnySubscription()) {
				showInterstitial();
			}
		}
	}
}
