/*
 * Click handler that shares an activity using its content text. It stops with a toast if the
 * poster's details are missing. Otherwise it formats the creation time, builds a share link from
 * the activity id and the current user id, and loads the activity's first picture as a bitmap.
 * CommentShareContentTarget receives the formatted time and the link and performs the share once
 * the image is ready.
 */
package com.fendetra.corgi.fragment

import android.view.View
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.corgi.R

import kotlin.jvm.internal.Ref

internal class CommentShareContentClickListener(private val bean: Ref.ObjectRef<ActivityBean>,
                                                private val fragment: ZanCommentListFragment) : (View?) -> Unit {
    /**
     * Wraps a plain bean in a fresh reference so it can be handed on to the target.
     */
    constructor(bean: ActivityBean, fragment: ZanCommentListFragment) : this(Ref.ObjectRef<ActivityBean>().apply { element = bean }, fragment)


    override fun invoke(p1: View?) {
        // The target later reads userDetail.userId, so sharing is refused here when the poster's
        // details are absent.
        if (bean.element!!.userDetail == null) {
            Toast.makeText(fragment.mContext, "数据不全", Toast.LENGTH_SHORT).show()
            return
        }
        // Defaults to an empty string, so a missing or short creation time is shared as blank.
        val time = Ref.ObjectRef<String>().apply {
            element = ""
        }
        // Length above 10 guarantees substring(11) is valid. The first ten characters must split
        // on "/" into three parts: "yyyy/MM/dd HH:mm" becomes "yyyy年MM月dd日HH:mm", dropping the
        // character at index 10.
        if (!bean.element!!.createTime.isNullOrEmpty() && bean.element!!.createTime!!.length > 10) {
            time.element = bean.element!!.createTime!!.substring(0, 10).split("/").run {
                "${this[0]}年${this[1]}月${this[2]}日" + bean.element!!.createTime!!.substring(11)
            }
        }
        // The link embeds the activity id and the current user's id taken from the fragment's
        // application object.
        val url = Ref.ObjectRef<String>().apply {
            element =
                "https://www.activity-share.example/share?type=active&activityId=${bean.element!!.id}" +
                        "&userId=${fragment.mApplication!!.userInfo.userId}"
        }
        // Disk caching is off, so each share fetches the picture anew. The placeholder shows while
        // loading, and the share itself happens only in the target's callback.
        Glide.with(fragment.mContext!!).asBitmap()
                .load(AppUtils.fetchActivityFirstPic(bean.element!!))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.mipmap.icon_corgi)
                .into(CommentShareContentTarget(bean, fragment, time, url))
    }
}
