/*
 * Checks the save progress screen's ads. The interstitial is counted through logged analytics
 * events whose placement is "save", and each test compares the count before and after a run. A
 * free user's run shows one interstitial before reaching 100 and finishing, while a subscriber's
 * run shows none and hides the native ad. setUp clears test purchases and installs
 * FreeUserShowCondition, so each test starts as a free user.
 */
package com.game.humpbackwhale.recover.files.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.game.humpbackwhale.recover.files.Host;
import com.game.humpbackwhale.recover.files.utils.AdsUtil;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import app.billing.BillingCallback;
import app.billing.BillingManager;

@RunWith(RobolectricTestRunner.class)
public class SaveProgressActivityTest {

    @Before
    public void setUp() {
        Host.device();
        BillingClient.clearTestPurchases();
        AdsUtil.getInstance(RuntimeEnvironment.getApplication()).setShowCondition(new FreeUserShowCondition());
    }

    /**
     * Builds and sets up the screen, then idles the looper so the work posted at start has run.
     */
    private static SaveProgressActivity start() {
        SaveProgressActivity a = Robolectric.buildActivity(SaveProgressActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /**
     * Events with no params are skipped. The count covers every event logged so far, so callers
     * compare deltas.
     */
    private static int saveAdsShown() {
        int count = 0;
        for (FirebaseAnalytics.Event e : FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events) {
            if (e.params != null && "save".equals(e.params.getString("placement"))) count++;
        }
        return count;
    }

    /**
     * Ten seconds of looper time is enough for the progress to reach 100 and for the screen to
     * finish.
     */
    private static void runToEnd(SaveProgressActivity a) {
        a.binding.btnStart.performClick();
        assertEquals(View.VISIBLE, a.binding.progressLayout.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(100, a.binding.progressBar.getProgress());
        assertEquals("100%", a.binding.tvProgress.getText().toString());
        assertTrue(a.isFinishing());
    }

    /** A free user's progress stops at 80 for the interstitial, then runs to 100 and the screen finishes. */
    @Test
    public void freeUserSeesInterstitialAt80ThenFinishes() {
        SaveProgressActivity back = start();
        // The back button finishes a screen that was never started.
        back.binding.btnBack.performClick();
        assertTrue(back.isFinishing());

        SaveProgressActivity a = start();
        int before = saveAdsShown();
        runToEnd(a);
        assertTrue(a.interstitialShown);
        // Exactly one save ad is shown during the run.
        assertEquals(before + 1, saveAdsShown());
    }

    /** A subscriber gets neither the native ad nor the interstitial, and the progress still ends. */
    @Test
    public void subscriberRunsWithoutAds() {
        SaveProgressActivity first = start();
        // Billing is enabled and connected through the first screen so the monthly purchase below
        // is recorded as a subscription.
        BillingManager.setEnabled(true);
        BillingManager.getInstance().connect(first, new BillingCallback(first, null));
        ShadowLooper.idleMainLooper();
        BillingClient.testPurchase(BillingClient.ProductType.SUBS, BillingManager.MONTHLY_ID);
        ShadowLooper.idleMainLooper();

        // A screen started after the purchase sees the subscription from setup onward.
        SaveProgressActivity a = start();
        assertEquals(View.GONE, a.binding.nativeAdContainer.getVisibility());
        int before = saveAdsShown();
        runToEnd(a);
        // No save ad is logged for the subscriber.
        assertEquals(before, saveAdsShown());
    }
}
