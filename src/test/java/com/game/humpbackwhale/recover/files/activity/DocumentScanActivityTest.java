/*
 * Drives the document scan screen under Robolectric: each test plants files under the scan root
 * with ScanFiles, starts DocumentScanActivity and waits until the tip text shows the found count.
 * The first test then opens a document's detail fragment and recovers it three times: through the
 * paid sheet, through the watch-ad sheet, and straight away once a subscription exists. Each
 * recovery is checked the same way: RecoverActivity starts with exactly that path, and the list
 * comes back. The second test swaps ShareHelper.instance for an executor that blocks until each
 * task ends, so the scan is over before the screen can react to it.
 */
package com.game.humpbackwhale.recover.files.activity;

import static com.game.humpbackwhale.recover.files.ScanFiles.file;
import static com.game.humpbackwhale.recover.files.ScanFiles.pastClickThrottle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.ScanFiles;
import com.game.humpbackwhale.recover.files.Steps;
import com.game.humpbackwhale.recover.files.dialog.BottomRecoverDialog;
import com.game.humpbackwhale.recover.files.fragment.DocumentDetailFragment;
import com.game.humpbackwhale.recover.files.utils.ShareHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import app.billing.BillingConfig;
import app.billing.BillingManager;
import executor.TaskExecutor;
import task.FileTask;

@RunWith(RobolectricTestRunner.class)
public class DocumentScanActivityTest {

    /**
     * Set by each test before open or assertRecovered run, since both helpers read the list,
     * adapter and fragment manager through it.
     */
    private DocumentScanActivity activity;

    /**
     * Clicks every row whose file name equals name, so duplicates would each be clicked. It then
     * looks up the detail fragment by DETAIL_TAG, which gives null when no row matched and no
     * detail is showing.
     */
    private DocumentDetailFragment open(String name) {
        for (int i = 0; i < activity.adapter.getItemCount(); i++) {
            if (activity.adapter.getItem(i).getFileName().equals(name)) {
                ScanFiles.item(activity.recyclerView, i).performClick();
            }
        }
        // The click's fragment transaction is posted to the main looper, so the lookup below would
        // miss the fragment without this idle.
        tick();
        return (DocumentDetailFragment) activity.getSupportFragmentManager().findFragmentByTag(DocumentScanActivity.DETAIL_TAG);
    }

    /**
     * Advances the main looper's clock by one second, running every task that is due within that
     * window, including delayed posts.
     */
    private static void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** RecoverActivity got the file and the screen stepped back to the list. */
    private void assertRecovered(String path) {
        // Lets the pending activity start and the fragment pop run before they are inspected.
        tick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecoverActivity.class.getName(), started.getComponent().getClassName());
        // The extra must hold this one path and nothing else.
        assertEquals(Arrays.asList(path), started.getStringArrayListExtra(RecoverActivity.EXTRA_PATHS));
        // The detail fragment must be gone and the list visible again, which is what stepping back
        // means here.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(DocumentScanActivity.DETAIL_TAG));
        assertEquals(View.VISIBLE, activity.recyclerView.getVisibility());
    }

    @Test
    public void listsDocumentsShowsDetailAndRecoversAfterAdOrPurchase() throws Exception {
        ScanFiles.root();
        // 2048 bytes is what the detail later shows as "2.00KB" (2048 / 1024 = 2.00).
        File pdf = file("Documents/report.pdf", 2048);
        pdf.setLastModified(1710504000000L); // 2024-03-15 12:00 UTC
        file("Download/notes.txt", 4096);
        // The jpg is not a document, so only the pdf and txt count, giving the found count of 2
        // below.
        file("DCIM/photo.jpg", 4096);
        Steps.freshAds();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        DocumentScanActivity.start(home);
        // Replaying the intent that start put on the host shows the activity runs from exactly
        // what start builds.
        activity = Robolectric.buildActivity(DocumentScanActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        String found = String.format(activity.getString(R.string.scan_found), "2");
        // Scan results arrive asynchronously, so the test waits on the tip text instead of
        // asserting at once.
        ScanFiles.await(() -> found.equals(activity.tipView.getText().toString()));
        assertEquals(2, activity.adapter.getItemCount());

        DocumentDetailFragment detail = open("report.pdf");
        assertEquals("report.pdf", detail.binding.tvName.getText().toString());
        assertEquals("pdf", detail.binding.tvType.getText().toString());
        assertEquals("2.00KB", detail.binding.tvSize.getText().toString());
        assertEquals("2024-03-15", detail.binding.tvDate.getText().toString());
        // The pro banner is shown because no purchase has been made yet in this test.
        assertEquals(View.VISIBLE, detail.binding.proBanner.getVisibility());

        // A free user gets the bottom sheet; the pay flow recovers once the purchase is made.
        detail.binding.btnRecover.performClick();
        BottomRecoverDialog sheet = Steps.popup(BottomRecoverDialog.class);
        assertEquals(activity.getString(R.string.dialog_restore_free_text_file), sheet.watchTipText.getText().toString());
        // Moves past the click throttle so the sheet tap that follows counts.
        pastClickThrottle();
        sheet.findViewById(R.id.restore_pay).performClick();
        tick();
        // The pay tap alone recovers nothing; the sheet waits until the purchase is delivered.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(sheet.isShow());
        // Completing the in-app purchase is what closes the sheet and starts recovery once the
        // looper is ticked.
        BillingClient.testPurchase(BillingClient.ProductType.INAPP, "recover_photo_price");
        tick();
        assertFalse(sheet.isShow());
        assertRecovered(pdf.getPath());

        // The first "watch ad" tap plays the ad the screen preloaded, then recovers.
        open("report.pdf").binding.btnRecover.performClick();
        sheet = Steps.popup(BottomRecoverDialog.class);
        pastClickThrottle();
        sheet.findViewById(R.id.restore_watch).performClick();
        tick();
        // No purchase happens on this path; the watch tap alone closes the sheet and recovers.
        assertFalse(sheet.isShow());
        assertRecovered(pdf.getPath());

        // Once a subscription is bought the same tap recovers at once.
        detail = open("report.pdf");
        detail.binding.btnRecover.performClick();
        BottomRecoverDialog second = Steps.popup(BottomRecoverDialog.class);
        // Buying the annual subscription while the sheet is open closes it, even with no tap on
        // the sheet.
        BillingClient.testPurchase(BillingClient.ProductType.SUBS, BillingManager.ANNUAL_ID);
        tick();
        assertTrue(BillingConfig.hasAnySubscription());
        assertFalse(second.isShow());
        // With a subscription the recover tap skips the sheet, and assertRecovered ticks the
        // looper before checking.
        detail.binding.btnRecover.performClick();
        assertRecovered(pdf.getPath());
    }

    /** A scan that ends before FileScanner registers its consumers still closes on the found count. */
    @Test
    public void listEndsOnFoundCountWhenScanEndsFirst() throws Exception {
        ScanFiles.root();
        // Four text documents, so the expected count below is 4.
        for (int i = 0; i < 4; i++) file("Documents/doc" + i + ".txt", 2048);
        // execute waits on a latch that the job's onComplete releases. The scan has therefore
        // finished before execute returns to the screen and before the screen can register
        // anything on the job. An interrupt while waiting fails the test as an AssertionError.
        TaskExecutor late = new TaskExecutor(0) {
            @Override
            public Job execute(FileTask<?> task) {
                CountDownLatch ended = new CountDownLatch(1);
                Job job = super.execute(task).onComplete(unused -> ended.countDown());
                try {
                    ended.await();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                return job;
            }
        };
        // Every getExecutor call now hands out the blocking executor.
        ShareHelper.instance = new ShareHelper() {
            @Override
            public TaskExecutor getExecutor() {
                return late;
            }
        };
        try {
            // Built with a default intent, unlike the first test which went through start.
            activity = Robolectric.buildActivity(DocumentScanActivity.class).setup().get();
            String found = String.format(activity.getString(R.string.scan_found), "4");
            ScanFiles.await(() -> found.equals(activity.tipView.getText().toString()));
            assertEquals(4, activity.adapter.getItemCount());
        } finally {
            // Cleared in finally so a failed assertion still leaves ShareHelper.instance unset for
            // the tests that follow.
            ShareHelper.instance = null;
        }
    }
}
