// Stand-in for XPopup's BasePopupView: a popup hosted over the activity's content view.
// show() builds the content once (onCreate) and adds it over the content, dismiss() removes it.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * Unlike XPopup, this stub shows and dismisses without animation, and it never calls onDrag or
 * onKeyBoardStateChanged. Options for dragging, moving up to the keyboard and opening the soft
 * input are ignored.
 */
public abstract class BasePopupView extends FrameLayout {
    private static final PopupInfo DEFAULT_INFO = new PopupInfo();

    public PopupInfo popupInfo;
    /** The box holding the content of centre and bottom popups; a tap outside it may dismiss. */
    protected View popupContentView;
    private boolean created;
    private boolean showing;
    private LifecycleEventObserver lifecycleObserver;

    /** The popup seen as a dialog: whether it shows, and closing it. */
    public final class PopupDialog {
        public boolean isShowing() {
            return showing;
        }

        public void dismiss() {
            BasePopupView.this.dismiss();
        }
    }

    public PopupDialog dialog = new PopupDialog();

    public BasePopupView(@NonNull Context context) {
        super(context);
    }

    protected abstract int getPopupLayoutId();

    protected int getImplLayoutId() {
        return 0;
    }

    protected int getMaxWidth() {
        return 0;
    }

    protected int getMaxHeight() {
        return 0;
    }

    /** Builds the popup's views: by default the layout of getPopupLayoutId(). */
    protected void initPopupContent() {
        if (getPopupLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getPopupLayoutId(), this, true);
        }
    }

    private PopupInfo info() {
        return popupInfo != null ? popupInfo : DEFAULT_INFO;
    }

    private XPopupCallback callback() {
        return info().xPopupCallback;
    }

    private Activity findActivity() {
        Context c = getContext();
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    public BasePopupView show() {
        if (showing) return this;
        Activity activity = findActivity();
        if (activity == null || activity.isFinishing()) {
            Log.w("XPopup", "no activity to show " + getClass().getName());
            return this;
        }
        if (!created) {
            created = true;
            // The half-black shade is fixed here. XPopup lets the builder turn the shadow
            // background off.
            setBackgroundColor(0x7F000000);
            initPopupContent();
            setOnClickListener(v -> {
                if (popupContentView != null && info().isDismissOnTouchOutside) dismiss();
            });
            if (popupContentView != null) popupContentView.setClickable(true);
            setFocusableInTouchMode(true);
            setOnKeyListener((v, keyCode, event) -> {
                if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
                XPopupCallback cb = callback();
                if ((cb == null || !cb.onBackPressed(this)) && info().isDismissOnBackPressed) dismiss();
                return true;
            });
            onCreate();
            if (callback() != null) callback().onCreated(this);
            if (activity instanceof LifecycleOwner) {
                lifecycleObserver = (source, event) -> {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        removeFromParent();
                        destroy();
                    }
                };
                ((LifecycleOwner) activity).getLifecycle().addObserver(lifecycleObserver);
            }
        }
        if (callback() != null) callback().beforeShow(this);
        ViewGroup host = activity.findViewById(android.R.id.content);
        removeFromParent();
        host.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        requestFocus();
        onShow();
        if (callback() != null) callback().onShow(this);
        return this;
    }

    private void removeFromParent() {
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }

    public void dismiss() {
        if (!showing) return;
        if (callback() != null) callback().beforeDismiss(this);
        // Here the popup is removed at once, and onDismiss runs right after beforeDismiss. In
        // XPopup, the dismiss callback comes only after the closing animation ends.
        removeFromParent();
        showing = false;
        onDismiss();
        if (callback() != null) callback().onDismiss(this);
        if (info().isDestroyOnDismiss) destroy();
    }

    /** Releases the popup: onDestroy runs and the next show builds the content again. */
    public void destroy() {
        if (!created) return;
        created = false;
        Activity activity = findActivity();
        if (lifecycleObserver != null && activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().removeObserver(lifecycleObserver);
        }
        lifecycleObserver = null;
        onDestroy();
        removeAllViews();
        popupContentView = null;
    }

    public boolean isShow() {
        return showing;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    protected void onDestroy() {
    }

    /** A box for the content that keeps to the popup's maximum width and height. */
    protected FrameLayout createContentBox() {
        return new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int maxW = getMaxWidth();
                int maxH = getMaxHeight();
                if (maxW > 0) widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                        Math.min(maxW, MeasureSpec.getSize(widthMeasureSpec)), MeasureSpec.getMode(widthMeasureSpec));
                if (maxH > 0) heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                        Math.min(maxH, MeasureSpec.getSize(heightMeasureSpec)), MeasureSpec.AT_MOST);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
    }

    /** Puts the layout of getImplLayoutId() in a content box placed by gravity. */
    protected void addImplContent(int width, int gravity) {
        FrameLayout box = createContentBox();
        if (getImplLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), box, true);
        }
        addView(box, new LayoutParams(width, LayoutParams.WRAP_CONTENT, gravity));
        popupContentView = box;
    }
}
