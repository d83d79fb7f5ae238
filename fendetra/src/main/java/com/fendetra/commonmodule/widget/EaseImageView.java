/*
 * Clips the drawn image to a path rebuilt on every draw, then strokes that same path as the
 * border. XML attributes set the fields once in the constructor, and each absent attribute keeps
 * its default. Each setter changes one field and invalidates, so the next onDraw picks the change
 * up.
 */
package com.fendetra.commonmodule.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.fendetra.commonmodule.R;

/**
 * An image clipped to a circle (shape 1) or to a rectangle with rounded corners (shape 2), with
 * an optional border. Shape, radius and border come from setters or from the ease_* attributes.
 */
public class EaseImageView extends AppCompatImageView {
    public static final int SHAPE_ROUND = 1;
    public static final int SHAPE_RECTANGLE = 2;

    private int shapeType = SHAPE_ROUND;
    private int radius;
    private int borderColor = Color.TRANSPARENT;
    private int borderWidth;

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EaseImageView(Context context) {
        this(context, null);
    }

    public EaseImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EaseImageView);
            shapeType = a.getInt(R.styleable.EaseImageView_ease_shape_type, shapeType);
            radius = a.getDimensionPixelSize(R.styleable.EaseImageView_ease_radius, radius);
            borderColor = a.getColor(R.styleable.EaseImageView_ease_border_color, borderColor);
            borderWidth = a.getDimensionPixelSize(R.styleable.EaseImageView_ease_border_width, borderWidth);
            a.recycle();
        }
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // A zero size, or a shape other than 1 or 2, draws the plain image with no clip and no
        // border.
        if (w == 0 || h == 0 || (shapeType != SHAPE_ROUND && shapeType != SHAPE_RECTANGLE)) {
            super.onDraw(canvas);
            return;
        }
        // The stroke is centred on the path, so insetting by half the border width keeps it inside
        // the view: a 4px border on a 100px side spans 2 to 98.
        float inset = borderWidth / 2f;
        rect.set(inset, inset, w - inset, h - inset);
        clipPath.reset();
        if (shapeType == SHAPE_ROUND) {
            // The shorter side sets the circle: a 100x60 view with a 4px border gets radius 30 - 2
            // = 28, centred at (50, 30).
            clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f - inset, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        }
        // The clip is undone before the border is drawn, so the outer half of the stroke is not
        // cut away.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        // Colour and width go to the paint on each draw, since the setters only store the fields.
        if (borderWidth > 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            canvas.drawPath(clipPath, borderPaint);
        }
    }
}
