/*
 * Checks how AdsUtil gates, shows and reports ads under Robolectric. With FreeUserShowCondition
 * set, the interstitial, rewarded, app-open and native formats each load, show, call back and log
 * their events to the FirebaseAnalytics instance. A click cap, a remote config with no ad units,
 * withheld consent or an active subscription each keep ads away. fresh() resets AdsUtil through
 * Steps.freshAds, so the next getInstance rebuilds it from stored prefs; this is how state that
 * survives a restart is checked. setUp clears the logged events, and tearDown ends billing, puts
 * consent back to NOT_REQUIRED and resets ads again.
 */
package com.game.humpbackwhale.recover.files.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.game.humpbackwhale.recover.files.Steps;
import com.game.humpbackwhale.recover.files.activity.FreeUserShowCondition;
import com.google.android.ads.nativetemplates.R;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.analytics.AnalyticsLogger;
import app.billing.BillingConfig;
import app.billing.BillingManager;
import prefs.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class AdsUtilTest {

    private Activity activity;
    /**
     * Only the subscriber test connects this BillingManager, and tearDown ends its connection when
     * one was made.
     */
    private final BillingManager billing = new BillingManager();
    /**
     * Callback labels, in the order the callbacks ran.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        fresh();
        // The events list is cleared so each test counts only the events it caused.
        FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        BillingClient.clearTestPurchases();
        if (billing.billingClient != null) {
            billing.billingClient.endConnection();
        }
        // Consent is written by reflection onto a shared object, so it is put back here for later
        // tests.
        consentStatus(ConsentInformation.ConsentStatus.NOT_REQUIRED);
        Steps.freshAds();
    }

    /** AdsUtil as a new process gets it: the next getInstance builds it from the stored prefs. */
    private static AdsUtil fresh() throws Exception {
        Steps.freshAds();
        return AdsUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    private static void consentStatus(int status) throws Exception {
        // Writes the private consentStatus field of the app's ConsentInformation directly, without
        // going through a consent form.
        Field field = ConsentInformation.class.getDeclaredField("consentStatus");
        field.setAccessible(true);
        field.set(UserMessagingPlatform.getConsentInformation(RuntimeEnvironment.getApplication()), status);
    }

    /**
     * Collects the key parameter of every event with this name, in logging order. String.valueOf
     * turns a missing parameter into "null" instead of skipping it.
     */
    private static List<String> events(String name, String key) {
        List<String> values = new ArrayList<>();
        for (FirebaseAnalytics.Event event : FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events) {
            if (event.name.equals(name)) {
                values.add(String.valueOf(event.params.get(key)));
            }
        }
        return values;
    }

    /**
     * Loads a native ad from the first ad bean of the all_native space into a new TemplateView,
     * with placement native_place. Idling the looper lets the callback run before the caller
     * inspects the frame.
     */
    private TemplateView nativeAd(AdsUtil ads) {
        TemplateView frame = new TemplateView(activity);
        ads.loadNativeAd(activity, frame, ads.getFirstAdBean("all_native"), new AdsUtil.NativeAdCallback() {
            @Override
            public void onAdReady() {
                heard.add("native");
            }

            @Override
            public void onAdFailed() {
                heard.add("native failed");
            }
        }, "native_place");
        ShadowLooper.idleMainLooper();
        return frame;
    }

    @Test
    public void freeUserGetsEachAdFormatWithItsEvents() throws Exception {
        AdsUtil ads = AdsUtil.getInstance(activity);
        // With no show condition ads are not allowed, as the click-cap test asserts first, so the
        // condition has to be set before anything loads.
        ads.setShowCondition(new FreeUserShowCondition());
        assertTrue(ads.isAdAllowed());
        ads.preloadAds("all_insert", "recover_reward", "splash_open");
        // Idling lets the three preloads finish, so each of the following checks sees a loaded ad.
        ShadowLooper.idleMainLooper();
        assertTrue(ads.checkInterstitialAd("all_insert", false));
        assertTrue(ads.checkRewardedAd("recover_reward"));
        assertTrue(ads.shouldShowOpenAd("splash_open"));

        ads.showInterstitial(activity, "all_insert", ad -> heard.add("interstitial closed"), "insert_place");
        ads.showRewardedAd(activity, "recover_reward", new AdsUtil.RewardCallback() {
            @Override
            public void onUserEarned(String spaceName) {
                heard.add("earned " + spaceName);
            }

            @Override
            public void onAdClose() {
                heard.add("rewarded closed");
            }
        }, "reward_place");
        ads.showOpenAd(activity, "splash_open", () -> heard.add("open closed"), "open_place");
        // One idle runs all three close callbacks and their events before the native ad is added.
        ShadowLooper.idleMainLooper();
        TemplateView frame = nativeAd(ads);
        View adView = frame.findViewById(R.id.native_view);
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertEquals(0xffe7f0fc, ((ColorDrawable) adView.getBackground()).getColor());
        assertTrue(heard.toString(), heard.containsAll(List.of("interstitial closed", "earned recover_reward", "rewarded closed", "open closed", "native")));
        // Placements are logged in show order, with native last. Impression formats follow the
        // same order, and each of the four impressions adds one discounted-revenue value.
        assertEquals(List.of("insert_place", "reward_place", "open_place", "native_place"), events(AnalyticsLogger.AD_SHOW, "placement"));
        assertEquals(List.of("TYPE_INTERSTITIAL", "TYPE_REWARDED", "TYPE_OPEN", "TYPE_NATIVE"), events(AnalyticsLogger.AD_IMPRESSION_REVENUE, "ad_format"));
        assertEquals(4, events(AnalyticsLogger.AD_IMPRESSION_REVENUE_DISC, "value").size());

        // A shown ad is used up: the slot is loaded again for the next show.
        ShadowLooper.idleMainLooper();
        assertTrue(ads.checkInterstitialAd("all_insert", false));
    }

    @Test
    public void clickCapOfTwentyFivePerTwelveHours() throws Exception {
        AdsUtil ads = AdsUtil.getInstance(activity);
        // Before setShowCondition is called, AdsUtil allows no ads.
        assertFalse("no show condition, no ads", ads.isAdAllowed());
        ads.setShowCondition(new FreeUserShowCondition());
        ViewGroup adView = nativeAd(ads).findViewById(R.id.native_view);
        // Each round clicks the native view's last child. Ads stay allowed up to each click and
        // are refused after click 25, which matches the 25 AD_CLICK events.
        for (int i = 0; i < AdsUtil.MAX_CLICK_COUNT; i++) {
            assertTrue(ads.isAdAllowed());
            adView.getChildAt(adView.getChildCount() - 1).performClick();
            ShadowLooper.idleMainLooper();
        }
        assertFalse(ads.isAdAllowed());
        assertEquals(25, events(AnalyticsLogger.AD_CLICK, "ad_format").size());
        // Once capped, a preloaded interstitial must not show, so its close callback never fires,
        // and the native frame is hidden.
        ads.preloadAd("all_insert");
        ShadowLooper.idleMainLooper();
        ads.showInterstitial(activity, "all_insert", ad -> heard.add("interstitial closed"), "insert_place");
        ShadowLooper.idleMainLooper();
        assertFalse(heard.toString(), heard.contains("interstitial closed"));
        assertEquals(View.GONE, nativeAd(ads).getVisibility());

        // The cap outlives the process within the window and ends twelve hours after it began.
        ads = fresh();
        ads.setShowCondition(new FreeUserShowCondition());
        assertFalse(ads.isAdAllowed());
        // 13 × 3600 × 1000 = 46,800,000 ms back puts the first click one hour past the 12-hour
        // window, so the rebuilt instance allows ads again.
        PrefsHelper.put(RecoverPrefs.adClickTimeKey, System.currentTimeMillis() - 13 * 3600 * 1000L);
        ads = fresh();
        ads.setShowCondition(new FreeUserShowCondition());
        assertTrue(ads.isAdAllowed());
    }

    @Test
    public void spaceWithNoAdsConfiguredLoadsNothing() throws Exception {
        // The all_native and recover_reward spaces get empty ad lists. The config is stored
        // Base64-encoded and read by the instance fresh() rebuilds.
        String config = "{\"cache_time\": 3600, \"all_native\": [], \"recover_reward\": []}";
        RecoverPrefs.getInstance().setAdRemoteData(Base64.encodeToString(config.getBytes(), Base64.DEFAULT));
        AdsUtil ads = fresh();
        ads.setShowCondition(new FreeUserShowCondition());
        ads.preloadAds("recover_reward");
        // Preloading a space with no units must not throw, and a native space with none leaves the
        // frame hidden.
        assertEquals(View.GONE, nativeAd(ads).getVisibility());
    }

    @Test
    public void subscriberAndWithheldConsentGetNoAds() throws Exception {
        consentStatus(ConsentInformation.ConsentStatus.REQUIRED);
        AdsUtil ads = fresh();
        ads.setShowCondition(new FreeUserShowCondition());
        // The second call, after idling, shows that no background load completed while consent was
        // REQUIRED.
        assertFalse(ads.checkRewardedAd("recover_reward"));
        ShadowLooper.idleMainLooper();
        assertFalse("consent withheld: nothing loads", ads.checkRewardedAd("recover_reward"));
        // Consent is then granted, so the refusals that follow come from the subscription alone.
        consentStatus(ConsentInformation.ConsentStatus.OBTAINED);

        billing.setContext(activity);
        billing.startConnection();
        ShadowLooper.idleMainLooper();
        // Right after connecting there is no subscription. The simulated annual purchase then
        // makes BillingConfig report one.
        assertFalse(BillingConfig.hasAnySubscription());
        BillingClient.testPurchase(BillingClient.ProductType.SUBS, BillingManager.ANNUAL_ID);
        ShadowLooper.idleMainLooper();
        assertTrue(BillingConfig.hasAnySubscription());
        assertFalse(ads.isAdAllowed());
        assertFalse(ads.shouldShowInterstitial("all_insert"));
        ads.preloadAds("all_insert", "recover_reward", "splash_open");
        ShadowLooper.idleMainLooper();
        assertFalse(ads.checkRewardedAd("recover_reward"));
        assertFalse(ads.checkInterstitialAd("all_insert", false));
        assertEquals(View.GONE, nativeAd(ads).getVisibility());
        // No ad was shown to the subscriber, so no AD_SHOW event was logged.
        assertTrue(events(AnalyticsLogger.AD_SHOW, "placement").isEmpty());
    }
}
