/*
 * Click handler for the popup's send button. It reads the input text from the anchor view and,
 * unless the text is blank, posts it as a comment on the given activity id. PostCommentCallback
 * then handles the reply using the same fragment, anchor view and popup holder.
 */
package com.fendetra.corgi.fragment

import android.view.View
import android.widget.EditText

import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.corgi.R
import com.fendetra.library_widget.pop.PopWindowHelper

import kotlin.jvm.internal.Ref

class PostCommentClickListener(private val anchorView: View, private val activityId: String,
                               private val fragment: CorgiFocusFragment, private val popHelper: Ref.ObjectRef<PopWindowHelper>) : (View?) -> Unit {

    override fun invoke(view: View?) {
        // The text is trimmed before sending; blank text sends nothing.
        val text = anchorView.findViewById<EditText>(R.id.et_sendmessage).text.toString()
        if (text.isBlank()) return
        HttpHelper.getInstance().postCommentSome(activityId, text.trim(), "", "",
            PostCommentCallback(fragment, anchorView, popHelper))
    }

}
