/*
 * Shows a popup list of the people in activity.mPerson and turns a tap on one of them into a chat
 * screen about this activity. initView fills the RecyclerView through UserListShareAdapter. The
 * item callback first caches the tapped user's avatar URL and nickname in preferences, then starts
 * ChatMainActivity with extras describing that user, the activity detail and the signed-in user.
 * The cancel icon closes the popup through the shared PopWindowHelper reference.
 */
package com.fendetra.corgi.activity

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fendetra.corgi.R
import com.fendetra.corgi.bean.AccountBean
import com.fendetra.corgi.util.AppUtils
import com.fendetra.corgi.util.PopWindowHelper
import com.fendetra.commonmodule.util.PreferencesUtils
import kotlin.jvm.internal.Ref.ObjectRef
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.onClick

/**
 * popHelper is an ObjectRef whose element is read only when the cancel icon is tapped, so the
 * helper may be assigned after this listener is created.
 */
class MorePersonPopListener(val activity: ActivityDetailActivity,
                            val popHelper: ObjectRef<PopWindowHelper>
) : PopWindowHelper.ActionListener {
    override fun initView(it1: View) {
        val adapter = UserListShareAdapter(activity.mContext, activity.mPerson)
        val linearLayoutManager = LinearLayoutManager(activity.mContext)
        it1.findViewById<RecyclerView>(R.id.rv).layoutManager = linearLayoutManager
        adapter.setOnItemClickListner(object : UserListShareAdapter.OnItemClickListner {
            // position is the tapped AccountBean, not an index.
            override fun clickItem(position: AccountBean) {
                // Only the first picture's URL is cached; with a null or empty pics list the
                // avatar key is not written.
                if (position.pics != null && position.pics!!.size>0) {
                    PreferencesUtils.putString(activity.mContext,"usercorgi"+position.userId+"avatar",position.pics!![0].picUrl)

                }
                PreferencesUtils.putString(activity.mContext,"usercorgi"+position.userId+"nickname",position.nickname)

                // The chat type depends on whether the current user created the activity
                val type: Pair<String, Int> = if (activity.mDetail.userId == activity.mApplication.userInfo.userId){
                    Pair("activity",2)
                }else{
                    Pair("activity",3)
                }
                // A missing title, id, description or avatar falls back to "缺失". A
                // missing picture URL falls back to an empty string. mContext!! throws if the
                // context is null.
                activity.startActivity(AnkoInternals.createIntent(activity, ChatMainActivity::class.java, arrayOf<Pair<String, Any?>>(
                        Pair("userId","corgi"+position.userId),
                        Pair("userNickname",position.nickname),
                    Pair("extra_user_avatar",AppUtils.fetchUserOnlyPicsAvatar(activity.mContext!!,position)),
                            type,
                        Pair("status",0),
                        Pair("activityTitle",activity.mDetail.title?:"缺失"),
                    Pair("activityId",activity.mDetail.id?:"缺失"),
                    Pair("activityPicUrl",if(activity.mDetail.pics!=null&&activity.mDetail.pics!!.isNotEmpty()) activity.mDetail.pics!![0].picUrl?:"" else ""),
                        Pair("activityDesc",activity.mDetail.content?:"缺失"),
                    Pair("meUserId",activity.mApplication.userInfo.userId?:"缺失"),
                    Pair("avatar",activity.mApplication.userAvatar?:"缺失"),
                        Pair("userNickname",position.nickname)
                )))
            }
        })
        it1.findViewById<RecyclerView>(R.id.rv).adapter = adapter
        it1.findViewById<ImageView>(R.id.iv_cancel).onClick {
            popHelper.element.popView.dismiss()
        }

}

    /**
     * confirm and cancel are empty, so the popup acts only through item taps and the cancel icon.
     */
    override fun confirm(it1: View) {
    }

    override fun cancel() {
    }

}
