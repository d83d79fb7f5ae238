/*
 * Startup initializer that sets up the IM client, location service and tracking with the
 * application context, but only after the privacy agreement has been accepted. It gives the IM
 * client a provider that reads current-user values from UserRepo, fetches other users' avatar and
 * nickname over HTTP, and shows a match popup. The popup is built on the top activity's UI thread
 * and closes after five seconds, on an upward swipe, or when the user accepts. Accepting either
 * posts a match request and switches the popup to its matched state, or, if already matched, saves
 * the conversation and opens the chat.
 */
package com.ralbenex.corgi

import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.startup.Initializer
import com.therouter.TheRouter
import com.ralbenex.corgi.http.entity.ReqMatchDesire
import com.ralbenex.corgi.http.requestHttp
import com.ralbenex.corgi.module.basic.extensions.channel
import com.ralbenex.corgi.module.basic.extensions.image.loadAvatar
import com.ralbenex.corgi.module.basic.repository.ParamRepo
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.TrackService
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.corgi.track.toTrackUserType
import com.ralbenex.corgi.track.track
import com.ralbenex.libs.util.isAppOnForeground
import com.ralbenex.libs.util.toast
import com.ralbenex.libs.util.topActivity
import com.ralbenex.service.amap.LocationService
import com.ralbenex.service.easemob.CorgiIM
import com.ralbenex.service.easemob.database.IMDB
import com.ralbenex.service.easemob.database.entity.ConversationBean
import com.ralbenex.service.easemob.extensions.toImUserId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        // Without consent the method returns before any of the three services below is
        // initialized.
        if (!ParamRepo.isAgreePrivacy()) return
        val application = context.applicationContext as Application

        initIm(application)
        LocationService.init(application)
        TrackService.instance.init(application, channel)
    }

    private fun initIm(application: Application) {
        CorgiIM.get.init(application)
        CorgiIM.get.setAppProvider(object : CorgiIM.OnAppProvider {
            // The UserRepo values are read each time the IM client asks, so they reflect the
            // current login.
            override fun getCurrentUserId() = UserRepo.userId
            override fun getCurrentUserAvatar() = UserRepo.avatarUrl
            override fun getCurrentUserNickname() = UserRepo.nickname
            override fun onGetUserInfo(userId: String, success: (avatar: String, nickname: String) -> Unit) {
                // GlobalScope ties the fetch to no lifecycle, and success runs only when the
                // response carries data, so a user with no details never gets a callback.
                GlobalScope.launch {
                    requestHttp({
                        val reqMethod = getUserDetail(userId)
                        reqMethod.data?.let {
                            success(it.avatar, it.nickname)
                        }
                        // The response is handed back to requestHttp as the block's result.
                        reqMethod
                    })
                }
            }

            override fun onShowMatchWindow(userId: String, avatar: String, nickname: String, state: Int) = matchWindow(userId, avatar, nickname, state)
        })
    }

    private fun matchWindow(userId: String, avatar: String, nickname: String, state: Int) {
        // Pushes that arrive while the app is in the background are dropped before any tracking.
        if (!isAppOnForeground()) return
        // A match value of 0 records receipt, and tapping accept later records 1.
        track(topActivity, TrackEvent.MatchPushReceived, mapOf("match" to 0))
        topActivity.runOnUiThread {
            val activity = topActivity
            // Kept mutable so the accept handler sees the switch to 2 after a successful request.
            var mState = state
            val popupWindow: PopupWindow
            // The view is inflated without a parent and measured so that paddingStart can size the
            // window.
            val view = LayoutInflater.from(activity).inflate(R.layout.layout_match_notify_window, null).apply {
                measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            }

            // Width is the screen width minus twice the start padding, for example 1080 px with 24
            // px padding gives 1032 px, and the height is fixed at 85 dp.
            popupWindow = PopupWindow(
                view,
                Resources.getSystem().displayMetrics.widthPixels - (view.paddingStart * 2),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85f, Resources.getSystem().displayMetrics).toInt(),
            ).apply {
                isTouchable = true
                isOutsideTouchable = false
                setBackgroundDrawable(null)
                inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
                softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                animationStyle = R.style.MatchNotifyWindowAnimStyle
                // Anchored to the activity's content view, centered horizontally at the top and 30
                // dp down.
                showAtLocation(
                    activity.findViewById<View>(android.R.id.content),
                    Gravity.TOP or Gravity.CENTER_HORIZONTAL,
                    0,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, Resources.getSystem().displayMetrics).toInt(),
                )
            }

            val iconAvatar = view.findViewById<AppCompatImageView>(R.id.icon_avatar)
            val textNickName = view.findViewById<AppCompatTextView>(R.id.text_nick_name)
            val textDesc = view.findViewById<AppCompatTextView>(R.id.text_desc)
            val btnAccept = view.findViewById<AppCompatImageView>(R.id.btn_accept)

            iconAvatar.loadAvatar(avatar)
            textNickName.text = nickname
            // A state of 2 means the match already exists, which selects the greeting text and
            // icon instead of the invitation.
            textDesc.text = if (mState == 2) "恭喜你们成功匹配～" else "想和你匹配，你是否接受呢?"
            btnAccept.setImageResource(if (mState == 2) R.mipmap.icon_match_say_hello else R.mipmap.icon_match_accept)

            // Swiping up on the window dismisses it
            var touchY = 0f
            // Returning true consumes the gesture, so ACTION_UP arrives after ACTION_DOWN.
            view.setOnTouchListener { _, ev ->
                when (ev.action) {
                    MotionEvent.ACTION_DOWN -> {
                        touchY = ev.y
                    }
                    MotionEvent.ACTION_UP -> {
                        // An upward drag longer than 15 dp dismisses the window, for example from
                        // y=100 to y=40 at density 3 is 60 px, which is more than 45 px.
                        if (touchY - ev.y > TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, Resources.getSystem().displayMetrics).toInt()) {
                            popupWindow.dismiss()
                        }
                    }
                }
                true
            }

            // The timer runs on Main so it can dismiss the window, and cancelling it keeps a newly
            // matched popup open until it is swiped or tapped.
            val delayJob = GlobalScope.launch(Dispatchers.Main) {
                delay(5_000)
                popupWindow.dismiss()
            }

            btnAccept.setOnClickListener {
                // Already matched: the conversation is stored and the chat route opened with the
                // userId.
                if (mState == 2) {
                    IMDB.saveConversation(
                        ConversationBean(
                            userId.toImUserId(),
                            userId,
                            avatar,
                            nickname
                        )
                    )

                    TheRouter.build("http://corgi.org.cn/android/module_im/chat")
                        .withString("userId", userId)
                        .navigation()
                    delayJob.cancel()
                    popupWindow.dismiss()
                    return@setOnClickListener
                }

                GlobalScope.launch {
                    requestHttp({
                        // The request sends type "1" with a single-element list for this one user.
                        val req = postMatchDesire(ReqMatchDesire(type = "1", matchIds = listOf(userId)))
                        if (req.isSuccess) {
                            delayJob.cancel()
                            CorgiIM.get.matchService.saveMatchMessage(userId, nickname, true)
                            // Setting this makes the next tap take the chat branch above.
                            mState = 2

                            // The default GlobalScope dispatcher is off the main thread, so the
                            // view updates are posted to the UI thread.
                            topActivity.runOnUiThread {
                                textDesc.text = "恭喜你们成功匹配～"
                                btnAccept.setImageResource(R.mipmap.icon_match_say_hello)
                                toast(activity, "匹配成功，快去打个招呼吧")
                            }
                        }
                        req
                    })
                }

                // Both events fire on every tap in the unmatched branch, before the request's
                // result is known.
                track(topActivity, TrackEvent.MatchPushReceived, mapOf("match" to 1))
                track(
                    topActivity, TrackEvent.MatchAccept,
                    mapOf(
                        "source" to TrackSource.PopupWindow.source,
                        "myFace" to if (UserRepo.isAvatarVerified) "1" else "0",
                        "myType" to toTrackUserType(UserRepo.isTiancai, UserRepo.isVip),
                        "matchCount" to CorgiIM.get.matchService.getMatchMessageCount(),
                    )
                )
            }
        }
    }

    /**
     * With no dependencies, androidx.startup runs this initializer without ordering it after
     * others.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
