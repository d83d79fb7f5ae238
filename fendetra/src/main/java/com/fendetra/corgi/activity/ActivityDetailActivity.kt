/*
 * Shows one activity record: a square picture pager at the top, sign-up, favourite and owner-edit
 * controls, and a two-column grid of similar activities that the user drags up over the pictures.
 * onCreate finds the activity id in a deep link, a serialized bean or a plain id extra, and builds
 * the views from that bean. getActivityDetail then replaces mDetail with the server copy and
 * re-runs the UI refresh, the similar-list fill, the favourite check and the sign-up count.
 * Sign-up and cancel calls change mDetail.signUpStatus locally, redraw the bottom button, rewrite
 * per-activity message flags in preferences and refetch the sign-up count. dispatchTouchEvent
 * moves the list by changing its top margin and fades the title bar, and it turns list scrolling
 * on only once that margin reaches its minimum.
 */
package com.fendetra.corgi.activity

import android.animation.ArgbEvaluator
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.ShareWeiBoHelper
import com.fendetra.corgi.R
import com.fendetra.corgi.adapter.ActivityDetailAdapter
import com.fendetra.corgi.bean.AccountBean
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.PicBean
import com.fendetra.corgi.bean.response.DetailedActivityResponse
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.bean.response.UserListResponse
import com.fendetra.corgi.dialog.CustomDialog
import com.fendetra.corgi.event.DragToBlackEvent
import com.fendetra.corgi.event.GuideEvent
import com.fendetra.corgi.event.MineIsMineRequestEvent
import com.fendetra.corgi.http.EncryptHttpRequestCallback
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.PackageUtil
import com.fendetra.corgi.util.PopHelperActionListener
import com.fendetra.corgi.util.PopWindowHelper
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.corgi.util.ShareHelper
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.library_widget.layout.TitleBar
import com.fendetra.corgi.widget.TouchStaggeredGridLayoutManager
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.hyphenate.chat.EMClient
import com.sina.weibo.sdk.share.WbShareCallback

import java.util.ArrayList
import java.util.HashSet

import kotlinx.android.synthetic.main.activity_detail_activity.*

import org.jetbrains.anko.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

import rx.functions.Action1

/**
 * mDetail starts as the bean resolved in onCreate and is later swapped for the server response.
 * Every refresh method reads it, so it must be assigned before initRecyclerView, which hands it to
 * the adapter.
 */
class ActivityDetailActivity : BaseActivity() {

    lateinit var mAdapter: ActivityDetailAdapter
    lateinit var mDetail: ActivityBean
    lateinit var manager: TouchStaggeredGridLayoutManager
    /**
     * Backing list for BannerAdapter; refreshMainUI clears and refills it in place before building
     * a new adapter over it.
     */
    private var mBannerData: ArrayList<PicBean> = ArrayList()
    lateinit var mBannerAdapter: BannerAdapter
    /**
     * Id sent by requestSignUpPeople. It is set once in onCreate from the same source as
     * mDetail.id and is not updated when the detail loads.
     */
    var mDetailId: String = ""
    lateinit var mActivityData: ArrayList<ActivityBean>
    var mPerson = ArrayList<AccountBean>()
    var firstPic: Bitmap? = null
    /**
     * Running sum of the list's vertical scroll deltas from onScrolled; nothing here resets it.
     */
    var scroollTop: Int = 0
    /**
     * Launch mode from the "type" extra, default 0. Any other value makes back navigation open
     * MainActivity instead of returning to the previous screen.
     */
    var type: Int = 0
    /**
     * Screen width in pixels, used as the base of the title-bar fade ratio in dispatchTouchEvent.
     */
    var mScreenWidth: Int = 0

    /**
     * With type 0 the normal back stack is used. Otherwise MainActivity is started first and this
     * screen then finishes, so the user lands on the main screen.
     */
    override fun onBackPressed() {

        if (type == 0) {
            super.onBackPressed()
        } else {
            startActivity<MainActivity>()
            finish()
        }
    }


    /**
     * Touch position and list top margin captured on ACTION_DOWN. Each ACTION_MOVE computes the
     * new margin from these values, so a drag is measured from the press point, not from the
     * previous move.
     */
    var nowx = 0f
    var nowy = 0f
    var margin = 0
    var shareWeiBoHelper: ShareWeiBoHelper? = null
    /**
     * The share SDK reports a share result by delivering a new intent to this activity. While
     * shareWeiBoHelper is null, the ?. call skips handling and no toast appears.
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //ARouter注入
        ARouter.getInstance().inject(this)
        setContentView(R.layout.activity_detail_activity)
        mActivity = this
        // Read before any listener is set, because both the title-bar back action and
        // onBackPressed branch on it.
        type = intent.getIntExtra("type", 0)
        //标题栏设置
        findViewById<TitleBar>(R.id.title_bar).setLeftClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (type == 0) finish() else startActivity<MainActivity>()
            }
        })

        mScreenWidth = DensityUtil.getScreenWidth(mContext)

        //判断是否从整体页面接受过来的 还是从外部浏览器
        val data: Uri? = intent.data
        // A deep link with a non-empty activityId query parameter takes priority. It yields a bean
        // carrying only the id; the fuller fields arrive with getActivityDetail.
        if (data != null && data.getQueryParameter("activityId") != null && data.getQueryParameter("activityId").length != 0) {
            mDetailId = data.getQueryParameter("activityId")
            mDetail = ActivityBean()
            mDetail.id = data.getQueryParameter("activityId")
        } else {
            // Next comes a serialized ActivityBean under "item", which the similar-items grid in
            // this class also sends; its id is asserted non-null. Last comes a plain "id" string
            // extra.
            if (intent.getSerializableExtra("item") != null) {
                mDetail = intent.getSerializableExtra("item") as ActivityBean
                mDetailId = mDetail.id!!
            } else {
                mDetail = ActivityBean()
                mDetailId = intent.getStringExtra("id")
                mDetail.id = intent.getStringExtra("id")
            }
        }

        //自己是否拥有此活动 判定
        if (mDetail.userId == mApplication.userInfo.userId) {
            ll_mine.visibility = View.VISIBLE
            ll_other.visibility = View.GONE
            checkCollectStatus()
        } else {
            ll_mine.visibility = View.GONE
            ll_other.visibility = View.VISIBLE
        }

        mBannerData = ArrayList()

        //标题栏 immerse设置
        findViewById<TitleBar>(R.id.title_bar).setImmersive(true)
        // The title bar starts transparent over the pictures, and dispatchTouchEvent later fades
        // it to white. initRecyclerView, called next, depends on mDetail already being set.
        changeBackgroundColor()


        //画廊加载器
        initRecyclerView()

        //设置Banner整个大小 是一个屏幕
        val config: ViewGroup.LayoutParams = fl_banner.layoutParams
        // The banner frame is a square one screen width on each side. The list's starting top
        // margin (screen width minus 11dp) is set against this height, so the grid overlaps the
        // picture's bottom edge by 11dp.
        config.width = DensityUtil.getScreenWidth(mContext)
        config.height = DensityUtil.getScreenWidth(mContext)
        fl_banner.layoutParams = config


        // Draws from the bean as received. For a deep link or a bare id most fields are empty
        // until getActivityDetail redraws.
        refreshMainUI()

        initImmerse(true)



        //title 回退按钮 监听
        findViewById<TitleBar>(R.id.title_bar).setLeftClickListener(object : View.OnClickListener {
            // Replaces the earlier left-click listener, so both the back arrow and the system back
            // key follow the type rule in onBackPressed.
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })



        // The collect bar toggles the favourite through the server, and the manage bar opens the
        // edit/delete pop; both belong to ll_mine, the owner layout.
        ll_collect.onClick { changeCollectStatus() }
        ll_manager.onClick { showEditPop() }

        // Opens the list of signed-up users for this activity; nothing happens while the id is
        // null.
        btn_have_sign_up.onClick {
            if (mDetail != null && mDetail.id != null) {
                startActivity<FocusedActivity>(kotlin.Pair("activityId", mDetail.id!!))
            }
        }

        //标题栏的分享按钮
        action = object : TitleBar.Action {
            override fun getText(): String {
                return ""
            }

            override fun performAction(view: View?) {

                showShareSimpPop()
            }

            override fun getDrawable(): Int {

                return R.mipmap.icon_share_white_new
            }
        }

        findViewById<TitleBar>(R.id.title_bar).addAction(action)


        //一键引导跳转地图监听
        Bus.observe<GuideEvent>().subscribe(object : Action1<GuideEvent> {
            override fun call(t: GuideEvent?) {
                showGuidePop()
            }
        }).registerInBus(this)

        //活动详情加载
        getActivityDetail()
    }

    lateinit var action: TitleBar.Action

    override fun onDestroy() {
        super.onDestroy()
        // Drops every bus subscription registered with this activity, including the GuideEvent one
        // from onCreate.
        Bus.unregister(this)
    }

    //选择已安装的地图应用进行导航
    private fun showGuidePop() {
        // Package names of three map apps, checked in a fixed order. Only the installed ones are
        // collected and later shown as rows in the pop.
        var baiduPackage = "com.baidu.BaiduMap"
        var amapPackage = "com.autonavi.minimap"
        var tencentPackage = "com.tencent.map"
        var installed = ArrayList<String>()

        if (PackageUtil.isPackageInstalled(mContext, baiduPackage)) {
            installed.add(baiduPackage)
        }
        if (PackageUtil.isPackageInstalled(mContext, amapPackage)) {
            installed.add(amapPackage)
        }
        if (PackageUtil.isPackageInstalled(mContext, tencentPackage)) {
            installed.add(tencentPackage)
        }

        // With no listed map app installed, a toast is shown and no pop opens.
        if (installed.size == 0) {
            ToastUtil.showToast(mContext, "未找到可用地图应用(高德、腾讯、百度)")
            return
        }

        //经度不在有效范围内时提示数据错误
        if (mDetail != null && !(mDetail.lng > 150) && !(mDetail.lng < 70)) {
            var helper = PopWindowHelper()
            helper.setActionListener(object : PopHelperActionListener(this@ActivityDetailActivity) {
                override fun initView(view: View) {
                    var mLlBaidu = view?.findViewById<LinearLayout>(R.id.ll_baidu)
                    var mLlAmap = view?.findViewById<LinearLayout>(R.id.ll_amap)
                    var mLlTencent = view?.findViewById<LinearLayout>(R.id.ll_tencent)

                    // Each installed package makes its own row visible and binds a tap that
                    // launches that app's route URI built from mDetail's lat, lng and address.
                    // Rows for apps that are not installed keep the state the layout gives them.
                    for (a in installed) {
                        when (a) {

                            baiduPackage -> {
                                mLlBaidu?.visibility = View.VISIBLE
                                mLlBaidu?.onClick {
                                    // This app takes the destination as latitude,longitude in the
                                    // gcj02 system.
                                    var loadIntent = Intent("android.intent.action.VIEW", android.net.Uri.parse("baidumap://map/direction?origin=我的位置&destination=${mDetail.lat},${mDetail.lng}&coord_type=gcj02&mode=transit&src=openapitest#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end"))
                                    startActivity(loadIntent)
                                }
                            }
                            amapPackage -> {
                                mLlAmap?.visibility = View.VISIBLE
                                mLlAmap?.onClick {

                                    var intent = Intent("android.intent.action.VIEW", android.net.Uri.parse("androidamap://route?sourceApplication=softname&sname=我的位置&dlat=${mDetail.lat}&dlon=${mDetail.lng}&dname=${mDetail.address}&dev=0&m=0&t=1"))
                                    // Setting the package restricts the VIEW intent to that one
                                    // app instead of letting the system offer a chooser.
                                    intent.`package` = "com.autonavi.minimap"
                                    startActivity(intent)
                                }
                            }
                            tencentPackage -> {
                                mLlTencent?.visibility = View.VISIBLE
                                mLlTencent?.onClick {

                                    var intent = Intent("android.intent.action.VIEW", android.net.Uri.parse("qqmap://map/routeplan?type=drive&from=我的位置&fromcoord=CurrentLocation&to=${mDetail.address}&tocoord=${mDetail.lat},${mDetail.lng}&coord_type=2&policy=0&referer=appName"))
                                    intent.`package` = "com.tencent.map"
                                    startActivity(intent)
                                }
                            }
                        }
                    }

                    // A tap on the pop's root view closes the pop.
                    view?.onClick {
                        helper.getPopView().dismiss()
                    }
                }
            })
            helper.createPop(this, R.layout.pop_guide)
            // Returning here means the data-error toast below appears only for an out-of-range
            // longitude.
            return
        }

        ToastUtil.showToast(mContext, "数据有误")
    }

    /**
     * Sign-up happens only through this confirmation. The positive button calls signUpActivity and
     * then dismisses; the negative button only dismisses.
     */
    private fun showSignUpActivityDialog() {
        val builder = CustomDialog.Builder(mContext)
        builder.setMessage("为保证面基体验，请明确面基活动中的人数及费用等信息，且报名被同意后不可以取消咯，确定要继续报名吗？")
        builder.setPositiveButton("立即报名", DialogInterface.OnClickListener { dialog, which ->
            signUpActivity()
            dialog?.dismiss()

        })
        builder.setTitle("提醒")
        builder.setNegativeButton("我再想想", DialogInterface.OnClickListener { dialog, which ->
            dialog?.dismiss()
        })
        val dialog = builder.create()
        dialog.show()
    }


    /**
     * Cancels the current user's application through the common-module HttpHelper. On success it
     * reverts the local state, updates message flags and refreshes the sign-up count.
     */
    private fun signOutActivity() {

        com.fendetra.commonmodule.http.HttpHelper.getInstance().cancelApply(mApplication.userInfo.userId, mDetail.id, object : MyBaseHttpRequestCallback<SimpleResponse>(this@ActivityDetailActivity) {
            override fun onFinish() {
                super.onFinish()
            }

            override fun onLogicSuccess(t: SimpleResponse?) {
                super.onLogicSuccess(t)


                ToastUtil.showToast(mActivity, "已取消报名")

                // Only a pending sign-up (0) goes back to -1, which makes refreshGoMainUI show the
                // sign-up button again. Other states are left as they are.
                if (mDetail.signUpStatus == 0) {
                    mDetail.signUpStatus = -1
                }


                //底部按钮状态刷新
                refreshGoMainUI()


                var id = mDetail.id

                // Each notificationSet entry is one status digit followed by an activity id. For
                // example, "2abc" with id "abc" sets flag and saves status 1; any other entry or
                // an empty set saves 0.
                var stringSet = PreferencesUtils.getStringSet(mActivity, "notificationSet")

                if(stringSet!=null&&stringSet.size > 0 ){

                    var flag = false

                    stringSet?.forEach {
                        if(it.substring(1)==id){
                            if(it.substring(0,1)=="2"){
                                flag = true
                            }
                        }
                    }

                    if(flag){
                        saveMsgIdStatus(id,1)
                    }else{
                        saveMsgIdStatus(id,0)
                    }
                }else{
                    saveMsgIdStatus(id,0)
                }



                // Refetches the count so the button above the grid reflects the cancellation.
                requestSignUpPeople()
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
            }

            override fun onSuccessButLogicFailed(t: SimpleResponse?) {
                super.onSuccessButLogicFailed(t)

                ToastUtil.showToast(mContext, t?.msg)
            }
        })
    }

    /**
     * Rewrites the stored set under a key built from "corgi", the owner's userId and the activity
     * id. Every old entry keeps its id part but takes the new status digit, then status+msgId is
     * added. For example, old {"0x","1y"} with status 2 and msgId "x" gives {"2x","2y"}, with the
     * duplicate dropped by the HashSet.
     */
    fun saveMsgIdStatus(msgId: String?, status: Int) {
        var nameStr = "corgi" + mDetail.userDetail?.userId

        var oldSet = PreferencesUtils.getStringSet(mContext, "activityMessageStatus" + nameStr + "&" + mDetail.id)
        var newSet: HashSet<String>

        // A missing or empty old set just stores the single new entry.
        if (oldSet != null && oldSet.size > 0) {
            newSet = HashSet()
            oldSet.forEach {
                newSet.add(status.toString() + it.substring(1))
            }
            newSet.add(status.toString() + msgId)

        } else {
            newSet = HashSet<String>()
            newSet.add(status.toString() + msgId)
        }

        // A null userDetail or userId is written into the key as the text "null" through string
        // concatenation, so such reads and writes share that key.
        PreferencesUtils.putStringSet(mContext, "activityMessageStatus" + nameStr + "&" + mDetail.id, newSet)
    }


    /**
     * Maps mDetail.signUpStatus to the bottom button's label, background and click action. The
     * "ended" status is applied last and overrides every branch.
     */
    public fun refreshGoMainUI() {


        // Clickable is cleared first. States 0 and -1 (not full) turn it back on, because setting
        // a click listener makes an Android view clickable, while states 1 and 2 stay inert.
        btn_go.isClickable = false
        // From the labels: 0 pending, 1 accepted, 2 rejected, -1 not signed up. Any other value
        // leaves the label and background as they were.
        when (mDetail.signUpStatus) {
            0 -> {
                btn_go.text = "取消报名"
                btn_go.setBackgroundResource(R.drawable.btn_choose_grey)
                btn_go.onClick { signOutActivity() }
            }
            1 -> {
                btn_go.setBackgroundResource(R.drawable.btn_choose_light)
                btn_go.text = "报名已成功"
                btn_go.isClickable = false

            }
            2 -> {
                btn_go.setBackgroundResource(R.drawable.btn_choose_grey)
                btn_go.text = "对方已拒绝"
                btn_go.isClickable = false
            }
            -1 -> {

                if (mDetail.status == "full") {
                    btn_go.text = "已满员"
                    btn_go.setBackgroundResource(R.drawable.btn_choose_grey)
                    btn_go.isClickable = false

                } else {
                    btn_go.isEnabled = true
                    btn_go.text = "我要报名"
                    btn_go.setBackgroundResource(R.drawable.btn_choose)
                    btn_go.onClick { showSignUpActivityDialog() }
                }
            }
        }

        // Runs after the status switch, so an ended activity always shows a disabled grey button
        // whatever its sign-up state.
        if (mDetail.status == "ended") {
            btn_go.isEnabled = false
            btn_go.text = "活动已结束"
            btn_go.setBackgroundResource(R.drawable.btn_choose_grey)
            btn_go.isClickable = false
        }
    }

    /**
     * Redraws the bottom button and, when pics is present, rebuilds the banner pager and its
     * "/total" counter.
     */
    fun refreshMainUI() {

        //底部报名按钮UI 刷新
        refreshGoMainUI()

        //详情图片 赋值
        if (mDetail.pics != null) {

            mBannerData.clear()
            if (mDetail.pics != null && !mDetail.pics!!.isEmpty()) {
                mBannerData.addAll(mDetail.pics!!)
            } else {
                var bean = PicBean()
                bean.picUrl = ""
                mBannerData.add(bean)
            }
            findViewById<TextView>(R.id.tv_banner_all).text = "/" + mBannerData.size
            // A new adapter is built on each call, so the pager restarts from its first page after
            // the detail loads.
            mBannerAdapter = BannerAdapter(mBannerData)
            vp_banner.adapter = mBannerAdapter
            // Each call adds another page listener, and all of them write the same 1-based
            // current-page number.
            findViewById<ViewPager>(R.id.vp_banner).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    findViewById<TextView>(R.id.tv_banner_now).text = (position + 1).toString()

                }
            })
        }

    }

    /**
     * Applies to join the activity through the app's HttpHelper. This is reached only from the
     * confirmation dialog in showSignUpActivityDialog.
     */
    private fun signUpActivity() {
        HttpHelper.getInstance().getSignUp(mDetail?.id, object : MyBaseHttpRequestCallback<SimpleResponse>(this@ActivityDetailActivity) {

            override fun onLogicSuccess(t: SimpleResponse?) {
                super.onLogicSuccess(t)
                ToastUtil.showToast(mActivity, "报名成功")

                // Local state goes to pending (0) without re-reading the detail, so the button
                // switches to the cancel action at once.
                mDetail.signUpStatus = 0

                refreshGoMainUI()

                //订阅面基列表
                var id = mDetail.id

                // Mirror of signOutActivity: an entry of "1" followed by this id saves status 2,
                // any other case saves 0.
                var stringSet = PreferencesUtils.getStringSet(mActivity, "notificationSet")

                if(stringSet!=null&&stringSet.size > 0 ){

                    var flag = false


                    stringSet?.forEach {
                        if(it.substring(1)==id){
                            if(it.substring(0,1)=="1"){
                                flag = true
                            }
                        }
                    }

                    if(flag){
                        saveMsgIdStatus(id,2)
                    }else{
                        saveMsgIdStatus(id,0)
                    }
                }else{
                    saveMsgIdStatus(id,0)
                }



                requestSignUpPeople()
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
            }

            override fun onSuccessButLogicFailed(t: SimpleResponse?) {
                super.onSuccessButLogicFailed(t)
                ToastUtil.showToast(mContext, t?.msg)
            }

        })
    }

    /**
     * Sends the opposite of isCheck. The local flag flips only after the server reports success,
     * so a failed call leaves the icon unchanged. Each successful toggle posts
     * MineIsMineRequestEvent on the bus.
     */
    private fun changeCollectStatus() {

        HttpHelper.getInstance().getModifyFavorStatus(mDetail?.id, !isCheck, object : MyBaseHttpRequestCallback<SimpleResponse>() {
            override fun onLogicSuccess(t: SimpleResponse?) {
                super.onLogicSuccess(t)
                isCheck = !isCheck
                refreshUI()

                Bus.send(MineIsMineRequestEvent())
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
            }
        })
    }

    /**
     * Current favourite state as last confirmed by the server; refreshUI draws the collect icon
     * and text from it.
     */
    var isCheck = false

    fun checkCollectStatus() {

        HttpHelper.getInstance().getIsFavor(mDetail?.id, object : MyBaseHttpRequestCallback<SimpleResponse>() {
            override fun onLogicSuccess(t: SimpleResponse?) {
                super.onLogicSuccess(t)
                // Marked favoured only when the response data, turned into a string and trimmed,
                // is exactly "1". A null data becomes the text "null" and reads as not favoured.
                isCheck = t?.data.toString()?.trim().toString() == "1"
                if (!ActUtils.isDestroy(mActivity)) {
                    refreshUI()
                }

            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
            }
        })
    }


    /**
     * Fetches the signed-up users by mDetailId and writes a summary onto btn_have_sign_up.
     */
    public fun requestSignUpPeople() {
        HttpHelper.getInstance().getSignUpPeople(mDetailId, object : MyBaseHttpRequestCallback<UserListResponse>() {
            override fun onLogicSuccess(t: UserListResponse?) {
                super.onLogicSuccess(t)

                if (!ActUtils.isDestroy(mActivity)) {
                    val list = t?.data

                    if (list != null) {
                        // Label priority is the count (or the unknown text), then full, then
                        // ended. For example, three users with status "full" show the full label,
                        // and "ended" overrides both.
                        btn_have_sign_up.text = "已有${list?.size}人报名"
                    } else {
                        btn_have_sign_up.text = "未知状况"
                    }

                    if (mDetail.status == "full") {
                        btn_have_sign_up.text = "已满员"
                    }
                    if (mDetail.status == "ended") {
                        btn_have_sign_up.text = "活动已结束"
                    }
                }

            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                btn_have_sign_up.text = "有错误"

            }
        })
    }

    /**
     * Builds a share pop whose three text buttons each pass the whole mDetail to a different
     * ShareHelper target.
     */
    fun showShareSimpPop() {

        var pop = PopWindowHelper()

        pop.setActionListener(object : PopHelperActionListener(this@ActivityDetailActivity, pop) {
            override fun initView(view: View) {
                var tvWechat = view?.findViewById<TextView>(R.id.tv_wechat);
                var tvFriend = view?.findViewById<TextView>(R.id.tv_friend);
                var tvWeibo = view?.findViewById<TextView>(R.id.tv_weibo);

                tvFriend?.onClick {
                    ShareHelper.shareWeChatFriendsWith(mContext,mDetail)
                }

                tvWechat?.onClick {

                    ShareHelper.shareWeChatWith(mContext,mDetail)

                }

                tvWeibo?.onClick {

                    ShareHelper.shareWeiBoWith(mContext,mDetail)
                }
            }

        })

        pop.createPop(this@ActivityDetailActivity, R.layout.pop_activity_share_action)

    }

    /**
     * Blocks the activity owner on the server. On success the same user is also blocked in the
     * chat SDK, a DragToBlackEvent is posted on the bus, and this screen closes.
     */
    fun dragToBlack() {
        //拉黑功能
        com.fendetra.commonmodule.http.HttpHelper.getInstance().dragToBlack(mDetail?.userDetail?.userId, object : MyBaseHttpRequestCallback<SimpleResponse>() {
            override fun onFinish() {
                super.onFinish()


            }

            override fun onLogicSuccess(t: SimpleResponse?) {
                super.onLogicSuccess(t)
                ToastUtil.showToast(mContext, "已拉黑")

                // The chat SDK identifies users as "corgi" plus the userId, the same prefix
                // saveMsgIdStatus uses in its key. The user is blacklisted and the local
                // conversation with its messages is deleted.
                EMClient.getInstance().contactManager().addUserToBlackList("corgi" + mDetail?.userDetail?.userId, true)
                EMClient.getInstance().chatManager().deleteConversation("corgi" + mDetail.userDetail?.userId, true)

                Bus.send(DragToBlackEvent())

                finish()
            }
        })
    }


    fun showMorePersonPop() {
        var pop = PopWindowHelper()

        // Turns off the pop helper's background dimming for this pop, unlike the other pops here.
        pop.setHideBackGround(false)

        pop.setActionListener(object : PopHelperActionListener(this@ActivityDetailActivity, pop) {
            override fun initView(view: View) {

                var btn_all = view?.findViewById<Button>(R.id.btn_have_sign_up)
                var ll_information = view?.findViewById<LinearLayout>(R.id.ll_information)
                var ll_go_to_favor = view?.findViewById<LinearLayout>(R.id.ll_go_to_favor)

                btn_all?.onClick {
                    startActivity<FocusedActivity>(kotlin.Pair("activityId", mDetail.id))
                }

                //查看狗狗信息
                ll_information?.onClick {
                    startActivity<UserDetailActivtiyV2>(kotlin.Pair("userId", mDetail?.userDetail?.userId))
                }

                //收藏报团
                ll_go_to_favor?.onClick {
                    changeCollectStatus()
                }
            }

        })

        pop.createPop(this@ActivityDetailActivity, R.layout.pop_activity_share_more_action)
    }


    /**
     * Owner menu: delete calls deleteTheActivity, and modify opens PublishUpdateActivity with the
     * current bean.
     */
    fun showEditPop() {
        var pop = PopWindowHelper()


        pop.setActionListener(object : PopHelperActionListener(this@ActivityDetailActivity) {
            override fun initView(view: View) {

                var tvDel = view?.findViewById<TextView>(R.id.tv_delete)

                var tv_mody = view?.findViewById<TextView>(R.id.tv_modify)

                tvDel?.onClick {
                    deleteTheActivity()
                }

                tv_mody?.onClick {
                    // Request code 3; this class defines no onActivityResult, so the result is
                    // handled only by what BaseActivity provides.
                    startActivityForResult<PublishUpdateActivity>(3, kotlin.Pair("item", mDetail))
                }
            }
        })

        pop.createPop(this@ActivityDetailActivity, R.layout.pop_activity_edit_action)
    }

    fun deleteTheActivity() {

        HttpHelper.getInstance().getDelActivity(mDetail?.id, object : MyBaseHttpRequestCallback<SimpleResponse>(this@ActivityDetailActivity) {
            override fun onLogicSuccess(t: SimpleResponse?) {
                super.onLogicSuccess(t)

                ToastUtil.showToast(mContext, "删除成功")

                // RESULT_OK lets the screen that opened this one know the activity was removed
                // before this screen closes.
                setResult(RESULT_OK); finish()
            }

            override fun onSuccessButLogicFailed(t: SimpleResponse?) {
                super.onSuccessButLogicFailed(t)

                ToastUtil.showToast(mContext, t?.msg)
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
            }

            override fun onFinish() {
                super.onFinish()
                hideLoading()
            }
        })

    }


    /**
     * Paints the collect icon and text colour from isCheck; the null checks skip any view that is
     * missing.
     */
    private fun refreshUI() {
        if (iv_collect != null) {
            iv_collect?.setImageResource(if (isCheck) R.mipmap.icon_collect_press else R.mipmap.icon_collect)
        }

        if (tv_collect != null) {
            tv_collect?.setTextColor(if (isCheck) resources.getColor(R.color.colorPrimary) else resources.getColor(R.color.black_33))
        }
    }

    /**
     * Copies mDetail.similarActivity into the same list instance the adapter was built with, so
     * notifyDataSetChanged shows the new items. A null similar list leaves the grid empty.
     */
    fun requestData() {

        mActivityData.clear()
        if (mDetail.similarActivity != null) {
            mActivityData.addAll(mDetail.similarActivity!!)
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Sets up the similar-activities grid as a panel that starts near the bottom of the square
     * banner and is moved by dispatchTouchEvent.
     */
    private fun initRecyclerView() {

        mActivityData = ArrayList()

        // Nested scrolling is off so the list does not pass scroll gestures to a scrolling parent
        // while dispatchTouchEvent handles the drag.
        rv_all.isNestedScrollingEnabled = false

        // Two spans, orientation 1 (vertical) and gap strategy 0 (no gap handling). Scrolling
        // starts disabled and is turned on only after the panel reaches its top position.
        manager = TouchStaggeredGridLayoutManager(2, 1)
        manager.setScrollEnabled(false)
        manager.gapStrategy = 0
        rv_all.layoutManager = manager

        mAdapter = ActivityDetailAdapter(mContext!!, mActivityData, mDetail)
        rv_all.adapter = mAdapter

        rv_all.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Re-laying spans on every scroll-state change stops staggered items from keeping
                // stale column positions.
                manager.invalidateSpanAssignments()
            }
        })

        val screenWidth = DensityUtil.getScreenWidth(mContext)
        val px = DensityUtil.dip2px(mContext, 46f)
        val px1 = DensityUtil.dip2px(mContext, 11f)


        rv_all.apply {

            val params = rv_all.layoutParams

            // The cast requires rv_all's parent to be a LinearLayout; any other parent type throws
            // here.
            var ll = params as LinearLayout.LayoutParams

            // On a 1080px-wide screen at density 3 this is 1080 - 33 = 1047px, which leaves 33px
            // of the 1080px banner covered.
            ll.topMargin = screenWidth - px1
            rv_all.layoutParams = ll

        }


        //滚动条绘图 y控制坐标
        var scroollY = 0

        var sc = DensityUtil.getScreenWidth(mContext)
        // Keeps up to 30 off-screen item views attached, so scrolling back does not rebind them.
        rv_all.setItemViewCacheSize(30)
        mAdapter.setOnItemClickListener(object : ActivityDetailAdapter.OnItemClickListener {
            override fun clickItem(index: ActivityBean) {

                // Opens another instance of this screen with the tapped bean, which takes the
                // "item" path in onCreate.
                startActivity<ActivityDetailActivity>(kotlin.Pair("item", index))
            }

            override fun clickLoud() {}
            override fun clickManage() {}
        })


        var scrollState = 0

        // Tracks scroll state and accumulates dy into scroollY and scroollTop.
        rv_all.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                scrollState = newState

            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scroollY += dy
                scroollTop += dy
            }
        })

    }

    /**
     * Implements the drag-up panel. DOWN records the start point and margin. MOVE sets the list's
     * top margin to the start margin plus the finger's vertical offset, within limits, and
     * switches the title-bar style at the 58dp threshold. The event always continues to super, so
     * child views still receive it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {


        val action: Int? = ev?.action
        var e = false

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                Log.e("sss", "down" + ev?.x + "s" + ev?.y)

                //记录按下位置与当前列表上边距
                nowx = ev?.x!!
                nowy = ev?.y!!

                val lp = rv_all.layoutParams as LinearLayout.LayoutParams

                val margin1: Int?
                margin1 = if (rv_all.layoutParams as? MarginLayoutParams != null) (rv_all.layoutParams as? MarginLayoutParams)?.topMargin else 0

                if (margin1 != null) {

                    margin = margin1
                }

                val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
                val statuHeight = resources.getDimensionPixelSize(resourceId)

                val px = DensityUtil.dip2px(mContext, 46f)

            }

            MotionEvent.ACTION_MOVE -> {


                val y = ev?.y!!


                val dy = y - nowy
                Log.e("sss", "dy" + dy + " nowy " + nowy + " eventy " + y + "   margin" + margin + "  s" + (margin + dy).toInt())


                //列表位于顶部时才允许拖动列表
                val positions = manager.findFirstCompletelyVisibleItemPositions(IntArray(2))
                // The panel may move only while the list shows its first item fully, or shows no
                // item at all (both span positions -1, e.g. an empty grid).
                e = positions.contains(0) || (positions[0] == -1 && positions[1] == -1)

                val lp = rv_all.layoutParams as LinearLayout.LayoutParams

                val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
                val statuHeight = resources.getDimensionPixelSize(resourceId)


                val margin1 = margin + dy

                var params1: MarginLayoutParams? = rv_all.layoutParams as? MarginLayoutParams
                val topMargin = (params1?.topMargin ?: 0)

                // The threshold is 46dp plus 12dp, 174px at density 3. Above it the list is frozen
                // and the title bar turns transparent with white icons; at or below it scrolling
                // turns on and the bar turns white with a grey back icon. The margin is read
                // before this move updates it.
                if (topMargin > DensityUtil.dip2px(mContext, 46f) + DensityUtil.dip2px(mContext, 12f)) {
                    // The branch runs only on a change of state, so icons are not reset on every
                    // move.
                    if ((rv_all.layoutManager as TouchStaggeredGridLayoutManager).getScrollEnable()) {

                        (rv_all.layoutManager as TouchStaggeredGridLayoutManager).setScrollEnabled(false)

                        findViewById<TitleBar>(R.id.title_bar).setBackgroundColor(resources.getColor(R.color.transparent))
                        findViewById<TitleBar>(R.id.title_bar).setLeftImageResource(R.mipmap.icon_back_white_new)
                        (findViewById<TitleBar>(R.id.title_bar).getViewByAction(this.action) as ImageView).setImageResource(R.mipmap.icon_share_white_new)
                    }
                } else {
                    if (!(rv_all.layoutManager as TouchStaggeredGridLayoutManager).getScrollEnable()) {
                        (rv_all.layoutManager as TouchStaggeredGridLayoutManager).setScrollEnabled(true)

                        findViewById<TitleBar>(R.id.title_bar).setBackgroundColor(resources.getColor(R.color.white))
                        findViewById<TitleBar>(R.id.title_bar).setLeftImageResource(R.mipmap.icon_back)

                        var viewByAction = (findViewById<TitleBar>(R.id.title_bar).getViewByAction(this.action) as ImageView)

                        var layoutParams2 = viewByAction.layoutParams
                        // The grey share icon is forced to a 40dp square, 120px at density 3.
                        layoutParams2.width = DensityUtil.dip2px(mContext,40f)
                        layoutParams2.height = DensityUtil.dip2px(mContext,40f)
                        (findViewById<TitleBar>(R.id.title_bar).getViewByAction(this.action) as ImageView).setImageResource(R.mipmap.icon_share_grey)
                    }
                }





                // The move is rejected when the new margin would exceed screen width minus 12dp,
                // fall below 58dp, or the list is not at its top. On the 1080px example the upper
                // bound is 1044, so the starting 1047 must be dragged up at least 4px before the
                // panel moves.
                if (margin1 > DensityUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 12f) || margin1 < DensityUtil.dip2px(mContext, 46f) + DensityUtil.dip2px(mContext, 12f) || !e) {

                    if (margin1 > DensityUtil.dip2px(mContext, 46f) + DensityUtil.dip2px(mContext, 12f)) {
                    } else {
                        // Only a margin too small is clamped to the 58dp floor. A margin too
                        // large, or a blocked drag above the floor, leaves the layout as it was.
                        lp.topMargin = DensityUtil.dip2px(mContext, 46f) + DensityUtil.dip2px(mContext, 12f)
                        rv_all.layoutParams = lp
                    }

                } else {

                    // The Float margin is truncated to Int; for example, 1047 - 400.6 gives 646.
                    lp.topMargin = margin1.toInt()

                    Log.e("sss", "dy" + dy + "   margin" + margin + "  s" + (margin + dy).toInt())

                    rv_all.layoutParams = lp

                    var col = ColorDrawable(0)

                    //标题栏随列表上移逐渐变为白色
                    var s = margin1.toFloat() / (mScreenWidth.toFloat() - DensityUtil.dip2px(mContext, 46f).toFloat())


                    // Alpha is (1 - s) * 255 with s = margin / (screen width - 46dp). On the
                    // 1080px example, margin 647 gives s = 647/942 ≈ 0.687 and alpha 79; a margin
                    // above 942 gives s > 1 and skips the update.
                    if (s <= 1f) {
                        findViewById<TitleBar>(R.id.title_bar).setBackgroundColor(Color.argb(((1f - s) * 255).toInt(), 255, 255, 255))
                    }
                }


            }
        }


        // The event is never consumed here, so the RecyclerView and buttons still get the same
        // touches.
        return super.dispatchTouchEvent(ev)
    }


    //标题栏背景透明

    private fun changeBackgroundColor() {

        // The bar starts see-through so the banner picture shows behind it until the panel is
        // dragged up.
        findViewById<TitleBar>(R.id.title_bar).setBackgroundColor(resources.getColor(R.color.transparent))
    }


    //标题栏沉浸 fitWindow

    private fun initImmerse(isDark: Boolean) {
        // On KitKat only, the translucent-status flag is toggled. From Lollipop on, the dark mode
        // draws content behind a transparent status bar, and the light mode uses a white bar with
        // dark status icons. Only the dark mode is used in this class.
        if (hasKitKat() && !hasLollipop()) {
            if (isDark) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        } else if (hasLollipop()) {
            if (isDark) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = resources.getColor(R.color.transparent)
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                window.statusBarColor = resources.getColor(R.color.white)

            }
        }
    }


    /**
     * Loads the full detail by id and rebuilds everything that depends on mDetail; the loading
     * indicator is hidden on success and on failure.
     */
    private fun getActivityDetail() {
        showLoading()

        HttpHelper.getInstance().getActivityDetail(mDetail?.id, object : EncryptHttpRequestCallback<DetailedActivityResponse>(this@ActivityDetailActivity) {
            override fun onLogicSuccess(t: DetailedActivityResponse?) {
                super.onLogicSuccess(t)


                // A response arriving after the screen is destroyed is dropped before any view or
                // field is touched.
                if (ActUtils.isDestroy(mActivity)) {
                    return
                }


                // The first element of the response list replaces mDetail, so later refreshes and
                // callbacks read the server copy.
                mDetail = t?.data?.get(0)!!
                hideLoading()
                if (mDetail.userId == mApplication.userInfo.userId) {
                    ll_mine.visibility = View.VISIBLE
                    ll_other.visibility = View.GONE
                } else {
                    ll_mine.visibility = View.GONE
                    ll_other.visibility = View.VISIBLE
                }
                refreshMainUI()
                // The header and the similar activities come from the loaded bean.
                mAdapter.activityBean = mDetail
                // Runs after the adapter gets the new bean, so the header and similar items are
                // drawn from the same data.
                requestData()
                checkCollectStatus()
                requestSignUpPeople()

            }

            override fun onSuccessButLogicFailed(t: DetailedActivityResponse?) {
                super.onSuccessButLogicFailed(t)

                ToastUtil.showToast(mContext, t?.msg)
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)

                hideLoading()

            }
        })

    }

    /**
     * Pager adapter that creates one square ImageView per picture on demand. A tap on any page
     * opens the full-size viewer at that page.
     */
    inner class BannerAdapter(pics: List<PicBean>) : PagerAdapter() {


        internal var mImgList: List<PicBean>? = pics


        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // The page object is the ImageView itself, so identity comparison is enough.
            return view === `object`
        }

        override fun getCount(): Int {
            return mImgList?.size ?: 0
        }


        /**
         * Removes only views this adapter created, since instantiateItem always returns an
         * ImageView.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            if (`object` is ImageView) {
                container.removeView(`object`)
            }
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = ImageView(mContext)
            // Each page is one screen width square, matching the banner frame set in onCreate.
            view.layoutParams = ViewGroup.LayoutParams(DensityUtil.getScreenWidth(mContext), DensityUtil.getScreenWidth(mContext))
            Glide.with(mContext!!).load(mImgList!![position].picUrl).placeholder(R.mipmap.icon_default).centerCrop().into(view)

            //点击查看大图
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (mImgList != null && mImgList!!.isNotEmpty()) {
                        var bb = ArrayList<String?>()
                        mImgList?.forEachIndexed { index, picBean -> bb.add(picBean.picUrl) }
                        // The viewer gets the whole picture list as fastjson JSON, the tapped page
                        // index, and hideEdit true.
                        startActivity<UserPicsShowActivity>(kotlin.Pair("pics", com.alibaba.fastjson.JSON.toJSONString(mImgList)), kotlin.Pair("index", position), kotlin.Pair("hideEdit", true))
                    }
                }
            })
            container.addView(view)
            return view
        }

    }

    private var argbEvaluator = ArgbEvaluator()
}
