/*
 * Supplies the junk-specific pieces to CleanFileListActivity: the scan kind key, the screen and
 * row layouts with their view ids, the scanning and finished texts, how a row shows a file, and
 * where freed bytes are recorded.
 */
package com.game.humpbackwhale.recover.files.activity.clean;

import android.text.format.Formatter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.model.ScanFileBean;
import com.game.humpbackwhale.recover.files.utils.RecoverPrefs;

/**
 * Junk cleaner: installer packages and downloads found by FileScanner.scanJunk("junkType").
 */
public class JunkCleanActivity extends CleanFileListActivity {

    @Override
    public String getScanKind() {
        return RecoverPrefs.KEY_JUNK_TYPE;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_junk_clean;
    }

    @Override
    public int getItemLayoutRes() {
        return R.layout.item_junk_second;
    }

    @Override
    public int getListId() {
        return R.id.junkRv;
    }

    @Override
    public int getCleanButtonId() {
        return R.id.junkClean;
    }

    @Override
    public int getStatusId() {
        return R.id.junkStatus;
    }

    @Override
    public int getSizeId() {
        return R.id.junk_size;
    }

    @Override
    public int getItemCheckId() {
        return R.id.junkCheckBox;
    }

    @Override
    public void bindItem(BaseViewHolder holder, ScanFileBean item) {
        // Name and size are set on the row's junkName and junkSize views; the size uses Formatter
        // with this activity as the context for locale and units.
        holder.setText(R.id.junkName, item.getFileName());
        holder.setText(R.id.junkSize, Formatter.formatFileSize(this, item.getFileSize()));
    }

    @Override
    public void onFreed(long bytes) {
        // Only the stored freed total grows here; unlike CleaningActivity, no cleaning count is
        // added.
        RecoverPrefs.getInstance().addReleaseSpaceSize(bytes);
    }

    @Override
    public int getScanningText() {
        return R.string.identify_junk;
    }

    @Override
    public int getFreedText() {
        return R.string.clean_complete;
    }
}
