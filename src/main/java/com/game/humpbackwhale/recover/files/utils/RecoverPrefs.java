package com.game.humpbackwhale.recover.files.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.game.humpbackwhale.recover.files.activity.FirstSubsActivity;
import com.game.humpbackwhale.recover.files.model.AdShieldingCountry;
import com.game.humpbackwhale.recover.files.model.RemoteAdBean;

import db.TimeUtils;

import java.util.List;
import java.util.Random;

import app.billing.BillingConfig;

import prefs.PrefsHelper;

/**
 * 各项信息的本地存储
 */
public class RecoverPrefs {

    public static final String KEY_SHOW_GUIDE = "showGuide";
    public static final String KEY_IS_UPLOAD = "isUpload";
    public static final String KEY_UPDATE_REPAIR = "updateRepair";
    public static final String KEY_REPAIR_PROGRESS_TITLE = "RepairProgress";
    public static final String KEY_SCAN_SIZE = "scanSize";
    public static final String KEY_REPAIR_SIZE = "RepairSize";
    public static final String KEY_END_TIME = "endTime";
    public static final String KEY_SUCCESS_KNOW = "successKnow";
    public static final String KEY_IS_SETTING_NOTIFY = "isSettingNotify";
    public static final String KEY_FIRST_RATING = "firstRating";
    public static final String KEY_CLICK_BOOST_TIMES = "click_boost_times";
    public static final String KEY_GUIDE_COUNT = "guideCount";
    public static final String KEY_LAST_SCAN_LARGE_SIZE = "lastScanLargeSize";
    public static final String KEY_PHOTO_SCAN_BACK_INSERT = "photoScanBackInsert";
    public static final String KEY_CLICK_MANAGE_APP_TIMES = "click_manage_app_times";
    public static final String KEY_USER_FIRST_TIME = "userFirstTime";
    public static final String KEY_CLICK_MANAGE_APP_TIME = "click_manage_app_time";

    public static final String KEY_SYSTEM_CACHE_SIZE = "SystemCacheSize";
    public static final String KEY_SYSTEM_CACHE_SIZE_TIME = "SystemCacheSizeTime";
    public static final String KEY_BOOST_TIMES = "boostTimes";
    public static final String KEY_RELEASE_SPACE_SIZE = "releaseSpaceSize";
    public static final String KEY_RELEASE_LARGE_FILE_SIZE = "releaseLargeFileSize";

    public static final String KEY_RECORD_RANK_TIME = "recordRankTime";
    public static final String KEY_RECORD_RANK_NUM = "recordRankNum";
    public static final String KEY_CUMULATIVE_PROGRESS = "cumulativeProgress";

    public static final String KEY_REPAIR_PROGRESS = "repairProgress";
    public static final String KEY_NOTIFY_REPAIR_TIME = "notifyRepairTime";

    public static final String KEY_NOTIFY_DEEP_PROGRESS = "notifyDeepProgress";
    public static final String KEY_NOTIFY_DEEP_TIME = "notifyDeepTime";

    public static final String KEY_NOTIFY_RECENT_PROGRESS = "notifyRecentProgress";
    public static final String KEY_NOTIFY_RECENT_TIME = "notifyRecentTime";

    public static final String KEY_NOTIFY_MORE_INDEX = "notifyMoreIndex";
    public static final String KEY_NOTIFY_LARGE_INDEX = "notifyLargeIndex";
    public static final String KEY_NOTIFY_ON_SCREEN_TIME = "notifyOnScreenTime";
    public static final String KEY_NOTIFY_LIGHT_SCREEN = "notifyLightScreen";
    public static final long DEFAULT_TIME = 0;
    public static final String KEY_NOTIFY_ON_BACK = "notifyOnBack";
    public static final String KEY_NOTIFY_TIMED_TIME = "notifyTimedTime";
    public static final String KEY_NOTIFY_PERIODIC_TIME = "notifyPeriodicTime";
    public static final long DEFAULT_SIZE = 0;

    public static final String KEY_IS_REFERRER = "isReferrer";
    public static final String KEY_IS_LOGIN = "isLogin";
    public static final String KEY_ORGANIC = "organic";
    public static final String KEY_RECOVER_FILES = "RecoverFiles";
    public static final String KEY_REFERRER_CONFIG = "referrer_config";
    public static final String KEY_RECOVER_APP = "RecoverAPP";
    public static final String KEY_SIM_ISO = "sim_iso";
    public static final int KILOBYTE = 1024;

    // AD
    public static final String KEY_AD_REMOTE_DATA = "AD_REMOTE_DATA";

    // 扫描的文件类型
    public static final String KEY_PHOTO_TYPE = "photoType";
    public static final String KEY_VIDEO_TYPE = "videoType";
    public static final String KEY_AUDIO_TYPE = "audioType";
    public static final String KEY_DOCUMENT_TYPE = "documentType";
    public static final String KEY_ALL_TYPE = "allType";
    public static final String KEY_APP_TYPE = "appType";
    public static final String KEY_NOTIFY_TYPE = "notifyType";
    public static final String KEY_BIG_FILE = "bigFile";
    public static final String KEY_JUNK_TYPE = "junkType";

    public static final String KEY_FIRST_OPEN = "firstOpen";

    public static final String KEY_BIN_AD_SWITCH = "binAdSwitch";

    public static final String KEY_CLICK_MARK = "clickMark";

    public static final String appName = PathUtils.getExternalStoragePath();

    public static boolean adShowFlag = false;
    public static boolean adClickFlag = false;
    public static volatile RecoverPrefs instance;
    public String country;
    public String adCountry;
    public String storeUrl = "https://play.google.com/store/apps/details?id=com.game.recycle.bin.restore.data";

    /**
     * Double-checked locking; it relies on the field being volatile so no thread sees a half-built
     * instance. Every getter and setter here goes through this one object.
     */
    public static RecoverPrefs getInstance() {
        if (instance == null) {
            synchronized (RecoverPrefs.class) {
                if (instance == null) instance = new RecoverPrefs();
            }
        }
        return instance;
    }

    //manage app click times，不在同一天则重置
    public int getClickManageAppTimes() {
        // Reset happens on read. If the last click was not today, including the never-set default
        // of 0, the count is zeroed first, so callers always see today's count.
        if (!TimeUtils.isToday(getClickManageAppTime())) {
            setClickManageAppTimes(0);
        }
        return PrefsHelper.get(KEY_CLICK_MANAGE_APP_TIMES, 0);
    }

    public void setClickManageAppTimes(int clickManageAppTimes) {
        PrefsHelper.put(KEY_CLICK_MANAGE_APP_TIMES, clickManageAppTimes);
    }

    public long getUserFirstTime() {
        return PrefsHelper.get(KEY_USER_FIRST_TIME, 0L);
    }

    public void setUserFirstTime(long userFirstTime) {
        PrefsHelper.put(KEY_USER_FIRST_TIME, userFirstTime);
    }

    // 上一次点击ManageAPP 的时间
    public void setClickManageAppTime(long currentTimeMillis) {
        PrefsHelper.put(KEY_CLICK_MANAGE_APP_TIME, currentTimeMillis);
    }

    public long getClickManageAppTime() {
        return PrefsHelper.get(KEY_CLICK_MANAGE_APP_TIME, 0L);
    }

    public int getRecordRankNum() {
        // With nothing stored this starts at 85, not 0.
        return PrefsHelper.get(KEY_RECORD_RANK_NUM, 85);
    }

    public void setRecordRankNum(int recordRankNum) {
        PrefsHelper.put(KEY_RECORD_RANK_NUM, recordRankNum);
    }

    public void addRecordRankNum(int recordRankNum) {
        // The sum is capped at 97 but has no lower bound, so a negative argument can take it below
        // the default. Example: stored 95 plus 5 gives 97, not 100.
        int temp = getRecordRankNum() + recordRankNum;
        temp = (temp > 97) ? 97 : temp;
        setRecordRankNum(temp);
    }

    public long getRecordRankTime() {
        return PrefsHelper.get(KEY_RECORD_RANK_TIME, 0L);
    }

    public void setRecordRankTime(long time) {
        PrefsHelper.put(KEY_RECORD_RANK_TIME, time);
    }

    // 记录进度
    public int getCumulativeProgress() {
        return PrefsHelper.get(KEY_CUMULATIVE_PROGRESS, 0);
    }

    public void setCumulativeProgress(int cumulativeProgress) {
        PrefsHelper.put(KEY_CUMULATIVE_PROGRESS, cumulativeProgress);
    }


    // 保存累计的 scanSizeTotal
    public void saveScanSize() {
        // This overwrites the stored value with the in-memory total. It does not add to it, so a
        // fresh process that saves before adding anything writes 0.
        PrefsHelper.put(KEY_SCAN_SIZE, scanSizeTotal);
    }

    public long getScanSize() {
        return PrefsHelper.get(KEY_SCAN_SIZE, DEFAULT_SIZE);
    }


    // 记录scanSize 的变量
    public static long scanSizeTotal = 0;

    /**
     * This only adds to the static total. Nothing is persisted until saveScanSize.
     */
    public void addScanSize(long scanSize) {
        scanSizeTotal += scanSize;
    }


    public int getRepairProgress() {
        // The default is a new random value on every call, so while the key is unset two reads can
        // return different numbers in 0..10.
        return PrefsHelper.get(KEY_REPAIR_PROGRESS, randomProgress());
    }

    public void setRepairProgress(int repairProgress) {
        // A 0 is swapped for a random 0..10, and that random value can itself be 0. Any other
        // value, including a negative one, is stored as given.
        int percentage = repairProgress == 0 ? randomProgress() : repairProgress;
        PrefsHelper.put(KEY_REPAIR_PROGRESS, percentage);
    }

    public long getNotifyRepairTime() {
        long repairTime = PrefsHelper.get(KEY_NOTIFY_REPAIR_TIME, DEFAULT_TIME);
        // An unset time (0) is reported as the current time, so "never set" reads the same as
        // "just now". The Deep and Recent getters below behave the same way.
        if (repairTime == 0) {
            return System.currentTimeMillis();
        }
        return repairTime;
    }

    public void setNotifyRepairTime(long notifyRepairTime) {
        PrefsHelper.put(KEY_NOTIFY_REPAIR_TIME, notifyRepairTime);
    }


    public int getNotifyDeepProgress() {
        return PrefsHelper.get(KEY_NOTIFY_DEEP_PROGRESS, randomProgress());
    }

    public void setNotifyDeepProgress(int notifyDeepProgress) {
        // Same 0-to-random substitution as setRepairProgress.
        int percentage = notifyDeepProgress == 0 ? randomProgress() : notifyDeepProgress;
        PrefsHelper.put(KEY_NOTIFY_DEEP_PROGRESS, percentage);
    }

    public long getNotifyDeepTime() {
        long deepTime = PrefsHelper.get(KEY_NOTIFY_DEEP_TIME, DEFAULT_TIME);
        if (deepTime == 0) {
            return System.currentTimeMillis();
        }
        return deepTime;
    }

    public void setNotifyDeepTime(long notifyDeepTime) {
        PrefsHelper.put(KEY_NOTIFY_DEEP_TIME, notifyDeepTime);
    }


    // ----------------------------- Recent -----------------------------
    public int getNotifyRecentProgress() {
        return PrefsHelper.get(KEY_NOTIFY_RECENT_PROGRESS, randomProgress());
    }

    public void setNotifyRecentProgress(int notifyRecentProgress) {
        // Same 0-to-random substitution as setRepairProgress.
        int percentage = notifyRecentProgress == 0 ? randomProgress() : notifyRecentProgress;
        PrefsHelper.put(KEY_NOTIFY_RECENT_PROGRESS, percentage);
    }

    public long getNotifyRecentTime() {
        long recentTime = PrefsHelper.get(KEY_NOTIFY_RECENT_TIME, DEFAULT_TIME);
        // Unset (0) is reported as now, as in getNotifyRepairTime.
        if (recentTime == 0) {
            return System.currentTimeMillis();
        }
        return recentTime;
    }

    public void setNotifyRecentTime(long notifyRecentTime) {
        PrefsHelper.put(KEY_NOTIFY_RECENT_TIME, notifyRecentTime);
    }

    // ----------------------------- Recent -----------------------------


    public void setFirstRating(boolean isFirstRating) {
        PrefsHelper.put(KEY_FIRST_RATING, isFirstRating);
    }

    public boolean isFirstRating() {
        return PrefsHelper.get(KEY_FIRST_RATING, false);
    }


    public void setGuideCount(int guideCount) {
        PrefsHelper.put(KEY_GUIDE_COUNT, guideCount);
    }

    public int getGuideCount() {
        return PrefsHelper.get(KEY_GUIDE_COUNT, 0);
    }

    public boolean isUpload() {
        return PrefsHelper.get(KEY_IS_UPLOAD, false);
    }

    public void setUpload(boolean isUpload) {
        PrefsHelper.put(KEY_IS_UPLOAD, isUpload);
    }

    public boolean isSettingNotify() {
        // Notifications count as enabled until the user turns them off.
        return PrefsHelper.get(KEY_IS_SETTING_NOTIFY, true);
    }

    public void setSettingNotify(boolean isSettingNotify) {
        PrefsHelper.put(KEY_IS_SETTING_NOTIFY, isSettingNotify);
    }

    public int getClickBoostTimes() {
        return PrefsHelper.get(KEY_CLICK_BOOST_TIMES, 0);
    }

    public void setClickBoostTimes(int clickBoostTimes) {
        PrefsHelper.put(KEY_CLICK_BOOST_TIMES, clickBoostTimes);
    }

    public long getSystemCacheSize() {
        return PrefsHelper.get(KEY_SYSTEM_CACHE_SIZE, 0L);
    }

    public void setSystemCacheSize(long systemCacheSize) {
        PrefsHelper.put(KEY_SYSTEM_CACHE_SIZE, systemCacheSize);
    }

    public long getSystemCacheSizeTime() {
        return PrefsHelper.get(KEY_SYSTEM_CACHE_SIZE_TIME, 0L);
    }

    public void setSystemCacheSizeTime(long systemCacheSizeTime) {
        PrefsHelper.put(KEY_SYSTEM_CACHE_SIZE_TIME, systemCacheSizeTime);
    }


    // Boost Times
    public int getBoostTimes() {
        return PrefsHelper.get(KEY_BOOST_TIMES, 0);
    }

    public void setBoostTimes(int boostTimes) {
        PrefsHelper.put(KEY_BOOST_TIMES, boostTimes);
    }

    public void increaseBoostTimes() {
        // Read-modify-write, so two concurrent calls can both store the same count.
        setBoostTimes(getBoostTimes() + 1);
    }

    // release SpaceSize
    public long getReleaseSpaceSize() {
        return PrefsHelper.get(KEY_RELEASE_SPACE_SIZE, 0L);
    }

    public void setReleaseSpaceSize(long releaseSpaceSize) {
        PrefsHelper.put(KEY_RELEASE_SPACE_SIZE, releaseSpaceSize);
    }

    public void addReleaseSpaceSize(long releaseSpaceSize) {
        // Read-modify-write with no locking, so concurrent calls can lose an addition.
        setReleaseSpaceSize(getReleaseSpaceSize() + releaseSpaceSize);
    }

    // release Large Files
    public long getReleaseLargeFileSize() {
        return PrefsHelper.get(KEY_RELEASE_LARGE_FILE_SIZE, 0L);
    }

    public void setReleaseLargeFileSize(long releaseLargeFileSize) {
        PrefsHelper.put(KEY_RELEASE_LARGE_FILE_SIZE, releaseLargeFileSize);
    }

    public void addReleaseLargeFileSize(long releaseLargeFileSize) {
        // Read-modify-write with no locking, as in addReleaseSpaceSize.
        setReleaseLargeFileSize(getReleaseLargeFileSize() + releaseLargeFileSize);
    }

    // notify about
    public int getNotifyMoreIndex() {
        // The raw value is stored unbounded and wrapped on read, so the result cycles 0,1,2.
        // Example: stored 7 gives 1.
        return PrefsHelper.get(KEY_NOTIFY_MORE_INDEX, 0) % 3;
    }

    public void setNotifyMoreIndex(int notifyMoreIndex) {
        PrefsHelper.put(KEY_NOTIFY_MORE_INDEX, notifyMoreIndex);
    }

    public int getNotifyLargeIndex() {
        // Wrapped on read to 0 or 1. Example: stored 5 gives 1.
        return PrefsHelper.get(KEY_NOTIFY_LARGE_INDEX, 0) % 2;
    }

    public void setNotifyLargeIndex(int notifyLargeIndex) {
        PrefsHelper.put(KEY_NOTIFY_LARGE_INDEX, notifyLargeIndex);
    }

    public long getNotifyOnScreenTime() {
        return PrefsHelper.get(KEY_NOTIFY_ON_SCREEN_TIME, DEFAULT_TIME);
    }

    public void setNotifyOnScreenTime(long notifyOnScreenTime) {
        PrefsHelper.put(KEY_NOTIFY_ON_SCREEN_TIME, notifyOnScreenTime);
    }

    public long getNotifyLightScreen() {
        return PrefsHelper.get(KEY_NOTIFY_LIGHT_SCREEN, DEFAULT_TIME);
    }

    public void setNotifyLightScreen(long notifyLightScreen) {
        PrefsHelper.put(KEY_NOTIFY_LIGHT_SCREEN, notifyLightScreen);
    }

    // 进入后台的时间
    public long getNotifyOnBack() {
        return PrefsHelper.get(KEY_NOTIFY_ON_BACK, DEFAULT_TIME);
    }

    public void setNotifyOnBack(long notifyOnBack) {
        PrefsHelper.put(KEY_NOTIFY_ON_BACK, notifyOnBack);
    }

    // 上次定时通知的时间
    public long getTimedNotifyTime() {
        return PrefsHelper.get(KEY_NOTIFY_TIMED_TIME, DEFAULT_TIME);
    }

    public void setTimedNotifyTime(long timedNotifyTime) {
        PrefsHelper.put(KEY_NOTIFY_TIMED_TIME, timedNotifyTime);
    }

    // 上次周期通知的时间
    public long getPeriodicNotifyTime() {
        return PrefsHelper.get(KEY_NOTIFY_PERIODIC_TIME, DEFAULT_TIME);
    }

    public void setPeriodicNotifyTime(long periodicNotifyTime) {
        PrefsHelper.put(KEY_NOTIFY_PERIODIC_TIME, periodicNotifyTime);
    }

    public boolean isReferrer() {
        return PrefsHelper.get(KEY_IS_REFERRER, false);
    }

    public void setReferrer(boolean isReferrer) {
        PrefsHelper.put(KEY_IS_REFERRER, isReferrer);
    }

    public boolean isOrganic() {
        // Users are treated as organic until set otherwise.
        return PrefsHelper.get(KEY_ORGANIC, true);
    }

    public void setOrganic(boolean organic) {
        PrefsHelper.put(KEY_ORGANIC, organic);
    }

    public String getReferrerConfig() {
        return PrefsHelper.get(KEY_REFERRER_CONFIG, "");
    }

    public void setReferrerConfig(String referrerConfig) {
        PrefsHelper.put(KEY_REFERRER_CONFIG, referrerConfig);
    }

    public String getSimIso() {
        return PrefsHelper.get(KEY_SIM_ISO, "");
    }

    public boolean checkSubscription(Context context, boolean ENABLE_SUBS) {
        // Unlike isSubscribed, this check leaves out BillingConfig.isTestSubs(), so a test
        // subscription alone still counts as not subscribed here and can open the subscription
        // screen.
        boolean isSubs = BillingConfig.isAnnualEnabled() || BillingConfig.isFreeEnabled() || BillingConfig.isMonthlyEnabled();
        // The screen is only started when nothing is active and the caller asks for the prompt.
        // The result is returned either way.
        if (!isSubs && ENABLE_SUBS) {
            FirstSubsActivity.start(context, false);
        }
        return isSubs;
    }

    public boolean isSubscribedOrPrompt(Context context) {
        return checkSubscription(context, true);
    }

    public boolean isSubscribed() {
        // This includes the test-subscription flag, so it can be true while checkSubscription
        // returns false.
        return BillingConfig.isAnnualEnabled() || BillingConfig.isFreeEnabled() || BillingConfig.isMonthlyEnabled() || BillingConfig.isTestSubs();
    }

    public long getPhotoScanBackInsert() {
        return PrefsHelper.get(KEY_PHOTO_SCAN_BACK_INSERT, 0L);
    }

    public void setPhotoScanBackInsert(long time) {
        PrefsHelper.put(KEY_PHOTO_SCAN_BACK_INSERT, time);
    }

    public long getLastScanLargeSize() {
        return PrefsHelper.get(KEY_LAST_SCAN_LARGE_SIZE, 0L);
    }

    public void setLastScanLargeSize(long size) {
        PrefsHelper.put(KEY_LAST_SCAN_LARGE_SIZE, size);
    }

    /**
     * This reads the same key and default as isFirstOpen, so the two are interchangeable. An unset
     * key reads as true.
     */
    public boolean isFirstOpenChecked() {
        return PrefsHelper.get(KEY_FIRST_OPEN, true);
    }

    /**
     * This writes the same key as setFirstOpen.
     */
    public void setFirstOpenFlag(boolean value) {
        PrefsHelper.put(KEY_FIRST_OPEN, value);
    }

    public void setFirstOpen(boolean value) {
        PrefsHelper.put(KEY_FIRST_OPEN, value);
    }

    public boolean isFirstOpen() {
        return PrefsHelper.get(KEY_FIRST_OPEN, true);
    }

    public void setCountry(String value) {
        // Kept only in this in-memory field and never written to prefs, so it is null after a
        // process restart until set again. The same applies to adCountry and adShieldList.
        country = value;
    }

    public String getCountry() {
        return country;
    }

    public static String memoryTimeKey = "memoryTime";
    public static String currentMemoryKey = "currentMemory";
    public static String currentCacheSizeKey = "currentCacheSize";

    public void setMemoryTime(long value) {
        PrefsHelper.put(memoryTimeKey, value);
    }

    public long getMemoryTime() {
        return PrefsHelper.get(memoryTimeKey, 0L);
    }

    public void setCurrentMemory(long value) {
        PrefsHelper.put(currentMemoryKey, value);
    }

    public long getCurrentMemory() {
        return PrefsHelper.get(currentMemoryKey, 0L);
    }

    public void setCurrentCacheSize(long value) {
        PrefsHelper.put(currentCacheSizeKey, value);
    }

    public long getCurrentCacheSize() {
        return PrefsHelper.get(currentCacheSizeKey, 0L);
    }

    public static String adClickCountKey = "adClickCount";
    public static String adClickTimeKey = "adClickTime";

    public static String adsValueKey = "adsValue";
    public static String adsValue002Key = "adsValue002";
    public static String adsValue003Key = "adsValue003";
    public static String adsValue004Key = "adsValue004";
    public static String adsValue005Key = "adsValue005";
    public static String adDayLtvKey = "adDayLtv";
    public static String adDayLtvTimeKey = "adDayLtvTime";
    public static String lastNotifyShowTimeKey = "lastNotifyShowTime";
    public static String lastNotifyFunctionTimeKey = "lastNotifyFunctionTime"; //上次发Function通知时间
    public static String lastNotifyStorageSizeKey = "lastNotifyStorageSize";
    public static String currentNotifyStorageSizeKey = "currentNotifyStorageSize";
    public static String lastNotifyStorageTimeKey = "lastNotifyStorageTime"; //上次发Storage通知时间
    public static String notifyStorageIndexKey = "notifyStorageIndex";
    public static String lastNotifyImageCountKey = "lastNotifyImageCount";
    public static String currentNotifyImageCountKey = "currentNotifyImageCount";
    public static String lastNotifyImageTimeKey = "lastNotifyImageTime"; //上次发Image通知时间
    public static String lastNotifyLockTimeKey = "lastNotifyLockTime"; //上次Notify Lock通知发出的时间
    public static String lastNotifyNewsTimeKey = "lastNotifyNewsTime"; //上次发News通知的时间
    public static String isShowNewsNotifyKey = "isShowNewsNotify"; //是否允许News Notify
    public static String notifyFunctionIndexKey = "notifyFunctionIndex";
    public static String notifyCenterIndexKey = "notifyCenterIndex";
    public static String notifyCleanSizeKey = "notifyCleanSize";
    public static String notifyRequestCodeKey = "notifyRequestCode";
    public static String notifyLockIndexKey = "notifyLockIndex";

    public void setAdsValue(long value) {
        PrefsHelper.put(adsValueKey, value);
    }

    public void setAdsValue002(long value) {
        PrefsHelper.put(adsValue002Key, value);
    }

    public void setAdsValue003(long value) {
        PrefsHelper.put(adsValue003Key, value);
    }

    public void setAdsValue004(long value) {
        PrefsHelper.put(adsValue004Key, value);
    }

    public void setAdsValue005(long value) {
        PrefsHelper.put(adsValue005Key, value);
    }

    public long getAdsValue() {
        return PrefsHelper.get(adsValueKey, 0L);
    }

    public long getAdsValue002() {
        return PrefsHelper.get(adsValue002Key, 0L);
    }

    public long getAdsValue003() {
        return PrefsHelper.get(adsValue003Key, 0L);
    }

    public long getAdsValue004() {
        return PrefsHelper.get(adsValue004Key, 0L);
    }

    public long getAdsValue005() {
        return PrefsHelper.get(adsValue005Key, 0L);
    }


    public long getLastNotifyShowTime() {
        return PrefsHelper.get(lastNotifyShowTimeKey, 0L);
    }

    public void setLastNotifyShowTime(long value) {
        PrefsHelper.put(lastNotifyShowTimeKey, value);
    }

    public long getLastNotifyFunctionTime() {
        return PrefsHelper.get(lastNotifyFunctionTimeKey, 0L);
    }

    public void setLastNotifyFunctionTime(long value) {
        PrefsHelper.put(lastNotifyFunctionTimeKey, value);
    }

    public long getLastNotifyStorageSize() {
        return PrefsHelper.get(lastNotifyStorageSizeKey, 0L);
    }

    public void setLastNotifyStorageSize(long value) {
        PrefsHelper.put(lastNotifyStorageSizeKey, value);
    }

    public long getCurrentNotifyStorageSize() {
        return PrefsHelper.get(currentNotifyStorageSizeKey, 0L);
    }

    public void setCurrentNotifyStorageSize(long value) {
        PrefsHelper.put(currentNotifyStorageSizeKey, value);
    }

    public long getLastNotifyStorageTime() {
        return PrefsHelper.get(lastNotifyStorageTimeKey, 0L);
    }

    public void setLastNotifyStorageTime(long value) {
        PrefsHelper.put(lastNotifyStorageTimeKey, value);
    }

    public String getNotifyStorageIndex() {
        // "#" is the value returned before anything has been stored.
        return PrefsHelper.get(notifyStorageIndexKey, "#");
    }

    public void setNotifyStorageIndex(String value) {
        PrefsHelper.put(notifyStorageIndexKey, value);
    }

    public long getLastNotifyImageTime() {
        return PrefsHelper.get(lastNotifyImageTimeKey, 0L);
    }

    public void setLastNotifyImageTime(long value) {
        PrefsHelper.put(lastNotifyImageTimeKey, value);
    }

    public long getLastNotifyLockTime() {
        return PrefsHelper.get(lastNotifyLockTimeKey, 0L);
    }

    public void setLastNotifyLockTime(long value) {
        PrefsHelper.put(lastNotifyLockTimeKey, value);
    }

    public long getLastNotifyNewsTime() {
        return PrefsHelper.get(lastNotifyNewsTimeKey, 0L);
    }

    public void setLastNotifyNewsTime(long value) {
        PrefsHelper.put(lastNotifyNewsTimeKey, value);
    }

    public boolean isShowNewsNotify() {
        // News notifications are allowed by default.
        return PrefsHelper.get(isShowNewsNotifyKey, true);
    }

    public void setShowNewsNotify(boolean value) {
        PrefsHelper.put(isShowNewsNotifyKey, value);
    }

    public int getNotifyCenterIndex() {
        return PrefsHelper.get(notifyCenterIndexKey, 0);
    }

    public void setNotifyCenterIndex(int value) {
        // Wrapped on write, so the stored value stays in 0..3 for non-negative input. Example: 5
        // stores 1.
        PrefsHelper.put(notifyCenterIndexKey, value % 4);
    }

    public int getNotifyFunctionIndex() {
        return PrefsHelper.get(notifyFunctionIndexKey, 0);
    }

    public void setNotifyFunctionIndex(int value) {
        // Wrapped on write to 0..3 for non-negative input, as with setNotifyCenterIndex.
        PrefsHelper.put(notifyFunctionIndexKey, value % 4);
    }

    public int getLastNotifyImageCount() {
        // A default of -1 separates "never recorded" from a real count of 0.
        return PrefsHelper.get(lastNotifyImageCountKey, -1);
    }

    public void setLastNotifyImageCount(int value) {
        PrefsHelper.put(lastNotifyImageCountKey, value);
    }

    public int getCurrentNotifyImageCount() {
        return PrefsHelper.get(currentNotifyImageCountKey, 0);
    }

    public void setCurrentNotifyImageCount(int value) {
        PrefsHelper.put(currentNotifyImageCountKey, value);
    }

    public int getNotifyLockIndex() {
        // Unlike the other indices, this one starts at 1 when unset.
        return PrefsHelper.get(notifyLockIndexKey, 1);
    }

    public void setNotifyLockIndex(int value) {
        // Wrapped on write to 0..3 for non-negative input.
        PrefsHelper.put(notifyLockIndexKey, value % 4);
    }


    public List<AdShieldingCountry.dataShield> adShieldList;

    public void setAdShieldList(List<AdShieldingCountry.dataShield> value) {
        adShieldList = value;
    }

    public List<AdShieldingCountry.dataShield> getAdShieldList() {
        return adShieldList;
    }

    public void setAdCountry(String value) {
        adCountry = value;
    }

    public String getAdCountry() {
        return adCountry;
    }

    public void setAdRemoteData(String value) {
        PrefsHelper.put(KEY_AD_REMOTE_DATA, value);
    }

    // 存储的是 Base64 编码的 JSON，默认使用内置配置
    public RemoteAdBean getAdRemoteData() {
        // Stored data is Base64 text. The long literal is the built-in fallback used when nothing
        // has been saved under this key.
        String remote = PrefsHelper.get(KEY_AD_REMOTE_DATA, "ewogICJjYWNoZV90aW1lIjogMzYwMCwKICAiY2xpY2tfbGltaXQiOiA1LAogICJzcGxhc2hfb3BlbiI6IFsKICAgIHsKICAgICAgImlkIjogImNhLWFwcC1wdWItNDMxMDgyNzkwOTk1MDU4My8yOTc0OTEyMDcyIiwKICAgICAgInByaW9yaXR5IjogMSwKICAgICAgIm5hbWUiOiAic3BsYXNoX29wZW4iLAogICAgICAidHlwZSI6ICJvcGVuX2FkIgogICAgfQogIF0sCiAgImFsbF9pbnNlcnQiOiBbCiAgICB7CiAgICAgICJpZCI6ICJjYS1hcHAtcHViLTQzMTA4Mjc5MDk5NTA1ODMvMzU4NjA4ODQ5NiIsCiAgICAgICJwcmlvcml0eSI6IDEsCiAgICAgICJuYW1lIjogImFsbF9pbnNlcnQiLAogICAgICAidHlwZSI6ICJpbnNlcnRfYWQiCiAgICB9CiAgXSwKICAiYWxsX25hdGl2ZSI6IFsKICAgIHsKICAgICAgImlkIjogImNhLWFwcC1wdWItNDMxMDgyNzkwOTk1MDU4My80ODk5MTcwMTY3IiwKICAgICAgInByaW9yaXR5IjogMSwKICAgICAgIm5hbWUiOiAiYWxsX25hdGl2ZSIsCiAgICAgICJ0eXBlIjogIm5hdGl2ZV9hZCIKICAgIH0KICBdLAogICJyZWNvdmVyX3Jld2FyZCI6IFsKICAgIHsKICAgICAgImlkIjogImNhLWFwcC1wdWItNDMxMDgyNzkwOTk1MDU4My8yOTcxMDQyNjQyIiwKICAgICAgInByaW9yaXR5IjogMSwKICAgICAgIm5hbWUiOiAicmVjb3Zlcl9yZXdhcmQiLAogICAgICAidHlwZSI6ICJyZXdhcmRfYWQiCiAgICB9CiAgXSwKICAiYmluX3Jld2FyZF9pbnNlcnQiOiBbCiAgICB7CiAgICAgICJpZCI6ICJjYS1hcHAtcHViLTQzMTA4Mjc5MDk5NTA1ODMvOTM0NDg3OTMwMCIsCiAgICAgICJwcmlvcml0eSI6IDEsCiAgICAgICJuYW1lIjogImJpbl9yZXdhcmRfaW5zZXJ0IiwKICAgICAgInR5cGUiOiAicmV3YXJkX2luc2VydF9hZCIKICAgIH0KICBdCn0=");

        // This null is only reached when an empty string has been stored explicitly, because the
        // default itself is non-empty.
        if (remote == null || remote.isEmpty()) {
            return null;
        }
        // Base64.decode throws IllegalArgumentException on malformed input, so a bad saved value
        // fails here rather than returning null.
        String jsonData = new String(Base64.decode(remote.getBytes(), Base64.DEFAULT));
        return GsonUtils.fromJson(jsonData, RemoteAdBean.class);
    }

    @SuppressLint("ServiceCast")
    public void saveSimIso(Context context) {
        TelephonyManager teleMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The ISO code is lower-cased before storing, so readers of getSimIso always compare
        // against lower case.
        String iso = teleMgr.getSimCountryIso().toLowerCase();
        PrefsHelper.put(KEY_SIM_ISO, iso);
    }

    public long getMainSize() {
        return PrefsHelper.get(mainSizeKey, 0L);
    }

    public void setMainSize(long value) {
        PrefsHelper.put(mainSizeKey, value);
    }


    public static String mainSizeKey = "mainSize";

    /**
     * Random.nextInt(11) is exclusive at the top, so results fall in 0..10 inclusive. A new Random
     * is made on each call.
     */
    public final int randomProgress() {
        int randomMax = 11;
        Random random = new Random();
        return random.nextInt(randomMax);
    }

    public void setNotifyRequestCode(int code) {
        // Only the value mod 1000 is stored. Example: 2345 stores 345.
        PrefsHelper.put(notifyRequestCodeKey, code % 1000);
    }

    public int getNotifyRequestCode() {
        int rawCode = PrefsHelper.get(notifyRequestCodeKey, 0);
        // The stored value is offset by 1000. Example: stored 345 returns 1345, and unset returns
        // 1000, so non-negative codes fall in 1000..1999.
        return 1000 + rawCode;
    }

    public void setNotifyCleanSize(long size) {
        PrefsHelper.put(notifyCleanSizeKey, size);
    }

    public long getNotifyCleanSize() {
        return PrefsHelper.get(notifyCleanSizeKey, 0L);
    }

}
