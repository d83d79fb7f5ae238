/*
 * Converts the dp gaps to pixels once, in the constructor, and gives the same offsets to each item
 * in getItemOffsets. The shorter constructors fill in the missing values: a single value serves
 * both directions, and with no first-row value the top gap equals the vertical gap. Each item gets
 * both a top gap and a bottom gap, so two neighbouring items end up 2 × vertical apart.
 */
package com.fendetra.commonmodule.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fendetra.commonmodule.util.DensityUtil;

/**
 * Even gaps around list items, given in dp: left/right, top/bottom and, optionally, a different
 * top gap for the first row.
 */
public class RecyclerViewSpacing extends RecyclerView.ItemDecoration {
    private final int horizontal;
    private final int vertical;
    private final int firstTop;

    public RecyclerViewSpacing(Context context, int spacingDp) {
        this(context, spacingDp, spacingDp);
    }

    public RecyclerViewSpacing(Context context, int horizontalDp, int verticalDp) {
        this(context, horizontalDp, verticalDp, verticalDp);
    }

    public RecyclerViewSpacing(Context context, int horizontalDp, int verticalDp, int firstTopDp) {
        horizontal = DensityUtil.dip2px(context, horizontalDp);
        vertical = DensityUtil.dip2px(context, verticalDp);
        firstTop = DensityUtil.dip2px(context, firstTopDp);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.left = horizontal;
        outRect.right = horizontal;
        outRect.bottom = vertical;
        // Only the item at adapter position 0 gets firstTop. A view with no adapter position (-1)
        // gets the vertical gap like the rest.
        outRect.top = position == 0 ? firstTop : vertical;
    }
}
