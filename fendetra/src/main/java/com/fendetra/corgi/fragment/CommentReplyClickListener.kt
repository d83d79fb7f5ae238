/*
 * Click handler that makes a comment the reply target. It copies the reply mode, parent comment
 * id, list position and replied user's name and id onto the fragment. It then broadcasts those
 * same values in a ChooseCommentEvent on the RxBus.
 */
package com.fendetra.corgi.fragment

import android.view.View

import com.fendetra.commonmodule.bean.CommentBean
import com.fendetra.commonmodule.constant.SendType
import com.fendetra.commonmodule.event.ChooseCommentEvent
import com.eightbitlab.rxbus.Bus

import kotlin.jvm.internal.Ref

/**回复评论*/
@Suppress("NAME_SHADOWING")
internal  class CommentReplyClickListener(
    private val fragment: ZanCommentListFragment,
    private val parent: Ref.ObjectRef<CommentBean>,
    private val position: Int
) : Function1<View?, Unit> {

    operator fun invoke() {
        // The fields are set before Bus.send because the event is built from the fragment's
        // fields, not from the bean.
        fragment.mSendType = SendType.ToCommentSingle
        fragment.mParentCommentId = parent.element.commentId
        // The position was fixed when this listener was constructed.
        fragment.mainPosition = position
        fragment.mReplyUserName = parent.element.commentUserName
        fragment.mReplyUserId = parent.element.commentUserId
        //通知所选评论
        Bus.send(
            ChooseCommentEvent(
                fragment.mSendType,
                fragment.mReplyUserName,
                fragment.mReplyUserId,
                fragment.mParentCommentId,
                fragment.mainPosition
            )
        )
    }

    override fun invoke(p1: View?) {
        invoke()
    }

}
