/*
 * The bar builds its three children in code and stacks them in a FrameLayout: back button at the
 * start, title centred, and a horizontal row of actions at the end. addAction creates a view per
 * action, wires its click to performAction and records it in actionViews for getViewByAction.
 * setImmersive pushes the content below the status bar with top padding and, for a fixed height,
 * grows the bar to match.
 */
package com.fendetra.library_widget.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendetra.commonmodule.util.DensityUtil;
import com.fendetra.library_widget.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A page's title bar: a back button on the left, the title in the middle and action buttons on
 * the right. An action shows its text, or its drawable when it has no text.
 */
public class TitleBar extends FrameLayout {

    /**
     * A button on the right of the bar.
     */
    public interface Action {
        String getText();

        /** A drawable resource, or -1 / 0 for none. */
        int getDrawable();

        void performAction(View view);
    }

    private final ImageView leftView;
    private final TextView titleView;
    private final LinearLayout rightLayout;
    private final Map<Action, View> actionViews = new LinkedHashMap<>();
    private boolean immersive;
    private int statusBarPadding;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 12 dp of side padding, used again for each action, widens the touch area beyond the
        // image.
        int padding = DensityUtil.dip2px(context, 12f);

        leftView = new ImageView(context);
        leftView.setImageResource(R.drawable.fcommon_ic_back);
        leftView.setScaleType(ImageView.ScaleType.CENTER);
        leftView.setPadding(padding, 0, padding, 0);
        addView(leftView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));

        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        // The title is centred on the bar's full width rather than on the space between the side
        // views, and is ellipsized only at that width.
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        rightLayout = new LinearLayout(context);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(rightLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setLeftImageResource(int resId) {
        leftView.setImageResource(resId);
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    /**
     * Held so the Kotlin property has a getter; clicks themselves go through leftView's
     * OnClickListener.
     */
    private kotlin.jvm.functions.Function0<kotlin.Unit> leftClickListener;

    public kotlin.jvm.functions.Function0<kotlin.Unit> getLeftClickListener() {
        return leftClickListener;
    }

    /** The back button's action as a plain function (Kotlin callers assign it as a property). */
    public void setLeftClickListener(kotlin.jvm.functions.Function0<kotlin.Unit> listener) {
        leftClickListener = listener;
        // Each call replaces the back button's OnClickListener, including one set through the
        // View.OnClickListener overload; null clears it.
        leftView.setOnClickListener(listener == null ? null : v -> listener.invoke());
    }

    /**
     * Lays the bar out under a transparent status bar: its content is pushed down by the status
     * bar's height.
     */
    public void setImmersive(boolean immersive) {
        // Returning on an unchanged value keeps a repeated call from adding the status bar height
        // twice.
        if (this.immersive == immersive) {
            return;
        }
        this.immersive = immersive;
        int statusBar = DensityUtil.getStatusBarHeight(getContext());
        statusBarPadding = immersive ? statusBar : 0;
        // This replaces whatever top padding the bar had, rather than adding to it.
        setPadding(getPaddingLeft(), statusBarPadding, getPaddingRight(), getPaddingBottom());
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Only a fixed pixel height is changed; MATCH_PARENT and WRAP_CONTENT are negative
        // constants and stay as they are. A 48 px bar with a 24 px status bar becomes 72 px, and
        // 48 again when turned off.
        if (lp != null && lp.height > 0) {
            lp.height += immersive ? statusBar : -statusBar;
            setLayoutParams(lp);
        }
    }

    public View addAction(final Action action) {
        View view;
        String text = action.getText();
        // Text takes precedence; an action with null or empty text becomes an image view.
        if (!TextUtils.isEmpty(text)) {
            TextView textView = new TextView(getContext());
            textView.setText(text);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setGravity(Gravity.CENTER);
            view = textView;
        } else {
            ImageView imageView = new ImageView(getContext());
            // Any id not above zero leaves the image view empty but still clickable.
            if (action.getDrawable() > 0) {
                imageView.setImageResource(action.getDrawable());
            }
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            view = imageView;
        }
        int padding = DensityUtil.dip2px(getContext(), 12f);
        view.setPadding(padding, 0, padding, 0);
        // performAction receives the clicked view itself.
        view.setOnClickListener(action::performAction);
        rightLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Keyed by the action object: adding the same action twice adds a second view, but the map
        // keeps only the newest.
        actionViews.put(action, view);
        return view;
    }

    public View getViewByAction(Action action) {
        // Null for an action that was never added.
        return actionViews.get(action);
    }
}
