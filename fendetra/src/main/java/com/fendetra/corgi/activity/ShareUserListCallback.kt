/*
 * Fills the share section of a popup with the users from a user-list request. On success it
 * replaces the activity's mPerson list and shows up to four users in the first slots of the holder
 * lists. When more users come back, the fifth slot becomes an entry that opens showMorePersonPop.
 * Tapping a user caches their avatar and nickname, opens ChatMainActivity with the activity's
 * details and dismisses the popup held by popHelper. The views arrive through Ref.ObjectRef
 * holders, which are read only when the response comes in.
 */
package com.fendetra.corgi.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.fendetra.corgi.R
import com.fendetra.corgi.bean.AccountBean
import com.fendetra.corgi.bean.response.UserListResponse
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.corgi.util.AppUtils
import com.fendetra.corgi.util.PopWindowHelper
import com.fendetra.commonmodule.util.PreferencesUtils

import de.hdodenhof.circleimageview.CircleImageView

import kotlin.jvm.internal.Ref

import org.jetbrains.anko.onClick
import org.jetbrains.anko.startActivity

/**
 * Slots are indexed directly, so each holder list needs as many views as users shown, and five
 * when more than four users come back.
 */
class ShareUserListCallback(private val activity: ActivityDetailActivity,
                            private val view: View,
                            private val llItem: Ref.ObjectRef<ArrayList<LinearLayout>>,
                            private val civAvatar: Ref.ObjectRef<ArrayList<CircleImageView>>,
                            private val tvNickname: Ref.ObjectRef<ArrayList<TextView>>,
                            private val popHelper: Ref.ObjectRef<PopWindowHelper>): MyBaseHttpRequestCallback<UserListResponse>() {
    override fun onLogicSuccess(t: UserListResponse?) {
        super.onLogicSuccess(t)
        // A null response or null data leaves mPerson and the views untouched; an empty list
        // clears mPerson and hides the share section.
        t?.let {responses->
            responses.data?.let {
                activity.mPerson.clear()
                activity.mPerson.addAll(it)
                val res = ArrayList<AccountBean>()
                // For example, seven users give res the first four, which fill slots 0 to 3, and
                // slot 4 becomes the more entry below.
                if (activity.mPerson.size > 4) {
                    res.addAll(activity.mPerson.subList(0, 4))
                } else {
                    res.addAll(activity.mPerson)
                }
                if (res.size!=0){
                    view.findViewById<LinearLayout>(R.id.ll_share).visibility = View.VISIBLE
                    // pageType is 2 when the signed-in user posted this activity and 3 otherwise,
                    // and it is passed to the chat screen as the "activity" extra.
                    val pageType = if (activity.mDetail.userId==activity.mApplication.userInfo.userId){
                        //为自己发布的活动
                        2
                    }else{
                        //不为自己发布的活动
                        3
                    }

                    for (i in 0 until res.size) {
                        llItem.element[i].visibility = View.VISIBLE
                        // Only the first picture is loaded; a user without pictures leaves the
                        // slot's image as it was.
                        if (res[i].pics != null && res[i].pics!!.size > 0) {
                            Glide.with(activity.mContext!!)
                                    .load(res[i].pics!![0].picUrl)
                                    .placeholder(R.mipmap.icon_default)
                                    .into(civAvatar.element[i])
                        }

                        tvNickname.element[i].text = res[i].nickname ?: "未知"
                        // Each click lambda captures its own i and res, so every slot opens a chat
                        // with its own user.
                        llItem.element[i].onClick {
                            if (res[i].pics != null && res[i].pics!!.size > 0) {
                                // Keys are "usercorgi" plus the user id plus a suffix, matching
                                // the "corgi"-prefixed userId passed to the chat screen.
                                PreferencesUtils.putString(activity.mContext, "usercorgi" + res[i].userId + "avatar", res[i].pics!!.get(0).picUrl)
                            }
                            PreferencesUtils.putString(activity.mContext, "usercorgi" + res[i].userId + "nickname", res[i].nickname)
                            activity.startActivity<ChatMainActivity>("userId" to "corgi" + res[i].userId,
                                    "userNickname" to res[i].nickname, //对方昵称
                                    "extra_user_avatar" to AppUtils.fetchUserOnlyPicsAvatar(activity.mContext!!,res[i]),//对方头像
                                    "activity" to pageType,
                                    //活动
                                    "activityTitle" to (activity.mDetail.title ?: "缺失"),
                                    "activityId" to (activity.mDetail.id ?: "缺失"),
                                    "status" to 0,
                                    "activityPicUrl" to if (activity.mDetail.pics == null || activity.mDetail.pics != null && activity.mDetail.pics!!.isEmpty()) "" else activity.mDetail.pics!![0].picUrl ?: "",
                                    "activityDesc" to (activity.mDetail.content ?: "缺失"),

                                    "userNickname" to (res[i].nickname),
                                    "meUserId" to (activity.mApplication.userInfo.userId ?: "缺失"),
                                    "avatar" to (if (activity.mApplication.userAvatar == null) "缺失" else activity.mApplication.userAvatar!!
                                            )
                            )
                            // The safe call skips the dismiss when the holder has no popup view.
                            popHelper.element.popView?.dismiss()
                        }
                    }

                    if (activity.mPerson.size > 4) {
                        llItem.element[4].visibility = View.VISIBLE
                        civAvatar.element[4].setImageResource(R.mipmap.icon_i_can_more)
                        tvNickname.element[4].text = "我可以"
                        llItem.element[4].onClick {
                            activity.showMorePersonPop()
                        }
                    }
                }else{
                    view.findViewById<LinearLayout>(R.id.ll_share).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Failures add nothing beyond the base callback, so the share section keeps its previous
     * state.
     */
    override fun onFailure(errorCode: Int, msg: String?) {
        super.onFailure(errorCode, msg)
    }

    override fun onFinish() {
        super.onFinish()
    }

}
