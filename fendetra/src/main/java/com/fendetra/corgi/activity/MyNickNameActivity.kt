/*
 * Edits the user's nickname. The field is filled from the cached user info with the keyboard
 * forced open, and a counter shows its length as the user types. The title bar confirm action
 * calls saveNickName, which sends the trimmed text to the server. Only after the server succeeds
 * does it write the name into the cached user info and return it under "key" as the result before
 * finishing.
 */
package com.fendetra.corgi.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.R
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.library_widget.layout.TitleBar

import java.util.HashMap

class MyNickNameActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_nickname)

        findViewById<TitleBar>(R.id.title_bar).addAction(object : TitleBar.Action {
            override fun getText() = "确定"

            override fun getDrawable() = -1

            override fun performAction(view: View?) {
                saveNickName()
            }
        })
        findViewById<TitleBar>(R.id.title_bar).setLeftClickListener { finish() }
        val nickname = mApplication.userInfo.nickname
        findViewById<EditText>(R.id.et_my_nickname).setText(nickname)
        findViewById<EditText>(R.id.et_my_nickname).requestFocus()
        // Keeps the soft keyboard visible on entry, so editing can start as soon as the field
        // takes focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        // The cursor position is capped at 9: a 12-character nickname puts it at 9, while a
        // 5-character one puts it at 5, the end of the text.
        if (nickname.length >= 9){
            findViewById<EditText>(R.id.et_my_nickname).setSelection(9)
        }else{
            findViewById<EditText>(R.id.et_my_nickname).setSelection(nickname.length)
        }
        // The counter starts at the stored length, and afterTextChanged updates it on every edit,
        // counting characters before any trim.
        findViewById<TextView>(R.id.tv_number).text = nickname.length.toString()
        findViewById<EditText>(R.id.et_my_nickname).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                findViewById<TextView>(R.id.tv_number).text = p0.toString().length.toString()
            }

        })
    }

    private fun saveNickName() {
        val nick = findViewById<EditText>(R.id.et_my_nickname).text.toString()
        // Only an empty field is rejected here; a name made only of spaces passes this check and
        // becomes an empty string after trim.
        if (nick.isEmpty()){
            ToastUtil.showToast(mContext,"请填写昵称")
            return
        }
        val i = Intent()
        i.putExtra("key", nick.trim())
        val map: MutableMap<String, String> = HashMap()
        map["userId"] = mApplication.userInfo.userId!!
        map["nickname"] = findViewById<EditText>(R.id.et_my_nickname).text.toString()
        // The request sends the trimmed text, which is the same value stored locally and returned
        // in the Intent.
        HttpHelper.getInstance().updateUserNickName(findViewById<EditText>(R.id.et_my_nickname).text.toString().trim(), object :
            MyBaseHttpRequestCallback<SimpleResponse>() {
            override fun onLogicSuccess(t: SimpleResponse?) {
                super.onLogicSuccess(t)
                val userInfo = mApplication.userInfo
                userInfo.nickname = nick.trim()
                mApplication.saveUserInfo(userInfo)
                setResult(Activity.RESULT_OK, i)
                finish()
            }

            // On failure the screen stays open and the server message is shown as a toast.
            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                ToastUtil.showToast(mActivity,msg)
            }
        })
    }

}
