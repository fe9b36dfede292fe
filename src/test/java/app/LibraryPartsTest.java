/*
 * Exercises several public helpers under Robolectric: shape drawers against a Canvas that records
 * its calls, weak-reference wrappers, a JSON transformer, an integer range iterator and weather
 * icon lookup. A third test writes a file under the root that Host.device() returns. It then
 * checks the share intents, the storage figures for a primary volume registered at that root, and
 * the events and user property logged through Firebase Analytics.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;
import android.webkit.WebView;

import com.game.humpbackwhale.recover.files.Host;
import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.activity.IntRangeKt;
import com.game.humpbackwhale.recover.files.utils.ShareHelper;
import com.game.humpbackwhale.recover.files.utils.StorageUtils;
import com.game.humpbackwhale.recover.files.utils.WeatherIconMapper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.IntIterator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

import app.analytics.AnalyticsLogger;
import app.model.ScanResult;
import app.shapes.OvalShapeDrawer;
import app.shapes.RoundRectDrawer;
import app.target.ShapeTarget;
import app.transform.ScanResultTransformer;
import app.weakref.ViewWeakReference;
import app.weakref.WebViewWeakReference;

/** The library-like public calls nothing in the app uses yet. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    @Test
    public void shapesDrawTheirTargetsBounds() {
        List<String> drawn = new ArrayList<>();
        // Overriding only the two draw calls turns the canvas into a recorder, so the test can
        // read back each call's rectangle and radii as text.
        Canvas canvas = new Canvas() {
            @Override
            public void drawOval(RectF oval, Paint paint) {
                drawn.add("oval " + oval.toShortString());
            }

            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                drawn.add("round " + rect.toShortString() + " " + rx + " " + ry);
            }
        };
        ShapeTarget target = new ShapeTarget(new RectF(1, 2, 30, 40));
        new OvalShapeDrawer().draw(canvas, new Paint(), target);
        RoundRectDrawer round = new RoundRectDrawer(4f);
        round.draw(canvas, new Paint(), target);
        // radius is a public field that is read on each draw, so the third entry shows 6 without a
        // new drawer.
        round.radius = 6f;
        round.draw(canvas, new Paint(), target);
        // toShortString prints [left,top][right,bottom], so each line shows the target's bounds
        // unchanged.
        assertEquals(List.of("oval [1.0,2.0][30.0,40.0]", "round [1.0,2.0][30.0,40.0] 4.0 4.0", "round [1.0,2.0][30.0,40.0] 6.0 6.0"), drawn);
    }

    @Test
    public void weakRefsTransformerRangesAndIcons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        WebView webView = new WebView(activity);
        // The constructors take Object, and get returns the same instance that was passed in.
        assertSame(view, new ViewWeakReference((Object) view).get());
        assertSame(webView, new WebViewWeakReference((Object) webView).get());
        assertNull(new ViewWeakReference((Object) null).get());
        // The cast happens in the constructor, so a plain View given to the WebView wrapper fails
        // at once rather than on get.
        assertThrows(ClassCastException.class, () -> new WebViewWeakReference((Object) view));

        ScanResultTransformer transformer = new ScanResultTransformer();
        // apply returns the JSON as UTF-8 bytes, which are decoded here so the three fields can be
        // checked by name.
        byte[] json = (byte[]) transformer.apply(new ScanResult(true, "Scanning…", 7));
        JsonObject object = JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
        assertTrue(object.get("isScanning").getAsBoolean());
        assertEquals("Scanning…", object.get("message").getAsString());
        assertEquals(7, object.get("count").getAsInt());
        // Null input gives null output, while any type other than ScanResult throws
        // ClassCastException.
        assertNull(transformer.apply(null));
        assertThrows(ClassCastException.class, () -> transformer.apply("not a scan result"));

        // The end is inclusive and the step may be negative: from 1 to 8 by 3 gives 1, 4, 7
        // because 10 passes 8, and from 5 to 1 by -2 gives 5, 3, 1.
        assertEquals(List.of(1, 4, 7), list(IntRangeKt.intRangeIterator(1, 8, 3)));
        assertEquals(List.of(5, 3, 1), list(IntRangeKt.intRangeIterator(5, 1, -2)));

        assertEquals(R.drawable.sunny_day, WeatherIconMapper.getWeatherIcon(1));
        assertEquals(R.drawable.cloud_day, WeatherIconMapper.getWeatherIcon(3));
        // An unknown code such as 99 falls back to the small cloudy icon.
        assertEquals(R.drawable.ic_small_cloudy, WeatherIconMapper.getWeatherIcon(99));
        assertEquals(R.drawable.sunny_day, WeatherIconMapper.getWeatherIconByCode(800, "d"));
        // The same code picks the day or the night icon according to the second argument.
        assertEquals(R.drawable.clear_night, WeatherIconMapper.getWeatherIconByCode(800, "n"));
        assertEquals(R.drawable.ic_small_cloudy, WeatherIconMapper.getWeatherIconByCode(804, "d"));
    }

    /**
     * Drains the iterator with nextInt so it can be compared with an Integer list.
     */
    private static List<Integer> list(IntIterator iterator) {
        List<Integer> values = new ArrayList<>();
        while (iterator.hasNext()) {
            values.add(iterator.nextInt());
        }
        return values;
    }

    @Test
    public void sharingStorageAndAnalytics() throws Exception {
        File root = Host.device();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File photo = new File(root, "DCIM/a.jpg");
        photo.getParentFile().mkdirs();
        // Writing three bytes makes the shared file exist on disk.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});

        ShareHelper.shareFile(activity, photo.getPath());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.app_share), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The inner send intent grants read access to a content URI built with the app's file
        // provider authority.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.game.humpbackwhale.recover.files.fileProvider", uri.getAuthority());
        assertTrue(uri.getPath(), uri.getPath().endsWith("/DCIM/a.jpg"));
        // The empty path is left out, so the multiple-file share carries one stream.
        ShareHelper.shareFilePaths(activity, List.of(photo.getPath(), ""));
        Intent many = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(1, many.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        ShareHelper.shareText(activity, "hello");
        assertEquals("hello", ((Intent) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        ShareHelper.shareBinaryFile(activity, new File(root, "missing.bin").getPath(), "t");
        // A missing file starts no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());

        StorageManager storageManager = activity.getSystemService(StorageManager.class);
        shadowOf(storageManager).addStorageVolume(new StorageVolumeBuilder("primary", root, "Internal", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        // Registers 1000 total, 600 free and 400 available blocks for the root.
        ShadowStatFs.registerStats(root, 1000, 600, 400);
        StorageUtils storage = StorageUtils.instance;
        assertEquals(root.getPath(), StorageUtils.getPrimaryStoragePath(activity));
        // Traced: 1000 - 400 = 600 blocks, × 4096 = 2457600, × 7 / 20 = 860160.
        assertEquals((1000 - 400) * 4096L * 7 / 20, storage.getAllowedSize());
        assertEquals(4, storage.getScanTotal());

        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(activity);
        // Clearing the recorded events makes indices 0 and 1 the two events logged below.
        firebase.events.clear();
        AnalyticsLogger logger = AnalyticsLogger.getInstance(activity);
        logger.logEvent("main click-1");
        logger.logAdEvent(AnalyticsLogger.AD_SHOW, "TYPE_NATIVE", "home");
        // Spaces and hyphens become underscores, and the event carries a parameter of that same
        // name with an empty value.
        assertEquals("main_click_1", firebase.events.get(0).name);
        assertEquals("", firebase.events.get(0).params.getString("main_click_1"));
        Bundle ad = firebase.events.get(1).params;
        assertEquals("TYPE_NATIVE home", ad.getString("ad_format") + " " + ad.getString("placement"));
        assertEquals("G_RecoverFiles", firebase.userProperties.get("CHANNEL"));
        // Bytes are divided by 1000000, so 1500000 gives 1.5.
        assertEquals(1.5f, AnalyticsLogger.bytesToMegabytes(1_500_000), 0f);
    }
}
