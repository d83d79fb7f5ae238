// Stand-in for the EasingInterpolator library (com.daasuu.ei): an Interpolator that follows one Ease curve.
package com.daasuu.ei;

import android.view.animation.Interpolator;

public class EasingInterpolator implements Interpolator {
    private final Ease ease;

    public EasingInterpolator(Ease ease) {
        this.ease = ease;
    }

    @Override
    public float getInterpolation(float t) {
        switch (ease) {
            case CUBIC_OUT: {
                float p = t - 1f;
                return p * p * p + 1f;
            }
            case CUBIC_IN_OUT: {
                if (t < 0.5f) return 4f * t * t * t;
                float p = 2f * t - 2f;
                return 0.5f * p * p * p + 1f;
            }
            default:
                return t;
        }
    }
}
