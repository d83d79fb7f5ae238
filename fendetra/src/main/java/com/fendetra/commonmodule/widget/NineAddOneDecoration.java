package com.fendetra.commonmodule.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fendetra.commonmodule.util.DensityUtil;

/**
 * Same spacing as NineDecoration, but adapter position 0 is left out and the grid is measured from
 * position 1.
 */
public class NineAddOneDecoration extends RecyclerView.ItemDecoration {
    Context mContext;
    boolean hasBorder = true;

    public NineAddOneDecoration(Context context) {
        this.mContext = context;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Both count and position drop the first item, so the second item counts as column 0 of
        // the first row.
        int childCount = parent.getAdapter().getItemCount() - 1;
        int currentPosition = parent.getChildAdapterPosition(view) - 1;
        // The layout manager must be a GridLayoutManager, else the cast throws.
        int colCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int currentCol = currentPosition % colCount;

        // The first item gets no offset, because RecyclerView resets outRect to zero before this
        // call.
        if (currentPosition >= 0) {
            // outRect.right为最后一列的距离 因为如果是hasBoder，中间元素距离左右元素的距离和距离上下元素的距离一样
            // 如果hasBoder是false，中间元素距上元素的距离是距左元素距离的2倍，递次类推
            //  ex:      hasBorder=false                      hasBorder=true   colCount=5
            //          |_|_|_|_|_|                        |_|_|_|_|_|       |_|_|_|_|_|
            //          |_|_|_|_|_|                        |_|_|_|_|_|       |_|_|_|_|_|
            //          |_|_|_|_|_|                        |_|_|_|_|_|       |_|_|_|_|_|
            //                  left                   right               left right
            int spacing = DensityUtil.dip2px(mContext, 2.0f);
            //控制元素的大小，headBoder==true是每一列的总宽度为屏幕宽度-2个空隙的总和，false的时候为屏幕然后减去1个空隙的宽度
            int topBottom = hasBorder ? spacing*(1 + colCount) / colCount : spacing * (colCount - 1) / colCount;
            // left plus right always equals topBottom, keeping columns equal width; e.g. spacing
            // 4px and 3 columns give lefts 4,3,2 and rights 1,2,3.
            int left = hasBorder ? spacing*(currentCol + 1) -(topBottom*currentCol) : currentCol*(spacing - topBottom);
            int right = topBottom - left;
            // 上边
            int spacingHeight = DensityUtil.dip2px(mContext, 2.0f);
            int top = hasBorder ? (isFirstRow(currentPosition, colCount) ? spacingHeight : (spacingHeight / 2)) : (isFirstRow(currentPosition, colCount) ? 0 : (spacingHeight / 2));
            int bottom = hasBorder ? (isLastRow(currentPosition, childCount, colCount) ? spacingHeight : (spacingHeight / 2)) : (isLastRow(currentPosition, childCount, colCount) ? 0 : (spacingHeight / 2));
            outRect.set(left, top, right, bottom);
        }
    }

    private boolean isLastRow(int currentPosition, int childCount, int colCount) {
        currentPosition -= (childCount - 1) / colCount * colCount;
        return currentPosition >= 0;
    }

    private boolean isFirstRow(int currentPosition, int colCount) {
        return currentPosition < colCount;
    }
}
