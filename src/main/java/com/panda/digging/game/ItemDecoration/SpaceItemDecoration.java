package com.panda.digging.game.ItemDecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing between the items of a list or grid: {@code space} pixels between rows and between
 * the {@code spanCount} columns (1 for a plain list), none at the outer edges.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public final int space;
    public final int spanCount;

    public SpaceItemDecoration(int space, int spanCount) {
        this.space = space;
        this.spanCount = Math.max(spanCount, 1);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return;
        // Each item gets space*(spanCount-1)/spanCount pixels in all, so the columns stay equal in
        // width. With space 12 and 3 columns, left/right are 0/8, 4/4 and 8/0, leaving 12 between
        // neighbours.
        int column = position % spanCount;
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        // Items in the first row get no top offset.
        if (position >= spanCount) {
            outRect.top = space;
        }
    }
}
