/*
 * Sets up the comment input popup on the activity detail screen and posts a comment when the
 * keyboard's send or enter action fires. initView places the popup over the fragment's rv list,
 * creates it from pop_input, shows the soft keyboard and attaches an editor action listener to the
 * text field. On a successful post it updates mDetail's last comment and count, refreshes the
 * tv_comment label, hides the keyboard and dismisses the popup. A failure shows the server message
 * instead. cancel and confirm have empty bodies.
 */
package com.fendetra.corgi.fragment

import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.fendetra.commonmodule.bean.CommentBean
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.R
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.library_widget.pop.PopWindowHelper
import kotlin.jvm.internal.Ref

class SendCommentPopListener(
    private val popHelper: Ref.ObjectRef<PopWindowHelper>,
    private val fragment: ActivityImageDetailFragment,
    private val activityId: String
) : PopWindowHelper.ActionListener {
    override fun cancel() {
    }

    override fun initView(view: View) {
        // Needs the fragment's view and its rv child; the !! throws if the lookup returns null.
        popHelper.element.setShowStatus(
            PopWindowHelper.ShowStatus.ShowAtLocation,
            fragment.view?.findViewById<View>(R.id.rv)!!
        )
        popHelper.element.createPop(fragment.mActivity!!, R.layout.pop_input)
        val manager = fragment.mContext!!.getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager
        // Opens the keyboard for the passed view as soon as the popup is set up.
        manager.showSoftInput(view, InputMethodManager.SHOW_FORCED)
        view.findViewById<EditText>(R.id.et_sendmessage)
            .setOnEditorActionListener { v, actionId, event ->
                // 判断是否是发送键
                if (actionId == EditorInfo.IME_NULL
                    || actionId == EditorInfo.IME_ACTION_SEND
                ) {
                    // Blank or whitespace-only text sends nothing; the text is trimmed before both
                    // the check and the post.
                    if (view.findViewById<EditText>(R.id.et_sendmessage).text.toString().trim()
                            .length > 0
                    ) {
                        val commentText =
                            view.findViewById<EditText>(R.id.et_sendmessage).text.toString().trim()
                        HttpHelper.getInstance().postCommentSome(
                            activityId,
                            commentText,
                            "",
                            "", object : MyBaseHttpRequestCallback<SimpleResponse>() {
                                override fun onLogicSuccess(t: SimpleResponse?) {
                                    super.onLogicSuccess(t)
                                    // The response may arrive after the activity is gone, so the
                                    // UI updates run only while it is not destroyed.
                                    if (!ActUtils.isDestroy(fragment.mActivity)) {
                                        val bean = CommentBean()
                                        bean.content = commentText
                                        fragment.mDetail!!.lastComment = bean
                                        // The local count goes up by one, for example 4 becomes 5,
                                        // rather than being reloaded from the server.
                                        fragment.mDetail!!.commentCount = fragment.mDetail!!.commentCount + 1
                                        // Shows the number, for example 5; the 评论 label is chosen
                                        // only when the count is 0.
                                        fragment.view?.findViewById<TextView>(R.id.tv_comment)!!.text =
                                            if (fragment.mDetail?.commentCount == 0) "评论" else fragment.mDetail?.commentCount.toString()
                                        // 隐藏软键盘
                                        val manager = fragment.mActivity!!.getSystemService(
                                            Context.INPUT_METHOD_SERVICE
                                        ) as InputMethodManager
                                        manager.hideSoftInputFromWindow(
                                            view.windowToken,
                                            InputMethodManager.HIDE_NOT_ALWAYS
                                        )
                                        view.findViewById<EditText>(R.id.et_sendmessage).clearFocus()
                                        popHelper.element.popupWindow.dismiss()
                                    }
                                }

                                override fun onFailure(errorCode: Int, msg: String?) {
                                    super.onFailure(errorCode, msg)
                                    ToastUtil.showToast(fragment.mActivity, msg)
                                }
                            }
                        )
                    }
                }
                // Returning true marks every editor action as handled, including those that do not
                // send.
                true
            }
    }

    override fun confirm(view: View) {
    }
}
