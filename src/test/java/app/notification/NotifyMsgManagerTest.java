/*
 * Runs NotifyMsgManager, its receivers and DeleteService against Robolectric's NotificationManager
 * and main looper. Time moves either by idling the looper or by backdating the notify times stored
 * in RecoverPrefs. Each test first clears the manager and scheduler singletons and puts the app in
 * the background, since a foreground app gets no notifications. The cases cover the screen-off and
 * close broadcasts, the timed, periodic and protect gates, progress gained per half hour, the
 * screen-on minute count and the service's half-hour timer.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.game.humpbackwhale.recover.files.Host;
import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.activity.ScanActivity;
import com.game.humpbackwhale.recover.files.notify.NotifyActionReceiver;
import com.game.humpbackwhale.recover.files.restore.RecycleBinTest;
import com.game.humpbackwhale.recover.files.service.DeleteService;
import com.game.humpbackwhale.recover.files.service.PushCloseReceiver;
import com.game.humpbackwhale.recover.files.utils.RecoverPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NotifyMsgManagerTest {

    private static final long MINUTE = 60_000L;
    private Application app;
    private NotificationManager nm;
    private RecoverPrefs prefs;

    @Before
    public void setUp() {
        Host.device();
        app = RuntimeEnvironment.getApplication();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cleared so that getInstance builds new objects bound to this test's application.
        NotifyMsgManager.instance = null;
        NotifyScheduler.instance = null;
        prefs = RecoverPrefs.getInstance();
        RecycleBinTest.appForeground(false);
    }

    /** Screen off (receiver registered by App) posts the protect notification, then the timed one; close cancels. */
    @Test
    public void screenOffPostsProtectThenTimedAndCloseCancels() {
        boolean registered = false;
        // Looks for one NotifyActionReceiver whose filter holds both screen-off and time-tick.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            registered |= w.broadcastReceiver instanceof NotifyActionReceiver
                    && w.intentFilter.hasAction(Intent.ACTION_SCREEN_OFF) && w.intentFilter.hasAction(Intent.ACTION_TIME_TICK);
        }
        assertTrue(registered);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertNotNull(shadowOf(nm).getNotification(NotifyMsgManager.NOTIFY_ID_PROTECT));
        assertNotNull(nm.getNotificationChannel(NotifyMsgManager.PROTECT_FILE_CHANNEL_ID));

        // The requestCode extra names the notification that the close receiver cancels.
        app.sendBroadcast(new Intent(app, PushCloseReceiver.class).setAction(PushCloseReceiver.ACTION_PUSH_CLOSE)
                .putExtra("requestCode", NotifyMsgManager.NOTIFY_ID_PROTECT));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(nm).getNotification(NotifyMsgManager.NOTIFY_ID_PROTECT));

        // Ten minutes of looper time bring the timed notification; with the protect one cancelled
        // it is the only one left, and its time was stored within the last minute.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals(1, shadowOf(nm).size());
        assertTrue(System.currentTimeMillis() - prefs.getTimedNotifyTime() < MINUTE);
    }

    /** Timed (10 min), periodic (5 min) and blocked gates; only a shown notification moves the time. */
    @Test
    public void timedAndPeriodicGates() {
        NotifyMsgManager manager = NotifyMsgManager.getInstance(app);
        long now = System.currentTimeMillis();
        // Nine minutes is under the ten-minute gate and four is under the five-minute one, so
        // nothing shows.
        prefs.setTimedNotifyTime(now - 9 * MINUTE);
        prefs.setPeriodicNotifyTime(now - 4 * MINUTE);
        manager.showTimedNotification();
        manager.showPeriodicNotification();
        assertEquals(0, shadowOf(nm).size());

        prefs.setTimedNotifyTime(now - 11 * MINUTE);
        // Past the gate but in the foreground, all three calls post nothing.
        RecycleBinTest.appForeground(true);
        manager.showTimedNotification();
        manager.showRandomNotify();
        manager.showProtectNotification();
        assertEquals(0, shadowOf(nm).size());

        RecycleBinTest.appForeground(false);
        manager.showTimedNotification();
        assertEquals(1, shadowOf(nm).size());
        // Showing the notification stores the current time.
        assertTrue(prefs.getTimedNotifyTime() >= now);

        prefs.setPeriodicNotifyTime(now - 6 * MINUTE);
        nm.cancelAll();
        manager.showPeriodicNotification();
        assertEquals(1, shadowOf(nm).size());

        // With notifications disabled, nothing is posted even with a zero periodic time.
        shadowOf(nm).setNotificationsEnabled(false);
        prefs.setPeriodicNotifyTime(0);
        nm.cancelAll();
        manager.showPeriodicNotification();
        assertEquals(0, shadowOf(nm).size());

        shadowOf(nm).setNotificationsEnabled(true);
        // Turning the notify setting off blocks the protect notification.
        prefs.setSettingNotify(false);
        manager.showProtectNotification();
        assertEquals(0, shadowOf(nm).size());
    }

    /** Progress notifications gain one point per whole half hour and reset once they reach 100. */
    @Test
    public void progressGainsPerHalfHourAndResetsAt100() {
        NotifyMsgManager manager = NotifyMsgManager.getInstance(app);
        long now = System.currentTimeMillis();
        prefs.setRepairProgress(40);
        // 95 minutes hold three whole half hours, so 40 becomes 43.
        prefs.setNotifyRepairTime(now - 95 * MINUTE);
        manager.showProgressNotification("t", NotifyMsgManager.TYPE_FILE_REPAIR);
        assertEquals(43, prefs.getRepairProgress());
        Notification n = shadowOf(nm).getNotification(NotifyMsgManager.TYPE_FILE_REPAIR);
        // The posted id and the type extra in the content intent both equal the type.
        assertEquals(NotifyMsgManager.TYPE_FILE_REPAIR,
                shadowOf(n.contentIntent).getSavedIntent().getIntExtra(NotifyMsgManager.EXTRA_NOTIFY_TYPE, 0));

        // 31 minutes add one point to 99, reaching 100, so the progress resets to at most 10 and
        // the time to now.
        prefs.setNotifyDeepProgress(99);
        prefs.setNotifyDeepTime(now - 31 * MINUTE);
        manager.showProgressNotification("t", NotifyMsgManager.TYPE_DEEP_SCAN);
        assertTrue(prefs.getNotifyDeepProgress() <= 10);
        assertTrue(prefs.getNotifyDeepTime() >= now);
        assertNotNull(shadowOf(nm).getNotification(NotifyMsgManager.TYPE_DEEP_SCAN));
    }

    /** Twenty screen-on minutes bring a random notification; screen off restarts the count. */
    @Test
    public void twentyScreenOnMinutesBringRandomNotify() {
        // Nineteen ticks before screen off must not carry over; cancelAll clears whatever screen
        // off posted.
        for (int i = 0; i < 19; i++) app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();
        nm.cancelAll();
        for (int i = 0; i < 19; i++) app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        ShadowLooper.idleMainLooper();
        assertEquals(0, shadowOf(nm).size());
        // The twentieth tick after screen on posts one notification, either the large one or the
        // no-progress one.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(nm).size());
        assertTrue(shadowOf(nm).getNotification(NotifyMsgManager.NOTIFY_ID_LARGE) != null
                || shadowOf(nm).getNotification(NotifyMsgManager.NOTIFY_ID_NO_PROGRESS) != null);
    }

    /** DeleteService's 30-minute timer posts the look-button push only while the setting is on. */
    @Test
    public void serviceTimerPostsLookPushWhenSettingOn() throws Exception {
        DeleteService service = Robolectric.buildService(DeleteService.class).create().get();
        try {
            // With the setting off, the first 31 minutes pass the timer without a push.
            prefs.setSettingNotify(false);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
            assertNull(shadowOf(nm).getNotification(R.id.nf_restore_protect));
            prefs.setSettingNotify(true);
            // Thirty more minutes with the setting on bring the push, and its tap opens
            // ScanActivity.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
            Notification look = shadowOf(nm).getNotification(R.id.nf_restore_protect);
            assertEquals(ScanActivity.class.getName(),
                    shadowOf(look.contentIntent).getSavedIntent().getComponent().getClassName());
        } finally {
            // Quitting the media handler's thread in finally keeps it from outliving the test.
            service.getMediaHandler().thread.quit();
        }
    }
}
