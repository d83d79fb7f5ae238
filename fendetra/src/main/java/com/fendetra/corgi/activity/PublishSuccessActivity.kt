/*
 * Shows the screen reached after an activity (an ActivityBean taken from the launching intent's
 * "item" extra) is published or edited, and offers ways to spread it. onCreate wires the back,
 * share and invite buttons, may send a location notification, loads the first picture into a
 * Bitmap for share thumbnails, fills a two-column grid through InvitePeopleAdapter and offers a
 * one-shot city-wide call. shareActivity builds a share popup whose Weibo and WeChat entries use
 * one bundle of title, formatted sign-up time and share link. The same popup also fetches followed
 * users and turns up to four of them into direct chat shortcuts, with a fifth slot for more
 * options. State shared across these paths is mDetail, firstPic, mPerson and shareWeiBoHelper,
 * which onNewIntent uses to report the Weibo result.
 */
package com.fendetra.corgi.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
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
import com.fendetra.commonmodule.bean.PicBean
import com.fendetra.commonmodule.bean.response.UserListResponse
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.NoMultiClickListener
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.widget.ShareActionMorePop
import com.fendetra.corgi.R
import com.fendetra.corgi.adapter.InvitePeopleAdapter
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.corgi.util.DemoHelper
import com.fendetra.library_widget.pop.PopWindowHelper
import com.lxj.xpopup.XPopup
import com.sina.weibo.sdk.share.WbShareCallback
import de.hdodenhof.circleimageview.CircleImageView
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_publish_success.*
import org.jetbrains.anko.onClick
import org.jetbrains.anko.startActivity

@Route(path = "/main/pub/success")
class PublishSuccessActivity : BaseActivity() {
    /**
     * Assigned first thing in onCreate and read by every later click handler and request callback;
     * the cast has no fallback, so the screen depends on the "item" extra being an ActivityBean.
     */
    lateinit var mDetail: ActivityBean
    /**
     * Created on the first Weibo tap and then kept, so onNewIntent can pass the returning intent
     * to the same helper; while it is null, onNewIntent does nothing.
     */
    var shareWeiBoHelper: ShareWeiBoHelper? = null
    /**
     * Stays null until Glide delivers the bitmap asynchronously; every share handler substitutes
     * the bundled icon_corgi bitmap while it is still null.
     */
    var firstPic: Bitmap? = null
    lateinit var mAdapter: InvitePeopleAdapter
    /**
     * Holds the full followed-user list from the last successful fetch in shareActivity;
     * showMorePersonPop reads it, so it is empty until that fetch succeeds.
     */
    var mPerson: ArrayList<AccountBean> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_success)

        mDetail = intent.getSerializableExtra("item") as ActivityBean

        // A "type" of 1 switches the header text and removes the invite button; any other value,
        // including a missing extra (default 0), keeps the layout's defaults.
        if (intent.getIntExtra("type", 0) == 1) {
            tv_change.text = "修改成功"
            btn_go_to_share.visibility = View.GONE
        }

        // Starts MainActivity explicitly rather than only finishing, then closes this screen.
        iv_back.onClick {
            startActivity(Intent(this@PublishSuccessActivity, MainActivity::class.java))
            finish()
        }

        iv_share.onClick {
            shareActivity()
        }
        // Hands the same ActivityBean to the invite list screen under the same "item" key this
        // screen reads.
        btn_go_to_share.onClick {
            startActivity(
                Intent(mContext, ChoosePeopleToInviteListActivity::class.java).putExtra(
                    "item",
                    mDetail as Serializable
                )
            )
        }

        // The request goes out only when the caller asked for it; its result is not shown to the
        // user.
        if (intent.getBooleanExtra("notify", false)) {
            notifyPlaceHere()
        }

        // The same URL string is read again later as "activityPicUrl" for chat extras, so it is
        // not stored in a field.
        val firstPicUrl = intent.getStringExtra("firstPic")
        //对firstPic进行处理
        Glide.with(mContext!!).asBitmap().load(firstPicUrl)
            .placeholder(R.mipmap.icon_default).diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // DiskCacheStrategy.NONE means the bitmap is fetched again on each visit;
                    // until this line runs, shares fall back to the default icon.
                    firstPic = resource
                }
            })

        if (null != mDetail) {
            mAdapter = InvitePeopleAdapter(mContext!!, mDetail)
        }

        // Two columns per row; setHasFixedSize tells the RecyclerView that item changes won't
        // alter its own size.
        val manager = GridLayoutManager(mContext, 2)
        //设置布局管理器
        rv_publish.layoutManager = manager
        rv_publish.adapter = mAdapter
        rv_publish.setHasFixedSize(true)

        // Tapping a grid item opens the detail screen by that item's id; picture taps are ignored.
        mAdapter.setOnItemClickListener(object : InvitePeopleAdapter.OnItemClickListener {
            override fun clickItem(index: ActivityBean) {
                startActivity(
                    Intent(mContext, NewActivityDetailActivity::class.java).putExtra(
                        "PassActivityItemID",
                        index.id
                    )
                )
            }

            override fun clickPics(index: Int, view: View, pics: List<PicBean>) {
            }
        })

        tv_call_every.setOnClickListener(object : NoMultiClickListener() {
            override fun onNoMultiClick(v: View?) {
                // Paired with hideLoading in onFinish, so the loading indicator is removed
                // whichever branch the request takes.
                showLoading()

                // Passes the activity id first and the city second; notifyPlaceHere passes the
                // same two values in the reverse order.
                HttpHelper.getInstance().callCity(
                    mDetail.id, mDetail.city,
                    object : MyBaseHttpRequestCallback<SimpleResponse>() {
                        override fun onLogicSuccess(t: SimpleResponse?) {
                            super.onLogicSuccess(t)
                            ToastUtil.showToast(this@PublishSuccessActivity, "已发送")
                        }

                        override fun onFailure(errorCode: Int, msg: String?) {
                            super.onFailure(errorCode, msg)
                            ToastUtil.showToast(this@PublishSuccessActivity, msg)
                        }

                        override fun onFinish() {
                            super.onFinish()
                            // Greying and disabling happen in onFinish rather than onLogicSuccess,
                            // so the button is not tied to the success branch and cannot be
                            // pressed again on this screen.
                            tv_call_every.setBackgroundResource(R.drawable.btn_choose_grey)
                            tv_call_every.isClickable = false
                            hideLoading()
                        }
                    })
            }
        })
    }

    /**
     * Sends the activity's city and id; the success handler only calls super, so nothing changes
     * on screen.
     */
    private fun notifyPlaceHere() {
        HttpHelper.getInstance().notifyUserPlace(
            mDetail.city, mDetail.id,
            object : MyBaseHttpRequestCallback<SimpleResponse>() {
                override fun onLogicSuccess(t: SimpleResponse?) {
                    super.onLogicSuccess(t)
                }
            })
    }

    /**
     * 分享活动
     */
    private fun shareActivity() {
        // A new PopWindowHelper is built on every share tap, so the popup views and the
        // followed-user request are created afresh each time.
        val helper = PopWindowHelper()
        helper.setActionListener(object : PopWindowHelper.ActionListener {
            override fun confirm(it1: View) {

            }

            override fun cancel() {
            }

            // Gathers the five avatar slots into three parallel lists so index i refers to the
            // same slot's container, avatar and name; index 4 is later reused as the "more" entry.
            override fun initView(it1: View) {
                val llItem: ArrayList<LinearLayout> = ArrayList()
                val civAvatar: ArrayList<CircleImageView> = ArrayList()
                val tvNickname: ArrayList<TextView> = ArrayList()
                llItem.add(it1.findViewById(R.id.ll_0))
                llItem.add(it1.findViewById(R.id.ll_1))
                llItem.add(it1.findViewById(R.id.ll_2))
                llItem.add(it1.findViewById(R.id.ll_3))
                llItem.add(it1.findViewById(R.id.ll_4))
                civAvatar.add(it1.findViewById(R.id.iv_0_avatar))
                civAvatar.add(it1.findViewById(R.id.iv_1_avatar))
                civAvatar.add(it1.findViewById(R.id.iv_2_avatar))
                civAvatar.add(it1.findViewById(R.id.iv_3_avatar))
                civAvatar.add(it1.findViewById(R.id.iv_4_avatar))
                tvNickname.add(it1.findViewById(R.id.iv_0_name))
                tvNickname.add(it1.findViewById(R.id.iv_1_name))
                tvNickname.add(it1.findViewById(R.id.iv_2_name))
                tvNickname.add(it1.findViewById(R.id.iv_3_name))
                tvNickname.add(it1.findViewById(R.id.iv_4_name))

                // Closes the popup through the helper that created it; popView is only set once
                // createPop has run.
                it1.findViewById<ImageView>(R.id.iv_cancel).onClick {
                    helper?.popView!!.dismiss()
                }
                // One bundle is shared by the Weibo and both WeChat entries, so the title,
                // description and link are identical across them.
                val bundle = Bundle()
                bundle.putString("title", mDetail.title);
                var endTime = ""
                // Expects signUpTime as "yyyy/MM/dd" followed by one separator character and a
                // time; for "yyyy/MM/dd HH:mm" the first ten characters split into three parts on
                // "/", and substring(11) skips the separator, giving year 年 month 月 day 日 then
                // "HH:mm". Strings of ten characters or fewer leave the description empty.
                if (!mDetail.signUpTime.isNullOrEmpty() && mDetail.signUpTime!!.length > 10) {
                    val splits = mDetail.signUpTime!!.substring(0, 10).split("/")
                    val year = splits[0]
                    val month = splits[1]
                    val day = splits[2]
                    val time = mDetail.signUpTime!!.substring(11)
                    endTime = "${year}年${month}月${day}日$time"
                }
                bundle.putString("description", endTime)
                // The link embeds the activity id and the current user's id, so each sharer gets
                // their own link.
                val shareUrl =
                    "https://www.share-host.example/share?type=active&activityId=${mDetail.id}&userId=${mApplication.userInfo.userId}"
                bundle.putString("shareUrl", shareUrl)
                it1.findViewById<LinearLayout>(R.id.ll_weibo).onClick {
                    if (null == shareWeiBoHelper) {
                        shareWeiBoHelper = ShareWeiBoHelper()
                    }
                    // Uses the preloaded first picture as the thumbnail, decoding icon_corgi from
                    // resources only when Glide has not finished yet.
                    shareWeiBoHelper?.shareToWeibo(
                        mActivity,
                        false,
                        false,
                        bundle,
                        "",
                        firstPic ?: BitmapFactory.decodeResource(
                            resources,
                            R.mipmap.icon_corgi
                        )
                    )

                    helper?.popView?.dismiss()
                }
                // The WeChat and moments handlers differ only in the boolean passed to shareWeb;
                // both dismiss the popup afterwards.
                it1.findViewById<LinearLayout>(R.id.ll_wechat).onClick {
                    //微信分享
                    ShareWxHelper().shareWeb(
                        mActivity, true, bundle,
                        firstPic ?: BitmapFactory.decodeResource(
                            resources,
                            R.mipmap.icon_corgi
                        )
                    )
                    helper?.popView?.dismiss()
                }
                it1.findViewById<LinearLayout>(R.id.ll_circle).onClick {
                    //微信分享
                    ShareWxHelper().shareWeb(
                        mActivity, false, bundle,
                        firstPic ?: BitmapFactory.decodeResource(
                            resources,
                            R.mipmap.icon_corgi
                        )
                    )
                    helper?.popView?.dismiss()
                }
                // INVISIBLE rather than GONE keeps the space these two entries take in the layout,
                // so the remaining entries keep their positions.
                it1.findViewById<LinearLayout>(R.id.ll_report).visibility = View.INVISIBLE
                it1.findViewById<LinearLayout>(R.id.ll_drag_black).visibility = View.INVISIBLE

                //获取关注的用户列表
                HttpHelper.getInstance().getFollowdUserList(
                    "new",
                    PreferencesUtils.getString(mContext, SharePrefrenceConstants.REALLAT),
                    PreferencesUtils.getString(mContext, SharePrefrenceConstants.REALLNG),
                    1,
                    100, object : MyBaseHttpRequestCallback<UserListResponse>() {
                        // Page 1 with size 100 is requested, so mPerson holds at most what the
                        // server returns for that page. For example, 7 users give slots 0–3 for
                        // the first four and slot 4 as "more"; 3 users fill slots 0–2 and leave
                        // slot 4 as the layout defines it.
                        override fun onLogicSuccess(t: UserListResponse?) {
                            super.onLogicSuccess(t)
                            // A null data list leaves mPerson and the popup untouched; an empty
                            // list still clears mPerson and then hides the share row.
                            t?.data?.let {
                                mPerson.clear()
                                mPerson.addAll(it)
                                var data = ArrayList<AccountBean>()
                                // subList is copied into a new ArrayList so the shown slice does
                                // not depend on later changes to mPerson.
                                if (mPerson.size > 4) {
                                    data = ArrayList(mPerson.subList(0, 4))
                                } else {
                                    data.addAll(mPerson)
                                }
                                if (data.size == 0) {
                                    it1.findViewById<LinearLayout>(R.id.ll_share).visibility =
                                        View.GONE
                                } else {
                                    it1.findViewById<LinearLayout>(R.id.ll_share).visibility =
                                        View.VISIBLE
                                    //赋值
                                    val toPair =
                                        if (mDetail.userId == mApplication.userInfo.userId) {
                                            // The "activity" extra is 2 when the current user
                                            // created this activity and 3 otherwise; the chat
                                            // screen receives it as a plain pair.
                                            Pair("activity", 2)
                                        } else {
                                            Pair("activity", 3)
                                        }
                                    // Walks only the filled slots (0 to data.size - 1, at most 3),
                                    // so indices into the three slot lists stay in range.
                                    for (i in 0..data.size - 1) {
                                        llItem[i].visibility = View.VISIBLE
                                        // The avatar loads only when the user has at least one
                                        // picture, using the first one's URL; otherwise the slot
                                        // keeps its layout image.
                                        if (null != data[i].pics) {
                                            if (data[i].pics!!.size > 0) {
                                                Glide.with(mContext!!).load(data[i].pics!![0].picUrl)
                                                    .placeholder(R.mipmap.icon_default)
                                                    .into(civAvatar[i])
                                            }
                                        }
                                        // A null nickname shows a fixed fallback text instead.
                                        tvNickname[i].text = data[i].nickname ?: "未知"

                                        // Registers the chosen user's id, nickname and avatar with
                                        // DemoHelper first, then opens the chat; the handler
                                        // captures i, so each slot opens its own user.
                                        llItem[i].onClick {
                                            //以用户名通知获取用户信息

                                            DemoHelper.getInstance()
                                                .saveUser(
                                                    data[i]?.userId,
                                                    data[i]?.nickname,
                                                    AppUtils.fetchUserOnlyPicsAvatar(
                                                        mContext!!,
                                                        data[i]
                                                    )
                                                )

                                            // The chat user id is the account id prefixed with
                                            // "corgi"; the extras also carry this activity's
                                            // title, id, first picture URL and content, plus the
                                            // current user's nickname, id and avatar, each with a
                                            // fixed fallback when null.
                                            startActivity<ChatMainActivity>(
                                                "userId" to "corgi${data[i].userId}",
                                                "userNickname" to data[i].nickname,
                                                "extra_user_avatar" to AppUtils.fetchUserOnlyPicsAvatar(
                                                    mContext!!,
                                                    data[i]
                                                ),
                                                toPair,
                                                "activityTitle" to (mDetail.title ?: "缺失"),//活动标题
                                                "activityId" to (mDetail.id ?: "缺失"),//活动id
                                                "status" to 0,
                                                "activityPicUrl" to intent.getStringExtra("firstPic"),//活动的url
                                                "activityDesc" to (mDetail.content ?: "缺失"),//活动描述
                                                "userNickname" to data[i].nickname,
                                                "nickname" to (mApplication.userInfo.nickname
                                                    ?: "缺失"),//我的昵称
                                                "meUserId" to (mApplication.userInfo.userId
                                                    ?: "缺失"),//我的id
                                                "avatar" to (mApplication.userAvatar
                                                    ?: "缺失"),//我的头像
                                                "avatarUrl" to mApplication.userAvatar
                                            )
                                            helper?.popView?.dismiss()
                                        }
                                    }

                                    // Tests the full list rather than the capped slice, so the
                                    // fifth slot becomes the "more" entry only when more than four
                                    // users came back; its avatar and label are replaced with
                                    // fixed ones.
                                    if (mPerson.size > 4) {
                                        llItem[4].visibility = View.VISIBLE
                                        civAvatar[4].setImageResource(R.mipmap.icon_i_can_more)
                                        tvNickname[4].text = "我可以"

                                        // Opens ShareActionMorePop as an XPopup that can be
                                        // dragged and is destroyed on dismiss; title and content
                                        // fall back to fixed text when null.
                                        llItem[4].onClick {
                                            XPopup.Builder(mActivity)
                                                .moveUpToKeyboard(false)
                                                .enableDrag(true).isDestroyOnDismiss(true)
                                                .asCustom(
                                                    ShareActionMorePop(
                                                        this@PublishSuccessActivity,
                                                        mDetail,
                                                        mDetail.title ?: "一个活动",
                                                        mDetail.content ?: "一个活动",
                                                        ""
                                                    )
                                                )
                                                .show()
                                        }
                                    }

                                }
                            }
                        }

                        // On failure the whole followed-user row is hidden, while the share
                        // entries above it stay usable.
                        override fun onFailure(errorCode: Int, msg: String?) {
                            super.onFailure(errorCode, msg)
                            it1?.findViewById<LinearLayout>(R.id.ll_share)?.visibility =
                                View.GONE
                        }

                        override fun onFinish() {
                            super.onFinish()
                        }
                    })
            }
        })
        // The listener holding initView is registered before createPop is given the share layout,
        // so the views it looks up come from that layout.
        helper?.createPop(this, R.layout.pop_activity_share_action)
    }

    /**
     * The Weibo SDK reports the share result through a new intent to this activity; a toast shows
     * failure, cancel or success.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        shareWeiBoHelper?.doResultIntent(intent, object : WbShareCallback {
            override fun onWbShareFail() {
                ToastUtil.showToast(mActivity, "分享失败")
            }

            override fun onWbShareCancel() {
                ToastUtil.showToast(mActivity, "分享取消")
            }

            override fun onWbShareSuccess() {
                ToastUtil.showToast(mActivity, "分享成功")
            }
        })
    }

    /**
     * Shows every user in mPerson (not just the four slots) in a vertical list, with the
     * background left undimmed; the list is empty unless shareActivity's fetch has succeeded.
     */
    fun showMorePersonPop() {
        val helper = PopWindowHelper()
        helper.setHideBackGround(false)
        helper.setActionListener(object : PopWindowHelper.ActionListener {
            override fun confirm(it: View) {
            }

            override fun cancel() {
            }

            override fun initView(it: View) {
                val userListShareAdapter = UserListShareAdapter(mContext, mPerson, ArrayList())
                it.findViewById<RecyclerView>(R.id.rv).layoutManager =
                    LinearLayoutManager(mContext)
                userListShareAdapter.setOnItemClickListner(object :
                    UserListShareAdapter.OnItemClickListner {
                    // Builds the same chat launch as the slot handlers, with the same "activity"
                    // value rule, but omits the "nickname" extra, uses a fallback for "avatarUrl"
                    // and does not dismiss the popup.
                    override fun clickItem(accountBean: AccountBean) {
                        //以用户名通知获取用户信息
                        DemoHelper.getInstance()
                            .saveUser(
                                accountBean.userId,
                                accountBean.nickname,
                                AppUtils.fetchUserOnlyPicsAvatar(mContext!!, accountBean)
                            )
                        //跳转到聊天页面
                        val toPair = if (mDetail.userId == mApplication.userInfo.userId) {
                            Pair("activity", 2)
                        } else {
                            Pair("activity", 3)
                        }
                        startActivity<ChatMainActivity>(
                            "userId" to "corgi${accountBean.userId}",
                            "userNickname" to accountBean.nickname,
                            "extra_user_avatar" to AppUtils.fetchUserOnlyPicsAvatar(
                                mContext!!,
                                accountBean
                            ),
                            toPair,
                            "status" to 0,
                            "activityTitle" to (mDetail.title ?: "缺失"),//活动标题
                            "activityId" to (mDetail.id ?: "缺失"),//活动id
                            "activityPicUrl" to intent.getStringExtra("firstPic"),//活动的url
                            "activityDesc" to (mDetail.content ?: "缺失"),//活动描述
                            "meUserId" to (mApplication.userInfo.userId
                                ?: "缺失"),//我的id
                            "avatar" to (mApplication.userAvatar
                                ?: "缺失"),//我的头像
                            "avatarUrl" to (mApplication.userAvatar
                                ?: "缺失"),
                            "userNickname" to accountBean.nickname
                        )
                    }
                })
                // The adapter is attached after its click listener is set, so rows are clickable
                // as soon as they are shown.
                it.findViewById<RecyclerView>(R.id.rv).adapter = userListShareAdapter
                it.findViewById<ImageView>(R.id.iv_cancel).onClick {
                    // As in shareActivity, dismissal goes through the helper's popView, which
                    // exists once createPop has run.
                    helper?.popView!!.dismiss()
                }
            }
        })
        helper?.createPop(this, R.layout.pop_activity_share_more_action)
    }
}
