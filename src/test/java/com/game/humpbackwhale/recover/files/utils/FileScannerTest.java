/*
 * Runs FileScanner over files that ScanFiles.file creates with given paths and sizes. Scans report
 * through ScanListener callbacks; Hits records them, and its await blocks on a latch that the
 * first onScanFinished releases. The tests cover type filters, the 1 KB floor, skipping
 * RecoverFiles, count caps, listeners leaving mid-scan, a new scan retiring a running one, time
 * windows, directory search, not holding the creating Activity, and the junk scans.
 */
package com.game.humpbackwhale.recover.files.utils;

import static com.game.humpbackwhale.recover.files.ScanFiles.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.game.humpbackwhale.recover.files.ScanFiles;
import com.game.humpbackwhale.recover.files.model.ScanFileBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FileScannerTest {

    /**
     * getInstance keeps one scanner in a static field. It is reused across tests unless a test
     * clears it, as the Activity-release test does.
     */
    private FileScanner scanner;

    /** What one scan reports: the names found and the finishing count. */
    static class Hits implements FileScanner.ScanListener {
        final TreeSet<String> names = new TreeSet<>();
        final CountDownLatch finished = new CountDownLatch(1);
        String type;
        int found;
        int count;
        int finishes;

        @Override public void onFileFound(ScanFileBean bean) { names.add(bean.getFileName()); type = bean.getFileType(); found++; }
        @Override public void onPathScanned(String path) { }
        @Override public void onProgress(int c) { }
        @Override public void onScanFinished(int c) { count = c; finishes++; finished.countDown(); }

        /**
         * Fails if no finish arrives within 20 s, and returns this so a call can be chained.
         */
        Hits await() throws InterruptedException {
            assertTrue(finished.await(20, TimeUnit.SECONDS));
            return this;
        }
    }

    @Before
    public void setUp() {
        ScanFiles.root();
        scanner = FileScanner.getInstance(Robolectric.buildActivity(Activity.class).setup().get());
    }

    private Hits scan(String type) throws InterruptedException {
        Hits hits = new Hits();
        // Listeners from an earlier scan are removed first, so only this scan's Hits hears it.
        scanner.clearListeners();
        scanner.addListener(hits);
        scanner.scanByType(RecoverPrefs.appName, type);
        return hits.await();
    }

    @Test
    public void typeScanAddsEachMatchOnceSkippingSmallAndRecoveredFiles() throws Exception {
        // tiny.jpg is under 1 KB and RecoverFiles/c.jpg is excluded, while b.PNG must match
        // despite its upper-case extension, so the photos found are a.jpg and b.PNG.
        file("DCIM/Camera/a.jpg", 2048);
        file("Pictures/b.PNG", 4096);
        file("tiny.jpg", 100);
        file("Movies/clip.mp4", 3000);
        file("RecoverFiles/c.jpg", 2048);
        file("Documents/report.pdf", 1024);

        Hits photos = scan("photoType");
        assertEquals("[a.jpg, b.PNG]", photos.names.toString());
        assertEquals(2, photos.count);
        // The scanned size then adds up to 10,168 bytes: 2048 + 4096 + 3000 + 1024, counting the
        // video and the PDF but not tiny.jpg or c.jpg.
        assertEquals(2, scanner.getResults().size());
        // Every file of 1 KB or more outside RecoverFiles counts towards the scanned size.
        assertEquals(2048 + 4096 + 3000 + 1024, RecoverPrefs.scanSizeTotal);

        // Each scan type is filtered on its own, and no audio files exist, so the audio scan
        // reports none.
        assertEquals("[clip.mp4]", scan("videoType").names.toString());
        assertEquals("[report.pdf]", scan("documentType").names.toString());
        assertEquals("[]", scan("audioType").names.toString());
    }

    @Test
    public void limitsCapTheCount() throws Exception {
        for (int i = 0; i < 3; i++) {
            file("DCIM/p" + i + ".jpg", 2048);
            file("Music/s" + i + ".mp3", 2048);
        }
        // With three photos on disk, a cap of 2 stops the scan at 2 reports and 2 results.
        scanner.setMaxCount(2);
        assertEquals(2, scan("photoType").found);
        assertEquals(2, scanner.getResults().size());

        // allType (no limit) keeps up to 8 photos, 1 audio and 5 videos.
        scanner.setMaxCount(0);
        // With 3 photos and 3 MP3s present, allType finds all 3 photos under its cap of 8 plus 1
        // MP3 under its cap of 1, giving 4.
        Hits all = scan("allType");
        assertEquals(4, all.found);
        assertEquals(4, all.count);
        assertEquals("a second run starts with fresh caps", 4, scan("allType").found);
    }

    @Test
    public void aListenerMayLeaveWhileTheScanNotifies() throws Exception {
        file("DCIM/a.jpg", 2048);
        file("DCIM/b.jpg", 2048);
        Hits hits = new Hits();
        scanner.addListener(hits);
        // This listener removes itself from inside onFileFound. The other listener must still get
        // both files, so removal during notification must not disturb the loop that calls the
        // listeners.
        scanner.addListener(new Hits() {
            @Override public void onFileFound(ScanFileBean bean) { scanner.removeListener(this); }
        });
        scanner.scanByType(RecoverPrefs.appName, "photoType");
        assertEquals(2, hits.await().found);
    }

    /** A screen left mid-scan, then the next one scanning another type: the old scan stops quietly. */
    @Test
    public void aNewScanRetiresTheOneStillRunning() throws Exception {
        file("a.jpg", 2048);
        file("Movies/v.mp4", 2048);
        CountDownLatch paused = new CountDownLatch(1);
        CountDownLatch go = new CountDownLatch(1);
        // Blocks the photo scan inside onProgress until go opens, so the second scan starts while
        // the first is still running.
        scanner.addListener(new Hits() {
            @Override public void onProgress(int c) {
                paused.countDown();
                try { go.await(20, TimeUnit.SECONDS); } catch (InterruptedException e) { throw new AssertionError(e); }
            }
        });
        scanner.scanByType(RecoverPrefs.appName, "photoType");
        assertTrue(paused.await(20, TimeUnit.SECONDS));
        scanner.clearListeners();
        // The first video found opens go, letting the old photo scan resume while the new scan is
        // under way.
        Hits videos = new Hits() {
            @Override public void onFileFound(ScanFileBean bean) { super.onFileFound(bean); go.countDown(); }
        };
        scanner.addListener(videos);
        scanner.scanByType(RecoverPrefs.appName, "videoType");
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ShareHelper.getInstance(RuntimeEnvironment.getApplication()).executor.executorService;
        // The wait lasts until the video scan has finished and no pool task is active, so the old
        // scan has ended too. Its photo must have added no result and no second finish.
        ScanFiles.await(() -> videos.finishes > 0 && pool.getActiveCount() == 0);
        assertEquals(1, videos.found);
        assertEquals(1, videos.finishes);
        assertEquals(1, scanner.getResults().size());
    }

    @Test
    public void timeScanKeepsFilesModifiedWithinTheSpan() throws Exception {
        file("DCIM/new.jpg", 2048, 1);
        file("DCIM/mid.jpg", 2048, 200);
        file("DCIM/old.jpg", 2048, 400);
        Hits hits = new Hits();
        scanner.addListener(hits);
        // Uses a span of 365 days ending now. old.jpg is expected to fall outside it, and new.jpg
        // and mid.jpg inside.
        scanner.scanByTypeAndTime(RecoverPrefs.appName, "photoType",
                TimeUnit.DAYS.toMillis(365), System.currentTimeMillis());
        assertEquals("[mid.jpg, new.jpg]", hits.await().names.toString());
        assertEquals(2, hits.count);
        assertEquals(2, scanner.getResults().size());
    }

    @Test
    public void directorySearchReportsEachMediaFileOnceAndAlwaysFinishes() throws Exception {
        file("a.jpg", 2048);
        file("s.mp3", 2048);
        file("notes.pdf", 2048);
        Hits hits = new Hits();
        scanner.scanDirectory(RecoverPrefs.appName, hits);
        // Only the JPEG and the MP3 count in a directory search; notes.pdf does not, so both the
        // reported count and the found count are 2.
        assertEquals(2, hits.await().count);
        assertEquals(2, hits.found);

        // A listener that throws from onFileFound must still receive onScanFinished; otherwise
        // await fails after 20 s.
        Hits failing = new Hits() {
            @Override public void onFileFound(ScanFileBean bean) { throw new IllegalStateException(); }
        };
        scanner.scanDirectory(RecoverPrefs.appName, failing);
        failing.await();
    }

    @Test
    public void scannerLetsTheScreenThatMadeItGo() throws Exception {
        // Clearing the singleton makes getInstance run with this screen's Activity rather than the
        // one from setUp.
        FileScanner.instance = null;
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        FileScanner.getInstance(screen.get());
        WeakReference<Activity> left = new WeakReference<>(screen.destroy().get());
        screen = null;
        // Runs GC up to 50 times with 20 ms sleeps. The weak reference clearing shows that the
        // scanner keeps no strong hold on the destroyed Activity.
        for (int i = 0; i < 50 && left.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertNull(left.get());
    }

    @Test
    public void junkScanFindsBigFilesAndDownloads() throws Exception {
        // big.mkv is exactly 10 × 1024 × 1024 = 10,485,760 bytes and is found, while the file one
        // byte smaller is not. The big-file scan reports its type as bigFile and finishes with a
        // count of -1.
        file("Movies/big.mkv", 10L * 1024 * 1024);
        file("Movies/almost.mkv", 10L * 1024 * 1024 - 1);
        file("Download/setup.zip", 2048);
        file("Other/keep.zip", 2048);
        file("Other/broken.apk", 4096);

        Hits big = new Hits();
        scanner.scanJunk("bigFile", big);
        assertEquals("[big.mkv]", big.await().names.toString());
        assertEquals("bigFile", big.type);
        assertEquals(-1, big.count);

        // An installer that cannot be read is left out.
        Hits junk = new Hits();
        // Only the zip under Download is expected; the same kind of zip under Other is not.
        scanner.scanJunk("junkType", junk);
        assertEquals("[setup.zip]", junk.await().names.toString());
    }
}
