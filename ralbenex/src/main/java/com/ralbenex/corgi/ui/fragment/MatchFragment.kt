/*
 * Drives a match screen that shows up to six suggested users in fixed slots, lets the user tick
 * which of them receive a match request, and edits the user's own match status, greeting and
 * filter. getMatchUsersByServer fetches a batch and hands it to displayItems, which fills
 * currMatchUsers, ticks every shown user in checkedUserIds and draws the slots; it then loads full
 * profiles of the ticked users into currMatchUsersInfo for the detail dialog. Every tick change
 * goes through setItemChecked, which keeps checkedUserIds and the slot checkboxes in step.
 * requestMatch posts checkedUserIds only while matchSurplusCount, taken from postMatchDesire
 * results, is above zero. Every method touches binding, so calls must come after the view exists.
 */
package com.ralbenex.corgi.ui.fragment

import android.animation.ObjectAnimator
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.FragmentMatchBinding
import com.ralbenex.corgi.databinding.LayoutMatchUserItemBinding
import com.ralbenex.corgi.http.entity.ReqMatchDesire
import com.ralbenex.corgi.http.entity.ReqMatchUser
import com.ralbenex.corgi.http.entity.ResMatchUser
import com.ralbenex.corgi.http.entity.ResUserInfo
import com.ralbenex.corgi.http.requestHttp
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.corgi.module.basic.extensions.image.loadAvatarByCircle
import com.ralbenex.corgi.module.basic.extensions.match.matchStates
import com.ralbenex.corgi.module.basic.extensions.permissions.checkLocationPermission
import com.ralbenex.corgi.module.basic.extensions.user.NeedCompleteUserInfoFrom
import com.ralbenex.corgi.module.basic.extensions.user.isTiancai
import com.ralbenex.corgi.module.basic.extensions.user.isVip
import com.ralbenex.corgi.module.basic.extensions.user.needCompleteUserInfo
import com.ralbenex.corgi.module.basic.extensions.user.tiancaiResId
import com.ralbenex.corgi.module.basic.extensions.user.vipResId
import com.ralbenex.corgi.module.basic.repository.FilterRepo
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.corgi.track.toTrackUserType
import com.ralbenex.corgi.track.track
import com.ralbenex.corgi.ui.activity.VipActivateActivity
import com.ralbenex.corgi.ui.activity.WantMatchListActivity
import com.ralbenex.corgi.ui.dialog.FilterDialog
import com.ralbenex.corgi.ui.dialog.MatchGreetingsDialog
import com.ralbenex.corgi.ui.dialog.MatchListDialog
import com.ralbenex.corgi.ui.dialog.MatchStateDialog
import com.ralbenex.corgi.ui.dialog.TipsDialog
import com.ralbenex.libs.ui.basic.BasicBindingFragment
import com.ralbenex.libs.util.logger.LogLevel
import com.ralbenex.libs.util.logger.getSimpleClassName
import com.ralbenex.libs.util.logger.isIgnorable
import com.ralbenex.libs.util.logger.log
import com.ralbenex.libs.util.toast
import com.ralbenex.service.easemob.CorgiIM

class MatchFragment : BasicBindingFragment<FragmentMatchBinding>() {

    /**
     * Remaining match count from the last postMatchDesire result, with null stored as 0;
     * requestMatch refuses to send when it is 0.
     */
    private var matchSurplusCount = 0

    /**
     * Title text of the user's current state as shown in textState, or "无" when
     * UserRepo.matchState is not a key of matchStates; the state dialog compares its pick against
     * this to skip a redundant update.
     */
    private var currState: String = ""

    /**
     * Ids the match request will be sent to, without duplicates; displayItems refills it with
     * every user of a new batch, so all shown users start out ticked.
     */
    private val checkedUserIds = mutableListOf<String>()

    /**
     * Current batch in slot order; index i is drawn in layoutUser{i}.
     */
    private val currMatchUsers = mutableListOf<ResMatchUser>()
    /**
     * Full profiles for the ids that were ticked when the batch loaded, handed to MatchListDialog
     * when a slot is tapped.
     */
    private val currMatchUsersInfo = mutableListOf<ResUserInfo>()

    /**
     * One full turn around the view's centre, used as the spinner on the change button; it is
     * reused for every refresh.
     */
    private val rotateAnimation =
        RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set here, not at construction: it spins until cleared, at 500 ms per turn.
        rotateAnimation.repeatCount = Animation.INFINITE
        rotateAnimation.duration = 500

        binding.layoutState.setOnClickListener {
            MatchStateDialog.Builder(requireActivity())
                .setCheckedListener { _, state ->
                    if (state == null) return@setCheckedListener
                    // The picked state is compared as its title string, because that same string
                    // is what is sent as dateStatus and stored in UserRepo.matchState. Picking the
                    // state already shown returns early and sends nothing.
                    getString(state.titleResId).let { matchState ->
                        if (matchState == currState) return@let
                        // Only after the server accepts the change are UserRepo and the label
                        // updated, so a failed request leaves the old state on screen.
                        requestHttpByFlow({
                            val params = hashMapOf<String, Any>()
                            params["dateStatus"] = matchState
                            updateUser(params)
                        }, onSuccess = {
                            UserRepo.matchState = matchState
                            initByMyStatus()
                            context?.track(
                                TrackEvent.MatchSetState, mapOf(
                                    "matchStatus" to UserRepo.matchState,
                                    "myFace" to if (UserRepo.isAvatarVerified) "1" else "0",
                                    "myType" to toTrackUserType(UserRepo.isTiancai, UserRepo.isVip)
                                )
                            )
                        })
                    }
                }.build().show()
        }
        // With no callback, checkMatchGreetings always opens the greeting dialog, even when a
        // greeting is already set.
        binding.layoutGreetings.setOnClickListener {
            checkMatchGreetings()
        }
        binding.layoutWantMatch.setOnClickListener {
            WantMatchListActivity.start(TrackSource.Match)
        }
        binding.layoutChange.setOnClickListener {
            getMatchUsersByServer()
        }
        // Gate chain before sending: the host must be an AppCompatActivity, then location
        // permission must be granted, then the profile must be complete, then a greeting must
        // exist; a failure at any step means requestMatch is never called.
        binding.layoutMatchNow.setOnClickListener {
            requireActivity().let {
                if (it is AppCompatActivity) {
                    it.checkLocationPermission("匹配") { request ->
                        if (request) {
                            it.needCompleteUserInfo(NeedCompleteUserInfoFrom.RequestMatch) {
                                checkMatchGreetings {
                                    requestMatch()
                                }
                            }
                        }
                    }
                }
            }
        }

        val avatarUrl = UserRepo.avatarUrl
        binding.iconStateAvatar.loadAvatarByCircle(avatarUrl)

        // Tapping a slot opens the detail list at that slot's index.
        binding.layoutUser0.itemContent.setOnClickListener { displayItem(0) }
        binding.layoutUser1.itemContent.setOnClickListener { displayItem(1) }
        binding.layoutUser2.itemContent.setOnClickListener { displayItem(2) }
        binding.layoutUser3.itemContent.setOnClickListener { displayItem(3) }
        binding.layoutUser4.itemContent.setOnClickListener { displayItem(4) }
        binding.layoutUser5.itemContent.setOnClickListener { displayItem(5) }
        // Filter changes restyle the button and fetch a fresh batch right away, so the shown users
        // reflect the new filter.
        binding.layoutFilter.setOnClickListener {
            FilterDialog.Builder(requireActivity())
                .setShowPrecise(true)
                .setChangedListener {
                    refreshFilter()
                    getMatchUsersByServer()
                    it.dismiss()
                }.build().show()
        }

        // 初始化
        refreshItemChecked()
        // All six slots start hidden; setItem shows a slot only when a user lands in it.
        resetItems()
        getMatchUsersByServer()
        initByMyStatus()
    }

    override fun onResume() {
        super.onResume()
        // The ripple runs only while resumed and is stopped in onPause.
        binding.viewWaveRipple.start()
        refreshFilter()
        // 刷新个人信息
        refreshInfoByServer()
        // 刷新想见我数量
        refreshWantMatchCount()

        // Tracks matchCount as it stands right now, which may still be the value from before this
        // resume's refresh.
        context?.track(
            TrackEvent.MatchStarted, mapOf(
                "matchStatus" to UserRepo.matchState,
                "matchCount" to matchSurplusCount,
                "myFace" to if (UserRepo.isAvatarVerified) "1" else "0",
                "myType" to toTrackUserType(UserRepo.isTiancai, UserRepo.isVip)
            )
        )
    }

    override fun onPause() {
        super.onPause()
        binding.viewWaveRipple.stop()
    }

    /**
     * Restyles the filter button from FilterRepo.isOpenFilter: when it is open, the icon and text
     * are white on an orange card with the "filtered" label; otherwise they are grey on a white
     * card with the "filter" label.
     */
    fun refreshFilter() {
        if (FilterRepo.isOpenFilter) {
            binding.iconFilter.imageTintList =
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.white))
            binding.textFilterTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            binding.layoutFilter.setCardBackgroundColor(ContextCompat.getColor(requireContext(), R.color.orange_ffc667))
            binding.textFilterTitle.setText(R.string.filtered)
        } else {
            binding.iconFilter.imageTintList =
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.black_666))
            binding.textFilterTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.black_666))
            binding.layoutFilter.setCardBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
            binding.textFilterTitle.setText(R.string.filter)
        }
    }

    /**
     * Makes two server calls in one request. The first builds the hint "当前有N个人想遇见", with N in the
     * primary colour and the rest grey; a count of 12 shows "12" highlighted. The second posts a
     * default ReqMatchDesire only to read back the remaining match count.
     */
    private fun refreshInfoByServer() {
        requestHttp({
            var res = getMatchRangeCount()
            val spannable = SpannableStringBuilder()
            var start = spannable.length
            spannable.append("当前有")
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.gray_999)),
                start, spannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            start = spannable.length
            spannable.append(res.data.toString())
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.color_primary)),
                start, spannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            start = spannable.length
            spannable.append("个人想遇见")
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.gray_999)),
                start, spannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            binding.textCurrWantMatchTips.text = SpannedString(spannable)

            // The second response replaces res, so its data, read as the remaining count, is what
            // the request returns.
            val req = ReqMatchDesire()
            res = postMatchDesire(req)
            initMatchSurplusCount(res.data)
            res
        })
    }

    /**
     * Reads how many people want to match from the IM service. That count decides how many of the
     * three avatar bubbles are visible, and it is also shown in the "N人 想和你匹配" text, with "N人 " in
     * red.
     */
    private fun refreshWantMatchCount() {
        val wantMatchCount = CorgiIM.get.matchService.getMatchMessageCount()
        // For a count of 2, bubbles 1 and 2 show and bubble 3 is hidden; any count of 3 or more
        // shows all three.
        binding.iconWantMatchUser1.isVisible = wantMatchCount > 0
        binding.iconWantMatchUser2.isVisible = wantMatchCount > 1
        binding.iconWantMatchUser3.isVisible = wantMatchCount > 2

        // 头像
        if (wantMatchCount > 0) {
            // 获取最新三个用户信息
            val ids = CorgiIM.get.matchService.getMatchMessageUserIds(3)
            // Profiles are fetched for at most the three newest ids. A bubble gets an avatar only
            // if a profile came back for its position, so a visible bubble can stay without an
            // image when fewer profiles return.
            requestHttp({
                val res = getUserByIds(ids.joinToString(separator = ","))
                res.data?.filterNotNull()?.let {
                    if (it.isNotEmpty()) binding.iconWantMatchUser1.loadAvatarByCircle(it[0].avatar)
                    if (it.size > 1) binding.iconWantMatchUser2.loadAvatarByCircle(it[1].avatar)
                    if (it.size > 2) binding.iconWantMatchUser3.loadAvatarByCircle(it[2].avatar)
                }
                res
            })
        }
        // 数量
        val spannable = SpannableStringBuilder()
        // The count text is rebuilt on every call, including a count of 0, and does not wait for
        // the avatar request.
        val start = spannable.length
        spannable.append("${wantMatchCount}人 ")
        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.red_ff5e5e)),
            start, spannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannable.append("想和你匹配")
        binding.textWantMatchCount.text = SpannedString(spannable)
    }

    /**
     * Loads a new batch, then loads profiles for checkedUserIds, which displayItems has just set
     * to that batch. If the batch data is null, the previous ticked ids are used for the profile
     * lookup.
     */
    fun getMatchUsersByServer() {
        requestHttp({
            val reqMatchUser = ReqMatchUser()
            // 获取当前匹配用户
            val matchRes = getMatchUsers(reqMatchUser)
            matchRes.data?.let { displayItems(it.filterNotNull()) }

            // 获取当前选中用户信息
            val res = getUserByIds(checkedUserIds.joinToString(separator = ","))
            // Cleared before filling, so a null data leaves the detail list empty rather than
            // stale.
            currMatchUsersInfo.clear()
            res.data?.let {
                currMatchUsersInfo.addAll(it.filterNotNull())
            }
            res
        }, {
            // Spins the change icon; the last handler clears it again 500 ms later.
            binding.iconChange.startAnimation(rotateAnimation)
        }, { code, msg ->
            val message = "$code  $msg"
            // 取调用栈中首个非日志框架的类名作为 tag
            val element = Thread.currentThread().stackTrace.firstOrNull { !isIgnorable(it) }
            // The log tag is the simple class name of the first stack frame that isLignorable
            // rejects, or an empty tag when none is found; the message is the code and text joined
            // by two spaces.
            log(LogLevel.ERROR, element?.let { getSimpleClassName(it) } ?: "", message, null)
        }, {
            binding.iconChange.postDelayed({
                binding.iconChange.clearAnimation()
            }, 500)
        })
    }

    /**
     * Tracks the click first, then either posts the ticked ids or shows the limit dialog without a
     * request when no matches remain.
     */
    fun requestMatch() {

        context?.track(
            TrackEvent.MatchClick, mapOf(
                "matchStatus" to UserRepo.matchState,
                "matchCount" to matchSurplusCount,
                "content" to UserRepo.matchGreetings(),
                "selectCount" to checkedUserIds.size,
                "myFace" to if (UserRepo.isAvatarVerified) "1" else "0",
                "myType" to toTrackUserType(UserRepo.isTiancai, UserRepo.isVip)
            )
        )

        if (matchSurplusCount > 0) {
            requestHttpByFlow({
                // Sends the ids ticked right now; an empty list is still posted.
                val params = ReqMatchDesire(matchIds = checkedUserIds)
                postMatchDesire(params)
            }, {
                showLoadingView()
            }, {
                // On a non-null result, stores it as the new remaining count and clicks the change
                // button, which fetches the next batch; a null result changes nothing and shows no
                // toast.
                if (it != null) {
                    initMatchSurplusCount(it)
                    binding.layoutChange.performClick()
                    toast("匹配已发送")

                    context?.track(
                        TrackEvent.MatchEmit, mapOf(
                            "matchStatus" to UserRepo.matchState,
                            "matchCount" to matchSurplusCount,
                            "content" to UserRepo.matchGreetings(),
                            "selectCount" to checkedUserIds.size,
                            "myFace" to if (UserRepo.isAvatarVerified) "1" else "0",
                            "myType" to toTrackUserType(UserRepo.isTiancai, UserRepo.isVip)
                        )
                    )
                }
            }, { code, message ->
                when (code) {
                    // Error code 200 opens the daily-limit dialog and 201 opens the too-frequent
                    // dialog; any other code only shows the server's message.
                    200 -> showUpperLimitTips()
                    201 -> showFrequentTips()
                    else -> toast(message)
                }
            }, {
                showContentView()
            })
        } else {
            showUpperLimitTips()
        }
    }

    /**
     * A null count is stored as 0, which blocks further sends until a later result raises it.
     */
    private fun initMatchSurplusCount(count: Int?) {
        matchSurplusCount = count ?: 0
    }

    /**
     * Shows the user's match state, taking the label and colour from matchStates. A state that is
     * not a key falls back to "无" in black_333.
     */
    fun initByMyStatus() {
        val myState = UserRepo.matchState
        if (matchStates.keys.any { it == myState }) {
            matchStates[myState]?.let {
                currState = getString(it.titleResId)
                binding.textState.setTextColor(ContextCompat.getColor(requireContext(), it.colorResId))
            }
        } else {
            currState = "无"
            binding.textState.setTextColor(ContextCompat.getColor(requireContext(), R.color.black_333))
        }
        binding.textState.text = currState
    }

    /**
     * Replaces the batch. Every user in it becomes ticked, and only indices 0 to 5 have a slot to
     * draw into.
     */
    private fun displayItems(items: List<ResMatchUser>) {
        checkedUserIds.clear()
        checkedUserIds.addAll(items.map { it.userId })

        currMatchUsers.clear()
        currMatchUsers.addAll(items)

        // Checkbox states are synced first, then all slots are hidden, then the users of the new
        // batch are drawn into their slots.
        refreshItemChecked()
        resetItems()
        items.forEachIndexed { index, item ->
            val layout = when (index) {
                0 -> binding.layoutUser0
                1 -> binding.layoutUser1
                2 -> binding.layoutUser2
                3 -> binding.layoutUser3
                4 -> binding.layoutUser4
                5 -> binding.layoutUser5
                else -> null
            }
            layout?.apply {
                setItem(item, this)
            }
        }
    }

    /**
     * Fills one slot and plays a 600 ms rotationY flip from 0 to 360 degrees on it.
     */
    private fun setItem(item: ResMatchUser, itemLayout: LayoutMatchUserItemBinding) {
        // The view ends back at its starting angle, so the flip leaves no lasting rotation.
        val flip: ObjectAnimator = ObjectAnimator.ofFloat(
            itemLayout.root,
            "rotationY",
            0f,
            360f,
        )
        flip.duration = 600 // 动画持续的毫秒数
        flip.start()

        val dateStatus = item.dateStatus
        // Re-registering the listener replaces the one from the previous batch, so ticks map to
        // this item's userId.
        itemLayout.checkBox.setOnCheckedChangeListener { _, checked ->
            setItemChecked(item.userId, checked)
        }
        itemLayout.iconAvatar.loadAvatarByCircle(item.avatar)
        // Every "想" is removed from the status text for the tag.
        itemLayout.textTag.text = dateStatus.replace("想", "")
        // The tag colour comes from the status's matchStates entry, falling back to color_primary
        // for an unknown status.
        itemLayout.textTag.backgroundTintList =
            resources.getColorStateList(matchStates[dateStatus]?.colorResId ?: R.color.color_primary, null)
        // Shows time and distance joined by a bullet (U+2022).
        itemLayout.textDistance.text = "${item.timeShow}\u2022${item.distance}"
        // VIP标签
        itemLayout.iconVip.isVisible = item.avatarStatus.isTiancai() || item.avatarStatus.isVip()
        // When a user is both tiancai and VIP, the tiancai icon is shown.
        if (item.avatarStatus.isTiancai()) {
            itemLayout.iconVip.setImageResource(tiancaiResId)
        } else if (item.avatarStatus.isVip()) {
            itemLayout.iconVip.setImageResource(vipResId)
        }

        // Made visible last, so the slot only appears once it is filled.
        itemLayout.itemContent.isVisible = true
    }

    private fun resetItems() {
        binding.layoutUser0.itemContent.isVisible = false
        binding.layoutUser1.itemContent.isVisible = false
        binding.layoutUser2.itemContent.isVisible = false
        binding.layoutUser3.itemContent.isVisible = false
        binding.layoutUser4.itemContent.isVisible = false
        binding.layoutUser5.itemContent.isVisible = false
    }

    /**
     * Pushes checkedUserIds into the checkboxes of the first six users. Setting isChecked to the
     * state it already has does not call the change listener, so the round trip through
     * setItemChecked stops after one pass.
     */
    private fun refreshItemChecked() {
        currMatchUsers.forEachIndexed { index, item ->
            when (index) {
                0 -> binding.layoutUser0.checkBox.isChecked = checkedUserIds.contains(item.userId)
                1 -> binding.layoutUser1.checkBox.isChecked = checkedUserIds.contains(item.userId)
                2 -> binding.layoutUser2.checkBox.isChecked = checkedUserIds.contains(item.userId)
                3 -> binding.layoutUser3.checkBox.isChecked = checkedUserIds.contains(item.userId)
                4 -> binding.layoutUser4.checkBox.isChecked = checkedUserIds.contains(item.userId)
                5 -> binding.layoutUser5.checkBox.isChecked = checkedUserIds.contains(item.userId)
                else -> return@forEachIndexed
            }
        }
    }

    /**
     * The single path for tick changes from slots and from the detail dialog: it adds or removes
     * the id without creating duplicates, then re-syncs every checkbox.
     */
    private fun setItemChecked(userId: String, isChecked: Boolean) {
        if (isChecked) {
            if (!checkedUserIds.contains(userId)) {
                checkedUserIds.add(userId)
            }
        } else {
            if (checkedUserIds.contains(userId)) {
                checkedUserIds.remove(userId)
            }
        }
        refreshItemChecked()
    }

    /**
     * The dialog gets the live checkedUserIds list and reports its changes back through
     * setItemChecked.
     */
    private fun displayItem(index: Int) {
        MatchListDialog.Builder(requireActivity())
            .setPosition(index)
            .setUserInfoList(currMatchUsersInfo)
            .setCheckedUserIds(checkedUserIds)
            .setOnCheckedChangeListener { userId, checked ->
                setItemChecked(userId, checked)
            }
            .build().show()
    }

    @Deprecated("2.2.10以前使用")
    private fun showVipTips() {
        TipsDialog.Builder(requireActivity())
            .setTitle("筛选更心仪的天菜？")
            .setContent("解锁VIP特权\n开启精准筛选，每日畅享60次匹配")
            .setButtonCancelText("取消")
            .setButtonConfirmText("解锁VIP")
            .setConfirmListener { dialog, _ ->
                VipActivateActivity.start(TrackSource.Match)
                dialog.dismiss()
            }
            .build().show()

        context?.track(
            TrackEvent.MatchDepletionTips, mapOf(
                "matchStatus" to UserRepo.matchState,
                "matchCount" to matchSurplusCount,
                "content" to UserRepo.matchGreetings(),
                "selectCount" to checkedUserIds.size,
                "popUpType" to 1,
                "myFace" to if (UserRepo.isAvatarVerified) "1" else "0",
                "myType" to toTrackUserType(UserRepo.isTiancai, UserRepo.isVip)
            )
        )
    }

    /**
     * Runs checked straight away when a callback is given and a greeting is already set; otherwise
     * it opens the greeting dialog and calls checked, if any, after a greeting is chosen.
     */
    fun checkMatchGreetings(checked: (() -> Unit)? = null) {
        if (checked != null && UserRepo.isSetMatchGreetings()) {
            checked()
            return
        }

        MatchGreetingsDialog.Builder(requireActivity())
            .setCheckedListener { _, _ ->
                context?.track(
                    TrackEvent.MatchSetGreetings, mapOf(
                        "matchStatus" to UserRepo.matchState,
                        "matchCount" to matchSurplusCount,
                        "content" to UserRepo.matchGreetings(),
                        "myFace" to if (UserRepo.isAvatarVerified) "1" else "0",
                        "myType" to toTrackUserType(UserRepo.isTiancai, UserRepo.isVip)
                    )
                )
                // Reached only through the dialog's listener, so closing the dialog without
                // choosing means no match request is sent.
                checked?.invoke()
            }.build().show()
    }

    /**
     * Shown when no matches remain locally or when the server answers with code 200.
     */
    private fun showUpperLimitTips() {
        TipsDialog.Builder(requireActivity())
            .setTitle("次数用完啦")
            .setContent("今日匹配已达上限次数，请明日再来哦~")
            .setButtonConfirmText("知道啦")
            .setConfirmListener { dialog, _ ->
                dialog.dismiss()
            }.build().show()
    }

    /**
     * Shown when the server answers a match request with code 201.
     */
    private fun showFrequentTips() {
        TipsDialog.Builder(requireActivity())
            .setTitle("匹配提示")
            .setContent("匹配太频繁啦，请休息一分钟再来哦")
            .setButtonConfirmText("知道啦")
            .setConfirmListener { dialog, _ ->
                dialog.dismiss()
            }.build().show()
    }

}
