/*
 * Runs the photo recovery screen over four photos of different ages and folders. The scan helper
 * sets the date range on the seek bar, taps scan, waits until the scan animation is gone and
 * dismisses the finish dialog. It then returns the category lists in the order all, folders,
 * other. A half-year scan finds the two recent camera photos, and one of them is previewed and
 * recovered to Pictures/RecoverFiles. Back presses step from grid to categories to the first
 * screen, and an all-time scan puts the photo in the storage root into other.
 */
package com.game.humpbackwhale.recover.files.activity;

import static com.game.humpbackwhale.recover.files.ScanFiles.await;
import static com.game.humpbackwhale.recover.files.ScanFiles.file;
import static com.game.humpbackwhale.recover.files.ScanFiles.item;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.ScanFiles;
import com.game.humpbackwhale.recover.files.Steps;
import com.game.humpbackwhale.recover.files.adapter.ScanAdapter;
import com.game.humpbackwhale.recover.files.utils.MyPhotoViewer;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class PhotoRecoveryActivityTest {

    /**
     * Set once per test and read by view, title and scan.
     */
    private PhotoRecoveryActivity activity;

    /**
     * Generic so callers get the view type they assign to; a wrong type fails with
     * ClassCastException at the call site.
     */
    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private String title() {
        return ((TextView) view(R.id.tv_title)).getText().toString();
    }

    /** Taps scan, waits for the finish dialog and returns the categories (all, folders..., other). */
    @SuppressWarnings("unchecked")
    private List<List<?>> scan(int progress) throws Exception {
        ((SeekBar) view(R.id.sb_date)).setProgress(progress);
        // The scan runs after this tap; the idle starts it and the await covers its asynchronous
        // part.
        view(R.id.iv_scan).performClick();
        ShadowLooper.idleMainLooper();
        await(() -> view(R.id.lav_scan).getVisibility() == View.GONE);
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PhotoScanFinishDialog")).dismiss();
        // Dismissing the dialog is posted, so the looper must run before the category list is
        // read.
        ShadowLooper.idleMainLooper();
        return ((BaseQuickAdapter<List<?>, ?>) ((RecyclerView) view(R.id.rv_sort)).getAdapter()).getData();
    }

    @Test
    public void scansByDateInFolderCategoriesAndStepsBack() throws Exception {
        ScanFiles.root();
        // The third argument ages each file, as the scans bear out: ages 1 and 2 fall within half
        // a year, while 200 and 500 appear only in the all-time scan.
        file("DCIM/Camera/new.jpg", 2048, 1);
        file("DCIM/Camera/new2.jpg", 2048, 2);
        file("Pictures/Shots/mid.jpg", 2048, 200);
        file("old.jpg", 2048, 500);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoRecoveryActivity.start(home);
        activity = Robolectric.buildActivity(PhotoRecoveryActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();

        // Half a year (where an organic user starts): the two recent photos, in one folder.
        assertEquals(0, ((SeekBar) view(R.id.sb_date)).getProgress());
        // Progress 0 is the half-year range. The result [2, 2, 0] is all 2, Camera 2, other 0.
        List<List<?>> categories = scan(0);
        assertEquals(activity.getString(R.string.half_year), title());
        assertEquals("[2, 2, 0]", sizes(categories));

        // Row 1 is the first folder, Camera, after the all row at 0.
        item(view(R.id.rv_sort), 1).performClick();
        assertEquals("Camera", title());
        assertEquals(2, ((RecyclerView) view(R.id.rv_photos)).getAdapter().getItemCount());

        // Preview and recover: a free user watches a rewarded ad first, then the photo is copied out.
        RecyclerView photos = view(R.id.rv_photos);
        // The first photo is overwritten with 2048 seeded random bytes so the recovered copy can
        // be compared byte for byte; seed 7 keeps the bytes the same on every run.
        File photo = new File(((ScanAdapter) photos.getAdapter()).getData().get(0).getFilePath());
        byte[] bytes = new byte[2048];
        new Random(7).nextBytes(bytes);
        Files.write(photo.toPath(), bytes);
        item(photos, 0).performClick();
        MyPhotoViewer viewer = Steps.popup(MyPhotoViewer.class);
        // Recover in the viewer shows the success toast, closes the viewer and writes the copy
        // under Pictures/RecoverFiles with the same name.
        viewer.findViewById(R.id.viewer_recover).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.photo_recovery_success_tip_1), Steps.toast());
        assertFalse(viewer.isShow());
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "RecoverFiles/" + photo.getName());
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));

        // Back steps: grid → categories → first screen.
        activity.onBackPressed();
        assertEquals(View.GONE, view(R.id.rv_photos).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.rv_sort).getVisibility());
        assertEquals(activity.getString(R.string.half_year), title());
        // The second back returns to the first screen, hiding the list.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, view(R.id.bg_load_or_recovery).getVisibility());
        assertEquals(View.GONE, view(R.id.cl_list).getVisibility());

        // All time runs after a rewarded ad; the photo in the storage root is "other".
        FirebaseAnalytics.getInstance(activity).events.clear();
        // Progress 100 is all time: all holds 4 photos, then Camera and Shots, and other holds 1,
        // the photo in the storage root.
        categories = scan(100);
        assertEquals(activity.getString(R.string.all_time), title());
        assertEquals(4, categories.size());
        assertEquals(4, categories.get(0).size());
        assertEquals(1, categories.get(3).size());
        assertTrue(Steps.loggedWith("placement", "photo_recovery_all_scan"));

        // From the categories, one back reaches the first screen and the next finishes the
        // activity.
        activity.onBackPressed();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Formats the sizes like a list's toString, so [2, 2, 0] for three categories of sizes 2, 2
     * and 0.
     */
    private static String sizes(List<List<?>> categories) {
        StringBuilder sizes = new StringBuilder();
        for (List<?> category : categories) sizes.append(sizes.length() == 0 ? "[" : ", ").append(category.size());
        return sizes.append(']').toString();
    }
}
