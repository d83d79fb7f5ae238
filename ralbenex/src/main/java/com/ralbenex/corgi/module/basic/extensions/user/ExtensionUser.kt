/*
 * Provides user-related helpers: predicates that read string or integer state codes, and activity
 * extensions that run network calls through requestHttpByFlow and show TipsDialog prompts. A
 * follow change picks follow or unfollow from the current state and tracks the outcome. Blocking
 * blocks the user in the IM service first and calls the server only when that succeeds. Avatar
 * verification chains a token request, the Aliyun RP flow and a result query. Profile completeness
 * adds up weighted fields, and needCompleteUserInfo uses that score to decide whether to show a
 * prompt before running the caller's action.
 */
package com.ralbenex.corgi.module.basic.extensions.user

import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.therouter.TheRouter
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.corgi.module.basic.R
import com.ralbenex.corgi.module.basic.provider.IUserPageProvider
import com.ralbenex.corgi.module.basic.repository.ParamRepo
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.track
import com.ralbenex.corgi.widget.dialog.TipsDialog
import com.ralbenex.libs.util.toast
import com.ralbenex.service.aliyun.rp.AliyunRpService
import com.ralbenex.service.easemob.CorgiIM

val tiancaiResId = R.mipmap.module_basic_ic_user_tiancai

val vipResId = R.mipmap.module_basic_ic_user_vip

/**
 * Any code other than "+86" loses its plus sign and is joined with a hyphen, so ("+1", "5551234")
 * gives "1-5551234", while ("+86", "13800000000") returns just the phone.
 */
fun buildPhone(code: String, phone: String) =
    if (code != "+86") "${code.replace("+", "")}-$phone" else phone

fun String.isAvatarVerified() = this == "verified"

fun String.avatarVerifyStateIcon(): Int =
    if (isAvatarVerified()) R.mipmap.module_basic_ic_user_avatar_verified else R.mipmap.module_basic_ic_user_avatar_unverified

/**
 * Follow codes as strings: "0", "1", "2" and "3" each match exactly one predicate, and any other
 * value matches none.
 */
fun String.isFollowed() = this == "1"

fun String.isBeFollow() = this == "2"

fun String.isNotMutualFollow() = this == "0"

fun String.isMutualFollowed() = this == "3"

fun String.isTiancai() = this == "influencer"

fun String.isVip() = this == "vip"

/**
 * state is an Int checked by the Int predicates at the end of the file: only 1 or 3 leads to
 * unfollowUser, so 0, 2 or any other value follows; onSuccess repeats the same test to pick the
 * matching track event.
 */
fun AppCompatActivity.changeFollowState(userId: String, state: Int, onFinish: () -> Unit) {
    this.requestHttpByFlow({
        if (!state.isFollowed() && !state.isMutualFollowed()) {
            followUser(userId)
        } else {
            unfollowUser(userId)
        }
    }, onSuccess = {
        if (!state.isFollowed() && !state.isMutualFollowed()) {
            track(TrackEvent.UserActionFollow)
        } else {
            track(TrackEvent.UserActionFollowCancel)
        }
    }, onFinish = { onFinish() })
}

fun String.isBlackedHe() = this == "block"
fun String.isBePulledBlack() = this == "blocked"
fun FragmentActivity.addUser2Black(userId: String) {
    TipsDialog.Builder(this)
        .center()
        .setTitle("拉黑")
        .setContent("拉黑后他将无法看到你及你发布的活动，你和他的聊天信息也将被永久删除，确认要拉黑？")
        .setButtonCancelText("取消")
        .setButtonConfirmText("拉黑")
        .setConfirmListener { dialog, _ ->
            // Block in IM first, then report to the server
            CorgiIM.get.userService.addUser2Black(userId) {
                // The server request runs only after the IM block reports true; the dialog is
                // dismissed in that request's onFinish, so on IM failure it stays open and only a
                // toast appears.
                if (it) {
                    lifecycleScope.requestHttpByFlow({
                        addUser2Black(userId)
                    }, onSuccess = {
                        track(TrackEvent.UserActionBlock)
                    }, onFailure = { code, msg -> toast(msg) }, onFinish = { dialog.dismiss() })
                } else {
                    toast("拉黑失败")
                }
            }
        }
        .build()
        .show()
}

/**
 * Gives the end index of the next window of near-user ids, e.g. size 50: lastIndex 0 gives 20
 * (indices 0..20), then 20 gives 41, then 41 gives 49 because only 9 remain; an empty list gives
 * 0.
 */
fun List<String>.lastNearUsersIndex(lastIndex: Int) = when {
    isEmpty() -> 0
    lastIndex == 0 && size > 21 -> 20
    size - lastIndex > 21 -> lastIndex + 21
    else -> size - 1
}

/**
 * Pairs with lastNearUsersIndex: in the size-50 example, index 49 reaches size - 1 and ends
 * loading, and an empty list counts as finished at once.
 */
fun List<String>.isLoadNearUsersFinish(lastIndex: Int) = isEmpty() || lastIndex >= this.size - 1

/**
 * Cancel only warns and closes; confirm starts the cancel request and dismisses right away without
 * waiting for its result.
 */
fun AppCompatActivity.accountDestroyingTips() {
    TipsDialog.Builder(this)
        .setTitle("注销中")
        .setContent("账号注销中\n${UserRepo.destroyHoldDay}日内可终止注销哦～")
        .setButtonCancelText("关闭")
        .setButtonConfirmText("取消注销")
        .setCancelListener { dialog, _ ->
            toast("提示：注销后信息全部清空！")
            dialog.dismiss()
        }
        .setConfirmListener { dialog, _ ->
            cancelDestroyByServer()
            dialog.dismiss()
        }
        .build()
        .show()
}


/**
 * 提交取消注销至后台
 */
fun AppCompatActivity.cancelDestroyByServer() {
    this.requestHttpByFlow({
        cancelDestroyAccount()
    }, onSuccess = {
        toast("已解除注销")
    }, onFailure = { code, msg -> toast(msg) })
}

/**
 * onStart and onFinish are passed to both the token request and the result request, so callers can
 * receive each more than once; a null token skips the RP flow.
 */
fun AppCompatActivity.avatarVerify(onStart: () -> Unit, onSuccess: () -> Unit, onFinish: () -> Unit) {
    this.requestHttpByFlow({ getAvatarVerifyToken() }, onStart = {
        onStart()
        AliyunRpService.get.init(this@avatarVerify)
    }, onSuccess = {
        it?.let { token ->
            AliyunRpService.get.start(this@avatarVerify, token.verifyToken) { success, msg ->
                if (success) {
                    this@avatarVerify.requestHttpByFlow({
                        getAvatarVerifyResult(token.requestId)
                    }, onStart = {
                        onStart()
                    }, onSuccess = {
                        if (it?.isAvatarVerified() == true) {
                            // onSuccess fires only when the result string is exactly "verified";
                            // any other result ends silently.
                            onSuccess()
                        }
                    }, onFailure = { code, msg -> toast(msg) }, onFinish = { onFinish() })
                } else {
                    toast(msg)
                }
            }
        }
    }, onFailure = { code, msg -> toast(msg) }, onFinish = { onFinish() })
}

/**
 * 0–59 maps to red, 60–79 to orange, and everything else, including negatives and values above
 * 100, to green.
 */
@ColorRes
fun Int.getUserInfoCompleteScaleColor() =
    when (this) {
        in 0 until 60 -> R.color.module_basic_red_ff5e5e
        in 60 until 80 -> R.color.module_basic_orange_ffb436
        else -> R.color.module_basic_green_07c160
    }

/**
 * The maximum is 100: the UserRepo fields give 15 + 7×5 = 50 and the fetched fields give 15 + 5 +
 * 10 + 4×5 = 50; callback gets the total from onFinish, so a null response leaves it at 0.
 */
fun AppCompatActivity.getUserInfoCompleteScale(callback: (Int) -> Unit) {
    var scale = 0
    this.requestHttpByFlow({ getUserExtra() }, onSuccess = {
        it?.apply {
            // 本地缓存资料
            scale += if (UserRepo.isAvatarVerified()) 15 else 0
            scale += if (UserRepo.nickname.isNotEmpty()) 5 else 0
            scale += if (UserRepo.userDesc.isNotEmpty()) 5 else 0
            scale += if (UserRepo.role.isNotEmpty()) 5 else 0
            scale += if (UserRepo.body.isNotEmpty()) 5 else 0
            scale += if (UserRepo.preferBody.isNotEmpty()) 5 else 0
            scale += if (UserRepo.relation.isNotEmpty()) 5 else 0
            scale += if (UserRepo.birthday.isNotEmpty()) 5 else 0

            // 拉取资料
            scale += if (interests.isNotEmpty()) 15 else 0
            scale += if (aim.isNotEmpty()) 5 else 0
            scale += if (tags.isNotEmpty()) 10 else 0
            scale += if (income.isNotEmpty()) 5 else 0
            scale += if (profession.isNotEmpty()) 5 else 0
            scale += if (education.isNotEmpty()) 5 else 0
            scale += if (xp.isNotEmpty()) 5 else 0

        }
    }, onFinish = { callback(scale) })
}

/**
 * 判断是否需要完善用户资料
 * @param from：需要给出提示的来源类型
 * @param callback：响应回调
 */
fun AppCompatActivity.needCompleteUserInfo(
    from: NeedCompleteUserInfoFrom, callback: () -> Unit
) {
    getUserInfoCompleteScale {
        // The threshold is inclusive: a score of 75 may prompt, while 80 goes straight to
        // callback.
        if (it <= 75) {
            val (show, message) = when (from) {
                is NeedCompleteUserInfoFrom.RequestMatch -> {
                    ParamRepo.needShowCompleteUserInfoByRequestMatch() to
                            "你的资料完群度低于等于75%\n完善资料有助于匹配优质用户"
                }
                is NeedCompleteUserInfoFrom.PublishDynamic -> {
                    ParamRepo.needShowCompleteUserInfoByPublishDynamic() to
                            "你的资料完整度低于等于75%\n完善资料后动态优先获得推荐曝光"
                }
            }
            // ParamRepo decides for each source whether the prompt is shown; when it says no, the
            // action continues without a dialog.
            if (show) {
                TipsDialog.Builder(this)
                    .setTitle("资料完善度低")
                    .setContent(message)
                    .setButtonCancelText("不了")
                    .setButtonConfirmText("完善资料")
                    .setCancelListener { dialog, _ ->
                        callback()
                        dialog.dismiss()
                    }
                    .setConfirmListener { dialog, _ ->
                        TheRouter.get(IUserPageProvider::class.java)?.start2EditInfo()
                        dialog.dismiss()
                    }
                    .build()
                    .show()
            } else {
                callback()
            }
        } else {
            callback()
        }
    }
}

/**
 * Integer forms of the follow codes; changeFollowState uses these, while the string forms serve
 * other callers.
 */
fun Int.isBeFollow() = this == 2

fun Int.isFollowed() = this == 1

fun Int.isMutualFollowed() = this == 3
