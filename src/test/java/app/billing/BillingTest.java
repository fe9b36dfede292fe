/*
 * Drives BillingConfig, BillingManager and RecoverPrefs under Robolectric, with purchases
 * registered on the test BillingClient. Each test runs Host.device() and freshBilling() before it
 * builds an activity. connect() and idle(100) let the client's callbacks reach the stored plan
 * flags.
 */
package app.billing;

import static com.game.humpbackwhale.recover.files.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.game.humpbackwhale.recover.files.Host;
import com.game.humpbackwhale.recover.files.activity.FirstSubsActivity;
import com.game.humpbackwhale.recover.files.utils.RecoverPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import prefs.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    private Activity activity;

    @Before
    public void setUp() {
        Host.device();
        freshBilling();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Each plan flag, and the test flag, alone counts as subscribed; the three price flags share one key. */
    @Test
    public void configFlags() {
        // Each flag is turned on alone and then back off, so the next pass starts again with no
        // subscription.
        for (String key : new String[]{BillingConfig.ANNUAL_KEY, BillingConfig.MONTHLY_KEY, BillingConfig.FREE_KEY, BillingConfig.TEST_SUBS_KEY}) {
            assertFalse(key, BillingConfig.hasAnySubscription());
            PrefsHelper.put(key, true);
            assertTrue(key, BillingConfig.hasAnySubscription());
            PrefsHelper.put(key, false);
        }
        // A single setter flips all three price checks together, which shows they read one key.
        BillingConfig.setPriceKeyAndCacheL(true);
        assertTrue(BillingConfig.isPriceEnabledA() && BillingConfig.isPriceEnabledB() && BillingConfig.isPriceEnabledK());
        BillingConfig.setPriceKeyAndCacheM(false);
        assertFalse(BillingConfig.isPriceEnabledA() || BillingConfig.isPriceEnabledB() || BillingConfig.isPriceEnabledK());
    }

    /** Owned purchases are read on connect; an ended subscription clears its flag. */
    @Test
    public void flagsFollowWhatIsOwned() {
        // The purchase is registered before connecting, so the owned-purchase query on connect
        // sets the annual flag.
        BillingClient.testPurchase(BillingClient.ProductType.SUBS, "recover_files_annual");
        connect();
        assertTrue(BillingConfig.isAnnualEnabled());
        // After the purchases are cleared, a fresh query finds nothing owned, and the flag drops
        // once the callbacks run.
        BillingClient.clearTestPurchases();
        BillingManager.getInstance().queryPurchases();
        idle(100);
        assertFalse(BillingConfig.isAnnualEnabled());
    }

    /** The paywall opens for a user with no plan (the test flag alone does not count); a bought plan passes. */
    @Test
    public void checkSubscriptionOpensPaywallUntilBought() {
        RecoverPrefs prefs = RecoverPrefs.getInstance();
        // With false, no paywall is started; with true, FirstSubsActivity opens even while the
        // test flag is on.
        assertFalse(prefs.checkSubscription(activity, false));
        assertNull(shadowOf(activity).getNextStartedActivity());
        BillingConfig.setTestSubs(true);
        assertFalse(prefs.checkSubscription(activity, true));
        assertEquals(FirstSubsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        connect();
        // A trial bought after connecting reaches the flags once idle runs, and after that no
        // paywall starts.
        BillingClient.testPurchase(BillingClient.ProductType.SUBS, "recover_files_trial");
        idle(100);
        assertTrue(prefs.checkSubscription(activity, true));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Connects with a callback built on the test activity and waits for the connection to finish.
     */
    private void connect() {
        BillingManager.getInstance().connect(activity, new BillingCallback(activity, null));
        idle(100);
    }
}
