// Stand-in for EasyRecyclerView's RecyclerArrayAdapter: a list adapter whose rows come from
// OnCreateViewHolder/setData, with an optional footer: the "more" view asks for the next page when
// it is shown, and the "no more" view follows a page that brought nothing.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Unlike EasyRecyclerView's adapter, this stub keeps no header views, no error footer and no pause
 * or resume of loading more; only the "more" and "no more" footers are imitated.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_MORE = -2;
    private static final int TYPE_NO_MORE = -3;

    protected List<T> mObjects = new ArrayList<>();
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mMoreLayout;
    private int mNoMoreLayout;
    private OnMoreListener mMoreListener;
    private boolean mNoMore;

    public interface OnMoreListener {
        void onMoreShow();

        void onMoreClick();
    }

    public RecyclerArrayAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public void setMore(int layoutId, OnMoreListener listener) {
        mMoreLayout = layoutId;
        mMoreListener = listener;
    }

    public void setNoMore(int layoutId) {
        mNoMoreLayout = layoutId;
    }

    private int footerLayout() {
        return mNoMore ? mNoMoreLayout : mMoreLayout;
    }

    private boolean hasFooter() {
        return !mObjects.isEmpty() && footerLayout() != 0;
    }

    public void addAll(Collection<? extends T> collection) {
        mNoMore = collection == null || collection.isEmpty();
        if (collection != null) mObjects.addAll(collection);
        notifyDataSetChanged();
    }

    public void remove(T object) {
        if (mObjects.remove(object)) notifyDataSetChanged();
    }

    public void clear() {
        mObjects.clear();
        mNoMore = false;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    /** The item's index in the list, or -1 if it is not there. */
    public int getPosition(T item) {
        return mObjects.indexOf(item);
    }

    public int getCount() {
        return mObjects.size();
    }

    public List<T> getAllData() {
        return new ArrayList<>(mObjects);
    }

    @Override
    public int getItemCount() {
        return mObjects.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Every list row gets view type 0 here. In EasyRecyclerView, the type comes from
        // getViewType(position), which subclasses can override to have several kinds of row, so
        // OnCreateViewHolder in this stub only ever sees 0.
        return position < mObjects.size() ? 0 : mNoMore ? TYPE_NO_MORE : TYPE_MORE;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != TYPE_MORE && viewType != TYPE_NO_MORE) return OnCreateViewHolder(parent, viewType);
        BaseViewHolder footer = new BaseViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(viewType == TYPE_MORE ? mMoreLayout : mNoMoreLayout, parent, false)) {
        };
        footer.itemView.setOnClickListener(v -> {
            if (!mNoMore && mMoreListener != null) mMoreListener.onMoreClick();
        });
        return footer;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        if (position < mObjects.size()) {
            holder.setData(mObjects.get(position));
        } else if (!mNoMore && mMoreListener != null) {
            mHandler.post(mMoreListener::onMoreShow);
        }
    }
}
