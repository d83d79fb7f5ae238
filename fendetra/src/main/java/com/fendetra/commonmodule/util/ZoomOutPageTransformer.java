/*
 * A ViewPager page transformer that shrinks each page to 85% and fades it to 50% opacity as it
 * moves one page width away from the centre. Pages further out are made invisible.
 */
package com.fendetra.commonmodule.util;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Pages shrink and fade as they move away from the centre.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(@NonNull View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();
        if (position < -1 || position > 1) {
            view.setAlpha(0f);
            return;
        }
        // At position 0.1 the scale is 0.9; from an absolute position of 0.15 onward it stays at
        // 0.85.
        float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float vertMargin = pageHeight * (1 - scaleFactor) / 2;
        float horzMargin = pageWidth * (1 - scaleFactor) / 2;
        if (position < 0) {
            // Shifts the shrunk page back toward the centre. Width 1080 and height 1920 at scale
            // 0.85 give margins of 81 and 144, so the translation is 81 - 72 = 9 px.
            view.setTranslationX(horzMargin - vertMargin / 2);
        } else {
            view.setTranslationX(-horzMargin + vertMargin / 2);
        }
        view.setScaleX(scaleFactor);
        view.setScaleY(scaleFactor);
        // Maps scale 0.85 to 1 linearly onto alpha 0.5 to 1: scale 0.9 gives 0.5 + 0.333 × 0.5,
        // about 0.67.
        view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
