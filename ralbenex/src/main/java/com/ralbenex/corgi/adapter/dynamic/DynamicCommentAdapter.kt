/*
 * Each comment of a feed post becomes one list row here, with its author, text, like button, reply
 * link and a menu; replies under that comment are drawn as lines of tappable styled text.
 * onBindViewHolder fills the row from a ResComment and wires clicks to commentMenu,
 * replyParentComment and replyChildComment. Those handlers change the comment's childComments list
 * in place and then ask the shared DelegationAdapter to redraw or remove the row. Row positions
 * are read from the holder at click time, not captured at bind time.
 */
package com.ralbenex.corgi.adapter.dynamic

import android.content.res.Resources
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.ItemDynamicCommentBinding
import com.ralbenex.corgi.http.entity.ResComment
import com.ralbenex.corgi.http.entity.ResFeedInfo
import com.ralbenex.corgi.http.requestHttp
import com.ralbenex.corgi.module.basic.extensions.image.loadAvatarByCircle
import com.ralbenex.corgi.module.basic.extensions.user.addUser2Black
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.corgi.track.track
import com.ralbenex.corgi.ui.activity.ReportActivity
import com.ralbenex.corgi.ui.activity.ReportType
import com.ralbenex.corgi.ui.activity.UserIndexActivity
import com.ralbenex.corgi.ui.dialog.CommentsDialog
import com.ralbenex.libs.ui.adapter.RecycleViewAdapter
import com.ralbenex.libs.ui.adapter.RecycleViewAdapter.ViewHolder
import com.ralbenex.libs.ui.adapter.delegate.AdapterDelegate
import com.ralbenex.libs.ui.adapter.delegate.DelegationAdapter
import com.ralbenex.libs.util.design.selector
import com.ralbenex.libs.util.toAge

/**
 * 朋友圈评论
 */
class DynamicCommentAdapter(
    val activity: FragmentActivity,
    val adapter: DelegationAdapter,
    private val dynamicInfo: ResFeedInfo,
    val from: TrackSource,
) : AdapterDelegate<ResComment, RecycleViewAdapter.ViewHolder<ItemDynamicCommentBinding>>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecycleViewAdapter.ViewHolder<ItemDynamicCommentBinding> {
        return ViewHolder(ItemDynamicCommentBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    /**
     * Returning true claims every ResComment in the adapter, so this delegate must be the only one
     * for that item type.
     */
    override fun isForViewType(item: ResComment, position: Int) = true

    override fun onBindViewHolder(holder: ViewHolder<ItemDynamicCommentBinding>, position: Int, item: ResComment) {
        holder.binding.apply {
            iconAvatar.loadAvatarByCircle(item.commentUserAvatar)
            textNickName.text = item.commentUserName
            textContent.text = item.content
            textDate.text = item.timeShow
            // hasLike holds 1 for a liked comment; any other value shows it as not liked.
            btnLike.setCommentInfo(item.commentId, item.hasLike == 1, item.likeCount)
            // Tracking fires only when the button turns selected, so un-liking sends no event; the
            // second listener argument is ignored.
            btnLike.setChangeListener { isSelect, _ ->
                if (isSelect) {
                    // A null or empty group becomes "", so the tracking map never gets a null
                    // userBody.
                    val group = if (dynamicInfo.userDetail?.group.isNullOrEmpty()) "" else dynamicInfo.userDetail?.group.toString()
                    activity.track(
                        event = TrackEvent.DynamicCommentBeLiked, map = mapOf(
                            "source" to from.source,
                            "myId" to UserRepo.userId,
                            "MyAge" to UserRepo.age,
                            "myBody" to UserRepo.body,
                            "activityId" to dynamicInfo.activityId,
                            "category" to dynamicInfo.category,
                            "status" to dynamicInfo.status,
                            "userBody" to group,
                            "userAge" to dynamicInfo.userDetail?.birthday.toAge()
                        )
                    )
                }
            }
            textReply.apply {
                // A user cannot reply to their own comment, so the reply link is hidden; a click
                // listener is attached only while it is visible.
                visibility = if (UserRepo.userId == item.commentUserId) View.GONE else View.VISIBLE
                if (visibility == View.VISIBLE) {
                    setOnClickListener {
                        // bindingAdapterPosition is read when tapped, so it stays correct after
                        // rows above are inserted or removed after binding.
                        replyParentComment(holder.bindingAdapterPosition, item)
                    }
                }
            }
            iconMore.setOnClickListener {
                commentMenu(
                    position = holder.bindingAdapterPosition,
                    comment = item,
                )
            }

            iconAvatar.setOnClickListener {
                UserIndexActivity.start(item.commentUserId, from)
            }
            val childComments = item.childComments
            // The holder is recycled, so old reply lines are cleared before new ones are added;
            // without removeAllViews they would pile up on each rebind.
            layoutReply.visibility = if (childComments.isEmpty()) View.GONE else View.VISIBLE
            layoutReply.removeAllViews()
            if (childComments.isNotEmpty()) {
                val context = layoutReply.context
                // Each reply becomes "name 回复 target：content". For example, name "A", target "B"
                // and content "hi" give "A 回复 B：hi" with spans [0,2) tappable and primary, [2,4)
                // dark, [4,6) tappable and primary, and [6,9) dark.
                childComments.forEachIndexed { j, comment ->
                    val stringBuilder = SpannableStringBuilder()
                    var color = ContextCompat.getColor(context, R.color.color_primary)
                    var fcSpan = ForegroundColorSpan(color)
                    var length = stringBuilder.length
                    // Kotlin evaluates arguments left to right, so the start is read before the
                    // append and the end after it; this way the span covers exactly the appended
                    // name and trailing space.
                    stringBuilder.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            UserIndexActivity.start(comment.commentUserId, from)
                        }
                    }, stringBuilder.length, stringBuilder.append(comment.commentUserName, " ").length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    // length was saved before the append, so the color span covers the same range
                    // as the clickable span.
                    stringBuilder.setSpan(fcSpan, length, stringBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                    color = ContextCompat.getColor(context, R.color.black_333)
                    fcSpan = ForegroundColorSpan(color)
                    length = stringBuilder.length
                    stringBuilder.append("回复")

                    stringBuilder.setSpan(fcSpan, length, stringBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                    color = ContextCompat.getColor(context, R.color.color_primary)
                    fcSpan = ForegroundColorSpan(color)
                    length = stringBuilder.length
                    // Tapping the target's name opens that user's profile, not the reply author's.
                    stringBuilder.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            UserIndexActivity.start(comment.replyUserId, from)
                        }

                    }, stringBuilder.length, stringBuilder.append(" ", comment.replyUserName).length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                    stringBuilder.setSpan(fcSpan, length, stringBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                    color = ContextCompat.getColor(context, R.color.black_333)
                    fcSpan = ForegroundColorSpan(color)
                    length = stringBuilder.length
                    stringBuilder.append("：", comment.content)
                    stringBuilder.setSpan(fcSpan, length, stringBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    // TextView 最终显示的带SpannedString类型
                    val spannedString = SpannedString(stringBuilder)

                    val textView = TextView(context)
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                    // Without LinkMovementMethod the ClickableSpans would not receive taps.
                    textView.movementMethod = LinkMovementMethod.getInstance()
                    textView.setText(spannedString, TextView.BufferType.SPANNABLE)
                    // 5 dp is converted with the system display metrics; at a density of 3 this
                    // gives 15 px above and below.
                    val verticalPixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, Resources.getSystem().displayMetrics).toInt()
                    textView.setPadding(0, verticalPixel, 0, verticalPixel)
                    // j is the index in childComments at bind time, so commentMenu reads the reply
                    // at that index when tapped.
                    textView.setOnClickListener {
                        commentMenu(
                            position = holder.bindingAdapterPosition,
                            childPosition = j,
                            comment = item,
                        )
                    }
                    layoutReply.addView(textView)
                }
            }
        }
    }

    /**
     * childPosition -1 means the top-level comment. For the user's own comment or reply, it offers
     * delete. For someone else's reply, it goes straight to a reply dialog. For someone else's
     * top-level comment, it offers report or block.
     */
    private fun commentMenu(position: Int, childPosition: Int = -1, comment: ResComment) {
        val isChild = childPosition >= 0
        // A non-negative childPosition must be a valid index into comment.childComments, or this
        // lookup throws.
        val item = if (isChild) comment.childComments[childPosition] else comment
        if (UserRepo.userId == item.commentUserId) {
            activity.selector(items = listOf("删除")) { dialogInterface, i ->
                when (i) {
                    0 -> activity.lifecycleScope.requestHttp({
                        // The local list is changed inside the requestHttp block after
                        // deleteDynamicComment returns.
                        deleteDynamicComment(commentId = item.commentId).also {
                            if (isChild) {
                                // Removing a reply changes only the parent's list, so the whole
                                // parent row is redrawn. Deleting a top-level comment removes its
                                // row with a count of 1.
                                comment.childComments.removeAt(childPosition)
                                adapter.notifyItemChanged(position)
                            } else {
                                adapter.removeDataItemAt(position, 1)
                            }
                        }
                    })
                }
                dialogInterface.dismiss()
            }
        } else {
            if (isChild) {
                replyChildComment(position, childPosition, comment)
            } else {
                activity.selector(items = listOf("举报", "拉黑")) { dialogInterface, i ->
                    when (i) {
                        0 -> ReportActivity.start(item.userId, item.commentId, ReportType.DynamicComment)
                        1 -> activity.addUser2Black(item.commentUserId)
                    }
                    dialogInterface.dismiss()
                }
            }
        }
    }

    /**
     * The dialog replies to the top-level comment's author. The new comment it returns is appended
     * to that comment's replies, and the row is redrawn to show it.
     */
    private fun replyParentComment(position: Int, item: ResComment) {
        CommentsDialog.Builder(activity, from).setDynamicInfo(dynamicInfo).setParentCommentId(item.commentId)
            .setReplyUserId(item.commentUserId).setReplyUserName(item.commentUserName)
            .setFinishListener { dialog, comment ->
                item.childComments.add(comment)
                adapter.notifyItemChanged(position)
                dialog.dismiss()
            }.build().show()
    }

    /**
     * The parent id stays the top-level comment's id while the reply target is the chosen reply's
     * author, so replies stay one level deep under the top-level comment.
     */
    private fun replyChildComment(position: Int, childPosition: Int, comment: ResComment) {
        val childComment = comment.childComments[childPosition]
        CommentsDialog.Builder(activity, from).setDynamicInfo(dynamicInfo).setParentCommentId(comment.commentId)
            .setReplyUserId(childComment.commentUserId).setReplyUserName(childComment.commentUserName)
            .setFinishListener { dialog, commentNew ->
                comment.childComments.add(commentNew)
                // The new reply is appended at the end of the list, not after the reply it
                // answers, and the row is redrawn.
                adapter.notifyItemChanged(position)
                dialog.dismiss()
            }.build().show()
    }
}
