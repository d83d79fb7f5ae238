/*
 * Handles the reply to posting a comment from the focus fragment's popup. On logical success it
 * hides the soft keyboard using the anchor view's window token, shows a confirmation toast, clears
 * focus from the input field and dismisses the popup. On failure it toasts the server's message.
 * It changes no list data or counts, and both paths are skipped once the activity is destroyed.
 */
package com.fendetra.corgi.fragment

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.R
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.library_widget.pop.PopWindowHelper

import kotlin.jvm.internal.Ref

class PostCommentCallback(private val fragment: CorgiFocusFragment, private val anchorView: View,
                          private val popHelper: Ref.ObjectRef<PopWindowHelper>) : MyBaseHttpRequestCallback<SimpleResponse>() {
    override fun onLogicSuccess(t: SimpleResponse?) {
        super.onLogicSuccess(t)
        if (!ActUtils.isDestroy(fragment.activity)) {
            val imm: InputMethodManager = (fragment.activity!!.getSystemService(Context.INPUT_METHOD_SERVICE)) as InputMethodManager
            // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
            imm.hideSoftInputFromWindow(anchorView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            ToastUtil.showToast(fragment.activity, "评论成功")
            anchorView.findViewById<EditText>(R.id.et_sendmessage).clearFocus()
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
