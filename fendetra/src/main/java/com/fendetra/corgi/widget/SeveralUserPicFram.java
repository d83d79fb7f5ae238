/*
 * Shows a row of overlapping round avatars, one per sign-up user, inside a frame layout. The
 * constructor reads a single-avatar size from the view's styled attributes. setPics then builds
 * one white-bordered circular image per entry, shifts each one by a growing left margin, and loads
 * the avatar address into it with Glide.
 */
package com.fendetra.corgi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.fendetra.commonmodule.bean.SignUpUserBean;
import com.fendetra.commonmodule.util.DensityUtil;
import com.fendetra.corgi.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class SeveralUserPicFram extends FrameLayout {
    /**
     * This value is used twice: as the raw pixel fallback for the styled attribute, and, converted
     * through dip2px, as the 29 dp default size in setPics.
     */
    private static final int DEFAULT_BORDER_WIDTH = 29;
    private int mSingleWidth = DEFAULT_BORDER_WIDTH;

    public SeveralUserPicFram(@NonNull Context context) {
        this(context, null);
    }

    public SeveralUserPicFram(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeveralUserPicFram(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SeveralUserPicFramView, defStyleAttr, 0);
        mSingleWidth = ta.getDimensionPixelSize(0, DEFAULT_BORDER_WIDTH);
        ta.recycle();
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

    }

    public void setPics(ArrayList<SignUpUserBean> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        int size = DensityUtil.dip2px(getContext(), DEFAULT_BORDER_WIDTH);
        // A styled size that resolves to exactly 29 pixels cannot be told apart from the fallback,
        // so in that case the 29 dp default is used instead.
        if (mSingleWidth != DEFAULT_BORDER_WIDTH) {
            size = mSingleWidth;
        }
        // Each avatar after the first is shifted 23 dp further right: index 1 gets 23 dp and index
        // 2 gets 46 dp. So 29 dp circles overlap by 6 dp, and each later child is drawn over the
        // earlier ones.
        int margin = DensityUtil.dip2px(getContext(), 23f);
        int border = DensityUtil.dip2px(getContext(), 2);
        int temp = margin;
        for (int i = 0; i < data.size(); i++) {
            SignUpUserBean temData = data.get(i);
            CircleImageView circleImageView = new CircleImageView(getContext());
            LayoutParams ls = new LayoutParams(size, size);
            if (i != 0) {
                ls.leftMargin = temp;
                temp += margin;
            }

            circleImageView.setLayoutParams(ls);
            circleImageView.setBorderWidth(border);
            circleImageView.setBorderColor(getContext().getResources().getColor(R.color.white));
            Glide.with(getContext()).load(temData.getAvatar()).into(circleImageView);
            // Views are appended to whatever children the frame already holds.
            addView(circleImageView);
        }

        invalidate();
    }
}
