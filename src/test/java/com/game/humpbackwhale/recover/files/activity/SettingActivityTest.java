/*
 * Drives the settings screen under Robolectric and checks what the user would see and what gets
 * started. One test toggles the notification switch, reads the saved preference and the icon of a
 * freshly started screen, then clicks feedback twice: first with no app able to take a mailto
 * intent, then with one registered. It ends by clicking share. The other test subscribes through
 * the test billing client and checks that a new screen shows the manage row and opens the Play
 * Store page for that plan. Each screen comes from start(), so later screens read whatever state
 * earlier steps saved.
 */
package com.game.humpbackwhale.recover.files.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.game.humpbackwhale.recover.files.Host;
import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.utils.RecoverPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.billing.BillingCallback;
import app.billing.BillingManager;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() {
        Host.device();
        BillingClient.clearTestPurchases();
    }

    private static SettingActivity start() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static int icon(SettingActivity a) {
        // Reads the drawable resource the switch icon was created from, so the icon can be
        // compared by resource id instead of by bitmap.
        return shadowOf(a.binding.ivNotificationSwitch.getDrawable()).getCreatedFromResId();
    }

    /** The switch is saved and shown again; feedback mails or toasts; share offers the store link. */
    @Test
    public void switchFeedbackAndShare() {
        SettingActivity a = start();
        assertEquals(View.GONE, a.binding.subscriptionLayout.getVisibility());
        assertEquals(R.drawable.ic_setting_open, icon(a));
        a.findViewById(R.id.setting_notification_switch).performClick();
        assertFalse(RecoverPrefs.getInstance().isSettingNotify());
        // A second screen started after the click must take its icon from the saved preference,
        // not from the first screen's state.
        assertEquals(R.drawable.ic_setting_close, icon(start()));

        // With activity checking on, Robolectric throws ActivityNotFoundException when no activity
        // resolves the intent. No mail app exists yet, and that is the case the add-mailbox toast
        // covers.
        shadowOf(a.getApplication()).checkActivities(true);
        a.findViewById(R.id.setting_feedback).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.showedCustomToast(a.getString(R.string.add_mailbox), android.R.id.message));

        // Registering an activity that accepts ACTION_SENDTO on the mailto scheme makes the same
        // click resolve, so the mail intent is started instead of the toast.
        IntentFilter mail = new IntentFilter(Intent.ACTION_SENDTO);
        mail.addDataScheme("mailto");
        mail.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName mailApp = new ComponentName("org.mail", "org.mail.Compose");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(mailApp);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(mailApp, mail);
        a.findViewById(R.id.setting_feedback).performClick();
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertArrayEquals(new String[]{a.getString(R.string.email_bluewhale)}, sent.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // Checking is turned off again because no app here is registered to handle the share
        // chooser.
        shadowOf(a.getApplication()).checkActivities(false);
        a.findViewById(R.id.setting_share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(a.storeUrl, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The manage-subscription row shows for a subscriber and opens the store's page for the plan. */
    @Test
    public void subscriberManagesSubscription() {
        SettingActivity a = start();
        BillingManager.setEnabled(true);
        BillingManager.getInstance().connect(a, new BillingCallback(a, null));
        ShadowLooper.idleMainLooper();
        BillingClient.testPurchase(BillingClient.ProductType.SUBS, BillingManager.ANNUAL_ID);
        ShadowLooper.idleMainLooper();

        // The first screen was built before the purchase, so a new one is started to read the
        // subscription state.
        SettingActivity paid = start();
        assertEquals(View.VISIBLE, paid.binding.subscriptionLayout.getVisibility());
        paid.findViewById(R.id.setting_btn).performClick();
        Intent store = shadowOf(paid).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
        assertTrue(store.getDataString().contains("sku=" + BillingManager.ANNUAL_ID + "&package=" + paid.getPackageName()));
    }
}
