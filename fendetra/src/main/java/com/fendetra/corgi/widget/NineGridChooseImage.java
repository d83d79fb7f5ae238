/*
 * Shows chosen image paths as a three-column, drag-sortable RecyclerView grid whose adapter list
 * always ends with an empty-string entry that renders the add cell. init must run first, with a
 * host FrameLayout: it sizes the cells, adds a delete bar to that layout and installs the
 * draggable adapter. During a drag, a floating copy of the dragged image is placed in the
 * FrameLayout and follows the finger. If its bottom edge enters the bar's height above the screen
 * bottom, onItemDragIdle flags it and onItemDragEnd removes the item at the last tracked position.
 * Callers add paths with addData and read them with getData, which leaves out the add entry.
 */
package com.fendetra.corgi.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class NineGridChooseImage extends RecyclerView {

    /**
     * On-screen rect of the dragged cell, taken at drag start and replaced by the target cell's
     * rect on each move; the floating copy is placed at this rect plus the drag offsets.
     */
    private Rect lastRect = new Rect();

    /**
     * Screen height in pixels; the delete zone is the strip within bottomViewH of this edge.
     */
    private int SCREEN_H;

    private int SCREEN_W;

    private FrameLayout mFrameLayout;

    private LinearLayout mBottomView;

    private ImageView trash;

    private ObjectAnimator mOutAnimator;

    /**
     * Scratch rect reused on every movement callback, first for the cell and then for the floating
     * copy.
     */
    private Rect rect = new Rect();

    /**
     * True while the floating copy's bottom edge is inside the delete zone; cleared at drag start.
     */
    private boolean isDel = false;

    /**
     * Set on idle when isDel holds; later movement callbacks are then ignored, and onItemDragEnd
     * removes the item instead of restoring the cell.
     */
    private boolean tempImageDel = false;

    /**
     * Adapter position removed on delete: the start position, then each move's target.
     */
    private int mSelectPosition = 0;

    /**
     * Maximum number of images; the add cell is hidden once its position reaches this value.
     */
    private int mImageCount = 9;

    /**
     * Subtracted from global y coordinates to place the floating copy inside mFrameLayout.
     */
    private int mFixH = 0;

    private int mImageWH;

    /**
     * Holds dp until init converts it to pixels in place.
     */
    private int bottomViewH = 80;

    private int margin = 8;

    private DraggableAdapter mDraggableAdapter;

    private EaseImageView mTempImage;

    private AddClick mAddClick;

    private DragCallBack mDragCallBack;

    OnNineItemClickListener mItemListener;

    public interface OnNineItemClickListener {
        void clickItem(ImageView imageView, int position);
    }

    public void setOnNineItemClickListener(@NotNull OnNineItemClickListener mItemListener) {
        this.mItemListener = mItemListener;
    }

    /**
     * Must be called once before any other method, since the adapter, bar and floating copy are
     * all created here.
     */
    public void init(FrameLayout frameLayout) {

        mFrameLayout = frameLayout;

        SCREEN_H = DensityUtil.getScreenHeight(getContext());

        SCREEN_W = DensityUtil.getScreenWidth(getContext());

        // Cell side is (screen width − 2×dp_27 − 2×dp_17) / 3; for example, with 1080 px, dp_27 =
        // 81 px and dp_17 = 51 px this gives (1080 − 162 − 102) / 3 = 272 px.
        mImageWH = (int) ((SCREEN_W - getResources().getDimension(R.dimen.dp_27) * 2 - getResources().getDimension(R.dimen.dp_17) * 2) / 3);

        bottomViewH = DensityUtil.dip2px(getContext(), bottomViewH);

        margin = DensityUtil.dip2px(getContext(), margin);

        mTempImage = new EaseImageView(getContext());
        mTempImage.setShapeType(2);
        mTempImage.setRadius((int) getResources().getDimension(R.dimen.dp_4));

        mTempImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        mBottomView = new LinearLayout(getContext());
        mBottomView.setGravity(Gravity.CENTER);
        mBottomView.setBackgroundColor(Color.RED);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomViewH);

        params.gravity = Gravity.BOTTOM;

        trash = new ImageView(getContext());

        int size = DensityUtil.dip2px(getContext(), 30);

        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(size, size);

        trash.setLayoutParams(params1);

        mBottomView.addView(trash);

        TextView textView = new TextView(getContext());

        textView.setTextColor(Color.WHITE);

        textView.setText("拖拽此处删除");

        mBottomView.addView(textView);

        mBottomView.setOrientation(LinearLayout.VERTICAL);

        mBottomView.setLayoutParams(params);

        mBottomView.setVisibility(GONE);

        // Starts the hide animation at once, so the bar sits offset and GONE, and mOutAnimator is
        // set for in() to cancel.
        out();

        mFrameLayout.addView(mBottomView);

        setLayoutManager(new GridLayoutManager(getContext(), 3));

        List<String> data = new LinkedList<>();

        // The single empty string is the add entry; getData, onItemDragCanDropOver and remove all
        // rely on it staying last.
        data.add("");

        mDraggableAdapter = new DraggableAdapter(data);

        mDraggableAdapter.getDraggableModule().setDragEnabled(true);

        mDraggableAdapter.getDraggableModule().setSwipeEnabled(true);

        mDraggableAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                if (mItemListener != null)
                    mItemListener.clickItem(view.findViewById(R.id.image), position);

            }
        });

        mDraggableAdapter.getDraggableModule().setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

                if (mDragCallBack != null) mDragCallBack.onStart();

                mSelectPosition = pos;

                // Detaches the copy left by the previous drag, because adding a view that already
                // has a parent throws.
                mFrameLayout.removeView(mTempImage);

                tempImageDel = false;

                isDel = false;

                in();

                Log.e("nnn","走这了");

                ImageView imageView = viewHolder.itemView.findViewById(R.id.image);

                mTempImage.setImageDrawable(imageView.getDrawable());

                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(imageView.getWidth(), imageView.getHeight());

                mTempImage.setLayoutParams(layoutParams);

                // Uses global coordinates shifted by mFixH, so the copy lands over the real cell.
                imageView.getGlobalVisibleRect(lastRect);

                mTempImage.setX(lastRect.left);

                mTempImage.setY(lastRect.top - mFixH);

                mTempImage.setScaleX(1.2f);

                mTempImage.setScaleY(1.2f);

                mFrameLayout.addView(mTempImage);

                // Hides the original cell so only the enlarged copy shows; convert sets alpha back
                // to 1 on rebind.
                imageView.setAlpha(0);

            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

                // Later offsets are added to the target cell's rect.
                target.itemView.findViewById(R.id.image).getGlobalVisibleRect(lastRect);

                mSelectPosition = to;

                Log.e("nnn","走这了1");

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int position) {

                if (mDragCallBack != null)mDragCallBack.onEnd();

                ImageView imageView = viewHolder.itemView.findViewById(R.id.image);

                imageView.setScaleX(1);

                Log.e("nnn","走这了2");

                imageView.setScaleY(1);

                // Deleted items are removed at the last tracked position; otherwise the cell
                // reappears and the copy is dropped.
                if (tempImageDel) {

                    mDraggableAdapter.remove(mSelectPosition);

                } else {

                    imageView.setAlpha(1);

                    mFrameLayout.removeView(mTempImage);

                }

                out();

            }

            @Override
            public void onItemDragMovingD(Canvas c, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {

                // The copy was already removed on idle, so there is nothing to move.
                if (tempImageDel) return;

                boolean getGlobalVisibleRect = viewHolder.itemView.findViewById(R.id.image).getGlobalVisibleRect(rect);

                Log.e("TAG", "dX:" + dX);
                Log.e("TAG", "dY:" + dY);

                // With the cell visible and both offsets positive, the copy snaps to the cell's
                // current rect; otherwise it is lastRect shifted by dX/dY, e.g. left 100 and dX
                // −40 puts it at x 60.
                if (getGlobalVisibleRect && (dX > 0) && (dY > 0)) {

                    mTempImage.setX(rect.left);

                    mTempImage.setY(rect.top - mFixH);

                } else {

                    mTempImage.setX(lastRect.left + dX);

                    mTempImage.setY(lastRect.top - mFixH + dY);

                }

                // Measured after moving, so the zone test uses the copy's new position.
                mTempImage.getGlobalVisibleRect(rect);

                // Dragged into the bottom delete area
                if (SCREEN_H - bottomViewH < rect.bottom) {

                    isDel = true;

                    trash.setBackgroundResource(R.mipmap.trash_open);

                } else {

                    isDel = false;

                    trash.setBackgroundResource(R.mipmap.trash_close);

                }

            }

            @Override
            public void onItemDragIdle() {

                // Converts the hover state into a pending delete and removes the floating copy.
                if (isDel) {

                    isDel = false;

                    tempImageDel = true;

                    mFrameLayout.removeView(mTempImage);

                }

            }

            @Override
            public boolean onItemDragCanDropOver(@NotNull RecyclerView recyclerView, @NotNull RecyclerView.ViewHolder current, @NotNull RecyclerView.ViewHolder target) {
                // Neither the dragged nor the target cell may be the last one, the add entry: with
                // 4 entries, position 3 is excluded either way.
                return target.getAdapterPosition() != mDraggableAdapter.getData().size() - 1 && current.getAdapterPosition() != mDraggableAdapter.getData().size() - 1;
            }
        });

        mDraggableAdapter.getDraggableModule().getItemTouchHelperCallback().setSwipeMoveFlags(ItemTouchHelper.START | ItemTouchHelper.END);

        setAdapter(mDraggableAdapter);

    }

    public void setFixH(int mFixH) {

        this.mFixH = mFixH;

    }

    public interface AddClick {

        void onAdd();

    }

    public void addData(String data) {

        // getData().size() counts only real paths, which equals the add entry's index, so the new
        // path goes just before it; no check against mImageCount is made here.
        mDraggableAdapter.addData(getData().size(), data);

        // Rebinds the add entry at its new position, so convert can hide it once it reaches
        // mImageCount.
        mDraggableAdapter.notifyItemChanged(mDraggableAdapter.getData().size() - 1);

    }

    public void addData(List<String> data) {

        int dataSize = mDraggableAdapter.getData().size();

        // dataSize includes the add entry, hence the +1: with a limit of 9 and 3 images (dataSize
        // 4), 6 slots remain.
        int count = mImageCount - dataSize + 1;

        // Offering 10 paths in that case keeps the first 6; fewer paths are all taken.
        count = count > data.size() ? data.size() : count;

        Log.e("llll",String.valueOf(dataSize));

        // Inserted at dataSize − 1, the add entry's index, so it stays last.
        mDraggableAdapter.addData(dataSize - 1, data.subList(0, count));

        mDraggableAdapter.notifyItemChanged(mDraggableAdapter.getData().size() - 1);

    }

    public void setImageCount(int imageCount) {

        this.mImageCount = imageCount;

    }

    public void setAddClick(AddClick addImage) {

        this.mAddClick = addImage;

    }

    public interface DragCallBack {

        void onStart();

        void onEnd();

    }

    public void setDragCallBack(DragCallBack dragCallBack) {

        this.mDragCallBack = dragCallBack;

    }

    /**
     * Returns a new list with every entry but the last, the add entry.
     */
    public List<String> getData() {

        List<String> s = new LinkedList<>();

        // The last adapter item is the "add" placeholder
        for (int i = 0; i < mDraggableAdapter.getData().size() - 1; i++) {

            s.add(mDraggableAdapter.getData().get(i));

        }

        return s;

    }

    private class DraggableAdapter extends BaseQuickAdapter<String, BaseViewHolder> implements DraggableModule {

        private DraggableAdapter(List<String> data) {
            super(R.layout.base_iamge_item, data);
        }

        /**
         * Swipe deletes pass through here.
         */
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
        protected void convert(@NonNull BaseViewHolder baseViewHolder, String item) {

            ImageView imageView = baseViewHolder.getView(R.id.image);

            ImageView delView = baseViewHolder.getView(com.fendetra.module_map.R.id.iv_delete);

            // Both the image and the add frame get the same square size and margins, so both kinds
            // of cell line up in the grid.
            ViewGroup.MarginLayoutParams mImageParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();

            mImageParams.height = mImageWH;

            mImageParams.width = mImageWH;

            mImageParams.rightMargin = margin;

            mImageParams.bottomMargin = margin;

            mImageParams.topMargin = margin;

            imageView.setLayoutParams(mImageParams);

            FrameLayout frameLayout = baseViewHolder.getView(R.id.fl_plus);

            ViewGroup.MarginLayoutParams mPlusParams = (ViewGroup.MarginLayoutParams) frameLayout.getLayoutParams();

            mPlusParams.height = mImageWH;

            mPlusParams.width = mImageWH;

            mPlusParams.rightMargin = margin;

            mPlusParams.bottomMargin = margin;

            mPlusParams.topMargin = margin;

            frameLayout.setLayoutParams(mPlusParams);

            // An empty string marks the add entry.
            if (TextUtils.isEmpty(item)) {

                // At or beyond the limit, e.g. position 9 with a limit of 9, the whole cell is
                // hidden.
                if (mImageCount <= baseViewHolder.getAdapterPosition()) {

                    imageView.setVisibility(GONE);

                    frameLayout.setVisibility(GONE);

                    delView.setVisibility(GONE);

                } else {

                    delView.setVisibility(GONE);

                    imageView.setVisibility(GONE);

                    frameLayout.setVisibility(VISIBLE);

                    frameLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (mAddClick != null) mAddClick.onAdd();

                        }
                    });

                }

            } else {

                delView.setVisibility(VISIBLE);

                imageView.setVisibility(VISIBLE);

                frameLayout.setVisibility(GONE);

                Glide.with(getContext()).load(item).into(imageView);

                delView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Removes the first entry equal to this path from the adapter's list, so
                        // with duplicate paths the earliest copy goes.
                        getData().remove(item);

                        notifyDataSetChanged();

                    }
                });

            }

            // Only the cell at position 0 shows the tv_f and tv_h views.
            if (baseViewHolder.getAdapterPosition() == 0) {

                baseViewHolder.getView(R.id.tv_f).setVisibility(VISIBLE);
                baseViewHolder.getView(R.id.tv_h).setVisibility(VISIBLE);

            } else {

                baseViewHolder.getView(R.id.tv_f).setVisibility(GONE);
                baseViewHolder.getView(R.id.tv_h).setVisibility(GONE);

            }

            // Undoes the alpha 0 set at drag start, since holders are reused.
            imageView.setAlpha(1);

        }

    }

    /**
     * Cancels a running hide, whose end listener would otherwise set the bar GONE after it is
     * shown.
     */
    private void in() {
        if (mOutAnimator != null) {
            mOutAnimator.cancel();
        }

        mBottomView.setVisibility(VISIBLE);

        ObjectAnimator translationY = ObjectAnimator.ofFloat(mBottomView, "translationY", 0).setDuration(200);

        translationY.start();

    }

    /**
     * Slides the bar 55 dp down, then hides it and resets the trash icon to closed.
     */
    private void out() {

        int offset = DensityUtil.dip2px(getContext(), 55);

        ObjectAnimator translationY = ObjectAnimator.ofFloat(mBottomView, "translationY", offset).setDuration(200);
        translationY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mBottomView.setVisibility(GONE);
                trash.setBackgroundResource(R.mipmap.trash_close);
            }
        });
        mOutAnimator = translationY;
        translationY.start();

    }

    /**
     * These constructors leave the grid empty and unconfigured until init is called.
     */
    public NineGridChooseImage(@NonNull Context context) {
        super(context);
    }

    public NineGridChooseImage(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

}
