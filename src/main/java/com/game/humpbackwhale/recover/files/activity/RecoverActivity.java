/*
 * onCreate reads the path list, sizes the progress bar and starts one worker thread over a copy of
 * that list. The worker copies the files one at a time with FileTypes.saveFileToCustomPath and
 * posts each step to the main handler. The handler updates recoveredCount and the progress text,
 * and a final post shows the summary and the success dialog. onDestroy drops pending posts and
 * interrupts the worker.
 */
package com.game.humpbackwhale.recover.files.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.dialog.RecoverSuccessDialog;
import com.game.humpbackwhale.recover.files.utils.FileTypes;
import com.game.humpbackwhale.recover.files.utils.WindowInsetsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies each given file out into the RecoverFiles folder of the storage root (a folder the scans
 * skip), shows the progress, then the success dialog.
 */
public class RecoverActivity extends BaseActivity {

    public static final String EXTRA_PATHS = "paths";

    public ArrayList<String> paths;
    public ProgressBar progressBar;
    public TextView tipView;
    public TextView titleView;
    /**
     * Written only on the main thread by the worker's posts, so the summary shows the count from
     * the last step posted.
     */
    public int recoveredCount = 0;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public Thread worker;

    public static void start(Context context, List<String> paths) {
        Intent intent = new Intent(context, RecoverActivity.class);
        intent.putStringArrayListExtra(EXTRA_PATHS, new ArrayList<>(paths));
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recover);
        WindowInsetsUtil.applyStatusBarPadding(this, findViewById(R.id.recover_toolbar), true);
        findViewById(R.id.recover_back).setOnClickListener(v -> finish());
        titleView = findViewById(R.id.recover_title);
        progressBar = findViewById(R.id.recover_progress);
        tipView = findViewById(R.id.recover_tip);

        paths = getIntent().getStringArrayListExtra(EXTRA_PATHS);
        if (paths == null) {
            paths = new ArrayList<>();
        }
        // The maximum is at least 1 so an empty list still gives a valid bar. With no paths the
        // text reads 0/0 and the finish step is posted at once.
        progressBar.setMax(Math.max(paths.size(), 1));
        showProgress(0);
        startRecover();
    }

    public final void startRecover() {
        // The worker iterates its own copy of the list and uses the Application, not the activity,
        // as the context for the copies.
        final List<String> toRecover = new ArrayList<>(paths);
        final Application app = getApplication();
        worker = new Thread(() -> {
            int done = 0;
            int recovered = 0;
            for (String path : toRecover) {
                // The interrupt is checked only between files, so a copy in progress runs to its
                // end. An interrupted worker posts no finish.
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                // Copied into the RecoverFiles folder of the storage root; "" when the copy failed.
                String target = FileTypes.saveFileToCustomPath(path, true, app);
                if (!TextUtils.isEmpty(target)) {
                    recovered++;
                }
                done++;
                // Effectively final copies for the lambda. Example: after 3 of 5 files with one
                // failed copy, this post sets count 2 and progress 3.
                final int progress = done;
                final int count = recovered;
                mainHandler.post(() -> {
                    recoveredCount = count;
                    showProgress(progress);
                });
            }
            // Posted after every step post, so the handler runs it after the last progress update.
            mainHandler.post(this::onRecoverFinished);
        });
        worker.start();
    }

    public final void showProgress(int done) {
        progressBar.setProgress(done);
        tipView.setText(getString(R.string.recover_wait) + " " + done + "/" + paths.size());
    }

    public final void onRecoverFinished() {
        // Guards against a finish that runs after finish() was called but before onDestroy removed
        // the queued posts.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        titleView.setText(R.string.recover_complete);
        tipView.setText(getString(R.string.recover_success) + " " + recoveredCount + "/" + paths.size());
        new RecoverSuccessDialog.Builder(this)
                .setTip(getString(R.string.recover_success_tip))
                .show();
    }

    @Override
    public void onDestroy() {
        // Clears all queued posts before interrupting, so no update reaches a destroyed screen.
        mainHandler.removeCallbacksAndMessages(null);
        if (worker != null) {
            worker.interrupt();
        }
        super.onDestroy();
    }
}
