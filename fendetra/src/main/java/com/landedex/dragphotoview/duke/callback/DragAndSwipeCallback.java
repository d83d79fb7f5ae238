/*
 * Serves as the ItemTouchHelper callback for one BaseDraggableModule. On each gesture it reads the
 * module's enabled flags and the module's current drag listener. Drag directions come from a fixed
 * value or, at -1, from the layout manager, and swipes use the stored swipe flags. Moves and
 * swipes are passed to the module, which edits the adapter's data. Start, idle, end, per-frame
 * drawing and drop checks go to the listener when one is set.
 */
package com.landedex.dragphotoview.duke.callback;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.landedex.dragphotoview.duke.listener.OnItemDragListener;
import com.landedex.dragphotoview.duke.module.BaseDraggableModule;

/**
 * The ItemTouchHelper callback of a BaseDraggableModule: long press drags (in every direction
 * in a grid, up and down in a list), swipes go the set swipe directions, and each step is passed
 * to the module's OnItemDragListener.
 */
public class DragAndSwipeCallback extends ItemTouchHelper.Callback {
    private final BaseDraggableModule module;
    /**
     * -1 means no fixed drag directions; getMovementFlags then chooses them by layout manager on
     * every call.
     */
    private int dragMoveFlags = -1;
    /**
     * Swipes default to the END side only; setSwipeMoveFlags replaces this for later gestures.
     */
    private int swipeMoveFlags = ItemTouchHelper.END;

    public DragAndSwipeCallback(BaseDraggableModule module) {
        this.module = module;
    }

    public void setDragMoveFlags(int dragMoveFlags) {
        this.dragMoveFlags = dragMoveFlags;
    }

    public void setSwipeMoveFlags(int swipeMoveFlags) {
        this.swipeMoveFlags = swipeMoveFlags;
    }

    private OnItemDragListener listener() {
        return module.getOnItemDragListener();
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // The module is asked on each touch, so setDragEnabled takes effect on the next long press
        // without rebuilding the helper.
        return module.isDragEnabled();
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return module.isSwipeEnabled();
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int drag = dragMoveFlags;
        if (drag == -1) {
            // In a grid a row can trade places sideways too, so all four directions are allowed;
            // any other layout manager gets up and down only.
            drag = recyclerView.getLayoutManager() instanceof GridLayoutManager
                    ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                    : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        return makeMovementFlags(drag, swipeMoveFlags);
    }

    @Override
    public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current, @NonNull RecyclerView.ViewHolder target) {
        OnItemDragListener listener = listener();
        // With no listener every row is a valid drop target.
        return listener == null || listener.onItemDragCanDropOver(recyclerView, current, target);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        // Only rows of the same view type may trade places. ItemTouchHelper calls onMoved only
        // after this returns true.
        return source.getItemViewType() == target.getItemViewType();
    }

    @Override
    public void onMoved(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, int fromPos,
                        @NonNull RecyclerView.ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, source, fromPos, target, toPos, x, y);
        // The module swaps the data and notifies the adapter; the callback itself changes nothing
        // in the list.
        module.onItemDragMoving(source, target);
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // The direction is ignored; any swipe that ItemTouchHelper accepts removes the row.
        module.onItemSwiped(viewHolder);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        OnItemDragListener listener = listener();
        if (listener == null) {
            return;
        }
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            listener.onItemDragStart(viewHolder, viewHolder.getAdapterPosition());
        } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            listener.onItemDragIdle();
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        OnItemDragListener listener = listener();
        // clearView also runs after a swipe gesture ends, so with drag enabled the listener hears
        // end there too.
        if (listener != null && module.isDragEnabled()) {
            listener.onItemDragEnd(viewHolder, viewHolder.getAdapterPosition());
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        OnItemDragListener listener = listener();
        // Frames drawn during a swipe are not reported; only the drag state reaches the listener.
        if (listener != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            listener.onItemDragMovingD(c, viewHolder, dX, dY, isCurrentlyActive);
        }
    }
}
