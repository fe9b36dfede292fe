/*
 * Runs the scan screens over files planted under a fresh root for each test. The scan helper
 * starts ScanActivity as the app does, replays the intent, and waits until the ScanBaseFragment in
 * scan_container reports finished. The field it sets is read by cell and by the asserts. A photo
 * scan is previewed, selected and recovered after a rewarded ad. A video opens in MediaViewer and
 * is recovered behind a purchase, and an empty audio scan shows the empty state. RecoverActivity
 * copies the paths it is given and reports how many succeeded.
 */
package com.game.humpbackwhale.recover.files.activity;

import static com.game.humpbackwhale.recover.files.ScanFiles.await;
import static com.game.humpbackwhale.recover.files.ScanFiles.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.ScanFiles;
import com.game.humpbackwhale.recover.files.Steps;
import com.game.humpbackwhale.recover.files.dialog.BottomRecoverDialog;
import com.game.humpbackwhale.recover.files.dialog.ScanningDialog;
import com.game.humpbackwhale.recover.files.fragment.ScanBaseFragment;
import com.game.humpbackwhale.recover.files.utils.AdsUtil;
import com.game.humpbackwhale.recover.files.utils.MyPhotoViewer;
import com.game.humpbackwhale.recover.files.utils.RecoverPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the fragment of the most recent scan call; cell reads its grid.
     */
    private ScanBaseFragment fragment;

    @Before
    public void setUp() {
        // A fresh root per test, so only the files a test plants are found.
        ScanFiles.root();
    }

    /** Starts the scan as the app does and waits for its result grid. */
    private ScanActivity scan(String type, int limit) throws Exception {
        // Starting from the application context and replaying its next intent runs the screen from
        // what start builds.
        ScanActivity.start(app, type, limit);
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        fragment = (ScanBaseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.scan_container);
        // The scan finishes asynchronously, so the test waits on the fragment's finished flag.
        await(() -> fragment.finished);
        return activity;
    }

    private View cell(int position) {
        return ScanFiles.item(fragment.itemFragment.binding.recyclerView, position);
    }

    @Test
    public void photoScanShowsFilesPreviewsAndRecoversAfterRewardedAd() throws Exception {
        // Two images and an mp3, so the photo scan finds 2.
        file("DCIM/Camera/a.jpg", 2048);
        file("Pictures/b.png", 2048);
        file("Music/song.mp3", 2048);

        ScanActivity activity = scan("photoType", ScanActivity.QUICK_SCAN_LIMIT);
        assertEquals(activity.getString(R.string.main_quick_scan), activity.binding.tvTitle.getText().toString());
        // The description is the complete and found strings joined by ", ", then formatted with
        // the count 2.
        assertEquals(String.format(activity.getString(R.string.scan_complete) + ", "
                + activity.getString(R.string.scan_found), "2"), activity.binding.tvScanDesc.getText().toString());
        ScanningDialog dialog = activity.scanningDialog;
        assertEquals(activity.getString(R.string.scan_complete), dialog.binding.title.getText().toString());
        assertTrue(dialog.binding.btnConfirm.isEnabled());
        // Confirm is enabled once the scan has ended, and tapping it closes the dialog.
        dialog.binding.btnConfirm.performClick();
        assertFalse(dialog.isShow());

        // Tapping a photo cell opens the photo viewer, which is dismissed before the selection
        // steps.
        cell(0).performClick();
        assertNotNull(Steps.popup(MyPhotoViewer.class));
        ShadowDialog.getLatestDialog().dismiss();

        // Selecting a file shows the recover button with the count.
        String path = fragment.itemFragment.adapter.getItem(0).getFilePath();
        // Checking one cell shows the recover button with the count, here "(1)".
        cell(0).findViewById(R.id.item_scan_check).performClick();
        assertEquals(View.VISIBLE, fragment.recoverButton.getVisibility());
        assertTrue(fragment.recoverButton.getText().toString().endsWith("(1)"));

        // A free user must agree to a rewarded ad; nothing is recovered before it.
        fragment.recoverButton.performClick();
        // The recover tap alone starts nothing until the rewarded-ad dialog is confirmed.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecoverActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Arrays.asList(path), started.getStringArrayListExtra(RecoverActivity.EXTRA_PATHS));
        // After recovery starts, the selection is cleared and the button hides again.
        assertEquals(View.GONE, fragment.recoverButton.getVisibility());

        // Moves past the click throttle so the recycle bin tap counts.
        ScanFiles.pastClickThrottle();
        activity.binding.ivRecycleBin.performClick();
        assertEquals(BinSortActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoOpensInMediaViewerAndAnEmptyAudioScanShowsTheEmptyState() throws Exception {
        file("Movies/clip.mp4", 4096);
        // A free, non-organic user: the tap shows the loaded interstitial, and the video opens once.
        RecoverPrefs.getInstance().setOrganic(false);
        // A non-organic free user gets the interstitial on the cell tap.
        AdsUtil.getInstance(app).setShowCondition(new FreeUserShowCondition());
        ScanActivity video = scan("videoType", 0);
        assertEquals(video.getString(R.string.main_video), video.binding.tvTitle.getText().toString());
        cell(0).performClick();
        ShadowLooper.idleMainLooper();
        Intent viewer = shadowOf(video).getNextStartedActivity();
        // A second read must be null, proving the viewer was started only once.
        assertNull("opened once", shadowOf(video).getNextStartedActivity());
        assertEquals(MediaViewer.class.getName(), viewer.getComponent().getClassName());
        assertEquals("videoType", viewer.getStringExtra(MediaViewer.EXTRA_TYPE));
        assertTrue(viewer.getStringExtra(MediaViewer.EXTRA_PATH).endsWith("clip.mp4"));
        // Recover behind the sheet: the purchase recovers the video.
        MediaViewer player = Robolectric.buildActivity(MediaViewer.class, viewer).setup().get();
        player.findViewById(R.id.media_recover).performClick();
        ShadowLooper.idleMainLooper();
        Steps.popup(BottomRecoverDialog.class);
        // Delivering the in-app product finishes the player and starts RecoverActivity with
        // exactly the video's path.
        BillingClient.testPurchase(BillingClient.ProductType.INAPP, "recover_photo_price");
        ShadowLooper.idleMainLooper();
        assertTrue(player.isFinishing());
        assertEquals(Arrays.asList(viewer.getStringExtra(MediaViewer.EXTRA_PATH)),
                shadowOf(video).getNextStartedActivity().getStringArrayListExtra(RecoverActivity.EXTRA_PATHS));

        // Only a video was planted, so the audio scan finds nothing and shows the empty layout.
        ScanActivity audio = scan("audioType", 0);
        assertEquals(View.VISIBLE, audio.binding.emptyLayout.getVisibility());

        // The notification's photo entry opens a photo scan whatever type the last scan had.
        ScanActivity photos = Robolectric.buildActivity(ScanActivity.class, new Intent(app, ScanActivity.class)
                .putExtra(ScanActivity.extraTypeKey, "notifyType")).setup().get();
        // notifyType is shown as a photo scan, and the await confirms that scan still finishes.
        assertEquals(photos.getString(R.string.main_photo), photos.binding.tvTitle.getText().toString());
        ScanBaseFragment photoScan = (ScanBaseFragment) photos.getSupportFragmentManager().findFragmentById(R.id.scan_container);
        await(() -> photoScan.finished);
    }

    @Test
    public void recoverCopiesFilesOutThenShowsSuccess() throws Exception {
        File photo = file("DCIM/a.jpg", 3000);
        // One real path and one that does not exist, so one of two files can be recovered.
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(photo.getPath(), photo.getPath() + ".gone"));
        RecoverActivity activity = Robolectric.buildActivity(RecoverActivity.class,
                new Intent(app, RecoverActivity.class).putStringArrayListExtra(RecoverActivity.EXTRA_PATHS, paths))
                .setup().get();
        // The result dialog appears only after copying ends, so waiting for it means the copy is
        // done.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // The copy keeps all 3000 bytes and lands under RecoverPrefs.appName in RecoverFiles.
        assertEquals(3000, new File(RecoverPrefs.appName, "RecoverFiles/a.jpg").length());
        assertEquals(activity.getString(R.string.recover_complete), activity.titleView.getText().toString());
        // " 1/2" reports one of the two paths recovered, since the missing file cannot be copied.
        assertTrue(activity.tipView.getText().toString().endsWith(" 1/2"));
    }
}
