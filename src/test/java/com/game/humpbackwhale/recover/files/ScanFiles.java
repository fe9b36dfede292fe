package com.game.humpbackwhale.recover.files;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.game.humpbackwhale.recover.files.utils.FileScanner;
import com.game.humpbackwhale.recover.files.utils.RecoverPrefs;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Files for the scan tests. RecoverPrefs.appName (the scan root) is fixed when the class loads, as
 * on a device, while Robolectric gives each test a new storage folder: so each test points the
 * storage back at appName, empties it and gets a new scanner.
 */
public final class ScanFiles {

    public static File root() {
        Host.device();
        File root = new File(RecoverPrefs.appName);
        // Removes files left by an earlier test so they do not show up in this scan.
        delete(root);
        root.mkdirs();
        // Both storage lookups point at appName, so the app scans this folder.
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath());
        // Resets the static scanner state so an earlier test's scanner is not reused or seen as
        // still scanning.
        FileScanner.instance = null;
        FileScanner.scanning = false;
        // Clears test purchases so an earlier test's purchase does not carry over.
        BillingClient.clearTestPurchases();
        return root;
    }

    /** A file of the given size under the root, last modified ageDays ago. */
    public static File file(String path, long size, int ageDays) throws Exception {
        File file = new File(RecoverPrefs.appName, path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength gives the file exactly this many bytes without writing them.
            out.setLength(size);
        }
        file.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(ageDays));
        return file;
    }

    public static File file(String path, long size) throws Exception {
        return file(path, size, 0);
    }

    /** Runs the main looper until the condition holds (scans run on worker threads). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds, each moving the looper 50 ms and sleeping at least 10 ms of real
        // time.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // One last idle runs callbacks that workers posted just before the condition became true.
        ShadowLooper.idleMainLooper();
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** ClickThrottle counts real time, which the paused looper does not move. */
    public static void pastClickThrottle() throws InterruptedException {
        Thread.sleep(600);
    }

    /** The item view at position, after laying the list out. */
    public static View item(RecyclerView list, int position) {
        // Without measure and layout the list has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void delete(File file) {
        // listFiles returns null for a plain file or a missing path. Children are deleted first so
        // each directory is empty when it is deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        file.delete();
    }
}
