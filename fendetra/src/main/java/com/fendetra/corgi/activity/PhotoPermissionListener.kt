/*
 * Reacts to the photo permission request for MainActivity. When permission is granted it opens the
 * EasyPhotos album picker, whose result goes to SelectPhotosCallback; when it is denied it shows a
 * short toast.
 */
package com.fendetra.corgi.activity

import android.widget.Toast
import com.fendetra.commonmodule.GlideEngine
import com.fendetra.commonmodule.PermissionListener
import com.huantansheng.easyphotos.EasyPhotos

/**
 * 权限回调
 */
internal class PhotoPermissionListener(private val activity: MainActivity) : PermissionListener {
    override fun permissionGranted(permissions: Array<out String>) {
        // Limits for the picker: up to 9 pictures and 1 video of 3 to 31 seconds. The clean and
        // puzzle menus are off.
        EasyPhotos.createAlbum(activity.mActivity, true, GlideEngine.getInstance())
            .setFileProviderAuthority("com.fendetra.corgi.fileProvider")
            .setCleanMenu(false)
            .setPuzzleMenu(false)
            .setVideo(true)
            .setVideoCount(1)
            .setPictureCount(9) //最大选择图片数量
            .setCouldSendText(true)
            .setVideoMaxSecond(31)
            .setVideoMinSecond(3)
            .start(SelectPhotosCallback(activity))
    }

    override fun permissionDenied(permissions: Array<out String>) {
        Toast.makeText(activity.mContext, "很抱歉，缺乏相册权限权限", Toast.LENGTH_SHORT).show()
    }
}
