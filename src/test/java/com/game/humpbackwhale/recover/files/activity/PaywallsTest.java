/*
 * Exercises each paywall with the test billing client. Every store price reads "$4.99". Taps that
 * start a flow without a purchase leave the subscription and product flags off. A testPurchase
 * call then sets the matching flag, closes the screen or dialog and logs its event. setUp gives
 * every test a device and fresh billing state, so no flag carries over from one test to the next.
 */
package com.game.humpbackwhale.recover.files.activity;

import static com.android.billingclient.api.BillingClient.ProductType.INAPP;
import static com.android.billingclient.api.BillingClient.ProductType.SUBS;
import static com.android.billingclient.api.BillingClient.testPurchase;
import static com.game.humpbackwhale.recover.files.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.billingclient.api.Purchase;
import com.game.humpbackwhale.recover.files.Host;
import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.dialog.*;
import com.game.humpbackwhale.recover.files.dialog.purchase.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.billing.BillingConfig;

/** Store prices shown; unpaid flows leave every flag off; a test purchase sets the flag and runs the screen's callback. */
@RunWith(RobolectricTestRunner.class)
public class PaywallsTest {

    @Before
    public void setUp() {
        Host.device();
        freshBilling();
    }

    @Test
    public void subsScreensStayClosedUnpaidAndOfferTheTrial() {
        FirstSubsActivity first = Robolectric.buildActivity(FirstSubsActivity.class).setup().get();
        // The idle lets the store prices load into the price views before they are read.
        idle(100);
        assertEquals("$4.99", first.yearlyPrice.getText().toString());
        assertEquals("$4.99", first.monthlyPrice.getText().toString());
        first.findViewById(R.id.btnAnnual).performClick();
        first.findViewById(R.id.btnMonthly).performClick();
        idle(100);
        // Tapping both plan buttons starts purchase flows, but with no purchase delivered the
        // screen stays open and no subscription exists.
        assertFalse(first.isFinishing() || BillingConfig.hasAnySubscription());
        first.findViewById(R.id.btnClose).performClick();
        // Closing the first screen of a free user finishes it and starts the trial screen, checked
        // next.
        assertTrue(first.isFinishing());

        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(SecondSubsActivity.class.getName(), next.getComponent().getClassName());
        SecondSubsActivity second = Robolectric.buildActivity(SecondSubsActivity.class, next).setup().get();
        assertTrue(second.binding.tvWeekPrice.getText().toString().contains("$4.99"));
        assertTrue(second.binding.tvFreeContent.getText().toString().contains("$4.99"));
        // Back is ignored here; only an ended flow closes this screen.
        second.onBackPressed();
        assertFalse(second.isFinishing());
        // The free-trial button's flow ends with no purchase, and that alone finishes the screen.
        second.findViewById(R.id.subs_free).performClick();
        idle(100);
        assertTrue("an ended flow closes it", second.isFinishing());
        assertFalse(BillingConfig.hasAnySubscription());
    }

    @Test
    public void subsScreensPurchase() {
        FirstSubsActivity first = Robolectric.buildActivity(FirstSubsActivity.class).setup().get();
        idle(100);
        // Delivering "ecover_files_monthly" turns on the monthly flag, finishes the screen and
        // logs monthly_pay_success.
        testPurchase(SUBS, "ecover_files_monthly");
        idle(100);
        assertTrue(BillingConfig.isMonthlyEnabled() && first.isFinishing() && logged("monthly_pay_success"));
        first.findViewById(R.id.btnClose).performClick();
        // Once subscribed, closing starts nothing, so no trial screen follows.
        assertNull("a subscriber is not offered the trial", shadowOf(first).getNextStartedActivity());

        SecondSubsActivity second = Robolectric.buildActivity(SecondSubsActivity.class).setup().get();
        idle(100);
        testPurchase(SUBS, "recover_files_trial");
        idle(100);
        assertTrue(BillingConfig.isFreeEnabled() && second.isFinishing() && logged("free_pay_success_2"));
    }

    @Test
    public void homePopupsSellTrialAndPhotoProduct() {
        MainActivity1 home = Robolectric.buildActivity(MainActivity1.class).setup().get();
        home.findViewById(R.id.main_subs).performClick();
        idle(100);
        SubsDialog subs = popup(SubsDialog.class);
        assertTrue(subs.binding.tvPrice.getText().toString().contains("$4.99"));
        // Without a purchase the subscribe tap closes the dialog and the trial flag stays off.
        subs.binding.btnSubscribe.performClick();
        idle(100);
        assertFalse(subs.isShow() || BillingConfig.isFreeEnabled());
        home.findViewById(R.id.main_subs).performClick();
        // A second dialog is opened, and the trial purchase sets the free flag, logs
        // free_pay_success and closes it.
        testPurchase(SUBS, "recover_files_trial");
        idle(100);
        assertTrue(BillingConfig.isFreeEnabled() && logged("free_pay_success"));
        assertFalse(popup(SubsDialog.class).isShow());

        home.findViewById(R.id.main_security).performClick();
        idle(100);
        InAppSecurityDialog security = popup(InAppSecurityDialog.class);
        // The buy button shows the store price itself as its label.
        assertEquals("$4.99", security.binding.btnBuy.getText().toString());
        security.binding.btnBuy.performClick();
        idle(100);
        assertFalse(BillingConfig.isPriceEnabledK());
        // The in-app product sets isPriceEnabledK and logs security_inapp_purchase.
        testPurchase(INAPP, "recover_photo_price");
        idle(100);
        assertTrue(BillingConfig.isPriceEnabledK() && logged("security_inapp_purchase"));
    }

    @Test
    public void bottomRecoverPayAndCancelSubs() {
        MainActivity1 home = Robolectric.buildActivity(MainActivity1.class).setup().get();
        // The purchaseCallback collects delivered purchases, so an empty list shows that no
        // callback has run.
        BottomRecoverDialog dialog = new BottomRecoverDialog(home, "photoType", null);
        List<Purchase> paid = new ArrayList<>();
        dialog.purchaseCallback = paid::add;
        home.showPopup(dialog);
        idle(100);
        assertEquals(home.getString(R.string.dialog_restore_free_text_photo), dialog.watchTipText.getText().toString());
        assertTrue(dialog.payTipText.getText().toString().contains("$4.99"));
        // The pay tap without a purchase runs no callback, leaves the dialog open and the price
        // flag off.
        click(BottomRecoverDialog.class, R.id.restore_pay);
        idle(100);
        assertTrue(paid.isEmpty() && dialog.isShow() && !BillingConfig.isPriceEnabledK());
        // Delivering the product runs the callback, closes the dialog and sets the flag, all in
        // one step.
        testPurchase(INAPP, "recover_photo_price");
        idle(100);
        assertTrue(!paid.isEmpty() && !dialog.isShow() && BillingConfig.isPriceEnabledK());

        home.showPopup(new CancelSubsDialog(home));
        // The first cancel button opens the Play Store package with a URL naming this app's
        // package.
        click(CancelSubsDialog.class, R.id.cancel_btn1);
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals("com.android.vending", play.getPackage());
        assertTrue(play.getDataString().contains("package=" + home.getPackageName()));
        // The second cancel button sends the user to FirstSubsActivity instead.
        click(CancelSubsDialog.class, R.id.cancel_btn2);
        assertEquals(FirstSubsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
