/*
 * Shows one user's profile. It takes the target user id from a deep link or an intent extra, then
 * sends separate requests for the profile, the counters, the received evaluation tags and the
 * follow relationship, and fills the collapsing header, the tag strip and the two action buttons
 * as each answer arrives. Below the header, a three-page ViewPager holds fragments that each get
 * the same user id, and pull-to-refresh repeats every request and refreshes the visible page.
 * Changing the header background is a chain: catchPic opens the picker, onActivityResult uploads
 * the file to OSS, and the UploadAvatarEvent subscription made in onCreate hands the URL to
 * setUserAvatar. mUserBean stays null until requestData succeeds, so code reading it with !!
 * assumes the profile has loaded.
 */
package com.fendetra.corgi.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.fendetra.commonmodule.GlideEngine
import com.fendetra.commonmodule.PermissionListener
import com.fendetra.commonmodule.activity.WWBaseActivity
import com.fendetra.commonmodule.aliyunOOSHelper.OssHelper
import com.fendetra.commonmodule.aliyunOOSHelper.UPLOAD_FILE_FAIL
import com.fendetra.commonmodule.aliyunOOSHelper.UPLOAD_USER_BG
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.EvaluatorBean
import com.fendetra.commonmodule.bean.SoundBean
import com.fendetra.commonmodule.bean.response.AccountBeanResponse
import com.fendetra.commonmodule.event.DragToBlackEvent
import com.fendetra.commonmodule.event.RelationShipUpdateEvent
import com.fendetra.commonmodule.event.ShowAnimEvent
import com.fendetra.commonmodule.event.UploadAvatarEvent
import com.fendetra.commonmodule.event.UploadAvatarLoadingEvent
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.LiaoCallBack
import com.fendetra.commonmodule.util.LiaoHelper
import com.fendetra.commonmodule.util.NoMultiClickListener
import com.fendetra.commonmodule.util.PermissionsUtil
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.util.VoicePlayer
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.commonmodule.widget.FragmentAdapter
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.corgi.bean.response.EvaluationResponse
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.bean.response.UserDataResponse
import com.fendetra.corgi.dialog.PreImagePop
import com.fendetra.corgi.fragment.userdetail.CurrentFragment
import com.fendetra.corgi.fragment.userdetail.TopicFragment
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.corgi.util.DemoHelper
import com.fendetra.corgi.widget.EmptyRefreshHeader
import com.fendetra.corgi.widget.ItemCommitSingleLayout
import com.fendetra.library_widget.navigator.UserCommonNavigatorAdapter
import com.fendetra.library_widget.pop.PopWindowHelper
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.huantansheng.easyphotos.EasyPhotos
import com.hyphenate.chat.EMClient
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import com.umeng.analytics.MobclickAgent

import java.util.ArrayList
import java.util.HashMap
import java.util.UUID

import kotlinx.android.synthetic.main.activity_user_detail_v2.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import org.jetbrains.anko.onClick
import org.jetbrains.anko.startActivity

/**
 * 用户详情页
 */
@Route(path = "/user/detail")
class UserDetailActivtiyV2 : WWBaseActivity() {

    /**
     * Filled by initFragments in page order: index 0 is a CurrentFragment, and indexes 1 and 2 are
     * TopicFragment instances. The refresh listener casts by that index, so changing the order
     * means changing both places.
     */
    private var mFragments: ArrayList<BaseFragment>? = null
    /**
     * Profile of the user shown on this screen. It is null until the first requestData success and
     * is replaced on each refresh.
     */
    var mUserBean: AccountBean? = null
    /**
     * Read from the "isFromDate" extra. When true, sayHi only closes this screen instead of
     * starting a chat.
     */
    var isDateHim: Boolean = false
    /**
     * Shared player singleton, stopped in onDestroy.
     */
    lateinit var voicePlayer: VoicePlayer
    /**
     * Tags from fetchHisCommits. The list is cleared and refilled on each success, and setView
     * turns it into views.
     */
    var mEvaluationList: ArrayList<EvaluatorBean> = arrayListOf()
    var pageHeight = -1
    var type = 0
    lateinit var mUserId: String
    var mYPosition: Int = 0
    var mClickIndex: Int = 0
    /**
     * Last pull distance reported while the refresh header moves.
     */
    private var mOffset: Int = 0
    var mVoice: SoundBean? = null
    /**
     * Latest avatar bitmap decoded in initData, the same one set on both avatar image views.
     */
    var avatar: Bitmap? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_detail_v2)
        // Binds the immersion bar to the toolbar so the toolbar is padded for the status bar, and
        // switches the status bar to dark icons.
        val barWithStatusBar = ImmersionBar.with(this).titleBar(R.id.toolbar)
        barWithStatusBar.statusBarDarkFont(true).init()
        Glide.with(mApplication.application as Context)
            .load(R.mipmap.img_big_loading)
            .into(bg_loading)
        type = intent.getIntExtra("type", 0)
        isDateHim = intent.getBooleanExtra("isFromDate", false)
        voicePlayer = VoicePlayer.getInstance(MyApp.instance().context)
        // The user id comes from the deep-link query parameter "userId" when that is present and
        // non-empty; otherwise it comes from the "userId" extra. If neither exists the !! throws,
        // so every launch must carry one of them.
        val uri: Uri? = intent.data

        if (uri != null) {
            if (null != uri.getQueryParameter("userId")) {
                if (uri.getQueryParameter("userId")!!.isNotEmpty()) {
                    mUserId = uri.getQueryParameter("userId")!!
                } else {
                    mUserId = intent.getStringExtra("userId")!!
                }
            } else {
                mUserId = intent.getStringExtra("userId")!!
            }
        } else {
            mUserId = intent.getStringExtra("userId")!!
        }


        // Load-more is off. Only pull-to-refresh is handled on this screen, and onLoadMore is left
        // empty.
        refreshLayout.setEnableLoadMore(false)
        // initVp must run after the id is resolved, because initFragments puts mUserId into each
        // fragment's arguments and reading the lateinit earlier would throw.
        initView()
        initVp()
        setListener()
        // On one's own profile, the follow and chat buttons are hidden and the background change
        // entry is shown. getRelationship skips its request in the same case.
        if (mUserId == mApplication.getUserInfo().userId) {
            btn_like.visibility = View.GONE
            btn_be_chat_switch.visibility = View.GONE
            tvChangeHeaderBg.visibility = View.VISIBLE
        }
        // These loads run in parallel, and no order is kept between their callbacks.
        requestData()
        fetchHisCommits()
        getRelationship()

        // Upload results arrive here after onActivityResult starts an OSS upload. A UPLOAD_USER_BG
        // result passes the first URL to setUserAvatar. A failure hides the spinner and reloads
        // the old background over the local preview.
        Bus.bus.ofType(UploadAvatarEvent::class.java).subscribe {
            if (it.type == UPLOAD_USER_BG) {
                setUserAvatar(it.avatarUrl[0] as String)
            }

            if (it.type == UPLOAD_FILE_FAIL) {
                hideLoading()
                ToastUtil.showToast(applicationContext, "上传失败")
                Glide.with(mContext!!).load(mUserBean?.background).into(ivHeaderBg)
            }


        }.registerInBus(this)
        // Any upload-loading event shows the spinner. It is hidden again by the failure branch
        // above or by setUserAvatar's onFinish.
        Bus.bus.ofType(UploadAvatarLoadingEvent::class.java).subscribe {
            showLoading()
        }.registerInBus(this)
        // Centers the animation view on the event's touch point. For example, a touch at (500,
        // 800) with a 200x200 view gives a left margin of 400 and a top margin of 700. A null
        // point keeps the previous margins.
        Bus.bus.ofType(ShowAnimEvent::class.java).subscribe {
            animation_view.visibility = View.VISIBLE
            val layoutParams = animation_view.layoutParams as ViewGroup.MarginLayoutParams
            it.touchPoint?.let { point ->
                layoutParams.topMargin = point.y - animation_view.height / 2
                layoutParams.leftMargin = point.x - animation_view.width / 2
            }
            animation_view.requestLayout()
            animation_view.playAnimation()
        }.registerInBus(this)

        // Pushes the header content down by 160/360 of the screen width. The integer division runs
        // first: a 1080 px screen gives 1080/360 = 3, times 160 = 480 px, while 1000 px gives 2 ×
        // 160 = 320 px.
        val mContSize: Int = DensityUtil.getScreenWidth(mContext) / 360 * 160
        val layoutParams = ctl_head.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = mContSize
        ctl_head.requestLayout()
    }


    private fun initView() {
        tv_mine_i_can.paint.isFakeBoldText = true
        tv_mine_love_me.paint.isFakeBoldText = true
        tv_love_each_other.paint.isFakeBoldText = true
        // Bounds must be set by hand, because setCompoundDrawables draws the drawable at its
        // current bounds. 11x12 dp keeps the pin icon small beside the city text.
        val drawable: Drawable = resources.getDrawable(R.mipmap.icon_grey_location_fill)
        drawable.setBounds(
            0,
            0,
            DensityUtil.dip2px(mContext, 11f),
            DensityUtil.dip2px(mContext, 12f)
        )
        tv_city.setCompoundDrawables(drawable, null, null, null)
        iv_god_man.setOnClickListener(object : NoMultiClickListener() {
            override fun onNoMultiClick(v: View?) {
                MobclickAgent.onEvent(mContext, "KOL_from_detail")
                startActivity(Intent(mContext, TianCaiHomePagActivity::class.java))
            }
        })

    }

    private fun setListener() {
        // Reads mUserBean!!, so a tap before the profile loads throws. It opens the evaluation
        // page for this user through the router.
        ll_btm_add_impress.onClick {
            MobclickAgent.onEvent(mContext, "USER_evaluate")
            val postcard = ARouter.getInstance().build("/main/friendimage")
            postcard.withString("userId", mUserBean!!.userId).navigation()
        }
        //监听滑动事件
        barlayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            private val statusHeight: Int = DensityUtil.getStatusBarHeight(mContext)
            private var lastY = 0
            // White with its alpha byte cleared, 0xFFFFFFFF becoming 0x00FFFFFF, so an alpha can
            // be ORed into the top byte below.
            var color = ContextCompat.getColor(
                applicationContext,
                R.color.white
            ) and 0x00FFFFFF //用于重置alpha
            override fun onOffsetChanged(
                appBarLayout: AppBarLayout,
                verticalOffset: Int
            ) {
                // Scroll range over which the toolbar fades in: the header image height minus the
                // status bar and action bar heights.
                val maxHeight: Int =
                    ivHeaderBg.height - statusHeight - resources.getDimension(R.dimen.abc_action_bar_default_height_material)
                        .toInt()
                // Worked example: with maxHeight 400 and verticalOffset -200, positiony is 200 and
                // the button bar alpha is 0.5. The toolbar color becomes (255*200/400 = 127) shl
                // 24 or 0x00FFFFFF, a half-opaque white.
                var positiony = Math.abs(verticalOffset)
                if (positiony > maxHeight) {
                    positiony = maxHeight
                }
                if (positiony <= maxHeight) {
                    buttonBarLayout.alpha = 1f * positiony / maxHeight
                    toolbar.setBackgroundColor(255 * positiony / maxHeight shl 24 or color)
                } else {
                    buttonBarLayout.alpha = 0f
                    toolbar.setBackgroundColor(color)
                }
                // When the header is fully expanded, the toolbar is made transparent and white
                // icons are used. Any collapse at all switches to the dark icons.
                if (verticalOffset == 0) { //全部展开
                    toolbar.setBackgroundColor(0)
                    iv_back.setImageResource(R.mipmap.icon_back_white)
                    iv_menu.setImageResource(R.mipmap.icon_share_white)
                } else {
                    iv_back.setImageResource(R.mipmap.icon_back)
                    iv_menu.setImageResource(R.mipmap.icon_share_grey)
                }
                lastY = verticalOffset
                // Moves the top background up by the same amount as the app bar so it scrolls with
                // the header.
                clTopBg.translationY = verticalOffset.toFloat()
            }
        })

        // Start state matching a fully expanded header: bar contents hidden and the toolbar
        // transparent.
        buttonBarLayout.setAlpha(0f)
        toolbar.setBackgroundColor(0)
        refreshLayout.setRefreshHeader(EmptyRefreshHeader(this))
        refreshLayout.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {

            override fun onHeaderMoving(
                header: RefreshHeader?, isDragging: Boolean, percent: Float, offset: Int,
                headerHeight: Int, maxDragHeight: Int
            ) {
                super.onHeaderMoving(
                    header,
                    isDragging,
                    percent,
                    offset,
                    headerHeight,
                    maxDragHeight
                )
                // offset is the pull distance in pixels. The toolbar fades as the pull grows:
                // percent 0.4 gives alpha 0.6, and at or beyond a full pull the alpha reaches 0.
                mOffset = offset
                if (offset <= 0) {
                    toolbar.alpha = 1 - Math.min(percent, 1f)
                }
                toolbar.alpha = 1 - Math.min(percent, 1f)
                // Up to 500 px of pull, the header image grows by the offset in both directions,
                // and its left margin is minus half the extra width so it stays centered. On a
                // 1080 px screen, a 100 px pull makes it 1180 wide and 1080*173/360 + 100 = 619
                // tall, with a -50 px left margin. The top margin stays at -200 dp.
                if (offset <= 500) {
                    val layoutParams = ivHeaderBg.layoutParams as ViewGroup.LayoutParams
                    layoutParams.width = (mScreenWidth + offset)
                    layoutParams.height = (ivHeight + (offset)).toInt()
                    (layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                        -(layoutParams.width - mScreenWidth) / 2,
                        -DensityUtil.dip2px(
                            this@UserDetailActivtiyV2, 200f
                        ),
                        0,
                        0
                    )
                    ivHeaderBg.requestLayout()
                }
            }
            // Initialized when the listener object is built, before any callback runs, so
            // onHeaderMoving can read them.
            private val mScreenWidth = DensityUtil.getScreenWidth(this@UserDetailActivtiyV2)
            private val ivHeight = mScreenWidth * 173f / 360
        })

        iv_menu.onClick {
            showSharePop()
        }

        // Both avatar views open the same scaled preview of the thumbnail URL taken from
        // mUserBean.
        profile_image.setOnClickListener {
            val url = AppUtils.fetchUserAvatarThum(mContext, mUserBean)
            XPopup.Builder(this@UserDetailActivtiyV2)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .asCustom(
                    PreImagePop(
                        this@UserDetailActivtiyV2, url
                    )
                ).show()
        }
        toolbar_avatar.onClick {
            val url = AppUtils.fetchUserAvatarThum(mContext, mUserBean)
            XPopup.Builder(this@UserDetailActivtiyV2)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .asCustom(
                    PreImagePop(
                        this@UserDetailActivtiyV2, url
                    )
                )
                .show()
        }
        iv_back.setOnClickListener {
            // 返回上一个页面
            finish()
        }
        // Request code 4444 is checked again in onActivityResult to pick up the chosen image.
        tvChangeHeaderBg.setOnClickListener {
            catchPic(4444)
        }

        // A pull reloads the profile, the relationship and the evaluations, then refreshes only
        // the tab on screen. The casts depend on the page order set in initFragments.
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData()
                getRelationship()
                fetchHisCommits() //刷新更新数据
                when (mine_view_pager.currentItem) {
                    0 -> (mFragments!![mine_view_pager.currentItem] as CurrentFragment).refresh()
                    1 -> (mFragments!![mine_view_pager.currentItem] as TopicFragment).refresh()
                    2 -> (mFragments!![mine_view_pager.currentItem] as TopicFragment).refresh()
                }
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {

            }
        })
    }


    /**
     * Builds a new share pop-up on each call. The title falls back to a placeholder when the
     * nickname has not loaded yet. The link is built from mUserId, so it does not wait for
     * mUserBean.
     */
    private fun showSharePop() {
        val popHelper = PopWindowHelper()
        popHelper.setActionListener(object : PopWindowHelper.ActionListener {
            override fun confirm(it1: View) {

            }

            override fun initView(it1: View) {
                it1.findViewById<ImageView>(R.id.iv_cancel)
                    .onClick(SharePopDismissClick(ref(popHelper)))
                it1.findViewById<LinearLayout>(R.id.ll_share).visibility = View.GONE

                val bundle = Bundle()
                bundle.putString("title", (mUserBean?.nickname ?: "你猜猜谁") + "正在Corgi等你来撩")
                bundle.putString("description", "他在Corgi等你，快来撩他")
                val shareUrl = "https://www.share-host.example/share?type=user&userId=" + mUserId + "&source=userdetail"
                bundle.putString("shareUrl", shareUrl)
                it1.findViewById<LinearLayout>(R.id.ll_weibo)
                    .onClick(SharePopWeiboClick(this@UserDetailActivtiyV2, ref(bundle)))
                it1.findViewById<LinearLayout>(R.id.ll_wechat).onClick(
                    SharePopWxFirstClick(
                        this@UserDetailActivtiyV2,
                        ref(bundle)
                    )
                )
                it1.findViewById<LinearLayout>(R.id.ll_circle).onClick(
                    SharePopWxSecondClick(
                        this@UserDetailActivtiyV2, ref(bundle)
                    )
                )
                // On one's own profile, the report slot becomes a poster entry and the block entry
                // is made INVISIBLE, which keeps its space in the row. On other profiles, both
                // report and block are shown and bound.
                if (mUserId == mApplication.getUserInfo().userId) {
                    it1.findViewById<LinearLayout>(R.id.ll_report).visibility = View.VISIBLE
                    it1.findViewById<ImageView>(R.id.iv_report)
                        .setImageResource(R.mipmap.icon_make_bill)
                    it1.findViewById<TextView>(R.id.tv_report).text = "生成海报"
                    it1.findViewById<LinearLayout>(R.id.ll_report)
                        .onClick(SharePopSaveSpecialClick(this@UserDetailActivtiyV2))
                    it1.findViewById<LinearLayout>(R.id.ll_drag_black).visibility =
                        View.INVISIBLE
                } else {
                    it1.findViewById<LinearLayout>(R.id.ll_report).visibility = View.VISIBLE
                    it1.findViewById<LinearLayout>(R.id.ll_drag_black).visibility = View.VISIBLE
                    it1.findViewById<LinearLayout>(R.id.ll_report)
                        .onClick(SharePopReportClick(this@UserDetailActivtiyV2))
                    it1.findViewById<LinearLayout>(R.id.ll_drag_black)
                        .onClick(SharePopDragToBlackClick(this@UserDetailActivtiyV2))
                }
            }

            override fun cancel() {

            }
        })
        popHelper.createPop(this@UserDetailActivtiyV2, R.layout.pop_activity_share_action)
    }

    /**
     * On server success, the user is added to the chat SDK blacklist under the "corgi"-prefixed id
     * also used by sayHi, and the local conversation with them is deleted. It then posts a
     * DragToBlackEvent and closes the screen.
     */
    fun dragToBlack() {
        HttpHelper.getInstance()
            .dragToBlack(mUserBean?.userId, object : MyBaseHttpRequestCallback<SimpleResponse>() {
                override fun onLogicSuccess(t: SimpleResponse?) {
                    super.onLogicSuccess(t)
                    ToastUtil.showToast(mContext, "已拉黑")
                    EMClient.getInstance().contactManager()
                        .addUserToBlackList("corgi" + mUserBean?.userId, true)
                    EMClient.getInstance().chatManager()
                        .deleteConversation("corgi" + mUserBean?.userId, true)
                    Bus.send(DragToBlackEvent())
                    finish()
                }

                override fun onFinish() {
                    super.onFinish()
                }
            })
    }

    /**
     * Rebuilds the tag strip from mEvaluationList and removes the old views first, so a refresh
     * does not add duplicates. Each item is restyled to a compact form: round grey background, 17
     * dp avatar, 10 sp normal text and 5 dp side margins, with the plus and count views hidden.
     */
    private fun setView() {
        upview.removeAllViews()
        val collection = ArrayList<View>(mEvaluationList.size)
        mEvaluationList.mapTo(collection, { data ->
            val itemLayout =
                ItemCommitSingleLayout(mContext, data)
            itemLayout.findViewById<RelativeLayout>(R.id.containt)
                .setBackgroundResource(R.drawable.shap_round_grey_21)
            itemLayout.findViewById<LinearLayout>(R.id.ll_content).setPadding(
                0,
                0,
                DensityUtil.dip2px(this@UserDetailActivtiyV2, 5f),
                0
            )
            itemLayout.findViewById<TextView>(R.id.iv_plus).visibility = View.GONE
            itemLayout.findViewById<TextView>(R.id.tv_differ_number).visibility = View.GONE
            val params = itemLayout.findViewById<EaseImageView>(R.id.eiv_avatar).layoutParams
            params.height = DensityUtil.dip2px(this@UserDetailActivtiyV2, 17f)
            params.width = DensityUtil.dip2px(this@UserDetailActivtiyV2, 17f)
            itemLayout.findViewById<EaseImageView>(R.id.eiv_avatar).layoutParams = params
            itemLayout.findViewById<TextView>(R.id.tv_content).textSize = 10f
            itemLayout.findViewById<TextView>(R.id.tv_content).typeface =
                Typeface.defaultFromStyle(Typeface.NORMAL)
            val layoutParams =
                itemLayout.findViewById<TextView>(R.id.tv_content)
                    .layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.leftMargin = DensityUtil.dip2px(this@UserDetailActivtiyV2, 5f)
            layoutParams.rightMargin = DensityUtil.dip2px(this@UserDetailActivtiyV2, 5f)
            itemLayout
        })
        // An empty list passes an empty collection, which leaves the strip empty.
        upview.setViews(collection)
    }

    /**
     * Camera and storage permissions are requested together. Once they are granted, a single-image
     * album picker opens, and CatchPicCallback receives the requestCode. On denial only a toast is
     * shown.
     */
    private fun catchPic(requestCode: Int) {
        PermissionsUtil.getInstance().requestPermission(
            mContext!!.applicationContext,
            object : PermissionListener {
                override fun permissionGranted(permissions: Array<String>) {
                    EasyPhotos.createAlbum(mActivity, true, GlideEngine.getInstance())
                        .setFileProviderAuthority("com.fendetra.corgi.fileProvider")
                        .setCount(1)
                        .setPuzzleMenu(false)
                        .setCleanMenu(false)
                        .start(CatchPicCallback(this@UserDetailActivtiyV2, requestCode))
                }

                override fun permissionDenied(permissions: Array<String>) {
                    Toast.makeText(
                        mContext,
                        "很抱歉，缺乏相册权限权限",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            },
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    /**
     * The three titles must stay in the same order as the fragments added by initFragments,
     * because the navigator and the pager share page indexes.
     */
    private fun initVp() {
        val mTitleList: ArrayList<String> = ArrayList()
        mTitleList.add("最近")
        mTitleList.add("动态")
        mTitleList.add("点赞")
        mFragments = ArrayList<BaseFragment>()
        initFragments()
        val fragmentAdapter = FragmentAdapter(mFragments!!, supportFragmentManager)

        // With three pages, a limit of 3 keeps every fragment attached, so refresh can reach any
        // of them.
        mine_view_pager.offscreenPageLimit = 3
        mine_view_pager.adapter = fragmentAdapter
        val commonNavigator = CommonNavigator(mContext)
        commonNavigator.scrollPivotX = 0.25f
        commonNavigator.isEnablePivotScroll = true
        commonNavigator.adapter = UserCommonNavigatorAdapter(mContext!!, mTitleList, mine_view_pager)
        commonNavigator.isAdjustMode = true
        view_indicator.setBackgroundColor(resources.getColor(R.color.white))
        view_indicator.navigator = commonNavigator
        ViewPagerHelper.bind(view_indicator, mine_view_pager)
    }

    /**
     * Each fragment gets its own Bundle with the same "mUserId". The TopicFragment constructor
     * argument, 1 or 2, tells the two topic tabs apart. Clearing first means a second call
     * replaces the list instead of appending to it.
     */
    fun initFragments() {
        mFragments?.clear()
        val currentFragment = CurrentFragment()
        var bundle = Bundle()
        bundle.putString("mUserId", mUserId)
        currentFragment.arguments = bundle
        mFragments?.add(currentFragment)

        val reviewFragment = TopicFragment(1)
        bundle = Bundle()
        bundle.putString("mUserId", mUserId)
        reviewFragment.arguments = bundle
        mFragments?.add(reviewFragment)

        val feedbackFragment = TopicFragment(2)
        bundle = Bundle()
        bundle.putString("mUserId", mUserId)
        feedbackFragment.arguments = bundle
        mFragments?.add(feedbackFragment)
    }

    /**
     * Copies mUserBean into the header views. It is called only after requestData succeeds, and
     * each field has its own fallback for missing values.
     */
    private fun initData() {
        if (mUserBean?.city == null || mUserBean?.city!!.isEmpty()) {
            tv_city.visibility = View.GONE
        } else {
            tv_city.visibility = View.VISIBLE
            tv_city.text = mUserBean?.city.toString()
        }

        // The badge is only ever made visible here and never hidden, so once shown it stays across
        // refreshes.
        if (mUserBean?.avatarStatus != null) {
            if (mUserBean?.avatarStatus == "influencer") {
                iv_god_man.visibility = View.VISIBLE
            }
        }


        // Loads the avatar as a bitmap, skipping the disk cache, and writes the same bitmap into
        // the toolbar avatar, the profile image and the avatar field.
        val avatar = AppUtils.fetchUserAvatarThum(mContext, mUserBean)
        Glide.with(mContext!!).asBitmap().load(avatar)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .placeholder(R.mipmap.icon_default)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    this@UserDetailActivtiyV2.avatar = resource

                    toolbar_avatar.setImageBitmap(resource)
                    profile_image.setImageBitmap(resource)
                }
            })
        toolbar_username.text = mUserBean?.nickname ?: null
        if (mUserBean != null) {
            // The text is "nickname， age", with the age computed by DateUtil from the birthday.
            tv_nickname.text =
                mUserBean?.nickname + "， " + DateUtil.getAge(mUserBean!!.birthday)

            if (mUserBean?.avatarCheckStatus == "verified") {
                iv_status.setImageResource(R.mipmap.icon_avatar_normal)
            } else {
                iv_status.setImageResource(R.mipmap.icon_avatar_not_certified)
            }


            // A role that is null, empty or only spaces hides the card.
            if (mUserBean?.role?.trim().isNullOrEmpty()) {
                tv_card.visibility = View.GONE
            } else {
                tv_card.visibility = View.VISIBLE
                tv_card.text = mUserBean?.role
            }
            tv_con.text = mUserBean?.con

            // The relation label is hidden when the value is null, empty or "无".
            if (mUserBean!!.relation != null && (mUserBean!!.relation != "无") && (mUserBean!!.relation != "")) {
                tv_relation.visibility = View.VISIBLE
                tv_relation.text = mUserBean?.relation
            } else {
                tv_relation.visibility = View.GONE
            }
            tv_desc.text =
                if (mUserBean!!.desc != null && (mUserBean!!.desc != "")) mUserBean!!.desc else "暂无个人签名"

            // The AppUtils.pic400 suffix is appended to the background URL for the header image.
            // The preview below uses the unsuffixed URL.
            Glide.with(this)
                .load(mUserBean!!.background + AppUtils.pic400)
                .into(ivHeaderBg)
            if (mUserBean != null) {
                view_bg.setOnClickListener {
                    XPopup.Builder(this@UserDetailActivtiyV2)
                        .popupAnimation(PopupAnimation.ScrollAlphaFromTop)
                        .asCustom(
                            PreImagePop(this, mUserBean!!.background)
                        ).show()
                }
            }
        }
    }

    /**
     * Requests up to 30 evaluation tags for this user. A result that arrives after the activity is
     * destroyed is dropped before any view is touched.
     */
    private fun fetchHisCommits() {
        com.fendetra.corgi.http.HttpHelper.getInstance().getSbsCommits(
            mUserId,
            30,
            object : MyBaseHttpRequestCallback<EvaluationResponse>() {
                override fun onLogicSuccess(t: EvaluationResponse?) {
                    super.onLogicSuccess(t)
                    if (ActUtils.isDestroy(this@UserDetailActivtiyV2)) {
                        return
                    }
                    mEvaluationList.clear()
                    t?.data?.tags?.let { mEvaluationList.addAll(it) }
                    setView()
                    // The prompt text depends only on whether the tag list came back missing or
                    // empty.
                    if (t?.data == null || t.data?.tags.isNullOrEmpty()) {

                        tv_content_bao.text = "来都来了，快给我评价一个吧！"
                    } else {
                        tv_content_bao.text = "快去为他评价吧！"
                    }
                }
            })
    }

    /**
     * Sends two requests at once: the profile from postGetUserInfo, which also passes the viewer's
     * id, and the counters from getUserData. Success and failure on each one hide the loader and
     * end the refresh animation, and onFinish hides the bg cover. The first answer to arrive
     * clears the loading state.
     */
    private fun requestData() {
        HttpHelper.getInstance().postGetUserInfo(
            mUserId,
            mApplication.getUserInfo().userId,
            object : MyBaseHttpRequestCallback<AccountBeanResponse>() {
                override fun onLogicSuccess(t: AccountBeanResponse?) {
                    super.onLogicSuccess(t)
                    if (ActUtils.isDestroy(mActivity)) {
                        return
                    }
                    hideLoading()
                    refreshLayout?.finishRefresh()
                    mUserBean = t?.data
                    // When the viewer is looking at their own profile, the fresh profile also
                    // overwrites the locally stored account.
                    if (mUserId == mApplication.getUserInfo().userId) {
                        mApplication.saveUserInfo(mUserBean!!)
                    }
                    initData()
                }

                override
                fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                    // Code 300 on the profile request shows a toast and closes the screen. Other
                    // codes only stop the loading state.
                    if (errorCode == 300) {
                        ToastUtil.showToast(mActivity, "很抱歉，该用户已注销")
                        finish()
                    }
                    hideLoading()
                    refreshLayout?.finishRefresh()
                }

                override fun onFinish() {
                    super.onFinish()
                    refreshLayout?.finishRefresh()
                    bg?.visibility = View.GONE
                }
            })
        HttpHelper.getInstance()
            .getUserData(mUserId, object : MyBaseHttpRequestCallback<UserDataResponse>() {
                override fun onLogicSuccess(t: UserDataResponse?) {
                    super.onLogicSuccess(t)
                    //getUserData
                    if (ActUtils.isDestroy(mActivity)) {
                        return
                    }
                    hideLoading()
                    refreshLayout?.finishRefresh()

                    // The counters are assigned straight from the response, so a missing data
                    // object leaves the three text views empty.
                    tv_mine_i_can.text = t?.data?.followCount
                    tv_mine_love_me.text = t?.data?.fanCount
                    tv_love_each_other.text = t?.data?.getLikedCount
                }

                override
                fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                    if (errorCode == 300) {
                        ToastUtil.showToast(mActivity, "很抱歉，请重试")
                        finish()
                    }
                    hideLoading()
                    refreshLayout?.finishRefresh()
                }

                override fun onFinish() {
                    super.onFinish()
                    refreshLayout?.finishRefresh()
                    bg?.visibility = View.GONE
                }
            })
    }

    /**
     * Skipped on one's own profile. The stringified status, "0" to "3", chooses the icons and
     * click objects for the two action buttons; any other value leaves them as they were. Every
     * success sets the status and the shown user's id as this activity's result, so the caller
     * receives the latest relationship.
     */
    private fun getRelationship() {
        if (mUserId == mApplication.getUserInfo().userId) {
            return
        }
        HttpHelper.getInstance().isFollowed(mUserId, object : MyBaseHttpRequestCallback<SimpleResponse>() {
            override fun onLogicSuccess(t: SimpleResponse?) {
                super.onLogicSuccess(t)
                when ((t?.data).toString()) {
                    "0" -> {
                        btn_like.setImageResource(R.mipmap.icon_focus)
                        btn_be_chat_switch.setImageResource(R.mipmap.icon_hi)
                        btn_like.onClick(RelationFollowClick(this@UserDetailActivtiyV2))
                        btn_be_chat_switch.onClick(RelationSayHiClick(this@UserDetailActivtiyV2))
                    }
                    "1" -> {
                        btn_like.setImageResource(R.mipmap.icon_chat)
                        btn_be_chat_switch.setImageResource(R.mipmap.icon_focused)
                        btn_be_chat_switch.onClick(RelationChatClick(this@UserDetailActivtiyV2))
                        btn_like.onClick(RelationRangeClick(this@UserDetailActivtiyV2))

                    }
                    "2" -> {
                        btn_like.setImageResource(R.mipmap.icon_been_focus)
                        btn_be_chat_switch.setImageResource(R.mipmap.icon_hi)
                        btn_like.onClick(RelationFollowAgainClick(this@UserDetailActivtiyV2))
                        btn_be_chat_switch.onClick(RelationSayHiAgainClick(this@UserDetailActivtiyV2))

                    }
                    "3" -> {
                        btn_like.setImageResource(R.mipmap.icon_chat)
                        btn_be_chat_switch.setImageResource(R.mipmap.icon_focus_back)
                        btn_like.onClick(RelationStartChatClick(this@UserDetailActivtiyV2))
                        btn_be_chat_switch.onClick(RelationRangeAgainClick(this@UserDetailActivtiyV2))

                    }
                }
                val intent = Intent()
                UUID.randomUUID()
                intent.putExtra("status", t?.data.toString())
                intent.putExtra("uId", mUserBean?.userId ?: null)
                setResult(Activity.RESULT_OK, intent)
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
            }
        })
    }

    /**
     * Saves the uploaded background URL to the server. On success, both the stored account and
     * mUserBean get the new URL. onFinish hides the upload spinner in every outcome. The header
     * already shows the local file set in onActivityResult.
     */
    private fun setUserAvatar(url: String) {
        val paramMap: MutableMap<String, Any?> = HashMap()
        paramMap["background"] = url
        com.fendetra.corgi.http.HttpHelper.getInstance().updateUser(
            paramMap as HashMap<String, Any?>?,
            object : MyBaseHttpRequestCallback<SimpleResponse>() {
                override fun onLogicSuccess(t: SimpleResponse?) {
                    super.onLogicSuccess(t)
                    val accountBean = mApplication.mUserInfo
                    if (accountBean != null) {
                        accountBean.background = url
                    }
                    mApplication.saveUserInfo(accountBean!!)
                    mUserBean?.background = url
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
     * After the server accepts the change, the relationship is reloaded so the buttons redraw.
     * RelationShipUpdateEvent carries the new follow flag and the user id to other subscribers.
     */
    fun followOrNot(isFollow: Boolean) {
        HttpHelper.getInstance()
            .updateFollow(isFollow, mUserId, object :
                MyBaseHttpRequestCallback<SimpleResponse>() {
                override fun onLogicSuccess(t: SimpleResponse?) {
                    super.onLogicSuccess(t)
                    getRelationship()
                    Bus.send(RelationShipUpdateEvent(isFollow, mUserId))
                }
            })
    }

    /**
     * Shows the unfollow pop-up. fl_five is bound to a click object that receives this activity
     * and the helper; fl_ten is bound to one that receives only the helper.
     */
    fun showRangePop() {
        val popHelper = PopWindowHelper()
        popHelper.setActionListener(object : PopWindowHelper.ActionListener {
            override fun confirm(it1: View) {

            }

            override fun initView(it1: View) {
                it1.findViewById<FrameLayout>(R.id.fl_five).onClick(
                    RangePopFollowDismissClick(
                        this@UserDetailActivtiyV2, ref(popHelper)
                    )
                )
                it1.findViewById<FrameLayout>(R.id.fl_ten)
                    .onClick(RangePopDismissClick(ref(popHelper)))
            }

            override fun cancel() {

            }
        })
        popHelper.createPop(this@UserDetailActivtiyV2, R.layout.pop_unfollow_user)
    }

    /**
     * When isDateHim is set, this only finishes the screen. Otherwise it saves the peer's nickname
     * and avatar under the "corgi"-prefixed chat id, then calls liaoSbEvent with mUserBean!!, so
     * the profile must be loaded. Both outcomes open ChatMainActivity with the same extras; a
     * failure shows its message first.
     */
    fun sayHi() {
        if (isDateHim) {
            finish()
        } else {
            MobclickAgent.onEvent(mContext, "LIAO_usage_detail")
            DemoHelper.getInstance().saveUser(
                "corgi" + mUserBean?.userId,
                mUserBean?.nickname,
                AppUtils.fetchUserAvatar(mContext!!, mUserBean)
            )
            LiaoHelper.getInstance().liaoSbEvent(mUserBean!!,
                object : LiaoCallBack() {
                    override fun fail(msg: String) {
                        ToastUtil.showToast(mContext, msg)
                        startActivity<ChatMainActivity>(
                            "userId" to "corgi" + mUserId,
                            "userNickname" to (mUserBean?.nickname ?: "无"),
                            "userNickname" to (mUserBean?.nickname ?: ""),
                            "extra_user_avatar" to AppUtils.fetchUserAvatar(
                                mContext!!,
                                mUserBean
                            )
                        )
                    }

                    override fun success() {
                        ToastUtil.showToast(mContext, "已撩")
                        startActivity<ChatMainActivity>(
                            "userId" to "corgi" + mUserId,
                            "userNickname" to (mUserBean?.nickname ?: "无"),
                            "userNickname" to (mUserBean?.nickname ?: ""),
                            "extra_user_avatar" to AppUtils.fetchUserAvatar(
                                mContext!!,
                                mUserBean
                            )
                        )
                    }
                })
        }
    }

    /**
     * Does nothing until mUserBean has loaded.
     */
    private fun notifyPlay() {
        if (mUserBean != null) {
            com.fendetra.corgi.http.HttpHelper.getInstance().notifyPlay(mUserBean!!.userId, NotifyPlayCallback())
        }
    }


    /**
     * Stops the shared voice player when the screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        voicePlayer = VoicePlayer.getInstance(MyApp.instance().context)
        voicePlayer.stop()
    }

    /**
     * Handles the background picker result. The first selected path is shown at once as a local
     * preview. Each path is then uploaded to an OSS key of the form "avatar/<stored
     * userId>/<random UUID>", with keys matched to paths by index. The outcome arrives later as an
     * UploadAvatarEvent handled in onCreate.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 4444 && resultCode == RESULT_OK) {

            data?.run {
                val imageList = arrayListOf<String>()
                getStringArrayListExtra("select_result")?.forEach { image -> imageList.add(image) }
                Glide.with(mContext!!).load(imageList[0]).into(ivHeaderBg)

                showLoading()
                val urlList = arrayListOf<String>()
                imageList.forEach {
                    urlList.add("avatar/" + PreferencesUtils.getString(mContext, "userId") + "/" + UUID.randomUUID())
                }
                OssHelper().getOos(imageList, urlList, 0, UPLOAD_USER_BG)
            }
        }
    }
}
