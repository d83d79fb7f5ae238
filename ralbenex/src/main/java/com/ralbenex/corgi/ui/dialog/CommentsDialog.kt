/*
 * Shows a bottom-anchored, full-width dialog for writing a comment or a reply on a feed item, with
 * a row of emoji that can be inserted into the text. The nested Builder collects the target item,
 * the optional reply target and a finish callback, then creates the dialog and records a click
 * event. The dialog reads everything from that Builder, so build() must run before show().
 * Pressing the keyboard's done action sends the comment; on success it records a second event and
 * passes the returned comment to the callback.
 */
package com.ralbenex.corgi.ui.dialog

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity
import com.ralbenex.corgi.databinding.DialogCommentsBinding
import com.ralbenex.corgi.databinding.ItemEmojiBinding
import com.ralbenex.corgi.http.entity.ResComment
import com.ralbenex.corgi.http.entity.ResFeedInfo
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.corgi.track.track
import com.ralbenex.libs.ui.adapter.RecycleViewAdapter
import com.ralbenex.libs.ui.basic.BasicBindingDialogFragment
import com.ralbenex.libs.util.toAge
import com.ralbenex.libs.util.toast
import com.ralbenex.libs.widget.recyclerView.decoration.LinearItemDecoration

class CommentsDialog : BasicBindingDialogFragment<DialogCommentsBinding>() {

    /**
     * Only Builder.build assigns this, so an instance made any other way, such as one the system
     * recreates, has no builder.
     */
    private lateinit var builder: Builder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a builder (e.g. after recreation) the dialog has nothing to show
        if (!::builder.isInitialized) dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view can still be created after onCreate has asked to dismiss, so this stops the
        // setup below from reading the missing builder.
        if (!::builder.isInitialized) return
        // Focus the input and open the keyboard once the dialog is laid out
        Handler(Looper.getMainLooper()).postDelayed({
            // The dialog may already be gone when the delayed task runs, and requireContext would
            // then throw.
            if (!isAdded || getView() == null) return@postDelayed
            binding.inputComments.requestFocus()
            val inputManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.showSoftInput(binding.inputComments, InputMethodManager.SHOW_IMPLICIT)
        }, 100)
        // Returning false for the done action leaves it unconsumed, so the keyboard still runs its
        // default handling; any other action returns true and is swallowed.
        binding.inputComments.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                addComment()
                return@setOnEditorActionListener false
            }
            return@setOnEditorActionListener true
        }
        // An empty reply name means a plain comment, so the default hint is shown instead of the
        // reply prefix and name.
        val hint = if (builder.replyUserName.isEmpty()) "请输入评论" else "回复：" + builder.replyUserName
        binding.inputComments.hint = hint

        val adapter = EmojiAdapter()
        // Spacing is given in dp and converted to pixels with the system display metrics, so at
        // density 3 the 10dp and 20dp values become 30px and 60px.
        binding.listEmoji.addItemDecoration(
            LinearItemDecoration(
                0,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics).toInt()
            )
        )
        binding.listEmoji.adapter = adapter

        val emojis = mutableListOf(
            "😂", "😀", "😍", "🉑", "🌚",
            "😏", "🤣", "🙄", "😚", "😊",
            "😅", "🙃", "🤔", "😳", "😆",
            "😭", "😜", "😡", "😫", "😷"
        )
        adapter.setDataList(emojis)

        // Insert the emoji at the cursor, or append it when the cursor is at the end
        adapter.setItemClickListener(object : RecycleViewAdapter.OnItemClickListener<String> {
            override fun onItemClick(position: Int, bean: String) {
                // selectionStart is -1 when the field has no cursor.
                val index = binding.inputComments.selectionStart
                val editable = binding.inputComments.editableText
                // With text "ab", a cursor at 2 appends to give "ab😂", and a cursor at 1 inserts
                // to give "a😂b".
                if (index < 0 || index >= editable.length) {
                    editable.append(bean)
                } else {
                    editable.insert(index, bean)
                }
            }
        })
    }

    private fun addComment() {
        val content = binding.inputComments.text.toString()
        // Only a zero-length string is rejected here, so text made only of spaces is still sent.
        if (content.isEmpty()) {
            toast("请输入评论")
            return
        }
        // parentCommentId is sent as "0" unless a reply sets it, and replyUserId is sent as "" by
        // default.
        requestHttpByFlow({ addDynamicComment(mapOf("status" to "", "content" to content, "activityId" to builder.dynamicId, "replyUserId" to builder.replyUserId, "parentCommentId" to builder.parentCommentId)) }, {}, {
            // context is null once the fragment is detached, and then the event is not recorded.
            context?.track(
                TrackEvent.DynamicBeCommented, mapOf(
                    "source" to builder.from.source,
                    "myId" to UserRepo.userId,
                    "MyAge" to UserRepo.age,
                    "myBody" to UserRepo.body,
                    "activityId" to builder.dynamicId,
                    "category" to builder.dynamicInfo.category,
                    "status" to builder.dynamicInfo.status,
                    "userBody" to (builder.dynamicInfo.userDetail?.group ?: ""),
                    "userAge" to builder.dynamicInfo.userDetail?.birthday.toAge()
                )
            )
            // The listener runs only when a comment comes back, and it gets this dialog so the
            // caller can dismiss it.
            it?.also { c -> builder.finishListener?.invoke(this, c) }
        }, { _, s -> toast(s) }, { })
    }

    fun show(): CommentsDialog {
        // The dialog is attached through the builder's activity, so the builder must already be
        // set.
        super.show(builder.activity.supportFragmentManager, "CommentsDialog")
        return this
    }

    /**
     * setDynamicInfo must be called before build, because build reads the lateinit dynamicInfo and
     * Kotlin throws on an uninitialized lateinit.
     */
    class Builder(val activity: FragmentActivity, val from: TrackSource) {

        var dynamicId: String = ""
            private set

        lateinit var dynamicInfo: ResFeedInfo
            private set

        var parentCommentId: String = "0"
            private set

        var replyUserId: String = ""
            private set

        var replyUserName: String = ""
            private set

        var finishListener: ((dialog: CommentsDialog, comment: ResComment) -> Unit)? = null
            private set

        /**
         * dynamicId comes from info.id, so both stay consistent with the same feed item.
         */
        fun setDynamicInfo(info: ResFeedInfo) = apply { this.dynamicId = info.id; this.dynamicInfo = info }
        fun setParentCommentId(setParentCommentId: String) = apply { this.parentCommentId = setParentCommentId }
        fun setReplyUserId(setReplyUserId: String) = apply { this.replyUserId = setReplyUserId }
        fun setReplyUserName(setReplyUserName: String) = apply { this.replyUserName = setReplyUserName }
        fun setFinishListener(setFinishListener: (dialog: CommentsDialog, comment: ResComment) -> Unit) = apply { this.finishListener = setFinishListener }

        /**
         * The click event is recorded each time the dialog is built, even if it is never shown.
         */
        fun build(): CommentsDialog {
            return CommentsDialog().apply {
                setCanceledBack(true)
                setCanceledOnTouchOutside(true)
                setGravity(Gravity.BOTTOM)
                setWidthRatio(1f)
                setAnimations(android.R.style.Animation_InputMethod)
                builder = this@Builder
                this@Builder.activity.track(TrackEvent.DynamicCommentClick, mapOf(
                    "source" to from.source,
                    "myId" to UserRepo.userId,
                    "MyAge" to UserRepo.age,
                    "myBody" to UserRepo.body,
                    "activityId" to dynamicId,
                    "category" to dynamicInfo.category,
                    "status" to dynamicInfo.status,
                    "userBody" to (dynamicInfo.userDetail?.group ?: ""),
                    "userAge" to dynamicInfo.userDetail?.birthday.toAge()
                ))
            }
        }
    }


    class EmojiAdapter : RecycleViewAdapter<ItemEmojiBinding, String>() {

        /**
         * Each row is inflated with its parent but not attached, so the RecyclerView can attach it
         * itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<ItemEmojiBinding> {
            val binding = ItemEmojiBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ViewHolder<ItemEmojiBinding>, position: Int, binding: ItemEmojiBinding, bean: String) {
            holder.binding.textEmoji.text = bean
            holder.binding.root.setOnClickListener {
                // The click reports the position captured when the row was bound, together with
                // the emoji string shown in it.
                itemClickListener?.onItemClick(position, bean)
            }
        }
    }
}
