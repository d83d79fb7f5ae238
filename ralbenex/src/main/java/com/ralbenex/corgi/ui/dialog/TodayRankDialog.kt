/*
 * Shows a bottom-sheet dialog that lists today's ranked feed items in a two-column staggered grid
 * loaded from the server. A nested Builder sets the options, creates the fragment and hands itself
 * to it. If the fragment is created without a builder, onCreate dismisses it and onViewCreated
 * skips all setup. With delayClose set, a three-second countdown keeps the dialog from being
 * closed until it ends. The follow-all button likes every listed item, follows each author and
 * then reloads the list.
 */
package com.ralbenex.corgi.ui.dialog

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ralbenex.corgi.R
import com.ralbenex.corgi.adapter.RankAdapter
import com.ralbenex.corgi.databinding.DialogTodayRankBinding
import com.ralbenex.corgi.http.entity.ResFeedInfo
import com.ralbenex.corgi.http.requestHttp
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.corgi.module.basic.extensions.view.startCountDown
import com.ralbenex.corgi.module.basic.repository.ParamRepo
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.track
import com.ralbenex.libs.ui.adapter.delegate.DelegationAdapter
import com.ralbenex.libs.ui.basic.BasicBindingDialogFragment
import com.ralbenex.libs.util.logger.LogLevel
import com.ralbenex.libs.util.logger.getSimpleClassName
import com.ralbenex.libs.util.logger.isIgnorable
import com.ralbenex.libs.util.logger.log
import com.ralbenex.libs.util.toast
import com.ralbenex.libs.widget.recyclerView.decoration.StaggeredItemDecoration
import com.ralbenex.service.easemob.CorgiIM

/** 今日排行榜 */
class TodayRankDialog : BasicBindingDialogFragment<DialogTodayRankBinding>() {

    /**
     * Only build() assigns this, so a fragment created any other way reaches onCreate without it,
     * and the isInitialized checks below handle that.
     */
    private lateinit var builder: Builder
    /**
     * 5dp in pixels from the system display metrics, used both by RankAdapter and as the grid
     * decoration gap.
     */
    private val space: Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 5f, Resources.getSystem().displayMetrics
    ).toInt()
    private val delegationAdapter = DelegationAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no builder there are no options to apply, so the dialog closes itself at once.
        if (!this::builder.isInitialized) dismiss().also { return }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Leaves the view empty when the builder is missing, because onCreate has already asked
        // for dismissal.
        if (!this::builder.isInitialized) return
        delegationAdapter.addDelegate(RankAdapter(space))
        binding.listRank.let {
            it.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            it.addItemDecoration(StaggeredItemDecoration(2, space))
            it.adapter = delegationAdapter
        }

        if (builder.delayClose) {
            // 3 秒倒计时结束前不可关闭
            binding.iconSweep.startCountDown(
                this,
                3000L,
                3L,
                { millisUntilFinished ->
                    binding.iconSweep.setVisibility(View.VISIBLE)
                    binding.iconSweep.setColor(ContextCompat.getColor(requireContext(), R.color.color_primary))
                    // The arc grows with elapsed time: with 1500 ms left it is (3000 - 1500) /
                    // 3000 * 360 = 180 degrees, and it reaches a full circle as the count ends.
                    binding.iconSweep.setSweep((3000f - millisUntilFinished) / 3000f * 360f)
                    if (builder.delayClose) {
                        // Applied again on every tick, so the close icon, back press and outside
                        // touch stay blocked until the finish block below releases them.
                        binding.iconClose.setEnabled(false)
                        dialog?.setCancelable(false)
                        dialog?.setCanceledOnTouchOutside(false)
                    }
                }
            ) {
                // On finish the arc is cleared and hidden, and closing works again by icon, back
                // press and outside touch.
                binding.iconSweep.setSweep(0f)
                binding.iconSweep.setVisibility(View.GONE)
                if (builder.delayClose) {
                    binding.iconClose.setEnabled(true)
                    dialog?.setCancelable(true)
                    dialog?.setCanceledOnTouchOutside(true)
                }
            }
        }

        binding.iconClose.setOnClickListener { dismiss() }

        // The rank-up icon is hidden and given a click handler that does nothing.
        binding.iconUpRank.setVisibility(View.GONE).also {
            binding.iconUpRank.setOnClickListener { }
        }

        binding.btnFollowAll.setOnClickListener {
            context?.track(TrackEvent.RankListClickLikeAll)
            requestHttp({
                var lastUserId = ""
                delegationAdapter.getDataItems().forEachIndexed { index, data ->
                    val item = data as ResFeedInfo
                    // 点赞
                    likeDynamic(mapOf("activityId" to item.activityId))
                    // 关注
                    val userId = item.userDetail?.userId ?: ""
                    if (index < delegationAdapter.getDataCount() - 1) {
                        followUser(userId)
                    } else {
                        lastUserId = userId
                    }
                }
                followUser(lastUserId)
            }) {
                // Runs after the request block finishes: it reloads the list and shows the
                // confirmation toast.
                getDataByServer()
                toast("已关注点赞今日全部榜单")
            }
        }

        getDataByServer()
        context?.track(TrackEvent.RankListStarted)
    }

    /**
     * Records the show time on success. A non-empty list replaces the adapter data and saves the
     * first-place avatar. An empty list keeps the current items, and a null list closes the
     * dialog. On failure it logs the code and message, tagged with the first non-ignorable stack
     * frame's class, and then closes.
     */
    private fun getDataByServer() {
        requestHttpByFlow(
            { getActivityBillboard() },
            onSuccess = { list ->
                ParamRepo.setLastShowTodayRankList()
                list?.let {
                    if (it.isNotEmpty()) {
                        delegationAdapter.setDataItems(it)
                        // 保存今日榜单第一名头像
                        CorgiIM.get.helperService.saveTodayRank(
                            it[0]
                                ?.userDetail
                                ?.avatar
                                ?: ""
                        )
                    }
                } ?: dismiss()
            },
            onFailure = { code, msg ->
                val tag = Thread.currentThread().stackTrace
                    .find { !it.isIgnorable() }
                    ?.getSimpleClassName()
                log(LogLevel.ERROR, tag ?: "", "$code $msg", null)
                dismiss()
            }
        )
    }


    /**
     * Reads builder, so it can be called only on an instance returned by build(). It always uses
     * the same fragment tag.
     */
    fun show(): TodayRankDialog {
        show(builder.activity.supportFragmentManager, "TodayRankDialog")
        return this
    }

    class Builder(val activity: FragmentActivity) {
        /**
         * Defaults to false, which allows closing right away.
         */
        var delayClose = false

        fun setDelayClose(setDelayClosed: Boolean): Builder {
            delayClose = setDelayClosed
            return this
        }

        fun build(): TodayRankDialog {
            val dialog = TodayRankDialog()
            // Back-press and outside-touch cancelling are the inverse of delayClose. The sheet
            // sits at the bottom, fills the full width and 90% of the height, and has 20dp rounded
            // top corners.
            dialog.setCanceledBack(!delayClose)
                .setCanceledOnTouchOutside(!delayClose)
                .setGravity(Gravity.BOTTOM)
                .setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
                .setWidthRatio(1.0f)
                .setHeightRatio(0.9f)
                .setLeftTopRadius(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics
                    ).toInt()
                )
                .setRightTopRadius(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics
                    ).toInt()
                )
                .setAnimations(android.R.style.Animation_InputMethod)
            // Attached before the fragment is shown, so the guards in onCreate and onViewCreated
            // pass.
            dialog.builder = this
            return dialog
        }
    }
}
