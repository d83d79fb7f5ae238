/*
 * Handles the reply to loading an activity's detail. It copies every returned field into the
 * activity's mDetail. It then shows the owner or the visitor layout. It starts loading the first
 * picture and calls requestData and refreshMainUI. Loading is hidden on success, on failure and in
 * onFinish; onFinish also hides the bg overlay.
 */
package com.fendetra.corgi.activity

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.fendetra.corgi.R
import com.fendetra.corgi.bean.response.ActivitySingleResponse
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.util.ActUtils

internal class ActivityDetailLoadCallback(val activity: ActivityDetailActivity) : MyBaseHttpRequestCallback<ActivitySingleResponse>() {

    override fun onLogicSuccess(t: ActivitySingleResponse?) {
        super.onLogicSuccess(t)
        activity.hideLoading()
        val data = t?.data
        // A null body does nothing beyond hiding loading, so mDetail keeps its previous values.
        if (data != null) {
            // 判断是否已经退出
            if (ActUtils.isDestroy(activity.mActivity)) {
                return
            }
            // The fields are copied before the branches below, because the owner check and the
            // status check read mDetail, not data.
            activity.mDetail.activityCount = data.activityCount
            activity.mDetail.activityType = data.activityType
            activity.mDetail.address = data.address
            activity.mDetail.budget = data.budget
            activity.mDetail.businessArea = data.businessArea
            activity.mDetail.city = data.city
            activity.mDetail.content = data.content
            activity.mDetail.createTime = data.createTime
            activity.mDetail.id = data.id
            activity.mDetail.lat = data.lat
            activity.mDetail.lng = data.lng
            activity.mDetail.match = data.match
            activity.mDetail.peopleCount = data.peopleCount
            activity.mDetail.pics = data.pics
            activity.mDetail.payType = data.payType
            activity.mDetail.signUpTime = data.signUpTime
            activity.mDetail.similarActivity = data.similarActivity
            activity.mDetail.title = data.title
            activity.mDetail.topics = data.topics
            activity.mDetail.userDetail = data.userDetail
            activity.mDetail.userId = data.userId
            activity.mDetail.status = data.status
            activity.mDetail.signUpStatus = data.signUpStatus
            activity.mDetail.checkStatus = data.checkStatus
            // If the detail's userId equals the logged-in user's, ll_mine is shown and sign-up
            // people are requested; otherwise ll_other is shown and the collect status is checked.
            if (activity.mDetail.userId == activity.mApplication.getUserInfo().userId) {
                activity.findViewById<LinearLayout>(R.id.ll_mine).visibility = View.VISIBLE
                activity.findViewById<LinearLayout>(R.id.ll_other).visibility = View.GONE
                activity.requestSignUpPeople()
            } else {
                activity.findViewById<LinearLayout>(R.id.ll_mine).visibility = View.GONE
                activity.findViewById<LinearLayout>(R.id.ll_other).visibility = View.VISIBLE
                // 判断是否已经退出
                if (!ActUtils.isDestroy(activity.mActivity)) {
                    activity.checkCollectStatus()
                }
                // Trimming lets " ended " match too; a null status compares false, so the go
                // button stays enabled.
                if (activity.mDetail.status?.trim() == "ended") {
                    activity.findViewById<TextView>(R.id.btn_go)?.isEnabled = false
                    activity.findViewById<TextView>(R.id.btn_go)?.text = "已结束"
                }
            }
            val pics = data.pics
            if (pics != null && pics.size > 0) {
                // The URL gets an OSS processing style suffix, and a null picUrl throws here. The
                // bitmap goes to ActivityDetailFirstPicTarget, which sets activity.firstPic.
                Glide.with(activity.mContext!!).asBitmap().load(pics[0].picUrl!! + "?x-oss-process=style/thumbnail").placeholder(R.mipmap.icon_default).into(ActivityDetailFirstPicTarget(this))
            }
            activity.requestData()
            activity.refreshMainUI()
        }
    }

    override fun onFailure(errorCode: Int, msg: String?) {
        super.onFailure(errorCode, msg)
        activity.hideLoading()
    }

    override fun onFinish() {
        super.onFinish()
        activity.hideLoading()
        activity.findViewById<FrameLayout>(R.id.bg).visibility = View.GONE
    }

}
