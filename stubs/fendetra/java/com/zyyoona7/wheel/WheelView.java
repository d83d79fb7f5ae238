// Stand-in for the zyyoona7 WheelView: a vertical wheel of items. Dragging moves the items, and on
// release the wheel settles on the item nearest the centre, which becomes the selection.
package com.zyyoona7.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelView<T> extends View {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    private static final int VISIBLE_ITEMS = 5;

    public interface OnWheelChangedListener {
        void onWheelScroll(int scrollOffsetY);

        void onWheelItemChanged(int oldPosition, int newPosition);

        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<T> mData = new ArrayList<>();
    private int mSelectedItemPosition;
    private int mNormalItemTextColor = 0xFF888888;
    private int mSelectedItemTextColor = 0xFF000000;
    private String mIntegerFormat;
    private OnWheelChangedListener mListener;
    private float mDownY;
    private int mScrollOffsetY;
    private int mCurrentScrollPosition;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
    }

    public List<T> getData() {
        return mData;
    }

    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        if (mSelectedItemPosition >= mData.size()) mSelectedItemPosition = Math.max(0, mData.size() - 1);
        mCurrentScrollPosition = mSelectedItemPosition;
        mScrollOffsetY = 0;
        requestLayout();
        invalidate();
    }

    public int getSelectedItemPosition() {
        return mSelectedItemPosition;
    }

    public void setSelectedItemPosition(int position) {
        setSelectedItemPosition(position, false);
    }

    public void setSelectedItemPosition(int position, boolean isSmoothScroll) {
        // isSmoothScroll is ignored in this stub, so the selection always jumps at once; the
        // library animates the scroll when it is true.
        if (mData.isEmpty() || position < 0 || position >= mData.size() || position == mSelectedItemPosition) return;
        settle(position, true);
    }

    public T getSelectedItemData() {
        return mData.isEmpty() ? null : mData.get(mSelectedItemPosition);
    }

    public void setTextSize(float textSize, boolean isSp) {
        mPaint.setTextSize(isSp ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                getResources().getDisplayMetrics()) : textSize);
        requestLayout();
        invalidate();
    }

    public void setNormalItemTextColor(int color) {
        mNormalItemTextColor = color;
        invalidate();
    }

    public void setIntegerNeedFormat(String format) {
        mIntegerFormat = format;
        invalidate();
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        mListener = listener;
    }

    /** Moves the selection to position and tells the listener (item changes while dragging were told already). */
    protected void settle(int position, boolean tellItemChanged) {
        int old = mSelectedItemPosition;
        mSelectedItemPosition = position;
        mCurrentScrollPosition = position;
        mScrollOffsetY = 0;
        invalidate();
        if (mListener != null && tellItemChanged) mListener.onWheelItemChanged(old, position);
        if (mListener != null) mListener.onWheelSelected(position);
        onItemSelected(position);
    }

    /** Called after the wheel settles on an item. */
    protected void onItemSelected(int position) {
    }

    private String itemText(T item) {
        if (item instanceof Integer && mIntegerFormat != null) return String.format(mIntegerFormat, item);
        return String.valueOf(item);
    }

    private int itemHeight() {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        return (int) (fm.bottom - fm.top) * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = itemHeight();
        float centerY = getHeight() / 2f;
        for (int i = 0; i < mData.size(); i++) {
            float y = centerY + (i - mSelectedItemPosition) * h - mScrollOffsetY;
            if (y < -h || y > getHeight() + h) continue;
            mPaint.setColor(i == mCurrentScrollPosition ? mSelectedItemTextColor : mNormalItemTextColor);
            canvas.drawText(itemText(mData.get(i)), getWidth() / 2f, y - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mData.isEmpty()) return super.onTouchEvent(event);
        int h = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (mListener != null) mListener.onWheelScrollStateChanged(SCROLL_STATE_DRAGGING);
                return true;
            case MotionEvent.ACTION_MOVE:
                int max = (mData.size() - 1 - mSelectedItemPosition) * h;
                int min = -mSelectedItemPosition * h;
                mScrollOffsetY = (int) Math.max(min, Math.min(max, mDownY - event.getY()));
                int position = mSelectedItemPosition + Math.round(mScrollOffsetY / (float) h);
                if (position != mCurrentScrollPosition && mListener != null) {
                    mListener.onWheelItemChanged(mCurrentScrollPosition, position);
                }
                mCurrentScrollPosition = position;
                if (mListener != null) mListener.onWheelScroll(mScrollOffsetY);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) mListener.onWheelScrollStateChanged(SCROLL_STATE_IDLE);
                // On release the wheel snaps straight to the item nearest the centre, with no
                // fling. The library keeps scrolling with the release speed before it settles.
                settle(mCurrentScrollPosition, false);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
