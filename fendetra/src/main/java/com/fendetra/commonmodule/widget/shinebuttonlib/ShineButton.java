package com.fendetra.commonmodule.widget.shinebuttonlib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A like button: a tap toggles it between checked (tinted red) and unchecked (grey), with a
 * short bounce, and tells the listener.
 */
public class ShineButton extends AppCompatImageView {
    private static final int CHECKED_COLOR = Color.parseColor("#FF4D6A");
    private static final int NORMAL_COLOR = Color.parseColor("#BBBBBB");

    private boolean checked;
    private OnCheckedChangeListener listener;

    public ShineButton(Context context) {
        this(context, null);
    }

    public ShineButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShineButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTint();
        super.setOnClickListener(v -> setChecked(!checked, true, true));
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Sets the state quietly, without telling the listener.
     */
    public void setChecked(boolean checked) {
        setChecked(checked, false, false);
    }

    /**
     * Like a tap: a change reaches the listener.
     *
     * @param anim bounce when it becomes checked
     */
    public void setChecked(boolean checked, boolean anim) {
        setChecked(checked, anim, true);
    }

    private void setChecked(boolean checked, boolean anim, boolean notify) {
        boolean changed = this.checked != checked;
        this.checked = checked;
        applyTint();
        if (anim && checked) {
            showAnim();
        }
        if (changed && notify && listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckStateChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The bounce alone, whatever the state.
     */
    public void showAnim() {
        animate().cancel();
        setScaleX(0.6f);
        setScaleY(0.6f);
        animate().scaleX(1f).scaleY(1f).setDuration(300).start();
    }

    private void applyTint() {
        setColorFilter(checked ? CHECKED_COLOR : NORMAL_COLOR, PorterDuff.Mode.SRC_IN);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(View view, boolean checked);
    }
}
