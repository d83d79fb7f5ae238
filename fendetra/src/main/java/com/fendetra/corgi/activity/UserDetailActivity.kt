/*
 * Shows a user's profile page. On create it takes the user id from a link's query parameter or an
 * intent extra, builds a three-column grid adapter, and then starts separate requests for the
 * profile, voice, activity list, relationship, evaluations, follower count and date info. The
 * adapter shares the activity and evaluation lists and the voice player with this activity, so
 * each callback fills a shared list or calls an adapter setter and then refreshes views.
 * Pull-to-refresh resets paging and repeats the profile, relationship and activity requests;
 * load-more asks only for the next activity page. The relationship status picks which follow
 * controls are visible and is handed back to the caller through setResult.
 */
package com.fendetra.corgi.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.EvaluatorBean
import com.fendetra.commonmodule.bean.SoundBean
import com.fendetra.commonmodule.bean.response.AccountBeanResponse
import com.fendetra.commonmodule.bean.response.ActivityListResponse
import com.fendetra.commonmodule.bean.response.DateSbResponse
import com.fendetra.commonmodule.event.DragToBlackEvent
import com.fendetra.commonmodule.event.HeLikeFinishEvent
import com.fendetra.commonmodule.event.QuestTipEvent
import com.fendetra.commonmodule.event.RelationShipUpdateEvent
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.LiaoHelper
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.util.VoicePlayer
import com.fendetra.commonmodule.widget.specialHead.StatusBarUtil
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.corgi.adapter.RvUserDetailAdapter
import com.fendetra.corgi.bean.response.EvaluationResponse
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.bean.response.SoundResponse
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.corgi.util.DemoHelper
import com.fendetra.library_widget.pop.PopWindowHelper
import com.fendetra.library_widget.pop.SimpleQuesCenterPopup
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.hyphenate.chat.EMClient
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import com.umeng.analytics.MobclickAgent

import java.util.ArrayList
import java.util.UUID

import kotlin.math.min

import kotlinx.android.synthetic.main.activity_user_detail_impression.*

import org.jetbrains.anko.intentFor
import org.jetbrains.anko.onClick

/**
 * Profile state is filled in by network callbacks. mUserBean stays null until the profile request
 * succeeds, so the chat button and adapter calls that dereference it depend on that response
 * arriving first.
 */
class UserDetailActivity : BaseActivity() {
    /**
     * Set in onCreate before any request runs, since every request is keyed on it.
     */
    lateinit var mUserId: String
    var mUserBean : AccountBean? = null
    /**
     * Taken from the "type" extra; 0 keeps normal back behaviour, and any other value makes back
     * open MainActivity.
     */
    var type : Int=0
    //用户印象内容
    lateinit var mDataList : ArrayList<String>
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place rather
     * than replaced.
     */
    lateinit var mEvaluationList :   ArrayList<EvaluatorBean>
    var mAdapter : RvUserDetailAdapter? =null
    var manager : GridLayoutManager?=null
    /**
     * Last header offset reported by onHeaderMoving while the refresh header is dragged.
     */
    private var mOffset = 0
    var mYPosition = 0
    var changeY = 0f
    var mVoice : SoundBean? = null
    lateinit var voicePlayer: VoicePlayer
    /**
     * Read from the "isFromDate" extra; when true, the chat button closes this screen instead of
     * starting a chat.
     */
    var isDateHim = false
    var avatar: Bitmap?=null
    internal var toolBarPositionY = 0

    /**
     * Also held by the adapter; page 1 replaces its contents and later pages append to it.
     */
    lateinit var mActivityList : ArrayList<ActivityBean>
    /**
     * One-based page index; load-more increments it and a failed request steps it back.
     */
    var page = 1
    /**
     * Also the end-of-data threshold: any page returning fewer than 30 items stops further
     * loading.
     */
    var pageSize = 30

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_detail_impression)
        // Only the header moves on pull-down; the content stays put, which lets onHeaderMoving
        // fade the toolbar over still content.
        refreshLayout.setEnableHeaderTranslationContent(false)
        Glide.with(mApplication.application).load(R.mipmap.img_big_loading).into(bg_loading)
        type = intent.getIntExtra("type",0)
        val uri = intent.data
        if (uri != null) {
            // Example: a link carrying userId=42 yields "42"; a missing or empty parameter falls
            // back to the "userId" extra, which must then be present for the !! to hold.
            mUserId = if (uri.getQueryParameter("userId")!=null && uri.getQueryParameter("userId")!!.isNotEmpty()) {
                uri.getQueryParameter("userId")!!
            } else {
                intent.getStringExtra("userId")!!
            }
        } else {
                mUserId = intent.getStringExtra("userId")!!
        }

        manager = GridLayoutManager(mContext!!, 3)
        rv_user_detail.layoutManager = manager
        mActivityList = ArrayList<ActivityBean>()
        mEvaluationList = ArrayList()
        voicePlayer = VoicePlayer.getInstance(MyApp.instance().context)
        // The adapter gets the same list objects that the request callbacks later mutate, so
        // notify calls are enough to show new data.
        mAdapter = RvUserDetailAdapter(this,mActivityList,mEvaluationList,voicePlayer)
        rv_user_detail.adapter = mAdapter
        // Scroll and header listeners are installed before the requests start, so their views are
        // ready for the first response.
        initView()
        requestData()
        requestActivityData()
        getRelationship()
        fetchHisCommits()
        // Saves the peer under "corgi" plus the user id for chat display, then starts the chat
        // flow; mUserBean must be loaded by then.
        btn_be_chat_switch.onClick {
            if (isDateHim) {
                finish()
            } else {
                MobclickAgent.onEvent(mContext,"LIAO_usage_detail")
                DemoHelper.getInstance().saveUser("corgi"+mUserBean?.userId,mUserBean?.nickname, AppUtils.fetchUserAvatar(mContext!!,mUserBean))
                LiaoHelper.getInstance().liaoSbEvent(mUserBean!!,UserDetailActivityOnCreateCallback(this))
            }
        }
        setVisitTag()

        // Each QuestTipEvent opens a draggable centered question popup that is destroyed when
        // dismissed.
        Bus.observe<QuestTipEvent>().subscribe{
            showMock("USER_what_ques")
            var popup = SimpleQuesCenterPopup(this)
            XPopup.Builder(mContext)
                .moveUpToKeyboard(false)
                .enableDrag(true)
                .isDestroyOnDismiss(true)
                .asCustom(popup)
                .show()
        }.registerInBus(this)

        // Stops both the refresh and the load-more indicators when the like flow reports
        // completion.
        Bus.observe<HeLikeFinishEvent>().subscribe {
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
        }.registerInBus(this)
        //如果有更多数据
        refreshLayout.setEnableAutoLoadMore(true)
        // Refresh reloads the profile, relationship and first activity page, but not the
        // evaluations or follower count; load-more is re-enabled before page 1 is fetched again.
        refreshLayout.setOnRefreshLoadMoreListener(object: OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                refreshLayout.setEnableLoadMore(true)
                requestData()
                getRelationship()
                requestActivityData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request; requestActivityData's failure handler undoes
                // this so a retry asks for the same page.
                page ++
                requestActivityData()
            }
        })
        // Read after the click handler is attached, which is fine because the flag is only checked
        // when the button is tapped.
        isDateHim = intent.getBooleanExtra("isFromDate",false)
        getBeLoveNum()
        requestActivity()

    }

    /**
     * A non-zero type replaces this screen with MainActivity instead of returning to the previous
     * one.
     */
    override fun onBackPressed() {
        if (type == 0){
            super.onBackPressed()
        } else {
            startActivity(intentFor<MainActivity>())
            finish()
        }
    }

    /**
     * Records a visit to this profile through visitSb, keyed on mUserId.
     */
    fun setVisitTag(){
        HttpHelper.getInstance().visitSb(mUserId,UserDetailActivitySetVisitTagCallback())
    }
    /**
     * Loads the evaluation tags, total score and user count into the adapter; the destroy check
     * keeps a closed screen's adapter from being touched.
     */
    private fun fetchHisCommits() {
        HttpHelper.getInstance().getSbsCommits(mUserId,30, object: MyBaseHttpRequestCallback<EvaluationResponse>(){
            override fun onLogicSuccess(t: EvaluationResponse?) {
                super.onLogicSuccess(t)
                if (!ActUtils.isDestroy(this@UserDetailActivity)) {
                    mEvaluationList.clear()
                    // The tags replace the list; a null tags list leaves it empty. Only row 0 is refreshed,
                    // since the score and count live there.
                    t?.data?.tags?.let { mEvaluationList.addAll(it) }
                    mAdapter?.setScore(t?.data?.totalScore)
                    // A missing count is passed as 0.
                    mAdapter?.setUserCount(t?.data?.userCount?:0)
                    mAdapter?.notifyItemChanged(0)
                }
            }
        })
    }

    /**
     * The relationship is never queried for one's own profile, so no follow controls change and no
     * result is set. Otherwise the string form of data selects one of four layouts, each with its
     * own click handler.
     */
    private fun getRelationship(){
        if (mUserId == mApplication.userInfo.userId) return
        com.fendetra.commonmodule.http.HttpHelper.getInstance().isFollowed(mUserId,object : MyBaseHttpRequestCallback<SimpleResponse>() {
            override fun onLogicSuccess(t: SimpleResponse?) {
                super.onLogicSuccess(t)
                // Example: data 3 shows only the mutual block with its two icons; null data
                // becomes "null", matches no branch and leaves views unchanged.
                when (t?.data.toString()){
                    "0" -> {
                        ll_not_each_other.visibility = View.VISIBLE
                        btn_like.visibility = View.VISIBLE
                        btn_status.visibility = View.GONE

                        ll_like_each_other.visibility = View.GONE
                        btn_be_loved.visibility = View.GONE
                        btn_like.onClick(UserDetailFollowClickListener(this@UserDetailActivity))
                    }
                    "1" -> {
                        ll_not_each_other.visibility = View.VISIBLE
                        btn_like.visibility = View.GONE
                        ll_like_each_other.visibility = View.GONE
                        btn_be_loved.visibility = View.GONE
                        btn_status.visibility = View.VISIBLE
                        btn_status.onClick(UserDetailFollowingClickListener(this@UserDetailActivity))

                    }
                    "2" -> {
                        ll_not_each_other.visibility = View.VISIBLE
                        btn_like.visibility = View.GONE

                        ll_like_each_other.visibility = View.GONE
                        btn_status.visibility = View.GONE
                        btn_be_loved.visibility = View.VISIBLE
                        btn_be_loved.onClick(UserDetailFollowBackClickListener(this@UserDetailActivity))
                    }
                    "3" -> {
                        ll_not_each_other.visibility = View.GONE
                        btn_like.visibility = View.GONE
                        btn_status.visibility = View.GONE
                        btn_be_loved.visibility = View.GONE

                        ll_like_each_other.visibility = View.VISIBLE
                        iv_each_other.onClick(UserDetailMutualFollowClickListener(this@UserDetailActivity))
                        iv_chat_to.onClick(UserDetailChatClickListener(this@UserDetailActivity))
                        iv_each_other.onClick(UserDetailMutualFollowAgainClickListener(this@UserDetailActivity))
                    }
                    else -> {}
                }

                // The caller receives the status string and uId; uId is null if the profile has
                // not loaded yet. Each call overwrites the previous result, so the latest status
                // wins.
                val intent = Intent()
                UUID.randomUUID()
                intent.putExtra("status",t?.data.toString())
                intent.putExtra("uId", mUserBean?.userId)
                setResult(Activity.RESULT_OK,intent)
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
            }
        })
    }

    /**
     * Opens the unfollow popup: fl_five goes to the unfollow listener and fl_ten to the cancel
     * listener, both given the same popup helper.
     */
    fun showRangePop(){
        val popHelper = PopWindowHelper()
        popHelper.setActionListener(object: PopWindowHelper.ActionListener{
            override fun confirm(view: View) {
            }

            override fun cancel() {
            }

            override fun initView(view: View) {
                view.findViewById<FrameLayout>(R.id.fl_five).onClick(UserDetailUnfollowClickListener(this@UserDetailActivity,ref(popHelper)))
                view.findViewById<FrameLayout>(R.id.fl_ten).onClick(UserDetailUnfollowCancelClickListener(ref(popHelper)))

            }

        })
        popHelper.createPop(this, R.layout.pop_unfollow_user)

    }

    /**
     * After a follow change succeeds, the relationship is queried again to redraw the buttons, and
     * RelationShipUpdateEvent tells other subscribers about the change.
     */
    internal fun followOrNot(isFollow:Boolean){
        com.fendetra.commonmodule.http.HttpHelper.getInstance().updateFollow(isFollow,mUserId,object: MyBaseHttpRequestCallback<SimpleResponse>() {
            override fun onLogicSuccess(t: SimpleResponse?) {
                super.onLogicSuccess(t)
                getRelationship()
                Bus.send(RelationShipUpdateEvent(isFollow,mUserId))
            }

        })
    }
    /**
     * Stops the player obtained from getInstance so that playback started from this page does not
     * continue after it closes.
     */
    override fun onDestroy() {
        super.onDestroy()
        voicePlayer = VoicePlayer.getInstance(MyApp.instance().context)
        voicePlayer.stop()
    }
    /**
     * Starts two independent requests, profile and voice, that can finish in either order.
     */
    private fun requestData(){
        com.fendetra.commonmodule.http.HttpHelper.getInstance().postGetUserInfo(mUserId,mApplication.userInfo.userId,object : MyBaseHttpRequestCallback<AccountBeanResponse>(){
            override fun onLogicSuccess(t: AccountBeanResponse?) {
                super.onLogicSuccess(t)
                // Returns before touching any view if the activity was destroyed while the request
                // was in flight.
                if (ActUtils.isDestroy(mActivity)){
                    return
                }
                hideLoading()
                refreshLayout?.finishRefresh()
                mUserBean = t?.data
                // Viewing one's own profile also saves the fresh data as the app's user info; the
                // !! requires the response to carry data.
                if (mUserId == mApplication.userInfo.userId ){
                    mApplication.saveUserInfo(mUserBean!!)
                }
                val avatarThum = AppUtils.fetchUserAvatarThum(mContext,mUserBean)
                // Loads the thumbnail as a bitmap with no disk caching, shows the default icon
                // while loading, and hands the result to the avatar target.
                Glide.with(mContext!!)
                    .asBitmap()
                    .load(avatarThum)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.mipmap.icon_default)
                    .into(UserDetailAvatarTarget(this@UserDetailActivity))
                mAdapter?.setUser(mUserBean!!)
                toolbar_username.text = mUserBean?.nickname

            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                // Only error code 300 shows the retry toast and closes the screen; any other code
                // just stops the loading indicators.
                if (errorCode == 300){
                    ToastUtil.showToast(mActivity,"很抱歉，请重试")
                    finish()
                }
                hideLoading()
                refreshLayout?.finishRefresh()
            }

            // Runs after both success and failure, so the bg overlay is always removed.
            override fun onFinish() {
                super.onFinish()
                refreshLayout?.finishRefresh()
                bg?.visibility = View.GONE
            }

        })

        HttpHelper.getInstance().getUserSound(mUserId,object : MyBaseHttpRequestCallback<SoundResponse>(){
            override fun onLogicSuccess(t: SoundResponse?) {
                super.onLogicSuccess(t)
                // A null body passes null to the adapter, which clears any earlier voice.
                mVoice = t?.data
                mAdapter?.setVoice(mVoice)

            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
            }

        })
    }

    /**
     * Date info reaches the adapter only when its status is "open"; a closed or missing entry
     * leaves the adapter unchanged.
     */
    private fun requestActivity() {
        com.fendetra.commonmodule.http.HttpHelper.getInstance().getUserDate(mUserId,object : MyBaseHttpRequestCallback<DateSbResponse>(){
            override fun onLogicSuccess(t: DateSbResponse?) {
                super.onLogicSuccess(t)
                if (!isFinishing){
                    val bean = t?.data
                    if (bean != null && bean.status == "open") {
                        mAdapter?.setDateSbBean(bean)
                    }
                }
            }
        })
    }
    /**
     * Scroll distance clamped to the fade range, used as the numerator for toolbar alpha.
     */
    private var mScrollY=0
    private fun initView() {
        StatusBarUtil.immersive(this)
        // Makes the status bar immersive and pads the toolbar so it sits below the status bar.
        StatusBarUtil.setPaddingSmart(this, toolbar)
        refreshLayout.setOnMultiPurposeListener(object: SimpleMultiPurposeListener(){
            override fun onHeaderMoving(header: RefreshHeader?, isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, maxDragHeight: Int) {
                super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, maxDragHeight)
                mOffset = offset
                if (offset >= 0) {
                    // This runs while the header is pulled down and when it returns to rest.
                    // percent is capped at 1 so the alpha never drops below 0.
                    toolbar.alpha = 1 - Math.min(percent, 1.0f)
                }

            }
        })
        iv_back.setOnClickListener { finish() }
        rv_user_detail.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            var lastScrollY=0
            // Fade range in pixels: screen width minus status bar height minus action bar height.
            // Example: 1080 - 72 - 168 gives 840.
            var h= DensityUtil.getScreenWidth(mContext)- DensityUtil.getStatusBarHeight(mContext)-resources.getDimension(R.dimen.abc_action_bar_default_height_material).toInt()
            // Keeps white's RGB with the alpha byte cleared, so an alpha can be ORed into the top
            // byte.
            var color = ContextCompat.getColor(applicationContext, R.color.white) and 0x00ffffff
            var scrollY = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Accumulates dy, so scrolling up lowers the value and it can drop below 0.
                scrollY += dy
                // Fading runs only while the previous value was under h. Example: with h 840 and
                // scrollY 420, the bar alpha is 0.5 and the background alpha byte is 255*420/840 =
                // 127, shifted left 24 bits and ORed with the color. Once scrollY reaches h it is
                // no longer clamped, so fading resumes only after scrolling back below h.
                if (lastScrollY < h) {
                    scrollY = min(h, scrollY)
                    mScrollY = if (scrollY > h) h else scrollY
                    if (scrollY >= 0) {
                        buttonBarLayout.alpha = 1f * mScrollY / h
                        toolbar.setBackgroundColor(255 * mScrollY / h shl 24 or color)
                    } else {
                        buttonBarLayout.alpha = 0f
                        toolbar.setBackgroundColor(color)
                    }
                }

                // At or above the top, this overrides the background set just above and switches
                // to the white icons.
                if (scrollY <= 0) {
                    //回到顶部，清除entry且置为初始有滑动时的样式
                    toolbar.setBackgroundColor(Color.TRANSPARENT)
                    iv_back.setImageResource(R.mipmap.icon_back_white)
                    iv_menu.setImageResource(R.mipmap.icon_share_white)
                } else {
                    //开始滑动，改变对应的样式
                    iv_back.setImageResource(R.mipmap.icon_back)
                    iv_menu.setImageResource(R.mipmap.icon_share_grey)
                }
                lastScrollY = scrollY
            }
        })
        // Starts fully transparent because no scroll has happened yet.
        buttonBarLayout.alpha = 0f
        toolbar.setBackgroundColor(Color.TRANSPARENT)
        iv_menu.onClick { showSharePop() }

    }

    /**
     * Builds the share popup. The share row is hidden, and the share parameters (title,
     * description, and a link carrying mUserId) go to the Weibo, WeChat and Moments listeners. On
     * one's own profile the report slot becomes a poster action and blacklisting is hidden; for
     * other users it offers report and blacklist.
     */
    private fun showSharePop() {
        val popHelper = PopWindowHelper()
        popHelper.setActionListener(object: PopWindowHelper.ActionListener{
            override fun confirm(view: View) {
            }

            override fun cancel() {
            }

            override fun initView(view: View) {
                val cancel = view.findViewById<ImageView>(R.id.iv_cancel)
                cancel.onClick(UserDetailSharePopCancelClickListener(ref(popHelper)))
                view.findViewById<LinearLayout>(R.id.ll_share).visibility = View.GONE
                val parameter = Bundle()
                // A null nickname falls back to a fixed placeholder so the title is never empty.
                val title = "${mUserBean?.nickname?:"你猜猜谁"}正在Corgi等你来撩"

                parameter.putString("title",title)
                // Each of height, group and role falls back to its own fixed text when null, and
                // the description joins the three in that order.
                val height = mUserBean?.height?:"蜜汁高度的"
                val tag1 = mUserBean?.group?:"神奇类型"
                val tag2 = mUserBean?.role?:"0,1你猜"
                val text = "${height}的${tag1}${tag2}已上线"
                parameter.putString("description",text)
                val shareUrl = "https://app.example/share?type=user&userId=$mUserId"
                parameter.putString("shareUrl",shareUrl)
                view.findViewById<LinearLayout>(R.id.ll_weibo).onClick(UserDetailShareWeiboClickListener(this@UserDetailActivity,ref(parameter)))
                view.findViewById<LinearLayout>(R.id.ll_wechat).onClick(UserDetailShareWechatClickListener(this@UserDetailActivity,ref(parameter)))
                view.findViewById<LinearLayout>(R.id.ll_circle).onClick(UserDetailShareWechatMomentsClickListener(this@UserDetailActivity,ref(parameter)))

                // Hiding the blacklist entry with INVISIBLE keeps its space, so the row layout
                // does not shift.
                if (mUserId == mApplication.userInfo.userId) {
                    view.findViewById<LinearLayout>(R.id.ll_report).visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.iv_report).setImageResource(R.mipmap.icon_make_bill)
                    view.findViewById<TextView>(R.id.tv_report).text = "生成海报"
                    view.findViewById<LinearLayout>(R.id.ll_report).onClick(UserDetailMakePosterClickListener(this@UserDetailActivity))
                    view.findViewById<LinearLayout>(R.id.ll_drag_black).visibility = View.INVISIBLE

                } else {
                    view.findViewById<LinearLayout>(R.id.ll_report).visibility = View.VISIBLE
                    view.findViewById<LinearLayout>(R.id.ll_drag_black).visibility = View.VISIBLE
                    view.findViewById<LinearLayout>(R.id.ll_report).onClick(UserDetailReportClickListener(this@UserDetailActivity))
                    view.findViewById<LinearLayout>(R.id.ll_drag_black).onClick(BlacklistConfirmClick(this@UserDetailActivity))
                }


            }

        })
        popHelper.createPop(this, R.layout.pop_activity_share_action)
    }

    /**
     * The request uses mUserBean's id, so it needs the profile to be loaded. On success it
     * blacklists the "corgi"-prefixed chat user, deletes that conversation along with its
     * messages, broadcasts DragToBlackEvent and closes the screen.
     */
    fun dragToBlack() {
        com.fendetra.commonmodule.http.HttpHelper.getInstance().dragToBlack(mUserBean?.userId,object: MyBaseHttpRequestCallback<SimpleResponse>(){
            override fun onLogicSuccess(t: SimpleResponse?) {
                super.onLogicSuccess(t)
                ToastUtil.showToast(mContext,"已拉黑")
                EMClient.getInstance().contactManager().addUserToBlackList("corgi"+mUserBean?.userId,true)
                EMClient.getInstance().chatManager().deleteConversation("corgi"+mUserBean?.userId,true)
                Bus.send(DragToBlackEvent())
                finish()
            }

            override fun onFinish() {
                super.onFinish()
            }
        })
    }

    //获取关于他的 被关注数
    private fun getBeLoveNum() {
        // The data is passed on in its string form, so a null body reaches the adapter as "null".
        HttpHelper.getInstance().getOthertBeFocusNum(mUserId,object: MyBaseHttpRequestCallback<SimpleResponse>() {
            override fun onLogicSuccess(t: SimpleResponse?) {
                super.onLogicSuccess(t)
                mAdapter?.setBeLove(t?.data.toString())
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
            }
        })
    }
    /**
     * Short toast with this activity as context.
     */
    private fun toast(msg: String){
        Toast.makeText(this,msg, Toast.LENGTH_SHORT).show()
    }


    /**
     * Fetches one page of the user's "created" activities. Page 1 replaces the list and later
     * pages append; the list's emptiness switches between the empty view and the list view. The
     * response must carry data for the !! to hold.
     */
    private fun requestActivityData() {
        HttpHelper.getInstance().getUserActivity(mUserId,"created",page,pageSize,object : MyBaseHttpRequestCallback<ActivityListResponse>(){
            override fun onLogicSuccess(t: ActivityListResponse?) {
                super.onLogicSuccess(t)
                if (page == 1) {
                    mActivityList.clear()
                }
                mActivityList.addAll(t?.data!!)
                if (mActivityList.size !=0) {
                    empty?.visibility = View.GONE
                    rv?.visibility = View.VISIBLE
                } else {
                    empty?.visibility = View.VISIBLE
                    rv?.visibility = View.GONE
                }

                val data = t?.data!!
                // Example: 12 items on page 2 ends paging. Exactly 30 keeps load-more open, and
                // the next page, if empty, then ends it.
                if (data.size < pageSize) {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    refreshLayout.finishLoadMore()
                }
                mAdapter?.notifyDataSetChanged()
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                // Steps page back after a failed load-more so a retry requests the same page; page
                // 1 is never lowered below 1.
                if (page > 1) {
                    page--
                }
                refreshLayout.finishLoadMore(false)
            }

            override fun onFinish() {
                super.onFinish()
                // The loading view is hidden in every case, but only while the activity is still
                // alive.
                if (!ActUtils.isDestroy(mActivity)) {
                    loading?.visibility = View.GONE
                }

            }
        })

    }
}
