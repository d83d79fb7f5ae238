// Stand-in for the jaygoo RangeSeekBar: two thumbs on a track between rsb_min and rsb_max (layout
// attributes, default 0-100). Dragging a thumb moves its value and reports the range to the listener.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;

public class RangeSeekBar extends View {
    private float minProgress = 0;
    private float maxProgress = 100;
    private final SeekBar leftSB = new SeekBar(this);
    private final SeekBar rightSB = new SeekBar(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DecimalFormat indicatorTextDecimalFormat;
    private String indicatorTextStringFormat;
    private OnRangeChangedListener callback;
    private SeekBar touching;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only rsb_min and rsb_max are read here, by bare attribute name. The library's other
        // attributes, such as rsb_mode for a single thumb, are ignored, so this stub always draws
        // two thumbs where the library can draw one.
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("rsb_min".equals(attrs.getAttributeName(i))) minProgress = attrs.getAttributeFloatValue(i, 0);
            if ("rsb_max".equals(attrs.getAttributeName(i))) maxProgress = attrs.getAttributeFloatValue(i, 100);
        }
        leftSB.progress = minProgress;
        rightSB.progress = maxProgress;
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public SeekBar getLeftSeekBar() {
        return leftSB;
    }

    public SeekBar getRightSeekBar() {
        return rightSB;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        callback = listener;
    }

    public void setIndicatorTextDecimalFormat(String formatPattern) {
        indicatorTextDecimalFormat = new DecimalFormat(formatPattern);
        invalidate();
    }

    public void setIndicatorTextStringFormat(String format) {
        indicatorTextStringFormat = format;
        invalidate();
    }

    public void setProgress(float leftValue, float rightValue) {
        float left = Math.max(minProgress, Math.min(leftValue, maxProgress));
        float right = Math.max(left, Math.min(rightValue, maxProgress));
        leftSB.progress = left;
        rightSB.progress = right;
        invalidate();
        if (callback != null) callback.onRangeChanged(this, left, right, false);
    }

    private float radius() {
        return 10 * getResources().getDisplayMetrics().density;
    }

    private float xOf(float value) {
        float r = radius();
        float span = maxProgress - minProgress;
        return r + (getWidth() - 2 * r) * (span == 0 ? 0 : (value - minProgress) / span);
    }

    private float valueAt(float x) {
        float r = radius();
        float fraction = Math.max(0, Math.min(1, (x - r) / Math.max(1, getWidth() - 2 * r)));
        return minProgress + fraction * (maxProgress - minProgress);
    }

    private String indicatorText(SeekBar seekBar) {
        if (seekBar.getIndicatorText() != null) return seekBar.getIndicatorText();
        String text = indicatorTextDecimalFormat != null
                ? indicatorTextDecimalFormat.format(seekBar.progress) : String.valueOf(seekBar.progress);
        return indicatorTextStringFormat != null ? String.format(indicatorTextStringFormat, text) : text;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (radius() * 2 + paint.getTextSize() * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() - radius() - getPaddingBottom();
        paint.setColor(0xFFD7D7D7);
        paint.setStrokeWidth(radius() / 3);
        canvas.drawLine(xOf(minProgress), cy, xOf(maxProgress), cy, paint);
        paint.setColor(0xFFFF7A45);
        canvas.drawLine(xOf(leftSB.progress), cy, xOf(rightSB.progress), cy, paint);
        for (SeekBar sb : new SeekBar[]{leftSB, rightSB}) {
            paint.setColor(0xFFFF7A45);
            canvas.drawCircle(xOf(sb.progress), cy, radius(), paint);
            paint.setColor(0xFF333333);
            canvas.drawText(indicatorText(sb), xOf(sb.progress), cy - radius() * 1.5f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                touching = Math.abs(x - xOf(leftSB.progress)) <= Math.abs(x - xOf(rightSB.progress)) ? leftSB : rightSB;
                if (leftSB.progress == rightSB.progress) touching = x < xOf(leftSB.progress) ? leftSB : rightSB;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (callback != null) callback.onStartTrackingTouch(this, touching == leftSB);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touching == null) return false;
                float value = valueAt(event.getX());
                if (touching == leftSB) leftSB.progress = Math.min(value, rightSB.progress);
                else rightSB.progress = Math.max(value, leftSB.progress);
                invalidate();
                if (callback != null) callback.onRangeChanged(this, leftSB.progress, rightSB.progress, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touching != null && callback != null) callback.onStopTrackingTouch(this, touching == leftSB);
                touching = null;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
