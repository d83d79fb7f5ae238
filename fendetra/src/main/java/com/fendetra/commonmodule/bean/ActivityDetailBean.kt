/*
 * Serializable, open holder for a video's links and cover images plus the id and title of a linked
 * activity.
 */
package com.fendetra.commonmodule.bean

import java.io.Serializable

open class ActivityDetailBean : Serializable {
    var videoUrl: String? = ""             //视频url
    var videoId: String? = ""             //视频id
    var coverUrl: String? = ""            //视频封面图
    var firstFrameUrl: String? = ""            //视频第一帧
    var refActivityid: String? = ""
    var refActivityTitle: String? = ""
}
