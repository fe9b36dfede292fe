/*
 * Binds each scanned file to a grid cell and ties the cell's check box to the selection held by
 * the FileScanner singleton, keyed by adapter position. Binding only reads that selection; a check
 * box click writes it and then reports the selection size to the optional listener.
 */
package com.game.humpbackwhale.recover.files.adapter;

import android.app.Activity;
import android.text.format.Formatter;
import android.util.SparseBooleanArray;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.model.ScanFileBean;
import com.game.humpbackwhale.recover.files.utils.FileScanner;

import java.util.List;
import java.util.Locale;

/**
 * Grid cell of a scanned file (item_scan): thumbnail (an icon for audio), size, extension and a
 * check box. Checked positions are kept in FileScanner's selection.
 */
public class ScanAdapter extends BaseQuickAdapter<ScanFileBean, BaseViewHolder> {

    /**
     * Context for size formatting and for reaching FileScanner.
     */
    public final Activity activity;
    public FileScanner.ResultCallback selectionListener;

    public ScanAdapter(int layoutResId, List<ScanFileBean> data, Activity activity) {
        super(layoutResId, data);
        this.activity = activity;
    }

    /**
     * Told (has selection, selected count) after each check box change.
     */
    public void setSelectionListener(FileScanner.ResultCallback selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ScanFileBean item) {
        ImageView imageView = holder.getView(R.id.item_scan_image);
        // The constant comes first, so a null file type is simply not audio.
        if ("audioType".equals(item.getFileType())) {
            imageView.setImageResource(android.R.drawable.ic_media_play);
        } else {
            Glide.with(holder.itemView).load(item.getFilePath()).into(imageView);
        }
        holder.setText(R.id.item_scan_size, Formatter.formatFileSize(activity, item.getFileSize()));
        String extension = item.getFileExtension() == null ? "" : item.getFileExtension();
        // Locale.US keeps upper-casing the same under every device locale, so "pdf" becomes "PDF"
        // even under Turkish rules.
        holder.setText(R.id.item_scan_type, extension.toUpperCase(Locale.US));

        FileScanner scanner = FileScanner.getInstance(activity);
        CheckBox checkBox = holder.getView(R.id.item_scan_check);
        // Unknown positions default to unchecked. The state is set on each bind because recycled
        // check boxes keep the last row's state.
        checkBox.setChecked(scanner.getSelectedPositions().get(holder.getLayoutPosition(), false));
        // A click listener is used rather than a checked-change one, so setChecked above never
        // writes back into the selection while binding.
        checkBox.setOnClickListener(v -> onCheckClick(holder, checkBox.isChecked()));
    }

    public final void onCheckClick(BaseViewHolder holder, boolean checked) {
        FileScanner scanner = FileScanner.getInstance(activity);
        // The position is read at click time, since the one seen at bind may have moved.
        scanner.setItemSelected(holder.getBindingAdapterPosition(), checked);
        SparseBooleanArray selected = scanner.getSelectedPositions();
        if (selectionListener != null) {
            // The selection size serves as both the has-selection flag and the count.
            selectionListener.onResult(selected.size() > 0, selected.size());
        }
    }
}
