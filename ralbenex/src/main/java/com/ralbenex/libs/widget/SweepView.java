/*
 * Draws a filled pie wedge inside the padded bounds, starting at the top and sweeping clockwise by
 * the stored angle. setSweep clamps the angle and setColor changes the single shared Paint, and
 * both call invalidate so onDraw reruns with the new state. onMeasure asks for a fixed
 * density-scaled square that the parent's measure specs may override.
 */
package com.ralbenex.libs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A pie that fills clockwise from 12 o'clock: sweep is the filled angle in degrees (0 to 360),
 * drawn in the set color. Without a size from the layout it is 24dp square.
 */
public class SweepView extends View {
    /**
     * One Paint is reused for every draw, so a color set through setColor stays until it is
     * changed again.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float sweep = 0f;

    public SweepView(Context context) {
        this(context, null);
    }

    public SweepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.FILL);
    }

    public float getSweep() {
        return sweep;
    }

    public void setSweep(float sweep) {
        // Out-of-range input is clamped, not rejected: setSweep(400f) stores 360 and
        // setSweep(-15f) stores 0.
        this.sweep = Math.max(0f, Math.min(360f, sweep));
        invalidate();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, getResources().getDisplayMetrics());
        // resolveSize returns the spec size under EXACTLY, the smaller of 24dp and the limit under
        // AT_MOST, and 24dp under UNSPECIFIED.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is rebuilt on every draw so padding and size changes take effect, and a
        // non-square view yields an elliptical wedge.
        oval.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // Android angles start at 3 o'clock and grow clockwise, so -90 puts the start at 12
        // o'clock; useCenter true closes the arc to the centre.
        canvas.drawArc(oval, -90f, sweep, true, paint);
    }
}
