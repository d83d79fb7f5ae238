/*
 * Shows a bottom sheet with the user's avatar and three tip lines, each with a 48dp icon on its
 * left. The constructor stores the avatar URL (null becomes an empty string) and the confirm
 * callback. onCreate runs once the pop_verify_avatar layout is inflated; it loads the avatar with
 * Glide and wires up the buttons. Confirm calls the callback before dismissing, while the close
 * icon dismisses without calling it.
 */
package com.fendetra.library_widget.pop

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.library_widget.R
import com.lxj.xpopup.core.BottomPopupView

/**
 * Lint expects views to offer the standard constructors, but this one requires the avatar and
 * listener, so it cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
/**
 * 验证真实头像提示弹窗
 */
class VerifyUserAvatarPopup(
    context: Context,
    userAvatar: String?,
    confirmListener: View.OnClickListener,
) : BottomPopupView(context) {
    private val mAvatar: String
    var mContext: Context = context
    var mConfirmListener: View.OnClickListener

    init {
        mContext = context
        mAvatar = userAvatar ?: ""
        mConfirmListener = confirmListener
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_verify_avatar
    }

    override fun onCreate() {
        super.onCreate()
        val eivAvatar: EaseImageView = findViewById(R.id.avatar)
        Glide.with(mContext).load(mAvatar).centerCrop().placeholder(R.mipmap.icon_default)
            .into(eivAvatar)
        val ivClose: ImageView = findViewById(R.id.iv_close)
        ivClose.setOnClickListener { dismiss() }
        // setCompoundDrawables draws each icon at its bounds as set, so every icon first gets 48dp
        // converted to pixels; without setBounds its size would be empty.
        var drawable: Drawable? = mContext.resources?.getDrawable(R.mipmap.icon_verify_pop_1)
        drawable?.setBounds(
            0,
            0,
            DensityUtil.dip2px(mContext, 48f),
            DensityUtil.dip2px(mContext, 48f)
        )
        var tvTip1: TextView = findViewById(R.id.tv_tip1)
        tvTip1.setCompoundDrawables(drawable, null, null, null)
        drawable = mContext.resources?.getDrawable(R.mipmap.icon_verify_pop_2)
        drawable?.setBounds(
            0,
            0,
            DensityUtil.dip2px(mContext, 48f),
            DensityUtil.dip2px(mContext, 48f)
        )
        var tvTip2: TextView = findViewById(R.id.tv_tip2)
        tvTip2.setCompoundDrawables(drawable, null, null, null)
        drawable = mContext.resources?.getDrawable(R.mipmap.icon_verify_pop_3)
        drawable?.setBounds(
            0,
            0,
            DensityUtil.dip2px(mContext, 48f),
            DensityUtil.dip2px(mContext, 48f)
        )
        var tvTip3: TextView = findViewById(R.id.tv_tip3)
        tvTip3.setCompoundDrawables(drawable, null, null, null)
        val tvConfirm: TextView = findViewById(R.id.tv_confirm)
        tvConfirm.setOnClickListener { v ->
            mConfirmListener?.onClick(v)
            dismiss()
        }
    }

}
