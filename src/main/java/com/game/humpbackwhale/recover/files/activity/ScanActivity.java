/*
 * Hosts one scan fragment chosen by the static scanType and scanLimit, which start sets for
 * onCreate to read. onCreate builds the layout and preloads ads for non-subscribers. It picks the
 * fragment, registers that fragment with the FileScanner singleton and this activity as its
 * listener, then opens a non-dismissable scanning dialog. Scanner callbacks arrive through
 * onProgress and onScanResult and are moved to the UI thread. There they update the description
 * text and broadcast progress and completion on LiveEventBus keys. Confirming the dialog leads to
 * an interstitial or a native ad depending on organic and subscription state.
 */
package com.game.humpbackwhale.recover.files.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.databinding.ActivityScanBinding;
import com.game.humpbackwhale.recover.files.dialog.ScanningDialog;
import com.game.humpbackwhale.recover.files.fragment.ScanAudioFragment;
import com.game.humpbackwhale.recover.files.fragment.ScanBaseFragment;
import com.game.humpbackwhale.recover.files.fragment.ScanPhotoFragment;
import com.game.humpbackwhale.recover.files.fragment.ScanVideoFragment;
import com.game.humpbackwhale.recover.files.utils.AdsUtil;
import com.game.humpbackwhale.recover.files.utils.FileScanner;
import com.game.humpbackwhale.recover.files.utils.RecoverPrefs;
import com.game.humpbackwhale.recover.files.utils.WindowInsetsUtil;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import callback.ScanCallback;

import app.billing.BillingConfig;

import app.analytics.AnalyticsLogger;

import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;
import java.util.concurrent.TimeUnit;

import com.lxj.xpopup.XPopup;

import throttle.ClickThrottle;

public class ScanActivity extends BaseActivity implements ScanBaseFragment.ScanListener,
		View.OnClickListener
{

	public static final String TAG = "ScanActivity";
	/**
	 * These three limits also act as markers: updateTitle compares scanLimit against them to
	 * choose the photo-scan title.
	 */
	public static final int QUICK_SCAN_LIMIT = 150;
	public static final int DEEP_SCAN_LIMIT = 300;
	public static final int RECENT_SCAN_LIMIT = 100;
	/**
	 * These statics are shared across instances and persist until the next start call overwrites
	 * them.
	 */
	public static String scanType = "";
	public static int scanLimit = 0;
	public static String extraTypeKey = "typeExtra";
	public static String scanTypeKey = "scanType";
	public static String scanLimitKey = "scanLimit";
	public ScanningDialog scanningDialog;
	public int exitAttempts = 0;
	/**
	 * This is read by onBackPressed. While it is true, back stops the fragments' scans instead of
	 * leaving.
	 */
	public static boolean scanInProgress = false;
	public AdsUtil adsUtil;
	public String scanDescription;
	public AnalyticsLogger analytics;

	/**
	 * The values are stored after startActivity returns; onCreate runs later and reads them. A
	 * null type leaves the previous scanType in place.
	 */
	public static void start(Context context, String type, int limit)
	{
		Intent intent = new Intent(context, ScanActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		if(type != null)
		{
			scanType = type;
		}
		scanLimit = limit;
	}

	public ActivityScanBinding binding;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		WindowInsetsUtil.setStatusBar(this,getColor(R.color.colorWhite),
				true);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_scan);
		binding.setOnClickListener(this);
		WindowInsetsUtil.applyStatusBarPadding(this, binding.titleBar, true);

		analytics = AnalyticsLogger.getInstance(this);

		// adsUtil is assigned only here, so it stays null for users who were subscribed when the
		// activity was created.
		if(!RecoverPrefs.getInstance().isSubscribed())
		{
			initAds();
		}

		// The presence of this extra, whatever its value, forces a photo scan and overrides the
		// static type.
		if(getIntent().getStringExtra(extraTypeKey) != null)
		{
			scanType = "photoType";
			analytics.logEvent(AnalyticsLogger.SCAN_PHOTO_EXTRA, "click");
		}

		setupFragment();
		updateTitle();
		// This starts the description at a count of 0 before any scanner callback arrives.
		showProgress(0);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// FileScanner is a singleton that outlives this activity, so its listeners and scanning
		// flag are reset here.
		FileScanner.getInstance(this).clearListeners();
		FileScanner.getInstance(this).setScanning(false);
	}

	private void initAds() {
		adsUtil = AdsUtil.getInstance(this);

		if(!BillingConfig.hasAnySubscription())
		{
			adsUtil.preloadAds("all_insert", "all_insert");
		}
		// The reward slot is preloaded even when a subscription exists, unlike the interstitial
		// slot.
		adsUtil.preloadAds("recover_reward");
	}

	public final void refreshFragments()
	{
		List<Fragment> fragments =
				getSupportFragmentManager().getFragments();
		// Only fragments of type ScanBaseFragment are stopped; any other fragments in the manager
		// are skipped.
		for(Fragment fragment: fragments)
		{
			if(fragment instanceof ScanBaseFragment)
			{
				((ScanBaseFragment)fragment).stopScan();
			}
		}
		updateTitle();
	}

	public final void showProgress(int progress)
	{
		// Both string resources are joined with a comma and formatted with the progress as a
		// string argument. The same number is then posted on "send_scan_num" for other listeners.
		String format = getString(R.string.scan_progress) + ", " +
				getString(R.string.scan_found);

		binding.tvScanDesc.setText(String.format(format, progress + ""));
		binding.scanProgress.setVisibility(View.VISIBLE);
		LiveEventBus.get("send_scan_num", Integer.class).post(progress);
	}

	public void setBottomVisibility(int visibility)
	{
		binding.bottomLayout.setVisibility(visibility);
		binding.bottomLine.setVisibility(visibility);
	}

	public void refreshDescription()
	{
		binding.tvScanDesc.setText(scanDescription);
	}

	public void showFoundCount(int count)
	{
		String format = getString(R.string.scan_complete) + ", " +
				getString(R.string.scan_found);

		binding.tvScanDesc.setText(String.format(format, count + ""));
	}

	public void setHeaderText(String txt)
	{
		binding.tvTitle.setText(txt);
	}

	public final void updateTitle()
	{
		// An unknown or empty scanType matches no case and leaves the title unchanged.
		switch (scanType)
		{
			case "videoType":
				binding.tvTitle.setText(getString(R.string.main_video));
				break;
			case "photoType":
				// For example, a start with limit 300 shows the deep scan title. Any limit other
				// than the three constants falls back to the plain photo title.
				if (scanLimit == QUICK_SCAN_LIMIT) {
					binding.tvTitle.setText(R.string.main_quick_scan);
				} else if (scanLimit == DEEP_SCAN_LIMIT) {
					binding.tvTitle.setText(R.string.main_deep_scan);
				}else if (scanLimit == RECENT_SCAN_LIMIT) {
					binding.tvTitle.setText(R.string.main_recent_file);
				} else {
					binding.tvTitle.setText(getString(R.string.main_photo));
				}
				break;
			case "audioType":
				binding.tvTitle.setText(getString(R.string.main_audio));
				setBottomVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	public final void updateScanResult(String message, int fileCount, boolean isScanning)
	{
		binding.scanProgress.setVisibility(View.GONE);
		binding.ivRecycleBin.setVisibility(View.VISIBLE);

		// message must be non-null. An empty message means the scan finished normally, so the
		// description is rebuilt from fileCount, and a count of 0 switches to the empty state.
		if (message.isEmpty())
		{
			LiveEventBus.get("SCAN_DONE", Integer.class).post(0);

			scanDescription = String.format(getString(R.string.scan_complete) + ", " +
					getString(R.string.scan_found), fileCount + "");

			binding.tvScanDesc.setText(scanDescription);

			if(fileCount == 0)
			{
				showEmptyState();
			}
		}
		else
		{
			// A non-empty message while still scanning replaces the description. When not
			// scanning, SCAN_DONE carries 1 and the earlier description is kept.
			if (isScanning) 
			{
				LiveEventBus.get("SCAN_DONE", Integer.class).post(0);
				
				scanDescription = message;
				binding.tvScanDesc.setText(scanDescription);
			}
			else
			{
				LiveEventBus.get("SCAN_DONE", Integer.class).post(1);
			}

			// This posts whatever scanDescription currently holds, which can be a value from an
			// earlier result or null.
			LiveEventBus.get("SCAN_DESC", String.class).post(scanDescription);
		}
	}

	@Override
	public void onScanResult(boolean isScanning, String message, int count)
	{
		// Scanner callbacks are moved to the UI thread before they touch views.
		runOnUiThread(() -> updateScanResult(message, count,isScanning));
	}

	@Override
	public void onProgress(int progress)
	{
		// Progress can arrive off the main thread, so the view update is posted to it.
		runOnUiThread(() -> onProgressChanged(progress));
	}

	public final void onProgressChanged(int progress)
	{
		showProgress(progress);
	}

	public final void showEmptyState()
	{
		binding.emptyLayout.setVisibility(View.VISIBLE);
		binding.contentLayout.setVisibility(View.INVISIBLE);
	}

	public final void showScanDialog()
	{
		scanningDialog = new ScanningDialog(this, new ScanCallback()
		{
			@Override
			public void onConfirm()
			{
				onDialogConfirmed(ScanActivity.this);
				scanningDialog.dismiss();
			}

			@Override
			public void onDismiss()
			{
				// Besides moving the task to the back, this sets the shared flag in BaseActivity.
				moveTaskToBack(true);
				BaseActivity.movedToBack = true;
			}
		});
		XPopup.Builder builder = new XPopup.Builder(this);
		// With back, outside touch and auto-dismiss all disabled, the dialog closes only through
		// the dismiss call in onConfirm.
		builder.popupInfo.dismissOnBackPressed =  false;
		builder.popupInfo.dismissOnTouchOutside =  false;
		builder.popupInfo.autoDismiss =  false;
		scanningDialog.popupInfo = builder.popupInfo;
		scanningDialog.show();
	}

	private static void onDialogConfirmed(ScanActivity activity) {
		activity.onScanFinished();
	}

	public final void onScanFinished()
	{
		// Non-organic users go through exitScanScreen, which may show an interstitial first;
		// organic users go straight to the native ad.
		if(!RecoverPrefs.getInstance().isOrganic())
		{
			exitScanScreen("click_scan_completed", false);
		}
		else
		{
			loadNativeAd();
		}
	}

	public final void exitScanScreen(String source, Boolean isBackPressed)
	{
		// Subscribers never see ads here. A back press finishes the page, while a completion click
		// does nothing more.
		if (RecoverPrefs.getInstance().isSubscribed())
		{
			if (isBackPressed)
			{
				finish();
			}
			return;
		}

		if (!isBackPressed)
		{
			// This path uses adsUtil, which is non-null only when initAds ran in onCreate.
			if (adsUtil.shouldShowInterstitial("all_insert"))
			{
				adsUtil.showInterstitial(this, "all_insert", 
									   this::onInterstitialClosed, source);
			}
			else
			{
				loadNativeAd();
			}
		}
		else if (exitAttempts < 2)
		{
			finish();
			exitAttempts++;
		}
		else
		{
			finish();
			exitAttempts = 0;
		}
	}

	@Override
	public void onBackPressed()
	{
		// scanInProgress is static, so its value can come from another instance or another class.
		if(scanInProgress)
		{
			onBackWhileScanning();
		}
		else
		{
			exitScanScreen("scan_picture_back", true);
		}
	}

	public final void onBackWhileScanning()
	{
		refreshFragments();
	}

	public final void onInterstitialClosed(InterstitialAd interstitialAd)
	{
		loadNativeAd();
	}

	public final void loadNativeAd() {
		if (RecoverPrefs.getInstance().isSubscribed())
		{
			binding.nativeAdContainer.setVisibility(View.GONE);
			return;
		}

		adsUtil.loadNativeAd(this, binding.nativeAdContainer, adsUtil.getFirstAdBean("all_native"),
				new AdsUtil.NativeAdCallback() {
			@Override
			public void onAdReady() {
				binding.nativeAdContainer.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAdFailed() {}
		}, "scan");
	}

	@SuppressLint("NonConstantResourceId")
	@Override
	public void onClick(View view)
	{
		// 500毫秒内的重复点击忽略
		if (ClickThrottle
				.isThrottled(TimeUnit.MILLISECONDS, 500L, "clickMark"))
		{
			return;
		}
		// The mark is set only for clicks that pass the check, so each accepted click opens a new
		// 500 ms window.
		ClickThrottle.mark("clickMark");
		if(view == binding.btnBack)
		{
			onBackPressed();
		}
		else if(view == binding.ivRecycleBin)
		{

			BinSortActivity.start(this,"ScanActivity");

		}
	}

	public final void setupFragment()
	{
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// An unmatched scanType creates no fragment, but the scanning dialog below is still shown.
		switch (scanType)
		{
			case "audioType":
				ScanAudioFragment audioFragment = ScanAudioFragment.newInstance(scanType,scanLimit);
				transaction.replace(R.id.scan_container, audioFragment);
				transaction.commit();
				audioFragment.setScanListener(this);
				FileScanner.getInstance(this).addListener(audioFragment);
				break;

			case "videoType":
				ScanVideoFragment videoFragment = ScanVideoFragment.newInstance(scanType,scanLimit);
				transaction.replace(R.id.scan_container, videoFragment);
				transaction.commit();
				videoFragment.setScanListener(this);
				FileScanner.getInstance(this).addListener(videoFragment);
				break;

			case "photoType":
				ScanPhotoFragment photoFragment = ScanPhotoFragment.newInstance(scanType,scanLimit);
				// The photo case registers its listeners before committing, while the audio and
				// video cases commit first. All three leave the fragment registered with both this
				// activity and FileScanner.
				photoFragment.setScanListener(this);
				FileScanner.getInstance(this).addListener(photoFragment);
				transaction.replace(R.id.scan_container, photoFragment);
				transaction.commit();
				break;
		}
		// The dialog opens on every setup, so each creation of this activity shows it.
		showScanDialog();
	}
}
