/*
 * Runs one cache clean per launch: onCreate shows the in-progress title, then a worker thread
 * empties the internal, code and external cache directories through deleteContents and posts the
 * byte total to showResult on the main thread. showResult adds that total to RecoverPrefs, bumps
 * the cleaning count and reveals the result and the done button.
 */
package com.game.humpbackwhale.recover.files.activity.clean;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.activity.BaseActivity;
import com.game.humpbackwhale.recover.files.utils.RecoverPrefs;

import java.io.File;

/**
 * Cleaning screen: deletes the app's cache files (internal, code and external caches), then shows
 * how much was freed and how many cleanings were done. Type 0 is the boost started from the boost
 * notification; any other type is a plain clean.
 */
public class CleaningActivity extends BaseActivity {

    public static final String EXTRA_TYPE = "type";
    public static final int TYPE_BOOST = 0;

    /**
     * Read once in onCreate; it picks both the in-progress title and the finished title.
     */
    public int type;
    public TextView titleView;
    public TextView sizeView;
    public TextView timesView;
    public View doneView;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, CleaningActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cleaning);
        // A launch without the extra counts as a boost.
        type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_BOOST);
        titleView = findViewById(R.id.cleanName);
        sizeView = findViewById(R.id.cleanSizeNum);
        timesView = findViewById(R.id.boostTimesNum);
        doneView = findViewById(R.id.cleanDone);
        doneView.setOnClickListener(v -> finish());
        findViewById(R.id.back).setOnClickListener(v -> finish());
        // The done button stays hidden until showResult runs, so the screen cannot be closed
        // through it mid-clean; back still works.
        doneView.setVisibility(View.GONE);
        titleView.setText(type == TYPE_BOOST ? R.string.boost_optimizing : R.string.junk_optimizing);

        // getExternalCacheDir can return null when shared storage is unavailable; deleteContents
        // treats null as nothing freed.
        final File[] dirs = {getCacheDir(), getCodeCacheDir(), getExternalCacheDir()};
        new Thread(() -> {
            long freed = 0;
            for (File dir : dirs) {
                freed += deleteContents(dir);
            }
            final long total = freed;
            // Views may only be changed on the main thread, so the total is posted there.
            mainHandler.post(() -> showResult(total));
        }).start();
    }

    /**
     * Deletes everything inside dir (dir itself stays) and returns the bytes of the deleted files.
     */
    public static long deleteContents(File dir) {
        long freed = 0;
        if (dir == null) {
            return 0;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return 0;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                freed += deleteContents(child);
                // A subdirectory is removed after its contents, and its own entry adds no bytes.
                // If anything inside stayed, File.delete fails on the non-empty directory and it
                // remains.
                child.delete();
            } else {
                // Length is read before deleting and counted only if the delete succeeds, so a
                // 100-byte file that cannot be removed adds 0.
                long length = child.length();
                if (child.delete()) {
                    freed += length;
                }
            }
        }
        return freed;
    }

    public final void showResult(long freed) {
        // removeCallbacksAndMessages in onDestroy drops only posts already queued. The worker can
        // still post later, so this guard stops writes to prefs and views on a closing screen.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        RecoverPrefs prefs = RecoverPrefs.getInstance();
        prefs.addReleaseSpaceSize(freed);
        // The count rises for both types, even when nothing was freed.
        prefs.increaseBoostTimes();
        titleView.setText(type == TYPE_BOOST ? R.string.boost_complete : R.string.clean_complete);
        sizeView.setText(Formatter.formatFileSize(this, freed));
        timesView.setText(String.valueOf(prefs.getBoostTimes()));
        doneView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
