/*
 * Avatar tap handler for video items: it forwards the userId of the bean's user detail to the
 * adapter's itemListener.clickAvatar, and ignores taps when that detail is null.
 */
package com.fendetra.corgi.adapter

import android.view.View
import com.fendetra.commonmodule.bean.ActivityBean
import kotlin.jvm.internal.Ref

/**
 * 互动-点击头像
 */
internal class VideoAvatarClickListener (
    private val bean: Ref.ObjectRef<ActivityBean>,
    private val adapter:ActivityFocusAdapter) : (View?) -> Unit {
    constructor(bean: ActivityBean, adapter: ActivityFocusAdapter) :
        this(Ref.ObjectRef<ActivityBean>().apply { element = bean }, adapter)

    override fun invoke(p1: View?) {
        bean.element.userDetail?.run {
            adapter.itemListener.clickAvatar(userId)
        
        }
    
    }
}
