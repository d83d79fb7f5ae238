/*
 * Lets the user edit a nickname, shows a live character count, and on confirm sends the trimmed
 * name to the server check. The starting text comes in the "key" extra. On success the same key
 * carries the new name back to the caller as RESULT_OK. On failure the server message is shown and
 * the screen stays open.
 */
package com.fendetra.corgi.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.R
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.library_widget.layout.TitleBar

import kotlinx.android.synthetic.main.activity_my_nickname.*

class UpdateNameActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_nickname)

        title_bar.addAction(object : TitleBar.Action {
            override fun getText(): String {
                return "确定"
            }

            override fun getDrawable(): Int {
                return -1
            }

            override fun performAction(view: View?) {
                saveNickName()
            }
        })

        title_bar.setLeftClickListener { finish() }
        var str = intent.getStringExtra("key")
        // Set before the watcher is added, so the counter is not updated for this starting text.
        et_my_nickname.setText(str ?: "")

        et_my_nickname.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Counts every character after each edit, including leading and trailing spaces
                // that saveNickName trims later.
                tv_number.text = s.toString().length.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

    }

    private fun saveNickName() {
        // The trimmed name is both the one checked and the one returned, so the caller never gets
        // surrounding spaces.
        val nick = et_my_nickname.text.toString().trim()

        HttpHelper.getInstance()
            .checkUserNickName(nick, object : MyBaseHttpRequestCallback<SimpleResponse>() {
                override fun onLogicSuccess(t: SimpleResponse?) {
                    super.onLogicSuccess(t)
                    setResult(Activity.RESULT_OK, Intent().putExtra("key", nick))
                    finish()
                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                    ToastUtil.showToast(mContext, msg)
                }

            })
    }
}
