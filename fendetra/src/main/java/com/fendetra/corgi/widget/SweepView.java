/*
 * setColor and setSweep store a value and invalidate; onDraw then draws one 60-degree wedge inside
 * the largest circle centred in the view.
 */
package com.fendetra.corgi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Radar sweep: a translucent sector of the given colour whose leading edge stands at the sweep
 * angle (degrees, clockwise from the top).
 */
public class SweepView extends View {
    private static final float SECTOR = 60f;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mSweep = 0f;

    public SweepView(Context context) {
        super(context);
        setColor(Color.WHITE);
    }

    public SweepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColor(Color.WHITE);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        // Alpha is set after the colour because setting the colour also sets alpha; 80 out of 255
        // keeps the wedge translucent.
        mPaint.setAlpha(80);
        invalidate();
    }

    public void setSweep(float angle) {
        mSweep = angle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Canvas angles start at three o'clock, so minus 90 moves zero to the top and minus SECTOR
        // puts the wedge behind the sweep line: a sweep of 90 draws from -60 to 0, ending at three
        // o'clock.
        canvas.drawArc(mRect, mSweep - 90f - SECTOR, SECTOR, true, mPaint);
    }
}
