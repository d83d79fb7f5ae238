// Stand-in for FancyShowCaseView: a guide shown over the activity with the given custom layout on a
// dimmed background and the focused view outlined; a tap anywhere dismisses it.
package me.toptas.fancyshowcase;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.toptas.fancyshowcase.listener.DismissListener;
import me.toptas.fancyshowcase.listener.OnViewInflateListener;

public class FancyShowCaseView extends FrameLayout {
    private final Activity activity;
    private View focusView;
    private FocusShape focusShape = FocusShape.CIRCLE;
    private boolean fitSystemWindows;
    private int customViewRes;
    private OnViewInflateListener viewInflateListener;
    private DismissListener dismissListener;
    private Runnable onHidden;
    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);

    private FancyShowCaseView(Activity activity) {
        super(activity);
        this.activity = activity;
        setWillNotDraw(false);
        outline.setStyle(Paint.Style.STROKE);
        outline.setColor(0xFFFFFFFF);
        outline.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (focusView == null || !focusView.isShown()) return;
        int[] own = new int[2];
        int[] target = new int[2];
        getLocationInWindow(own);
        focusView.getLocationInWindow(target);
        float left = target[0] - own[0], top = target[1] - own[1];
        float right = left + focusView.getWidth(), bottom = top + focusView.getHeight();
        // The focus view stays under the dim background and only gets an outline. The library
        // instead cuts a clear hole in the dim layer over the focused area.
        if (focusShape == FocusShape.CIRCLE) {
            canvas.drawCircle((left + right) / 2, (top + bottom) / 2, Math.max(right - left, bottom - top) / 2, outline);
        } else {
            float r = 8 * getResources().getDisplayMetrics().density;
            canvas.drawRoundRect(left, top, right, bottom, r, r, outline);
        }
    }

    public void show() {
        if (getParent() != null || activity.isFinishing()) return;
        setBackgroundColor(0xB3000000);
        setFitsSystemWindows(fitSystemWindows);
        if (customViewRes != 0) {
            View view = LayoutInflater.from(activity).inflate(customViewRes, this, false);
            addView(view);
            if (viewInflateListener != null) viewInflateListener.onViewInflated(view);
        }
        setOnClickListener(v -> hide());
        ViewGroup root = activity.findViewById(android.R.id.content);
        root.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        if (!(getParent() instanceof ViewGroup)) return;
        ((ViewGroup) getParent()).removeView(this);
        removeAllViews();
        if (dismissListener != null) dismissListener.onDismiss(null);
        if (onHidden != null) onHidden.run();
    }

    void setOnHidden(Runnable onHidden) {
        this.onHidden = onHidden;
    }

    public static class Builder {
        private final FancyShowCaseView view;

        public Builder(Activity activity) {
            view = new FancyShowCaseView(activity);
        }

        public Builder focusOn(View focusView) {
            view.focusView = focusView;
            return this;
        }

        public Builder fitSystemWindows(boolean fitSystemWindows) {
            view.fitSystemWindows = fitSystemWindows;
            return this;
        }

        public Builder focusShape(FocusShape focusShape) {
            view.focusShape = focusShape;
            return this;
        }

        public Builder customView(int layoutResource, OnViewInflateListener listener) {
            view.customViewRes = layoutResource;
            view.viewInflateListener = listener;
            return this;
        }

        public Builder dismissListener(DismissListener listener) {
            view.dismissListener = listener;
            return this;
        }

        public FancyShowCaseView build() {
            return view;
        }
    }
}
