/*
 * Click handler that shares an activity using its title. It matches the content-share handler
 * except that the time shown comes from the sign-up time rather than the creation time. It shows a
 * toast and stops when the poster's details are missing, otherwise it formats the time, builds the
 * link and loads the first picture into CommentShareTitleTarget.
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

internal class CommentShareTitleClickListener(private val bean: Ref.ObjectRef<ActivityBean>,
                                              private val fragment: ZanCommentListFragment) : (View?) -> Unit {
    /**
     * Wraps a plain bean in a fresh reference for use by the target.
     */
    constructor(bean: ActivityBean, fragment: ZanCommentListFragment) : this(Ref.ObjectRef<ActivityBean>().apply { element = bean }, fragment)


    override fun invoke(p1: View?) {
        // Refused early because the target asserts userDetail is non-null.
        if (bean.element!!.userDetail == null) {
            Toast.makeText(fragment.mContext, "数据不全", Toast.LENGTH_SHORT).show()
            return
        }
        // Stays empty when signUpTime is missing or too short.
        val time = Ref.ObjectRef<String>().apply {
            element = ""
        }
        // Same reformatting as the creation time: "yyyy/MM/dd HH:mm" becomes "yyyy年MM月dd日HH:mm",
        // and the length check keeps substring(11) in range.
        if (!bean.element!!.signUpTime.isNullOrEmpty() && bean.element!!.signUpTime!!.length > 10) {
            time.element = bean.element!!.signUpTime!!.substring(0, 10).split("/").run {
                "${this[0]}年${this[1]}月${this[2]}日" + bean.element!!.signUpTime!!.substring(11)
            }
        }
        val url = Ref.ObjectRef<String>().apply {
            element =
                "https://www.activity-share.example/share?type=active&activityId=${bean.element!!.id}" +
                        "&userId=${fragment.mApplication!!.userInfo.userId}"
        }
        // The picture bypasses the disk cache, and sharing waits for the target's callback.
        Glide.with(fragment.mContext!!).asBitmap().load(AppUtils.fetchActivityFirstPic(bean.element!!))
                .placeholder(R.mipmap.icon_corgi)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(CommentShareTitleTarget(bean, fragment, time, url))
    }
}
