/*
 * A bottom popup for writing and sending a comment on the activity id it was built with. On create
 * it focuses the text field and wires the send button. Trimmed, non-blank text is posted through
 * HttpHelper. On logic success the caller's SuccessCallback runs and then the popup dismisses. On
 * failure the server message is shown as a toast.
 */
package com.fendetra.library_widget.pop

import android.content.Context
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.fendetra.commonmodule.bean.response.CommentResponse
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.http.MyBaseHttpRequestCallback
import com.fendetra.library_widget.R
import com.lxj.xpopup.core.BottomPopupView
import org.jetbrains.anko.onClick

class CommentPopup(context: Context, activityId: String, callback: SuccessCallback) : BottomPopupView(context) {

    /**
     * Called once for each accepted post, before the popup closes.
     */
    interface SuccessCallback {
        fun SuccessCallback()
    }

    var mActId: String = activityId
    var mCallBack: SuccessCallback = callback

    override fun getImplLayoutId(): Int {
        return R.layout.pop_comment
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<EditText>(R.id.et_sendmessage).requestFocus()

        val send = findViewById<Button>(R.id.btn_send)
        send.onClick {
            // Whitespace-only input such as "   " trims to empty, so the tap is ignored with no
            // request and no message.
            if (findViewById<EditText>(R.id.et_sendmessage).text.toString().trim().isEmpty()) {
                return@onClick
            } else {
                // The text is read and trimmed again here rather than reused from the check. The
                // two empty strings are sent as they are.
                HttpHelper.getInstance().postCommentSome(mActId, findViewById<EditText>(R.id.et_sendmessage).text.toString().trim(), "", "", object : MyBaseHttpRequestCallback<CommentResponse>() {
                    override fun onLogicSuccess(t: CommentResponse?) {
                        super.onLogicSuccess(t)
                        mCallBack.SuccessCallback()
                        dismiss()
                    }

                    // Nothing here dismisses the popup, so the typed text stays for another try.
                    override fun onFailure(errorCode: Int, msg: String?) {
                        super.onFailure(errorCode, msg)

                        Toast.makeText(this@CommentPopup.context, msg, Toast.LENGTH_SHORT).show()
                    }

                    override fun onFinish() {
                        super.onFinish()
                    }
                })
            }

        }
    }
}
