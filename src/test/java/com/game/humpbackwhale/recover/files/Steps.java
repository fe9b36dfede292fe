package com.game.humpbackwhale.recover.files;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.game.humpbackwhale.recover.files.activity.SplashActivity;
import com.game.humpbackwhale.recover.files.utils.AdsUtil;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.billing.BillingManager;

/** What the user does and sees, for the screen and popup tests. */
public final class Steps {

    private Steps() {
    }

    /**
     * Advances the main looper's clock by this many milliseconds and runs every task that falls
     * due in that window. Tasks due later stay queued.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Billing as Splash sets it up in a fresh process: nothing bought, no events yet. */
    public static void freshBilling() {
        // Purchases are cleared first, so the new manager starts with nothing bought.
        BillingClient.clearTestPurchases();
        // The old manager's client is closed before the manager is replaced. On the first call
        // there may be no client yet, so null is skipped.
        if (BillingManager.instance.billingClient != null) {
            BillingManager.instance.billingClient.endConnection();
        }
        BillingManager.instance = new BillingManager();
        BillingManager.setEnabled(true);
        BillingManager.setProductIds(SplashActivity.SUBS_SKUS, SplashActivity.INAPP_SKUS);
        // Clearing the shared event list makes logged() and loggedWith() see only what this test
        // causes.
        FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events.clear();
    }

    /** Ads as a fresh process has them: the next AdsUtil.getInstance builds a new one, nothing loaded. */
    public static void freshAds() throws ReflectiveOperationException {
        // The field is private and static, so reflection is the only way to reach it. A null value
        // makes the next getInstance build a new one.
        Field field = AdsUtil.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Matches by name only, so the order and number of matching events do not count.
     */
    public static boolean logged(String name) {
        for (FirebaseAnalytics.Event event : FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events) {
            if (event.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** Whether an event was logged with this parameter value (ad events carry "placement" and "ad_format"). */
    public static boolean loggedWith(String key, String value) {
        for (FirebaseAnalytics.Event event : FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events) {
            // An event without params is skipped. A missing key gives null from getString, which
            // never equals a value.
            if (event.params != null && value.equals(event.params.getString(key))) {
                return true;
            }
        }
        return false;
    }

    /** The newest popup of this type among the dialogs shown. */
    @SuppressWarnings("unchecked")
    public static <T> T popup(Class<T> type) {
        T found = null;
        // The loop does not stop at the first match, so the last shown dialog of this type wins.
        // The assertion fails with the type's name when there is no match.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A dialog whose content frame has no child gives null here, and isInstance(null) is
            // false.
            View content = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
            if (type.isInstance(content)) {
                found = (T) content;
            }
        }
        assertNotNull(type.getSimpleName(), found);
        return found;
    }

    public static void click(Class<? extends View> type, int id) {
        popup(type).findViewById(id).performClick();
        // The 10 ms idle lets work posted by the click run before the caller checks the result.
        idle(10);
    }

    /** Every activity started so far (taken off the shadow's list). */
    public static List<Intent> started(ShadowActivity shadow) {
        List<Intent> started = new ArrayList<>();
        // getNextStartedActivity removes each intent it returns, so a second call on the same
        // shadow returns only newer starts.
        for (Intent next = shadow.getNextStartedActivity(); next != null; next = shadow.getNextStartedActivity()) {
            started.add(next);
        }
        return started;
    }

    public static Intent pick(List<Intent> started, Class<?> type) {
        for (Intent intent : started) {
            // Implicit intents without a component are skipped. The method returns null when
            // nothing matches.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** ToastUtils shows its text in a view of its own. */
    public static String toast() {
        // The idle comes first so that a toast posted to the looper has been shown.
        idle(10);
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : text(toast.getView());
    }

    /**
     * Depth first, this returns the text of the first TextView found, or null when the tree has
     * none.
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String found = text(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
