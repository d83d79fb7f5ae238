/*
 * Handles the server reply to a comment typed into a popup on the focus feed. On logical success
 * it builds a CommentBean from the text in the shared holder and stores it as the item's last
 * comment. It then bumps that item's comment count, redraws only that row, hides the keyboard,
 * clears the input's focus and dismisses the popup. On failure it toasts the server's message, and
 * both paths do nothing once the fragment's activity is destroyed.
 */
package com.fendetra.corgi.fragment

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import com.fendetra.commonmodule.bean.CommentBean
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.corgi.R
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.library_widget.pop.PopWindowHelper

import kotlin.jvm.internal.Ref

class AddLastCommentCallback(private val fragment: CorgiFocusFragment, private val text: Ref.ObjectRef<String?>,
                             private val position: Int, private val view: View, private val popHelper: Ref.ObjectRef<PopWindowHelper>)
    : MyBaseHttpRequestCallback<SimpleResponse>() {

    override fun onLogicSuccess(t: SimpleResponse?) {
        super.onLogicSuccess(t)
        if (!ActUtils.isDestroy(fragment.activity)) {
            val bean = CommentBean()
            // The holder is read when the response arrives, so it yields whatever text was stored
            // there last, not necessarily the text that was sent.
            bean.content = text.element
            // position must still index the same item in mData; for example, a commentCount of 3
            // becomes 4 for that row.
            fragment.mData!![position].lastComment = bean
            fragment.mData!![position].commentCount += 1
            fragment.mAdapter!!.notifyItemChanged(position)
            //键盘收起
            val imm: InputMethodManager = (fragment.activity!!.getSystemService(Context.INPUT_METHOD_SERVICE)) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            //取消焦点
            view.findViewById<EditText>(R.id.et_sendmessage).clearFocus()
            popHelper.element.popupWindow.dismiss()
        }
    }

    override fun onFailure(errorCode: Int, msg: String?) {
        super.onFailure(errorCode, msg)
        if (!ActUtils.isDestroy(fragment.activity)) {
            Toast.makeText(fragment.mContext, msg, Toast.LENGTH_SHORT).show()
        }
    }

}
