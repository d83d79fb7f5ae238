/*
 * Owns one ItemTouchHelper and its DragAndSwipeCallback for a single adapter, along with the drag
 * and swipe switches (both off until set) and an optional drag listener. The callback calls back
 * into onItemDragMoving and onItemSwiped. These reorder or remove entries in the adapter's own
 * data list and send the matching notify calls. attachToRecyclerView must be called before any
 * touch reaches the helper.
 */
package com.landedex.dragphotoview.duke.module;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.landedex.dragphotoview.duke.BaseQuickAdapter;
import com.landedex.dragphotoview.duke.callback.DragAndSwipeCallback;
import com.landedex.dragphotoview.duke.listener.OnItemDragListener;

import java.util.Collections;

/**
 * Drag-to-reorder and swipe-to-remove for the rows of an adapter, through an ItemTouchHelper
 * attached when the adapter is set on a RecyclerView.
 */
public class BaseDraggableModule {
    private final BaseQuickAdapter<?, ?> adapter;
    private final DragAndSwipeCallback itemTouchHelperCallback;
    private final ItemTouchHelper itemTouchHelper;
    private boolean dragEnabled;
    private boolean swipeEnabled;
    private OnItemDragListener onItemDragListener;

    public BaseDraggableModule(BaseQuickAdapter<?, ?> adapter) {
        this.adapter = adapter;
        // The callback keeps this module and reads its flags and listener on every gesture.
        itemTouchHelperCallback = new DragAndSwipeCallback(this);
        itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public DragAndSwipeCallback getItemTouchHelperCallback() {
        return itemTouchHelperCallback;
    }

    public OnItemDragListener getOnItemDragListener() {
        return onItemDragListener;
    }

    public void setOnItemDragListener(OnItemDragListener listener) {
        this.onItemDragListener = listener;
    }

    /**
     * Moves the dragged row's data and view one step at a time from one position to another.
     */
    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        // A holder that has left the adapter has no position, and then the step is skipped.
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) {
            return;
        }
        // Adjacent swaps shift the row instead of exchanging two rows. For example, from 1 to 3 on
        // [A,B,C,D], swap(1,2) gives [A,C,B,D] and swap(2,3) gives [A,C,D,B]. This matches what
        // notifyItemMoved(from, to) expects.
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(adapter.getData(), i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(adapter.getData(), i, i - 1);
            }
        }
        adapter.notifyItemMoved(from, to);
        if (onItemDragListener != null) {
            // The listener gets the positions as they were before this step.
            onItemDragListener.onItemDragMoving(source, from, target, to);
        }
    }

    public void onItemSwiped(RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        // The size check keeps a stale position from reaching remove.
        if (position != RecyclerView.NO_POSITION && position < adapter.getData().size()) {
            adapter.remove(position);
        }
    }
}
