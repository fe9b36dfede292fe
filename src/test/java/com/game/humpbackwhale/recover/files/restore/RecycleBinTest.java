/*
 * Runs the recycle bin from end to end under Robolectric. Files written to shared storage are
 * watched by DeleteService's media handler, each deletion becomes a row in MediaRestoreDB, and
 * BinSortActivity lists, restores and deletes those rows. setUp clears the static singletons so
 * state from one test cannot carry into the next. tearDown quits the handler thread the service
 * started and clears billing test purchases. Checks that depend on background threads go through
 * waitFor, which runs posted main-thread work between polls. A free user's restore is expected to
 * pass through the rewarded ad, and a subscriber's is expected to skip it.
 */
package com.game.humpbackwhale.recover.files.restore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.game.humpbackwhale.recover.files.Host;
import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.Steps;
import com.game.humpbackwhale.recover.files.activity.BinSortActivity;
import com.game.humpbackwhale.recover.files.service.DeleteService;
import com.game.humpbackwhale.recover.files.utils.AdsUtil;
import com.whale.restore.room.MediaRestoreDB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.billing.BillingCallback;
import app.billing.BillingConfig;
import app.billing.BillingManager;
import app.notification.NotifyMsgManager;
import dao.MediaRecordDao;
import entity.FileItem;

@RunWith(RobolectricTestRunner.class)
public class RecycleBinTest {

    private Application app;
    /**
     * Only the first test builds the service, so this stays null in the others and tearDown has to
     * check it.
     */
    private DeleteService service;

    @Before
    public void setUp() {
        Host.device();
        Steps.freshBilling();
        app = RuntimeEnvironment.getApplication();
        // Nulling each static instance makes the next getInstance build a new manager for this
        // test, instead of returning the one an earlier test left behind.
        NotifyMsgManager.instance = null;
        MediaRestoreDB.instance = null;
        DeleteServiceManager.instance = null;
        // The utilcodex lifecycle tracker keeps its state across tests, so each test marks the app
        // as in the foreground again.
        appForeground(true);
    }

    @After
    public void tearDown() {
        // Quits the media handler's thread so the service's background loop stops running once the
        // test ends.
        if (service != null) service.getMediaHandler().thread.quit();
        BillingClient.clearTestPurchases();
    }

    /**
     * A protected photo that is deleted shows up in the bin with a push, one deleted while the
     * bin is open shows up at once, and a free user restores it under its own name after the
     * bin's rewarded ad.
     */
    @Test
    public void deletedPhotoIsPushedListedAndRestored() throws Exception {
        // Both files hold the same five bytes. The photo is deleted before the bin opens and the
        // second file while it is open, and the bytes are kept to compare with the restored
        // content.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "a.jpg");
        File later = new File(photo.getParentFile(), "bin_photo1.jpg");
        photo.getParentFile().mkdirs();
        byte[] bytes = {1, 2, 3, 4, 5};
        Files.write(photo.toPath(), bytes);
        Files.write(later.toPath(), bytes);

        DeleteServiceManager.getInstance(app).startService();
        // Robolectric records a started service instead of running it, so the test takes that
        // Intent and drives onCreate and onStartCommand itself, with flags 0 and start id 1.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("DeleteServiceManager starts the service", started);
        service = Robolectric.buildService(DeleteService.class, started).create().startCommand(0, 1).get();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // protectedFiles is keyed by absolute path. The deletion must wait until both files are in
        // it, because the test expects a deleted file to reach the bin.
        waitFor(() -> service.getMediaHandler().protectedFiles.containsKey(later.getAbsolutePath())
                && service.getMediaHandler().protectedFiles.containsKey(photo.getAbsolutePath()));

        assertTrue(photo.delete());
        // Posting scan onto the handler's own thread makes it notice the deletion now.
        service.getMediaHandler().handler.post(service.getMediaHandler()::scan);
        waitFor(() -> shadowOf(nm).getNotification(R.id.nf_restore_protect) != null);
        MediaRecordDao dao = MediaRestoreDB.getInstance(app).mediaRecordDao();
        // Only one file has been deleted so far, so row 0 must be the photo's record, with its
        // original path and the photo type.
        FileItem row = dao.queryAllItems().get(0);
        assertEquals(photo.getAbsolutePath(), row.originalPath);
        assertEquals(FileItem.TYPE_PHOTO, row.fileType);

        // The notification's PendingIntent is unwrapped to the Intent it saved. That Intent must
        // target BinSortActivity, and the activity is then built from it.
        Intent tap = shadowOf(shadowOf(nm).getNotification(R.id.nf_restore_protect).contentIntent).getSavedIntent();
        assertEquals(BinSortActivity.class.getName(), tap.getComponent().getClassName());
        BinSortActivity bin = Robolectric.buildActivity(BinSortActivity.class, tap).setup().get();
        waitFor(() -> bin.adapter.getData().size() == 1);
        // A file deleted while the bin is on screen must reach the adapter without reopening the
        // bin, which takes the list from 1 row to 2.
        assertTrue(later.delete());
        service.getMediaHandler().handler.post(service.getMediaHandler()::scan);
        waitFor(() -> bin.adapter.getData().size() == 2);
        // The dialog opened by row 0 names bin_photo1.jpg, so the newer deletion is listed first.
        itemView(bin.recyclerView).performClick();
        TextView name = ShadowDialog.getLatestDialog().findViewById(R.id.bin_name);
        assertEquals("bin_photo1.jpg", name.getText().toString());
        // Confirming starts the restore. The file reappears at its original path, and only
        // afterwards does the test check the ad event and that the content equals the bytes
        // written before deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.bin_confirm).performClick();
        waitFor(later::exists);
        assertTrue(binAdShown());
        assertArrayEquals(bytes, Files.readAllBytes(later.toPath()));
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.recover_success_tip) != null);
        // After the restore, only the photo's row is left: the restored file's row is removed and
        // the other row is untouched.
        assertEquals(photo.getAbsolutePath(), dao.queryAllItems().get(0).originalPath);
        assertEquals(1, dao.queryAllItems().size());
    }

    /** A subscriber's restore from the bin comes at once, with no ad. */
    @Test
    public void subscriberRestoresWithoutAd() throws Exception {
        // The row and copy are made directly with binFile, so this test needs no running service.
        File copy = binFile("s.png", FileItem.TYPE_PHOTO, MediaRestoreDB.getInstance(app).mediaRecordDao());
        BinSortActivity bin = Robolectric.buildActivity(BinSortActivity.class).setup().get();
        // Billing is connected through the bin activity, and then an annual subscription purchase
        // is simulated. The wait covers both the purchase being seen and the row loading, so the
        // click happens as a subscriber.
        BillingManager.getInstance().connect(bin, new BillingCallback(bin, null));
        BillingClient.testPurchase(BillingClient.ProductType.SUBS, BillingManager.ANNUAL_ID);
        waitFor(() -> BillingConfig.hasAnySubscription() && bin.adapter.getData().size() == 1);
        itemView(bin.recyclerView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bin_confirm).performClick();
        // binFile set the original path to the storage root plus the copy's name, so the restored
        // file is expected there, at the root as s.png.
        waitFor(() -> new File(Environment.getExternalStorageDirectory(), copy.getName()).exists());
        assertFalse(binAdShown());
    }

    /** The bin's tabs list by type; one copy is deleted after AppDetailDialog, then all after DeleteMsgDialog. */
    @Test
    public void binListsByTypeAndDeletes() throws Exception {
        MediaRecordDao dao = MediaRestoreDB.getInstance(app).mediaRecordDao();
        File video = binFile("v.mp4", FileItem.TYPE_VIDEO, dao);
        binFile("p.png", FileItem.TYPE_PHOTO, dao);
        BinSortActivity bin = Robolectric.buildActivity(BinSortActivity.class).setup().get();
        waitFor(() -> bin.adapter.getData().size() == 1);
        // The bin opens on its photo tab, so only the photo row of the two is listed.
        assertEquals(FileItem.TYPE_PHOTO, bin.adapter.getItem(0).fileType);

        bin.findViewById(R.id.sort_bin_video).performClick();
        waitFor(() -> bin.adapter.getData().size() == 1 && bin.adapter.getItem(0).fileType == FileItem.TYPE_VIDEO);
        // The row's delete icon opens a confirm dialog. Confirming must empty the video tab, show
        // emptyView, remove the copy from disk and drop only the video's row.
        itemView(bin.recyclerView).findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> bin.adapter.getData().isEmpty() && bin.emptyView.getVisibility() == View.VISIBLE);
        assertFalse(video.exists());
        assertEquals(1, dao.queryAllItems().size());

        // bin_delete followed by btn_ok clears every row. The .protect listing then counts the
        // del_ folders too, so those must be gone as well.
        bin.findViewById(R.id.bin_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> dao.queryAllItems().isEmpty());
        File[] left = app.getExternalFilesDir(".protect").listFiles();
        // listFiles returns null for a missing directory, which is counted here as zero entries.
        assertEquals(0, left == null ? 0 : left.length);
    }

    /** A bin row and its copy, laid out as MediaHandler lays one out (a del_ folder, the original's name). */
    private File binFile(String name, int type, MediaRecordDao dao) throws Exception {
        // The copy lands at .protect/del_1_<name>/<name>; for example, s.png gives
        // .protect/del_1_s.png/s.png, holding one byte of value 9. The row's originalPath is the
        // storage root plus the same name.
        File copy = new File(app.getExternalFilesDir(".protect"), "del_1_" + name + "/" + name);
        copy.getParentFile().mkdirs();
        Files.write(copy.toPath(), new byte[]{9});
        FileItem item = new FileItem();
        item.protectPath = copy.getAbsolutePath();
        item.originalPath = new File(Environment.getExternalStorageDirectory(), name).getAbsolutePath();
        item.fileType = type;
        dao.insert(item);
        return copy;
    }

    /**
     * Lays the list out at an exact 1080×1920 so row 0 is bound to a view holder.
     * findViewHolderForAdapterPosition returns null for an unbound position, and itemView would
     * then throw.
     */
    private static View itemView(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /** Whether the bin's rewarded ad was shown: only it reports this format to analytics. */
    private static boolean binAdShown() {
        // Asks Steps whether an analytics event with an ad_format of REWARDED_INTERSTITIAL_FORMAT
        // has been logged.
        return Steps.loggedWith("ad_format", AdsUtil.REWARDED_INTERSTITIAL_FORMAT);
    }

    /** The app's foreground state as utilcodex tracks it (it outlives each test's Application). */
    public static void appForeground(boolean foreground) {
        // Reads the tracker's static INSTANCE and writes its private mIsBackground flag to the
        // opposite of foreground. A missing class or field fails the test as an AssertionError.
        try {
            Class<?> impl = Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl");
            java.lang.reflect.Field field = impl.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            Object instance = field.get(null);
            java.lang.reflect.Field background = impl.getDeclaredField("mIsBackground");
            background.setAccessible(true);
            background.setBoolean(instance, !foreground);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Makes up to 1000 rounds, each idling the main looper and then sleeping 10 ms, so the wait
     * lasts about 10 s plus the time of the checks. The final assert evaluates the condition once
     * more, so a condition met during the last round still passes.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("condition not met in 10 s", condition.getAsBoolean());
    }
}
