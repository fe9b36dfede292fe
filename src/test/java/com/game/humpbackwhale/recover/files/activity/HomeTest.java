/*
 * Checks the home screen's entries. Started with showSubs, it opens FirstSubsActivity at once for
 * a free user. Each entry in a table is then clicked in turn, checking the screen it starts, the
 * analytics event it logs and, for scan entries, the static scan type and limit it leaves on
 * ScanActivity.
 */
package com.game.humpbackwhale.recover.files.activity;

import static com.game.humpbackwhale.recover.files.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.game.humpbackwhale.recover.files.Host;
import com.game.humpbackwhale.recover.files.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The home screen (its dialog entries are clicked in HomeDialogsTest and PaywallsTest). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** showSubs offers the paywall to a free user; each screen entry opens its screen and logs its event. */
    @Test
    public void entriesOpenTheirScreens() {
        Host.device();
        freshBilling();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity1.class).putExtra("showSubs", true);
        // showSubs set to true makes home open the paywall during setup.
        MainActivity1 home = Robolectric.buildActivity(MainActivity1.class, start).setup().get();
        ShadowActivity shadow = shadowOf(home);
        // Taking the paywall intent here leaves only intents from the clicks below for the loop to
        // read.
        assertEquals(FirstSubsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // Each row holds a view id, the expected activity and the expected event name, or null for
        // none. Scan rows also hold the scan type and limit: quick 150, deep 300, recent 100, and
        // 0 for the typed scans.
        Object[][] screens = {
                {R.id.main_quick_scan, ScanActivity.class, "main_quick_scan", "photoType", 150},
                {R.id.main_deep_scan, ScanActivity.class, "main_deep_scan", "photoType", 300},
                {R.id.main_recent, ScanActivity.class, "main_recent_scan", "photoType", 100},
                {R.id.main_photo, ScanActivity.class, "main_photo_scan", "photoType", 0},
                {R.id.main_video, ScanActivity.class, "main_video_scan", "videoType", 0},
                {R.id.main_audio, ScanActivity.class, "main_audio_scan", "audioType", 0},
                {R.id.main_picture, PhotoRecoveryActivity.class, "home_photo_click"},
                {R.id.main_document, DocumentScanActivity.class, "main_document"},
                {R.id.main_bin, BinSortActivity.class, "main_recycle_bin"},
                {R.id.main_more, SettingActivity.class, null},
                {R.id.main_radar, WebActivity.class, "main_radar"},
                {R.id.main_function, SaveProgressActivity.class, "optimize_storage"},
        };
        for (Object[] row : screens) {
            home.findViewById((Integer) row[0]).performClick();
            Intent started = shadow.getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), started.getComponent().getClassName());
            // Only the radar entry must carry a URL, which has to be the web_radar string.
            if (row[1] == WebActivity.class) {
                assertEquals(home.getString(R.string.web_radar), started.getStringExtra("url"));
            }
            // A null event skips the logging check; the event name is the failure message.
            assertTrue(String.valueOf(row[2]), row[2] == null || logged((String) row[2]));
            // Events are cleared after each row so the next row's check sees only its own click's
            // event.
            FirebaseAnalytics.getInstance(home).events.clear();
            // Only scan rows have more than three cells, and only they set ScanActivity's static
            // scanType and scanLimit.
            if (row.length > 3) {
                assertEquals(row[3], ScanActivity.scanType);
                assertEquals(row[4], ScanActivity.scanLimit);
            }
        }
    }
}
