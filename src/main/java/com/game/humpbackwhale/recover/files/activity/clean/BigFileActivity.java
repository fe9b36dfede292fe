/*
 * Fills in CleanFileListActivity for the big-file scan kind: its layout, view ids and strings.
 * Each row shows the file name, formatted size and date, and the bytes freed by a clean are added
 * to RecoverPrefs' large-file total.
 */
package com.game.humpbackwhale.recover.files.activity.clean;

import android.text.format.DateFormat;
import android.text.format.Formatter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.model.ScanFileBean;
import com.game.humpbackwhale.recover.files.utils.RecoverPrefs;

/**
 * Large files (10 MB and more) found by FileScanner.scanJunk("bigFile").
 */
public class BigFileActivity extends CleanFileListActivity {

    @Override
    public String getScanKind() {
        return RecoverPrefs.KEY_BIG_FILE;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_big_file;
    }

    @Override
    public int getItemLayoutRes() {
        return R.layout.item_bigfile;
    }

    @Override
    public int getListId() {
        return R.id.bigFileRv;
    }

    @Override
    public int getCleanButtonId() {
        return R.id.deleteIcon;
    }

    @Override
    public int getStatusId() {
        return R.id.loadingDesc;
    }

    @Override
    public int getSizeId() {
        return R.id.totalSize;
    }

    @Override
    public int getItemCheckId() {
        return R.id.bigFileCheckBox;
    }

    @Override
    public void bindItem(BaseViewHolder holder, ScanFileBean item) {
        holder.setText(R.id.bigFileName, item.getFileName());
        holder.setText(R.id.bigFileSize, Formatter.formatFileSize(this, item.getFileSize()));
        // getFileDate is formatted as year-month-day, with no time of day.
        holder.setText(R.id.bigFileDate, DateFormat.format("yyyy-MM-dd", item.getFileDate()));
    }

    @Override
    public void onFreed(long bytes) {
        // Called once per clean with the bytes actually deleted, which is 0 when every delete
        // fails. The amount is added to the stored total, not written over it.
        RecoverPrefs.getInstance().addReleaseLargeFileSize(bytes);
    }

    @Override
    public int getScanningText() {
        return R.string.large_file_loading_desc;
    }

    @Override
    public int getFreedText() {
        return R.string.release_complete;
    }
}
