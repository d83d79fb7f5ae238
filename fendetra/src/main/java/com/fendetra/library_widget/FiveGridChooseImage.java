/*
 * Shows picked images in a four-column RecyclerView grid whose adapter list ends with an empty
 * string, drawn as an add tile that calls AddClick. init(FrameLayout) has to run before any other
 * method: it sizes the cells, builds the red delete bar and the floating copy used while dragging,
 * and adds both to the given FrameLayout. During a drag the listener callbacks share lastRect,
 * mSelectPosition, isDel and tempImageDel. The floating copy follows the finger, and the bar marks
 * deletion when the copy's bottom enters it. onItemDragIdle confirms that deletion and
 * onItemDragEnd removes the item. getData returns the list without the add entry.
 */
package com.fendetra.library_widget;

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
import com.landedex.dragphotoview.duke.BaseQuickAdapter;
import com.landedex.dragphotoview.duke.listener.OnItemClickListener;
import com.landedex.dragphotoview.duke.listener.OnItemDragListener;
import com.landedex.dragphotoview.duke.module.DraggableModule;
import com.landedex.dragphotoview.duke.viewholder.BaseViewHolder;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FiveGridChooseImage extends RecyclerView {

    OnNineItemClickListener mItemListener;

    /**
     * Screen height in pixels, read in init; the delete zone is the last bottomViewH pixels of it.
     */
    private int SCREEN_H;
    private int SCREEN_W;

    /**
     * Floating copy of the held cell, added to mFrameLayout over the grid and moved by the drag
     * callbacks.
     */
    private EaseImageView mTempImage;
    private FrameLayout mFrameLayout;

    private LinearLayout mBottomView;

    /**
     * Side length in pixels of each square cell, computed in init.
     */
    private int mImageWH;

    private DraggableAdapter mDraggableAdapter;

    /**
     * lastRect is the on-screen rect that drag offsets are added to: first the picked-up cell,
     * then each target cell it swaps into. rect is scratch space.
     */
    private Rect lastRect = new Rect();
    private Rect rect = new Rect();


    /**
     * Given in dp here; init converts bottomViewH and margin to pixels in place, so each further
     * call to init would convert them again.
     */
    private int bottomViewH = 80;

    private int margin = 8;


    /**
     * isDel is true while the floating copy overlaps the delete bar. tempImageDel is set only in
     * onItemDragIdle when isDel is true, and it makes onItemDragEnd remove the item.
     */
    private boolean isDel = false;

    private boolean tempImageDel = false;

    /**
     * Adapter position removed when a deletion is confirmed; it follows each swap target during
     * the drag.
     */
    private int mSelectPosition = 0;

    /**
     * Image limit; the add tile hides once its adapter position reaches this value.
     */
    private int mImageCount = 5;

    /**
     * Pixels subtracted from global Y coordinates so the floating copy lines up inside
     * mFrameLayout, whose top may sit below the screen top.
     */
    private int mFixH = 0;


    private ImageView trash;

    /**
     * Kept so that in() can cancel a slide-out still in progress.
     */
    private ObjectAnimator mOutAnimator;

    public interface OnNineItemClickListener {
        void clickItem(ImageView mImage, int position);
    }

    public void setOnNineItemClickListener(@NotNull OnNineItemClickListener listener) {
        this.mItemListener = listener;
    }

    public FiveGridChooseImage(@NonNull Context context) {
        super(context);
    }

    public FiveGridChooseImage(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(FrameLayout constraintLayout) {
        this.mFrameLayout = constraintLayout;

        SCREEN_H = DensityUtil.getScreenHeight(getContext());
        SCREEN_W = DensityUtil.getScreenWidth(getContext());

        // Four columns share the screen width minus two dp_19 side paddings and three dp_6 gaps.
        // For example, 1080px with dp_19 = 57px and dp_6 = 18px gives (1080 - 114 - 54) / 4 =
        // 228px.
        mImageWH = (int) (((SCREEN_W - getResources().getDimension(R.dimen.dp_19) * 2) - (getResources().getDimension(R.dimen.dp_6)) * 3) / 4);

        bottomViewH = DensityUtil.dip2px(getContext(), bottomViewH);

        margin = DensityUtil.dip2px(getContext(), margin);

        mTempImage = new EaseImageView(getContext());
        mTempImage.setShapeType(2);
        mTempImage.setRadius((int) getResources().getDimension(R.dimen.dp_2));
        mTempImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        mBottomView = new LinearLayout(getContext());
        mBottomView.setGravity(Gravity.CENTER);
        mBottomView.setBackgroundColor(Color.RED);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                bottomViewH);
        params.gravity = Gravity.BOTTOM;

        trash = new ImageView(getContext());
        int trashW = DensityUtil.dip2px(getContext(), 30);
        FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(trashW, trashW);
        trash.setLayoutParams(l);
        mBottomView.addView(trash);

        TextView t = new TextView(getContext());
        t.setTextColor(Color.WHITE);
        t.setText("拖拽此处删除");
        mBottomView.addView(t);
        mBottomView.setOrientation(LinearLayout.VERTICAL);
        mBottomView.setLayoutParams(params);
        mBottomView.setVisibility(GONE);

        // Starts the bar slid down 55dp; when that animation ends the bar is GONE and shows the
        // closed trash icon.
        out();

        mFrameLayout.addView(mBottomView);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        setLayoutManager(gridLayoutManager);

        // The trailing empty entry is the "add" slot
        List<String> imageList = new LinkedList<String>();
        imageList.add("");
        mDraggableAdapter = new DraggableAdapter(imageList);
        mDraggableAdapter.getDraggableModule().setDragEnabled(true);
        mDraggableAdapter.getDraggableModule().setSwipeEnabled(false);
        mDraggableAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                if (mItemListener != null) {
                    mItemListener.clickItem(view.findViewById(R.id.image), i);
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
                // Clears a copy left from an earlier drag and resets both delete flags before the
                // bar slides in.
                mFrameLayout.removeView(mTempImage);
                tempImageDel = false;
                isDel = false;
                in();
                Log.e("nnn", "走这了");
                ImageView mImage = ((ImageView) viewHolder.itemView.findViewById(R.id.image));
                mTempImage.setImageDrawable(mImage.getDrawable());
                ViewGroup.LayoutParams tempParams = new ViewGroup.LayoutParams(mImage.getWidth(), mImage.getHeight());
                mTempImage.setLayoutParams(tempParams);

                // The copy is placed at the cell's on-screen position, shifted up by mFixH, and
                // scaled 1.2x. The real cell is made transparent, and convert sets alpha back to 1
                // when the holder is bound again.
                mImage.getGlobalVisibleRect(lastRect);
                mTempImage.setX(lastRect.left);
                mTempImage.setY(lastRect.top - mFixH);
                mTempImage.setScaleX(1.2f);
                mTempImage.setScaleY(1.2f);

                mFrameLayout.addView(mTempImage);
                mImage.setAlpha(0f);
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder viewHolder, int pos, RecyclerView.ViewHolder targetViewHolder, int targetPos) {
                // Taking the target's rect and position means later dx/dy offsets are measured
                // from the cell the item has just swapped into.
                ImageView mImage = ((ImageView) targetViewHolder.itemView.findViewById(R.id.image));
                mImage.getGlobalVisibleRect(lastRect);
                mSelectPosition = targetPos;
                Log.e("nnn", "走这了1");
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder holder, int pos) {
                if (mDragCallBack != null) {
                    mDragCallBack.onEnd();
                }
                ImageView mImage = (ImageView) holder.itemView.findViewById(R.id.image);
                mImage.setScaleX(1f);
                Log.e("nnn", "走这了2");
                mImage.setScaleY(1f);
                // Only onItemDragIdle sets tempImageDel, and it has already removed the copy; the
                // held cell stays at alpha 0 and its entry is removed from the adapter.
                if (tempImageDel) {
                    mDraggableAdapter.remove(mSelectPosition);
                } else {
                    mImage.setAlpha(1f);
                    mFrameLayout.removeView(mTempImage);
                }
                out();
            }

            @Override
            public void onItemDragMovingD(Canvas c, RecyclerView.ViewHolder holder, float dx, float dy,
                                          boolean isCurrentlyActive) {
                // Once deletion is confirmed the copy is no longer moved.
                if (tempImageDel) {
                    return;
                }
                ImageView mImage = ((ImageView) holder.itemView.findViewById(R.id.image));

                // getGlobalVisibleRect returns true when any part of the held cell is on screen.
                // If both offsets are also positive, the copy snaps to the cell's rect; otherwise
                // it follows lastRect plus the offsets.
                boolean isInvisible = mImage.getGlobalVisibleRect(rect);

                Log.e("TAG", "dX:" + dx);
                Log.e("TAG", "dY:" + dy);
                if (isInvisible && dx > 0 && dy > 0) {
                    mTempImage.setX(rect.left);
                    mTempImage.setY(rect.top - mFixH);
                } else {
                    mTempImage.setX(lastRect.left + dx);
                    mTempImage.setY(lastRect.top - mFixH + dy);
                }
                mTempImage.getGlobalVisibleRect(rect);
                // Dragged into the bottom bar: mark for deletion
                if ((SCREEN_H - bottomViewH) < rect.bottom) {
                    isDel = true;
                    trash.setBackgroundResource(R.mipmap.trash_open);
                } else {
                    isDel = false;
                    trash.setBackgroundResource(R.mipmap.trash_close);
                }
            }

            @Override
            public void onItemDragIdle() {
                // Deletion is committed only if the drag settles while the copy is over the bar;
                // the copy is taken off the frame at that point.
                if (isDel) {
                    isDel = false;
                    tempImageDel = true;
                    mFrameLayout.removeView(mTempImage);
                }
            }

            @Override
            public boolean onItemDragCanDropOver(@NotNull RecyclerView recyclerView,
                                                 @NotNull RecyclerView.ViewHolder origin,
                                                 @NotNull RecyclerView.ViewHolder target) {
                // Refusing drops that involve the last position keeps the add entry at the end.
                // For example, with three images and the add entry at position 3, nothing can be
                // dropped onto position 3 and the add entry cannot be moved.
                if ((target.getAdapterPosition() == mDraggableAdapter.getData().size() - 1) || (origin.getAdapterPosition() == mDraggableAdapter.getData().size() - 1)) {
                    return false;
                }
                return true;
            }


        });
        mDraggableAdapter.getDraggableModule().getItemTouchHelperCallback().setSwipeMoveFlags(ItemTouchHelper.START | ItemTouchHelper.END);

        setAdapter(mDraggableAdapter);
    }

    public void setFixH(int fixH) {
        this.mFixH = fixH;
    }

    public void addData(String url) {
        // getData().size() is the adapter size minus one, so the URL goes just before the add
        // entry: [a, ""] becomes [a, url, ""]. Unlike the list overload, this one does not check
        // mImageCount. Refreshing the last item re-runs convert for the add entry so it can hide
        // once the limit is reached.
        mDraggableAdapter.addData(getData().size(), url);
        mDraggableAdapter.notifyItemChanged(mDraggableAdapter.getData().size() - 1);

    }

    public void addData(List<String> urls) {
        int s = mDraggableAdapter.getData().size();
        // can is the number of free slots, mImageCount minus the current image count (s - 1).
        // Example: mImageCount 5 with three images gives s = 4 and can = 2, so only the first two
        // URLs are inserted, at index 3 before the add entry. If the grid already holds more than
        // mImageCount images, can is negative and subList throws.
        int can = mImageCount - s + 1;
        can = can > urls.size() ? urls.size() : can;
        Log.e("llll", String.valueOf(s));
        mDraggableAdapter.addData(s - 1, urls.subList(0, can));
        mDraggableAdapter.notifyItemChanged(mDraggableAdapter.getData().size() - 1);
    }

    public void setImageCount(int mImageCount) {
        this.mImageCount = mImageCount;
    }

    private AddClick mAddClick;

    public void setAddClick(AddClick mAddClick) {
        this.mAddClick = mAddClick;
    }

    private DragCallBack mDragCallBack;

    public interface DragCallBack {
        void onStart();

        void onEnd();
    }

    public void setDragCallBack(DragCallBack mDragCallBack) {
        this.mDragCallBack = mDragCallBack;
    }

    public List<String> getData() {
        List<String> i = new LinkedList<>();
        // Copies every entry except the last one, the add entry; when only the add entry exists
        // the result is empty.
        for (int s = 0; s < mDraggableAdapter.getData().size() - 1; s++) {
            i.add(mDraggableAdapter.getData().get(s));
        }
        return i;
    }

    private class DraggableAdapter extends BaseQuickAdapter<String, BaseViewHolder> implements DraggableModule {

        private DraggableAdapter(List<String> data) {
            super(R.layout.base_iamge_item, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, String data) {
            ImageView image = helper.getView(R.id.image);
            // The image and the add tile get the same square size and vertical margins; both read
            // the image's layout params, so plus shares that params object.
            LinearLayout.LayoutParams ii = (LinearLayout.LayoutParams) image.getLayoutParams();
            ii.height = mImageWH;
            ii.width = mImageWH;
            ii.rightMargin = 0;
            ii.bottomMargin = margin;
            ii.topMargin = margin;
            image.setLayoutParams(ii);
            FrameLayout plus = helper.getView(R.id.fl_plus);
            LinearLayout.LayoutParams i = (LinearLayout.LayoutParams) image.getLayoutParams();
            i.height = mImageWH;
            i.width = mImageWH;
            i.rightMargin = 0;
            i.bottomMargin = margin;
            i.topMargin = margin;
            plus.setLayoutParams(i);

            if (TextUtils.isEmpty(data)) {
                // The add entry's position equals the number of images, so with mImageCount 5 it
                // is hidden once five images are present.
                if (mImageCount <= helper.getAdapterPosition()) {
                    image.setVisibility(GONE);
                    plus.setVisibility(GONE);
                } else {
                    image.setVisibility(GONE);
                    plus.setVisibility(VISIBLE);
                    plus.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mAddClick != null) {
                                mAddClick.onAdd();
                            }
                        }
                    });
                }
            } else {
                image.setVisibility(VISIBLE);
                plus.setVisibility(GONE);
                Glide.with(getContext())
                        .load(data)
                        .into(image);
            }
            // Resets the alpha that onItemDragStart set to 0 on the held cell, since holders are
            // reused for other items.
            image.setAlpha(1);
        }
    }

    public interface AddClick {
        void onAdd();
    }

    private void in() {
        // Cancelling a running slide-out fires its end listener right away, so its GONE lands
        // before the VISIBLE below instead of hiding the bar later.
        if (mOutAnimator != null) {
            mOutAnimator.cancel();
        }
        mBottomView.setVisibility(VISIBLE);
        ObjectAnimator
                .ofFloat(mBottomView, "translationY", 0f)
                .setDuration(200)
                .start();

    }

    private void out() {
        int disy = DensityUtil.dip2px(getContext(), 55);
        ObjectAnimator t = ObjectAnimator
                .ofFloat(mBottomView, "translationY", disy)
                .setDuration(200);
        // Only when the animation ends does the bar become GONE and the trash icon reset to
        // closed; in() stops this by cancelling mOutAnimator.
        t.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mBottomView.setVisibility(GONE);
                trash.setBackgroundResource(R.mipmap.trash_close);
            }
        });
        mOutAnimator = t;
        t.start();

    }
}
