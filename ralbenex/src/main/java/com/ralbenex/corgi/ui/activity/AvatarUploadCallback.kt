/*
 * Function-typed callback for an avatar upload result: on success it saves the URL, then requests
 * a comparison; on failure it throws.
 */
package com.ralbenex.corgi.ui.activity

/**
 * 头像上传回调
 */
internal class AvatarUploadCallback(val activity: UserInfoEditActivity) : ((Boolean, String) -> Unit) {

    override fun invoke(success: Boolean, url: String) {
        if (success) {
            // 保存远程地址
            activity.saveInfoByServer(url)
            activity.requestAvatarCompare(url)
        } else {
            throw NullPointerException("avatar error")
        }
    }

}
