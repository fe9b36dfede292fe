/*
 * Manages Google Mobile Ads for the whole app from one shared instance. It loads app-open,
 * interstitial, rewarded, rewarded-interstitial and native ads for unit ids taken from a remote
 * configuration, keeps loaded full-screen ads in maps keyed by unit id, and shows them on request.
 * Callers check readiness with a check or shouldShow method, which starts a load when nothing
 * usable is cached, and then call the matching show method; dismissal or a failed show clears the
 * slot and starts the next load. Depending on the path, loading and display are gated by a
 * persisted click counter, a caller-supplied ShowCondition, any active subscription and user
 * consent. Every paid listener feeds trackAdRevenue, which logs per-impression revenue and adds
 * micros to five persisted running totals that emit threshold events.
 */
package com.game.humpbackwhale.recover.files.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.game.humpbackwhale.recover.files.App;
import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.model.RemoteAdBean;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateFullView;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import app.analytics.AnalyticsLogger;

import app.billing.BillingConfig;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import prefs.PrefsHelper;

import views.AdViewHelper;

/**
 * One process-wide instance obtained through getInstance. The constructor registers it as an
 * observer of the process lifecycle. The listeners handed to the ad SDK below are separate
 * anonymous objects, not this instance.
 */
public class AdsUtil extends AdListener implements LifecycleObserver {
    /**
     * Type values that loadAd matches against adBean.getType() to choose which loader runs.
     */
    public static final String REWARD_AD_TYPE = "reward_ad";
    public static final String REWARD_INSERT_AD_TYPE = "reward_insert_ad";
    /**
     * Lifetime in seconds of a cached app-open or interstitial ad. It is overwritten from the
     * remote config on every getInstance call and multiplied by 1000 before being compared with
     * ages in milliseconds, so the default of 3600 allows 3,600,000 ms.
     */
    public static long cacheTime = 3600;
    public static final String TAG = "AdsUtil";
    /**
     * Volatile so that the double-checked locking in getInstance publishes only a fully
     * constructed object.
     */
    private static volatile AdsUtil instance;

    // 广告点击次数上限
    public static final int MAX_CLICK_COUNT = 25;

    /**
     * Format labels. They are written as the ad_format value of revenue events and passed to
     * logAdEvent for show and click events.
     */
    public static final String NATIVE_FORMAT = "TYPE_NATIVE";
    public static final String INTERSTITIAL_FORMAT = "TYPE_INTERSTITIAL";
    public static final String OPEN_FORMAT = "TYPE_OPEN";
    public static final String BANNER_FORMAT = "TYPE_BANNER";
    public static final String REWARDED_FORMAT = "TYPE_REWARDED";
    public static final String REWARDED_INTERSTITIAL_FORMAT = "TYPE_REWARDED_INTERSTITIAL";
    /**
     * Set through setShowCondition. While it is null, isAdAllowed returns false.
     */
    private ShowCondition showCondition;
    /**
     * Counts clicks on native and interstitial ads. It is written to preferences under
     * adClickCountKey on every increment and zeroed when the constructor finds the click window
     * expired.
     */
    private int clickCount = 0;
    /**
     * Loaded interstitials keyed by ad unit id. A null value marks a slot that was used, failed to
     * show or failed to load.
     */
    private final HashMap<String, InterstitialAd> interstitialAds = new HashMap<>();
    /**
     * Load timestamps in epoch milliseconds. checkInterstitialAd compares them with cacheTime to
     * treat older ads as not ready.
     */
    private final HashMap<String, Long> interstitialLoadTimes = new HashMap<>();

    /**
     * App-open ads keyed by unit id, with load times in the next map, aged the same way as
     * interstitials.
     */
    private final HashMap<String, AppOpenAd> openAds = new HashMap<>();
    private final HashMap<String, Long> openLoadTimes = new HashMap<>();

    /**
     * Rewarded ads keyed by unit id. No load time is kept, so readiness only asks whether the slot
     * is non-null.
     */
    private final HashMap<String, RewardedAd> rewardedAds = new HashMap<>();

    /**
     * Rewarded interstitial ads keyed by unit id, also without load times.
     */
    private final HashMap<String, RewardedInterstitialAd> rewardedInterstitialAds = new HashMap<>();

    /**
     * Native ads loaded by preloadNativeAd. They are keyed by placement name rather than unit id,
     * and showNativeAd reads them from here.
     */
    private final HashMap<String, NativeAd> nativeAds = new HashMap<>();

    /**
     * Created once together with the instance and then shared. Each load calls build() on it to
     * get a fresh AdRequest.
     */
    private static AdRequest.Builder adRequestBuilder;

    private final AnalyticsLogger analytics;

    /**
     * Remote ad configuration, reloaded from RecoverPrefs on each getInstance call. getAdBeans and
     * the unit-id helpers read from it.
     */
    private static RemoteAdBean adConfig;

    public static final String OPEN_AD_TYPE = "open_ad";
    public static final String INSERT_AD_TYPE = "insert_ad";
    public static final String NATIVE_AD_TYPE = "native_ad";

    /**
     * Tag placed on the inflated loading view so that addLoadingView and removeLoadingView can
     * find it inside the ad container.
     */
    private final String loadTag = "nativeLoadTag";

    /**
     * Creates the instance once under the class lock. On every call, including later ones, it
     * refreshes adConfig and cacheTime from stored prefs, so a configuration saved later takes
     * effect at the next getInstance. The first call also creates the shared request builder.
     */
    public static AdsUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (AdsUtil.class) {
                if (instance == null) {
                    instance = new AdsUtil(context);
                    adRequestBuilder = new AdRequest.Builder();
                }
            }
        }
        // Runs outside the lock on every call. getAdRemoteData must return a non-null bean, or
        // getCacheTime throws.
        adConfig = RecoverPrefs.getInstance().getAdRemoteData();
        cacheTime = adConfig.getCacheTime();
        return instance;
    }

    /**
     * Initialises the SDK only when consent already allows requests, hooks into the process
     * lifecycle and restores the persisted click counter, restarting the click window when it is
     * too old.
     */
    private AdsUtil(Context context) {
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(context);
        if (consentInformation.canRequestAds()) {
            initMobileAds(context);
        }
        LifecycleOwner processLifecycleOwner = ProcessLifecycleOwner.get();
        processLifecycleOwner.getLifecycle().addObserver(this);
        clickCount = PrefsHelper.get(RecoverPrefs.adClickCountKey, 0);
        // A stored value of zero means no window start has been saved yet, so the current time
        // becomes the start.
        long firstTime = PrefsHelper.instance.getLong(RecoverPrefs.adClickTimeKey, 0L);
        if (firstTime == 0) {
            PrefsHelper.put(RecoverPrefs.adClickTimeKey, System.currentTimeMillis());
        } else {
            // 距首次点击广告超过12小时，重置点击广告个数
            long diffTime = System.currentTimeMillis() - firstTime;
            // 43200 * 1000 = 43,200,000 ms, which fits in an int. For example, a start saved 13
            // hours ago gives 46,800,000 ms, which exceeds the limit, so the counter is zeroed
            // both in memory and in prefs and the window restarts now.
            if (diffTime > (43200 * 1000)) {
                PrefsHelper.put(RecoverPrefs.adClickTimeKey, System.currentTimeMillis());
                clickCount = 0;
                PrefsHelper.put(RecoverPrefs.adClickCountKey, 0);
            }
        }
        analytics = AnalyticsLogger.getInstance(context);
    }

    /**
     * Starts the Mobile Ads SDK, and its completion callback logs adapter statuses. Any exception
     * thrown by the call is printed and swallowed, so construction continues without
     * initialisation.
     */
    public void initMobileAds(Context context) {
        try {
            MobileAds.initialize(context, initializationStatus -> logAdapterStatuses(initializationStatus));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Readiness check for the app-open slot that also starts a load of the given space when
     * nothing fresh is cached.
     */
    public boolean shouldShowOpenAd(String spaceName) {
        return checkOpenAd(spaceName, true);
    }

    /**
     * Returns true only when isAdAllowed passes and the first splash_open unit holds an ad younger
     * than cacheTime. With shouldLoad false it never loads, and loadAppOpenAd relies on this to
     * avoid re-entering itself. spaceName goes to preloadAds, so it must be a name that getAdBeans
     * knows.
     */
    public boolean checkOpenAd(String spaceName, boolean shouldLoad) {
        // 检查广告限制个数
        if (!isAdAllowed()) {
            return false;
        }

        // A missing load time becomes 0, which makes the age the whole epoch, so a slot without a
        // recorded time always counts as stale.
        Long loadTime = openLoadTimes.get(getSplashAdId());
        if (loadTime == null) {
            loadTime = 0L;
        }
        boolean ready = false;
        if (openAds.get(getSplashAdId()) != null
                && (System.currentTimeMillis() - loadTime) < cacheTime * 1000) {
            ready = true;
        }
        // For example, with cacheTime 3600 an ad loaded 3,700,000 ms ago is not ready, so a new
        // load of spaceName starts here when shouldLoad is true.
        if (!ready && shouldLoad) {
            preloadAds(spaceName);
        }
        return ready;
    }

    /**
     * Returns the cached interstitial of the first all_insert unit, or null when none is loaded or
     * the slot was cleared. No age check is applied here.
     */
    public InterstitialAd getInsertInterstitial() {
        return interstitialAds.get(getInsertAdId());
    }

    /**
     * For subscribers it returns false and starts no load. Otherwise it defers to
     * checkInterstitialAd with loading enabled. It does not consult isAdAllowed; showInterstitial
     * applies that gate.
     */
    public boolean shouldShowInterstitial(String spaceName) {
        if (BillingConfig.hasAnySubscription()) {
            return false;
        }
        return checkInterstitialAd(spaceName, true);
    }

    /**
     * Uses the same freshness rule as checkOpenAd but without the isAdAllowed gate.
     * loadInterstitial calls it with shouldLoad false, so a fresh cached ad skips the request
     * without looping back into preloadAd.
     */
    public boolean checkInterstitialAd(String spaceName, boolean shouldLoad) {
        Long loadTime = interstitialLoadTimes.get(getInsertAdId());
        if (loadTime == null) {
            loadTime = 0L;
        }
        boolean ready = false;

        if (interstitialAds.get(getInsertAdId()) != null
                && (System.currentTimeMillis() - loadTime) < cacheTime * 1000) {
            ready = true;
        }

        if (!ready && shouldLoad) {
            preloadAd(spaceName);
        }
        return ready;
    }

    /**
     * Readiness for the first bin_reward_insert unit. Any non-null cached ad counts regardless of
     * age, and an empty slot starts a load of spaceName.
     */
    public boolean checkRewardedInterstitialAd(String spaceName) {
        boolean ready = false;
        if (rewardedInterstitialAds.get(getBinRewardAdId()) != null) {
            ready = true;
        }
        if (!ready) {
            preloadAds(spaceName);
        }
        return ready;
    }

    /**
     * Readiness for the first recover_reward unit. Any cached ad counts regardless of age, and an
     * empty slot starts a load of spaceName.
     */
    public boolean checkRewardedAd(String spaceName) {
        boolean ready = false;
        if (rewardedAds.get(getRecoverRewardAdId()) != null) {
            ready = true;
        }
        if (!ready) {
            preloadAds(spaceName);
        }
        return ready;
    }

    /**
     * Paid listener for native ads served from the placement cache. The adapter source name falls
     * back to an empty string when the response info or the loaded adapter info is missing.
     */
    private void onNativePaid(NativeAd nativeAd,
                                     AdValue adValue) {
        String adType = NATIVE_FORMAT;
        ResponseInfo responseInfo = nativeAd.getResponseInfo();
        String adSourceName = "";
        if (responseInfo != null && responseInfo.getLoadedAdapterResponseInfo() != null) {
            adSourceName = responseInfo.getLoadedAdapterResponseInfo().getAdSourceName();
        }
        trackAdRevenue(adSourceName, adValue, adType);
    }

    /**
     * Divides micros by one million; for example, 12,500 micros gives 0.0125. The BigDecimal built
     * from a double represents it exactly and does no rounding, so the result equals the plain
     * division.
     */
    private double convertMicrosToValue(double microValue) {
        return new BigDecimal(microValue / 1000000.0).doubleValue();
    }

    /**
     * Paid listener installed in showInterstitial. It records revenue under INTERSTITIAL_FORMAT
     * with the serving adapter's source name, or an empty string when there is no loaded adapter
     * info.
     */
    private void onInterstitialPaid(InterstitialAd interstitialAd,
                                    AdValue adValue) {
        AdapterResponseInfo loadedAdapterResponseInfo = interstitialAd.getResponseInfo().getLoadedAdapterResponseInfo();
        trackAdRevenue(loadedAdapterResponseInfo != null ? loadedAdapterResponseInfo.getAdSourceName() : "", adValue, INTERSTITIAL_FORMAT);
    }

    /**
     * Paid listener installed in showOpenAd. It records revenue under OPEN_FORMAT with the same
     * source-name fallback.
     */
    private void onAppOpenPaid(AppOpenAd appOpenAd,
                               AdValue adValue) {
        AdapterResponseInfo loadedAdapterResponseInfo = appOpenAd.getResponseInfo().getLoadedAdapterResponseInfo();
        trackAdRevenue(loadedAdapterResponseInfo != null ? loadedAdapterResponseInfo.getAdSourceName() : "", adValue, OPEN_FORMAT);
    }

    /**
     * Paid listener installed in showRewardedInterstitial, recording revenue under
     * REWARDED_INTERSTITIAL_FORMAT.
     */
    private void onRewardedInterstitialPaid(RewardedInterstitialAd rewardedInterstitialAd,
                                            AdValue adValue) {
        ResponseInfo responseInfo = rewardedInterstitialAd.getResponseInfo();
        String adSourceName = "";
        if (responseInfo.getLoadedAdapterResponseInfo() != null) {
            adSourceName = responseInfo.getLoadedAdapterResponseInfo().getAdSourceName();
        }
        trackAdRevenue(adSourceName, adValue, REWARDED_INTERSTITIAL_FORMAT);
    }

    /**
     * Paid listener installed in showRewardedAd, recording revenue under REWARDED_FORMAT.
     */
    private void onRewardedPaid(RewardedAd rewardedAd,
                                AdValue adValue) {
        ResponseInfo responseInfo = rewardedAd.getResponseInfo();
        String adSourceName = "";
        if (responseInfo.getLoadedAdapterResponseInfo() != null) {
            adSourceName = responseInfo.getLoadedAdapterResponseInfo().getAdSourceName();
        }
        trackAdRevenue(adSourceName, adValue, REWARDED_FORMAT);
    }

    /**
     * Handles one paid event. It logs the full value and an 80% value as two analytics events,
     * passes the full-value bundle to the install-day events and adds the raw micros to
     * RevenueTracker. It then adds the micros to five persisted totals. Each total fires its
     * events once it reaches its threshold of 10,000, 20,000, 30,000, 40,000 or 50,000 micros
     * (0.01 to 0.05 currency units) and then restarts at zero; below the threshold the new sum is
     * saved.
     */
    private void trackAdRevenue(String adSourceName, AdValue adValue, String adType) {
        long microvalue = adValue.getValueMicros();
        String currency = adValue.getCurrencyCode();
        int precisiontype = adValue.getPrecisionType();

        Bundle bundle = new Bundle();
        bundle.putString("ad_format", adType);
        double value = convertMicrosToValue(microvalue);
        bundle.putDouble("value", value);
        bundle.putString("currency", currency);
        bundle.putString("precisionType", String.valueOf(precisiontype));
        analytics.logEvent(AnalyticsLogger.AD_IMPRESSION_REVENUE, bundle);
        // Discounted copy of the event. For 12,500 micros, 12,500 * 0.8 = 10,000 micros, which
        // becomes a value of 0.01.
        Bundle ecpmBundle = new Bundle();
        ecpmBundle.putString("ad_format", adType);
        double ecpmValue = convertMicrosToValue(microvalue * 0.8);
        ecpmBundle.putDouble("value", ecpmValue);
        ecpmBundle.putString("currency", currency);
        ecpmBundle.putString("precisionType", String.valueOf(precisiontype));
        analytics.logEvent(AnalyticsLogger.AD_IMPRESSION_REVENUE_DISC, ecpmBundle);

        // Receives the full-value bundle, so the install-day events carry the same ad_format,
        // value, currency and precisionType as the impression event.
        logInstallEvents(App.getContext(), bundle);

        RevenueTracker revenueTracker = RevenueTracker.getInstance(App.instance);
        revenueTracker.addRevenue(microvalue);
        RecoverPrefs recoverPrefs = RecoverPrefs.getInstance();
        long oldValue001 = recoverPrefs.getAdsValue();
        long oldValue002 = recoverPrefs.getAdsValue002();
        long oldValue003 = recoverPrefs.getAdsValue003();
        long oldValue004 = recoverPrefs.getAdsValue004();
        long oldValue005 = recoverPrefs.getAdsValue005();

        // Each total accumulates the same micros independently; only the threshold checked below
        // differs.
        long totalValue001 = oldValue001 + microvalue;
        long totalValue002 = oldValue002 + microvalue;
        long totalValue003 = oldValue003 + microvalue;
        long totalValue004 = oldValue004 + microvalue;
        long totalValue005 = oldValue005 + microvalue;

        // Worked case: a stored 6,000 plus 5,000 new micros gives 11,000, which reaches 10,000.
        // The bundle gets value 0.011 and rounded value 0.01, and the stored total restarts at 0
        // without carrying the extra 1,000 over.
        if (totalValue001 >= 10000) {
            Bundle ltvBundle = new Bundle();
            double totalValue = convertMicrosToValue(totalValue001);
            ltvBundle.putDouble("value", totalValue);
            ltvBundle.putString("currency", currency);
            totalValue = convertMicrosToRoundedValue(totalValue001);
            ltvBundle.putDouble(AnalyticsLogger.adNewValueKey, totalValue);

            analytics.logEvent(AnalyticsLogger.TOTAL_ADS_REVENUE_001, ltvBundle);
            // Only this first total also logs LTV_REVENUE, using the same bundle.
            analytics.logEvent(AnalyticsLogger.LTV_REVENUE, ltvBundle);
            recoverPrefs.setAdsValue(0);
        } else {
            recoverPrefs.setAdsValue(totalValue001);
        }

        // Same pattern with a 20,000-micro threshold, logging only TOTAL_ADS_REVENUE_002.
        if (totalValue002 >= 20000) {
            Bundle ltvBundle = new Bundle();
            double totalValue = convertMicrosToValue(totalValue002);
            ltvBundle.putDouble("value", totalValue);
            ltvBundle.putString("currency", currency);
            totalValue = convertMicrosToRoundedValue(totalValue002);
            ltvBundle.putDouble(AnalyticsLogger.adNewValueKey, totalValue);

            analytics.logEvent(AnalyticsLogger.TOTAL_ADS_REVENUE_002, ltvBundle);
            recoverPrefs.setAdsValue002(0);
        } else {
            recoverPrefs.setAdsValue002(totalValue002);
        }

        // Same pattern with a 30,000-micro threshold.
        if (totalValue003 >= 30000) {
            Bundle ltvBundle = new Bundle();
            double totalValue = convertMicrosToValue(totalValue003);
            ltvBundle.putDouble("value", totalValue);
            ltvBundle.putString("currency", currency);
            totalValue = convertMicrosToRoundedValue(totalValue003);
            ltvBundle.putDouble(AnalyticsLogger.adNewValueKey, totalValue);

            analytics.logEvent(AnalyticsLogger.TOTAL_ADS_REVENUE_003, ltvBundle);
            recoverPrefs.setAdsValue003(0);
        } else {
            recoverPrefs.setAdsValue003(totalValue003);
        }

        // Same pattern with a 40,000-micro threshold.
        if (totalValue004 >= 40000) {
            Bundle ltvBundle = new Bundle();
            double totalValue = convertMicrosToValue(totalValue004);
            ltvBundle.putDouble("value", totalValue);
            ltvBundle.putString("currency", currency);
            totalValue = convertMicrosToRoundedValue(totalValue004);
            ltvBundle.putDouble(AnalyticsLogger.adNewValueKey, totalValue);

            analytics.logEvent(AnalyticsLogger.TOTAL_ADS_REVENUE_004, ltvBundle);
            recoverPrefs.setAdsValue004(0);
        } else {
            recoverPrefs.setAdsValue004(totalValue004);
        }

        // Same pattern with a 50,000-micro threshold.
        if (totalValue005 >= 50000) {
            Bundle ltvBundle = new Bundle();
            double totalValue = convertMicrosToValue(totalValue005);
            ltvBundle.putDouble("value", totalValue);
            ltvBundle.putString("currency", currency);
            totalValue = convertMicrosToRoundedValue(totalValue005);
            ltvBundle.putDouble(AnalyticsLogger.adNewValueKey, totalValue);

            analytics.logEvent(AnalyticsLogger.TOTAL_ADS_REVENUE_005, ltvBundle);
            recoverPrefs.setAdsValue005(0);
        } else {
            recoverPrefs.setAdsValue005(totalValue005);
        }
    }

    /**
     * Converts micros to currency units rounded to two decimals with HALF_DOWN. For example,
     * 12,345 micros gives 0.012345, which rounds to 0.01. Because the BigDecimal is built from a
     * double, a tie is judged on the double's exact binary value, not on the decimal it prints as.
     */
    private double convertMicrosToRoundedValue(double microValue) {
        double value = microValue / 1000000.0;
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(2, RoundingMode.HALF_DOWN);
        return bd.doubleValue();
    }

    /**
     * Logs the value bundle as AD_DAY_0 when the payment falls on the calendar day of first
     * install, and as AD_DAY_1 when DateUtil.daysBetween reports 1. Day and year come from
     * Calendar.getInstance(), so they follow the device's default time zone. If the package lookup
     * fails, neither event is logged.
     */
    private void logInstallEvents(Context context, Bundle valueBundle) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo info = packageManager.
                    getPackageInfo(context.getPackageName(), 0);
            long firstInstallTime = info.firstInstallTime;

            // 获取首次安装时间的日期
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(firstInstallTime);
            int day1 = calendar.get(Calendar.DAY_OF_YEAR);
            int year1 = calendar.get(Calendar.YEAR);

            long currentTime = System.currentTimeMillis();

            // The same Calendar is reused for the current time, so day1 and year1 must already be
            // read before this line.
            calendar.setTimeInMillis(currentTime);
            int day2 = calendar.get(Calendar.DAY_OF_YEAR);
            int year2 = calendar.get(Calendar.YEAR);

            // Install day 0 means the same day of the same year as the install.
            if (currentTime > firstInstallTime) {
                // Both day-of-year and year must match. For example, an install at 23:00 on day
                // 100 and a payment at 08:00 on day 101 of the same year fail this test.
                if (day2 == day1 && year2 == year1) {
                    AnalyticsLogger.getInstance(context).logEvent(AnalyticsLogger.AD_DAY_0, valueBundle);
                }
            }

            // Day 1 is decided by DateUtil.daysBetween, independently of the same-day test
            // above; the two never both hold for one payment.
            long diff = DateUtil.daysBetween(firstInstallTime, currentTime);
            // When the device clock reads earlier than the install time, these guards skip both
            // day events.
            if (currentTime > firstInstallTime) {
                if (diff == 1) {
                    AnalyticsLogger.getInstance(context).logEvent(AnalyticsLogger.AD_DAY_1, valueBundle);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Objects.requireNonNull(e.getMessage());
        }
    }

    /**
     * Must be called before any ad passes isAdAllowed. The condition object is stored and its
     * canShow is evaluated on each check, not once.
     */
    public void setShowCondition(ShowCondition showCondition) {
        this.showCondition = showCondition;
    }

    /**
     * Shows the cached first all_insert interstitial once the click cap and ShowCondition allow
     * it. The content callback and paid listener are attached just before show, so they carry this
     * call's listener and placement. With no cached ad it starts a load of spaceName instead, and
     * closeListener is not called.
     */
    public void showInterstitial(Activity activity, String spaceName,
                                 AdsUtil.InterstitialCloseListener closeListener,
                                 String placementName) {
        // 检查广告限制个数
        if (!isAdAllowed()) {
            return;
        }

        InterstitialAd ad = interstitialAds.get(getInsertAdId());
        if (ad != null) {
            setInterstitialCallback(spaceName, ad, closeListener, placementName);
            ad.setOnPaidEventListener(adValue -> onInterstitialPaid(ad, adValue));
            ad.show(activity);
        } else {
            preloadAd(spaceName);
        }
    }

    /**
     * Gate for app-open readiness and for interstitial and native display. It returns false once
     * clickCount reaches MAX_CLICK_COUNT and false when no ShowCondition is set; otherwise it
     * returns whatever canShow says.
     */
    public boolean isAdAllowed() {
        if (clickCount >= MAX_CLICK_COUNT) {
            return false;
        }
        return showCondition != null && showCondition.canShow();
    }

    /**
     * Shows the cached splash_open ad without consulting isAdAllowed or its age. Dismissal and a
     * failed show both clear the slot, start the next load and then notify closeListener, so the
     * listener runs in either case. With nothing cached it only starts a load.
     */
    public void showOpenAd(Activity activity, String spaceName,
                           AdsUtil.OpenAdCloseListener closeListener,
                           String placementName) {
        AppOpenAd ad = openAds.get(getSplashAdId());
        if (ad != null) {
            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // The slot is cleared before preloading because loadAppOpenAd skips the
                    // request while checkOpenAd still sees a fresh ad in the slot.
                    openAds.put(getSplashAdId(), null);
                    preloadAd(spaceName);
                    if (closeListener != null) {
                        closeListener.onClosed();
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    openAds.put(getSplashAdId(), null);
                    preloadAd(spaceName);
                    if (closeListener != null) {
                        closeListener.onClosed();
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    analytics.logAdEvent(AnalyticsLogger.AD_SHOW, OPEN_FORMAT, placementName);
                }

                // Open-ad clicks are logged but do not increase clickCount.
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    analytics.logAdEvent(AnalyticsLogger.AD_CLICK, OPEN_FORMAT, placementName);
                }
            });
            // Installed right before show so that revenue from this impression reaches
            // onAppOpenPaid.
            ad.setOnPaidEventListener(adValue -> onAppOpenPaid(ad, adValue));
            ad.show(activity);
        } else {
            preloadAd(spaceName);
        }
    }

    /**
     * getFirstAdBean returns null for an unknown space or an empty list; then nothing loads.
     */
    public void preloadAd(String spaceName) {
        // Resolves the space to its first configured unit and hands it to loadAd, which applies
        // the subscription, consent and type checks.
        RemoteAdBean.AdBean adBean = getFirstAdBean(spaceName);
        loadAd(adBean);
    }

    /**
     * Loads each named space in order; an empty argument list does nothing.
     */
    public void preloadAds(String... spaceName) {
        for (String name : spaceName) {
            preloadAd(name);
        }
    }

    /**
     * Loads a native ad for adBean without any view and stores it under placementName through
     * cacheNativeAd, where showNativeAd later finds it. A null adBean returns silently. Unlike the
     * view loaders, it checks neither isAdAllowed nor subscriptions. Load failures reach
     * callback.onAdFailed, and clicks increase the persisted clickCount.
     */
    public void preloadNativeAd(Activity activity,
                                RemoteAdBean.AdBean adBean, NativeAdCallback callback, String placementName) {
        if (adBean == null) {
            return;
        }
        AdLoader.Builder builder = new AdLoader.Builder(activity, adBean.getId());
        builder.forNativeAd(nativeAd -> cacheNativeAd(placementName, callback, nativeAd))
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }

                    @Override
                    public void onAdClicked() {
                        // Code to be executed when the user clicks on an ad.
                        super.onAdClicked();
                        clickCount++;
                        PrefsHelper.put(RecoverPrefs.adClickCountKey, clickCount);
                        analytics.logAdEvent(AnalyticsLogger.AD_CLICK, NATIVE_FORMAT, placementName);
                    }

                    @Override
                    public void onAdClosed() {
                        // Code to be executed when the user is about to return
                        // to the app after tapping on an ad.
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // Code to be executed when an ad request fails.
                        super.onAdFailedToLoad(adError);
                        if (callback != null) {
                            callback.onAdFailed();
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        // Code to be executed when an impression is recorded
                        // for an ad.
                        super.onAdImpression();
                        analytics.logAdEvent(AnalyticsLogger.AD_SHOW, NATIVE_FORMAT, placementName);
                    }
                }).withNativeAdOptions(new NativeAdOptions.Builder()
                        // Methods in the NativeAdOptions.Builder class can be
                        // used here to specify individual options settings.
                        .build())
                .build();
        AdLoader adLoader = builder.build();
        // Uses the shared builder, so native requests are built with the same settings as the
        // full-screen loads.
        adLoader.loadAd(adRequestBuilder.build());
    }


    /**
     * Shows the native ad cached for placementName, or falls back to loadNativeAd when none is
     * cached. The gate hides adFrame when clicks are capped, the ShowCondition is missing or
     * refuses, or a subscription exists. The cached ad stays in nativeAds, so a later call with
     * the same placement binds the same NativeAd again.
     */
    public void showNativeAd(Activity activity, TemplateView adFrame,
                             RemoteAdBean.AdBean adBean, NativeAdCallback callback, String placementName) {
        // 检查广告限制个数
        if (!isAdAllowed() || BillingConfig.hasAnySubscription()) {
            adFrame.setVisibility(View.GONE);
            return;
        }
        if (nativeAds.get(placementName) != null) {
            NativeAd nativeAd = nativeAds.get(placementName);
            if (nativeAd != null) {
                // The ad is already loaded, so the loading view is added and removed within this
                // call. onAdReady fires before the ad is bound.
                addLoadingView(activity, adFrame);
                ColorDrawable colorDrawable = new ColorDrawable(0xffe7f0fc);
                NativeTemplateStyle styles = new NativeTemplateStyle.Builder()
                        .withMainBackgroundColor(colorDrawable).build();
                if (adFrame != null) {
                    if (callback != null) {
                        callback.onAdReady();
                    }
                    // Make the native_view visible
                    View nativeView = adFrame.findViewById(com.google.android.ads.nativetemplates.R.id.native_view);
                    nativeView.setVisibility(View.VISIBLE);
                    adFrame.setStyles(styles);
                    adFrame.setNativeAd(nativeAd);
                    removeLoadingView(adFrame);
                }
            }
        } else {
            loadNativeAd(activity, adFrame, adBean, callback, placementName);
        }
    }

    /**
     * Unit id of the first all_insert entry, under which interstitial slots are read and cleared;
     * it matches what preloadAd stores, since preloadAd also loads the first entry. The list must
     * be non-empty, or get(0) throws.
     */
    private String getInsertAdId() {
        return adConfig.getAllInsert().get(0).getId();
    }

    /**
     * Unit id of the first splash_open entry, used for app-open slots and load times; the list
     * must be non-empty.
     */
    private String getSplashAdId() {
        return adConfig.getSplashOpen().get(0).getId();
    }

    /**
     * Unit id of the first recover_reward entry, used for the rewarded slot; the list must be
     * non-empty.
     */
    private String getRecoverRewardAdId() {
        return adConfig.getRecoverReward().get(0).getId();
    }

    /**
     * Unit id of the first bin_reward_insert entry, used for the rewarded interstitial slot; the
     * list must be non-empty.
     */
    private String getBinRewardAdId() {
        return adConfig.getBinRewardInsert().get(0).getId();
    }

    /**
     * Shows the cached first bin_reward_insert ad. With nothing cached it returns without loading
     * and without calling callback. The reward arrives through notifyRewardEarned, and onDismissed
     * fires only on dismissal, not when showing fails.
     */
    public void showRewardedInterstitial(Activity activity, String spaceName,
                                         AdsUtil.RewardInterstitialCallback callback,
                                         String placementName) {
        RewardedInterstitialAd ad = rewardedInterstitialAds.get(getBinRewardAdId());
        if (ad == null) {
            return;
        }
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Clears the slot before the reload so the used ad cannot be shown again.
                // loadRewardedInterstitial does not look at the slot before requesting.
                rewardedInterstitialAds.put(getBinRewardAdId(), null);
                preloadAd(spaceName);
                if (callback != null) {
                    callback.onDismissed(spaceName);
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                // After a failed show, the slot is cleared and reloaded, but callback hears
                // nothing.
                rewardedInterstitialAds.put(getBinRewardAdId(), null);
                preloadAd(spaceName);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                analytics.logAdEvent(AnalyticsLogger.AD_SHOW, REWARDED_INTERSTITIAL_FORMAT, placementName);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                analytics.logAdEvent(AnalyticsLogger.AD_CLICK, REWARDED_INTERSTITIAL_FORMAT, placementName);
            }
        });
        ad.setOnPaidEventListener(adValue -> onRewardedInterstitialPaid(ad, adValue));
        ad.show(activity, rewardItem -> notifyRewardEarned(spaceName, callback, rewardItem));
    }

    /**
     * Shows the cached first recover_reward ad, returning without loading when the slot is empty.
     * onUserEarned fires from the reward listener and onAdClose fires on dismissal, so one showing
     * can produce both calls. A failed show notifies neither.
     */
    public void showRewardedAd(Activity activity, String spaceName,
                               RewardCallback callback, String placementName) {
        RewardedAd rewardedAd = rewardedAds.get(getRecoverRewardAdId());
        if (rewardedAd == null) {
            return;
        }
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Set the ad reference to null so you don't show the ad a second time.
                // The slot is cleared before the reload, because a RewardedAd is single use.
                rewardedAds.put(getRecoverRewardAdId(), null);
                if (callback != null) {
                    callback.onAdClose();
                }
                // The reload runs after onAdClose, so the callback sees the slot already empty.
                preloadAd(spaceName);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NotNull AdError adError) {
                // A failed show reloads without notifying callback.
                rewardedAds.put(getRecoverRewardAdId(), null);
                preloadAd(spaceName);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                analytics.logAdEvent(AnalyticsLogger.AD_SHOW, REWARDED_FORMAT, placementName);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                analytics.logAdEvent(AnalyticsLogger.AD_CLICK, REWARDED_FORMAT, placementName);
            }
        });
        rewardedAd.setOnPaidEventListener(adValue -> onRewardedPaid(rewardedAd, adValue));
        rewardedAd.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                if (callback != null) {
                    callback.onUserEarned(spaceName);
                }
            }
        });
    }

    /**
     * Adapts the show listener to the callback interface. rewardItem is ignored, and only the
     * space name reaches onEarned.
     */
    private void notifyRewardEarned(String name, RewardInterstitialCallback callback, RewardItem rewardItem) {
        if (callback != null) {
            callback.onEarned(name);
        }
    }

    /**
     * Returns the first configured entry for spaceName, or null for an unknown space, a null list
     * or an empty list.
     */
    public RemoteAdBean.AdBean getFirstAdBean(String spaceName) {
        List<RemoteAdBean.AdBean> ads = getAdBeans(spaceName);
        if (ads == null || ads.isEmpty()) {
            return null;
        }
        return ads.get(0);
    }

    /**
     * Exits early for a null bean, any subscription, or consent that does not allow requests;
     * otherwise it dispatches on adBean.getType(). Consent is read again on every call, so a
     * change takes effect at the next load. A type matching none of the four constants loads
     * nothing, and a null type throws from the String switch.
     */
    public void loadAd(RemoteAdBean.AdBean adBean) {
        if (adBean == null || BillingConfig.hasAnySubscription()) {
            return;
        }

        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(App.getContext());
        if (!consentInformation.canRequestAds()) {
            return;
        }
        String type = adBean.getType();
        switch (type) {
            case OPEN_AD_TYPE:
                loadAppOpen(adBean);
                break;
            case INSERT_AD_TYPE:
                loadInterstitial(adBean);
                break;
            case REWARD_AD_TYPE:
                loadRewarded(adBean);
                break;
            case REWARD_INSERT_AD_TYPE:
                loadRewardedInterstitial(adBean);
                break;
        }
    }

    /**
     * Maps a space name to its configured list. An unrecognised name returns null, and a null name
     * throws NullPointerException from the switch.
     */
    List<RemoteAdBean.AdBean> getAdBeans(String spaceName) {
        List<RemoteAdBean.AdBean> adBeans = null;
        switch (spaceName) {
            case "all_insert":
                adBeans = adConfig.getAllInsert();
                break;
            case "all_native":
                adBeans = adConfig.getAllNative();
                break;
            case "splash_open":
                adBeans = adConfig.getSplashOpen();
                break;
            case "recover_reward":
                adBeans = adConfig.getRecoverReward();
                break;
            case "bin_reward_insert":
                adBeans = adConfig.getBinRewardInsert();
                break;
        }
        return adBeans;
    }

    /**
     * Requests a rewarded interstitial and stores it under the unit id, or stores null on failure.
     * The request is issued even when the slot already holds an ad.
     */
    private void loadRewardedInterstitial(RemoteAdBean.AdBean adBean) {
        AdRequest adRequest = adRequestBuilder.build();
        RewardedInterstitialAd.load(App.getContext(), adBean.getId(),
                adRequest, new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull @NotNull RewardedInterstitialAd rewardedInterstitialAd) {
                super.onAdLoaded(rewardedInterstitialAd);
                rewardedInterstitialAds.put(adBean.getId(), rewardedInterstitialAd);
            }

            @Override
            public void onAdFailedToLoad(@NotNull LoadAdError loadAdError) {
                // Handle the error.
                rewardedInterstitialAds.put(adBean.getId(), null);
            }
        });
    }

    /**
     * Skips the request while a rewarded ad is cached for the unit. Success fills the slot, and
     * failure stores null, so the next checkRewardedAd starts another load.
     */
    private void loadRewarded(RemoteAdBean.AdBean adBean) {
        if (rewardedAds.get(adBean.getId()) != null) {
            return;
        }

        AdRequest adRequest = adRequestBuilder.build();
        RewardedAd.load(App.getContext(), adBean.getId(), adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                rewardedAds.put(adBean.getId(), ad);
            }

            @Override
            public void onAdFailedToLoad(@NonNull @NotNull LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                rewardedAds.put(adBean.getId(), null);
            }
        });
    }


    /**
     * Skips the request when a fresh interstitial is already cached. Success stores the ad and its
     * load time together so checkInterstitialAd can age it. Because shouldLoad is false, the name
     * passed here is never used to start a load.
     */
    private void loadInterstitial(RemoteAdBean.AdBean adBean) {
        if (checkInterstitialAd(adBean.getName(), false)) {
            return;
        }
        InterstitialAd.load(App.getContext(), adBean.getId(), adRequestBuilder.build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                interstitialAds.put(adBean.getId(), interstitialAd);
                interstitialLoadTimes.put(adBean.getId(), System.currentTimeMillis());
            }

            @Override
            public void onAdFailedToLoad(@NonNull @NotNull LoadAdError adError) {
                // Handle the error.
                super.onAdFailedToLoad(adError);
                // A failed load leaves the old load time in place, but the null slot alone makes
                // the check report not ready.
                interstitialAds.put(adBean.getId(), null);
            }
        });
    }

    /**
     * Public entry point that forwards to loadAppOpenAd.
     */
    public void loadAppOpen(RemoteAdBean.AdBean adBean) {
        loadAppOpenAd(adBean);
    }

    /**
     * Skips the request when checkOpenAd reports a fresh splash ad. checkOpenAd also returns false
     * when isAdAllowed fails, so in that state a request is issued even with a fresh ad cached.
     */
    private void loadAppOpenAd(RemoteAdBean.AdBean adBean) {
        if (checkOpenAd(adBean.getName(), false)) {
            return;
        }

        AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NotNull AppOpenAd ad) {
                openAds.put(adBean.getId(), ad);
                openLoadTimes.put(adBean.getId(), System.currentTimeMillis());
            }

            // A failed load writes nothing, so any earlier ad and its load time stay in place.
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
            }
        };
        AdRequest request = adRequestBuilder.build();
        AppOpenAd.load(
                App.getContext(), adBean.getId(), request,
                loadCallback);
    }

    /**
     * Resolves the space's first entry and delegates to loadNativeAd, which hides the frame when
     * the space has no entry.
     */
    public void loadNativeAdByType(Activity activity, TemplateView adFrameLayout,
                                   String spaceName, NativeAdCallback callback,
                                   String placementName) {
        RemoteAdBean.AdBean adBean = getFirstAdBean(spaceName);
        loadNativeAd(activity, adFrameLayout, adBean, callback, placementName);
    }

    /**
     * Loads a native ad straight into a TemplateFullView instead of caching it. It hides the frame
     * for a null bean, a reached click cap, a refusing ShowCondition or a subscription. Otherwise
     * the loading view stays until populateFullView binds the ad or the failure handler removes
     * it.
     */
    public void loadFullNativeAd(Activity activity, TemplateFullView adFrame,
                                 RemoteAdBean.AdBean adBean, NativeAdCallback callback, String placementName) {
        if (adBean == null) {
            adFrame.setVisibility(View.GONE);
            return;
        }

        if (!isAdAllowed() || BillingConfig.hasAnySubscription()) {
            adFrame.setVisibility(View.GONE);
            return;
        }

        addLoadingView(activity, adFrame);

        AdLoader.Builder builder = new AdLoader.Builder(activity, adBean.getId());
        builder.forNativeAd(nativeAd -> populateFullView(activity, adFrame, callback, nativeAd))
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        // Code to be executed when the user clicks on an ad.
                        super.onAdClicked();
                        // Each click is saved immediately, so the count survives a restart and
                        // counts toward the 25-click cap.
                        clickCount++;
                        PrefsHelper.put(RecoverPrefs.adClickCountKey, clickCount);
                        analytics.logAdEvent(AnalyticsLogger.AD_CLICK, NATIVE_FORMAT, placementName);
                    }

                    @Override
                    public void onAdClosed() {
                        // Code to be executed when the user is about to return
                        // to the app after tapping on an ad.
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // Code to be executed when an ad request fails.
                        super.onAdFailedToLoad(adError);
                        if (callback != null) {
                            callback.onAdFailed();
                        }
                        // The loading view is removed only after callback.onAdFailed has run.
                        removeLoadingView(adFrame);
                    }

                    @Override
                    public void onAdImpression() {
                        // Code to be executed when an impression is recorded
                        // for an ad.
                        super.onAdImpression();
                        analytics.logAdEvent(AnalyticsLogger.AD_SHOW, NATIVE_FORMAT, placementName);
                    }
                }).withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();
        AdLoader adLoader = builder.build();
        adLoader.loadAd(adRequestBuilder.build());
    }

    /**
     * Same flow as loadFullNativeAd for a TemplateView, binding through populateTemplateView. When
     * loading is not allowed, the frame is hidden rather than left showing a loading view.
     */
    public void loadNativeAd(Activity activity, TemplateView adFrame,
                             RemoteAdBean.AdBean adBean, NativeAdCallback callback, String placementName) {
        if (adBean == null) {
            adFrame.setVisibility(View.GONE);
            return;
        }

        if (!isAdAllowed() || BillingConfig.hasAnySubscription()) {
            adFrame.setVisibility(View.GONE);
            return;
        }

        addLoadingView(activity, adFrame);

        AdLoader.Builder builder = new AdLoader.Builder(activity, adBean.getId());
        builder.forNativeAd(nativeAd -> populateTemplateView(activity, adFrame, callback, nativeAd))
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        // Code to be executed when the user clicks on an ad.
                        super.onAdClicked();
                        clickCount++;
                        PrefsHelper.put(RecoverPrefs.adClickCountKey, clickCount);
                        analytics.logAdEvent(AnalyticsLogger.AD_CLICK, NATIVE_FORMAT, placementName);
                    }

                    @Override
                    public void onAdClosed() {
                        // Code to be executed when the user is about to return
                        // to the app after tapping on an ad.
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // Code to be executed when an ad request fails.
                        super.onAdFailedToLoad(adError);
                        if (callback != null) {
                            callback.onAdFailed();
                        }
                        // On failure the loading view is removed, and native_view keeps the
                        // INVISIBLE state that addLoadingView gave it.
                        removeLoadingView(adFrame);
                    }

                    @Override
                    public void onAdImpression() {
                        // Code to be executed when an impression is recorded
                        // for an ad.
                        super.onAdImpression();
                        analytics.logAdEvent(AnalyticsLogger.AD_SHOW, NATIVE_FORMAT, placementName);
                    }
                }).withNativeAdOptions(new NativeAdOptions.Builder()
                        // Methods in the NativeAdOptions.Builder class can be
                        // used here to specify individual options settings.
                        .build())
                .build();
        AdLoader adLoader = builder.build();
        adLoader.loadAd(adRequestBuilder.build());
    }


    /**
     * Stores the loaded ad for showNativeAd, replacing any earlier ad for the same placement, then
     * attaches the paid listener and reports ready.
     */
    private void cacheNativeAd(String placementName, NativeAdCallback callback, NativeAd nativeAd) {
        nativeAds.put(placementName, nativeAd);
        nativeAd.setOnPaidEventListener(adValue -> onNativePaid(nativeAd, adValue));
        if (callback != null) {
            callback.onAdReady();
        }
    }

    /**
     * Binds a freshly loaded ad into the template unless the activity is already destroyed, in
     * which case the ad is released. The paid listener is attached after binding, even when
     * adFrame is null.
     */
    private void populateTemplateView(Activity activity, TemplateView adFrame,
                                      NativeAdCallback callback, NativeAd nativeAd) {
        // The activity is gone: release the ad instead of showing it
        if (activity.isDestroyed()) {
            nativeAd.destroy();
            return;
        }
        ColorDrawable bgColor = new ColorDrawable(0xffe7f0fc);
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder()
                .withMainBackgroundColor(bgColor).build();
        if (adFrame != null) {
            if (callback != null) {
                callback.onAdReady();
            }
            View nativeView = adFrame.findViewById(com.google.android.ads.nativetemplates.R.id.native_view);
            nativeView.setVisibility(View.VISIBLE);
            adFrame.setStyles(styles);
            adFrame.setNativeAd(nativeAd);
            removeLoadingView(adFrame);
        }
        // The listener is set here, not in the loader, so only ads that reach this method report
        // revenue.
        nativeAd.setOnPaidEventListener(adValue -> onTemplatePaid(nativeAd, adValue));
    }


    /**
     * Paid listener for template-bound native ads, with the same source-name fallback as
     * onNativePaid.
     */
    private void onTemplatePaid(NativeAd nativeAd,
                                AdValue adValue) {
        ResponseInfo responseInfo = nativeAd.getResponseInfo();
        String adSourceName = "";
        if (responseInfo != null && responseInfo.getLoadedAdapterResponseInfo() != null) {
            adSourceName = responseInfo.getLoadedAdapterResponseInfo().getAdSourceName();
        }
        trackAdRevenue(adSourceName, adValue, NATIVE_FORMAT);
    }

    /**
     * TemplateFullView counterpart of populateTemplateView, with the same destroyed-activity check
     * and binding order.
     */
    private void populateFullView(Activity activity, TemplateFullView adFrame,
                                  NativeAdCallback callback, NativeAd nativeAd) {
        // The activity is gone: release the ad instead of showing it
        if (activity.isDestroyed()) {
            nativeAd.destroy();
            return;
        }
        ColorDrawable bgColor = new ColorDrawable(0xffe7f0fc);
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder()
                .withMainBackgroundColor(bgColor).build();
        if (adFrame != null) {
            if (callback != null) {
                callback.onAdReady();
            }
            View nativeView = adFrame.findViewById(com.google.android.ads.nativetemplates.R.id.native_view);
            nativeView.setVisibility(View.VISIBLE);
            adFrame.setStyles(styles);
            adFrame.setNativeAd(nativeAd);
            removeLoadingView(adFrame);
        }
        nativeAd.setOnPaidEventListener(adValue -> onFullViewPaid(nativeAd, adValue));
    }

    /**
     * Paid listener for ads bound through populateFullView, recorded under NATIVE_FORMAT.
     */
    private void onFullViewPaid(NativeAd nativeAd,
                                AdValue adValue) {
        ResponseInfo responseInfo = nativeAd.getResponseInfo();
        String adSourceName = "";
        if (responseInfo != null && responseInfo.getLoadedAdapterResponseInfo() != null) {
            adSourceName = responseInfo.getLoadedAdapterResponseInfo().getAdSourceName();
        }
        trackAdRevenue(adSourceName, adValue, NATIVE_FORMAT);
    }

    /**
     * Inflates a new loading view on every call but adds it only when the container holds none
     * tagged loadTag, so repeated calls leave a single loading view. native_view becomes
     * INVISIBLE, which keeps its layout space, until the populate methods or showNativeAd make it
     * VISIBLE.
     */
    public void addLoadingView(Activity activity, ViewGroup adView) {
        // Inflate the ad view with the loading state
        View loadingView;
        // Inflated without a parent, so addView supplies the container's default layout params for
        // it.
        loadingView = LayoutInflater.from(activity).inflate(R.layout.view_native_load, null);
        loadingView.setTag(loadTag);
        if (adView != null) {
            if (adView.findViewWithTag(loadTag) == null) {
                View nativeView = adView.findViewById(com.google.android.ads.nativetemplates.R.id.native_view);
                nativeView.setVisibility(View.INVISIBLE);
                adView.addView(loadingView);
                AdViewHelper.setup(activity, loadingView);
            }
        }
    }

    /**
     * Removes the view tagged loadTag when present; a null container or a missing view leaves
     * everything unchanged.
     */
    private void removeLoadingView(ViewGroup adView) {
        // Remove the loading view if it is present
        if (adView != null) {
            if (adView.findViewWithTag(loadTag) != null) {
                adView.removeView(adView.findViewWithTag(loadTag));
            }
        }
    }

    /**
     * Supplied through setShowCondition and queried on every isAdAllowed call.
     */
    public interface ShowCondition {
        boolean canShow();
    }

    /**
     * onAdReady is called when a native ad is cached or bound, and onAdFailed when a native load
     * fails. On the cached path, cacheNativeAd and showNativeAd can each call onAdReady for the
     * same ad.
     */
    public interface NativeAdCallback {
        void onAdReady();

        void onAdFailed();
    }

    /**
     * Used by showRewardedAd: onUserEarned receives the space name from the reward listener, and
     * onAdClose runs on dismissal.
     */
    public interface RewardCallback {
        void onUserEarned(String spaceName);

        void onAdClose();
    }

    /**
     * Used by showRewardedInterstitial: onEarned comes through notifyRewardEarned and onDismissed
     * on dismissal, both with the space name.
     */
    public interface RewardInterstitialCallback {
        void onEarned(String spaceName);

        void onDismissed(String spaceName);
    }

    /**
     * Called by showOpenAd after the slot is cleared and a reload has started, on dismissal and on
     * a failed show.
     */
    public interface OpenAdCloseListener {
        void onClosed();
    }

    /**
     * Called by the interstitial content callback only on dismissal, before the slot is cleared,
     * with the ad that was shown.
     */
    public interface InterstitialCloseListener {
        void onClosed(InterstitialAd interstitialAd);
    }

    /**
     * Completion callback for MobileAds.initialize. It walks the adapter status map and formats
     * name, description and latency for each adapter with Locale.US, so the number format does not
     * depend on the device locale. An exception while formatting one entry is caught, so the loop
     * continues.
     */
    public static void logAdapterStatuses(final InitializationStatus initializationStatus) {

        Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();

        for (String adapter : statusMap.keySet()) {
            AdapterStatus status = statusMap.get(adapter);
            try {
                String logString = String.format(
                        Locale.US,
                        "Adapter name: %s, Description: %s, Latency: %d",
                        adapter,
                        status.getDescription(),
                        status.getLatency());
            } catch (Exception e) {
            }
        }
    }

    /**
     * Attaches the full-screen callback used by showInterstitial. Dismissal notifies closeListener
     * first, then clears the slot and loads spaceName again; a failed show clears and reloads
     * without notifying. Impressions are logged, and clicks increase the persisted counter that
     * isAdAllowed caps.
     */
    private void setInterstitialCallback(String spaceName, InterstitialAd interstitialAd,
                                         InterstitialCloseListener closeListener, String placementName) {
        interstitialAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        if (closeListener != null) {
                            closeListener.onClosed(interstitialAd);
                        }
                        // Cleared after the listener runs, so getInsertInterstitial still returns
                        // this ad inside onClosed.
                        interstitialAds.put(getInsertAdId(), null);
                        preloadAd(spaceName);
                        super.onAdDismissedFullScreenContent();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        interstitialAds.put(getInsertAdId(), null);
                        preloadAd(spaceName);
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        analytics.logAdEvent(AnalyticsLogger.AD_SHOW, INTERSTITIAL_FORMAT, placementName);
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        clickCount++;
                        PrefsHelper.put(RecoverPrefs.adClickCountKey, clickCount);
                        analytics.logAdEvent(AnalyticsLogger.AD_CLICK, INTERSTITIAL_FORMAT, placementName);
                    }
                });
    }
}
