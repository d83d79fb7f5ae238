package com.fendetra.commonmodule.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An image with rounded corners (a rectangle-shaped EaseImageView), 6dp unless the layout or
 * setRadius says otherwise.
 */
public class RadiusImageView extends EaseImageView {

    public RadiusImageView(Context context) {
        this(context, null);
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
