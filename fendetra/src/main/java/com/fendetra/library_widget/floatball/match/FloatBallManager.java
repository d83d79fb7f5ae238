/*
 * The ball is an ImageView added straight to the WindowManager with its own layout params;
 * dragging rewrites mParams.x and y and pushes them with updateViewLayout. mShowing guards show
 * and hide, and stops layout updates after the ball is removed. mHideHalf is posted on the ball
 * itself, cancelled when a touch starts and rescheduled when it ends, so the ball slides half off
 * only after two untouched seconds.
 */
package com.fendetra.library_widget.floatball.match;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fendetra.library_widget.floatball.match.floatball.FloatBallCfg;

/**
 * A ball floating over other apps at a screen edge. The user can drag it; a tap reaches the
 * click listener. Showing it needs the overlay permission, which the IFloatBallPermission given
 * by the app checks and asks for.
 */
public class FloatBallManager {

    public interface OnFloatBallClickListener {
        void onFloatBallClick();
    }

    public interface IFloatBallPermission {
        /** Asks for the permission; true when the request was made. */
        boolean onRequestFloatBallPermission();

        boolean hasFloatBallPermission(Context context);

        void requestFloatBallPermission(Activity activity);
    }

    private final Context mContext;
    private final FloatBallCfg mCfg;
    private final WindowManager mWindowManager;
    private final ImageView mBall;
    private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
    private OnFloatBallClickListener mClickListener;
    private IFloatBallPermission mPermission;
    private boolean mShowing;

    public FloatBallManager(Context context, FloatBallCfg cfg) {
        mContext = context;
        mCfg = cfg;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mBall = new ImageView(context);
        if (cfg.mIcon != null) {
            mBall.setImageDrawable(cfg.mIcon);
        } else {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            // Without an icon the ball gets a filled oval of a fixed colour as background; a
            // configured drawable is used instead of it.
            circle.setColor(Color.parseColor("#FF6B81"));
            mBall.setBackground(circle);
        }
        mParams.width = cfg.mSize;
        mParams.height = cfg.mSize;
        mParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE leaves key input with the windows underneath, and
        // FLAG_LAYOUT_NO_LIMITS lets a negative x put the ball partly off screen, as mHideHalf
        // does.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        // Android O and later take TYPE_APPLICATION_OVERLAY for windows over other apps; older
        // releases use TYPE_PHONE.
        mParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        placeAtGravity();
        mBall.setOnTouchListener(new DragListener());
    }

    private void placeAtGravity() {
        String name = mCfg.mGravity.name();
        // The enum name is read: a LEFT prefix anchors to the start edge and anything else to the
        // end; a TOP or BOTTOM suffix picks that edge, anything else centres vertically, so
        // RIGHT_BOTTOM gives END | BOTTOM.
        int horizontal = name.startsWith("LEFT") ? Gravity.START : Gravity.END;
        int vertical = name.endsWith("TOP") ? Gravity.TOP : name.endsWith("BOTTOM") ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL;
        mParams.gravity = horizontal | vertical;
        // With gravity set, x and y are offsets from that edge or corner, so 0 puts the ball flush
        // against it.
        mParams.x = 0;
        mParams.y = 0;
    }

    public void setPermission(IFloatBallPermission permission) {
        mPermission = permission;
    }

    public void setOnFloatBallClickListener(OnFloatBallClickListener listener) {
        mClickListener = listener;
    }

    /**
     * Shows the ball, or asks for the overlay permission when it is missing.
     */
    public void show() {
        if (mShowing) {
            return;
        }
        // With no permission object the ball is added unchecked. When the check fails, the request
        // is made and show returns without showing, so show has to be called again once permission
        // is granted.
        if (mPermission != null && !mPermission.hasFloatBallPermission(mContext)) {
            mPermission.onRequestFloatBallPermission();
            return;
        }
        mWindowManager.addView(mBall, mParams);
        mShowing = true;
        hideHalfLater();
    }

    /**
     * With isHideHalfLater, two seconds after it settles the ball slides half past its edge.
     */
    private void hideHalfLater() {
        // Removing first keeps one pending slide-off at most, so each call restarts the two-second
        // wait.
        mBall.removeCallbacks(mHideHalf);
        if (mCfg.isHideHalfLater) {
            mBall.postDelayed(mHideHalf, 2000);
        }
    }

    private final Runnable mHideHalf = new Runnable() {
        @Override
        public void run() {
            if (mShowing) {
                // x counts inward from the anchored edge on either side, so minus half the size
                // hides half the ball: size 120 gives x -60.
                mParams.x = -mCfg.mSize / 2;
                mWindowManager.updateViewLayout(mBall, mParams);
            }
        }
    };

    public void hide() {
        if (!mShowing) {
            return;
        }
        // A slide-off still pending after this runs but does nothing, because mShowing is now
        // false.
        mWindowManager.removeViewImmediate(mBall);
        mShowing = false;
    }

    /**
     * Does what a tap on the ball does.
     */
    public void onFloatBallClick() {
        if (mClickListener != null) {
            mClickListener.onFloatBallClick();
        }
    }

    private class DragListener implements View.OnTouchListener {
        private float downX;
        private float downY;
        private int startX;
        private int startY;
        private boolean moved;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = mParams.x;
                    startY = mParams.y;
                    moved = false;
                    // A touch cancels the pending slide-off so the ball does not move under the
                    // finger.
                    mBall.removeCallbacks(mHideHalf);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    // Motion counts as a drag only past 10 px on either axis; from then until the
                    // next ACTION_DOWN it stays a drag, and no tap is reported.
                    if (Math.abs(dx) > 10 || Math.abs(dy) > 10) {
                        moved = true;
                    }
                    if (moved && mShowing) {
                        // With END gravity x grows leftwards, so the horizontal delta is negated:
                        // dragging 30 px right from x 40 gives x 10.
                        boolean fromEnd = (mParams.gravity & Gravity.END) == Gravity.END;
                        mParams.x = startX + (int) (fromEnd ? -dx : dx);
                        mParams.y = startY + (int) dy;
                        mWindowManager.updateViewLayout(mBall, mParams);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    // A release with no drag is a tap; either way the slide-off timer restarts.
                    if (!moved) {
                        onFloatBallClick();
                    }
                    hideHalfLater();
                    return true;
                default:
                    // Other actions, ACTION_CANCEL among them, are not consumed and do not restart
                    // the timer.
                    return false;
            }
        }
    }
}
