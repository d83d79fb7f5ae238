/*
 * Shows the comments on one feed item in a sheet anchored to the bottom of the screen, loaded from
 * the server, and lets the user post a new one through CommentsDialog. Builder collects the
 * activity, the source and the feed info. build() styles the window and attaches the builder, and
 * show() adds the dialog to the activity's fragment manager. onViewCreated fills the list with a
 * placeholder, then fetches. The hasCommentData flag decides whether a newly posted comment is
 * inserted locally or the whole list is fetched again.
 */
package com.ralbenex.corgi.ui.dialog

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralbenex.corgi.R
import com.ralbenex.corgi.adapter.dynamic.DynamicCommentAdapter
import com.ralbenex.corgi.adapter.dynamic.DynamicCommentEmptyAdapter
import com.ralbenex.corgi.databinding.DialogVideoDynamicCommentBinding
import com.ralbenex.corgi.http.entity.ResFeedInfo
import com.ralbenex.corgi.http.requestHttp
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.libs.ui.adapter.delegate.DelegationAdapter
import com.ralbenex.libs.ui.basic.BasicBindingDialogFragment

class VideoDynamicCommentDialog : BasicBindingDialogFragment<DialogVideoDynamicCommentBinding>() {

    /**
     * Becomes true only when the server returns a non-empty list, and is never reset here.
     */
    private var hasCommentData = false
    /**
     * Holds either the single placeholder item or the list of comments, shown through the two
     * delegates registered in onViewCreated.
     */
    private val delegationCommentAdapter = DelegationAdapter()
    private lateinit var builder: Builder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // builder is assigned only by Builder.build(), so a fragment the system recreates without
        // it is closed at once.
        if (!this::builder.isInitialized) {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Same guard as in onCreate, so setup never reads an unset builder while the dismiss is
        // still pending.
        if (!this::builder.isInitialized) {
            return
        }
        binding.iconClose.setOnClickListener { dismiss() }
        binding.textTitle.text = "0条评论"

        delegationCommentAdapter.addDelegate(DynamicCommentAdapter(builder.activity, delegationCommentAdapter, builder.dynamicInfo, builder.from))
        delegationCommentAdapter.addDelegate(DynamicCommentEmptyAdapter())
        binding.listComment.layoutManager = LinearLayoutManager(builder.activity)
        binding.listComment.adapter = delegationCommentAdapter
        //显示空布局
        delegationCommentAdapter.setDataItems(listOf(true))

        // After a comment is posted, a list that already shows comments gets it at index 0 and the
        // title recounted from itemCount (5 comments become 6). While only the placeholder is
        // shown, the list is fetched again instead so the placeholder is replaced.
        binding.textComment.setOnClickListener {
            CommentsDialog.Builder(builder.activity, builder.from)
                .setDynamicInfo(builder.dynamicInfo)
                .setFinishListener { dialog, res ->
                    if (hasCommentData) {
                        // A comment with no display time gets a fixed label so the new row is not
                        // blank.
                        if (res.timeShow.isEmpty()) {
                            res.timeShow = "刚刚"
                        }
                        delegationCommentAdapter.addDataItem(0, res)
                        binding.textTitle.text = "${delegationCommentAdapter.itemCount}条评论"
                    } else {
                        getCommentByServer()
                    }
                    // This listener closes the posting dialog itself in both branches.
                    dialog.dismiss()
                }
                .build()
                .show()
        }

        getCommentByServer()
    }

    /**
     * Fetches comments for builder.dynamicId through requestHttp and returns the response from the
     * block. A null or empty list leaves the items and title as they were, so the placeholder
     * stays visible.
     */
    private fun getCommentByServer() {
        requestHttp({
            val res = getComments(builder.dynamicId)
            res.data?.let {
                if (it.isNotEmpty()) {
                    hasCommentData = true
                    delegationCommentAdapter.setDataItems(it)
                    binding.textTitle.text = "${it.size}条评论"
                }
            }
            res
        })
    }

    /**
     * Works only on a dialog made by Builder.build(), since it reads builder.
     */
    fun show(): VideoDynamicCommentDialog {
        super.show(builder.activity.supportFragmentManager, "VideoDynamicCommentDialog")
        return this
    }

    class Builder(
        val activity: FragmentActivity,
        val from: TrackSource
    ) {

        /**
         * Stays empty until setDynamicInfo copies the feed item's activityId into it.
         */
        var dynamicId: String = ""
            private set

        /**
         * setDynamicInfo must be called before show(), or onViewCreated throws
         * UninitializedPropertyAccessException when it reads this.
         */
        lateinit var dynamicInfo: ResFeedInfo
            private set

        fun setDynamicInfo(info: ResFeedInfo): Builder {
            this.dynamicId = info.activityId
            this.dynamicInfo = info
            return this
        }

        /**
         * Sets full width, 0.7 of the height, bottom gravity and 20dp top corners converted to
         * pixels with system display metrics, then links this builder to the dialog.
         */
        fun build(): VideoDynamicCommentDialog {
            val dialog = VideoDynamicCommentDialog()
            dialog.setCanceledBack(true)
                .setCanceledOnTouchOutside(true)
                .setGravity(Gravity.BOTTOM)
                .setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
                .setWidthRatio(1.0f)
                .setHeightRatio(0.7f)
                .setLeftTopRadius(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 20.0f, Resources.getSystem().displayMetrics
                    ).toInt()
                )
                .setRightTopRadius(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 20.0f, Resources.getSystem().displayMetrics
                    ).toInt()
                )
                .setAnimations(android.R.style.Animation_InputMethod)
            dialog.builder = this
            return dialog
        }
    }
}
