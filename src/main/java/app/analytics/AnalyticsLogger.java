/*
 * Sends named events to Firebase Analytics through one shared instance, and holds the event-name
 * strings that callers pass in. getInstance builds the logger on first use, and its constructor
 * sets the CHANNEL user property before this logger sends any event. Every logging method ends in
 * logEventWithParam, logEventWithBundle or logEventWithNamedParam. Each of these three cleans the
 * event name with sanitizeEventName and passes a Bundle to FirebaseAnalytics.logEvent. The first
 * two catch every exception, so a failed log never reaches the caller.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.blankj.utilcode.util.RegexUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsLogger {

    public static final String KEY_ONE = "mnz1d0";
    public static final String KEY_TWO = "axaehp";

    /**
     * Volatile so that a thread whose unlocked first check in getInstance sees a non-null value
     * also sees the fully built logger.
     */
    public static volatile AnalyticsLogger INSTANCE;

    public final String TAG = "FirebaseUtils";
    public final FirebaseAnalytics firebaseAnalytics;
    /**
     * Kept exactly as passed in, unlike the application context that the Firebase instance is
     * obtained from.
     */
    public final Context context;

    /**
     * The CHANNEL user property is set here, once per construction, so it is in place before this
     * logger sends any event.
     */
    public AnalyticsLogger(Context context) {
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
        this.firebaseAnalytics.setUserProperty("CHANNEL", "G_RecoverFiles");
        this.context = context;
    }

    /**
     * Double-checked locking. The unlocked check skips the lock once the logger exists, and the
     * second check inside the lock stops two racing threads from both constructing it. Only the
     * first caller's context is used, and contexts passed on later calls are ignored.
     */
    public static AnalyticsLogger getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (AnalyticsLogger.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AnalyticsLogger(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Divides by one million, so the result is in decimal megabytes: 2,500,000 bytes gives 2.5f.
     */
    public static float bytesToMegabytes(long bytes) {
        return bytes / 1E06F;
    }

    /**
     * Logs the event with one parameter whose key is the sanitized event name and whose value is
     * empty: "main click" becomes event "main_click" with {"main_click": ""}.
     */
    public void logEvent(String event_n) {
        logEventWithParam(event_n, "");
    }

    /**
     * Gives the same result as logEvent(String), which it calls.
     */
    public void log(String event_n) {
        logEvent(event_n);
    }

    /**
     * Attaches param under a key equal to the sanitized event name.
     */
    public void logEvent(String event_n, String param) {
        logEventWithParam(event_n, param);
    }

    /**
     * The bundle is passed on as given, and only the event name is sanitized.
     */
    public void logEvent(String event_n, Bundle bundle) {
        logEventWithBundle(event_n, bundle);
    }

    /**
     * Logs an ad impression or click with the ad format and the placement it was shown in.
     */
    public void logAdEvent(String event_n, String adFormat, String placement) {
        // The event name is sanitized further down, but these two keys and their values are stored
        // as given.
        Bundle bundle = new Bundle();
        bundle.putString("ad_format", adFormat);
        bundle.putString("placement", placement);
        logEventWithBundle(event_n, bundle);
    }

    /**
     * The name is sanitized before the Bundle is built, so the parameter key and the event name
     * always match. The catch drops any exception, so a failing call simply logs nothing.
     */
    public void logEventWithParam(String event_n, String param) {
        try {
            event_n = sanitizeEventName(event_n);
            Bundle bundle = new Bundle();
            bundle.putString(event_n, param);
            firebaseAnalytics.logEvent(event_n, bundle);
        } catch (Exception ignored){}


    }

    /**
     * Both the event name and param_key go through sanitizeEventName. This method has no try
     * block, so any exception from sanitizing or from Firebase reaches the caller, unlike in
     * logEventWithParam and logEventWithBundle.
     */
    public void logEventWithNamedParam(String event_n, String param_key, String param) {
        event_n = sanitizeEventName(event_n);
        Bundle bundle = new Bundle();
        bundle.putString(sanitizeEventName(param_key), param);
        firebaseAnalytics.logEvent(event_n, bundle);
    }

    /**
     * Keys inside the bundle are not sanitized. Exceptions are swallowed, as in logEventWithParam.
     */
    public void logEventWithBundle(String event_n, Bundle bundle) {
        try {
            event_n = sanitizeEventName(event_n);
            firebaseAnalytics.logEvent(event_n, bundle);
        } catch (Exception ignored){}
    }

    /**
     * Replaces each character outside ASCII letters, digits and underscore with one underscore, so
     * the length stays the same: "photo-filter 2" becomes "photo_filter_2".
     */
    public final String sanitizeEventName(String input) {
        // Map characters not allowed in event names to underscores
        return RegexUtils.getReplaceAll(input, "[^a-zA-Z0-9_]", "_");
    }

    /**
     * Event names for the logging methods. Each one uses only letters, digits and underscores, so
     * sanitizeEventName returns it unchanged.
     */
    public static String MAIN_CLICK = "main_click";
    public static String PHOTO_FILTER_ALL = "photo_filter_all";
    public static String PHOTO_FILTER_YEAR = "photo_filter_year";
    public static String PHOTO_FILTER_HALFYEAR = "photo_filter_halfyear";
    public static String PHOTO_RECOVERY = "photo_recovery";
    public static String FCM_RECEIVER = "fcm_receiver";
    public static String OPEN_5MINS_PUSH = "open_5mins_push";
    public static String ON_20MINS_PUSH = "on_20mins_push";
    public static String RETURN_10MINS = "return_10mins";
    public static String NOTIFY_PUSH = "notify_push";
    public static String BIN_PHOTO = "bin_photo";
    public static String BIN_VIDEOS = "bin_videos";
    public static String BIN_AUDIOS = "bin_audios";
    public static String FOLDER_CLICK_PHOTO_QUICK = "folder_click_photo_quick";
    public static String FOLDER_CLICK_PHOTO_DEEP = "folder_click_photo_deep";
    public static String FOLDER_CLICK_PHOTO_THEALL = "folder_click_photo_theall";
    public static String FOLDER_CLICK_VIDEO = "folder_click_video";
    public static String FOLDER_CLICK_AUDIO = "folder_click_audio";
    public static String FOLDER_CLICK_RECENT = "folder_click_recent";
    public static String CLICK_FREE_TRIAL_1 = "click_free_trial_1";
    public static String PROBLEM_BACK_TO_MAIN = "problem_back_to_main";
    public static String REASON_BACK_TO_PROBLEM = "reason_back_to_problem";
    public static String CLICK_FREE_TRIAL_2 = "click_free_trial_2";
    public static String PROBLEM_EXPLORE = "problem_explore";
    public static String CLICK_YEARLY_PAY_BUTTON = "click_yearly_pay_button";
    public static String PROBLEM_UNINSTALL_LATER = "problem_uninstall_later";
    public static String CLICK_MONTHLY_PAY_BUTTON = "click_monthly_pay_button";
    public static String PROBLEM_WANT_TO_UNINSTALL = "problem_want_to_uninstall";
    public static String FREE_PAY_SUCCESS = "free_pay_success";
    public static String REASON_UNINSTALL = "reason_uninstall";
    public static String OPEN_ACT = "open_act";
    public static String REASON_CANCEL = "reason_cancel";
    public static String FREE_PAY_SUCCESS_1 = "free_pay_success_1";
    public static String REFERRER_INFO = "referrer_info";
    public static String FREE_PAY_SUCCESS_2 = "free_pay_success_2";
    public static String MONTHLY_PAY_SUCCESS = "monthly_pay_success";
    public static String PROBLEM_RESCAN = "problem_rescan";
    public static String YEARLY_PAY_SUCCESS = "yearly_pay_success";
    public static String PAGE_UNINSTALL = "uninstall_page";
    public static String NOTIFY_CONTENT = "notify_content";
    public static String NOTIFY_CLICK = "notify_click";
    public static String EVENT_PROTECT_NOTIFY = "notify_protect";
    public static String SCAN_PHOTO_EXTRA = "scan_photo_extra";
    public static String HOME_PHOTO_CLICK = "home_photo_click";
    public static String MAIN_RECYCLE_BIN = "main_recycle_bin";
    public static String HOME_RECYCLEBIN_CLICK = "home_recyclebin_click";
    public static String MANAGE_APP = "manage_app";
    public static String MAIN_DOCUMENT = "main_document";
    public static String LARGE_FILE = "large_file";
    public static String MAIN_RECENT_SCAN = "main_recent_scan";
    public static String SECURITY_PAGE = "security_page";
    public static String MAIN_VIDEO_SCAN = "main_video_scan";
    public static String MAIN_AUDIO_SCAN = "main_audio_scan";
    public static String SECURITY_INAPP_PURCHASE = "security_inapp_purchase";
    public static String MAIN_PHOTO_SCAN = "main_photo_scan";
    public static String OPTIMIZE_STORAGE = "optimize_storage";
    public static String MAIN_QUICK_SCAN = "main_quick_scan";
    public static String OPTIMIZE_SPACE = "optimize_space";
    public static String MAIN_DEEP_SCAN = "main_deep_scan";
    public static String OPTIMIZE_SPACE_TOP = "optimize_space_top";
    public static String MAIN_DELETE = "main_delete";
    public static String MAIN_WEATHER = "main_weather";
    public static String MAIN_RADAR = "main_radar";
    public static String MAIN_APP = "main_app";
    public static String MAIN_EXIT = "main_exit";
    public static String MAIN_FREE_EDITION = "main_free_edition";
    public static String MAIN_MANUAL_RESTORE = "main_manual_restore";
    public static String MAIN_RAPID_REFUND = "main_rapid_refund";

    /**
     * These revenue names mix upper and lower case, which sanitizing leaves as it is.
     */
    public static final String LTV_REVENUE = "LTV_revenue";
    public static String TOTAL_ADS_REVENUE_001 = "Total_Ads_Revenue_001";
    public static String TOTAL_ADS_REVENUE_002 = "Total_Ads_Revenue_002";
    public static String TOTAL_ADS_REVENUE_003 = "Total_Ads_Revenue_003";
    public static String TOTAL_ADS_REVENUE_004 = "Total_Ads_Revenue_004";
    public static String TOTAL_ADS_REVENUE_005 = "Total_Ads_Revenue_005";
    public static String AD_IMPRESSION_REVENUE = "Ad_Impression_revenue";
    public static String AD_IMPRESSION_REVENUE_DISC = "Ad_Impression_revenue_disc";
    public static String SIMILAR_VALUE = "Similar_Value";
    public static String AD_DAY_0 = "Ad_Day_0";
    public static String AD_DAY_1 = "Ad_Day_1";
    public static String ADS_SHOW_D0 = "ads_show_D0";
    public static String ADS_SHOW_D1 = "ads_show_D1";
    public static String adNewValueKey = "new_value";

    public static String PURCHASE_SEV = "purchase_sev";

    public static String AD_CLICK = "ad_click";
    public static String AD_SHOW = "ad_show";
//--------------------------------------------------------for tracking-------------------------------------------//

    public static String ALL_SUBSCRIPTION_COMPLETED = "all_subscription_completed";
    /**
     * Names for completed purchases, subscriptions and ad-watch restores, and for the clicks that
     * lead to them.
     */
    public static String ALL_IN_APP_PURCHASE_COMPLETED = "all_in_app_purchase_completed";
    public static String ALL_AD_WATCH_RESTORE_COMPLETED = "all_ad_watch_restore_completed";
    public static String CLICK_FREE_SUBSCRIPTION_BUTTON = "click_free_subscription_button";
    public static String CLICK_MONTHLY_SUBSCRIPTION_BUTTON = "click_monthly_subscription_button";
    public static String CLICK_SUBSCRIBE_NOW_BUTTON = "click_subscribe_now_button";
    public static String CLICK_IN_APP_PURCHASE_BUTTON = "click_in_app_purchase_button";

}
