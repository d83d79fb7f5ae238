/*
 * A title bar that inflates its own layout into itself, looks up its child views, then applies
 * optional XML attributes for title, left and right images and background. Beyond the plain title,
 * image and visibility setters, setData loads two avatar images with Glide, shows a distance text
 * and attaches a click listener to the follow area. Both setData and setIsFollowed show the follow
 * label only for status "0" or "2".
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fendetra.commonmodule.widget.EaseImageView;
import com.hyphenate.easeui.R;
import com.hyphenate.util.DensityUtil;

/**
 * 通用title
 */
public class EaseTitleBarBig extends RelativeLayout {
    protected RelativeLayout leftLayout;
    protected RelativeLayout rightLayout;
    protected RelativeLayout titleLayout;

    protected TextView titleView;
    protected ImageView leftImage;
    protected ImageView rightImage;
    protected EaseImageView eiv_me;
    protected EaseImageView eiv_him;
    protected TextView tv_distance;
    protected RelativeLayout rl_love_him;
    protected TextView tv_love;
    /**
     * Follow status last given to setData or setIsFollowed.
     */
    String isFollowed;

    public EaseTitleBarBig(Context context) {
        super(context);
        init(context, null);
    }

    public EaseTitleBarBig(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Delegates to the two-argument constructor so init runs exactly once.
     */
    public EaseTitleBarBig(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Passing this as root attaches the inflated children directly to this view. The
        // findViewById calls below rely on that and must come after it. parseStyle runs last
        // because it writes into the views found here.
        LayoutInflater.from(context).inflate(R.layout.ease_widget_title_bar_big, this);
        leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
        leftImage = (ImageView) findViewById(R.id.left_image);
        rightLayout = (RelativeLayout) findViewById(R.id.right_layout);
        rightImage = (ImageView) findViewById(R.id.right_image);
        titleView = (TextView) findViewById(R.id.title);
        eiv_me = (EaseImageView) findViewById(R.id.eiv_me);
        eiv_him = (EaseImageView) findViewById(R.id.eiv_him);
        tv_distance = (TextView) findViewById(R.id.tv_distance);
        titleLayout = (RelativeLayout) findViewById(R.id.root);
        rl_love_him = (RelativeLayout) findViewById(R.id.rl_love_him);
        tv_love = (TextView) findViewById(R.id.tv_love);
        parseStyle(context, attrs);
    }

    private void parseStyle(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Reads the attributes declared for EaseTitleBar. An absent title attribute yields
            // null, which leaves the title text empty.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EaseTitleBar);
            String title = typedArray.getString(R.styleable.EaseTitleBar_titleBarTitle);
            titleView.setText(title);
            Drawable leftDrawable = typedArray.getDrawable(R.styleable.EaseTitleBar_titleBarLeftImage);
            if (leftDrawable != null) {
                leftImage.setImageDrawable(leftDrawable);
                ViewGroup.LayoutParams layoutParams = leftImage.getLayoutParams();
                // The 30dp square size applies only to a left image set from XML.
                // setLeftImageResource changes the picture but keeps the current size.
                layoutParams.width = DensityUtil.dip2px(context, 30);
                layoutParams.height = DensityUtil.dip2px(context, 30);
                leftImage.setLayoutParams(layoutParams);
            }
            Drawable rightDrawable = typedArray.getDrawable(R.styleable.EaseTitleBar_titleBarRightImage);
            if (rightDrawable != null) {
                rightImage.setImageDrawable(rightDrawable);
            }
            Drawable background = typedArray.getDrawable(R.styleable.EaseTitleBar_titleBarBackground);
            if (background != null) {
                titleLayout.setBackground(background);
            }
            // Recycled only after every attribute has been read, since a TypedArray must not be
            // used once recycled.
            typedArray.recycle();
        }
    }

    public void setLeftImageResource(int id) {
        leftImage.setImageResource(id);
    }

    public void setRightImageResource(int id) {
        rightImage.setImageResource(id);
    }

    public void setLeftLayoutClickListener(OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    public void setRightLayoutClickListener(OnClickListener listener) {
    }

    public void setLeftLayoutVisibility(int visibility) {
        leftLayout.setVisibility(visibility);
    }

    public void setRightLayoutVisibility(int visibility) {
        rightLayout.setVisibility(visibility);
    }

    public void setTitle(String titleStr) {
        titleView.setText(titleStr);
    }

    /**
     * isFollowed must not be null, because equals is called on it. While each avatar loads, the
     * default icon is shown in its place.
     */
    public void setData(String meurl, String himurl, String title, String distance, String isFollowed, OnClickListener listener) {
        this.isFollowed = isFollowed;
        Glide.with(getContext()).load(meurl).centerCrop().placeholder(R.mipmap.icon_default).into(eiv_me);
        Glide.with(getContext()).load(himurl).centerCrop().placeholder(R.mipmap.icon_default).into(eiv_him);
        tv_distance.setText(distance);
        // Status "0" or "2" shows the follow label; "1" or any other value hides it and frees its
        // space (GONE).
        if (isFollowed.equals("0") || isFollowed.equals("2")) {
            tv_love.setVisibility(VISIBLE);
        } else {
            tv_love.setVisibility(GONE);
        }
        rl_love_him.setOnClickListener(listener);
    }

    public void setIsFollowed(String isFollowed) {
        // Applies the same visibility rule as setData without reloading the avatars or replacing
        // the listener.
        this.isFollowed = isFollowed;
        if (isFollowed.equals("0") || isFollowed.equals("2")) {
            tv_love.setVisibility(VISIBLE);
        } else {
            tv_love.setVisibility(GONE);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Colours the inflated root layout rather than this outer RelativeLayout itself.
        titleLayout.setBackgroundColor(color);
    }

    public RelativeLayout getLeftLayout() {
        return leftLayout;
    }

    /**
     * Returns the title TextView, not a layout.
     */
    public TextView getCenterLayout() {
        return titleView;
    }

    public RelativeLayout getRightLayout() {
        return rightLayout;
    }
}
