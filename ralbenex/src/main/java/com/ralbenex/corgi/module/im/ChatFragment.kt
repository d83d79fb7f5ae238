/*
 * Adapts the library chat fragment to EMMessage. onViewCreated registers three extend-menu items
 * and shows a black-list notice, and onExtendMenuItemClick sends each item id to the picture
 * selector, the place picker or the flash-photo path. The other overrides add sender attributes,
 * toast errors and open user pages from avatars. A flash photo first requests an upload token,
 * then uploads the file, then sends the returned address through the IM message service.
 */
package com.ralbenex.corgi.module.im

import android.net.Uri
import android.os.Bundle
import android.view.View
import com.hyphenate.chat.EMMessage
import com.therouter.TheRouter
import com.ralbenex.corgi.http.requestHttp
import com.ralbenex.corgi.module.basic.provider.IUserPageProvider
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.corgi.module.basic.router.RouterPath
import com.ralbenex.corgi.selector.PictureSelector
import com.ralbenex.libs.util.toast
import com.ralbenex.service.aliyun.oss.OssUtil
import com.ralbenex.service.easemob.CorgiIM
import com.ralbenex.service.easemob.extensions.toAppUserId
import java.io.File

/**
 * 聊天消息界面：the library chat fragment over EMMessage, with this app's sender attributes,
 * black-list notices, error toasts, avatar navigation and the extend menu (picture, place, flash photo).
 */
class ChatFragment : com.ralbenex.libs.im.fragment.ChatFragment<EMMessage>() {

    /**
     * These item ids are registered in onViewCreated and matched in onExtendMenuItemClick, so both
     * places must agree. MAX_PICTURES caps a single picture selection.
     */
    private companion object {
        const val ITEM_PICTURE = 1
        const val ITEM_LOCATION = 2
        const val ITEM_FLASH = 3
        const val MAX_PICTURES = 9
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        layoutConversation.getInputMenuLayout().getInputMenuExtend()?.apply {
            registerMenuItem("图片", R.drawable.module_im_ic_extend_picture, ITEM_PICTURE)
            registerMenuItem("位置", R.drawable.module_im_ic_extend_location, ITEM_LOCATION)
            registerMenuItem("闪照", R.drawable.module_im_ic_extend_flash, ITEM_FLASH)
        }
        when {
            // Only one notice shows. If both flags are set, the one for having blocked the other
            // user wins.
            isToBlackUser -> toast(requireContext(), "你已将对方拉黑")
            isBeBlackUser -> toast(requireContext(), "对方已将你拉黑")
        }
    }

    /**
     * Every row shows the sender's avatar and name from the message itself, so both travel with
     * each message.
     */
    override fun onAddMessageAttrsBeforeSend(message: EMMessage) {
        message.setAttribute("avatarUrl", UserRepo.avatarUrl)
        message.setAttribute("nickname", UserRepo.nickname)
    }

    override fun onChattingError(errorCode: Int, errorMessage: String) {
        super.onChattingError(errorCode, errorMessage)
        // context is null once the fragment is detached, and then the toast is skipped.
        context?.let { toast(it, errorMessage) }
    }

    override fun onExtendMenuItemClick(view: View?, itemId: Int) {
        when (itemId) {
            // Each selected picture goes out as its own image message, built from its real file
            // path.
            ITEM_PICTURE -> PictureSelector.launchImageSelector(requireContext(), MAX_PICTURES) { list ->
                list.forEach { layoutConversation.sendImageMessage(Uri.fromFile(File(it.realPath))) }
            }
            // The picker calls back with name before address, but sendLocationMessage takes
            // address first, so the order is swapped here.
            ITEM_LOCATION -> TheRouter.build(RouterPath.MAP.SelectPoi)
                .withObject("callback", { lat: Double, lng: Double, name: String, address: String ->
                    layoutConversation.sendLocationMessage(lat, lng, address, name)
                })
                .navigation()
            ITEM_FLASH -> PictureSelector.launchSingleImageSelector(requireContext()) { path -> sendFlashPhoto(path) }
        }
    }

    /** A flash photo travels as its address in the app's storage: uploaded first, then sent (type 703). */
    private fun sendFlashPhoto(path: String) {
        val context = requireContext()
        // The block returns res once uploadFile has been called; the upload's outcome is seen only
        // in its callback.
        requestHttp({
            val res = getUploadToken()
            // A token response without data throws "token error", so nothing is uploaded.
            val oss = res.data ?: throw NullPointerException("token error")
            OssUtil.instance.uploadFile(context, UserRepo.userId, path, oss.endpoint, oss.bucketName,
                oss.accessKeyId, oss.accessKeySecret, oss.securityToken, oss.expiration) { success, url ->
                if (!success) {
                    // The toast is posted through the activity's UI thread; if the fragment has no
                    // activity, nothing is shown.
                    activity?.runOnUiThread { toast(context, "闪照上传失败") }
                    return@uploadFile
                }
                // The list refreshes only when sending succeeded and the fragment is still added.
                CorgiIM.get.messageService.sendFlashPhotoMessage(url, path, conversationId.orEmpty()) { sent ->
                    if (sent && isAdded) layoutConversation.getMessageListLayout().refreshToLatest()
                }
            }
            res
        }, onFailure = { _, msg -> toast(context, msg) })
    }

    /** The helper has no user page; everyone else's avatar opens theirs. */
    override fun onUserAvatarClick(username: String?) {
        // A null or empty username also returns early, so toAppUserId only ever sees a non-empty
        // name.
        if (isCorgiHelper || username.isNullOrEmpty()) return
        TheRouter.get(IUserPageProvider::class.java)?.start2UserIndexByChat(username.toAppUserId())
    }
}
