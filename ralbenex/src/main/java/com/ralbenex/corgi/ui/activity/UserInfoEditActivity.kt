/*
 * An Android screen for editing the signed-in user's profile. Each picker or dialog sends one
 * field to the server, and a successful save triggers a re-fetch that redraws the screen. onResume
 * reloads both the basic profile (stored in UserRepo) and the extra profile (income, profession,
 * education, aim, xp). Two local lists hold the current state of the multi-choice pickers, and two
 * counters stop a late refresh from overwriting a newer preference choice. Avatars are uploaded to
 * object storage with a token fetched from the server.
 */
package com.ralbenex.corgi.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.ActivityUserInfoEditBinding
import com.ralbenex.corgi.http.refreshUserInfo
import com.ralbenex.corgi.http.requestHttp
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity
import com.ralbenex.corgi.module.basic.extensions.image.loadAvatar
import com.ralbenex.corgi.module.basic.extensions.user.avatarVerify
import com.ralbenex.corgi.module.basic.extensions.user.avatarVerifyStateIcon
import com.ralbenex.corgi.module.basic.extensions.user.getUserInfoCompleteScale
import com.ralbenex.corgi.module.basic.extensions.user.getUserInfoCompleteScaleColor
import com.ralbenex.corgi.module.basic.extensions.view.chooseBirthday
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.corgi.selector.PictureSelector
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.track
import com.ralbenex.corgi.ui.dialog.CartoonAvatarDialog
import com.ralbenex.libs.util.toast
import com.ralbenex.libs.util.design.multiChoiceSelector
import com.ralbenex.libs.util.design.selector
import com.ralbenex.service.aliyun.oss.OssUtil

class UserInfoEditActivity : BasicBindingActivity<ActivityUserInfoEditBinding>() {
    /**
     * Labels come from string arrays, and the picked index is turned back into its label text.
     * That text, not the index, is what gets sent to the server.
     */
    internal val roleList by lazy { resources.getStringArray(R.array.user_role).toList() }
    internal val bodyList by lazy { resources.getStringArray(R.array.user_body).toList() }
    internal val relationList by lazy { resources.getStringArray(R.array.user_relation).toList() }
    internal val makeFriendsList by lazy { resources.getStringArray(R.array.user_make_friends).toList() }
    internal val monthlyIncomeList by lazy { resources.getStringArray(R.array.user_monthly_income).toList() }
    internal val professionList by lazy { resources.getStringArray(R.array.user_profession).toList() }
    internal val educationList by lazy { resources.getStringArray(R.array.user_education).toList() }
    internal val xpList by lazy { resources.getStringArray(R.array.user_xp).toList() }

    /**
     * These lists supply the checked states of the multi-choice dialogs and are changed on each
     * tick. They are replaced by server data on refresh, so any edit made outside a picker will be
     * lost.
     */
    internal val currLikeBody = mutableListOf<String>()
    internal val currXP = mutableListOf<String>()

    /**
     * Goes up by one for each preferGroup save. A refresh records it at start and only rewrites
     * currLikeBody if it is unchanged when the response arrives.
     */
    private var preferGroupSaveSeq = 0
    /**
     * Counts preferGroup saves still in flight: incremented before the request is sent and
     * decremented in its onFinish.
     */
    private var pendingPreferGroupSaves = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("编辑资料")
        // The cartoon avatar path goes through the same uploadAvatar as the gallery pickers, and
        // the dialog is dismissed right after the upload is started.
        binding.textAvatarCartoon.setOnClickListener {
            // The dialog hands back the cartoon picture's local file, uploaded like a picked one.
            CartoonAvatarDialog.Builder(this).setConfirmListener { dialog, avatar ->
                uploadAvatar(avatar)
                dialog.dismiss()
            }.build().show()
        }
        binding.layoutAvatarText.setOnClickListener {
            // Both avatar rows open the same single-image picker, so they behave the same.
            PictureSelector.launchSingleImageSelector(this) { path -> uploadAvatar(path) }
        }
        binding.layoutAvatar.setOnClickListener {
            PictureSelector.launchSingleImageSelector(this) { path -> uploadAvatar(path) }
        }
        binding.layoutAvatarCertified.setOnClickListener {
            track(TrackEvent.MyAvatarCompareClick)
            // The callbacks show the loading view, go back to content, and then re-fetch the
            // profile so the verification icon and the row's enabled state update.
            avatarVerify({ showLoadingView() }, { showContentView() }, { refreshInfoByServer() })
        }
        binding.layoutInterest.setOnClickListener {
            // The editor screens get an empty bundle, and their result is shown because onResume
            // refreshes when the user comes back here.
            val b = bundleOf()
            startActivity(Intent(this, UserInterestActivity::class.java).putExtras(b))
        }
        binding.layoutMakeFriendsPurpose.setOnClickListener {
            selector(makeFriendsList) { _, index ->
                savaExtraInfoByServer(ExtraType.Aim(makeFriendsList[index]))
            }
        }
        binding.layoutNickName.setOnClickListener {
            val b = bundleOf()
            startActivity(Intent(this, UserNicknameActivity::class.java).putExtras(b))
        }
        binding.layoutDesc.setOnClickListener {
            val b = bundleOf()
            startActivity(Intent(this, UserDescActivity::class.java).putExtras(b))
        }
        binding.layoutRole.setOnClickListener {
            selector(roleList) { _, index -> saveInfoByServer(role = roleList[index]) }
        }
        binding.layoutBody.setOnClickListener {
            selector(bodyList) { _, index -> saveInfoByServer(body = bodyList[index]) }
        }
        binding.layoutLikeBody.setOnClickListener {
            // The checked array follows bodyList's order. For example, bodyList [a,b,c] with
            // currLikeBody [b] gives [false,true,false].
            multiChoiceSelector(bodyList, bodyList.map { currLikeBody.contains(it) }.toBooleanArray()) { _, index, isChecked ->
                if (isChecked) currLikeBody.add(bodyList[index]) else currLikeBody.remove(bodyList[index])
                // Every single tick or untick sends a request with a snapshot copy of the list.
                // The refresh that follows replaces currLikeBody with the server's preferGroup
                // once no newer save is outstanding.
                savePreferGroupByServer(currLikeBody.toList())
            }
        }
        binding.layoutLove.setOnClickListener {
            selector(relationList) { _, index -> saveInfoByServer(love = relationList[index]) }
        }
        binding.layoutBirthday.setOnClickListener {
            chooseBirthday { birthday -> saveInfoByServer(birthday = birthday) }
        }
        binding.layoutMonthlyIncome.setOnClickListener {
            selector(monthlyIncomeList) { _, index ->
                savaExtraInfoByServer(ExtraType.Income(monthlyIncomeList[index]))
            }
        }
        binding.layoutProfession.setOnClickListener {
            selector(professionList) { _, index ->
                savaExtraInfoByServer(ExtraType.Profession(professionList[index]))
            }
        }
        binding.layoutEducation.setOnClickListener {
            selector(educationList) { _, index ->
                savaExtraInfoByServer(ExtraType.Education(educationList[index]))
            }
        }
        binding.layoutXp.setOnClickListener {
            // Unlike the preferGroup save, no counter guards this, so each XP save's
            // refreshExtraInfoByServer replaces currXP with whatever the server returns.
            multiChoiceSelector(xpList, xpList.map { currXP.contains(it) }.toBooleanArray()) { _, index, isChecked ->
                if (isChecked) currXP.add(xpList[index]) else currXP.remove(xpList[index])
                savaExtraInfoByServer(ExtraType.XP(currXP.toList()))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshing here, and not only in onCreate, also picks up changes made on the nickname,
        // description and interest screens.
        refreshInfoByServer()
        refreshExtraInfoByServer()
    }

    private fun refreshInfo() {
        getUserInfoCompleteScale {
            // A scale of 0 leaves the progress views unchanged. Within the when, 1–59 picks the
            // ff5e5e drawable, 60–79 picks ffb436 (for example, 65), and 80 and up picks 07c160.
            if (it > 0) {
                binding.textPerfection.text = "$it%"
                binding.progressPerfection.progress = it
                binding.textPerfection.setTextColor(ContextCompat.getColor(this, it.getUserInfoCompleteScaleColor()))
                when (it) {
                    in 0..59 -> binding.progressPerfection.progressDrawable =
                        ContextCompat.getDrawable(this, R.drawable.layer_progress_fillet_e8_ff5e5e)
                    in 60..79 -> binding.progressPerfection.progressDrawable =
                        ContextCompat.getDrawable(this, R.drawable.layer_progress_fillet_e8_ffb436)
                    else -> binding.progressPerfection.progressDrawable =
                        ContextCompat.getDrawable(this, R.drawable.layer_progress_fillet_e8_07c160)
                }
            }
        }
        // The row stays clickable only while the avatar is not yet verified.
        binding.layoutAvatarCertified.isEnabled = !UserRepo.isAvatarVerified
        // A missing user or status is passed as an empty string to pick the icon.
        binding.iconAvatarCertified.setImageResource((UserRepo.userInfo?.avatarCheckStatus ?: "").avatarVerifyStateIcon())
        binding.iconAvatar.loadAvatar(UserRepo.avatarUrl)
        binding.textNickName.text = UserRepo.nickname
        binding.textDesc.text = UserRepo.userInfo?.desc ?: ""
        binding.textRole.text = UserRepo.userInfo?.role ?: ""
        binding.textBody.text = UserRepo.userInfo?.group ?: ""
        // The "liked body" line is drawn from the local list, not straight from UserRepo, so a
        // pick the server has not confirmed yet stays on screen.
        binding.textLikeBody.text = currLikeBody.joinToString(",")
        binding.textLove.text = UserRepo.userInfo?.relation ?: ""
        binding.textBirthday.text = UserRepo.userInfo?.birthday ?: ""
    }

    internal fun refreshInfoByServer() {
        // The sequence is captured before the request. If a preferGroup save starts while the
        // request is running, the value no longer matches when the response arrives.
        val seq = preferGroupSaveSeq
        refreshUserInfo {
            it?.let {
                UserRepo.saveUserInfo(it)
                // Example: tick A (seq 1) is saved and its refresh captures 1. Then tick B raises
                // the seq to 2. When refresh 1 returns, 1≠2, so B stays in currLikeBody.
                if (pendingPreferGroupSaves == 0 && seq == preferGroupSaveSeq) {
                    currLikeBody.clear()
                    currLikeBody.addAll(UserRepo.userInfo?.preferGroup ?: listOf())
                }
                // The rest of the screen is redrawn even when the preference list was left alone.
                refreshInfo()
            }
        }
    }

    private fun refreshExtraInfoByServer() {
        // The loading view covers the fetch. A null body leaves every extra field as it was.
        requestHttpByFlow({ getUserExtra() },
            onStart = { showLoadingView() },
            onSuccess = { t ->
                if (t != null) {
                    currXP.clear()
                    currXP.addAll(t.xp)
                    binding.textProfession.text = t.profession
                    binding.textEducation.text = t.education
                    binding.textMakeFriendsPurpose.text = t.aim
                    binding.textMonthlyIncome.text = t.income
                    binding.textXp.text = currXP.joinToString(",")
                    // Also redraws the basic fields and the completion bar, since the extra data
                    // may change the completion scale.
                    refreshInfo()
                }
            },
            onFailure = { _, msg -> toast(msg) },
            onFinish = { showContentView() }
        )
    }

    internal fun saveInfoByServer(avatar: String = "", role: String = "", body: String = "", love: String = "", birthday: String = "", nickname: String = "") {
        // The when takes only the first non-empty argument in declaration order.
        // saveInfoByServer(role = "x", body = "y") sends role alone, and if every argument is
        // empty it returns with no request.
        val map = hashMapOf<String, Any>("userId" to UserRepo.userId)
        when {
            avatar.isNotEmpty() -> map += "avatar" to avatar
            role.isNotEmpty() -> map += "role" to role
            body.isNotEmpty() -> map += "group" to body
            love.isNotEmpty() -> map += "relation" to love
            birthday.isNotEmpty() -> map += "birthday" to birthday
            nickname.isNotEmpty() -> map += "nickname" to nickname
            else -> return
        }
        // A successful update re-fetches the profile instead of changing the views directly.
        requestHttpByFlow({ updateUser(map) },
            onStart = { showLoadingView() },
            onSuccess = { refreshInfoByServer() },
            onFailure = { _, msg -> toast(msg) },
            onFinish = { showContentView() }
        )
    }

    internal fun savaExtraInfoByServer(extraType: ExtraType) {
        // Each subtype maps to a field name and a string value. XP ["a","b"] becomes "a,b".
        val (field, param) =
            when (extraType) {
                is ExtraType.Income -> arrayOf("income", extraType.value)
                is ExtraType.Profession -> arrayOf("profession", extraType.value)
                is ExtraType.Education -> arrayOf("education", extraType.value)
                is ExtraType.Aim -> arrayOf("aim", extraType.value)
                is ExtraType.XP -> arrayOf("xp", extraType.value.joinToString(","))
            }
        // The server receives a generic type/value pair, so one endpoint serves all five extra
        // fields.
        requestHttpByFlow({ updateUserExtra(mutableMapOf("type" to field, "value" to param)) },
            onStart = { showLoadingView() },
            onSuccess = { refreshExtraInfoByServer() },
            onFailure = { _, msg -> toast(msg) },
            onFinish = { showContentView() }
        )
    }

    internal fun savePreferGroupByServer(likeBody: List<String>) {
        val map = hashMapOf<String, Any>("userId" to UserRepo.userId)
        // preferGroup is sent as a list, unlike XP, which is joined into one string.
        map += "preferGroup" to likeBody
        // Both counters go up before the request starts, so a refresh already in flight sees the
        // change when it returns.
        preferGroupSaveSeq++
        pendingPreferGroupSaves++
        requestHttpByFlow({ updateUser(map) },
            onStart = { showLoadingView() },
            onSuccess = { refreshInfoByServer() },
            onFailure = { _, msg -> toast(msg) },
            onFinish = {
                pendingPreferGroupSaves--
                showContentView()
            }
        )
    }

    internal fun uploadAvatar(filePath: String) {
        // Fetches an upload token first. If its data is missing, this throws "token error" and no
        // upload starts; otherwise the token fields and an AvatarUploadCallback for this activity
        // go to OssUtil.
        requestHttp({
            getUploadToken().also { res ->
                res.data?.let { token ->
                    OssUtil.instance
                        .uploadFile(
                            this@UserInfoEditActivity, UserRepo.userId, filePath, token.endpoint, token.bucketName,
                            token.accessKeyId, token.accessKeySecret, token.securityToken, token.expiration,
                            AvatarUploadCallback(this@UserInfoEditActivity)
                        )
                } ?: throw NullPointerException("token error")
            }
        }, onStart = { showLoadingView() }, onFailure = { _, message -> toast(message) }, onFinish = { showContentView() })
    }

    /**
     * Sends an avatar value for comparison, shows the loading view around the call, and toasts any
     * failure message.
     */
    internal fun requestAvatarCompare(avatar: String) {
        requestHttpByFlow({ getAvatarCompareResult(avatar) },
            onStart = { showLoadingView() },
            onSuccess = { },
            onFailure = { _, msg -> toast(msg) },
            onFinish = { showContentView() }
        )
    }

    /**
     * Each subtype becomes one "type" string in savaExtraInfoByServer, and that when is
     * exhaustive, so a new subtype needs a new branch there.
     */
    internal sealed class ExtraType {
        data class Income(val value: String) : ExtraType()
        data class Profession(val value: String) : ExtraType()
        data class Aim(val value: String) : ExtraType()
        data class Education(val value: String) : ExtraType()
        data class XP(val value: List<String>) : ExtraType()
    }
}
