/*
 * Builds the signed-in user's own profile screen: a header with nickname, avatar and verification
 * badge, four count tiles, a voice-intro card, an evaluation card, and a two-page pager inside a
 * scroll view. onViewCreated wires the click targets, the pager and its two tab strips, and the
 * RxBus subscriptions. onResume re-fetches the counts, the evaluation summary and the percentile
 * text each time the screen returns. Voice state lives in mVoice and is drawn by
 * genearVoiceStatus, which runs after getMyVoice and after a NewVoiceEvent. Pull-to-refresh and
 * load-more go to the child pages as MineFragmentEvent, and the pages report back with
 * MineRequestEvent, which ends the refresh animation.
 */
package com.fendetra.corgi.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.fendetra.commonmodule.PermissionListener
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.bean.EvaluatorTotalBean
import com.fendetra.commonmodule.bean.SoundBean
import com.fendetra.commonmodule.event.ChangeUserAvatarEvent
import com.fendetra.commonmodule.event.DeleteVoiceEvent
import com.fendetra.commonmodule.event.FailHideLoading
import com.fendetra.commonmodule.event.FocusNumEvent
import com.fendetra.commonmodule.event.MineFragmentEvent
import com.fendetra.commonmodule.event.MineRequestEvent
import com.fendetra.commonmodule.event.NewVoiceEvent
import com.fendetra.commonmodule.event.StartUploadVoiceEvent
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.NoMultiClickListener
import com.fendetra.commonmodule.util.PermissionsUtil
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.VoicePlayer
import com.fendetra.commonmodule.widget.FragmentAdapter
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.EditProfileActivity
import com.fendetra.corgi.activity.HaveSeeYouActivity
import com.fendetra.corgi.activity.ICanActivity
import com.fendetra.corgi.activity.LikeMeActivity
import com.fendetra.corgi.activity.LoveEachOtherGidarActivity
import com.fendetra.corgi.activity.MainActivity
import com.fendetra.corgi.activity.RadioRecordActivity
import com.fendetra.corgi.activity.SaveSpecialActivity
import com.fendetra.corgi.activity.SelfEvaluationActivity
import com.fendetra.corgi.activity.SettingActivity
import com.fendetra.corgi.activity.UserDetailActivtiyV2
import com.fendetra.corgi.bean.response.EvaluationResponse
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.bean.response.SoundResponse
import com.fendetra.corgi.bean.response.UserResultResponse
import com.fendetra.corgi.dialog.RadioRecordDeleteConfirmPop
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.library_widget.navigator.UserCommonNavigatorAdapter
import com.fendetra.library_widget.pop.VerifyUserAvatarPopup
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_mine.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import org.jetbrains.anko.onClick
import org.jetbrains.anko.toast

class MineFragment : BaseFragment() {
    private var mRootView: View? = null
    private var mFragments: ArrayList<BaseFragment>? = null
    private var mScrollY = 0
    var mContext: Context? = null
    var mineNewFragment: MineIsMineFragment? = null
    var mineZanFragment: MineLikeFragment? = null
    /**
     * Last on-screen Y of the in-page tab strip, written by the scroll listener on every scroll
     * event.
     */
    var mYPosition = 0
    /**
     * Status bar height, set in dealWithViewPager; the scroll listener shows the pinned strip once
     * the in-page strip's Y falls below this value.
     */
    var toolBarPositionY = 0
    /**
     * A null bean, or one whose soundUrl is null or empty, means the user has no recording, and
     * genearVoiceStatus draws the record prompt.
     */
    var mVoice: SoundBean? = null
    /**
     * Key that getVerifyResult sends to look up the avatar check; it stays empty until the token
     * callback fills it.
     */
    var mRequestId = ""
    /**
     * Default percentile text; getUserPercentOut replaces it, and falls back to this same string
     * when the response has no result.
     */
    var mPercentResult = "超90%用户"

    var isScroll: Boolean = false
    /**
     * -1 is a sentinel for "not measured yet"; the first scroll event replaces it once.
     */
    var pageHeight = -1
    /**
     * Assigned in onViewCreated before getMyVoice runs, so the play handlers in genearVoiceStatus
     * find it initialised.
     */
    lateinit var voicePlayer: VoicePlayer
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_mine, null)
        // Holds the host activity; later code dereferences it with !!, so the view must be created
        // while the fragment is attached.
        mContext = activity
        return mRootView
    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()
        // Reads the cached user info, not the server, so the header shows whatever was last saved,
        // for example by getVerifyResult.
        val bean = mApplication?.userInfo
        tv_mine_user_name.text = bean?.nickname
        Glide.with(mContext!!)
                .load(mApplication?.userAvatar)
                .placeholder(R.mipmap.icon_default)
                .into(profile_image)
        // Only the exact status "verified" gets the normal badge. Any other value, including a
        // null bean, gets the not-certified badge and makes it tappable to start verification.
        if (bean?.avatarCheckStatus == "verified") {
            iv_status.setImageResource(R.mipmap.icon_avatar_normal)
        } else {
            iv_status.setImageResource(R.mipmap.icon_avatar_not_certified)
            iv_status.setOnClickListener(object : NoMultiClickListener() {
                override fun onNoMultiClick(v: View?) {
                    getVerifyToken()
                }
            })
        }
        // These three requests run in parallel, and their callbacks arrive in any order after
        // onResume returns.
        requestFocusNum()
        requestUserEvaluation()
        getUserPercentOut()
        // The unread dot shows only while "num_edit" is false and the user's preferGroup is null
        // or empty. For example, flag false with an empty preferGroup shows the dot; once the
        // title is tapped the flag is true and the dot stays hidden.
        if (!PreferencesUtils.getBoolean(mContext, "num_edit", false) && bean != null) {
            if (bean?.preferGroup == null || bean.preferGroup.isNullOrEmpty()) {
                tv_un_read.visibility = View.VISIBLE
            } else {
                tv_un_read.visibility = View.GONE
            }
        } else {
            tv_un_read.visibility = View.GONE
        }
    }

    /**
     * Fetches the evaluation summary for the current user with 10 as the second argument. A count
     * of 0 shows a self-evaluation prompt whose button does nothing. Any other count shows the
     * total and makes the button open SelfEvaluationActivity.
     */
    fun requestUserEvaluation() {
        HttpHelper.getInstance().getSbsCommits(MyApp.instance().userInfo.userId, 10,
                object : MyBaseHttpRequestCallback<EvaluationResponse>() {
                    override fun onLogicSuccess(t: EvaluationResponse?) {
                        super.onLogicSuccess(t)
                        // Drops the result when the host activity is gone, so no views are touched
                        // after teardown.
                        if (ActUtils.isDestroy(activity)) return
                        if (t?.data?.userCount == 0) {
                            tv_content_bao.text = "还没有收到评价，快让小可爱帮你评价吧！"
                            tv_generate_bao.text = "自评"
                            tv_generate_bao.onClick { }
                        } else {
                            tv_content_bao.text = "共收获${t?.data?.userCount}条评价，快去生成我的个人海报吧！"
                            tv_generate_bao.text = "生成"
                            tv_generate_bao.onClick {
                                // Relies on a non-zero count arriving with at least one sbs entry,
                                // because the groupId comes from the first one.
                                startActivity(Intent(mContext, SelfEvaluationActivity::class.java).putExtra("groupId", t!!.data.sbs!![0].groupId))
                            }
                        }
                    }
                }
        )
    }

    /**
     * Shows the avatar-verification popup. Each confirm click issues a fresh token request through
     * VerifyTokenCallback bound to this fragment, and isDestroyOnDismiss makes every call build a
     * new popup.
     */
    fun getVerifyToken() {
        XPopup.Builder(mContext)
                .moveUpToKeyboard(false)
                .enableDrag(true)
                .isDestroyOnDismiss(true)
                .asCustom(VerifyUserAvatarPopup(mContext!!, mApplication?.userAvatar, View.OnClickListener {
                    // The token response's requestId becomes mRequestId; the verification runs
                    // with its token, and getVerifyResult then fetches the check result.
                    HttpHelper.getInstance().getVerifyToken(VerifyTokenCallback(this@MineFragment))
                }))
                .show()
    }

    /**
     * Looks up the check result for mRequestId. A non-blank data string is written into the cached
     * user info as avatarCheckStatus and saved, then the badge is redrawn. "verified" gets the
     * normal icon, and any other non-blank value gets the tappable not-certified icon. Null or
     * blank data changes nothing.
     */
    fun getVerifyResult() {
        HttpHelper.getInstance().getRequestIdVerifyResult(mRequestId, object : MyBaseHttpRequestCallback<SimpleResponse>() {
            override fun onLogicSuccess(t: SimpleResponse?) {
                super.onLogicSuccess(t)
                if (t != null) {
                    if (t?.data != null && t!!.data.toString().trim().isNotEmpty()) {
                        // Changes the cached user object in place before saving it, so onResume
                        // reads the new status from it.
                        val bean = mApplication?.mUserInfo!!.apply {
                            avatarCheckStatus = t.data.toString()
                        }
                        mApplication?.saveUserInfo(bean)
                        if (!t.data.toString().equals("verified")) {
                            // The ?. calls skip the badge update when the view is no longer there
                            // by the time the response arrives.
                            iv_status?.setImageResource(R.mipmap.icon_avatar_not_certified)
                            iv_status?.setOnClickListener {
                                getVerifyToken()
                            }
                        } else {
                            iv_status?.setImageResource(R.mipmap.icon_avatar_normal)
                        }
                    }
                }
            }
            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
            }
        })
    }

    /**
     * Draws the voice card in one of two states. With a recording it hides the make-voice frame,
     * shows the wave, the play count and a delete button, and the play icon toggles playback.
     * Without one, the icon opens the recorder after permissions are granted.
     */
    fun genearVoiceStatus() {
        // An empty soundUrl is treated the same as no recording.
        if (mVoice != null && mVoice?.soundUrl != null && !mVoice?.soundUrl!!.isEmpty()) {
            fl_make_voice?.visibility = View.GONE
            ll_wave?.visibility = View.VISIBLE
            iv_plus?.setImageResource(R.mipmap.icon_radio_play)
            // Only asks for confirmation here; the fragment reacts to DeleteVoiceEvent by stopping
            // playback and fetching the voice again.
            iv_delete?.onClick {
                XPopup.Builder(MyApp.instance().application).isDestroyOnDismiss(true).dismissOnTouchOutside(false)
                        .asCustom(RadioRecordDeleteConfirmPop(requireActivity(), 0)).show()
            }
            tv_times?.text = mVoice?.count.toString()
            iv_plus?.onClick {
                // A tap while playing stops playback and restores the play icon. Otherwise it asks
                // for audio and storage permission and plays the saved URL only once permission is
                // granted.
                if (voicePlayer.isPlaying) {
                    voicePlayer.stop()
                    iv_plus.setImageResource(R.mipmap.icon_radio_play)
                } else {
                    // The request goes through the application context, and a denial only shows a
                    // toast.
                    PermissionsUtil.getInstance().requestPermission(mContext!!.applicationContext, object : PermissionListener {
                        override fun permissionGranted(permission: Array<String>) {
                            voicePlayer.play(mVoice!!.soundUrl)
                        }

                        override fun permissionDenied(permission: Array<String>) {
                            mContext?.toast("授权成功后才可以使用哦")
                        }
                    }, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE)
                }
            }
        } else {
            fl_make_voice?.visibility = View.VISIBLE
            ll_wave?.visibility = View.GONE
            iv_plus?.setImageResource(R.mipmap.icon_radio_plus)
            iv_plus?.onClick {
                PermissionsUtil.getInstance().requestPermission(mContext!!.applicationContext, object : PermissionListener {
                    override fun permissionGranted(permission: Array<String>) {
                        // Opens the recorder with an empty EvaluatorTotalBean as its "dataBean"
                        // extra.
                        startActivity(Intent(mContext, RadioRecordActivity::class.java).putExtra("dataBean", EvaluatorTotalBean()))
                    }

                    override fun permissionDenied(permission: Array<String>) {
                        mContext?.toast("授权成功后才可以使用哦")
                    }
                }, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE)

            }

        }
    }

    /**
     * Fetches the user's saved recording and redraws the card. Null data leaves mVoice null, so
     * the record prompt is drawn, and a failure leaves the card as it was.
     */
    fun getMyVoice() {
        HttpHelper.getInstance().getUserSound(MyApp.instance().mUserInfo?.userId, object : MyBaseHttpRequestCallback<SoundResponse>() {
            override fun onLogicSuccess(t: SoundResponse?) {
                super.onLogicSuccess(t)
                if (ActUtils.isDestroy(activity)) return
                mVoice = t?.data
                genearVoiceStatus()
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)

            }

        })
    }



    /**
     * Stores only the text and touches no views, so this callback has no activity check.
     */
    fun getUserPercentOut() {
        HttpHelper.getInstance().getUserResultPercent(MyApp.instance().userInfo.userId, object : MyBaseHttpRequestCallback<UserResultResponse>() {
            override fun onLogicSuccess(t: UserResultResponse?) {
                super.onLogicSuccess(t)
                mPercentResult = t?.data?.result ?: "超90%用户"
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ll_mine_title.setOnClickListener {
            tv_un_read.visibility = View.GONE
            // Saving the flag here makes onResume keep the unread dot hidden from now on.
            PreferencesUtils.putBoolean(mContext, "num_edit", true)
            startActivityForResult(Intent(context, EditProfileActivity::class.java), 1002)
        }
        ll_make_pic.onClick {
            startActivity(Intent(mContext, SaveSpecialActivity::class.java))
        }
        // Shared player obtained with the app context. DeleteVoiceEvent fetches it again before
        // stopping it.
        voicePlayer = VoicePlayer.getInstance(MyApp.instance().context)!!

        // These titles are used by both tab strips; their order must match the page order in
        // initFragments.
        val titleDataList: ArrayList<String> = ArrayList()
        titleDataList.add("发布")
        titleDataList.add("点赞过")
        // Pushes the pinned strip below the status bar with a top margin, so it is not drawn under
        // it.
        val layoutParams = view_magic_indicator.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = DensityUtil.getStatusBarHeight(mContext)
        view_magic_indicator.requestLayout()

        mFragments = ArrayList()
        initFragments()
        Log.e("mFragments.length", "lengthIs" + mFragments?.size)
        // The offscreen limit of 3 is above the page count of 2, so both pages stay alive when the
        // user switches tabs.
        val adapter = FragmentAdapter(mFragments!!, childFragmentManager)
        (mine_view_pager as ViewPager).setOffscreenPageLimit(3)
        (mine_view_pager as ViewPager).adapter = adapter
        // Two navigators with the same settings are bound to the same pager. view_indicator
        // scrolls with the content, while view_magic_indicator is the pinned copy;
        // ViewPagerHelper.bind keeps both in step with page changes.
        val commonNavigator1 = CommonNavigator(mContext)
        commonNavigator1.scrollPivotX = 0.25f
        commonNavigator1.isEnablePivotScroll = true
        val commonNavigatorAdapter1 = UserCommonNavigatorAdapter(mContext!!, titleDataList, mine_view_pager)
        commonNavigator1.adapter = commonNavigatorAdapter1
        commonNavigator1.isAdjustMode = true
        view_indicator.setBackgroundColor(resources.getColor(R.color.white))
        view_indicator.navigator = commonNavigator1
        ViewPagerHelper.bind(view_indicator, mine_view_pager)

        val commonNavigator = CommonNavigator(mContext)
        commonNavigator.scrollPivotX = 0.25f
        commonNavigator.isEnablePivotScroll = true
        val commonNavigatorAdapter = UserCommonNavigatorAdapter(mContext!!, titleDataList, mine_view_pager)
        commonNavigator.adapter = commonNavigatorAdapter
        commonNavigator.isAdjustMode = true
        view_magic_indicator.setBackgroundColor(resources.getColor(R.color.white))
        view_magic_indicator.navigator = commonNavigator
        ViewPagerHelper.bind(view_magic_indicator, mine_view_pager)
        // Taken from the system dimen; it stays 0 when the resource is not found.
        var statusBarHeight = 0
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId)
        }
        // For example, a 2000 px screen with dp_60 = 180 px and a 60 px status bar gives 1880 px.
        // dealWithViewPager, called below, then replaces this height.
        val heightScreen = DensityUtil.getScreenHeight(mContext) - resources.getDimension(R.dimen.dp_60)
        mine_view_pager.layoutParams.height = (heightScreen + statusBarHeight).toInt()
        mine_view_pager.requestLayout()
        profile_image.onClick {
            startActivity(Intent(mContext, UserDetailActivtiyV2::class.java).putExtra("userId", mApplication?.userInfo?.userId))
        }
        tv_see_my_selef.onClick {
            startActivity(Intent(mContext, UserDetailActivtiyV2::class.java).putExtra("userId", mApplication?.userInfo?.userId))
        }

        iv_setting.onClick {
            startActivity(Intent(mContext, SettingActivity::class.java))
        }
        tv_mine_i_can.paint.isFakeBoldText = true
        tv_mine_love_me.paint.isFakeBoldText = true
        tv_love_each_other.paint.isFakeBoldText = true
        ll_mine_title.paint.isFakeBoldText = true
        tv_mine_user_name.paint.isFakeBoldText = true
        ll_i_can.onClick {
            startActivity(Intent(mContext, ICanActivity::class.java))
        }
        ll_love_me.onClick {
            startActivity(Intent(mContext, LikeMeActivity::class.java))
        }
        ll_love_each_other.onClick {
            startActivity(Intent(mContext, LoveEachOtherGidarActivity::class.java))
        }
        ll_see_you.onClick {
            startActivity(Intent(mContext, HaveSeeYouActivity::class.java))
        }

        // The voice is fetched once here, not in onResume; later changes come in through the voice
        // events below.
        getMyVoice()

        dealWithViewPager()

        addLoadingMore()
        // Stops any playback of the deleted clip, then reloads so the card returns to the state
        // the server reports.
        Bus.bus.ofType(DeleteVoiceEvent::class.java).subscribe {
            voicePlayer = VoicePlayer.getInstance(MyApp.instance().context)!!
            voicePlayer.stop()
            getMyVoice()
        }.registerInBus(this)
        // Upload start shows the host's loading view; NewVoiceEvent or FailHideLoading hides it.
        // Both handlers assume the host is a BaseActivity.
        Bus.bus.ofType(StartUploadVoiceEvent::class.java).subscribe {
            (activity as BaseActivity).showLoading()
        }.registerInBus(this)
        // Draws the voice carried by the event directly, without another request.
        Bus.bus.ofType(NewVoiceEvent::class.java).subscribe {
            mVoice = it.voice
            genearVoiceStatus()
            (activity as BaseActivity).hideLoading()
        }.registerInBus(this)
        Bus.bus.ofType(FailHideLoading::class.java).subscribe {
            (activity as BaseActivity).hideLoading()
        }.registerInBus(this)
        // Live update for the same tile that requestFocusNum fills.
        Bus.bus.ofType(FocusNumEvent::class.java).subscribe {
            tv_mine_i_can?.text = it.nums.toString()
        }.registerInBus(this)

        // Show the pinned tab strip once the in-page indicator scrolls under the status bar
        scroll_view.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
            val location = IntArray(2)
            // If the status bar is 60 px, a Y of 59 shows the pinned strip and calls
            // setNeedScroll(false), while a Y of 60 hides the strip and calls setNeedScroll(true).
            view_indicator.getLocationOnScreen(location)
            val yPosition = location[1]
            mYPosition = yPosition

            if (pageHeight == -1) {
                // Records the strip's first measured offset below the status bar, only on the
                // first scroll event.
                pageHeight = yPosition - statusBarHeight
            }
            Log.e("toolBarPositionY", "yp" + yPosition)
            if (yPosition < toolBarPositionY) {
                scroll_view.setNeedScroll(false)
                view_magic_indicator.visibility = View.VISIBLE
            } else {
                scroll_view.setNeedScroll(true)
                view_magic_indicator.visibility = View.GONE
            }
        })


        srl_m.setOnRefreshListener {
            // Refresh always sends 1 as the first argument, whichever page is showing.
            Bus.send(MineFragmentEvent(1, 0))
        }
        // A zero-height footer with auto load-more starts loading on reaching the bottom without
        // showing a footer.
        srl_m.setFooterHeight(0f)
        srl_m.setEnableAutoLoadMore(true)
        Bus.bus.ofType(MineRequestEvent::class.java).subscribe {
            // Type 0 ends a refresh; any other type ends a load-more after a 100 ms delay. The
            // cast assumes the host is MainActivity.
            if (it.type == 0) srl_m?.finishRefresh() else srl_m?.finishLoadMore(100)
            if (!ActUtils.isDestroy(activity)) (activity as MainActivity).hideLoading()
        }.registerInBus(this)
        Bus.bus.ofType(ChangeUserAvatarEvent::class.java).subscribe {
            // Loading through the application context keeps the request independent of this
            // fragment's lifecycle.
            Glide.with(MyApp.instance().application)
                    .load(mApplication?.userAvatar)
                    .placeholder(R.mipmap.icon_default)
                    .into(profile_image)
        }.registerInBus(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes every subscription registered with this fragment as key. Because this runs in
        // onDestroy, the handlers stay subscribed while only the view is destroyed.
        Bus.unregister(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * Sizes the pager to the screen height minus the status bar minus the pager's current height,
     * plus 1. For example, a 2000 px screen, a 60 px status bar and a not-yet-laid-out height of 0
     * give 2000 − 60 − 0 + 1 = 1941 px.
     */
    private fun dealWithViewPager() {
        toolBarPositionY = DensityUtil.getStatusBarHeight(mContext)
        val layoutParams = (mine_view_pager as ViewPager).layoutParams
        layoutParams.height = DensityUtil.getScreenHeight(mContext) - toolBarPositionY - (mine_view_pager as ViewPager).height + 1
        (mine_view_pager as ViewPager).layoutParams = layoutParams
    }

    fun addLoadingMore() {
        // Page 0 sends (0, 1) and page 1 sends (1, 1); any other index sends nothing.
        srl_m.setOnLoadMoreListener {
            when (mine_view_pager.currentItem) {
                0 -> {
                    Bus.send(MineFragmentEvent(0, 1))
                }
                1 -> {
                    Bus.send(MineFragmentEvent(1, 1))
                }
            }
        }
    }

    fun initFragments() {
        // Clearing first means a repeated call still leaves exactly the two pages, in title order.
        mFragments?.clear()
        mineNewFragment = MineIsMineFragment.instance
        mineNewFragment?.setTitle("动态")
        mineNewFragment?.setIconId(R.drawable.tab_gidar_selector)
        mFragments?.add(mineNewFragment!!)
        mineZanFragment = MineLikeFragment.instance
        mineZanFragment?.setTitle("点赞")
        mineZanFragment?.setIconId(R.drawable.tab_gidar_selector)
        mFragments?.add(mineZanFragment!!)
    }

    /**
     * Fires four independent requests, one per count tile. Each success writes data.toString()
     * into its tile, and a failure leaves the previous text.
     */
    fun requestFocusNum() {
        HttpHelper.getInstance().getFocusNum(object : MyBaseHttpRequestCallback<SimpleResponse>() {
            override fun onLogicSuccess(t: SimpleResponse?) {
                super.onLogicSuccess(t)
                tv_mine_i_can?.text = t?.data.toString()
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
            }
        })
        HttpHelper.getInstance().getCountVisit(object : MyBaseHttpRequestCallback<SimpleResponse>() {
            override fun onLogicSuccess(t: SimpleResponse?) {
                super.onLogicSuccess(t)
                tv_see_you?.text = t?.data.toString()

            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
            }
        })
        HttpHelper.getInstance().getBeFocusNum(object : MyBaseHttpRequestCallback<SimpleResponse>() {
            override fun onLogicSuccess(t: SimpleResponse?) {
                super.onLogicSuccess(t)
                tv_mine_love_me?.text = t?.data.toString()

            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
            }
        })
        HttpHelper.getInstance().getEachOtherNum(object : MyBaseHttpRequestCallback<SimpleResponse>() {
            override fun onLogicSuccess(t: SimpleResponse?) {
                super.onLogicSuccess(t)
                tv_love_each_other?.text = t?.data.toString()
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
            }
        })
    }

    companion object {
        /**
         * Created lazily under a lock on first access; every later access returns the same
         * fragment object.
         */
        val instance: MineFragment by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { MineFragment() }
    }

    /**
     * Gives nsv_mine the title-bar handling for the status bar and switches the status bar to dark
     * icons for the light header.
     */
    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .titleBar(R.id.nsv_mine)
            .statusBarDarkFont(true)
            .init()
    }
}
