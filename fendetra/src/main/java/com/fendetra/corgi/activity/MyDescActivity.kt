/*
 * Lets the user edit their profile description and send it to the server. onCreate prefills the
 * field from the "key" extra and adds a text Save action to the title bar. saveNickName posts the
 * user id and text through updateUser, and only on success updates the locally stored user info
 * and returns the text to the caller.
 */
package com.fendetra.corgi.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.corgi.R
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.library_widget.layout.TitleBar
import kotlinx.android.synthetic.main.activity_my_desc.*

class MyDescActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_desc)

        // The action has a text label and -1 as its drawable; tapping it starts the save.
        title_bar.addAction(object : TitleBar.Action{
            override fun performAction(view: View?) {
                saveNickName()
            }

            override fun getDrawable(): Int {
                return -1
            }

            override fun getText(): String {
                return "保存"
            }

        })
        title_bar.setLeftClickListener {
            finish()
        }


        val desc = intent.getStringExtra("key")
        // A missing extra leaves the field empty rather than showing null.
        et_my_nickname.setText(desc?:"")

    }

    private fun saveNickName() {
        // Captured at tap time; this value is what gets cached locally and returned to the caller.
        val desc = et_my_nickname.text.toString()
        // The caller gets the new text and the screen closes once the server has taken it.
        val intent = Intent()
        intent.putExtra("key", desc)


        val map = HashMap<String,String>()
        val userId = mApplication.userInfo.userId
        // Requires a stored user id; a null id throws here before any request is sent.
        map.put("userId",userId!!)
        map.put("desc",et_my_nickname.text.toString())
        HttpHelper.getInstance().updateUser(map,object : MyBaseHttpRequestCallback<SimpleResponse>(){

            override fun onLogicSuccess(t: SimpleResponse?) {
                super.onLogicSuccess(t)
                // The cached user object is changed and persisted only after the server accepts,
                // so a failed request leaves the local copy as it was.
                val bean = mApplication.userInfo
                bean.desc = desc
                mApplication.saveUserInfo(bean)
                // The result is set before finish, so the starting activity receives RESULT_OK
                // with the new text under "key".
                setResult(RESULT_OK, intent)
                finish()
            }

            // On failure the server message is shown as a toast and the screen stays open so the
            // user can try again.
            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                ToastUtil.showToast(mContext, msg)
            }

        })
    }
}
