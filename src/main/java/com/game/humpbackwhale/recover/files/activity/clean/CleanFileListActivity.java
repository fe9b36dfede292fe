/*
 * Subclasses supply the scan kind, layouts, view ids, strings and row binding; this class owns the
 * adapter and the set of checked paths. Scanner callbacks arrive off the main thread and are
 * posted with runOnUiThread, so the list, the set and the labels change only on the UI thread.
 * Found files start checked. The clean button stays disabled until onScanFinished sets
 * scanFinished and at least one path is checked. onDestroy cancels the shared scanner.
 */
package com.game.humpbackwhale.recover.files.activity.clean;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.activity.BaseActivity;
import com.game.humpbackwhale.recover.files.model.ScanFileBean;
import com.game.humpbackwhale.recover.files.utils.FileScanner;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Common part of the junk and big-file screens: FileScanner.scanJunk of one kind lists the files it
 * finds (all checked), the user unchecks what to keep, and the clean button deletes the checked
 * files and shows how much was freed.
 */
public abstract class CleanFileListActivity extends BaseActivity implements FileScanner.ScanListener {

    public BaseQuickAdapter<ScanFileBean, BaseViewHolder> adapter;
    /**
     * Keyed by file path, not by item; every list item whose path is in the set counts as checked.
     */
    public final Set<String> checkedPaths = new HashSet<>();
    public TextView statusView;
    public TextView sizeView;
    public View cleanButton;
    /**
     * Also lets onScanFinished ignore a second report.
     */
    public boolean scanFinished = false;

    /** "junkType" or "bigFile". */
    public abstract String getScanKind();

    public abstract int getLayoutRes();

    public abstract int getItemLayoutRes();

    public abstract int getListId();

    public abstract int getCleanButtonId();

    public abstract int getStatusId();

    public abstract int getSizeId();

    public abstract void bindItem(BaseViewHolder holder, ScanFileBean item);

    public abstract int getItemCheckId();

    /** Records the freed bytes in RecoverPrefs. */
    public abstract void onFreed(long bytes);

    public abstract int getScanningText();

    public abstract int getFreedText();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());
        statusView = findViewById(getStatusId());
        sizeView = findViewById(getSizeId());
        cleanButton = findViewById(getCleanButtonId());
        cleanButton.setOnClickListener(v -> cleanChecked());
        // Disabled until the scan finishes, so nothing is deleted while the list is still growing.
        cleanButton.setEnabled(false);
        findViewById(R.id.back).setOnClickListener(v -> finish());

        RecyclerView recyclerView = findViewById(getListId());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<ScanFileBean, BaseViewHolder>(getItemLayoutRes(), new ArrayList<>()) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, ScanFileBean item) {
                bindItem(holder, item);
                CheckBox checkBox = holder.getView(getItemCheckId());
                // Rows are recycled, so the box is set from the set on every bind and its listener
                // is replaced with one for the current item.
                checkBox.setChecked(checkedPaths.contains(item.getFilePath()));
                checkBox.setOnClickListener(v -> {
                    if (checkBox.isChecked()) {
                        checkedPaths.add(item.getFilePath());
                    } else {
                        checkedPaths.remove(item.getFilePath());
                    }
                    showCheckedSize();
                });
            }
        };
        recyclerView.setAdapter(adapter);

        statusView.setText(getScanningText());
        FileScanner.getInstance(this).scanJunk(getScanKind(), this);
    }

    /**
     * Sums the sizes recorded by the scan. Example: checked items of 12 MB and 30 MB give 42 MB.
     * cleanChecked instead measures file.length() at deletion time.
     */
    public final long getCheckedSize() {
        long size = 0;
        for (ScanFileBean bean : adapter.getData()) {
            if (checkedPaths.contains(bean.getFilePath())) {
                size += bean.getFileSize();
            }
        }
        return size;
    }

    public final void showCheckedSize() {
        sizeView.setText(Formatter.formatFileSize(this, getCheckedSize()));
        cleanButton.setEnabled(scanFinished && !checkedPaths.isEmpty());
    }

    public final void cleanChecked() {
        long freed = 0;
        List<ScanFileBean> kept = new ArrayList<>();
        for (ScanFileBean bean : adapter.getData()) {
            if (checkedPaths.contains(bean.getFilePath())) {
                File file = new File(bean.getFilePath());
                // The length is read before the delete, because a deleted file reports 0.
                long length = file.length();
                // A failed delete falls through to kept, so the file stays listed, unchecked after
                // the clear below.
                if (file.delete()) {
                    freed += length;
                    continue;
                }
            }
            kept.add(bean);
        }
        // Every check is cleared, including those of files whose delete failed.
        checkedPaths.clear();
        adapter.setList(kept);
        onFreed(freed);
        statusView.setText(getFreedText());
        sizeView.setText(Formatter.formatFileSize(this, freed));
        // Stays disabled until the user checks a file again. showCheckedSize then re-enables it,
        // because scanFinished stays true.
        cleanButton.setEnabled(false);
    }

    // FileScanner.ScanListener: called on the scanner's thread.

    @Override
    public void onFileFound(ScanFileBean fileBean) {
        runOnUiThread(() -> {
            // New files start checked, so the size label grows with each find.
            checkedPaths.add(fileBean.getFilePath());
            adapter.addData(fileBean);
            showCheckedSize();
        });
    }

    @Override
    public void onPathScanned(String path) {
        runOnUiThread(() -> {
            // Once the scan has finished, late path reports no longer overwrite the found-count
            // text.
            if (!scanFinished) {
                statusView.setText(path);
            }
        });
    }

    @Override
    public void onProgress(int count) {
    }

    /**
     * scanJunk reports -1, and may report twice (error and completion).
     */
    @Override
    public void onScanFinished(int count) {
        runOnUiThread(() -> {
            // A second report is dropped, so the status text and button state are set once.
            if (scanFinished) {
                return;
            }
            scanFinished = true;
            statusView.setText(getString(R.string.junk_found)
                    + " " + adapter.getData().size());
            showCheckedSize();
        });
    }

    @Override
    public void onDestroy() {
        // Cancels through the scanner singleton, the same instance that scanJunk was started on.
        FileScanner.getInstance(this).cancel();
        super.onDestroy();
    }
}
