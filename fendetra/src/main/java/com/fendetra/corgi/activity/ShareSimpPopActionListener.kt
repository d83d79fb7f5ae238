/*
 * Fills in the share popup on the activity detail screen. It collects five friend slots and wires
 * the cancel, Weibo, WeChat session and WeChat timeline buttons. It also hides or wires the report
 * and blacklist rows depending on who created the activity. One Bundle holding the title, the
 * formatted sign-up time and the share link is built once and passed to all three share listeners.
 * The slot view lists and the popup helper holder go to ShareUserListCallback along with the
 * followed-user request, and that callback fills the slots. Each find call expects its id to exist
 * in contentView.
 */
package com.fendetra.corgi.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.fendetra.corgi.R
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.util.PopWindowHelper
import com.fendetra.commonmodule.util.PreferencesUtils

import de.hdodenhof.circleimageview.CircleImageView

import kotlin.jvm.internal.Ref

import org.jetbrains.anko.find
import org.jetbrains.anko.onClick

class ShareSimpPopActionListener(override val activity: ActivityDetailActivity, override val popHelper: Ref.ObjectRef<PopWindowHelper>) :
        PopWindowHelper.ActionListener, ShareSimpPopListener {
    override fun initView(contentView: View) {
        // Three parallel lists, one entry per slot at indexes 0 to 4, so the row, avatar and name
        // of slot i share the same index.
        val names = ArrayList<LinearLayout>()
        val avatars = ArrayList<CircleImageView>()
        val nameViews = ArrayList<TextView>()
        names.add(contentView.find(R.id.ll_0))
        names.add(contentView.find(R.id.ll_1))
        names.add(contentView.find(R.id.ll_2))
        names.add(contentView.find(R.id.ll_3))
        names.add(contentView.find(R.id.ll_4))
        avatars.add(contentView.find(R.id.iv_0_avatar))
        avatars.add(contentView.find(R.id.iv_1_avatar))
        avatars.add(contentView.find(R.id.iv_2_avatar))
        avatars.add(contentView.find(R.id.iv_3_avatar))
        avatars.add(contentView.find(R.id.iv_4_avatar))
        nameViews.add(contentView.find(R.id.iv_0_name))
        nameViews.add(contentView.find(R.id.iv_1_name))
        nameViews.add(contentView.find(R.id.iv_2_name))
        nameViews.add(contentView.find(R.id.iv_3_name))
        nameViews.add(contentView.find(R.id.iv_4_name))
        val cancelView = contentView.find<ImageView>(R.id.iv_cancel)
        cancelView.onClick(ShareSimpPopDismissListener(this))
        val shareArguments = Bundle()
        shareArguments.putString("title", activity.mDetail.title)
        // Needs more than 10 characters, otherwise the description is empty; the first ten
        // characters are split on slashes and the part from index 11 is appended, so a value
        // shaped like yyyy/MM/dd HH:mm becomes yyyy年MM月dd日HH:mm and the character at index 10 is
        // dropped.
        shareArguments.putString("description", if (activity.mDetail.signUpTime != null && !activity.mDetail.signUpTime!!.isEmpty() &&
                activity.mDetail.signUpTime!!.length > 10)
            activity.mDetail.signUpTime!!.substring(0, 10).split("/")[0] + "年" + activity.mDetail.signUpTime!!.substring(0, 10).split("/")[1] + "月" + activity.mDetail.signUpTime!!.substring(0, 10).split("/")[2] + "日" + activity.mDetail.signUpTime!!.substring(11)
        else
            "")
        // The link carries the activity id and the current user's id as query parameters.
        shareArguments.putString("shareUrl", "https://share-host.example/share?type=active&activityId=" + activity.mDetail.id + "&userId=" + activity.mApplication.userInfo.userId)
        val weiboLayout = contentView.find<LinearLayout>(R.id.ll_weibo)
        weiboLayout.onClick(ShareSimpPopWeiboListener(this, ref(shareArguments)))
        val wechatLayout = contentView.find<LinearLayout>(R.id.ll_wechat)
        wechatLayout.onClick(ShareSimpPopWxSessionListener(this, ref(shareArguments)))
        val circleLayout = contentView.find<LinearLayout>(R.id.ll_circle)
        circleLayout.onClick(ShareSimpPopWxTimelineListener(this, ref(shareArguments)))
        // When the creator is the current user, both rows become INVISIBLE, which keeps their
        // space in the layout, and they get no click listeners.
        if (activity.mDetail.userDetail?.userId == activity.mApplication.userInfo.userId) {
            // 是自己
            contentView.find<LinearLayout>(R.id.ll_report).visibility = View.INVISIBLE
            contentView.find<LinearLayout>(R.id.ll_drag_black).visibility = View.INVISIBLE
        } else {
            contentView.find<LinearLayout>(R.id.ll_report).visibility = View.VISIBLE
            contentView.find<LinearLayout>(R.id.ll_drag_black).visibility = View.VISIBLE
            contentView.find<LinearLayout>(R.id.ll_report).onClick(ShareSimpPopReportListener(this))
            contentView.find<LinearLayout>(R.id.ll_drag_black).onClick(DragToBlackClick(activity))
        }
        // The stored coordinates are read as floats and sent as strings; the 5 passed here matches
        // the five slots collected above.
        HttpHelper.getInstance().getFollowdUserList("new",
                PreferencesUtils.getFloat(activity.mContext, "lat").toString(),
                PreferencesUtils.getFloat(activity.mContext, "lng").toString(),
                1, 5, ShareUserListCallback(activity, contentView, ref(names), ref(avatars), ref(nameViews), popHelper))
    }

    override fun confirm(view: View) {

    }

    override fun cancel() {

    }
}
