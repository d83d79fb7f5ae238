/*
 * Lets the user pick one of five role options, saves the choice to the server and returns the
 * chosen role code to the caller. onCreate adds a save action to the title bar, gathers the five
 * option rows and their labels into lists, and preselects the option that matches the incoming
 * "key" extra. Each tap goes through generalFirstPageRadioGroup, which keeps firstChoose and
 * firstChooseText in step with the highlighted label. saveRole turns that label text back into a
 * role code and sends it with updateUser. On success it stores the code in the cached user info
 * and finishes.
 */
package com.fendetra.corgi.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.corgi.R
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.library_widget.layout.TitleBar

import kotlinx.android.synthetic.main.activity_my_role.*

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.onClick
import org.jetbrains.anko.textColor

class MyRoleActivity : BaseActivity() {
    /**
     * Index of the highlighted option in tvFirstList. It starts at 0, so the first option counts
     * as chosen until another is picked.
     */
    var firstChoose = 0
    lateinit var rlFirstList : ArrayList<RelativeLayout>
    lateinit var tvFirstList : ArrayList<TextView>
    /**
     * Text of the highlighted label. saveRole maps this string, not the index, to a role code.
     */
    var firstChooseText = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_role)
        fl_next.visibility = View.GONE
        ll_title.visibility = View.GONE
        title_bar.addAction(object : TitleBar.Action {
            override fun getText(): String = "保存"
            override fun getDrawable() = -1
            override fun performAction(view: View?) {
                saveRole()
            }
        })
        title_bar.setLeftClickListener {
            finish()
        }

        // The order added here gives the indexes 0 to 4 that the key mapping and the click
        // handlers below pass to generalFirstPageRadioGroup.
        rlFirstList = ArrayList()
        rlFirstList.add(rl_one)
        rlFirstList.add(rl_verstop)
        rlFirstList.add(rl_vers)
        rlFirstList.add(rl_versbtm)
        rlFirstList.add(rl_zero)
        tvFirstList = ArrayList()
        tvFirstList.add(tv_one)
        tvFirstList.add(tv_verstop)
        tvFirstList.add(tv_vers)
        tvFirstList.add(tv_versbtm)
        tvFirstList.add(tv_zero)
        firstChooseText = tvFirstList[firstChoose].text.toString()
        // A missing extra is treated like an empty key, so the default first option stays chosen.
        val key = intent.getStringExtra("key") ?: ""
        if (key == ""){

        }else{
            // Role code -> option index: 1 TOP, 0.5+ V.TOP, 0.5 VERS, 0.5- V.BOTTOM, 0 BOTTOM
            when(key.trim()){
               "0"-> generalFirstPageRadioGroup(4)
               "1"-> generalFirstPageRadioGroup(0)
               "0.5"-> generalFirstPageRadioGroup(2)
               "0.5+"-> generalFirstPageRadioGroup(1)
                "0.5-"-> generalFirstPageRadioGroup(3)
            }

        }
        rl_one.onClick {
            generalFirstPageRadioGroup(0)
        }
        rl_verstop.onClick {
            generalFirstPageRadioGroup(1)
        }
        rl_vers.onClick {
            generalFirstPageRadioGroup(2)
        }
        rl_versbtm.onClick {
            generalFirstPageRadioGroup(3)
        }
        rl_zero.onClick {
            generalFirstPageRadioGroup(4)
        }
    }

    /**
     * Does nothing when index is already chosen. For example, key "1" maps to 0, which equals the
     * starting firstChoose, so no styling is applied. Otherwise it styles the new label as chosen
     * and the old one as unchosen, then updates the index and text.
     */
    private fun generalFirstPageRadioGroup(index: Int) {
        if (index != firstChoose) {
            tvFirstList[index].backgroundDrawable = resources.getDrawable(R.drawable.btn_choose)
            tvFirstList[index].textColor = resources.getColor(R.color.white)
            tvFirstList[firstChoose].backgroundDrawable = resources.getDrawable(R.drawable.btn_unchoose)
            tvFirstList[firstChoose].textColor = resources.getColor(R.color.grey_cc)
            firstChoose = index
            firstChooseText = tvFirstList[firstChoose].text.toString()
        }
    }

    private fun saveRole() {
        val intent = Intent()
        val role: String
        // Label text matching none of these five gives an empty role, and that empty role is still
        // sent to the server.
        when (firstChooseText) {
            "V.TOP" -> role = "0.5+"
            "VERS" -> role = "0.5"
            "V.BOTTOM" -> role = "0.5-"
            "TOP" -> role = "1"
            "BOTTOM" -> role = "0"
            else -> role = ""
        }
        // The result is delivered and the screen closed once the server has taken the role.
        intent.putExtra("key", role)
        // The !! throws if the cached user has no userId, before any request is made.
        val map = hashMapOf(
            "userId" to mApplication.getUserInfo().userId!!,
            "role" to role
        )

        HttpHelper.getInstance().updateUser(map, object : MyBaseHttpRequestCallback<SimpleResponse>() {
            override fun onLogicSuccess(t: SimpleResponse?) {
                super.onLogicSuccess(t)
                val accountBean = mApplication.getUserInfo()
                accountBean.role = role
                mApplication.saveUserInfo(accountBean)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            // On failure the screen stays open and the cached user info is left unchanged.
            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                ToastUtil.showToast(mContext, msg)
            }
        })
    }
}
