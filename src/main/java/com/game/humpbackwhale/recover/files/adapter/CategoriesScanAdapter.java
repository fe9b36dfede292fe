/*
 * Fills each category row from a list of scanned files. The row's position picks its title, the
 * list size gives the count, and the first four files fill the thumbnail slots through Glide, with
 * unused slots cleared.
 */
package com.game.humpbackwhale.recover.files.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.model.ScanFileBean;
import com.game.humpbackwhale.recover.files.utils.ClassifyFileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per category of ClassifyFileUtil (item_categories_scan): title ("all" first, "other"
 * last, the folder name between), file count and up to four thumbnails.
 */
public class CategoriesScanAdapter extends BaseQuickAdapter<List<ScanFileBean>, BaseViewHolder> {

    /**
     * File i goes into THUMB_IDS[i], so the array length caps thumbnails at four.
     */
    public static final int[] THUMB_IDS = {
            R.id.categories_img0, R.id.categories_img1,
            R.id.categories_img2, R.id.categories_img3
    };

    /**
     * The rows come from the caller's setList(classifyFileUtil.getCategories()).
     */
    public CategoriesScanAdapter(int layoutResId, ClassifyFileUtil classifyFileUtil) {
        super(layoutResId, new ArrayList<>());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, List<ScanFileBean> item) {
        int position = holder.getLayoutPosition();
        String name;
        // Position, not content, picks the title. With a single row, position 0 is checked first,
        // so that row reads "all".
        if (position == 0) {
            name = getContext().getString(R.string.categories_all);
        } else if (position == getData().size() - 1) {
            name = getContext().getString(R.string.categories_other);
        } else {
            // Middle rows need at least one file, since the title comes from the first file's
            // parent folder.
            name = item.get(0).getFileParentName();
        }
        holder.setText(R.id.categories_name, name);
        // The count is the full list size, so a row of nine files shows 9 but only four
        // thumbnails.
        holder.setText(R.id.categories_count, String.valueOf(item.size()));
        for (int i = 0; i < THUMB_IDS.length; i++) {
            ImageView imageView = holder.getView(THUMB_IDS[i]);
            if (i < item.size()) {
                imageView.setVisibility(ImageView.VISIBLE);
                Glide.with(holder.itemView).load(item.get(i).getFilePath()).into(imageView);
            } else {
                // Clearing matters because recycled rows keep old images. INVISIBLE, unlike GONE,
                // keeps the slot's space, so a row of two files fills slots 0 and 1 and leaves 2
                // and 3 blank in place.
                imageView.setImageDrawable(null);
                imageView.setVisibility(ImageView.INVISIBLE);
            }
        }
    }
}
