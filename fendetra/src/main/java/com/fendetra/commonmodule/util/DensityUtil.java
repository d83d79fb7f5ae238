/*
 * Converts between dp, px and sp using the display metrics of the given context, reads the screen
 * size and the system status and navigation bar heights, sets a view's layout size, and draws any
 * drawable into a bitmap. Every method is static and keeps no state. Both bar heights go through
 * one shared lookup of a dimension resource in the android package.
 */
package com.fendetra.commonmodule.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Unit conversions and screen measures.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest value for non-negative input: at
        // density 2.75, 10 dp gives 27.5 + 0.5, so 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dip2px(Context context, int dpValue) {
        return dip2px(context, (float) dpValue);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Uses the same rounding as dip2px: at density 2.75, 28 px gives 10.18 + 0.5, cast to 10
        // dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static float px2sp(Context context, int pxValue) {
        // scaledDensity includes the user's font scale, and the quotient is returned unrounded.
        return pxValue / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return dimenByName(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return dimenByName(context, "navigation_bar_height");
    }

    private static int dimenByName(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        // Identifier 0 means there is no such resource, so the height is reported as 0 instead of
        // throwing.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Sets the view's layout height and width in pixels.
     */
    public static void setViewHeightWidth(View view, int height, int width) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            // This constructor takes width first, the reverse of this method's parameter order.
            lp = new ViewGroup.LayoutParams(width, height);
        } else {
            lp.height = height;
            lp.width = width;
        }
        view.setLayoutParams(lp);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            // Returns the drawable's own bitmap, not a copy, so changes to it show in the
            // drawable.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size, such as colour drawables, report -1. Clamping to 1
        // keeps createBitmap from throwing on a non-positive size.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
