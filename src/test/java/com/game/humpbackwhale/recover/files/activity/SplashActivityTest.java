/*
 * Runs the splash screen through its permission and routing paths with Robolectric, advancing time
 * with idle. A first launch must ask for notifications, then open the all-files access settings
 * page, and keep a dialog up that back cannot close while access is denied. It must finally route
 * to the guide. Cancelling that dialog finishes the splash with nothing opened. The table test
 * starts the splash with each notification or function code after two guides, and checks which
 * screens start, what scan settings they get and whether the matching notification was cancelled.
 */
package com.game.humpbackwhale.recover.files.activity;

import static android.Manifest.permission.MANAGE_EXTERNAL_STORAGE;
import static android.Manifest.permission.POST_NOTIFICATIONS;
import static com.game.humpbackwhale.recover.files.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.game.humpbackwhale.recover.files.Host;
import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.activity.clean.*;
import com.game.humpbackwhale.recover.files.utils.RecoverPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import java.util.List;

import app.billing.BillingConfig;
import app.notification.NotifyMsgManager;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        Host.device();
        freshBilling();
        // The host allows every app-op; all-files access then follows the granted permission.
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppOpsManager appOps = Shadow.extract(app.getSystemService(AppOpsManager.class));
        appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, android.os.Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_DEFAULT);
    }

    /** Consent → notifications → all-files access (blocking dialog while denied) → guide; no trial given. */
    @Test
    public void firstLaunchAsksPermissionsThenOpensGuide() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        // Advancing the clock lets the splash reach its first permission request.
        idle(1500);
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertArrayEquals(new String[]{POST_NOTIFICATIONS}, asked.requestedPermissions);
        shadowOf(splash.getApplication()).grantPermissions(POST_NOTIFICATIONS);
        // Discards the pending for-result start, so that answerStorage next reads the all-files
        // access request.
        shadow.getNextStartedActivityForResult();
        // A grant result of 0 is PackageManager.PERMISSION_GRANTED, matching the permission
        // granted just above.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});

        answerStorage(shadow, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.storage_title),
                ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // Back must not dismiss the storage dialog while access is still missing.
        dialog.onBackPressed();
        assertTrue("blocks while access is denied", dialog.isShowing());
        // Confirm opens the settings page again. This time access is granted, and the returned
        // result closes the dialog.
        dialog.findViewById(R.id.tv_confirm).performClick();
        answerStorage(shadow, true);
        assertFalse(dialog.isShowing());

        // A long idle lets the splash run until it finishes before its started intents are read.
        idle(8000);
        assertTrue(splash.isFinishing());
        List<Intent> started = started(shadow);
        assertNotNull(pick(started, GuideActivity.class));
        assertNull(pick(started, MainActivity1.class));
        assertTrue(RecoverPrefs.getInstance().getUserFirstTime() > 0);
        assertFalse("the test-subscription date is never", BillingConfig.hasAnySubscription());
    }

    /**
     * Notifications are granted beforehand, so the first request the splash makes is the all-files
     * access page. Denying it and pressing cancel must finish the splash without opening the guide
     * or the home screen.
     */
    @Test
    public void storageDialogCancelFinishes() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(POST_NOTIFICATIONS);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(1500);
        answerStorage(shadowOf(splash), false);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(splash.isFinishing());
        idle(8000);
        List<Intent> started = started(shadowOf(splash));
        assertNull(pick(started, GuideActivity.class));
        assertNull(pick(started, MainActivity1.class));
    }

    /** After two guides: home with showSubs, plus the screen of each code; its notification is cancelled. */
    @Test
    public void notifyAndFunctionCodesOpenTheirScreen() {
        // A guide count of 2 means every launch below must skip the guide and go home.
        RecoverPrefs.getInstance().setGuideCount(2);
        // Each row holds the extra key, the code, the screen it must open and, for scan rows, the
        // expected scanType and scanLimit. For example, notify_type 100 must give photoType with a
        // limit of 150, while notify_type 200 gives videoType with 0.
        Object[][] table = {
                {"notify_type", 100, ScanActivity.class, "photoType", 150},
                {"notify_type", 1100, ScanActivity.class, "photoType", 150},
                {"notify_type", 200, ScanActivity.class, "videoType", 0},
                {"notify_type", 1200, ScanActivity.class, "videoType", 0},
                {"notify_type", 300, ScanActivity.class, "audioType", 0},
                {"notify_type", 1300, ScanActivity.class, "photoType", 100},
                {"notify_type", 400, CleaningActivity.class},
                {"notify_type", 500, JunkCleanActivity.class},
                {"notify_type", 600, JunkCleanActivity.class},
                {"notify_type", 700, BigFileActivity.class},
                {"function", 102, PhotoRecoveryActivity.class},
                {"function", 103, UninstallActivity.class},
        };
        NotificationManager manager = NotifyMsgManager.getInstance(RuntimeEnvironment.getApplication()).notificationManager;
        for (Object[] row : table) {
            int code = (Integer) row[1];
            String what = row[0] + " " + code;
            // Posting a notification with the code as its id lets the last check see whether the
            // splash cancelled it.
            manager.notify(code, new Notification());
            // Resetting to -1 ensures the scanLimit read below was set by this launch, not left
            // over from the previous row.
            ScanActivity.scanLimit = -1;
            List<Intent> started = launch(new Intent().putExtra((String) row[0], code));
            Intent home = pick(started, MainActivity1.class);
            assertTrue(what, home != null && home.getBooleanExtra("showSubs", false));
            assertNull(what, pick(started, GuideActivity.class));
            assertNotNull(what, pick(started, (Class<?>) row[2]));
            if (row.length > 3) {
                assertEquals(what, row[3], ScanActivity.scanType);
                assertEquals(what, row[4], ScanActivity.scanLimit);
            }
            // Function codes post no notification of their own, so only notify_type rows must
            // leave theirs cancelled.
            assertTrue(what, row[0].equals("function") || shadowOf(manager).getNotification(code) == null);
        }
    }

    /** A launch with both permissions granted; returns what the splash started once it finished. */
    static List<Intent> launch(Intent intent) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(POST_NOTIFICATIONS, MANAGE_EXTERNAL_STORAGE);
        intent.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        idle(8000);
        assertTrue(splash.isFinishing());
        return started(shadowOf(splash));
    }

    private static void answerStorage(ShadowActivity shadow, boolean grant) {
        // Takes the next for-result start, which must be the all-files access settings page.
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, asked.intent.getAction());
        // The permission is granted before the result is delivered, so it is already in place when
        // the splash handles the returned result.
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MANAGE_EXTERNAL_STORAGE);
        }
        shadow.receiveResult(asked.intent, grant ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        // A short idle lets the splash act on the result before the caller inspects dialogs.
        idle(100);
    }
}
