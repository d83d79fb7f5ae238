/*
 * Shows the detail of one activity. It fetches the activity by the id passed in the intent, then
 * adds one of three fragments to the container, chosen by category and bar data. The fetched bean
 * is kept in mDetail and a thumbnail of its first picture in firstPic. The share pop, the
 * more-people pop, the guide pop and the block call all read these fields, so they fall back to
 * placeholders or defaults until the detail request has succeeded. The share pop loads followed
 * users into mPerson, which the more-people pop then lists, and Weibo share results come back
 * through onNewIntent to the helper the share pop creates.
 */
package com.fendetra.corgi.activity

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.fendetra.commonmodule.ShareWeiBoHelper
import com.fendetra.commonmodule.ShareWxHelper
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.adapter.UserListShareAdapter
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.response.UserListResponse
import com.fendetra.commonmodule.event.DragToBlackEvent
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.widget.ShareActionMorePop
import com.fendetra.commonmodule.widget.specialHead.StatusBarUtil
import com.fendetra.corgi.R
import com.fendetra.corgi.bean.response.ActivitySingleResponse
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.fendetra.corgi.dialog.CustomDialog
import com.fendetra.corgi.fragment.ActivityImageDetailFragment
import com.fendetra.corgi.fragment.NormalActivityFragment
import com.fendetra.corgi.fragment.NormalBusFragment
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.corgi.util.DemoHelper
import com.fendetra.library_widget.pop.PopWindowHelper
import com.fendetra.library_widget.util.ShowPopUtil
import com.eightbitlab.rxbus.Bus
import com.hyphenate.chat.EMClient
import com.lxj.xpopup.XPopup
import de.hdodenhof.circleimageview.CircleImageView
import java.io.Serializable
import org.jetbrains.anko.onClick
import org.jetbrains.anko.startActivity
import com.sina.weibo.sdk.share.WbShareCallback

/**
 * Registered under this route path, so it can be opened by path as long as the caller supplies the
 * PassActivityItemID extra read in onCreate.
 */
@Route(path = "/corgi/activitydetail")
class NewActivityDetailActivity : BaseActivity() {

    /**
     * At most one of these three fragments is created per successful fetch, chosen in
     * getActivityDetail; the other two stay null.
     */
    var normalActivityFragment: NormalActivityFragment? = null
    var busActivityFragment: NormalBusFragment? = null
    var activityImageFragment: ActivityImageDetailFragment? = null

    /**
     * Null until the detail request succeeds. Every pop and the block call read from it, so
     * actions taken earlier get placeholder text, default coordinates or a null id.
     */
    var mDetail: ActivityBean? = null

    /**
     * Thumbnail bitmap of the first activity picture, filled later by Glide. Share actions decode
     * the app icon instead while it is still null, for example when sharing before the load
     * finishes or when the activity has no pictures.
     */
    var firstPic: Bitmap? = null

    /**
     * Followed users from the latest list request made in the share pop. It is cleared and
     * refilled on each success, and it is the list later handed to the adapter in
     * showMorePersonPop.
     */
    var mPerson: ArrayList<AccountBean> = ArrayList()
    /**
     * Created on the first Weibo tap and then kept, so onNewIntent can hand the share result to
     * the helper that started the share.
     */
    var shareWeiBoHelper: ShareWeiBoHelper? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_activity_detail)
        // A loading image is shown at once; the bg frame is hidden in the detail request's
        // onFinish.
        Glide.with(mApplication.application).load(R.mipmap.img_big_loading).into(findViewById<ImageView>(R.id.bg_loading))
        StatusBarUtil.immersive(this)
        // A missing extra becomes an empty string, so the single isEmpty check covers both cases,
        // and the screen closes before any request is sent.
        val activityId = intent.getStringExtra("PassActivityItemID") ?: ""
        if (activityId.isEmpty()) {
            ToastUtil.showToast(mActivity, "参数错误")
            finish()
            return
        }
        getActivityDetail(activityId)
    }


    /**
     * Stores the fetched activity, adds one fragment for it and starts loading the share
     * thumbnail. Categories image, attendance, video, text and business go to the image detail
     * fragment. Any other category goes to the bus fragment when barDetail has a non-empty barId,
     * and to the normal fragment otherwise. For example, category party with barId 7 gets
     * NormalBusFragment, while party with no barDetail gets NormalActivityFragment.
     */
    private fun getActivityDetail(activityId: String) {
        HttpHelper.getInstance().getActivityDetail(activityId, object : MyBaseHttpRequestCallback<ActivitySingleResponse>() {
            override fun onLogicSuccess(t: ActivitySingleResponse?) {
                super.onLogicSuccess(t)
                // The isDestroy check keeps fragment transactions and Glide loads from running on
                // an activity that was destroyed while the request was in flight.
                if (t?.data != null && !ActUtils.isDestroy(mActivity)) {
                    mDetail = t.data
                    if (mDetail != null) {
                        val bundle = Bundle()
                        // Every fragment receives the same whole bean in its arguments, under the
                        // key PassActivityItem.
                        bundle.putSerializable("PassActivityItem", mDetail as Serializable?)
                        if (mDetail?.category == "image" || mDetail?.category == "attendance" ||
                                mDetail?.category == "video" || mDetail?.category == "text" || mDetail?.category == "business") {
                            activityImageFragment = ActivityImageDetailFragment()
                            activityImageFragment?.arguments = bundle
                            // commitAllowingStateLoss lets the add go through even if the response
                            // arrives after the instance state was saved; the transaction may then
                            // be lost on restore.
                            supportFragmentManager.beginTransaction().add(R.id.container, activityImageFragment!!).commitAllowingStateLoss()
                        } else {
                            // isNullOrEmpty also treats a null barDetail as empty, so that case
                            // leads to the normal fragment as well.
                            if (mDetail?.barDetail?.barId.isNullOrEmpty().not()) {
                                busActivityFragment = NormalBusFragment()
                                busActivityFragment?.arguments = bundle
                                supportFragmentManager.beginTransaction().add(R.id.container, busActivityFragment!!).commitAllowingStateLoss()
                            } else {
                                normalActivityFragment = NormalActivityFragment()
                                normalActivityFragment?.arguments = bundle
                                supportFragmentManager.beginTransaction().add(R.id.container, normalActivityFragment!!).commitAllowingStateLoss()
                            }
                        }
                        // Only the first picture is loaded, with the thumbnail style query
                        // appended to its URL and disk caching off. The bitmap is only stored for
                        // later shares, never shown here.
                        if (mDetail?.pics != null && mDetail?.pics!!.size > 0) {
                            Glide.with(mContext!!).asBitmap().load(mDetail?.pics!![0].picUrl!! + "?x-oss-process=style/thumbnail")
                                    .diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.mipmap.icon_default).into(object : SimpleTarget<Bitmap>() {
                                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                            firstPic = resource
                                        }
                                    })
                        }
                    }
                }
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
            }

            override fun onFinish() {
                super.onFinish()
                // The loading layer is hidden in onFinish rather than in onLogicSuccess, so hiding
                // it does not depend on the data or destroy checks there.
                findViewById<FrameLayout>(R.id.bg).visibility = View.GONE
            }

        })
    }


    /**
     * A share result is handled only if a share was started from this screen, because the helper
     * exists only after the Weibo button in the share pop is tapped.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (shareWeiBoHelper != null) {
            //接收微博分享的回调
            shareWeiBoHelper!!.doResultIntent(intent, object : WbShareCallback {
                override fun onWbShareSuccess() {
                    ToastUtil.showToast(mActivity, "分享成功")
                }

                override fun onWbShareCancel() {
                    ToastUtil.showToast(mActivity, "分享取消")
                }

                override fun onWbShareFail() {
                    ToastUtil.showToast(mActivity, "分享失败")
                }
            })
        }
    }


    /**
     * Builds the share pop. It sets up three share buttons with the activity title, a reformatted
     * sign-up time and a share URL. It shows report and block only for activities published by
     * someone else. It then requests followed users to fill up to four avatar slots, plus a fifth
     * more slot when there are over four users. All handlers read mDetail and firstPic when they
     * run, not when the pop opens.
     */
    fun showShareSimpPop() {
        val popHelper = PopWindowHelper()
        popHelper.setActionListener(object : PopWindowHelper.ActionListener {
            override fun initView(contentView: View) {
                // Three parallel lists over five slots: index i in each list belongs to ll_i,
                // iv_i_avatar and iv_i_name. Indices 0 to 3 take users and index 4 takes the more
                // entry.
                val llItem = ArrayList<LinearLayout>()
                val civAvatar = ArrayList<CircleImageView>()
                val tvNickname = ArrayList<TextView>()
                llItem.add(contentView.findViewById<LinearLayout>(R.id.ll_0))
                llItem.add(contentView.findViewById<LinearLayout>(R.id.ll_1))
                llItem.add(contentView.findViewById<LinearLayout>(R.id.ll_2))
                llItem.add(contentView.findViewById<LinearLayout>(R.id.ll_3))
                llItem.add(contentView.findViewById<LinearLayout>(R.id.ll_4))
                civAvatar.add(contentView.findViewById<CircleImageView>(R.id.iv_0_avatar))
                civAvatar.add(contentView.findViewById<CircleImageView>(R.id.iv_1_avatar))
                civAvatar.add(contentView.findViewById<CircleImageView>(R.id.iv_2_avatar))
                civAvatar.add(contentView.findViewById<CircleImageView>(R.id.iv_3_avatar))
                civAvatar.add(contentView.findViewById<CircleImageView>(R.id.iv_4_avatar))
                tvNickname.add(contentView.findViewById<TextView>(R.id.iv_0_name))
                tvNickname.add(contentView.findViewById<TextView>(R.id.iv_1_name))
                tvNickname.add(contentView.findViewById<TextView>(R.id.iv_2_name))
                tvNickname.add(contentView.findViewById<TextView>(R.id.iv_3_name))
                tvNickname.add(contentView.findViewById<TextView>(R.id.iv_4_name))
                val ivCancel = contentView.findViewById<ImageView>(R.id.iv_cancel)
                ivCancel.onClick {
                    popHelper.getPopView().dismiss()
                }
                val bundle = Bundle()
                bundle.putString("title", mDetail?.title)
                val time = mDetail?.signUpTime
                // yyyy/MM/dd HH:mm:ss -> yyyy年MM月dd日HH:mm:ss
                var timeDesc = ""
                // Needs more than 10 characters so substring(11) is valid. The first ten
                // characters are split on slashes into year, month and day, the character at index
                // 10 is skipped, and the rest is appended after 日. A null or short time leaves the
                // description empty.
                if (!time.isNullOrEmpty() && time.length > 10) {
                    val dateTimeString = time.substring(0, 10)
                    val dateString = dateTimeString.split("/")
                    val timeString = time.substring(11)
                    timeDesc = "${dateString[0]}年${dateString[1]}月${dateString[2]}日$timeString"
                }
                bundle.putString("description", timeDesc)
                // The share URL carries this activity's id and the logged-in user's id as query
                // parameters.
                bundle.putString("shareUrl", "https://share.app.example/share?type=active&activityId=${mDetail?.id}&userId=${mApplication.userInfo.userId}")

                contentView.findViewById<LinearLayout>(R.id.ll_weibo).onClick {
                    if (shareWeiBoHelper == null) {
                        shareWeiBoHelper = ShareWeiBoHelper()
                    }
                    // Passes the cached thumbnail, or the app icon decoded from resources when
                    // firstPic is still null.
                    shareWeiBoHelper?.shareToWeibo(mActivity, false, false, bundle, "",
                            firstPic ?: BitmapFactory.decodeResource(resources, R.mipmap.icon_corgi))
                    popHelper.popView?.dismiss()
                }


                // This button and the one below call shareWeb with the same bundle and bitmap
                // fallback. They differ only in the boolean, true here and false there.
                contentView.findViewById<LinearLayout>(R.id.ll_wechat).onClick {
                    val shareWxHelper = ShareWxHelper()
                    shareWxHelper.shareWeb(mActivity, true, bundle, firstPic
                            ?: BitmapFactory.decodeResource(resources, R.mipmap.icon_corgi))
                    popHelper.popView?.dismiss()
                }
                contentView.findViewById<LinearLayout>(R.id.ll_circle).onClick {
                    val shareWxHelper = ShareWxHelper()
                    shareWxHelper.shareWeb(mActivity, false, bundle, firstPic
                            ?: BitmapFactory.decodeResource(resources, R.mipmap.icon_corgi))
                    popHelper.popView?.dismiss()
                }
                //举报和拉黑
                if (mDetail?.userDetail?.userId == mApplication.userInfo.userId) {
                    contentView.findViewById<LinearLayout>(R.id.ll_report).visibility = View.INVISIBLE
                    contentView.findViewById<LinearLayout>(R.id.ll_drag_black).visibility = View.INVISIBLE
                } else {
                    contentView.findViewById<LinearLayout>(R.id.ll_report).visibility = View.VISIBLE
                    contentView.findViewById<LinearLayout>(R.id.ll_drag_black).visibility = View.VISIBLE
                    contentView.findViewById<LinearLayout>(R.id.ll_report).onClick {
                        // mDetail must be loaded by now, since its id is forced with !!.
                        startActivity<ReportActivity>("type" to 0, "reportUserId" to mDetail?.id!!)
                    }
                    contentView.findViewById<LinearLayout>(R.id.ll_drag_black).onClick {
                        // Blocking happens only through the dialog's positive button, which calls
                        // dragToBlack and then dismisses. The negative button only dismisses.
                        val builder = CustomDialog.Builder(mContext)
                        builder.setMessage("拉黑后他将无法看到你及你发布的活动，你和他的聊天信息也将被永久删除，确认要拉黑？")
                        builder.setPositiveButton("拉黑", object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                dragToBlack()
                                dialog?.dismiss()
                            }
                        })
                        builder.setTitle("拉黑")
                        builder.setNegativeButton("取消", object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                dialog?.dismiss()
                            }
                        })
                        val dialog = builder.create()
                        dialog.show()
                    }
                }
                // 获取数据
                HttpHelper.getInstance().getFollowdUserList("new", PreferencesUtils.getString(mContext, SharePrefrenceConstants.REALLAT, "39.91757038"),
                        PreferencesUtils.getString(mContext, SharePrefrenceConstants.REALLNG, "116.39705658"),
                        1, 100, object : MyBaseHttpRequestCallback<UserListResponse>() {
                    // Each success replaces mPerson completely, so opening the pop again does not
                    // duplicate users.
                    override fun onLogicSuccess(t: UserListResponse?) {
                        super.onLogicSuccess(t)
                        if (t?.data != null && !ActUtils.isDestroy(mActivity)) {
                            mPerson.clear()
                            mPerson.addAll(t.data)
                            // At most four users go into slots 0 to 3. For example, 7 users give a
                            // tempList of 4 and turn on the more slot. 3 users fill slots 0 to 2
                            // and leave slots 3 and 4 as the layout set them.
                            val tempList: ArrayList<AccountBean> = if (mPerson.size > 4) {
                                ArrayList(mPerson.subList(0, 4))
                            } else ArrayList(mPerson)
                            if (tempList.size == 0) {//如果没有数据就不显示
                                contentView.findViewById<LinearLayout>(R.id.ll_share).visibility = View.GONE
                            } else {
                                contentView.findViewById<LinearLayout>(R.id.ll_share).visibility = View.VISIBLE
                                // The activity extra is 2 when the logged-in user matches
                                // mDetail.userId and 3 otherwise. It is passed as a ready-made
                                // pair among the chat extras.
                                val status = if (mDetail?.userId == mApplication.userInfo.userId) {//自己发布的活动
                                    Pair("activity", 2)
                                } else {//参加的活动
                                    Pair("activity", 3)
                                }
                                for (i in 0..tempList.size - 1) {
                                    llItem[i].visibility = View.VISIBLE
                                    val picsData = tempList[i].pics
                                    if (picsData != null && picsData.size > 0) {
                                        // An avatar loads only when the user has pictures;
                                        // otherwise the slot keeps its layout image.
                                        Glide.with(mContext!!).load(picsData[0].picUrl).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.mipmap.icon_default).into(civAvatar[i])
                                    }
                                    tvNickname[i].text = tempList[i].nickname ?: "未知"
                                    // A click first caches the user's id, nickname and avatar in
                                    // DemoHelper, then opens the chat with the user id prefixed by
                                    // corgi. The activity's title, id, first picture URL and
                                    // content are attached, and missing values become the
                                    // placeholder string. The local firstPic here is a URL string,
                                    // not the bitmap field.
                                    llItem[i].onClick {
                                        DemoHelper.getInstance().saveUser(tempList[i].userId, tempList[i].nickname, AppUtils.fetchUserOnlyPicsAvatar(mContext!!, tempList[i]))
                                        val firstPic = mDetail?.pics?.firstOrNull()?.picUrl ?: ""
                                        val userAvatar = mApplication.userAvatar ?: "缺失"
                                        startActivity<ChatMainActivity>(
                                                "userId" to "corgi${tempList[i].userId}",
                                                "userNickname" to tempList[i].nickname,
                                                "extra_user_avatar" to AppUtils.fetchUserOnlyPicsAvatar(mContext!!, tempList[i]),
                                                status,
                                                "activityTitle" to (mDetail?.title ?: "缺失"),
                                                "activityId" to (mDetail?.id ?: "缺失"),
                                                "status" to 0,
                                                "activityPicUrl" to firstPic,
                                                "activityDesc" to (mDetail?.content ?: "缺失"),
                                                "userNickname" to tempList[i].nickname,
                                                "meUserId" to (mApplication.userInfo.userId ?: "缺失"),
                                                "avatar" to userAvatar)
                                        popHelper.popView?.dismiss()
                                    }
                                }
                                // Tests the full mPerson size, not tempList, so the fifth slot
                                // appears only with five or more users.
                                if (mPerson.size > 4) {
                                    llItem[4].visibility = View.VISIBLE
                                    civAvatar[4].setImageResource(R.mipmap.icon_i_can_more)
                                    tvNickname[4].text = "我可以"
                                    llItem[4].onClick {
                                        // Requires a loaded mDetail because of the !!. Title and
                                        // content fall back to a fixed label.
                                        val shareActionMorePop = ShareActionMorePop(this@NewActivityDetailActivity, mDetail!!,
                                                mDetail?.title ?: "一个活动", mDetail?.content ?: "一个活动", "")
                                        XPopup.Builder(mActivity)
                                                .moveUpToKeyboard(false)
                                                .enableDrag(true).isDestroyOnDismiss(true)
                                                .asCustom(shareActionMorePop).show()
                                    }
                                }
                            }
                        }
                    }

                    override fun onFailure(errorCode: Int, msg: String?) {
                        super.onFailure(errorCode, msg)
                    }

                    override fun onFinish() {
                        super.onFinish()
                    }
                })
            }

            override fun confirm(contentView: View) {

            }

            override fun cancel() {

            }

        })
        popHelper.createPop(this, R.layout.pop_activity_share_action)
    }


    /**
     * Lists every user in mPerson, as last loaded by the share pop, in a vertical RecyclerView.
     * The list is empty if that load has not succeeded yet. Tapping a user opens a chat with the
     * same activity extras as the share slots, plus avatarUrl, but unlike the slots it leaves the
     * pop open.
     */
    fun showMorePersonPop() {
        val popHelper = PopWindowHelper()
        popHelper.setHideBackGround(false)
        popHelper.setActionListener(object : PopWindowHelper.ActionListener {
            override fun initView(contentView: View) {
                // The adapter is given mPerson and a new empty list.
                val adapter = UserListShareAdapter(mContext, mPerson, ArrayList())
                contentView.findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(mContext)
                adapter.setOnItemClickListner(object : UserListShareAdapter.OnItemClickListner {
                    override fun clickItem(user: AccountBean) {
                        // The user is cached before startActivity, as in the share slots, so the
                        // chat screen can use the stored nickname and avatar.
                        DemoHelper.getInstance().saveUser(user.userId, user.nickname, AppUtils.fetchUserOnlyPicsAvatar(mContext!!, user))
                        val status = if (mDetail?.userId == mApplication.userInfo.userId) {//自己发布的活动
                            Pair("activity", 2)
                        } else {//参加的活动
                            Pair("activity", 3)
                        }
                        val firstPic = mDetail?.pics?.firstOrNull()?.picUrl ?: ""
                        val userAvatar = mApplication.userAvatar ?: "缺失"

                        startActivity<ChatMainActivity>("userId" to "corgi${user.userId}",
                                "userNickname" to user.nickname,
                                "extra_user_avatar" to AppUtils.fetchUserOnlyPicsAvatar(mContext!!, user),
                                status,
                                "status" to 0,
                                "activityTitle" to (mDetail?.title ?: "缺失"),
                                "activityId" to (mDetail?.id ?: "缺失"),
                                "activityPicUrl" to firstPic,
                                "activityDesc" to (mDetail?.content ?: "缺失"),
                                "meUserId" to (mApplication.userInfo.userId ?: "缺失"),
                                "avatar" to userAvatar,
                                "avatarUrl" to userAvatar,
                                "userNickname" to user.nickname
                        )
                    }
                })
                contentView.findViewById<RecyclerView>(R.id.rv).adapter = adapter

                val ivCancel = contentView.findViewById<ImageView>(R.id.iv_cancel)
                ivCancel.onClick {
                    popHelper.popView.dismiss()
                }
            }

            override fun confirm(contentView: View) {
            }

            override fun cancel() {
            }

        })
        popHelper.createPop(this, R.layout.pop_activity_share_more_action)
    }


    /**
     * Falls back to fixed coordinates when mDetail, or its lat or lng, is null.
     */
    fun showGuidePop() {
        ShowPopUtil.showGuideView(mContext, mDetail?.lat
                ?: 31.0, mDetail?.lng ?: 121.0)
    }

    /**
     * Blocks the activity's publisher, taken from userDetail, through the common module's
     * HttpHelper rather than this module's. On success it blacklists the matching chat user,
     * deletes that conversation, posts DragToBlackEvent on the bus and closes this screen. If
     * mDetail is still null, the request is sent with a null user id.
     */
    fun dragToBlack() {
        com.fendetra.commonmodule.http.HttpHelper.getInstance().dragToBlack(mDetail?.userDetail?.userId, object : MyBaseHttpRequestCallback<SimpleResponse>() {
            override fun onLogicSuccess(t: SimpleResponse?) {
                super.onLogicSuccess(t)
                ToastUtil.showToast(mContext, "已拉黑")
                // Chat ids are corgi plus the user id, the same form as the userId extra passed to
                // ChatMainActivity, so the blacklist and the deleted conversation match chats
                // opened from this screen.
                EMClient.getInstance().contactManager().addUserToBlackList("corgi${mDetail?.userDetail?.userId}", true)
                // 同时删除消息，删除整个会话
                EMClient.getInstance().chatManager().deleteConversation("corgi${mDetail?.userDetail?.userId}", true)
                // The event is sent before finish, so any subscribers can react to the block while
                // this screen closes.
                Bus.send(DragToBlackEvent())
                finish()
            }

            override fun onFinish() {
                super.onFinish()
            }
        })
    }

}
