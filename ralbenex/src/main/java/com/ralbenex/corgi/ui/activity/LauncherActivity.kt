/*
 * Gates the app on privacy consent, then initializes the startup component and runs the location,
 * config and user-info requests in sequence before routing. A logged-in user whose refreshes all
 * succeeded goes either to profile completion or to an optional splash (video, image or birthday)
 * built from stored open-page parameters. Everyone else goes to the guide screen. A splash moves
 * to the main screen automatically after its duration, and a tap opens the main screen plus a
 * target chosen by urlType. When leaving without a tap, deep-link data on the launching intent can
 * open a detail screen, and without such data a rank dialog may be shown.
 */
package com.ralbenex.corgi.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.coroutineScope
import androidx.startup.AppInitializer
import com.ralbenex.corgi.MainInitializer
import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.ActivityLauncherBinding
import com.ralbenex.corgi.http.entity.ResOpenPage
import com.ralbenex.corgi.http.refreshUserInfo
import com.ralbenex.corgi.http.refreshUserLocation
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity
import com.ralbenex.corgi.module.basic.extensions.image.load
import com.ralbenex.corgi.module.basic.extensions.image.loadAvatarByCircle
import com.ralbenex.corgi.module.basic.extensions.video.isVideoCached
import com.ralbenex.corgi.module.basic.extensions.video.videoCachedPath
import com.ralbenex.corgi.module.basic.repository.ParamRepo
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.corgi.track.track
import com.ralbenex.corgi.ui.dialog.PrivacyDialog
import com.ralbenex.corgi.ui.dialog.TodayRankDialog
import com.ralbenex.libs.util.topActivity
import com.ralbenex.service.wechat.WeChatService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LauncherActivity : BasicBindingActivity<ActivityLauncherBinding>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 透明状态栏
        transparentStatusBar()
        // 记录下次不再启动引导页
        ParamRepo.setNotFirstInstall()
        // 是否同意隐私协议
        isAgreePrivacy {
            // 初始化sdk
            AppInitializer.getInstance(this).initializeComponent(MainInitializer::class.java)
            // 初始化信息
            initInfoByServer {
                // The flag is true only when location, config and user info all loaded, so any
                // failure sends even a logged-in user to the guide screen.
                if (UserRepo.isLogin() && it) {
                    // 是否已完善个人信息
                    if (UserRepo.isCompletedInfo()) {
                        // There is no finish() here because parse2NextPage may show a splash and
                        // leave finishing to its timer or click handler.
                        parse2NextPage()
                    } else {
                        startActivity(Intent(this, UserInfoInitActivity::class.java).putExtras(bundleOf()))
                        finish()
                    }
                } else {
                    // 登录引导页
                    startActivity(Intent(this, GuiderActivity::class.java).putExtras(bundleOf()))
                    finish()
                }
            }
        }
    }

    override fun onDestroy() {
        // Only the birthday splash makes this animation visible, so it is cancelled during
        // teardown only while it is still running.
        if (binding.animationBirthdayAvatar.visibility == View.VISIBLE && binding.animationBirthdayAvatar.isAnimating) {
            binding.animationBirthdayAvatar.cancelAnimation()
        }
        super.onDestroy()
    }

    /**
     * The three requests are chained so that each starts only after the previous one succeeded,
     * and every outcome is reported through block exactly once.
     */
    private fun initInfoByServer(block: (Boolean) -> Unit) {
        refreshUserLocation { it1 ->
            if (!it1) {
                // A failed location refresh stops the chain here with block(false), and the config
                // is never requested.
                return@refreshUserLocation block(it1)
            }
            requestHttpByFlow(request = { getConfig() }, onSuccess = {
                when (it) {
                    // A null config body counts as a failure, the same as onFailure.
                    null -> block(false)
                    else -> {
                        ParamRepo.saveConfig(it)
                        refreshUserInfo { it2 ->
                            when (it2) {
                                null -> block(false)
                                else -> {
                                    // block(true) runs before saveUserInfo, so moving the save
                                    // changes what the callback can observe in UserRepo.
                                    block(true)
                                    UserRepo.saveUserInfo(it2)
                                }
                            }
                        }
                    }
                }
            }, onFailure = { _, _ ->
                block(false)
            })
        }
    }

    /**
     * Consent is persisted, so the dialog appears only until the user confirms once; cancelling
     * closes the launcher without initializing anything.
     */
    private fun isAgreePrivacy(agree: () -> Unit) {
        if (ParamRepo.isAgreePrivacy()) {
            agree()
        } else {
            PrivacyDialog.Builder(this)
                .setCancelListener { dialog, _ ->
                    dialog.dismiss()
                    finish()
                }
                .setConfirmListener { dialog, _ ->
                    ParamRepo.setAgreePrivacy()
                    // agree() runs while the dialog is still showing, and the dialog is dismissed
                    // afterwards.
                    agree()
                    dialog.dismiss()
                }.build().show()
        }
    }

    /**
     * The timeout is given in whole seconds, so a splash duration of "3" waits 3000 ms.
     */
    private fun delayNext(timeSeconds: Int = 1) = delay(timeSeconds * 1000L) { toNextPage() }
    /**
     * This launches on the lifecycle scope on the main thread. The inner one-argument delay call
     * resolves to the coroutine suspend function, because this overload requires a block.
     */
    private fun delay(timeMillis: Long = 1000L, block: () -> Unit) =
        lifecycle.coroutineScope.launch(Dispatchers.Main) {
            delay(timeMillis)
            block()
        }

    /**
     * The main screen is started first so that any screen opened by parseUri2Next stacks on top of
     * it.
     */
    internal fun toNextPage() {
        startActivity(Intent(this, MainActivity::class.java).putExtras(bundleOf()))
        parseUri2Next()
        finish()
    }

    /**
     * When no splash was set up, the app moves to the main screen immediately.
     */
    internal fun parse2NextPage() {
        if (!parseOpenPageParam2Next()) {
            toNextPage()
        }
    }

    /**
     * 解析Uri跳转下一页
     */
    private fun parseUri2Next() {
        // Parameters are checked in priority order: activityId, then userId, then topicId, then
        // type=user with id.
        val uri = intent.data
        val path = uri?.path.orEmpty()
        uri?.let {
            val id = it.getQueryParameter("id").orEmpty()
            val type = it.getQueryParameter("type").orEmpty()
            // userId wins over uId when both are present.
            val userId = (it.getQueryParameter("userId") ?: it.getQueryParameter("uId")).orEmpty()
            // 话题跳转
            val topicId = it.getQueryParameter("topicId").orEmpty()
            // 帖子Id
            val activityId = it.getQueryParameter("activityId").orEmpty()

            if (activityId.isNotEmpty()) DynamicDetailActivity.start(activityId, TrackSource.OpenPage)
            else if (userId.isNotEmpty()) {
                UserIndexActivity.start(userId.orEmpty(), TrackSource.OpenPage)
                // A path containing "evaluate" also opens the evaluate screen above the user page,
                // as in a URI whose path contains evaluate and whose query is userId=42.
                if (path.contains("evaluate")) EvaluateFriendActivity.start(userId.orEmpty())
            } else if (topicId.isNotEmpty()) TopicIndexActivity.start(topicId, TrackSource.OpenPage)
            else {
                // type and id are consulted only when none of the earlier parameters was present.
                if (type == "user" && id.isNotEmpty()) {
                    UserIndexActivity.start(id.orEmpty(), TrackSource.OpenPage)
                    if (path.contains("evaluate")) EvaluateFriendActivity.start(id.orEmpty())
                }
            }
        } ?: run {
            // 用户榜
            if (ParamRepo.isShowTodayRankList()) Handler(Looper.getMainLooper()).postDelayed({
                // The dialog is posted one second later and shown on whichever activity is on top
                // at that moment, not on this launcher.
                TodayRankDialog.Builder(topActivity as FragmentActivity).setDelayClose(true).build().show()
            }, 1000L)
        }
    }

    /**
     * Returns true only when a splash was actually set up. A video counts only if it is already
     * cached, and a missing parameter or an unknown picType yields false.
     */
    private fun parseOpenPageParam2Next() = when {
        ParamRepo.hasOpenPageParam -> ParamRepo.getOpenPageParam()?.let { param ->
            when (param.picType) {
                "video" -> when (isVideoCached(param.picUrl)) {
                    true -> {
                        binding.videoView.visibility = View.VISIBLE
                        binding.videoView.setVideoPath(videoCachedPath(param.picUrl))
                        binding.videoView.start()
                        binding.videoView.findFocus()
                        binding.videoView.setOnClickListener {
                            toNextPageByOpenPageParam(param)
                        }
                        // duration is parsed as seconds and falls back to 5 when it is not a
                        // number, for example "abc".
                        delayNext(param.duration.toIntOrNull() ?: 5)
                        true
                    }
                    else -> false
                }
                "image" -> {
                    // An image does not need to be cached; the slogan placeholder shows until
                    // loading finishes.
                    binding.imageView.load(param.picUrl, placeholderResId = R.mipmap.image_slogan)
                    binding.imageView.setOnClickListener {
                        toNextPageByOpenPageParam(param)
                    }
                    delayNext(param.duration.toIntOrNull() ?: 5)
                    true
                }
                "birthday" -> {
                    binding.layoutBirthday.visibility = View.VISIBLE
                    binding.textNickName.text = param.title
                    binding.iconAvatar.loadAvatarByCircle(param.picUrl)
                    binding.animationBirthdayAvatar.playAnimation()
                    // The birthday splash reuses imageView as its background, so a tap on it goes
                    // through the same click path.
                    binding.imageView.setImageResource(R.mipmap.image_birthday_background)

                    binding.imageView.setOnClickListener {
                        toNextPageByOpenPageParam(param)
                    }
                    delayNext(param.duration.toIntOrNull() ?: 5)
                    true
                }
                else -> false
            }
        } ?: false
        else -> false
    }.also {
        // The show event is tracked only when a splash was displayed.
        if (it) track(TrackEvent.OpenPageShow, mapOf("type" to "后台"))
    }

    /**
     * Any urlType value not listed only opens the main screen before tracking and finishing.
     */
    private fun toNextPageByOpenPageParam(param: ResOpenPage) {
        startActivity(Intent(this, MainActivity::class.java).putExtras(bundleOf()))
        when (param.urlType) {
            "1" -> WebActivity.start(param.title, param.url)
            "2" -> DynamicDetailActivity.start(param.url, TrackSource.OpenPage)
            "4", "5" -> UserIndexActivity.start(param.url, TrackSource.OpenPage)
            "6" -> delay {
                TodayRankDialog.Builder(topActivity as FragmentActivity).setDelayClose(true).build().show()
            }
            "7" -> TopicIndexActivity.start(param.url, TrackSource.OpenPage)
            "8" -> WeChatService.instance.launchMiniProgram(this, param.url, param.title)
            "9" -> VipActivateActivity.start(TrackSource.OpenPage)
            "10" -> startActivity(Intent(this, MyWalletActivity::class.java).putExtras(bundleOf()))
            "11" -> DynamicPublishActivity.start(from = TrackSource.OpenPage)
            "14" -> DynamicPayListActivity.start(TrackSource.OpenPage)
        }
        // The click event is recorded before the launcher finishes, for every urlType.
        track(TrackEvent.OpenPageClick, mapOf("type" to "后台"))
        finish()
    }

}
