package com.fendetra.corgi.activity

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.NewIMComingEvent
import com.fendetra.commonmodule.PermissionListener
import com.fendetra.commonmodule.ShareWeiBoHelper
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.aliyunOOSHelper.OssHelper
import com.fendetra.commonmodule.aliyunOOSHelper.UPLOAD_FILE_FAIL
import com.fendetra.commonmodule.aliyunOOSHelper.UPLOAD_PUBLISH_PICS
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.BarBean
import com.fendetra.commonmodule.bean.PicBean
import com.fendetra.commonmodule.bean.response.AccountBeanResponse
import com.fendetra.commonmodule.bean.response.JWTResponse
import com.fendetra.commonmodule.bean.response.UserListResponse
import com.fendetra.commonmodule.event.AddLikeWeightEvent
import com.fendetra.commonmodule.event.ChangeFocusEvent
import com.fendetra.commonmodule.event.ChangeLocationEvent
import com.fendetra.commonmodule.event.ClearSbChatLogEvent
import com.fendetra.commonmodule.event.CorgiEvent
import com.fendetra.commonmodule.event.DragToBlackEvent
import com.fendetra.commonmodule.event.FailPubEvent
import com.fendetra.commonmodule.event.FocusNumEvent
import com.fendetra.commonmodule.event.HasMatchSbEvent
import com.fendetra.commonmodule.event.HasSeeVideoNotifyEvent
import com.fendetra.commonmodule.event.HideMainOthersEvent
import com.fendetra.commonmodule.event.HideRadarBallEvent
import com.fendetra.commonmodule.event.JWTOutOfServiceEvent
import com.fendetra.commonmodule.event.LoveEvent
import com.fendetra.commonmodule.event.NewCorgiYoEvent
import com.fendetra.commonmodule.event.NewMessageComingEvent
import com.fendetra.commonmodule.event.NewNewsEvent
import com.fendetra.commonmodule.event.NewPubEvent
import com.fendetra.commonmodule.event.OpenChatEvent
import com.fendetra.commonmodule.event.OpenChatOnlyIdEvent
import com.fendetra.commonmodule.event.PublishImageEvent
import com.fendetra.commonmodule.event.PublishSuccessEvent
import com.fendetra.commonmodule.event.ReadNumEvent
import com.fendetra.commonmodule.event.ScrollInIcanEvent
import com.fendetra.commonmodule.event.SendLocationReqEvent
import com.fendetra.commonmodule.event.SendTextMsgEvent
import com.fendetra.commonmodule.event.ShareWeiboEvent
import com.fendetra.commonmodule.event.ShowAnimEvent
import com.fendetra.commonmodule.event.ShowLoadingEvent
import com.fendetra.commonmodule.event.ShowMainOthersEvent
import com.fendetra.commonmodule.event.ShowMinuteLoadingEvent
import com.fendetra.commonmodule.event.ShowRadarBallEvent
import com.fendetra.commonmodule.event.ShowRadarViewEvent
import com.fendetra.commonmodule.event.ToTopicEvent
import com.fendetra.commonmodule.event.UploadAvatarEvent
import com.fendetra.commonmodule.event.UploadAvatarLoadingEvent
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.service.SoulMatchService
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.MediaFileUtil
import com.fendetra.commonmodule.util.NoMultiClickListener
import com.fendetra.commonmodule.util.PermissionsUtil
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ShareUtil
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.util.permission.FloatPermissionManager
import com.fendetra.commonmodule.util.showVib
import com.fendetra.commonmodule.widget.DateUserNearByPopup
import com.fendetra.commonmodule.widget.FragmentAdapter
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.corgi.bean.response.ActivitySingleResponse
import com.fendetra.corgi.bean.response.PushStatusResponse
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.fendetra.corgi.dialog.CorgiYoDialog
import com.fendetra.corgi.dialog.HuntManPop
import com.fendetra.corgi.fragment.FindMainFragment
import com.fendetra.corgi.fragment.MessageFragment
import com.fendetra.corgi.fragment.MineFragment
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.corgi.util.BadgeUtil
import com.fendetra.corgi.util.DemoHelper
import com.fendetra.corgi.util.HMSPushHelper
import com.fendetra.corgi.util.PersonPopWindowDialogHelper
import com.fendetra.library_widget.floatball.match.FloatBallManager
import com.fendetra.library_widget.floatball.match.floatball.FloatBallCfg
import com.fendetra.library_widget.pop.AddLikeWeightPopup
import com.fendetra.library_widget.pop.CancellationConfirmPopup
import com.fendetra.library_widget.pop.RadarInputPopup
import com.fendetra.module_the_city.fragment.TheSameCityFragment
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.gyf.immersionbar.ImmersionBar
import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.util.EMLog
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.tencent.bugly.Bugly

import java.util.Calendar
import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_main.*

import org.jetbrains.anko.onClick

class MainActivity : BaseActivity(), EMMessageListener, AMapLocationListener {

    var callRadarPop: BasePopupView? = null
    var radarPop: BasePopupView? = null
    var exitTime: Long = 0;
    lateinit var favoritesFragment: FindMainFragment
    var mUserId = ""
    var failTime = 0
    private var mFragments: ArrayList<BaseFragment>? = null
    var hasGrandPermission = false
    lateinit var ivAct: AnimatorSet
    lateinit var ivActBack: AnimatorSet
    lateinit var ivAdd: AnimatorSet
    lateinit var ivAddBack: AnimatorSet
    lateinit var ivNow: AnimatorSet
    lateinit var ivNowBack: AnimatorSet

    lateinit var ivRealAdd: ObjectAnimator
    lateinit var ivRealAddBack: ObjectAnimator
    var mLocationOption: AMapLocationClientOption? = null
    private var gidarMapFragment: TheSameCityFragment? = null
    private var selectedPage = 0

    private fun judgeIsSetTags() {
        // The prompt is shown at most once per install. The flag is set as soon as the popup is
        // shown, whatever the user picks.
        if (PreferencesUtils.getBoolean(
                this,
                "show_add_like_wight",
                false
            ) == false
        ) {
            val preferGroup = mApplication.userInfo.preferGroup
            // The prompt only appears when the user has no preferred groups yet.
            if (preferGroup == null || preferGroup.isEmpty()) {
                XPopup.Builder(mContext)
                    .moveUpToKeyboard(false)
                    .enableDrag(true)
                    .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                    .asCustom(AddLikeWeightPopup(this, {
                        startActivity(
                            Intent(
                                this@MainActivity,
                                MyPreferGroupActivity::class.java
                            ).putExtra("key", "")
                        )

                    }, {}))
                    .show()
                PreferencesUtils.putBoolean(this, "show_add_like_wight", true)
            }

        }
    }

    //1代表视频 0代表图片 2代表无图
    private fun putANewImage(avatarUrl: ArrayList<String>, type: Int) {
        // The pending post comes from the last NewPubEvent. Without it, nothing can be sent, so
        // the overlay is hidden and the call stops.
        if (mNewPubBean == null) {
            eiv_pic.visibility = View.GONE
            view_bg.visibility = View.GONE
            isb_progress.visibility = View.GONE
            tv_sending.visibility = View.GONE
            ToastUtil.showToast(mContext, "参数错误")
            return
        }
        for (a in avatarUrl) {
            Log.e("finishUpdate", a)
        }

        var mPics = ArrayList<PicBean>()
        var mTopicIds = ArrayList<String>()

        var shortVideoUrl = ""
        var smallImgUrl = ""
        when (type) {
            1 -> {
                if (avatarUrl.size > 0) {
                    shortVideoUrl = avatarUrl[0]
                    smallImgUrl = avatarUrl[1]
                }
            }
            0 -> {
                for (a in avatarUrl) {
                    var picBean = PicBean()
                    picBean.picUrl = a
                    mPics.add(picBean)
                }
            }
            2 -> {

            }
        }

        // At most one topic id is sent, taken from the post's single mTopic.
        if (mNewPubBean?.mTopic != null) {
            mTopicIds.add(mNewPubBean?.mTopic?.topicId!!)
        }


        com.fendetra.corgi.http.HttpHelper.getInstance().postAddImageActivity(

            mApplication.userInfo.userId,
            mNewPubBean?.mLat!!,
            mNewPubBean?.mLng!!, mNewPubBean!!.mContent,
            mPics,
            "",
            mNewPubBean!!.mCity,
            mNewPubBean!!.adName,
            mNewPubBean!!.addrTitle,
            mNewPubBean!!.addrDetail,
            mNewPubBean!!.mActivityBean, //bean
            mTopicIds,  //topicIds
            shortVideoUrl,//shorVideoUrl
            "",
            mNewPubBean!!.title,
            mNewPubBean!!.mentionUserIds,
            mNewPubBean!!.barBean?.barId,
            object : MyBaseHttpRequestCallback<ActivitySingleResponse>() {
                override fun onLogicSuccess(t: ActivitySingleResponse?) {
                    super.onLogicSuccess(t)

                    showMock("ACT_pic_pub_success")
                    Bus.send(PublishImageEvent())
                    if (!ActUtils.isDestroy(mActivity)) {
                        eiv_pic.visibility = View.GONE
                        view_bg.visibility = View.GONE
                        isb_progress.visibility = View.GONE
                        tv_sending.visibility = View.GONE
                    }

                    // Clearing TEMP_PUBLISH tells the publish button there is no draft left to
                    // resume.
                    PreferencesUtils.putString(mContext, SharePrefrenceConstants.TEMP_PUBLISH, "")
                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                    if (!ActUtils.isDestroy(mActivity)) {
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
                        eiv_pic.visibility = View.GONE
                        view_bg.visibility = View.GONE
                        isb_progress.visibility = View.GONE
                        tv_sending.visibility = View.GONE
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                    hideLoading()
                }

            }
        )

    }

    fun generationIndicator() {

        ll_discover.onClick {
            cancelAnimation()
            lot_discover.frame = 1000
            lot_discover.playAnimation()
            tv_discover.setTextColor(resources.getColor(R.color.colorPrimary))

            showVib()
            view_pager.currentItem = 0
        }
        ll_gidar.onClick {
            cancelAnimation()
            lot_gidar.frame = 1000
            lot_gidar.playAnimation()
            tv_gidar.setTextColor(resources.getColor(R.color.colorPrimary))

            view_pager.currentItem = 1
            showVib()

        }

        ll_msg.onClick {

            cancelAnimation()
            lot_msg.frame = 1000
            lot_msg.playAnimation()
            tv_msg.setTextColor(resources.getColor(R.color.colorPrimary))

            view_pager.currentItem = 2
            showVib()
        }

        ll_mine.onClick {

            cancelAnimation()
            lot_mine.frame = 1000
            lot_mine.playAnimation()
            tv_mine.setTextColor(resources.getColor(R.color.colorPrimary))

            view_pager.currentItem = 3
            showVib()

        }

        fl_publish.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                // A long press discards any draft and opens the publisher with an empty path list.
                PreferencesUtils.putString(mContext, SharePrefrenceConstants.TEMP_PUBLISH, "")

                startActivity(
                    Intent(mContext, PublishImageActivity::class.java).putExtra(
                        "localPath",
                        ArrayList<String>()
                    )
                )
                return true
            }
        })

        fl_publish.onClick {
            // A TEMP_PUBLISH value shorter than 6 characters counts as no draft. That path asks
            // for camera and storage permissions through PublishPermissionListener. Otherwise the
            // publisher opens directly with the saved draft.
            if (PreferencesUtils.getString(
                    mContext,
                    SharePrefrenceConstants.TEMP_PUBLISH,
                    ""

                ).length < 6
            )
                PermissionsUtil.getInstance()
                    .requestPermission(
                        mContext!!.applicationContext,
                        PhotoPermissionListener(this@MainActivity),
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE

                    )
            else
                startActivity(
                    Intent(
                        mContext,
                        PublishImageActivity::class.java
                    )
                )
        }
    }

    /**
     * True only for strings made entirely of ASCII digits. null, "" and "-1" give false, and a
     * long digit string gives true even if it exceeds Int.
     */
    fun canParseInt(str: String?): Boolean {
        return if (null == str) false else str.matches("\\d+".toRegex())
    }

    /**
     * This resets the tab of the page being left (icon progress 0, grey text) before the new tab
     * is highlighted. Leaving or re-tapping page 0 also runs the preference prompt check.
     */
    fun cancelAnimation() {
        when (selectedPage) {
            0 -> {
                judgeIsSetTags()
                lot_discover.cancelAnimation()
                lot_discover.progress = 0F
                tv_discover.setTextColor(resources.getColor(R.color.black_33))
            }
            1 -> {
                lot_gidar.cancelAnimation()
                lot_gidar.progress = 0F
                tv_gidar.setTextColor(resources.getColor(R.color.black_33))
            }

            2 -> {
                lot_msg.cancelAnimation()
                tv_msg.setTextColor(resources.getColor(R.color.black_33))
                lot_msg.progress = 0F
            }
            3 -> {
                lot_mine.cancelAnimation()
                tv_mine.setTextColor(resources.getColor(R.color.black_33))
                lot_mine.progress = 0F
            }


        }
    }

    fun hideOthers() {
    }

    fun showOthers() {
    }

    fun hideIndcator() {

    }

    var mIsSupportedBade = true

    fun closeAddActivity() {
    }

    fun showIndicator() {

    }

    private fun requestInterestPeople() {
        HttpHelper.getInstance().getInterestPeople(
            PreferencesUtils.getString(mContext, SharePrefrenceConstants.NOW_CHOOSE_CITY),
            3,
            object : MyBaseHttpRequestCallback<UserListResponse>() {
                override fun onLogicSuccess(t: UserListResponse?) {
                    super.onLogicSuccess(t)
                    t?.let {
                        it.data?.let {
                            // Only the first three users fill eiv_0..eiv_2, matching the count of
                            // 3 requested. Slots without a user stay as they were.
                            for (i in 0..it.size - 1) {
                                when (i) {
                                    0 -> {
                                        eiv_0.visibility = View.VISIBLE
                                        // Glide is bound to the application rather than the
                                        // activity, so these loads follow the application
                                        // lifecycle.
                                        Glide.with(MyApp.instance().application)
                                            .load(it[0].avatar)
                                            .placeholder(R.mipmap.icon_default)
                                            .into(eiv_0)
                                    }
                                    1 -> {
                                        eiv_1.visibility = View.VISIBLE
                                        Glide.with(MyApp.instance().application)
                                            .load(it[1].avatar).placeholder(R.mipmap.icon_default)
                                            .into(eiv_1)
                                    }
                                    2 -> {
                                        eiv_2.visibility = View.VISIBLE
                                        Glide.with(MyApp.instance().application)
                                            .load(it[2].avatar).placeholder(R.mipmap.icon_default)
                                            .into(eiv_2)
                                    }

                                }
                            }
                        }
                    }
                }
            }
        )
    }

    var mFocusNumber = 0

    fun hasFocusNumber() {
        rl_new_p.visibility = View.GONE
    }

    fun noneFocusNumber() {
        rl_new_p.visibility = View.VISIBLE
        requestInterestPeople()
        rl_new_p.setOnClickListener(object : NoMultiClickListener() {
            override fun onNoMultiClick(v: View?) {
                startActivity(Intent(mContext, NewCityStrategyActivity::class.java))
            }
        })
    }

    fun getFocusNumber() {
        com.fendetra.corgi.http.HttpHelper.getInstance().getFocusNum(object :
            MyBaseHttpRequestCallback<SimpleResponse>() {
            override fun onLogicSuccess(t: SimpleResponse?) {
                super.onLogicSuccess(t)
                val data = t?.data

                // data is read as a decimal number string. Above 0 hides the panel, while null,
                // empty or 0 shows it and loads suggested people.
                if (data != null && data.toString().isNotEmpty() && data.toString().toInt() > 0)
                    hasFocusNumber()
                else
                    noneFocusNumber()


                data?.takeIf { it.toString().isNotEmpty() }?.let {
                    mFocusNumber = data.toString().toInt()
                    PreferencesUtils.putInt(
                        mContext, SharePrefrenceConstants.FOCUS_NUMBER,
                        data.toString().toInt()
                    )
                    Bus.send(
                        FocusNumEvent(
                            data.toString().toInt()
                        )
                    )
                }
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
            }
        })
    }

    private fun showBarDetail(bar: BarBean) {
        val helper = PersonPopWindowDialogHelper.newInstance(bar)
        // Style 0 with Dialog_FullScreen makes the bar detail fill the screen.
        helper.setStyle(0, R.style.Dialog_FullScreen)
        helper.show(supportFragmentManager, "edit")
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        ImmersionBar.with(this).fullScreen(false).statusBarDarkFont(false).init()
        // Every new main screen starts with HAS_START_MATCH reset to false.
        PreferencesUtils.putBoolean(
            mContext,
            SharePrefrenceConstants.HAS_START_MATCH,
            false
        )

        initViews()

        mUserId = mApplication.userInfo.userId
        //高德定位
        getLocation()
        // The "showpage" extra picks the start page. Without it, the "type" extra (403 or 404)
        // opens the nearby-user popup for "showUserId".
        val pageName = intent.getStringExtra("showpage")
        if (!pageName.isNullOrEmpty()) {
            when (pageName) {
                "recommend" -> {

                    view_pager.currentItem = 1
                    Bus.send(CorgiEvent(1))
                }
                "gidarmap" -> {
                    view_pager.currentItem = 0

                    var popupType = intent.getIntExtra(
                        "type",
                        0
                    )
                    val showUserId = intent.getStringExtra("showUserId")
                    showDialog(popupType, showUserId)

                }
            }
        } else {
            val popupType = intent.getIntExtra(
                "type",
                0
            )
            val showUserId = intent.getStringExtra("showUserId")


            when (popupType) {
                404 -> {
                    HttpHelper.getInstance().postGetUserInfo(
                        showUserId,
                        mUserId,
                        object : MyBaseHttpRequestCallback<AccountBeanResponse>() {
                            override fun onLogicSuccess(t: AccountBeanResponse?) {
                                super.onLogicSuccess(t)
                                // Network callbacks can arrive after the activity is gone, so the
                                // popup is skipped then.
                                if (ActUtils.isDestroy(mActivity)) return

                                XPopup.Builder(mContext)
                                    .moveUpToKeyboard(false)
                                    .enableDrag(true)
                                    .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                                    .asCustom(
                                        DateUserNearByPopup(
                                            this@MainActivity,
                                            t?.data!!, popupType
                                        )
                                    )
                                    .show()


                            }
                        }
                    )
                }
                403 -> {
                    HttpHelper.getInstance().postGetUserInfo(
                        showUserId,
                        mUserId,
                        object : MyBaseHttpRequestCallback<AccountBeanResponse>() {
                            override fun onLogicSuccess(t: AccountBeanResponse?) {
                                super.onLogicSuccess(t)
                                if (ActUtils.isDestroy(mActivity)) return

                                XPopup.Builder(mContext)
                                    .moveUpToKeyboard(false)
                                    .enableDrag(true)
                                    .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                                    .asCustom(
                                        DateUserNearByPopup(
                                            this@MainActivity,
                                            t?.data!!, popupType
                                        )
                                    )
                                    .show()


                            }
                        }
                    )
                }
            }
        }

        Bus.bus.ofType(PublishSuccessEvent::class.java).subscribe {
            cancelAnimation()
            lot_gidar.frame = 1000
            lot_gidar.playAnimation()
            tv_gidar.setTextColor(resources.getColor(R.color.colorPrimary))

            view_pager.currentItem = 1
            Bus.send(CorgiEvent(1))

        }.registerInBus(this)


        Bus.bus.ofType(SendLocationReqEvent::class.java).subscribe {

            getLocation()
        }.registerInBus(this)
        Bus.bus.ofType(PublishImageEvent::class.java).subscribe {
            cancelAnimation()
            lot_discover.frame = 1000
            lot_discover.playAnimation()
            tv_discover.setTextColor(resources.getColor(R.color.colorPrimary))

            view_pager.currentItem = 0
        }.registerInBus(this)

        // The city falls back to "上海" when none is stored.
        lastChooseCity = PreferencesUtils.getString(mContext, SharePrefrenceConstants.NOW_CITY, "上海")

        Bus.bus.ofType(NewCorgiYoEvent::class.java).subscribe {
            val popupType = it.type

            val showUserId = it.userId
            showDialog(popupType, showUserId)
        }.registerInBus(this)

        Bus.bus.ofType(NewMessageComingEvent::class.java).subscribe {
            generationCount(0)
        }.registerInBus(this)

        Bus.bus.ofType(NewIMComingEvent::class.java).subscribe {
            generationCount(0)
        }.registerInBus(this)

        Bus.bus.ofType(ScrollInIcanEvent::class.java).subscribe {
            view_pager.setNoScroll(it.page == 1)
        }.registerInBus(this)


        Bus.bus.ofType(JWTOutOfServiceEvent::class.java).subscribe {
            getJwtAndSoon()
        }.registerInBus(this)

        Bus.bus.ofType(HasSeeVideoNotifyEvent::class.java).subscribe {
            HttpHelper.getInstance().notifyUserBrowse(it.activityId, null)
        }.registerInBus(this)

        Bus.bus.ofType(LoveEvent::class.java).subscribe {
            if (it.isLove)
                com.fendetra.corgi.http.HttpHelper.getInstance().postZanSome(
                    it.activityId, object : MyBaseHttpRequestCallback<SimpleResponse>() {
                        override fun onFailure(errorCode: Int, msg: String?) {
                            super.onFailure(errorCode, msg)
                            ToastUtil.showToast(mContext, msg)
                        }
                    }
                )
            else {
                com.fendetra.corgi.http.HttpHelper.getInstance().postDisZanSome(
                    it.activityId, object : MyBaseHttpRequestCallback<SimpleResponse>() {
                        override fun onFailure(errorCode: Int, msg: String?) {
                            super.onFailure(errorCode, msg)
                            if (!ActUtils.isDestroy(mActivity)) {
                                ToastUtil.showToast(mContext, msg)
                            }
                        }
                    }

                )
            }
        }.registerInBus(this)
        initPubBtn()
        HMSPushHelper.getInstance().getHMSToken(mActivity)


        // Swiping between pages is off. Tabs change pages only through view_pager.currentItem, and
        // ScrollInIcanEvent re-enables swiping except when its page is 1.
        view_pager.setNoScroll(true)
        Bus.bus.ofType(ShowMinuteLoadingEvent::class.java).subscribe {
            showLoading()
            // The loading indicator is always hidden after a fixed 800 ms, whatever the caller is
            // doing.
            Handler().postDelayed({
                hideLoading()
            }, 800)
        }.registerInBus(this)


        Bus.bus.ofType(ShowLoadingEvent::class.java).subscribe {
            showLoading()
            Handler().postDelayed({
                hideLoading()
            }, 800)
        }.registerInBus(this)



        Bus.bus.ofType(NewNewsEvent::class.java).subscribe {
            generationCount(0)
        }.registerInBus(this)

        Bus.bus.ofType(ReadNumEvent::class.java).subscribe {
            generationCount(0)
        }.registerInBus(this)


        Bus.bus.ofType(ClearSbChatLogEvent::class.java).subscribe {
            EMClient.getInstance().chatManager().getConversation(it.id).markAllMessagesAsRead()
        }.registerInBus(this)

        Bus.bus.ofType(ChangeFocusEvent::class.java).subscribe {
            // These checks use the count before the change is applied. Going from 0 to positive
            // hides the recommendation panel. Dropping to 0 or below shows it, e.g. 1 with a
            // change of −1 gives 0 and calls noneFocusNumber.
            if (it.changeNum > 0 && mFocusNumber == 0) {
                hasFocusNumber()
            } else if (it.changeNum < 0 && mFocusNumber + it.changeNum <= 0) {
                noneFocusNumber()
            }
            // The running count is kept in memory, saved to FOCUS_NUMBER and broadcast, so other
            // screens see the same value.
            mFocusNumber += it.changeNum
            PreferencesUtils.putInt(
                mContext, SharePrefrenceConstants.FOCUS_NUMBER, mFocusNumber
            )
            Bus.send(
                FocusNumEvent(
                    mFocusNumber
                )
            )

        }.registerInBus(this)


        Bus.bus.ofType(ShareWeiboEvent::class.java).subscribe {
            ShareWeiBoHelper().shareToWeibo(
                mActivity,
                it.hasText,
                it.hasImage,
                it.bundle,
                it.imagePath, it.image
            )
        }.registerInBus(this)
        generationCount(0)

        lot_discover.progress = 1F
        tv_discover.setTextColor(resources.getColor(R.color.colorPrimary))
        view_pager.currentItem = 0

        var toActivity = intent.getStringExtra("toActivity")
        var toUser = intent.getStringExtra("toUser")
        // Deep-link navigation from the "toActivity"/"toUser" extras is delayed by 2000 ms.
        Handler().postDelayed(ActivityLinkRunnable(toActivity, this, toUser), 2000)

        Bus.bus.ofType(SendTextMsgEvent::class.java).subscribe {
            val hisUser = it.hisUser
            // IM ids are always "corgi" + userId. The same prefix is used for recipient, sender,
            // blacklist, conversation deletion and chat routing.
            var message = EMMessage.createTxtSendMessage(
                it.content,
                "corgi" + hisUser.userId
            )
            val myUser = mApplication.userInfo
            message.setAttribute("nickname", myUser.nickname)
            message.setAttribute("avatarUrl", mApplication.userAvatar)

            // Null keys or values are skipped. A Float is stored as Int by truncation (2.7 becomes
            // 2), and any other type is dropped.
            for ((k, v) in it.data) {
                if (k == null || v == null) continue
                if (v is Int) {
                    message.setAttribute(k, v)
                } else if (v is String) {
                    message.setAttribute(k, v)
                } else if (v is Boolean) {
                    message.setAttribute(k, v)
                } else if (v is Long) {
                    message.setAttribute(k, v)
                } else if (v is Float) {
                    message.setAttribute(k, v.toInt())
                }
            }

            message.setTo("corgi" + hisUser.userId)
            message.setFrom("corgi" + myUser.userId)

            EMClient.getInstance().chatManager().sendMessage(message)
            // When the chat is not opened, the peer's name and avatar are still cached so the
            // conversation can show them.
            if (it.needGotoChat) {
                openChat(hisUser)
            } else {
                DemoHelper.getInstance().saveUser(
                    hisUser.userId,
                    hisUser.nickname,
                    AppUtils.fetchUserAvatar(mContext!!, hisUser)
                )
            }
        }.registerInBus(this)


        Bus.bus.ofType(OpenChatEvent::class.java).subscribe {
            openChat(it.accountBean)
        }.registerInBus(this)


        Bus.bus.ofType(OpenChatOnlyIdEvent::class.java).subscribe {
            showLoading()
            HttpHelper.getInstance().postGetUserInfo(
                it.userId,
                mUserId,
                object : MyBaseHttpRequestCallback<AccountBeanResponse>() {
                    override fun onLogicSuccess(t: AccountBeanResponse?) {
                        super.onLogicSuccess(t)
                        if (!ActUtils.isDestroy(mActivity)) {
                            t?.data?.let {
                                openChat(it)
                            }
                        }
                    }

                    override fun onFailure(errorCode: Int, msg: String?) {
                        super.onFailure(errorCode, msg)
                        ToastUtil.showToast(mActivity, msg)
                    }

                    override fun onFinish() {
                        super.onFinish()
                        hideLoading()
                    }
                }
            )
        }.registerInBus(this)



        Bus.bus.ofType(DragToBlackEvent::class.java).subscribe {
            if (!it.userId.isNullOrEmpty()) {
                EMClient.getInstance().contactManager()
                    .addUserToBlackList("corgi" + it.userId, true)
                // The peer is blacklisted and their conversation deleted together, and only for a
                // non-empty user id.
                EMClient.getInstance().chatManager().deleteConversation("corgi" + it.userId, true)
            }

        }.registerInBus(this)

        Bus.bus.ofType(HideMainOthersEvent::class.java).subscribe {
            hideOthers()
        }.registerInBus(this)

        Bus.bus.ofType(ShowMainOthersEvent::class.java).subscribe {
            showOthers()
        }.registerInBus(this)



        Bus.bus.ofType(UploadAvatarLoadingEvent::class.java).subscribe {
            // Progress is the integer mean of the per-file progress values received so far. For
            // example, files at 100, 50 and 0 out of size 3 give 150 / 3 = 50. Events are ignored
            // unless type is 4 and an upload is in flight.
            if (it.type == 4 && isUploading) {
                mUploadMap.put(it.index, it.progress)
                var mIndex = 0
                for ((k, v) in mUploadMap) {
                    mIndex += v
                }
                var mPro = mIndex / it.size
                isb_progress?.progress = mPro

            }
        }.registerInBus(this)

        Bus.bus.ofType(NewPubEvent::class.java).subscribe {
            // With local files, the preview and progress overlay are shown and the files are
            // uploaded first; publishing waits for UploadAvatarEvent. Without files, the post goes
            // out at once as type 2 (no media).
            if (it.localPath.size > 0) {
                eiv_pic.visibility = View.VISIBLE
                view_bg.visibility = View.VISIBLE
                isb_progress.visibility = View.VISIBLE
                tv_sending.visibility = View.VISIBLE
                Glide.with(this).load(it.localPath[0]).centerCrop()
                    .placeholder(R.mipmap.icon_default)
                    .into(eiv_pic)
                mNewPubBean = it

                // The map is cleared before a new upload so progress from the previous publish
                // does not count toward this one's average.
                mUploadMap.clear()
                OssHelper().getOos(
                    it.localPath,
                    it.names,
                    it.index,
                    it.type
                )
                // This is set after getOos is started and cleared by UploadAvatarEvent. Progress
                // events outside that window are dropped.
                isUploading = true
            } else {
                mNewPubBean = it


                mUploadMap.clear()
                putANewImage(it.localPath, 2)
            }
        }.registerInBus(this)

        Bus.bus.ofType(UploadAvatarEvent::class.java).subscribe {
            isUploading = false
            if (it.type == UPLOAD_PUBLISH_PICS) {
                // The first local file decides the kind. A video yields type 1, where avatarUrl is
                // read as [video url, cover url].
                if (MediaFileUtil.isVideoFileType(it.localPath[0]))
                    putANewImage(it.avatarUrl, 1)
                else
                    putANewImage(it.avatarUrl, 0)
            }
            if (it.type == UPLOAD_FILE_FAIL) {
                eiv_pic.visibility = View.GONE
                view_bg.visibility = View.GONE
                isb_progress.visibility = View.GONE
                isb_progress.progress = 0
                tv_sending.visibility = View.GONE
                com.fendetra.commonmodule.widget.hideLoading()
                ToastUtil.showToast(Bugly.applicationContext, "上传失败")
            }
        }.registerInBus(this)


        Bus.bus.ofType(FailPubEvent::class.java).subscribe {
            if (it.type == 4) {
                eiv_pic.visibility = View.GONE
                view_bg.visibility = View.GONE
                isb_progress.visibility = View.GONE
                tv_sending.visibility = View.GONE
                ToastUtil.showToast(this, "上传失败！")
                mNewPubBean = null
            }
        }.registerInBus(this)

        Bus.bus.ofType(AddLikeWeightEvent::class.java).subscribe {
            if (view_pager.currentItem == 1) {
                judgeIsSetTags()
            }
        }.registerInBus(this)
        getFocusNumber()

        getPushStatus()

        generationIndicator()
        DemoHelper.getInstance().pushActivity(this)

        var nowChooseCity = PreferencesUtils.getString(
            mContext, SharePrefrenceConstants.NOW_CHOOSE_CITY
        )
        if (nowChooseCity.isNullOrEmpty())
            // The tab shows the chosen city, or "聚会" when none has been chosen.
            tv_gidar.text = "聚会"
        else
            tv_gidar.text = nowChooseCity
        // The first refresh runs immediately (delay 0), then every 60000 ms.
        timer.schedule(task, 0, 60000)

        Bus.bus.ofType(ShowAnimEvent::class.java).subscribe {
            animation_view.visibility = View.VISIBLE
            val lp: ViewGroup.MarginLayoutParams =
                animation_view.layoutParams as ViewGroup.MarginLayoutParams

            it.touchPoint?.let {
                // These margins centre animation_view on the touch point. Without a point, the
                // previous margins are kept.
                lp.topMargin = it.y - animation_view.height / 2
                lp.leftMargin = it.x - animation_view.width / 2
            }
            animation_view.requestLayout()
            animation_view.playAnimation()
        }.registerInBus(this)

    }

    /**
     * This Handler is created while the activity is constructed on the main thread, so
     * handleMessage runs on the main looper.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    getJwtAndSoon()
                }

            }
        }

    }
    /**
     * Timer(true) uses a daemon thread. It is cancelled in onDestroy.
     */
    var timer = Timer(true)
    /**
     * TimerTask.run executes on the Timer's background thread, so it only posts what = 1 to
     * handler instead of calling getJwtAndSoon directly.
     */
    var task: TimerTask = object : TimerTask() {
        override fun run() {
            val message = Message()
            message.what = 1
            handler.sendMessage(message)
        }
    }
    var mNewPubBean: NewPubEvent? = null
    var mUploadMap: HashMap<Int, Int> = HashMap()
    private var isUploading = false


    private fun getPushStatus() {
        com.fendetra.corgi.http.HttpHelper.getInstance().getPush(
            object : MyBaseHttpRequestCallback<PushStatusResponse>() {
                override fun onLogicSuccess(t: PushStatusResponse?) {
                    super.onLogicSuccess(t)
                    val pushStatusBean = t?.data
                    pushStatusBean?.let {
                        if (!it.unregisterDate.isNullOrEmpty()) {
                            // The full-match check guarantees the fixed substring positions below
                            // (0–4 year, 5–7 month, 8–10 day). Anything else returns without a
                            // popup.
                            if (!Regex("\\d{4}-\\d{2}-\\d{2}").matches(
                                    it.unregisterDate
                                )
                            ) {
                                return

                            }
                            val c = Calendar.getInstance()
                            c.set(
                                Calendar.YEAR, (pushStatusBean.unregisterDate.substring(
                                    0,
                                    4
                                )).toInt()
                            )
                            c.set(
                                Calendar.MONTH,
                                (pushStatusBean.unregisterDate.substring(5, 7)).toInt() - 1
                            )
                            c.set(
                                Calendar.DAY_OF_MONTH,
                                (pushStatusBean.unregisterDate.substring(8, 10)).toInt()
                            )

                            val c2 = Calendar.getInstance()
                            // This gives 7 minus the whole days elapsed since unregisterDate. c
                            // keeps the current time of day and only its date is replaced, so the
                            // difference is an almost exact multiple of 24 h. For example, a date
                            // 3 days ago gives 7 − 3 = 4. Past 7 days the value goes negative.
                            val leftTime =
                                7 - (c2.timeInMillis - c.timeInMillis) / (24 * 60 * 60 * 1000)
                            XPopup.Builder(mContext)
                                .moveUpToKeyboard(false)
                                .enableDrag(true)
                                .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                                .asCustom(CancellationConfirmPopup(this@MainActivity,"注销中", "账号注销中，", "$leftTime" + "日内可终止注销哦～","","取消注销", "关闭", CancelPushClick(this@MainActivity),
                                CloseUnregisterListener(this@MainActivity)))
                                .show()


                        }

                    }

                }


            }

        )
    }

    private fun initPubBtn() {
        Bus.bus.ofType(ShowRadarBallEvent::class.java).subscribe {

            // Each ShowRadarBallEvent builds a new FloatBallManager, replacing the one held in
            // mFloatballManager.
            initBall()
            mFloatballManager?.show()
            mFloatballManager?.setOnFloatBallClickListener(object :
                FloatBallManager.OnFloatBallClickListener {
                override fun onFloatBallClick() {
                    radarPop = XPopup.Builder(mContext)
                        .moveUpToKeyboard(false)
                        .enableDrag(true)
                        .asCustom(RadarInputPopup(mContext!!))
                        .show()
                    mFloatballManager?.hide()
                }
            })

        }.registerInBus(this)

        Bus.bus.ofType(HideRadarBallEvent::class.java).subscribe {

            mFloatballManager?.hide()
        }.registerInBus(this)



        Bus.bus.ofType(ShowRadarViewEvent::class.java).subscribe {
            val intent = Intent(mContext, SoulMatchService::class.java)
            intent.putExtra("reason", "boot")
            // Starting the service can throw. The failure is only logged and the radar popup below
            // still opens.
            try {
                startService(intent)
            } catch (e: Exception) {
                EMLog.d(
                    "EMMonitorReceiver",
                    "exception in start service, e: " + e.message
                )
            }

            radarPop = XPopup.Builder(mContext)
                .moveUpToKeyboard(false)
                .enableDrag(true)
                .asCustom(RadarInputPopup(mContext!!))
                .show()

        }.registerInBus(this)
        Bus.bus.ofType(HasMatchSbEvent::class.java).subscribe {

            // A match popup only appears when no radar popup is currently showing. It may appear
            // while the app is in the background.
            if (radarPop == null || radarPop?.isShow != true) {
                radarPop = XPopup.Builder(mContext)
                    .moveUpToKeyboard(false)
                    .enableDrag(true)
                    .isDestroyOnDismiss(true)
                    .enableShowWhenAppBackground(true)
                    .asCustom(
                        HuntManPop(
                            mContext!!,
                            AppUtils.fetchUserAvatar(it.accountBean), it.accountBean
                        )
                    )

                    .show()
                mFloatballManager?.hide()

            }
        }.registerInBus(this)

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        exitApp()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The new intent goes to ShareUtil only while a context exists.
        if (intent != null && mContext != null) {

            ShareUtil.get().newIntent(intent, mContext!!)
        }
    }

    private fun exitApp() {
        // Back only exits when pressed again within 2000 ms of the toast; otherwise it just
        // restarts the window.
        if (System.currentTimeMillis() - exitTime > 2000) {
            Toast.makeText(this, "再滑一次退出Corgi", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            super.onBackPressed()

        }
    }

    private var mFloatPermissionManager: FloatPermissionManager? = null

    fun generationCount(initStatus: Int) {
        // Callers include the IM message listener and bus subscribers, so the badge views are only
        // touched through the UI thread.
        runOnUiThread {
            var unReadBelove =
                PreferencesUtils.getInt(
                    mContext,
                    SharePrefrenceConstants.UNREAD_BELOVE,
                    0
                )
            var iterBell =
                PreferencesUtils.getInt(
                    mContext,
                    SharePrefrenceConstants.UNREAD_ZAN,
                    0
                )

            var unReadComment =
                PreferencesUtils.getInt(
                    mContext,
                    SharePrefrenceConstants.UNREAD_COMMENT,
                    0
                )
            var unReadEva =
                PreferencesUtils.getInt(
                    mContext,
                    SharePrefrenceConstants.UNREAD_EVALUATE,
                    0
                )
            val svipBox = EMClient.getInstance().chatManager().getConversation("admin")
            // The total is IM unread + UNREAD_BELOVE + initStatus − unread in the "admin"
            // conversation + UNREAD_ZAN + UNREAD_COMMENT + UNREAD_EVALUATE. The .plus/.minus chain
            // binds to unReadBelove first, but since it is all addition the result is the same.
            // For example, 5 IM, 1 belove, 0 initStatus, 2 admin, 3 zan, 0 comment and 0 evaluate
            // give 5 + 1 − 2 + 3 = 7.
            var mCur = EMClient.getInstance().chatManager().unreadMessageCount + unReadBelove
                .plus(initStatus)
                .minus(svipBox?.unreadMsgCount ?: 0)
                .plus(iterBell)
                .plus(unReadComment)
                .plus(unReadEva)
            if (mCur > 0) {
                tv_un_read.visibility = View.VISIBLE
                // The label caps at two digits, so 100 or more shows as "99+". The badge still
                // receives the exact count.
                if (mCur <= 99)
                    tv_un_read.text = mCur.toString()
                else
                    tv_un_read.text = "99+"
            } else {
                tv_un_read.visibility = View.GONE

            }
            // This flag starts true and turns false for good the first time the launcher badge
            // call throws, so later counts skip that provider.
            if (mIsSupportedBade)
                setBadgeNum(mCur)

            // Only the UNREAD_BELOVE part goes into the notification badge, not the total mCur.
            showCount(unReadBelove)
        }
    }

    fun setBadgeNum(num: Int) {
        try {
            val bundle = Bundle()
            bundle.putString("package", "com.fendetra.corgi")
            bundle.putString("class", "com.fendetra.corgi.activity.SplashActivity")
            bundle.putInt("badgenumber", num)
            // Launchers that don't expose this content provider make the call throw. The catch
            // below turns that into mIsSupportedBade = false.
            contentResolver.call(
                Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge",
                null, bundle
            )
        } catch (e: java.lang.Exception) {
            mIsSupportedBade = false
        }
    }

    fun showCount(num: Int) {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val builder = Notification.Builder(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val icon = Icon.createWithResource(
                mContext,
                R.mipmap.icon_corgi
            )
            builder.setSmallIcon(icon)
        }
        val notification = builder.build()
        // This always posts with id 0, so each call replaces the previous badge notification
        // instead of stacking.
        manager.notify(0, notification)
        BadgeUtil.setBadgeCount(
            notification,
            mContext, num
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        mlocationClient?.stopLocation()
        mlocationClient?.onDestroy();
        DemoHelper.getInstance().popActivity(this)
        // This drops every subscription tied to this activity with registerInBus.
        Bus.unregister(this)
        // Cancelling stops the periodic token refresh once the activity is gone.
        timer.cancel()
        handler.removeCallbacksAndMessages(null)

    }

    override fun onResume() {
        super.onResume()
        generationCount(0)
        requestUpdateNum()
        // The IM listener is added on resume and removed in onPause, so message callbacks update
        // counts only while this screen is resumed. The refresh here catches what arrived
        // meanwhile.
        EMClient.getInstance().chatManager().addMessageListener(this)
    }

    private fun requestUpdateNum() {
        com.fendetra.corgi.http.HttpHelper.getInstance()
            .getFocusLsitUpdateNum(RequestUpdateNumCallback())
    }

    fun showDialog(type: Int, userId: String) {

        HttpHelper.getInstance().getUserDetail(
            userId,
            object : MyBaseHttpRequestCallback<AccountBeanResponse>() {
                override fun onLogicSuccess(t: AccountBeanResponse?) {
                    super.onLogicSuccess(t)
                    // The dialog needs a live activity context. A finishing activity gets no
                    // dialog.
                    if (this@MainActivity.isFinishing || mContext == null) return
                    val builder = CorgiYoDialog.Builder(mContext)
                    builder.setType(type)
                    builder.setUserDetail(t?.data)
                    builder.create().show()
                }
            })

    }

    private fun initViews() {
        mFragments = ArrayList()
        initFragments()
        val adapter = FragmentAdapter(
            mFragments!!,
            supportFragmentManager
        )

        // A limit of 4 keeps every one of the four pages alive instead of recreating them on tab
        // switches.
        view_pager.offscreenPageLimit = 4
        view_pager.adapter = adapter
        view_pager.setCurrentItem(0)

        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        cancelAnimation()
                        lot_discover.frame = 1000
                        lot_discover.playAnimation()
                        tv_discover.setTextColor(resources.getColor(R.color.colorPrimary))
                    }
                    1 -> {
                        cancelAnimation()
                        lot_gidar.frame = 1000
                        lot_gidar.playAnimation()
                        tv_gidar.setTextColor(resources.getColor(R.color.colorPrimary))
                    }
                    2 -> {
                        cancelAnimation()
                        lot_msg.frame = 1000
                        lot_msg.playAnimation()
                        tv_msg.setTextColor(resources.getColor(R.color.colorPrimary))
                    }
                    3 -> {
                        cancelAnimation()
                        lot_mine.frame = 1000
                        lot_mine.playAnimation()
                        tv_mine.setTextColor(resources.getColor(R.color.colorPrimary))
                    }
                }
                selectedPage = position
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

        })
        if (intent != null && intent.getStringExtra("topicId") != null) {
            val topicId = intent.getStringExtra("topicId")
            // A topicId of "0" means no topic, so only other values jump to page 0 and open the
            // topic.
            if (topicId != "0") {
                view_pager.currentItem = 0
                // once the pages' fragments exist to receive it
                view_pager.post { Bus.send(ToTopicEvent(topicId)) }

            }

        }
    }

    /**
     * The order added here fixes the page indices used everywhere else: 0 discover, 1 nearby, 2
     * messages, 3 mine. Reordering breaks the tab clicks, cancelAnimation and onPageSelected.
     */
    fun initFragments() {
        mFragments?.clear()

        favoritesFragment = FindMainFragment.instance
        favoritesFragment.setTitle("发现")
        favoritesFragment.setIconId(R.drawable.tab_gidar_selector)
        mFragments?.add(favoritesFragment)


        // The fragment comes from the "/city/main" route. If the route does not resolve to a
        // TheSameCityFragment, the cast throws.
        gidarMapFragment = ARouter.getInstance().build("/city/main").navigation() as TheSameCityFragment
        gidarMapFragment?.setTitle("附近")
        gidarMapFragment?.setIconId(R.drawable.tab_gidar_selector)
        mFragments?.add(gidarMapFragment!!)

        val messageFragment = MessageFragment.getInstance()
        messageFragment.setTitle("消息")
        messageFragment.setIconId(R.drawable.tab_messgae_selector)
        mFragments?.add(messageFragment)


        val myFragment = MineFragment.instance
        myFragment.setTitle("我的")
        myFragment.setIconId(R.drawable.tab_mine_selector)
        mFragments?.add(myFragment)

    }

    override fun onCmdMessageReceived(message: MutableList<EMMessage>?) {
    }

    override fun onMessageChanged(message: EMMessage?, change: Any?) {
    }

    override fun onMessageDelivered(message: MutableList<EMMessage>?) {
    }

    override fun onMessageRecalled(message: MutableList<EMMessage>?) {
    }

    override fun onMessageReceived(message: MutableList<EMMessage>?) {
        generationCount(0)
    }

    override fun onMessageRead(message: MutableList<EMMessage>?) {
        generationCount(0)
    }

    public fun openChat(bean: AccountBean) {
        DemoHelper.getInstance().saveUser(
            "corgi" + bean.userId,
            bean.nickname,
            AppUtils.fetchUserAvatar(mContext!!, bean)
        )

        //进入聊天页面
        ARouter.getInstance().build("/chat/act")
            .withString("userId", "corgi" + bean.userId)
            .withString("userNickname", bean.nickname ?: "无")
            .withString("extra_user_avatar", AppUtils.fetchUserAvatar(mContext!!, bean))
            .navigation()
    }

    override fun onPause() {
        super.onPause()
        EMClient.getInstance().chatManager().removeMessageListener(this)
    }

    /**
     * The float ball is shown once the window is attached, if one has been created.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mFloatballManager?.show()
        mFloatballManager?.onFloatBallClick()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mFloatballManager?.hide()
    }

    public var mFloatballManager: FloatBallManager? = null

    /**
     * The ball is 80 dp, sits at the right centre and stays fully shown instead of half-hiding.
     */
    public fun initBall() {
        val size: Int = DensityUtil.dip2px(mContext, 80f)

        val ballCfg = FloatBallCfg(
            size,
            null,
            FloatBallCfg.Gravity.RIGHT_CENTER
        )

        ballCfg.isHideHalfLater = false
        mFloatballManager = FloatBallManager(
            mContext?.applicationContext,
            ballCfg
        )
        setFloatPermission()


    }


    private fun setFloatPermission() {
        mFloatPermissionManager = FloatPermissionManager()

        // Permission checks and requests are delegated to FloatPermissionManager.
        // onRequestFloatBallPermission always reports true after asking.
        mFloatballManager!!.setPermission(object : FloatBallManager.IFloatBallPermission {
            override fun onRequestFloatBallPermission(): Boolean {
                requestFloatBallPermission(this@MainActivity)
                return true
            }

            override fun hasFloatBallPermission(context: Context?): Boolean {

                return mFloatPermissionManager!!.checkPermission(context)
            }

            override fun requestFloatBallPermission(activity: Activity?) {
                mFloatPermissionManager!!.applyPermission(activity)


            }
        })
    }

    override fun onLocationChanged(amapLocation: AMapLocation) {
        // An errorCode of 0 is a successful fix. Any other code only increments failTime and
        // stores nothing.
        if (amapLocation.errorCode == 0) {
            PreferencesUtils.putString(
                mContext, SharePrefrenceConstants.REALLAT, amapLocation.latitude.toString()
            )
            PreferencesUtils.putString(
                mContext, SharePrefrenceConstants.REALLNG, amapLocation.longitude.toString()
            )
            if (!amapLocation.city.isNullOrEmpty()) {

                // The last character of the reported city is dropped, e.g. "上海市" becomes "上海". The
                // stored NOW_CITY and the tab label use the shortened form.
                val cityName = amapLocation.city.substring(0, amapLocation.city.length - 1)
                var longCity = PreferencesUtils.getString(
                    mContext, SharePrefrenceConstants.NOW_CITY, "上海市"
                )
                if (!longCity.isNullOrEmpty()) {
                    // HAS_CHANGE_CITY is only ever set to true in this class, when the stored city
                    // differs from the new one.
                    if (longCity.trim() != cityName)
                        PreferencesUtils.putBoolean(
                            mContext, SharePrefrenceConstants.HAS_CHANGE_CITY, true
                        )
                }

                PreferencesUtils.putString(mContext, SharePrefrenceConstants.NOW_CITY, cityName)
                PreferencesUtils.putString(
                    mContext, SharePrefrenceConstants.NOW_PROV, amapLocation.province
                )
                if (cityName.isEmpty())
                    tv_gidar.text = "聚会"
                else
                    tv_gidar.text = cityName
                Bus.send(
                    ChangeLocationEvent(
                        amapLocation.latitude,
                        amapLocation.longitude, cityName
                    )
                )
            }
        } else {
            failTime++
        }

    }


    var mlocationClient: AMapLocationClient? = null


    fun getLocation() {

        // Each call releases the previous client and builds a new one with single-shot options.
        // The field keeps the newest client, which is the one onDestroy stops.
        mlocationClient?.stopLocation()
        mlocationClient?.onDestroy()
        mlocationClient = AMapLocationClient(this)
        //初始化定位参数
        mLocationOption = AMapLocationClientOption()
        //设置定位监听
        mlocationClient?.setLocationListener(this)
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption?.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //设置定位间隔,单位毫秒,默认为2000ms
        mLocationOption?.interval = 2000
        //设置是否只定位一次,默认为false
        mLocationOption?.isOnceLocation = true
        mLocationOption?.setOnceLocationLatest(true)
        mlocationClient?.setLocationOption(mLocationOption)

        PermissionsUtil.getInstance().requestPermission(
            mActivity, object :
            PermissionListener {
                override fun permissionGranted(permission: Array<String>) {
                    // 地图定位
                    mlocationClient?.startLocation()
                }

                override fun permissionDenied(permission: Array<String>) {
                    // On denial, fixed coordinates are stored so REALLAT/REALLNG still hold values
                    // for getJwtAndSoon to send.
                    PreferencesUtils.putString(mContext, SharePrefrenceConstants.REALLAT, "39.91757038")
                    PreferencesUtils.putString(mContext, SharePrefrenceConstants.REALLNG, "116.39705658")
                    Toast.makeText(mContext, "😔，很需要这个权限呢~", Toast.LENGTH_SHORT).show()
                }
            }, arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            ),
            true,
            PermissionsUtil.TipInfo(
                "获取权限",
                "请求定位", "拒绝", "同意"
            )
        )

    }

    var avatar = ""
    var lastChooseCity = ""
    var mFirstAccounts: ArrayList<AccountBean>? = null
    private var jwtRequesting = false

    /**
     * This sends the stored REALLAT/REALLNG (twice), NOW_PROV and NOW_CITY, and saves the returned
     * token under LOGIN_USERID_JWT. It runs from the timer via handler, on JWTOutOfServiceEvent,
     * and from its own retries.
     */
    fun getJwtAndSoon() {
        // A 401 answer posts JWTOutOfServiceEvent, which calls this again at once; while a request
        // is out that call is dropped, and onFailure's retry after 5 s takes over.
        if (jwtRequesting) return
        val userId = mUserId
        val reallat = PreferencesUtils.getString(
            mContext,
            SharePrefrenceConstants.REALLAT
        )
        val reallng =
            PreferencesUtils.getString(
                mContext,
                SharePrefrenceConstants.REALLNG
            )
        val nowCity =
            PreferencesUtils.getString(
                mContext, SharePrefrenceConstants.NOW_CITY
            )
        val nowProv =
            PreferencesUtils.getString(
                mContext, SharePrefrenceConstants.NOW_PROV
            )

        // Both coordinates are force-unwrapped. They are filled by onLocationChanged or by the
        // denied-permission fallback in getLocation.
        jwtRequesting = true
        HttpHelper.getInstance().updateUserPosition(
            userId,
            reallat!!,
            reallng!!,
            reallat,
            reallng,
            "android2.0.2", 0, nowProv, nowCity,
            object : MyBaseHttpRequestCallback<JWTResponse>() {

                override fun onFinish() {
                    super.onFinish()
                    jwtRequesting = false
                }

                override fun onLogicSuccess(t: JWTResponse?) {
                    super.onLogicSuccess(t)
                    // A 401 answer calls again after 5 s, and this repeats until the server
                    // returns something else.
                    if (t?.code != com.fendetra.commonmodule.http.MyBaseHttpRequestCallback.CODE_JWT_OUT_OF_SERVICE) {

                        // The stored token is only replaced by a non-blank one, so an empty jwt
                        // keeps the previous value.
                        if (t?.data?.jwt != null && t.data?.jwt?.trim() != "")
                            PreferencesUtils.putString(
                                mContext,
                                SharePrefrenceConstants.LOGIN_USERID_JWT,
                                t.data?.jwt
                            )

                    } else {
                        handler.removeMessages(1)
                        handler.sendEmptyMessageDelayed(1, 5000)


                    }

                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                    // Each failure schedules one call after 5 s, replacing any retry still
                    // pending. This comes on top of the 60 s timer ticks.
                    if (!ActUtils.isDestroy(mActivity)) {
                        handler.removeMessages(1)
                        handler.sendEmptyMessageDelayed(1, 5000)
                    }
                }

            })
    }

    fun toast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    fun setFloatballVisible(visible: Boolean) {
        if (visible) {
            mFloatballManager?.show()
        } else {
            mFloatballManager?.hide()
        }
    }

    /**
     * This holds resumed minus paused callbacks. A value above 0 is what isApplicationInForeground
     * treats as foreground.
     */
    private var resumed = 0;
    private val mActivityLifeCycleListener = ActivityLifeCycleListener()

    inner class ActivityLifeCycleListener : Application.ActivityLifecycleCallbacks {

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle) {
        }

        override fun onActivityResumed(activity: Activity) {
            resumed++;
            val i = resumed
            setFloatballVisible(true)
        }

        override fun onActivityPaused(activity: Activity) {
            resumed--;
            val i = resumed
            // The ball is only hidden when no counted activity remains resumed.
            if (!isApplicationInForeground()) {
                setFloatballVisible(false)
            }
        }

    }

    fun isApplicationInForeground(): Boolean {
        return resumed > 0
    }

}
