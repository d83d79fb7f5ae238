/*
 * Builds a bottom popup for sharing an activity, with buttons for Weibo, WeChat chat, WeChat
 * moments, blocking the activity's author and reporting. Each share button bumps the server share
 * count for the activity when it has an id, then sends a Bus event or calls ShareWxHelper. When
 * the user part is shown, it loads followed users after the layout is set up and merges them with
 * recent conversations. This fills up to four quick-send slots, and each slot posts a
 * SendTextMsgEvent with a payload map. A fifth slot can open ShareActionMorePop when more than
 * four followed users come back.
 */
package com.fendetra.commonmodule.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.BaseApplication
import com.fendetra.commonmodule.R
import com.fendetra.commonmodule.ShareWeiBoHelper
import com.fendetra.commonmodule.ShareWxHelper
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.commonmodule.bean.response.UserListResponse
import com.fendetra.commonmodule.event.DragToBlackEvent
import com.fendetra.commonmodule.event.SendTextMsgEvent
import com.fendetra.commonmodule.event.ShareWeiboEvent
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.makeContentSimple
import com.eightbitlab.rxbus.Bus
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.tencent.bugly.beta.tinker.TinkerManager
import com.umeng.analytics.MobclickAgent

import de.hdodenhof.circleimageview.CircleImageView

import org.jetbrains.anko.onClick

/**
 * The constructor's detail, user and showUserPart are copied into mutable fields. The title,
 * description and shareUrl strings and squreImage feed the Weibo and WeChat share paths.
 */
class ShareActionSimplePop(var mActivity: Context,
                           detail: ActivityBean,
                           user: String,
                           var title: String,
                           var description: String,
                           var shareUrl: String,
                           showUserPart: Boolean,
                           var squreImage: Bitmap
) :
        BottomPopupView(mActivity) {
    lateinit var mShareWeboHelper: ShareWeiBoHelper
    var mDetail: ActivityBean = detail
    var mShowUserPart: Boolean = showUserPart
    var mUser: String = user
    /**
     * Holds the latest page of followed users and is cleared and refilled on each successful
     * response. Its size also decides whether slot 4 turns into the "more" entry.
     */
    var mPerson = ArrayList<AccountBean>()
    /**
     * Filled in onCreate from the application's user info. The quick-send payload compares it with
     * the activity owner's id.
     */
    var userId = ""

    override fun getImplLayoutId(): Int {
        return R.layout.pop_activity_share_action
    }

    /**
     * Fire-and-forget: the callback overrides nothing, so the response and any error get only the
     * base callback's default handling.
     */
    fun shareCount(id: String) {
        HttpHelper.getInstance().countShare(id, object : MyBaseHttpRequestCallback<SimpleResponse>() {})
    }

    @SuppressLint("CheckResult")
    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.iv_cancel).onClick {
            dismiss()
        }
        // Starts hidden, so the contact row shows up only on the mShowUserPart path further down.
        findViewById<LinearLayout>(R.id.ll_share).visibility = View.GONE
        // One bundle is built at creation and shared by the Weibo and both WeChat buttons.
        // Reassigning title, description or shareUrl after onCreate does not change what they
        // send.
        val bundle = Bundle()
        bundle.putString("title", title)
        bundle.putString("description", description)
        bundle.putString("shareUrl", shareUrl)

        findViewById<LinearLayout>(R.id.ll_weibo).onClick {
            mDetail.id?.let { shareCount(it) }
            // Weibo sharing is not done here. The popup posts a ShareWeiboEvent on the Bus for a
            // subscriber to handle, passing the bundle and image along.
            Bus.send(ShareWeiboEvent(false, false, bundle, "", squreImage))
            MobclickAgent.onEvent(context, "ACT_activity_share_weibo")
        }
        findViewById<LinearLayout>(R.id.ll_wechat).onClick {
            mDetail.id?.let { shareCount(it) }
            MobclickAgent.onEvent(context, "ACT_activity_share_wechat")
            // The boolean is the only difference between this call and the moments button below,
            // which passes false.
            ShareWxHelper().shareWeb(mActivity, true, bundle, squreImage)
        }
        findViewById<LinearLayout>(R.id.ll_circle).onClick {
            mDetail.id?.let { shareCount(it) }
            MobclickAgent.onEvent(context, "ACT_activity_share_moments")
            ShareWxHelper().shareWeb(mActivity, false, bundle, squreImage)
        }
        // Does nothing when the activity has no userDetail or that has no userId.
        findViewById<LinearLayout>(R.id.ll_drag_black).onClick {
            mDetail.userDetail?.userId?.let {
                dragToBlack(it)
            }
        }

        // With the user part shown, the report uses type 0 and the activity's activityId.
        // Otherwise it uses type 1 and the constructor's user string.
        findViewById<LinearLayout>(R.id.ll_report).onClick {
            ARouter.getInstance().build("/main/report")
                    .withInt("type", if (mShowUserPart) 0 else 1)
                    .withString("reportUserId", if (mShowUserPart) mDetail.activityId else mUser)
                    .navigation()
        }
        // The cast throws ClassCastException if the Tinker application-like object is not a
        // BaseApplication.
        userId = (TinkerManager.getTinkerApplicationLike() as BaseApplication).userInfo.userId

        if (mShowUserPart) {
            // The row is visible while the request is in flight. The success callback hides it and
            // shows it again only if there is someone to list.
            findViewById<LinearLayout>(R.id.ll_share).visibility = View.VISIBLE
            val llItem = ArrayList<LinearLayout>()
            val civAvatar = ArrayList<CircleImageView>()
            val tvNickname = ArrayList<TextView>()

            llItem.add(findViewById(R.id.ll_0))
            llItem.add(findViewById(R.id.ll_1))
            llItem.add(findViewById(R.id.ll_2))
            llItem.add(findViewById(R.id.ll_3))
            llItem.add(findViewById(R.id.ll_4))

            civAvatar.add(findViewById(R.id.iv_0_avatar))
            civAvatar.add(findViewById(R.id.iv_1_avatar))
            civAvatar.add(findViewById(R.id.iv_2_avatar))
            civAvatar.add(findViewById(R.id.iv_3_avatar))
            civAvatar.add(findViewById(R.id.iv_4_avatar))

            tvNickname.add(findViewById(R.id.iv_0_name))
            tvNickname.add(findViewById(R.id.iv_1_name))
            tvNickname.add(findViewById(R.id.iv_2_name))
            tvNickname.add(findViewById(R.id.iv_3_name))
            tvNickname.add(findViewById(R.id.iv_4_name))

            // Requests page 1 with size 5, so mPerson holds at most five users. Location comes
            // from the saved RealLat/RealLng preferences, with fixed fallback strings when they
            // are absent.
            HttpHelper.getInstance().getFollowdUserList(
                    "new", PreferencesUtils.getString(mActivity, "RealLat", "39.91757038")
                    , PreferencesUtils.getString(mActivity, "RealLng", "116.39705658"), 1, 5,
                    object : MyBaseHttpRequestCallback<UserListResponse>() {
                        @SuppressLint("SetTextI18n")
                        override fun onLogicSuccess(t: UserListResponse?) {
                            super.onLogicSuccess(t)
                            findViewById<LinearLayout>(R.id.ll_share)?.visibility = View.GONE
                            if (t?.data != null) {
                                // Skips all view work if the popup no longer has a context when
                                // the response arrives.
                                if (context != null) {
                                    val nearFourConversation = (TinkerManager.getTinkerApplicationLike() as BaseApplication).nearFourConversation
                                    mPerson.clear()
                                    mPerson.addAll(t.data!!)
                                    //调用本地聊天+我关注的人
                                    val conversationList = ArrayList<AccountBean>()
                                    // Recent conversations go in first, so they keep priority and
                                    // their order. Followed users only top the list up to four.
                                    conversationList.addAll(nearFourConversation)
                                    if (conversationList.size < 4) {
                                        for (person in mPerson) {
                                            // Example: with 2 conversations and followed users A,
                                            // B (already a conversation partner) and C, the list
                                            // becomes conv1, conv2, A, C, and the loop stops at
                                            // four.
                                            if (conversationList.size >= 4) {
                                                break
                                            }
                                            var isExistNear = false
                                            for (conver in conversationList) {
                                                // Duplicates are matched by userId. TextUtils.equals
                                                // also treats two null ids as equal, so a person
                                                // with a null id is skipped if any listed entry has
                                                // a null id.
                                                isExistNear = TextUtils.equals(person.userId, conver.userId)
                                                if (isExistNear) {
                                                    break
                                                }
                                            }
                                            if (!isExistNear) {
                                                conversationList.add(person)
                                            }
                                        }
                                    }
                                    when {
                                        conversationList.size == 0 -> {
                                            findViewById<LinearLayout>(R.id.ll_share).visibility = View.GONE
                                        }
                                        else -> {
                                            findViewById<LinearLayout>(R.id.ll_share).visibility = View.VISIBLE
                                            // Fills slots 0 up to size-1 with avatar, nickname and
                                            // click handler. Slots past the list size keep their
                                            // inflated state.
                                            for (index in 0..(conversationList.size - 1)) {
                                                llItem[index].visibility = View.VISIBLE
                                                Glide.with(mActivity)
                                                        .load(AppUtils.fetchUserAvatar(context, conversationList[index]))
                                                        .placeholder(R.mipmap.icon_default)
                                                        .centerCrop()
                                                        .into(civAvatar[index])
                                                tvNickname[index].text = conversationList[index].nickname ?: "未知"
                                                llItem[index].onClick {
                                                    mDetail.id?.let { shareCount(it) }
                                                    val payload = HashMap<String, Any?>()
                                                    // Image, video and text categories always give 3.
                                                    // Any other category gives 2 when the activity's
                                                    // author is the current user, else 3, so an
                                                    // "attendance" activity of your own sends 2.
                                                    payload["activity"] = if (mDetail.category.equals("image") || mDetail.category.equals("video") || mDetail.category.equals("text")) 3 else if (mDetail.userDetail?.userId == userId) 2 else 3
                                                    // Text activities, and any activity with a null or
                                                    // empty title, use makeContentSimple(content, 1)
                                                    // with an empty lambda. The rest use the title.
                                                    payload["title"] = if (mDetail.category.equals("text")) makeContentSimple(mDetail.content
                                                            ?: "", 1) {} else if (mDetail.title.isNullOrEmpty()) {
                                                        makeContentSimple(mDetail.content
                                                                ?: "", 1) {}
                                                    } else (mDetail.title ?: "")

                                                    payload["desc"] = description
                                                    payload["status"] = 0
                                                    payload["category"] = mDetail.category ?: ""
                                                    payload["width"] = mDetail.width
                                                    payload["height"] = mDetail.height
                                                    payload["picUrl"] = AppUtils.fetchActivityFirstPic(mDetail)
                                                    payload["aId"] = mDetail.id ?: ""
                                                    // The message text is chosen in three steps. If the
                                                    // popup's title is null or empty, it is one of two
                                                    // fixed strings, picked by whether the category is
                                                    // image, video or attendance. Otherwise text
                                                    // activities use the simplified content, and
                                                    // everything else uses the title.
                                                    Bus.send(SendTextMsgEvent(if (title.isNullOrEmpty()) if (mDetail.category.equals("image") || mDetail.category.equals("video") || mDetail.category.equals("attendance")) "分享一个有意思的动态" else "来看看这个" else if (mDetail.category.equals("text")) makeContentSimple(mDetail.content
                                                            ?: "", 1) {} else title, conversationList[index], payload, true))
                                                    // Dismisses the popup 500 ms after posting the event
                                                    // rather than at once.
                                                    val handler = Handler()
                                                    handler.postDelayed({
                                                        dismiss()
                                                    }, 500)
                                                }
                                            }
                                            // Reached only when five followed users came back.
                                            // Slot 4's image, text and click handler are then
                                            // overwritten with the "more" entry, even if the merge
                                            // loop had filled that slot.
                                            if (mPerson.size > 4) {
                                                llItem[4].visibility = View.VISIBLE
                                                civAvatar[4].setImageResource(R.mipmap.icon_i_can_more)
                                                tvNickname[4].text = "我可以"
                                                llItem[4].onClick {
                                                    // Opens the full share popup with the same activity
                                                    // and share text. It is draggable, does not move up
                                                    // for the keyboard and is destroyed when dismissed.
                                                    XPopup.Builder(mActivity)
                                                            .moveUpToKeyboard(false)
                                                            .enableDrag(true)
                                                            .isDestroyOnDismiss(true)
                                                            .asCustom(ShareActionMorePop(mActivity, mDetail, title, description, shareUrl))
                                                            .show()
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }

                        override fun onFailure(errorCode: Int, msg: String?) {
                            super.onFailure(errorCode, msg)
                            // On failure the contact row is hidden and stays hidden; the share
                            // buttons above still work.
                            findViewById<LinearLayout>(R.id.ll_share)?.visibility = View.GONE

                        }

                        override fun onFinish() {
                            super.onFinish()
                        }
                    }
            )
        }

    }

    /**
     * Blocks the given user. On success it shows a toast and posts DragToBlackEvent with the id,
     * so Bus subscribers can react. Failures get only the base callback's handling.
     */
    fun dragToBlack(mUserId: String) {
        HttpHelper.getInstance().dragToBlack(mUserId, object : MyBaseHttpRequestCallback<SimpleResponse>() {
            override fun onLogicSuccess(t: SimpleResponse?) {
                super.onLogicSuccess(t)
                ToastUtil.showToast(context, "已拉黑")
                Bus.send(DragToBlackEvent(mUserId))
            }

            override fun onFinish() {
                super.onFinish()
            }
        })
    }

}
