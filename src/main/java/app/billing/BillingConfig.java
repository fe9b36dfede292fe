/*
 * Stores and reads billing switches, price texts, price amounts, currency codes and exchange rates
 * through PrefsHelper, mostly via static methods. Several keys are built by appending a suffix
 * such as "long", "currency" or "rate" to a caller's value, so the matching setter and getter must
 * be given the same base string. Every getter with a default returns it when nothing is stored
 * under its key. getLongValue and getStringValue take no default.
 */
package app.billing;

import android.content.Context;

import prefs.PrefsHelper;

public class BillingConfig {
    public static final String PREFS_NAME = "billing_config";

    /**
     * The single shared instance, created on the first getInstance call.
     */
    public static BillingConfig instance;
    /**
     * Keeps the application context rather than the caller's, so the static instance does not hold
     * onto an Activity.
     */
    public final Context appContext;
    public static final String TEST_SUBS_KEY = "testSubs";

    public static final String FREE_SUBS_TIME_KEY = "FreeSubsTime";
    public static final String MONTHLY_KEY = "recover_file_monthly_key";
    public static final String ANNUAL_KEY = "recover_file_annual_key";
    public static final String PRICE_KEY = "recover_file_price_key";
    public static final String FREE_KEY = "recover_file_free_key";
    public static final String INAPP_PRICE_KEY = "INAPP_PRICE";
    public static final String FREE_PRICE_KEY = "SUBS_FREE_PRICE";
    public static final String ANNUAL_PRICE_KEY = "SUBS_ANNUAL_PRICE";


    public BillingConfig(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Once an instance exists, later calls return it unchanged, so the context argument only
     * matters on the first call.
     */
    public static BillingConfig getInstance(Context c) {
        if(null==instance)
        {
            instance=new BillingConfig(c);
        }

        return instance;
    }




    ////////////////////////////////////////////开关读取////////////////////////////////////
    //三组开关共用同一个存储键，各自缓存最近写入的值作为默认值
    public static boolean isPriceEnabledA() {
        // The fallback is lastPriceFlagA, which only setPriceKeyAndCacheL updates.
        return PrefsHelper.get(PRICE_KEY, lastPriceFlagA);
    }

    public static boolean isPriceEnabledB() {
        // The fallback is lastPriceFlagB, which only setPriceKeyAndCacheM updates.
        return PrefsHelper.get(PRICE_KEY, lastPriceFlagB);
    }

    public static boolean isPriceEnabledK() {
        // The fallback is lastPriceFlag, which only setPriceKeyAndCacheK updates.
        return PrefsHelper.get(PRICE_KEY, lastPriceFlag);
    }


    /**
     * Any of these three setters changes what all three getters read when PRICE_KEY is stored.
     * Only the matching cache field changes.
     */
    public static void setPriceKeyAndCacheK(boolean flag){
        PrefsHelper.put(PRICE_KEY,flag);
        lastPriceFlag=flag;
    }
    public static void setPriceKeyAndCacheL(boolean flag){
        PrefsHelper.put(PRICE_KEY,flag);
        lastPriceFlagA=flag;
    }
    public static void setPriceKeyAndCacheM(boolean flag){
        PrefsHelper.put(PRICE_KEY,flag);
        lastPriceFlagB=flag;
    }
    /**
     * All caches start false, so before any setter runs, the three getters read false when
     * PRICE_KEY is absent.
     */
    public static boolean lastPriceFlag=false;//默认
    public static boolean lastPriceFlagA=false;//默认
    public static boolean lastPriceFlagB=false;//默认

    /**
     * Each switch reads false until its setter stores a value.
     */
    public static boolean isFreeEnabled() { return PrefsHelper.get(FREE_KEY, false); }

    public static boolean isAnnualEnabled() {
        return PrefsHelper.get(ANNUAL_KEY, false);
    }

    public static boolean isMonthlyEnabled() {
        return PrefsHelper.get(MONTHLY_KEY, false);
    }

    public static void setTestSubs(boolean flag){
        PrefsHelper.put(TEST_SUBS_KEY,flag);
    }

    public static boolean isTestSubs() {
        return PrefsHelper.get(TEST_SUBS_KEY, false);
    }
    public static void setAnnualKey(boolean flag) {
        PrefsHelper.put(ANNUAL_KEY,flag);
    }
    public static void setMonthlyKey(boolean flag) {
        PrefsHelper.put(MONTHLY_KEY,flag);
    }
    public static void setFreeKey(boolean flag) { PrefsHelper.put(FREE_KEY,flag); }




    ///修改价格的存储和读取
    public static double getRate(String currencyCode) {
        // The key is the currency code plus "rate", for example "EUR" becomes "EURrate". It
        // returns 1.0 when no rate is stored.
        return PrefsHelper.get(currencyCode+"rate", 1.0);
    }



    public static boolean hasAnySubscription() {
        // True if the annual, monthly, free or test switch is set. The price switches are not
        // consulted.
        return isAnnualEnabled()|| isMonthlyEnabled()||isFreeEnabled()||isTestSubs();
    }

    //////////////////////////////////////////价格文本//////////////////////////////////
    public static String getPhotoPrice() {
        return PrefsHelper.get("recover_photo_price", "$5.99");
    }
    public static String getAnnualPrice() {
        return PrefsHelper.get("recover_files_annual", "$19.9");
    }
    public static String getMonthlyPrice() {
        return PrefsHelper.get("ecover_files_monthly", "$19.9");
    }
    public static String getTrialPrice() {
        return PrefsHelper.get("recover_files_trial", "$7.99");
    }

    //////////////////////////////////////////价格数值//////////////////////////////
    public static long getPhotoPriceLong() {
        // Each key here is a text key plus "long", which is what setLongValue writes. For example,
        // setLongValue("recover_photo_price", v) is read back by this getter.
        return PrefsHelper.get("recover_photo_pricelong", 199900000L);
    }
    public static long getAnnualPriceLong() {
        return PrefsHelper.get("recover_files_annuallong", 599000000L);
    }
    public static long getMonthlyPriceLong() {
        return PrefsHelper.get("ecover_files_monthlylong", 199000000L);
    }
    public static long getTrialPriceLong() {
        return PrefsHelper.get("recover_files_triallong", 79900000L);
    }

    //设置所有货币代码
    public static String getCurrency(String productId) {
        // The key is the product id plus "currency", for example "p1" becomes "p1currency". It
        // returns "USD" when nothing is stored. setCurrency writes the same key but needs an
        // instance.
        return PrefsHelper.get(productId+"currency", "USD");
    }
    public  void setCurrency(String productId,String currencyCode) {
        PrefsHelper.put(productId+"currency",currencyCode);
    }


    //修改价格的存储和读取
    public  long getLongValue(String key) {
        // Appends "long" to the key, casts the stored object to Long and unboxes it. Unlike the
        // fixed price getters, it supplies no default.
        return (Long)PrefsHelper.getValue(key+"long");
    }
    public  void setLongValue(String key,long value) {
        PrefsHelper.put(key+"long",value);
    }
    public static void setRate(String currencyCode,double rate) {
        PrefsHelper.put(currencyCode+"rate",rate);
    }



    // 免费试用时间存储（long型时间戳）
    public static long getFreeSubsTime() {
        // Returns 0 when no time has been stored.
        return PrefsHelper.get(FREE_SUBS_TIME_KEY, (long)0);
    }


    public static void setFreeSubsTime(long time) {
        PrefsHelper.put(FREE_SUBS_TIME_KEY, time);
    }




    public String getStringValue(String key) {
      // Uses the key as given, with no suffix, and casts the stored object to String.
      return (String)PrefsHelper.getValue(key);
    }

    public void setStringValue(String key,String value) {
        PrefsHelper.put(key,value);
    }

}
