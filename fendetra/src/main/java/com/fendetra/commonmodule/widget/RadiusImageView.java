package com.fendetra.commonmodule.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * An image with rounded corners (a rectangle-shaped EaseImageView), 6dp unless the layout or
 * setRadius says otherwise.
 */
public class RadiusImageView extends EaseImageView {

    public RadiusImageView(Context context) {
        this(context, null);
    }

    /**
     * Frees the bitmap shown (once it has been copied elsewhere) and clears the image.
     */
    public void recycleBitmap() {
        Drawable drawable = getDrawable();
        setImageDrawable(null);
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    public RadiusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "ease_shape_type") == null) {
            setShapeType(SHAPE_RECTANGLE);
        }
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "ease_radius") == null) {
            setRadius((int) (6 * context.getResources().getDisplayMetrics().density + 0.5f));
        }
    }
}
