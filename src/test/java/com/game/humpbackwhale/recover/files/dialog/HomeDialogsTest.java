/*
 * Walks the home screen's popups through their buttons with Robolectric, finding each popup by
 * class through popup and click. The back test shows that the rating popup comes first and that
 * its dismiss ends the app. After a good rating, a later back leads to the exit sheet. The service
 * test follows mail feedback, the refund popup, and the repair chain from tip through upload to
 * the progress popup and its success state. The last test covers the daily repair limits kept
 * under PrefsHelper keys, and shows that a dismissed progress popup stops reacting to repair
 * updates.
 */
package com.game.humpbackwhale.recover.files.dialog;

import static com.game.humpbackwhale.recover.files.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.billingclient.api.BillingClient;
import com.game.humpbackwhale.recover.files.Host;
import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.activity.MainActivity1;
import com.game.humpbackwhale.recover.files.utils.RecoverPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import app.billing.BillingCallback;
import app.billing.BillingConfig;
import app.billing.BillingManager;
import prefs.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class HomeDialogsTest {

    private Application app;

    @Before
    public void setUp() {
        Host.device();
        app = RuntimeEnvironment.getApplication();
        freshBilling();
    }

    /** Back asks for a rating until one is given (its close ends the app), then the exit sheet's button exits. */
    @Test
    public void backAsksRatingThenExitSheetExits() {
        // The first home screen answers back with the rating popup, and closing that popup
        // finishes the activity.
        MainActivity1 first = home();
        first.onBackPressed();
        click(RatingDialog.class, R.id.rating_dismiss);
        assertTrue(first.isFinishing());

        MainActivity1 home = home();
        home.onBackPressed();
        // The good rating opens the store and records that the user has rated.
        click(RatingDialog.class, R.id.rating_good);
        assertEquals("com.android.vending", shadowOf(app).getNextStartedActivity().getPackage());
        assertTrue(RecoverPrefs.getInstance().isFirstRating());
        // The bad button closes the rating popup, and the more-apps popup is then available to
        // click.
        click(RatingDialog.class, R.id.rating_bad);
        assertFalse(popup(RatingDialog.class).isShow());
        click(MoreAppDialog.class, R.id.more_try);
        assertEquals(RecoverPrefs.getInstance().storeUrl, shadowOf(app).getNextStartedActivity().getDataString());
        click(MoreAppDialog.class, R.id.more_close);
        assertFalse(popup(MoreAppDialog.class).isShow());
        assertFalse(home.isFinishing());

        // With a rating stored, back now shows the exit sheet, and its button finishes the screen.
        home.onBackPressed();
        click(ExitDialog.class, R.id.exit_btn);
        assertTrue(home.isFinishing());
        assertTrue(logged("main_exit"));
    }

    /** Service mails feedback; refund closes; RepairTip → Upload (to 100) → UploadSuccess + repair progress (also on "View progress") → success. */
    @Test
    public void serviceRefundAndRepairFlow() {
        MainActivity1 home = home();
        home.findViewById(R.id.main_servicer).performClick();
        click(ServiceDialog.class, R.id.service_try);
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals("mailto:", mail.getDataString());
        assertEquals(home.getString(R.string.email_bluewhale), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        home.findViewById(R.id.main_refund).performClick();
        click(FastRefundDialog.class, R.id.btn_confirm);
        assertFalse(popup(FastRefundDialog.class).isShow());

        View redPoint = home.findViewById(R.id.redPoint);
        home.findViewById(R.id.main_repair).performClick();
        click(RepairTipDialog.class, R.id.repair_tip_yes);
        UploadDialog upload = popup(UploadDialog.class);
        assertTrue(upload.isShow());
        // 25 seconds of idle time lets the upload reach 100% and close itself.
        idle(25_000);
        assertFalse(upload.isShow());
        assertEquals("100%", upload.progressText.getText().toString());
        assertTrue(RecoverPrefs.getInstance().isUpload());
        assertTrue(popup(UploadSuccessDialog.class).isShow());
        RepairProgressDialog progress = popup(RepairProgressDialog.class);
        assertTrue(progress.isShow());
        assertEquals(View.VISIBLE, redPoint.getVisibility());
        // This button starts a new home screen, which must show a progress popup of its own,
        // distinct from the first.
        click(UploadSuccessDialog.class, R.id.cancel_btn2);
        Robolectric.buildActivity(MainActivity1.class, shadowOf(home).getNextStartedActivity()).setup();
        RepairProgressDialog curtain = popup(RepairProgressDialog.class);
        assertTrue(curtain != progress && curtain.isShow());
        curtain.dismiss();
        click(UploadSuccessDialog.class, R.id.cancel_btn1);
        assertFalse(popup(UploadSuccessDialog.class).isShow());
        progress.dismiss();

        // A RepairSize of 5000 makes the progress popup show its success button, and clicking it
        // hides the red dot.
        PrefsHelper.put("RepairSize", 5000f);
        home.findViewById(R.id.main_repair).performClick();
        progress = popup(RepairProgressDialog.class);
        assertEquals(View.VISIBLE, progress.successButton.getVisibility());
        click(RepairProgressDialog.class, R.id.dialog_repair_success);
        assertEquals(View.GONE, redPoint.getVisibility());
        // With the repair finished, the repair button leads back to the tip, and declining it sets
        // scanSize to 0.
        home.findViewById(R.id.main_repair).performClick();
        assertTrue(popup(RepairTipDialog.class).isShow());
        click(RepairTipDialog.class, R.id.repair_tip_no);
        assertEquals(0L, PrefsHelper.get("scanSize", -1L));
    }

    /** Daily repair limits: 10 rewarded boosts for free users, one 500 boost for subscribers; a new day resets them. */
    @Test
    public void repairSpeedUpKeepsItsDailyLimits() {
        MainActivity1 home = home();
        // A stored count of 10 rewarded boosts is the free daily limit, so the speed-up button
        // only shows the limit toast and RepairSize stays 0.
        PrefsHelper.put("rewardedAdsCountKey", 10);
        RepairProgressDialog dialog = show(home);
        assertTrue("the first look stores its day", PrefsHelper.get("repairDate", new Date(0)).getTime() > 0);
        dialog.yesButton.performClick();
        assertEquals(home.getString(R.string.dialog_repair_speed_limit), toast());
        assertEquals(0f, PrefsHelper.get("RepairSize", 0f), 0f);
        dialog.dismiss();

        // Moving repairDate back one day (86,400,000 ms) makes the next popup reset the count to
        // 0.
        PrefsHelper.put("repairDate", new Date(System.currentTimeMillis() - 86_400_000L));
        assertEquals(0, show(home).rewardedAdsCount);

        BillingManager.getInstance().connect(home, new BillingCallback(home, null));
        idle(100);
        BillingClient.testPurchase(BillingClient.ProductType.SUBS, "recover_files_annual");
        idle(100);
        assertTrue(BillingConfig.hasAnySubscription());
        // A subscriber's two clicks add 500 only once, so RepairSize ends at 500, not 1000.
        dialog = show(home);
        dialog.yesButton.performClick();
        dialog.yesButton.performClick();
        assertEquals(500f, PrefsHelper.get("RepairSize", 0f), 0f);

        // A dismissed popup no longer follows repair updates.
        dialog.dismiss();
        // The progress shown before the broadcast must stay the same after RepairSize changes to
        // 1000 and updateRepair is sent.
        int shown = dialog.progressBar.getProgress();
        PrefsHelper.put("RepairSize", 1000f);
        LocalBroadcastManager.getInstance(home).sendBroadcastSync(new Intent("updateRepair"));
        assertEquals(shown, dialog.progressBar.getProgress());
    }

    private static RepairProgressDialog show(MainActivity1 home) {
        RepairProgressDialog dialog = new RepairProgressDialog(home);
        home.showPopup(dialog);
        return dialog;
    }

    private static MainActivity1 home() {
        return Robolectric.buildActivity(MainActivity1.class).setup().get();
    }
}
