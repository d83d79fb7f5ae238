/*
 * Runs a three-column image picker grid whose list of image addresses keeps an empty string at the
 * end as the add cell. init must be called first, with the frame layout that hosts the drag
 * overlay; it sizes the cells, builds the adapter and wires the drag listener. While a cell is
 * dragged, a scaled copy of its picture floats in that frame and follows the finger, and the real
 * cell stays transparent until the drag ends. addData inserts before the placeholder, and getData
 * returns everything except it.
 */
package com.fendetra.corgi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fendetra.commonmodule.util.DensityUtil;
import com.fendetra.commonmodule.widget.EaseImageView;
import com.fendetra.corgi.R;
import com.landedex.dragphotoview.duke.BaseQuickAdapter;
import com.landedex.dragphotoview.duke.listener.OnItemClickListener;
import com.landedex.dragphotoview.duke.listener.OnItemDragListener;
import com.landedex.dragphotoview.duke.module.DraggableModule;
import com.landedex.dragphotoview.duke.viewholder.BaseViewHolder;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SimpleNineGridChooseImage extends RecyclerView {
    /**
     * lastRect holds the on-screen bounds of the cell the drag started from or last moved over,
     * and onItemDragMovingD offsets the overlay from it. rect is scratch space reused on every
     * frame.
     */
    private Rect lastRect = new Rect();
    private Rect rect = new Rect();
    private int SCREEN_W;
    private int SCREEN_H;
    private DragCallBack mDragCallBack;
    private FrameLayout mFrameLayout;

    public SimpleNineGridChooseImage(@NonNull Context context) {
        super(context);
    }

    public SimpleNineGridChooseImage(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isDel = false;
    private boolean tempImageDel = false;
    private EaseImageView mTempImage;
    private ImageView trash;
    /**
     * Position of the dragged item, set at drag start and updated on every move, so the item can
     * be found at its new index when the drag ends.
     */
    private int mSelectPosition = 0;
    /**
     * Maximum number of real images; the placeholder cell is hidden once it sits at this index or
     * beyond.
     */
    private int mImageCount = 3;
    /**
     * Vertical offset subtracted from global screen coordinates so the overlay lines up inside
     * mFrameLayout; it is read on every overlay placement.
     */
    private int mFixH = 0;
    private DraggableAdapter mDraggableAdapter;
    private int margin = 8;


    public void setOnNineItemClickListener(@NotNull OnNineItemClickListener listener) {
        this.mItemListener = listener;
    }

    OnNineItemClickListener mItemListener;

    public void init(FrameLayout frameLayout) {
        this.mFrameLayout = frameLayout;
        SCREEN_H = DensityUtil.getScreenHeight(getContext());
        SCREEN_W = DensityUtil.getScreenWidth(getContext());

        // Splits the screen width, minus two of each of the two dimensions, into three square
        // cells. For a 1080 px screen where those resolve to 81 and 51 px, (1080 - 162 - 102) / 3
        // = 272 px per side.
        mImageWH = (int) ((SCREEN_W - getResources().getDimension(R.dimen.dp_27) * 2 - getResources().getDimension(R.dimen.dp_17) * 2) / 3);
        // Converts the 8 dp field to pixels in place, so this method is meant to run once.
        margin = DensityUtil.dip2px(getContext(), margin);

        mTempImage = new EaseImageView(getContext());
        mTempImage.setShapeType(2);
        mTempImage.setRadius((int) getResources().getDimension(R.dimen.dp_4));
        mTempImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        trash = new ImageView(getContext());
        int size = DensityUtil.dip2px(getContext(), 30);
        FrameLayout.LayoutParams ls = new FrameLayout.LayoutParams(size, size);
        trash.setLayoutParams(ls);

        setLayoutManager(new GridLayoutManager(getContext(), 3));

        // The adapter starts with only the empty-string placeholder, which convert renders as the
        // add cell.
        List<String> data = new LinkedList<>();
        data.add("");
        mDraggableAdapter = new DraggableAdapter(data);
        mDraggableAdapter.getDraggableModule().setDragEnabled(true);
        mDraggableAdapter.getDraggableModule().setSwipeEnabled(true);
        mDraggableAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (mItemListener != null) {
                    mItemListener.clickItem(view, position);
                }
            }
        });
        mDraggableAdapter.getDraggableModule().setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                if (mDragCallBack != null) {
                    mDragCallBack.onStart();
                }
                mSelectPosition = pos;
                // The overlay is detached first because adding a view that still has a parent
                // throws, and a previous drag may have left it attached.
                mFrameLayout.removeView(mTempImage);
                tempImageDel = false;
                isDel = false;
                Log.e("nnn", "走这了");
                ImageView container = viewHolder.itemView.findViewById(R.id.image);
                // The overlay copies the cell's drawable and size and starts at the cell's
                // on-screen position, enlarged by 1.2. The real cell is made invisible so only the
                // floating copy shows.
                mTempImage.setImageDrawable(container.getDrawable());
                ViewGroup.LayoutParams ls = new ViewGroup.LayoutParams(container.getWidth(), container.getHeight());
                mTempImage.setLayoutParams(ls);
                container.getGlobalVisibleRect(lastRect);
                mTempImage.setX(lastRect.left);
                mTempImage.setY(lastRect.top - mFixH);
                mTempImage.setScaleX(1.2f);
                mTempImage.setScaleY(1.2f);
                mFrameLayout.addView(mTempImage);
                container.setAlpha(0f);
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
                View container = target.itemView.findViewById(R.id.image);
                // Rebases lastRect on the target cell so the overlay offsets in onItemDragMovingD
                // are measured from the cell's new slot.
                container.getGlobalVisibleRect(lastRect);
                mSelectPosition = to;
                Log.e("nnn", "走这了1");
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                if (mDragCallBack != null) {
                    mDragCallBack.onEnd();
                }
                ImageView container = viewHolder.itemView.findViewById(R.id.image);
                container.setScaleX(1f);
                Log.e("nnn", "走这了2");
                container.setScaleY(1f);
                if (tempImageDel) {
                    mDraggableAdapter.remove(mSelectPosition);
                } else {
                    // Without a pending removal, the hidden cell is shown again and the floating
                    // copy is discarded.
                    container.setAlpha(1f);
                    mFrameLayout.removeView(mTempImage);
                }
            }

            @Override
            public void onItemDragMovingD(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {
                //当tempImage被截废后不能再恢复到截屏状态
                if (tempImageDel) {
                    return;
                }
                ImageView container = viewHolder.itemView.findViewById(R.id.image);
                boolean inside = container.getGlobalVisibleRect(rect);
                Log.e("TAG", "dX:" + dX);
                Log.e("TAG", "dY:" + dY);
                // When the cell is still visible and the finger has moved right and down, the
                // overlay snaps to the cell's current bounds. Otherwise it is offset from lastRect
                // by the drag deltas; for example, lastRect.left 100 with dX -40 puts it at x 60.
                if (inside && dX > 0 && dY > 0) {
                    mTempImage.setX(rect.left);
                    mTempImage.setY(rect.top - mFixH);
                } else {
                    mTempImage.setX(lastRect.left + dX);
                    mTempImage.setY(lastRect.top - mFixH + dY);

                }
                mTempImage.getGlobalVisibleRect(rect);
            }


            @Override
            public void onItemDragIdle() {
                if (isDel) {
                    isDel = false;
                    tempImageDel = true;
                    mFrameLayout.removeView(mTempImage);
                }
            }

            @Override
            public boolean onItemDragCanDropOver(@NotNull RecyclerView recyclerView, @NotNull RecyclerView.ViewHolder viewHolder, @NotNull RecyclerView.ViewHolder viewHolder1) {
                // Refuses any move that involves the last adapter position, so the placeholder can
                // neither be dragged nor displaced from the end.
                return viewHolder1.getAdapterPosition() != mDraggableAdapter.getData().size() - 1 && viewHolder.getAdapterPosition() != mDraggableAdapter.getData().size() - 1;
            }
        });

        // Swipes are limited to the horizontal directions.
        mDraggableAdapter.getDraggableModule().getItemTouchHelperCallback().setSwipeMoveFlags(ItemTouchHelper.START | ItemTouchHelper.END);
        setAdapter(mDraggableAdapter);

    }

    public void setFixH(int fixH) {
        mFixH = fixH;
    }

    private int mImageWH;


    /**
     * Fired when the visible plus frame of the placeholder is tapped.
     */
    public interface AddClick {
        void onAdd();
    }

    public void addData(String item) {
        // getData().size() is the adapter size minus one, so the item goes just before the
        // placeholder. The placeholder is then rebound so convert can hide it if the count reached
        // mImageCount. This overload does not cap the count itself.
        mDraggableAdapter.addData(getData().size(), item);
        mDraggableAdapter.notifyItemChanged(mDraggableAdapter.getData().size() - 1);
    }

    public void addData(List<String> data) {
        int realSize = mDraggableAdapter.getData().size();
        // realSize counts the placeholder, so maxAdd is the number of free slots. With mImageCount
        // 3 and one image, realSize is 2 and maxAdd is 2, so a list of five adds its first two at
        // index 1.
        int maxAdd = mImageCount - realSize + 1;
        int realAddSize = maxAdd > data.size() ? data.size() : maxAdd;
        Log.e("llll", String.valueOf(realSize));
        mDraggableAdapter.addData(realSize - 1, data.subList(0, realAddSize));
        mDraggableAdapter.notifyItemChanged(mDraggableAdapter.getData().size() - 1);
    }

    public void setImageCount(int count) {
        this.mImageCount = count;
    }

    public void setAddClick(AddClick addClick) {
        mAddClick = addClick;
    }

    private AddClick mAddClick;

    public void setDragCallBack(DragCallBack dragCallBack) {
        mDragCallBack = dragCallBack;
    }

    public List<String> getData() {
        List<String> results = new LinkedList<>();
        // Stops one short of the end to leave out the placeholder. The result is a new list, so
        // editing it does not change the grid.
        for (int i = 0; i < mDraggableAdapter.getData().size() - 1; i++) {
            results.add(mDraggableAdapter.getData().get(i));
        }
        return results;
    }


    /**
     * Adapter over image addresses in which an empty string marks the add cell; it uses the
     * library's draggable module for reordering and swiping.
     */
    private class DraggableAdapter extends BaseQuickAdapter<String, BaseViewHolder> implements DraggableModule {

        private DraggableAdapter(List<String> list) {
            super(R.layout.base_iamge_item, list);
        }

        @Override
        public void remove(int position) {
            // The trailing add placeholder stays; a swipe on it only brings the cell back.
            if (position == getData().size() - 1) {
                notifyItemChanged(position);
                return;
            }
            super.remove(position);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, final String item) {
            ImageView image = holder.getView(R.id.image);
            LinearLayout.LayoutParams ls = (LinearLayout.LayoutParams) image.getLayoutParams();
            // Every cell is a square of mImageWH with the converted margin on its right, top and
            // bottom.
            ls.height = mImageWH;
            ls.width = mImageWH;
            ls.rightMargin = margin;
            ls.bottomMargin = margin;
            ls.topMargin = margin;

            image.setLayoutParams(ls);

            FrameLayout fl_plus = holder.getView(R.id.fl_plus);
            LinearLayout.LayoutParams l2 = (LinearLayout.LayoutParams) image.getLayoutParams();
            l2.height = mImageWH;
            l2.width = mImageWH;
            l2.rightMargin = margin;
            l2.bottomMargin = margin;
            l2.topMargin = margin;

            fl_plus.setLayoutParams(l2);

            if (TextUtils.isEmpty(item)) {
                //如果图片数量大于需要照片的数量
                if (mImageCount <= holder.getAdapterPosition()) {
                    image.setVisibility(GONE);
                    fl_plus.setVisibility(GONE);
                } else {
                    //加一个
                    image.setVisibility(GONE);
                    fl_plus.setVisibility(VISIBLE);
                    fl_plus.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mAddClick != null) {
                                mAddClick.onAdd();
                            }
                        }
                    });
                }

            } else {
                image.setVisibility(VISIBLE);
                fl_plus.setVisibility(GONE);
                Glide.with(getContext()).load(item).into(image);
            }

            // Resets transparency because drag start sets a cell's image alpha to 0, and a
            // recycled holder would otherwise stay invisible.
            image.setAlpha(1.0f);
        }
    }

    /**
     * Callbacks invoked at the start of onItemDragStart and onItemDragEnd.
     */
    public interface DragCallBack {
        void onStart();

        void onEnd();
    }

    /**
     * Receives the adapter's item clicks with the clicked view and its adapter position.
     */
    public interface OnNineItemClickListener {
        void clickItem(View v, int position);
    }
}
