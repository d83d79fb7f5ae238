/*
 * Shows the signed-in user's own profile as a bottom sheet with a height ratio of 0.95. It can
 * only be created through Builder, which supplies the host activity. onViewCreated fills the
 * avatar and nickname from UserRepo's cache, wires buttons to other screens, and builds a
 * three-tab pager of the user's dynamics. Every onResume calls getUserInfo, which refreshes the
 * user record and reloads the completeness label, tags, avatar-check icon and counters. The tab
 * mediator and page callback set up in initPager are released in onDismiss.
 */
package com.ralbenex.corgi.ui.dialog

import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayoutMediator
import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.DialogMineIndexBinding
import com.ralbenex.corgi.http.refreshUserInfo
import com.ralbenex.corgi.http.requestHttp
import com.ralbenex.corgi.module.basic.extensions.image.loadAvatarByCircle
import com.ralbenex.corgi.module.basic.extensions.user.avatarVerify
import com.ralbenex.corgi.module.basic.extensions.user.avatarVerifyStateIcon
import com.ralbenex.corgi.module.basic.extensions.user.getUserInfoCompleteScale
import com.ralbenex.corgi.module.basic.extensions.user.getUserInfoCompleteScaleColor
import com.ralbenex.corgi.module.basic.extensions.user.isTiancai
import com.ralbenex.corgi.module.basic.extensions.user.needCompleteUserInfo
import com.ralbenex.corgi.module.basic.extensions.user.tiancaiResId
import com.ralbenex.corgi.module.basic.extensions.user.vipResId
import com.ralbenex.corgi.module.basic.extensions.user.NeedCompleteUserInfoFrom
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.corgi.track.track
import com.ralbenex.corgi.ui.activity.DynamicPublishActivity
import com.ralbenex.corgi.ui.activity.FansListActivity
import com.ralbenex.corgi.ui.activity.FollowListActivity
import com.ralbenex.corgi.ui.activity.FriendListActivity
import com.ralbenex.corgi.ui.activity.UserIndexActivity
import com.ralbenex.corgi.ui.activity.UserInfoEditActivity
import com.ralbenex.corgi.ui.activity.VipActivateActivity
import com.ralbenex.corgi.ui.activity.VisitListActivity
import com.ralbenex.corgi.ui.fragment.DynamicType
import com.ralbenex.corgi.ui.fragment.UserDynamicFragment
import com.ralbenex.libs.ui.basic.BasicBindingDialogFragment
import com.ralbenex.libs.util.logger.LogLevel
import com.ralbenex.libs.util.logger.getSimpleClassName
import com.ralbenex.libs.util.logger.isIgnorable
import com.ralbenex.libs.util.logger.log
import com.ralbenex.libs.util.topActivity

class MineIndexDialog : BasicBindingDialogFragment<DialogMineIndexBinding>() {

    /**
     * Holds the host activity. build sets full width, bottom gravity and 20 dp rounded top
     * corners, then stores itself in the dialog's builder field.
     */
    class Builder(
        val activity: AppCompatActivity
    ) {
        fun build(): MineIndexDialog {
            val dialog = MineIndexDialog()
            // The 20 dp radius is converted with the system display metrics and truncated. For
            // example, at density 3.0 it becomes 60 px.
            dialog.setCanceledBack(true)
                .setCanceledOnTouchOutside(true)
                .setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
                .setGravity(Gravity.BOTTOM)
                .setWidthRatio(1f)
                .setHeightRatio(0.95f)
                .setLeftTopRadius(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        20f,
                        Resources.getSystem().displayMetrics
                    ).toInt()
                )
                .setRightTopRadius(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        20f,
                        Resources.getSystem().displayMetrics
                    ).toInt()
                )
                .setAnimations(android.R.style.Animation_InputMethod)
            // show(), getUserInfo and showAvatarVerify all read builder.activity, so this must be
            // set before any of them runs.
            dialog.builder = this
            return dialog
        }
    }

    /**
     * Only Builder.build sets this, and it is not saved in arguments. A copy the framework
     * recreates by itself therefore has it unset.
     */
    lateinit var builder: Builder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dismisses such a recreated copy before onResume can reach the uninitialised builder
        // through getUserInfo.
        if (!this::builder.isInitialized) dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Shows cached values at once. getUserInfo writes the same two fields again after the
        // refresh.
        binding.iconAvatar.loadAvatarByCircle(UserRepo.getAvatarUrl())
        binding.textNickName.text = UserRepo.userInfo?.nickname

        binding.btnEditInfo.setOnClickListener {
            topActivity.startActivity(Intent(topActivity, UserInfoEditActivity::class.java).putExtras(bundleOf()))
        }
        binding.btnMenu.setOnClickListener {
            val activity = requireActivity()
            MenuDialog.Builder(activity).build().show()
        }
        binding.btnClose.setOnClickListener {
            dismiss()
        }
        binding.layoutUserInfo.setOnClickListener {
            UserIndexActivity.start(UserRepo.getUserId(), TrackSource.Mine)
        }
        binding.layoutFollow.setOnClickListener {
            topActivity.startActivity(Intent(topActivity, FollowListActivity::class.java).putExtras(bundleOf()))
        }
        binding.layoutFans.setOnClickListener {
            topActivity.startActivity(Intent(topActivity, FansListActivity::class.java).putExtras(bundleOf()))
        }
        binding.layoutFriends.setOnClickListener {
            topActivity.startActivity(Intent(topActivity, FriendListActivity::class.java).putExtras(bundleOf()))
        }
        binding.layoutSeeMe.setOnClickListener {
            topActivity.startActivity(Intent(topActivity, VisitListActivity::class.java).putExtras(bundleOf()))
        }
        binding.btnActivateVip.setOnClickListener {
            VipActivateActivity.start(TrackSource.Mine)
        }
        binding.iconUserTag.setOnClickListener {
            VipActivateActivity.start(TrackSource.Mine)
        }
        // Both publish gestures go through needCompleteUserInfo, which runs the start lambda as
        // its callback, and only when the host is an AppCompatActivity. A tap passes false to
        // DynamicPublishActivity.start.
        binding.btnPublish.setOnClickListener {
            val activity = requireActivity()
            if (activity is AppCompatActivity) {
                activity.needCompleteUserInfo(NeedCompleteUserInfoFrom.PublishDynamic) {
                    DynamicPublishActivity.start(false, TrackSource.Hot)
                }
            }
        }
        // A long press passes true, and returning true consumes the event.
        binding.btnPublish.setOnLongClickListener {
            val activity = requireActivity()
            if (activity is AppCompatActivity) {
                activity.needCompleteUserInfo(NeedCompleteUserInfoFrom.PublishDynamic) {
                    DynamicPublishActivity.start(true, TrackSource.Hot)
                }
            }
            true
        }

        initPager()
    }

    /**
     * Runs on every resume, so the data is reloaded each time the dialog comes back into view.
     */
    override fun onResume() {
        super.onResume()
        getUserInfo()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The callback reads binding and requireContext, so it is unregistered before the base
        // dismiss.
        tabLayoutMediator?.detach()
        binding.pagerView.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDismiss(dialog)
    }

    /**
     * Created in initPager and kept only so onDismiss can detach it.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null

    private fun initPager() {
        // Tab titles. Their positions match the fragments below (Publish, Liked, Purchased), and
        // items.size drives getItemCount.
        val items = listOf("发布", "点赞过", "已购付费")
        // All three pages are created up front for the current user id, and createFragment returns
        // these same instances by position.
        val fragments = arrayOf(
            UserDynamicFragment.newInstance(
                userId = UserRepo.getUserId(),
                type = DynamicType.Publish,
                from = TrackSource.Mine
            ),
            UserDynamicFragment.newInstance(
                userId = UserRepo.getUserId(),
                type = DynamicType.Liked,
                from = TrackSource.Mine
            ),
            UserDynamicFragment.newInstance(
                userId = UserRepo.getUserId(),
                type = DynamicType.Purchased,
                from = TrackSource.Mine
            )
        )
        binding.pagerView.apply {
            // Uses childFragmentManager and the view lifecycle, so the pages are tied to this
            // dialog's view.
            adapter = object : FragmentStateAdapter(childFragmentManager, viewLifecycleOwner.lifecycle) {
                override fun getItemCount() = items.size
                override fun createFragment(position: Int) = fragments[position]
            }
        }
        binding.pagerView.registerOnPageChangeCallback(pageChangeCallback)
        tabLayoutMediator = TabLayoutMediator(
            binding.layoutTab,
            binding.pagerView
        ) { tab, position ->
            val tv = TextView(requireContext())
            // Every tab gets a centred 16 sp TextView, which onPageSelected casts customView back
            // to.
            tv.text = items[position]
            tv.textSize = 16f
            tv.gravity = Gravity.CENTER
            tab.customView = tv
        }
        tabLayoutMediator?.attach()
    }

    /**
     * On each page selection, recolours every tab: the tab at the selected position becomes
     * black_333 and the rest become gray_999. For example, selecting position 1 of 3 darkens tab 1
     * and greys tabs 0 and 2.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Despite the name, this is the TabLayout.
            val viewPager2 = binding.layoutTab
            val count = viewPager2.tabCount
            for (i in 0 until count) {
                val tab = viewPager2.getTabAt(i)
                val tv = tab?.customView as TextView
                tv.gravity = Gravity.CENTER
                if (tab.position == position) {
                    tv.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.black_333)
                    )
                } else {
                    tv.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.gray_999)
                    )
                }
            }
        }
    }

    /**
     * Inside refreshUserInfo's callback, a single requestHttp block updates the whole header and
     * ends with getUserActivity. On failure, the code and message are only logged at DEBUG, tagged
     * with the simple class name of the first non-ignorable stack frame.
     */
    private fun getUserInfo() {
        refreshUserInfo {
            requestHttp({
                // When the completeness score is above zero, the edit button shows the edit_data
                // label in black_333, a space, then the score and a percent sign in
                // getUserInfoCompleteScaleColor's colour. For example, 60 adds " 60%". A score of
                // zero or less leaves the text unchanged.
                builder.activity.getUserInfoCompleteScale { score ->
                    if (score > 0) {
                        binding.btnEditInfo.text = SpannableStringBuilder().run {
                            append(getString(R.string.edit_data))
                            setSpan(
                                ForegroundColorSpan(
                                    ContextCompat.getColor(
                                        builder.activity,
                                        R.color.black_333
                                    )
                                ), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                            append(" ")
                            val color = ContextCompat.getColor(
                                builder.activity, score.getUserInfoCompleteScaleColor()
                            )
                            // Marks where the percentage begins, so only that part takes the score
                            // colour.
                            val start = length
                            append("${score}%")
                            setSpan(
                                ForegroundColorSpan(color), start, length,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                            SpannedString(this)
                        }
                    }
                }

                binding.iconAvatar.loadAvatarByCircle(UserRepo.getAvatarUrl())
                binding.textNickName.text = UserRepo.userInfo?.nickname

                // VIP wins over the tiancai avatar status when choosing the tag icon, and with
                // neither the tag is hidden. The activate button is shown only to non-VIP users.
                binding.btnActivateVip.visibility = if (UserRepo.isVip()) View.GONE else View.VISIBLE
                if (UserRepo.isVip()) {
                    binding.iconUserTag.visibility = View.VISIBLE
                    binding.iconUserTag.setImageResource(vipResId)
                } else if (UserRepo.userInfo?.avatarStatus?.isTiancai() == true) {
                    binding.iconUserTag.visibility = View.VISIBLE
                    binding.iconUserTag.setImageResource(tiancaiResId)
                } else {
                    binding.iconUserTag.visibility = View.GONE
                }
                // The avatar-state icon is enabled only while the avatar is not verified. A null
                // avatarCheckStatus is passed to avatarVerifyStateIcon as an empty string.
                binding.iconAvatarState.isEnabled = !UserRepo.isAvatarVerified
                binding.iconAvatarState.setImageResource(
                    (UserRepo.userInfo?.avatarCheckStatus ?: "").avatarVerifyStateIcon()
                )
                binding.iconAvatarState.setOnClickListener { showAvatarVerify() }

                // Each counter shows the data of its own count call, in follow, fans, friends,
                // visits order.
                binding.textFollowCount.text = "${getCountFollowUser().data}"
                binding.textFansCount.text = "${getCountBeFollowed().data}"
                binding.textFriendsCount.text = "${getCountMatchUser().data}"
                binding.textSeeMeCount.text = "${getCountVisit().data}"

                getUserActivity()
            }, onFailure = { errCode, errMsg ->
                val message = "$errCode  $errMsg"
                val element = Thread.currentThread().stackTrace.firstOrNull { !it.isIgnorable() }
                log(LogLevel.DEBUG, element?.getSimpleClassName() ?: "", message, null)
            })
        }
    }

    /**
     * The auth listener tracks MyAvatarCompareClick and starts avatarVerify, showing the loading
     * view until onFinish. It dismisses the auth dialog immediately, and a successful verification
     * reruns getUserInfo.
     */
    private fun showAvatarVerify() {
        AvatarAuthDialog.Builder(requireActivity()).set2AuthListener {
            track(builder.activity, TrackEvent.MyAvatarCompareClick)
            builder.activity.avatarVerify(
                onStart = { showLoadingView() },
                onSuccess = {
                    getUserInfo()
                },
                onFinish = { showContentView() }
            )
            it.dismiss()
        }.build().show()
    }

    /**
     * Adds the dialog to the builder activity's supportFragmentManager under a fixed tag and
     * returns it for chaining.
     */
    fun show(): MineIndexDialog {
        super.show(builder.activity.supportFragmentManager, "MineIndexDialog")
        return this
    }
}
