package com.ralbenex.corgi.module.im.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralbenex.corgi.module.basic.extensions.image.loadAvatarByCircle
import com.ralbenex.corgi.module.im.R
import com.ralbenex.corgi.widget.view.CorgiImageView
import com.ralbenex.corgi.widget.view.CorgiTextView

class ChatTitleBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private var isFollow = true

    @DrawableRes
    private var iconLeftRes: Int = R.drawable.module_im_ic_arrow_back_ios_black_24
    private var avatarUrl: String = ""

    private var leftTitle: String = ""
    private var leftSubTitle: String = ""
    private var centerTitle: String = ""

    private var viewIconLeft: AppCompatImageView
    private var viewImageAvatar: CorgiImageView
    private var viewTextLeftTitle: AppCompatTextView
    private var viewTextLeftSubTitle: AppCompatTextView
    private var viewTextCenterTitle: AppCompatTextView
    private var viewBtnFollow: CorgiTextView

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.module_im_layout_conversation_title_bar, this)
        viewIconLeft = root.findViewById(R.id.icon_left)
        viewImageAvatar = root.findViewById(R.id.image_avatar)
        viewTextLeftTitle = root.findViewById(R.id.text_left_title)
        viewTextLeftSubTitle = root.findViewById(R.id.text_left_sub_title)
        viewTextCenterTitle = root.findViewById(R.id.text_center_title)
        viewBtnFollow = root.findViewById(R.id.btn_follow)

        buildInfo()
    }

    private fun refreshFollowState() {
        viewBtnFollow.visibility = if (isFollow) View.GONE else View.VISIBLE
    }

    private fun buildInfo() {
        refreshFollowState()
        viewIconLeft.setImageResource(iconLeftRes)
        viewIconLeft.visibility = if (iconLeftRes > 0) View.VISIBLE else View.GONE

        viewImageAvatar.loadAvatarByCircle(avatarUrl)
        viewImageAvatar.visibility = if (avatarUrl.isEmpty()) View.GONE else View.VISIBLE

        viewTextLeftTitle.text = leftTitle
        viewTextLeftTitle.visibility = if (leftTitle.isEmpty()) View.GONE else View.VISIBLE

        viewTextLeftSubTitle.text = leftSubTitle
        viewTextLeftSubTitle.visibility = if (leftSubTitle.isEmpty()) View.GONE else View.VISIBLE

        viewTextCenterTitle.text = centerTitle
        viewTextCenterTitle.visibility = if (centerTitle.isEmpty()) View.GONE else View.VISIBLE
    }

    fun setInfo(
        setFollowed: Boolean = isFollow,
        @DrawableRes setIconLeftRes: Int = iconLeftRes,
        setAvatarUrl: String = avatarUrl,
        setLeftTitle: String = leftTitle,
        setLeftSubTitle: String = leftSubTitle,
        setCenterTitle: String = centerTitle
    ) {
        if (setFollowed != isFollow) isFollow = setFollowed
        if (setIconLeftRes > 0 && setIconLeftRes != iconLeftRes) iconLeftRes = setIconLeftRes
        if (setAvatarUrl != avatarUrl) avatarUrl = setAvatarUrl
        if (setLeftTitle != leftTitle) leftTitle = setLeftTitle
        if (setLeftSubTitle != leftSubTitle) leftSubTitle = setLeftSubTitle
        if (setCenterTitle != centerTitle) centerTitle = setCenterTitle
        buildInfo()
    }

    fun isFollowed(followed: Boolean) {
        if (followed != isFollow) isFollow = followed
        refreshFollowState()
    }

    fun setBackClickListener(block: (View) -> Unit) {
        viewIconLeft.setOnClickListener { block(it) }
    }

    fun setAvatarClickListener(block: (View) -> Unit) {
        viewImageAvatar.setOnClickListener { block(it) }
    }

    fun setFollowClickListener(block: (View) -> Unit) {
        viewBtnFollow.setOnClickListener { block(it) }
    }
}
