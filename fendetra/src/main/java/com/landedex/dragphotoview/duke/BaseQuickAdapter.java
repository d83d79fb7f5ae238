/*
 * Adapts a list to a RecyclerView with one row layout, building each row's holder by reflection
 * from the subclass's second type argument and handing each item to convert. Row taps are routed
 * through a single click listener that looks up the row's current position. When the adapter also
 * implements DraggableModule, the constructor creates a BaseDraggableModule, which is attached to
 * the RecyclerView in onAttachedToRecyclerView. That module edits the same data list that addData
 * and remove change.
 */
package com.landedex.dragphotoview.duke;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landedex.dragphotoview.duke.listener.OnItemClickListener;
import com.landedex.dragphotoview.duke.module.BaseDraggableModule;
import com.landedex.dragphotoview.duke.module.DraggableModule;
import com.landedex.dragphotoview.duke.viewholder.BaseViewHolder;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * An adapter over a list of data, one row layout for all of it: subclasses fill a row in
 * convert. An adapter that implements DraggableModule gets drag and swipe through
 * getDraggableModule().
 */
public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    private final int layoutResId;
    /**
     * A non-null list passed in is kept as given, not copied, so the caller's list and this
     * adapter see the same additions, removals and drag swaps.
     */
    private final List<T> data;
    private OnItemClickListener onItemClickListener;
    private BaseDraggableModule draggableModule;
    private RecyclerView recyclerView;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<>() : data;
        // The check runs on the runtime class, so a subclass that declares DraggableModule gets
        // its module before its own constructor body runs.
        if (this instanceof DraggableModule) {
            draggableModule = new BaseDraggableModule(this);
        }
    }

    protected abstract void convert(@NonNull VH holder, T item);

    public List<T> getData() {
        return data;
    }

    public Context getContext() {
        // recyclerView is set only in onAttachedToRecyclerView, so this is meant for use after the
        // adapter is attached.
        return recyclerView.getContext();
    }

    public BaseDraggableModule getDraggableModule() {
        if (draggableModule == null) {
            throw new IllegalStateException("The adapter must implement DraggableModule");
        }
        return draggableModule;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void addData(int position, T item) {
        data.add(position, item);
        notifyItemInserted(position);
    }

    public void addData(int position, Collection<? extends T> items) {
        data.addAll(position, items);
        notifyItemRangeInserted(position, items.size());
    }

    public void remove(int position) {
        if (position < 0 || position >= data.size()) {
            return;
        }
        data.remove(position);
        notifyItemRemoved(position);
        // Rebinds every row after the removed one. For example, removing position 2 of 5 leaves 4
        // rows, so positions 2 and 3 are rebound (4 - 2 = 2).
        notifyItemRangeChanged(position, data.size() - position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        final VH holder = createHolder(view);
        view.setOnClickListener(v -> {
            // The position is read at click time because holders are reused for other rows. It is
            // NO_POSITION while a removal is pending, and then the click is dropped.
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && onItemClickListener != null) {
                onItemClickListener.onItemClick(this, v, position);
            }
        });
        return holder;
    }

    /**
     * Builds the holder class named by the subclass's type argument (BaseViewHolder by default).
     */
    @SuppressWarnings("unchecked")
    private VH createHolder(View view) {
        Class<?> holderClass = BaseViewHolder.class;
        // Only the runtime class's own extends clause is read. A class further down the hierarchy
        // that does not restate the type arguments gets BaseViewHolder.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (args.length > 1 && args[1] instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) args[1])) {
                holderClass = (Class<?>) args[1];
            }
        }
        try {
            // The declared constructor plus setAccessible lets a non-public holder class with a
            // (View) constructor still be built.
            Constructor<?> constructor = holderClass.getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            return (VH) constructor.newInstance(view);
        } catch (ReflectiveOperationException e) {
            // If no (View) constructor can be found or called, a plain BaseViewHolder is returned
            // under the VH cast.
            return (VH) new BaseViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        convert(holder, data.get(position));
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        if (draggableModule != null) {
            // This is the step that hooks drag and swipe touches into the list; without it the
            // module's ItemTouchHelper never sees events.
            draggableModule.attachToRecyclerView(recyclerView);
        }
    }
}
