/*
 * Shows a bottom-sheet share dialog for either a user profile or a dynamic post, offering WeChat
 * friends or moments, recent IM contacts, a contacts picker, report and blacklist. A Builder
 * collects the share text, link, image and ids, and build() hands itself to the dialog, which
 * reads it in onViewCreated to wire every button. Sending to an IM contact posts the same success
 * event that WeChat sharing uses. A single collector on that event runs tracking, calls the
 * caller's success callback and dismisses, so every successful share ends the same way.
 */
package com.ralbenex.corgi.ui.dialog

import android.content.res.Resources
import android.graphics.Bitmap
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import com.hyphenate.chat.EMConversation
import com.therouter.TheRouter
import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.DialogShareBinding
import com.ralbenex.corgi.http.entity.ResFeedInfo
import com.ralbenex.corgi.module.basic.extensions.dynamic.getCoverOrPicUrl
import com.ralbenex.corgi.module.basic.extensions.dynamic.isPaying
import com.ralbenex.corgi.module.basic.extensions.dynamic.isText
import com.ralbenex.corgi.module.basic.extensions.dynamic.isVideo
import com.ralbenex.corgi.module.basic.extensions.image.getBitmap
import com.ralbenex.corgi.module.basic.extensions.image.loadAvatarByCircle
import com.ralbenex.corgi.module.basic.extensions.user.addUser2Black
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.corgi.track.track
import com.ralbenex.corgi.ui.activity.ReportActivity
import com.ralbenex.corgi.ui.activity.ReportType
import com.ralbenex.corgi.ui.activity.Share2FriendsActivity
import com.ralbenex.libs.ui.basic.BasicBindingDialogFragment
import com.ralbenex.libs.util.toAge
import com.ralbenex.libs.util.toast
import com.ralbenex.libs.util.eventbus.Event
import com.ralbenex.libs.util.eventbus.EventBus
import com.ralbenex.service.easemob.CorgiIM
import com.ralbenex.service.wechat.WeChatService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ShareDialog : BasicBindingDialogFragment<DialogShareBinding>() {

    /**
     * Only assigned in Builder.build(); a dialog created any other way, such as a fragment
     * re-created by the fragment manager, never has it.
     */
    private lateinit var builder: Builder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a builder nothing can be shown, so the dialog closes itself at once.
        if (!::builder.isInitialized)
            this.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // dismiss() in onCreate does not stop view creation, so this guard keeps the code below
        // from reading an uninitialised builder.
        if (!::builder.isInitialized) return
        initFriends()
        binding.iconClose.setOnClickListener { dismiss() }
        binding.layoutWechatFriends.setOnClickListener {
            // If the bitmap comes back null the WeChat share is skipped silently and the dialog
            // stays open.
            url2Bitmap(builder.imageUrl) { bitmap ->
                bitmap?.let { WeChatService.instance.shareWeb2Friend(builder.activity, builder.shareUrl, builder.title, builder.desc, it) }
            }
        }
        binding.layoutWechatMoments.setOnClickListener {
            url2Bitmap(builder.imageUrl) { bitmap ->
                bitmap?.let { WeChatService.instance.shareWeb2Moments(builder.activity, builder.shareUrl, builder.title, builder.desc, it) }
            }
        }
        // A user share has no dynamic to send, so the contacts row and picture entry are hidden;
        // initFriends has still filled the row.
        if (builder.getContentType() == ContentType.User) {
            binding.layoutFriend.isVisible = false
            binding.layoutPicture.isVisible = false
        }

        // Report and blacklist are pointless on the current user's own content, so both are hidden
        // when the ids match.
        binding.layoutReport.isVisible = builder.userId != UserRepo.userId
        binding.layoutBlack.isVisible = builder.userId != UserRepo.userId
        if (binding.layoutPicture.isVisible) binding.layoutPicture.setOnClickListener {
        }
        if (binding.layoutReport.isVisible) binding.layoutReport.setOnClickListener {
            // 跳转到举报页面
            ReportActivity.start(builder.userId, builder.dynamicId, builder.getReportType())
            dismiss()
        }
        if (binding.layoutBlack.isVisible) binding.layoutBlack.setOnClickListener {
            // 加入黑名单
            builder.activity.addUser2Black(builder.userId)
            dismiss()
        }

        // 微信分享成功后埋点并回调
        lifecycleScope.launch(Dispatchers.Main) {
            // The flow is keyed by the event's simple class name, matching how EventBus.post is
            // used in setRecentFriend, so IM sends arrive here too.
            EventBus.getFlow(Event.WechatShareSuccessCallback::class.java.simpleName).collect {
                // Runs the handler only while the fragment is at least CREATED, so a late event
                // cannot touch a destroyed dialog.
                lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                    if (it !is Event.WechatShareSuccessCallback) return@whenStateAtLeast
                    // DynamicBeShared is tracked only for dynamics; user shares skip straight to
                    // the callback.
                    if (builder.getContentType() == ContentType.Dynamic) {
                        context?.track(
                            TrackEvent.DynamicBeShared, mapOf(
                                "source" to builder.trackSource.source,
                                "myId" to UserRepo.userId,
                                "MyAge" to UserRepo.age,
                                "myBody" to UserRepo.body,
                                "activityId" to builder.dynamicId,
                                "category" to builder.dynamicInfo.category,
                                "status" to builder.dynamicInfo.status,
                                "userBody" to (builder.dynamicInfo.userDetail?.group ?: ""),
                                "userAge" to builder.dynamicInfo.userDetail?.birthday.toAge()
                            )
                        )
                    }
                    builder.getSuccessCallback()?.invoke(ShareType.Wechat)
                    dismiss()
                }
            }
        }
    }

    private fun initFriends() {
        // Up to four recent contacts fill slots 0 to 3, and the slot after the last contact
        // becomes the "more" entry. For example, with 2 contacts, slots 0 and 1 show them, slot 2
        // shows "more", and slots 3 and 4 keep their layout defaults.
        val friends = CorgiIM.get.userService.getRecentFriends()
        // 设置跳转更多好友页面
        if (friends.isEmpty())
            // With no recent contacts, the first slot is the only visible entry and opens the
            // contacts picker.
            setMoreFriend(binding.layoutFriend0, binding.iconFriend0, binding.textFriend0)

        if (friends.size > 0) {
            val conversation = friends[0]
            setRecentFriend(binding.layoutFriend0, binding.iconFriend0, binding.textFriend0, conversation)
            // Each block marks the next slot as "more". The following block overwrites it when
            // another contact exists, so the order of these checks matters.
            setMoreFriend(binding.layoutFriend1, binding.iconFriend1, binding.textFriend1)
        }

        if (friends.size > 1) {
            val conversation = friends[1]
            setRecentFriend(binding.layoutFriend1, binding.iconFriend1, binding.textFriend1, conversation)
            setMoreFriend(binding.layoutFriend2, binding.iconFriend2, binding.textFriend2)
        }

        if (friends.size > 2) {
            val conversation = friends[2]
            setRecentFriend(binding.layoutFriend2, binding.iconFriend2, binding.textFriend2, conversation)
            setMoreFriend(binding.layoutFriend3, binding.iconFriend3, binding.textFriend3)
        }

        if (friends.size > 3) {
            val conversation = friends[3]
            setRecentFriend(binding.layoutFriend3, binding.iconFriend3, binding.textFriend3, conversation)
            setMoreFriend(binding.layoutFriend4, binding.iconFriend4, binding.textFriend4)
        }
    }

    private fun setRecentFriend(layout: View, imageView: ImageView, textView: TextView, conversation: EMConversation) {
        // Name and avatar load asynchronously; a null icon is passed as an empty string.
        CorgiIM.get.userService.loadUserInfoByConversation(conversation) { icon, nick ->
            imageView.loadAvatarByCircle(icon ?: "")
            textView.text = nick
        }
        layout.isVisible = true
        layout.setOnClickListener {
            val conversationId = conversation.conversationId()
            // The message carries the same attribute map as the contacts picker, so both paths
            // send an identical dynamic card.
            CorgiIM.get.messageService.sendDynamicMessage(conversationId, buildDynamicAttrs()) {
                if (it) {
                    // 发送成功
                    EventBus.post(Event.WechatShareSuccessCallback())
                    TheRouter.build("http://corgi.org.cn/android/module_im/chat")
                        .withString("conversationId", conversationId)
                        .navigation()
                } else {
                    // 发送失败
                    toast("分享失败")
                }
                // Dismisses after both success and failure; the collector may also call dismiss on
                // success.
                dismiss()
            }
        }
    }

    /**
     * Turns a slot into a fixed "more" icon and label that opens the contact picker instead of a
     * single chat.
     */
    private fun setMoreFriend(layout: View, imageView: ImageView, textView: TextView) {
        imageView.setImageResource(R.mipmap.ic_more_circle)
        textView.text = "好友"
        layout.isVisible = true
        layout.setOnClickListener {
            Share2FriendsActivity.start(buildDynamicAttrs())
            dismiss()
        }
    }

    /**
     * Builds the payload of the dynamic card. For a user share, dynamicInfo is the default empty
     * ResFeedInfo, but the contacts row is hidden then.
     */
    private fun buildDynamicAttrs(): HashMap<String, Any> {
        val map = hashMapOf<String, Any>()
        // 动态的id
        map["aId"] = builder.dynamicId
        // 动态的标题
        map["title"] = builder.dynamicInfo.title.ifEmpty { builder.dynamicInfo.content.ifEmpty { "分享一个有意思的动态" } }
        map["desc"] = builder.desc
        // Always sent as 0, independent of dynamicInfo.status.
        map["status"] = 0
        // 动态中的视频或者图片的宽度
        map["width"] = builder.dynamicInfo.width
        // 动态中的视频或者图片的高度
        map["height"] = builder.dynamicInfo.height
        // 动态的封面
        map["picUrl"] = builder.dynamicInfo.getCoverOrPicUrl()
        // 动态活动的分类
        map["activity"] = if (!builder.dynamicInfo.isVideo()
            && !builder.dynamicInfo.isText()
            && !builder.dynamicInfo.isPaying()
            && builder.dynamicInfo.userDetail?.userId == UserRepo.userId
        ) 2 else 3
        // 动态的分类
        map["category"] = when {
            // Paying dynamics report their media kind instead of their stored category: an empty
            // videoId means "image", otherwise "video".
            builder.dynamicInfo.isPaying() -> if (builder.dynamicInfo.videoId.isEmpty()) "image" else "video"
            else -> builder.dynamicInfo.category
        }
        return map
    }

    private fun url2Bitmap(url: String, callback: (bitmap: Bitmap?) -> Unit) {
        // Requests a 500 by 500 bitmap of the share image for the WeChat thumbnail; the callback
        // can receive null.
        builder.activity.getBitmap(url, 500, 500, R.mipmap.ic_launcher, callback = callback)
    }

    /**
     * Needs the builder set by build(), otherwise the lateinit access throws.
     */
    fun show(): ShareDialog {
        super.show(builder.activity.supportFragmentManager, "ShareDialog")
        return this
    }

    enum class ShareType { Wechat }
    enum class ContentType { User, Dynamic }

    class Builder constructor(val activity: FragmentActivity) {
        /**
         * Set only by inUserIndex or inDynamicDetail. One of them must be called before build(),
         * whose getContentType call throws otherwise; reportType follows the same rule.
         */
        private lateinit var contentType: ContentType

        var title = ""
            private set
        var desc = ""
            private set
        var shareUrl = ""
            private set
        var imageUrl = ""
            private set
        var userId = ""
            private set
        var dynamicId = ""
            private set
        var dynamicInfo = ResFeedInfo()
            private set
        /**
         * Empty source by default; only inDynamicDetail replaces it, and only dynamic tracking
         * reads it.
         */
        var trackSource: TrackSource = TrackSource.From("")
            private set

        private val urlPrefix = "https://www.app.example/share?"
        private var successCallback: ((ShareType) -> Unit)? = null
        private lateinit var reportType: ReportType

        fun getSuccessCallback() = successCallback

        fun getReportType() = reportType

        fun getContentType() = contentType

        fun imageUrl(url: String): Builder {
            imageUrl = url
            return this
        }

        fun inUserIndex(userId: String, nickname: String): Builder {
            this.userId = userId
            reportType = ReportType.User
            this@Builder.contentType = ContentType.User
            // An empty nickname is replaced by a fixed placeholder name in the title.
            title = "${nickname.ifEmpty { "你猜猜谁" }}正在Corgi等你来撩"
            desc = "他在Corgi等你，快来撩他"
            // The link carries type=user and the user id, plus a fixed source of userdetail.
            shareUrl = "${urlPrefix}type=user&userId=${userId}&source=userdetail"
            return this
        }

        fun inDynamicDetail(info: ResFeedInfo, from: TrackSource): Builder {
            reportType = ReportType.DynamicContent
            this@Builder.contentType = ContentType.Dynamic
            // When the dynamic has no userDetail, userId and title keep their previous values
            // (empty by default), and the link then carries an empty userId.
            info.userDetail?.let {
                userId = it.userId
                title = "${it.nickname.ifEmpty { "" }}正在Corgi分享他的彩虹生活\uD83C\uDF08${info.title}"
            }
            dynamicInfo = info
            dynamicId = info.activityId
            desc = info.content.ifEmpty { "他在Corgi等你，快来撩他" }
            // Built after userId is taken from userDetail, so the link holds the author id; the
            // type is always image, even for video dynamics.
            shareUrl = "${urlPrefix}type=image&activityId=${dynamicId}&userId=${userId}"
            trackSource = from
            return this
        }

        /**
         * 分享成功的回调
         */
        fun setSuccessCallback(setSuccessCallback: (ShareType) -> Unit): Builder {
            successCallback = setSuccessCallback
            return this
        }

        fun build(): ShareDialog {
            val dialog = ShareDialog()
            // The top corners are rounded by 20dp, converted to pixels with the system display
            // metrics rather than the activity's.
            dialog.setCanceledBack(true)
                .setCanceledOnTouchOutside(true)
                .setGravity(Gravity.BOTTOM)
                .setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
                .setWidthRatio(1f)
                .setLeftTopRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics).toInt())
                .setRightTopRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics).toInt())
                .setAnimations(android.R.style.Animation_InputMethod)
            // Must be assigned before the dialog is added, since onCreate and onViewCreated
            // dismiss or bail out when it is missing.
            dialog.builder = this
            if (getContentType() == ContentType.Dynamic) {
                // DynamicShareClick is tracked when the dialog is built, whether or not show() is
                // called afterwards.
                activity.track(
                    TrackEvent.DynamicShareClick, mapOf(
                        "source" to trackSource.source,
                        "myId" to UserRepo.userId,
                        "MyAge" to UserRepo.age,
                        "myBody" to UserRepo.body,
                        "activityId" to dynamicId,
                        "category" to dynamicInfo.category,
                        "status" to dynamicInfo.status,
                        "userBody" to (dynamicInfo.userDetail?.group ?: ""),
                        "userAge" to dynamicInfo.userDetail?.birthday.toAge()
                    )
                )
            }
            // The caller still has to call show() to display it.
            return dialog
        }
    }
}
