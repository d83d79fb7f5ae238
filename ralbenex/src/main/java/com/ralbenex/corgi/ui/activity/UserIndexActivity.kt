/*
 * Shows another user's profile page (or the signed-in user's own page), filled from several server
 * calls made one after another. onCreate sets userId from the launch extras, builds the collapsing
 * toolbar, the two-tab pager and the click handlers, and then loads the data. getDataByServer
 * passes each response to an init…ByServer method that fills part of the binding. The follow state
 * is stored in currFollowState and read again by the follow and chat buttons. trackEvent builds
 * its analytics payload from UserRepo and from userInfo, so userInfo must be loaded before
 * trackEvent is called.
 */
package com.ralbenex.corgi.ui.activity

import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.therouter.TheRouter
import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.ActivityUserIndexBinding
import com.ralbenex.corgi.http.entity.ResEvaluateResult
import com.ralbenex.corgi.http.entity.ResFeedInfo
import com.ralbenex.corgi.http.entity.ResUserData
import com.ralbenex.corgi.http.entity.ResUserInfo
import com.ralbenex.corgi.http.exception.CorgiException
import com.ralbenex.corgi.http.requestHttp
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity
import com.ralbenex.corgi.module.basic.extensions.dynamic.getCoverOrPicUrl
import com.ralbenex.corgi.module.basic.extensions.image.loadAvatarByCircle
import com.ralbenex.corgi.module.basic.extensions.image.loadRoundedCorners
import com.ralbenex.corgi.module.basic.extensions.image.loadUserBackground
import com.ralbenex.corgi.module.basic.extensions.image.previewPicture
import com.ralbenex.corgi.module.basic.extensions.user.changeFollowState
import com.ralbenex.corgi.module.basic.extensions.user.isAvatarVerified
import com.ralbenex.corgi.module.basic.extensions.user.isBeFollow
import com.ralbenex.corgi.module.basic.extensions.user.isBePulledBlack
import com.ralbenex.corgi.module.basic.extensions.user.isFollowed
import com.ralbenex.corgi.module.basic.extensions.user.isMutualFollowed
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.corgi.module.basic.widget.CorgiEvaluationItem
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.corgi.track.toTrackUserType
import com.ralbenex.corgi.track.track
import com.ralbenex.corgi.ui.dialog.ShareDialog
import com.ralbenex.corgi.ui.fragment.DynamicType
import com.ralbenex.corgi.ui.fragment.UserDynamicFragment
import com.ralbenex.corgi.ui.fragment.UserRecentFragment
import com.ralbenex.libs.util.eventbus.Event
import com.ralbenex.libs.util.eventbus.EventBus
import com.ralbenex.libs.util.toAge
import com.ralbenex.libs.util.toast
import com.ralbenex.libs.util.topActivity
import com.ralbenex.service.easemob.CorgiIM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.abs

class UserIndexActivity : BasicBindingActivity<ActivityUserIndexBinding>() {
    companion object {
        /**
         * Launches from topActivity, so any caller can open the page. The extras keys "userId" and
         * "fromPage" must match the two lazy readers below.
         */
        fun start(userId: String, from: TrackSource) {
            val bundle = bundleOf("userId" to userId, "fromPage" to from.source)
            topActivity.startActivity(Intent(topActivity, UserIndexActivity::class.java).putExtras(bundle))
        }
    }

    /**
     * This is read once, on first access. A missing or non-String extra becomes an empty id.
     */
    private val userIdByIntent: String by lazy(LazyThreadSafetyMode.NONE) { intent?.extras?.get("userId") as? String ?: "" }
    private val fromPage: String by lazy(LazyThreadSafetyMode.NONE) { intent?.extras?.get("fromPage") as? String ?: "" }

    /**
     * This is set only in initUserDetailByServer. trackEvent reads it, so tracking before the
     * detail call succeeds would touch an uninitialized lateinit.
     */
    private lateinit var userInfo: ResUserInfo

    @JvmField
    var userId = ""
    /**
     * This is computed once, on first read. userId must already hold the intent value by then, or
     * the cached result is wrong for the whole page.
     */
    private val isSelf: Boolean by lazy { userId == UserRepo.userId } //是自己

    private var avatar = ""
    private var nickname = ""
    /**
     * -1 holds until refreshFollowByServer gets a server value. It is passed as-is to
     * changeFollowState and isMutualFollowed.
     */
    private var currFollowState = -1

    private var tabLayoutMediator: TabLayoutMediator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate and before initView, which is the first reader of the
        // lazy isSelf.
        userId = userIdByIntent
        super.onCreate(savedInstanceState)

        transparentStatusBar()

        initLayout()
        initPager()
        initView()
        // getDataByServer runs last, so the views and listeners it fills already exist.
        getDataByServer()


        // Each collector takes the flow keyed by the event class's simple name and checks the type
        // again before tracking. Both go through trackEvent, which depends on userInfo.
        lifecycleScope.launch(Dispatchers.Main) {
            EventBus.getFlow(Event.TrackUserEvaluateStarted::class.java.simpleName).collect {
                lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                    if (it is Event.TrackUserEvaluateStarted) {
                        trackEvent(TrackEvent.UserDetailEvaluateStarted)
                    }
                }
            }
        }

        lifecycleScope.launch(Dispatchers.Main) {
            EventBus.getFlow(Event.TrackUserEvaluateSubmit::class.java.simpleName).collect {
                lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                    if (it is Event.TrackUserEvaluateSubmit) {
                        trackEvent(TrackEvent.UserDetailEvaluateClick)
                    }
                }
            }
        }

    }

    override fun onDestroy() {
        // Detaching the mediator and removing the page callback stops both from keeping references
        // to this activity's binding after it is destroyed.
        tabLayoutMediator?.detach()
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroy()
    }

    private fun getDataByServer() {
        requestHttp({

            // Visit logging and paid-content lookup are skipped on your own page. In that case
            // initView has already hidden layoutWhere and layoutUnlock.
            if (!isSelf) {
                //记录浏览
                addVisit(userId)
                //他能解锁的动态
                val payingList = getUserActivity(userId, 4, category = "paying").data?.filterNotNull()
                // Only the first entry of this list is used, as the cover image. Null entries are
                // removed first.
                initPayDynamicByServer(payingList)
            }

            //获取账号数量
            initCountByServer(getUserData(userId).data)

            //他的评价
            initEvaluationByServer(getUserEvaluation(userId).data)

            //他的详情
            getUserDetail(userId).also {
                // The detail call runs last. A blocked status or a null body throws a
                // CorgiException, so the page never fills its header for those users.
                it.data?.apply {
                    if (checkStatus.isBePulledBlack()) {
                        throw CorgiException("已被对方拉黑")
                    }
                    initUserDetailByServer(this)
                } ?: throw CorgiException("用户信息获取失败")
            }
        }, onStart = {
            showLoadingView()
        }, onFailure = { _, msg ->
            toast(this, msg)
            lifecycle.coroutineScope.launch(Dispatchers.Main) {
                // The one-second delay keeps the toast visible before the page closes.
                delay(1000)
                finish()
            }
        }, onFinish = {
            showContentView()
        })
    }

    private fun initView() {
        binding.apply {
            iconBack.setOnClickListener { finish() }
            // Evaluating is offered on every profile, including your own.
            layoutEvaluate.setOnClickListener {
                EvaluateFriendActivity.start(userId)
            }

            // On your own page, location, unlock, follow and chat are hidden, and the follow state
            // is never fetched.
            if (isSelf) {
                //自己，不可以有的部分
                layoutWhere.visibility = View.GONE
                layoutUnlock.visibility = View.GONE
                btnFollow.visibility = View.GONE
                btnChat.visibility = View.GONE
            } else {
                layoutWhere.setOnClickListener({

                })
                // The title for the paid list uses nickname, which stays empty until
                // initUserDetailByServer runs.
                layoutUnlock.setOnClickListener {
                    DynamicPayListActivity.start(
                        TrackSource.UserDetail, userId, "${nickname}的付费动态"
                    )
                }

                refreshFollowByServer()

                btnFollow.setOnClickListener {
                    // The current state is sent as-is. The button image and currFollowState are
                    // only updated through refreshFollowByServer after the change finishes.
                    changeFollowState(
                        userId = userId,
                        state = currFollowState,
                        onFinish = { refreshFollowByServer() })
                }
                btnChat.setOnClickListener {
                    // With mutual follow, this opens the chat route directly. Otherwise it sends a
                    // hello message first and opens the chat only in that call's callback.
                    if (currFollowState.isMutualFollowed()) {
                        TheRouter.build("http://corgi.org.cn/android/module_im/chat")
                            .withString("userId", userId)
                            .navigation()
                    } else {
                        track(TrackEvent.UserActionSayHi)
                        CorgiIM.get.messageService.sendHello(userId) {
                            TheRouter.build("http://corgi.org.cn/android/module_im/chat")
                                .withString("userId", userId)
                                .navigation()
                        }
                    }
                }
            }
        }
    }

    private fun initLayout() {
        val colorBackground = ContextCompat.getColor(this, R.color.white)
        // The title text and toolbar background start fully see-through, matching the expanded
        // header.
        statusBarColorTransform(binding.layoutToolbar)

        binding.apply {
            textTitleNickName.alpha = 0f
            layoutToolbar.setBackgroundColor(Color.TRANSPARENT)

            // Example: a 600 px background, 60 px status bar and 140 px toolbar give
            // alphaScrollHeight 400, and offset -200 gives abs 200 and a partial fade. The offset
            // == 0 check runs last, so it sets the final look: at zero the toolbar is transparent
            // and the icons are white; at any other offset the toolbar is solid white, the title
            // shows and the icons are black.
            layoutAppBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, offset ->
                val alphaScrollHeight =
                    imageBackground.height - statusBarHeight - layoutToolbar.height
                // The offset is zero when the bar is fully expanded and negative while it
                // collapses, so its absolute value measures the scroll.
                var abs: Int = abs(offset)

                if (abs > alphaScrollHeight) {
                    abs = alphaScrollHeight
                    textTitleNickName.alpha = 1f * abs / alphaScrollHeight
                    layoutToolbar.setBackgroundColor(
                        (abs * 255 / alphaScrollHeight) shl 24 or colorBackground
                    )
                }
                if (abs < alphaScrollHeight) {
                    textTitleNickName.alpha = 1f * abs / alphaScrollHeight
                    layoutToolbar.setBackgroundColor(
                        (abs * 255 / alphaScrollHeight) shl 24 or colorBackground
                    )
                } else {
                    textTitleNickName.alpha = 0f
                    layoutToolbar.setBackgroundColor(colorBackground)
                }
                if (offset == 0) {
                    layoutToolbar.setBackgroundColor(Color.TRANSPARENT)
                    textTitleNickName.alpha = 0f

                    iconBack.setColorFilter(
                        ContextCompat.getColor(
                            this@UserIndexActivity, R.color.white
                        )
                    )
                    iconShare.setColorFilter(
                        ContextCompat.getColor(
                            this@UserIndexActivity, R.color.white
                        )
                    )
                } else {
                    layoutToolbar.setBackgroundColor(colorBackground)
                    textTitleNickName.alpha = 1f
                    iconBack.setColorFilter(
                        ContextCompat.getColor(
                            this@UserIndexActivity, R.color.black
                        )
                    )
                    iconShare.setColorFilter(
                        ContextCompat.getColor(
                            this@UserIndexActivity, R.color.black
                        )
                    )
                }
            })
        }
    }

    private fun initPager() {
        // Both fragments are created once, here. createFragment returns these same instances and
        // does not build new ones per position.
        val pages = listOf(
            Pair("最近", UserRecentFragment.newInstance(userId)),
            Pair("动态", UserDynamicFragment.newInstance(userId, type = DynamicType.Publish))
        )
        with(binding.viewPager) {
            adapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
                override fun getItemCount(): Int {
                    return pages.size
                }

                override fun createFragment(position: Int): Fragment {
                    return pages[position].second
                }
            }
        }

        // This is registered before the mediator attaches, so the initial selection below colours
        // the tab views the mediator has just created.
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)

        tabLayoutMediator =
            TabLayoutMediator(binding.layoutTab, binding.viewPager) { tab, position ->
                val customView = TextView(this)
                customView.text = pages[position].first
                customView.textSize = 16f
                customView.gravity = Gravity.CENTER
                tab.customView = customView
            }
        tabLayoutMediator?.attach()
        //默认第二页
        binding.viewPager.setCurrentItem(1, false)
    }


    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {

        // All tabs are recoloured on every selection: the selected tab gets the dark colour and
        // the others get grey. getTabAt(i)!! depends on i staying below tabCount.
        override fun onPageSelected(position: Int) {
            with(binding.layoutTab) {
                for (i in 0 until this.tabCount) {
                    val textView = this.getTabAt(i)!!.customView as TextView
                    textView.gravity = Gravity.CENTER
                    if (this.getTabAt(i)!!.position == position) {
                        textView.setTextColor(ContextCompat.getColor(this@UserIndexActivity, R.color.black_333))
                    } else {
                        textView.setTextColor(ContextCompat.getColor(this@UserIndexActivity, R.color.gray_999))
                    }
                }
            }
        }
    }


    private fun initCountByServer(userData: ResUserData?) {
        // A null response leaves the three counters as laid out.
        userData?.apply {
            binding.textFollowCount.text = this.followCount.toString()
            binding.textFansCount.text = this.fanCount.toString()
            binding.textLikeCount.text = this.getLikedCount.toString()
        }
    }

    private fun initUserDetailByServer(info: ResUserInfo) {
        userInfo = info
        // Tracking comes right after userInfo is assigned, which trackEvent needs.
        trackEvent(TrackEvent.UserDetailStarted)

        binding.apply {
            imageBackground.loadUserBackground(info.background)

            // These fields are kept for the unlock click handler, which builds its title from
            // nickname.
            avatar = info.avatar
            nickname = info.nickname
            textTitleNickName.text = info.nickname
            textNickName.text = "${info.nickname}, ${info.birthday.toAge()}"

            iconAvatar.loadAvatarByCircle(info.avatar)
            iconAvatar.setOnClickListener {
                previewPicture(
                    info.avatar, iconAvatar
                )
            }

            iconAvatarStatus.apply {
                // The badge shows only for the exact status "verified". Any other value hides it.
                isVisible = info.avatarCheckStatus == "verified"
                if (visibility == View.VISIBLE) {
                    setImageResource(R.mipmap.icon_avatar_verified)
                }
            }

            textLabelCity.apply {
                // Each label below follows the same rule: hidden when its text is empty, filled
                // only when shown.
                isVisible = info.city.isNotEmpty()
                if (visibility == View.VISIBLE) {
                    text = info.city
                }
            }

            textLabelRole.apply {
                isVisible = info.role.isNotEmpty()
                if (visibility == View.VISIBLE) {
                    text = info.role
                }
            }

            textLabelConstellation.apply {
                isVisible = info.con.isNotEmpty()
                if (visibility == View.VISIBLE) {
                    text = info.con
                }
            }

            textLabelLove.apply {
                isVisible = info.relation.isNotEmpty()
                if (visibility == View.VISIBLE) {
                    text = info.relation
                }
            }

            textDesc.apply {
                isVisible = info.desc.isNotEmpty()
                if (visibility == View.VISIBLE) {
                    text = info.desc
                }

                // The share handler is set here, once the detail has loaded, so it captures info
                // for the avatar image, the user id and the nickname.
                iconShare.setOnClickListener {
                    ShareDialog.Builder(this@UserIndexActivity).imageUrl(info.avatar)
                        .inUserIndex(info.userId, info.nickname)
                        .setSuccessCallback {
                            trackEvent(TrackEvent.UserDetailShareWechat)
                        }.build().show()
                }
            }
        }
    }


    private fun initEvaluationByServer(evaluate: ResEvaluateResult?) {
        binding.apply {

            // A null result and an empty tag list both lead to the invitation text.
            textEvaluateTitle.text =
                if (evaluate?.tags.isNullOrEmpty()) "来都来了，快给我评价一个吧！" else "快去为他评价吧！"

            if (evaluate != null) {
                // Each tag becomes one evaluation item with the same size, padding and background.
                // An empty tag list passes an empty list to the marquee.
                val evaluateViews = evaluate.tags.map { tag ->
                    CorgiEvaluationItem(this@UserIndexActivity).also {
                        it.init(tag)
                        with(it) {
                            setLayoutOptions(
                                contentTextSize = 17f,
                                padding = 10,
                                backgroundRes = R.drawable.shape_c30_sowhite
                            )
                        }
                    }
                }
                layoutMarquee.setViews(evaluateViews)
            }
        }
    }

    private fun initPayDynamicByServer(list: List<ResFeedInfo>?) {
        // Example: a list with two items gives isHavePay true, so layoutWhere becomes INVISIBLE
        // (it still takes up space) and layoutUnlock shows. Null or empty makes layoutWhere GONE
        // and hides the unlock row.
        val isHavePay = list.isNullOrEmpty().not()
        if (isHavePay) {
            binding.layoutWhere.visibility = View.INVISIBLE
        } else {
            binding.layoutWhere.visibility = View.GONE
        }
        binding.layoutUnlock.isVisible = isHavePay

        list?.let {
            if (it.isNotEmpty()) {
                val iconPayContent = binding.iconPayContent
                // 10 dp becomes pixels using the system display metrics. At density 3.0 that gives
                // a 30 px corner radius.
                iconPayContent.loadRoundedCorners(
                    it[0].getCoverOrPicUrl(),
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics
                    ).toInt()

                )
            }
        }
    }

    //获取是否关注
    internal fun refreshFollowByServer() {
        // Your own page has no follow state, so the buttons stay hidden.
        if (isSelf) return
        requestHttp({
            isFollowed(userId).also {
                it.data?.let {
                    currFollowState = it
                    binding.apply {
                        // The branches are checked in this order, so the first predicate that
                        // matches picks the image. The chat button depends only on mutual follow.
                        if (it.isFollowed()) {
                            btnFollow.setImageResource(R.mipmap.image_btn_follow_already)
                        } else if (it.isBeFollow()) {
                            btnFollow.setImageResource(R.mipmap.image_btn_follow_back_he)
                        } else if (it.isMutualFollowed()) {
                            btnFollow.setImageResource(R.mipmap.image_btn_follow_mutual)
                        } else {
                            btnFollow.setImageResource(R.mipmap.image_btn_follow_he)
                        }
                        if (it.isMutualFollowed()) {
                            btnChat.setImageResource(R.mipmap.image_btn_to_chat)
                        } else {
                            btnChat.setImageResource(R.mipmap.image_btn_say_hi)
                        }
                    }
                }
                // The buttons are shown even when the response body is null. currFollowState and
                // the images then keep their earlier values.
                binding.btnFollow.isVisible = true
                binding.btnChat.isVisible = true
            }
        })
    }

    internal fun trackEvent(event: TrackEvent) {


        // Keys starting with "my" describe the signed-in user from UserRepo, and "user…" keys
        // describe the profile owner from userInfo. "source" is the fromPage extra and is empty
        // when it was not supplied.
        track(
            event, mapOf(
                "source" to fromPage,

                "myId" to UserRepo.userId,
                "MyAge" to UserRepo.age,
                "myBody" to UserRepo.body,
                "myFace" to if (UserRepo.isAvatarVerified()) "1" else "0",
                "myType" to toTrackUserType(
                    UserRepo.isTiancai(), UserRepo.isVip()
                ),

                "userId" to userInfo.userId,
                "userAge" to userInfo.birthday.toAge(),
                "userBody" to userInfo.group,
                "userFace" to if (userInfo.avatarCheckStatus.isAvatarVerified()) "1" else "0"
            )
        )


    }

}
