/*
 * Runs the launch screen. It preloads an open ad for users without a subscription, then asks for
 * ad consent, then notification permission, then all-files storage access, and only then starts
 * the timed wait that ends in navigateNext. Each step hands off to the next from its own callback:
 * requestConsent leads through onConsentFormResult or onConsentError to
 * requestNotificationPermission, then to requestStoragePermission and scheduleNavigation. The
 * main-thread handler, splashRunnable and attemptCount decide when an open ad is tried and when
 * the screen gives up. Alongside, observeMedia starts at most one file scan, which fills whichever
 * media lists came back empty.
 */
package com.game.humpbackwhale.recover.files.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.Purchase;
import com.game.humpbackwhale.recover.files.App;
import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.activity.clean.BigFileActivity;
import com.game.humpbackwhale.recover.files.activity.clean.CleaningActivity;
import com.game.humpbackwhale.recover.files.activity.clean.JunkCleanActivity;
import com.game.humpbackwhale.recover.files.databinding.ActivitySplashBinding;
import com.game.humpbackwhale.recover.files.model.ScanFileBean;
import com.game.humpbackwhale.recover.files.restore.DeleteServiceManager;
import com.game.humpbackwhale.recover.files.utils.AdsUtil;
import com.game.humpbackwhale.recover.files.utils.DateUtil;
import com.game.humpbackwhale.recover.files.utils.FileScanner;
import com.game.humpbackwhale.recover.files.utils.FileTypes;
import com.game.humpbackwhale.recover.files.utils.PermissionHelper;
import com.game.humpbackwhale.recover.files.utils.RecoverPrefs;
import com.game.humpbackwhale.recover.files.utils.ScreenUtil;
import com.game.humpbackwhale.recover.files.utils.ShareHelper;
import com.game.humpbackwhale.recover.files.utils.SharedPrefs;
import com.game.humpbackwhale.recover.files.utils.WindowInsetsUtil;
import com.game.humpbackwhale.recover.keep.KeepService;
import com.game.humpbackwhale.recover.viewmodel.MediaViewModel;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.lxj.xpopup.core.BasePopupView;

import app.analytics.AnalyticsLogger;

import app.notification.NotifyMsgManager;

import permission.PermissionUtil;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import keepalive.KeepAliveManager;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;

import app.billing.BillingConfig;
import app.billing.BillingManager;
import app.billing.BillingCallback;

public class SplashActivity extends BaseActivity implements AdsUtil.OpenAdCloseListener {
    public static final String TAG = "SplashActivity";
    /**
     * Product ids that setupBilling hands to BillingManager: one-time purchases here,
     * subscriptions in SUBS_SKUS.
     */
    public static final String[] INAPP_SKUS = {"recover_photo_price"};
    /**
     * navigateNext opens GuideActivity while RecoverPrefs reports a guide count below this value.
     */
    public static final int MIN_GUIDE_COUNT = 2;
    public static final String[] SUBS_SKUS = {"recover_files_annual", "ecover_files_monthly", "recover_files_trial"};
    public ActivitySplashBinding binding;
    public ConsentInformation consentInformation;
    /**
     * Native-ad retries already made by loadGuideNativeAd; retrying stops once this passes 2.
     */
    public int adRetryCount = 0;
    /**
     * Failed open-ad attempts. scheduleNavigation waits 3000 ms at 0 and 2500 ms at 1, and
     * navigates at once from 2; onDestroy resets it.
     */
    public int attemptCount = 0;
    public BasePopupView permissionDialog;
    /**
     * Main-thread handler for the splash timers. onDestroy clears and nulls it, and
     * scheduleNavigation and onSplashTimeout rebuild it when null.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each flag is set when its media list is observed empty. The scan listener reads the flags
     * for every file it finds, so a flag set after the scan starts still counts.
     */
    public boolean noPhotos = false;
    public boolean noVideos = false;
    public boolean noAudios = false;
    /**
     * Set to onSplashTimeout by createTimeoutRunnable and posted by scheduleNavigation.
     */
    public Runnable splashRunnable;
    public FileScanner.ScanListener scanListener;
    /**
     * Keeps startMediaScan to one scan, even when several lists report empty.
     */
    public boolean scanStarted = false;
    public AdsUtil adsUtil;
    public static final int REQUEST_NOTIFICATION_PERMISSION = 45625;
    /**
     * Static, so the instance started by launch sees it. When the guide is not due, navigateNext
     * clears it instead of opening MainActivity1.
     */
    public static boolean justLaunched = false;

    public static boolean isFreeUser() {
        return !BillingConfig.hasAnySubscription();
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, SplashActivity.class));
        justLaunched = true;
    }

    private void preloadOpenAd() {
        loadOpenAd();
    }

    /**
     * Enables billing, registers both product-id arrays, then connects the shared BillingManager
     * instance through this activity.
     */
    private void setupBilling() {
        BillingManager.setEnabled(true);
        BillingManager.setProductIds(SUBS_SKUS, INAPP_SKUS);
        BillingManager.Companion.getInstance(this).connect(this, new BillingCallback(this, new BillingCallback.Listener() {
            @Override
            public void onPurchased(Purchase purchase) {

            }

            @Override
            public void onError(int errorCode) {

            }
        }));
    }

    /**
     * FreeUserShowCondition calls this to gate ads on the subscription state.
     */
    public static boolean isFreeUserStatic() {
        return isFreeUser();
    }

    private BasePopupView getPermissionDialog() {
        return this.permissionDialog;
    }

    private boolean isPhotosEmpty() {
        return this.noPhotos;
    }

    private boolean isVideosEmpty() {
        return this.noVideos;
    }

    private boolean isNoAudios() {
        return this.noAudios;
    }

    private int getAdRetryCount() {
        return this.adRetryCount;
    }

    private void setAdRetryCount(int count) {
        this.adRetryCount = count;
    }

    /**
     * Example for a free user whose ad never shows: the first call posts the timeout for 3000 ms.
     * onSplashTimeout fails and sets attemptCount to 1, so the next post is 2500 ms. The second
     * failure sets it to 2, and this call then navigates directly, about 5.5 s after the first
     * call.
     */
    private void scheduleNavigation() {
        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
        if (this.attemptCount >= 2) {
            navigateNext();
        } else {
            Handler handler = this.handler;
            if (this.attemptCount == 0) {
                handler.postDelayed(this.splashRunnable, 3000);
            } else {
                handler.postDelayed(this.splashRunnable, 2500);
            }
        }
    }

    /**
     * 请求存储权限。
     * 如果没有所需权限则请求用户授权，已有则直接触发后续流程。
     */
    public final void requestStoragePermission() {
        if (!PermissionUtil.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            PermissionHelper.requestManageStorage(this, new PermissionHelper.Callback() {
                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    // A denial shows the blocking dialog. Its confirm action re-runs this request
                    // and its cancel action finishes the activity.
                    SplashActivity.this.showPermissionDialogIfHidden();
                }

                @Override
                public void onGranted(List<String> permissions) {
                    // The dialog can be showing because an earlier denial opened it, so it is
                    // dismissed before the wait starts.
                    if (SplashActivity.this.getPermissionDialog().isShow()) {
                        SplashActivity.this.permissionDialog.dismiss();
                    }
                    SplashActivity.this.scheduleNavigation();
                }
            });
        } else {
            scheduleNavigation();
        }
    }

    /**
     * The lookup blocks, and the library rejects calls made on the main thread, so it runs on a
     * new thread. Each failure is only printed.
     */
    public void fetchAdvertisingId() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.getAdvertisingIdInfo(SplashActivity.this);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    /**
     * All three dismiss flags are false, so the dialog stays up until onGranted dismisses it or
     * the activity ends. The confirm listener re-requests storage access and the cancel listener
     * finishes the screen.
     */
    public final void createPermissionDialog() {
        XPopup.Builder builder = new XPopup.Builder(this);
        Boolean disabled = Boolean.FALSE;
        PopupInfo popupInfo = builder.popupInfo;
        popupInfo.autoDismiss = disabled;
        popupInfo.dismissOnTouchOutside = disabled;
        popupInfo.dismissOnBackPressed = disabled;
        permissionDialog = builder
                .asConfirm(getString(R.string.storage_title),
                        getString(R.string.storage_content),
                        getString(R.string.dialog_no),
                        getString(R.string.storage_access),
                        this::requestStoragePermission,
                        this::finish, false, R.layout.dialog_permission);
    }

    public final void createTimeoutRunnable() {
        splashRunnable = this::onSplashTimeout;
    }

    /**
     * Posted one second after onCreate. A successful update goes to showConsentForm and a failure
     * to onConsentError, and both routes end in requestNotificationPermission, so the permission
     * chain starts whatever the consent outcome.
     */
    public final void requestConsent() {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(this, params,
                this::showConsentForm,
                this::onConsentError);
    }

    /**
     * Registers the three observers with this activity as lifecycle owner before calling the three
     * getProtect methods. An empty list from any observer flags its type and starts the shared
     * scan.
     */
    public final void observeMedia() {
        MediaViewModel viewModel = new ViewModelProvider(this).get(MediaViewModel.class);
        viewModel.getOtherList().observe(this, this::onAudioListLoaded);
        viewModel.getPhotoList().observe(this, this::onPhotoListLoaded);
        viewModel.getVideoList().observe(this, this::onVideoListLoaded);
        viewModel.getProtectPhotoList();
        viewModel.getProtectVideoList();
        viewModel.getProtectOtherList();
    }

    /**
     * Subscribers skip the ad and navigate 3000 ms later through SplashNavigateRunnable. For free
     * users, an ad that is shown ends in onClosed, which navigates; when showOpenAd returns false,
     * the attempt is counted and the next try is scheduled.
     */
    public final void onSplashTimeout() {
        if (BillingConfig.hasAnySubscription()) {
            Handler handler = this.handler;
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
                this.handler = handler;
            }
            handler.postDelayed(new SplashNavigateRunnable(this), 3000);
            return;
        }
        if (!showOpenAd(this)) {
            this.attemptCount++;
            scheduleNavigation();
        }
    }

    /**
     * Runs after the consent form closes or is not needed; requestNotificationPermission runs once,
     * at the end, whether or not formError is non-null.
     */
    public final void onConsentFormResult(FormError formError) {
        // The ads SDK is initialised only once consent allows ad requests. The guide native ad is
        // preloaded only for free users whose first-open check is done and who are not organic.
        if (consentInformation.canRequestAds()) {
            AdsUtil adsUtil = AdsUtil.getInstance(this);
            adsUtil.initMobileAds(this);
            if (!BillingConfig.hasAnySubscription()) {
                if (RecoverPrefs.getInstance().isFirstOpenChecked()
                        && !RecoverPrefs.getInstance().isOrganic()) {
                    loadGuideNativeAd();
                }

            }
        }
        requestNotificationPermission();
    }

    public final void showConsentForm() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, this::onConsentFormResult);
    }

    public final void onConsentError(FormError error) {
        requestNotificationPermission();
    }

    /**
     * A non-empty list leaves the flag alone, and a flag once set stays set for the life of this
     * activity.
     */
    public final void onAudioListLoaded(List<?> list) {
        if (list.size() == 0) {
            noAudios = true;
            startMediaScan();
        }
    }

    public final void onPhotoListLoaded(List<?> list) {
        if (list.size() == 0) {
            noPhotos = true;
            startMediaScan();
        }
    }

    public final void onVideoListLoaded(List<?> list) {
        if (list.size() == 0) {
            noVideos = true;
            startMediaScan();
        }
    }

    /**
     * Opens one base screen: the guide while the guide count is under MIN_GUIDE_COUNT; otherwise
     * nothing but clearing justLaunched when it is set; otherwise MainActivity1, asked to show
     * subscriptions. It then starts any notification or function target and finishes this
     * activity.
     */
    public final void navigateNext() {
        if (RecoverPrefs.getInstance().getGuideCount() < MIN_GUIDE_COUNT) {
            GuideActivity.start(this);
        } else if (justLaunched) {
            justLaunched = false;
        } else {
            Intent intent = new Intent(this, MainActivity1.class);
            intent.putExtra(MainActivity1.EXTRA_SHOW_SUBS, true);
            startActivity(intent);
        }

        // A value of -1 means the intent carried no notification type. Each known type starts its
        // screen and logs which kind was clicked; any other type starts nothing, but its
        // notification is still cancelled.
        int notifyType = getIntent().getIntExtra(NotifyMsgManager.EXTRA_NOTIFY_TYPE, -1);
        if (notifyType != -1) {
            switch (notifyType) {
                case NotifyMsgManager.NOTIFY_CODE_VIDEO:
                    ScanActivity.start(this, "videoType", 0);
                    AnalyticsLogger.getInstance(this).logEvent(AnalyticsLogger.NOTIFY_CLICK, "video");
                    break;
                case NotifyMsgManager.TYPE_FILE_REPAIR:
                    ScanActivity.start(this, "photoType", ScanActivity.QUICK_SCAN_LIMIT);
                    AnalyticsLogger.getInstance(this).logEvent(AnalyticsLogger.NOTIFY_CLICK, "repair");
                    break;
                case NotifyMsgManager.NOTIFY_CODE_PHOTO:
                    ScanActivity.start(this, "photoType", ScanActivity.QUICK_SCAN_LIMIT);
                    AnalyticsLogger.getInstance(this).logEvent(AnalyticsLogger.NOTIFY_CLICK, "photo");
                    break;
                case NotifyMsgManager.NOTIFY_CODE_AUDIO:
                    ScanActivity.start(this, "audioType", 0);
                    AnalyticsLogger.getInstance(this).logEvent(AnalyticsLogger.NOTIFY_CLICK, "audio");
                    break;
                case NotifyMsgManager.TYPE_DEEP_SCAN:
                    ScanActivity.start(this, "videoType", 0);
                    AnalyticsLogger.getInstance(this).logEvent(AnalyticsLogger.NOTIFY_CLICK, "deep");
                    break;
                case NotifyMsgManager.TYPE_RECENT:
                    ScanActivity.start(this, "photoType", ScanActivity.RECENT_SCAN_LIMIT);
                    AnalyticsLogger.getInstance(this).logEvent(AnalyticsLogger.NOTIFY_CLICK, "recent");
                    break;
                case 500:
                case 600:
                    startActivity(new Intent(this, JunkCleanActivity.class));
                    AnalyticsLogger.getInstance(this).logEvent(AnalyticsLogger.NOTIFY_CLICK, "clean");
                    break;
                case 400:
                    CleaningActivity.start(this, 0);
                    AnalyticsLogger.getInstance(this).logEvent(AnalyticsLogger.NOTIFY_CLICK, "boost");
                    break;
                case 700:
                    Intent intent = new Intent(this, BigFileActivity.class);
                    startActivity(intent);
                    AnalyticsLogger.getInstance(this).logEvent(AnalyticsLogger.NOTIFY_CLICK, "large_file");
                    break;

            }
            NotifyMsgManager.getInstance(this).cancelNotification(notifyType);
        }
        // Function 102 opens PhotoRecoveryActivity and 103 opens UninstallActivity; any other
        // value does nothing.
        int function = getIntent().getIntExtra("function", -1);
        if (function != -1) {
            switch (function) {
                case 102:
                    PhotoRecoveryActivity.start(this);
                    break;
                case 103:
                    UninstallActivity.start(this);
                    break;
            }
        }
        finish();
    }

    /**
     * 预加载引导页原生广告，失败时延迟重试
     */
    public final void loadGuideNativeAd() {
        // The organic check runs again on each retry, because retries re-enter this method.
        // Example: the first failure sees a count of 0, raises it to 1 and retries after 2000;
        // failures at 1 and 2 retry again, and the failure at 3 stops, for at most three retries.
        if (RecoverPrefs.getInstance().isOrganic()) return;
        adsUtil.preloadNativeAd(this, adsUtil.getFirstAdBean("all_native"), new AdsUtil.NativeAdCallback() {
            @Override
            public void onAdReady() { }

            @Override
            public void onAdFailed() {
                if (getAdRetryCount() <= 2) {
                    adRetryCount++;
                    ShareHelper.getInstance(SplashActivity.this).postDelayed(2000, this::retryLoad);
                }
            }

            private void retryLoad() {
                loadGuideNativeAd();
            }
        }, "guide_bottom_native");
    }

    public final void requestNotificationPermission() {
        // Before Android 13 there is no runtime notification permission, so the chain moves
        // straight to storage. Otherwise onRequestPermissionsResult continues it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, REQUEST_NOTIFICATION_PERMISSION);
        } else {
            requestStoragePermission();
        }
    }

    /**
     * Closing the open ad ends the wait and navigates at once.
     */
    @Override
    public void onClosed() {
        navigateNext();
    }

    /**
     * Static nested class holding the activity, used for the subscriber delay in onSplashTimeout.
     * onDestroy's handler clear removes it along with the other callbacks.
     */
    public static class SplashNavigateRunnable implements Runnable {
        private final SplashActivity activity;
        public SplashNavigateRunnable(SplashActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            this.activity.navigateNext();
        }
    }

    /**
     * Scans all types. Each found file whose type is flagged empty is inserted through
     * FileTypes.insertMedia and counted. After 14 are counted, the next progress callback detaches
     * the listener, and a finished scan detaches it too.
     */
    public final void startMediaScan() {
        if (this.scanStarted) {
            return;
        }
        this.scanStarted = true;
        final AtomicInteger foundCount = new AtomicInteger();
        this.scanListener = new FileScanner.ScanListener() {
            @Override
            public void onFileFound(ScanFileBean bean) {
                if (bean.getFileType().equals("photoType") && isPhotosEmpty()) {
                    FileTypes.insertMedia(bean.getFilePath(), false, SplashActivity.this);
                } else if (bean.getFileType().equals("videoType") && isVideosEmpty()) {
                    FileTypes.insertMedia(bean.getFilePath(), false, SplashActivity.this);
                } else {
                    // Audio is checked last. Files of any other type, and audio files while audio
                    // is not flagged, return without being counted.
                    if (!bean.getFileType().equals("audioType") || !isNoAudios()) {
                        return;
                    }
                    FileTypes.insertMedia(bean.getFilePath(), false, SplashActivity.this);
                }
                foundCount.getAndIncrement();
            }

            @Override
            public void onProgress(int count) {
                // The listener is detached on a progress callback, so files found between the 14th
                // insert and that callback are still inserted.
                if (foundCount.get() >= 14) {
                    FileScanner.getInstance(SplashActivity.this).removeListener(this);
                }
            }

            @Override
            public void onPathScanned(String path) {
            }

            @Override
            public void onScanFinished(int count) {
                FileScanner.getInstance(SplashActivity.this).removeListener(this);
            }
        };
        FileScanner.getInstance(this).addListener(this.scanListener);
        FileScanner.getInstance(this).scanByType(RecoverPrefs.appName, "allType");
    }

    /**
     * Repeated denials don't stack dialogs, because show runs only when the dialog is hidden.
     */
    public final void showPermissionDialogIfHidden() {
        if (!this.permissionDialog.isShow()) {
            this.permissionDialog.show();
        }
    }

    @Override
    @SuppressLint("WrongThread")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order of steps matters. The dialog, splashRunnable and adsUtil all exist before
        // requestConsent is posted, and the chain it starts can show the dialog, post the runnable
        // and load the guide ad.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash);
        WindowInsetsUtil.applyStatusBarView(this, binding.statusBarView, true);
        ScreenUtil.init(this);
        // 当前时间早于该时间时启用测试订阅
        long testSubsDeadline = 0;
        boolean testSubsSet = System.currentTimeMillis() < testSubsDeadline;
        if (testSubsSet) {
            BillingConfig.setTestSubs(true);
        }
        adsUtil = AdsUtil.getInstance(this);
        adsUtil.setShowCondition(new FreeUserShowCondition(0));
        if (!BillingConfig.hasAnySubscription()) {
            preloadOpenAd();
        }
        createPermissionDialog();
        SharedPrefs.getInstance().initDefaults();
        SharedPrefs.getInstance().loadSettings();
        createTimeoutRunnable();
        ShareHelper.getInstance(this).postDelayed(1000, this::requestConsent);
        setupBilling();
        observeMedia();
        // Stores the first-launch time only while the stored value is 0, so later launches keep
        // the first value.
        if (RecoverPrefs.getInstance().getUserFirstTime() == 0) {
            long firstTime = DateUtil.currentTimeMillis();
            RecoverPrefs.getInstance().setUserFirstTime(firstTime);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        this.attemptCount = 0;
        if (this.scanListener != null) {
            FileScanner.getInstance(this).removeListener(this.scanListener);
        }
    }

    // 启动页屏蔽返回键
    @Override
    public void onBackPressed() {

    }

    /**
     * Only the notification request is acted on. Granted or not, the chain goes on to storage
     * access.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_NOTIFICATION_PERMISSION) {
            requestStoragePermission();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        binding.ivLoading.setVisibility(View.VISIBLE);
        binding.ivLoading.startAnimation(AnimationUtils.loadAnimation(this, R.anim.animation_rotate));
        DeleteServiceManager.getInstance(App.getContext()).startService();
        KeepAliveManager.getInstance(this).startService(KeepService.class, true);
    }
}
