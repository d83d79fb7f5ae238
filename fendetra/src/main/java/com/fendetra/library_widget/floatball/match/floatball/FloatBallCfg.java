package com.fendetra.library_widget.floatball.match.floatball;

import android.graphics.drawable.Drawable;

/**
 * How the floating ball looks and where it starts: its size in pixels, its icon (a plain circle
 * when null) and the screen edge it sits at. isHideHalfLater lets it slide half off the edge after
 * a while.
 */
public class FloatBallCfg {

    public enum Gravity {
        LEFT_TOP, LEFT_CENTER, LEFT_BOTTOM, RIGHT_TOP, RIGHT_CENTER, RIGHT_BOTTOM
    }

    public final int mSize;
    public final Drawable mIcon;
    public final Gravity mGravity;
    public boolean isHideHalfLater = true;

    public FloatBallCfg(int size, Drawable icon, Gravity gravity) {
        this.mSize = size;
        this.mIcon = icon;
        this.mGravity = gravity;
    }
}
