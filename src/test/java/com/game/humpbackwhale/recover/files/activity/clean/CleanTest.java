/*
 * Runs the three cleaning screens against files created with ScanFiles helpers, waiting with await
 * until each screen reports it is done. Junk cleaning must find a file under Download and delete
 * it. Big-file cleaning must delete only the files still checked. Cache cleaning must empty the
 * app cache and report the freed size. Expected sizes are built with Formatter.formatFileSize, so
 * they carry the same formatted text the labels show.
 */
package com.game.humpbackwhale.recover.files.activity.clean;

import static com.game.humpbackwhale.recover.files.ScanFiles.await;
import static com.game.humpbackwhale.recover.files.ScanFiles.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.format.Formatter;
import android.view.View;

import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.ScanFiles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CleanTest {

    @Before
    public void setUp() {
        ScanFiles.root();
    }

    private static <T extends CleanFileListActivity> T scan(Class<T> type) throws Exception {
        T activity = Robolectric.buildActivity(type).setup().get();
        // Waits on scanFinished so the list and size are read only after the scan says it is done.
        await(() -> activity.scanFinished);
        return activity;
    }

    private static String size(long bytes) {
        return Formatter.formatFileSize(RuntimeEnvironment.getApplication(), bytes);
    }

    @Test
    public void junkCleanDeletesTheDownloadsFound() throws Exception {
        File junk = file("Download/setup.zip", 2048);
        JunkCleanActivity activity = scan(JunkCleanActivity.class);
        assertEquals("setup.zip", activity.adapter.getItem(0).getFileName());
        assertEquals(size(2048), activity.sizeView.getText().toString());

        activity.cleanButton.performClick();
        assertFalse(junk.exists());
        assertEquals(0, activity.adapter.getItemCount());
        assertEquals(activity.getString(R.string.clean_complete), activity.statusView.getText().toString());
        // After cleaning, the list is empty but the size label still shows the 2048 bytes that
        // were freed.
        assertEquals(size(2048), activity.sizeView.getText().toString());
        assertFalse(activity.cleanButton.isEnabled());
    }

    @Test
    public void bigFilesDeletesOnlyTheCheckedOnes() throws Exception {
        File big = file("Movies/big.mkv", 10L * 1024 * 1024);
        File keep = file("Movies/keep.mkv", 12L * 1024 * 1024);
        BigFileActivity activity = scan(BigFileActivity.class);
        assertEquals(2, activity.adapter.getItemCount());
        assertTrue(activity.cleanButton.isEnabled());

        // The scan order is not fixed, so the row holding keep.mkv is found by name.
        int position = "keep.mkv".equals(activity.adapter.getItem(0).getFileName()) ? 0 : 1;
        // Clicking its checkbox leaves only big.mkv in the total, which the next line checks as 10
        // MiB.
        ScanFiles.item(activity.findViewById(R.id.bigFileRv), position)
                .findViewById(R.id.bigFileCheckBox).performClick();
        assertEquals(size(10L * 1024 * 1024), activity.sizeView.getText().toString());

        activity.cleanButton.performClick();
        assertFalse(big.exists());
        assertTrue(keep.exists());
        assertEquals("keep.mkv", activity.adapter.getItem(0).getFileName());
        assertEquals(activity.getString(R.string.release_complete), activity.statusView.getText().toString());
    }

    @Test
    public void cleaningEmptiesTheCachesAndShowsWhatWasFreed() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        // Two files hold 3000 and 1000 bytes, one of them in a subfolder, so the screen must
        // report 4000 bytes freed and also clear nested folders.
        File a = new File(cache, "a.tmp");
        File b = new File(cache, "sub/b.tmp");
        b.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(a); FileOutputStream out2 = new FileOutputStream(b)) {
            out.write(new byte[3000]);
            out2.write(new byte[1000]);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CleaningActivity.class)
                .putExtra(CleaningActivity.EXTRA_TYPE, 1);
        CleaningActivity activity = Robolectric.buildActivity(CleaningActivity.class, intent).setup().get();
        await(() -> activity.doneView.getVisibility() == View.VISIBLE);

        assertFalse(a.exists() || b.exists());
        assertEquals(activity.getString(R.string.clean_complete), activity.titleView.getText().toString());
        assertEquals(size(4000), activity.sizeView.getText().toString());
        // The times counter reads 1 after this single cleaning.
        assertEquals("1", activity.timesView.getText().toString());
    }
}
