/*
 * Lets the user pick one of six options and save it as their group on the server. The options are
 * shown as two parallel lists of frames and labels. onCreate hides the unused header parts, wires
 * the save action, collects the views by index 0 to 5, and preselects an option from the "key"
 * extra. generalSencondPageRadioGroup is the only code that changes secondChoose and
 * secondChooseText. saveRole sends secondChooseText; on success it stores the value in the cached
 * user info and returns it as the "key" result before finishing.
 */
package com.fendetra.corgi.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.corgi.R
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.library_widget.layout.TitleBar

import java.util.ArrayList
import java.util.HashMap

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.onClick
import org.jetbrains.anko.textColor

@Suppress("NAME_SHADOWING")
class MyGroupActivity : BaseActivity() {

    /**
     * Labels whose indexes match flSencondList; the text of the selected label is the value that
     * gets saved.
     */
    lateinit var tvSecondList: ArrayList<TextView>
    lateinit var flSencondList: ArrayList<FrameLayout>
    /**
     * Index of the highlighted option, which stays -1 until generalSencondPageRadioGroup first
     * runs; secondChooseText holds the text of that option's label.
     */
    var secondChoose = -1
    var secondChooseText = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_group)

        findViewById<FrameLayout>(R.id.fl_next)!!.visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_title)!!.visibility = View.GONE
        findViewById<FrameLayout>(R.id.fl_pre)!!.visibility = View.GONE
        findViewById<TitleBar>(R.id.title_bar).addAction(object : TitleBar.Action {
            override fun getText(): String = "保存"
            override fun getDrawable(): Int = -1
            override fun performAction(view: View?) {
                saveRole()
            }
        })

        // The insertion order fixes indexes 0 to 5, which the click handlers and the key mapping
        // below rely on, so both lists must keep the same order.
        flSencondList = ArrayList()
        flSencondList.add(findViewById(R.id.fl_bear)!!)
        flSencondList.add(findViewById(R.id.fl_wolf)!!)
        flSencondList.add(findViewById(R.id.fl_monkey)!!)
        flSencondList.add(findViewById(R.id.fl_dog)!!)
        flSencondList.add(findViewById(R.id.fl_pig)!!)
        flSencondList.add(findViewById(R.id.fl_bmonkey)!!)

        tvSecondList = ArrayList()
        tvSecondList.add(findViewById(R.id.tv_bear)!!)
        tvSecondList.add(findViewById(R.id.tv_wolf)!!)
        tvSecondList.add(findViewById(R.id.tv_monkey)!!)
        tvSecondList.add(findViewById(R.id.tv_dog)!!)
        tvSecondList.add(findViewById(R.id.tv_pig)!!)
        tvSecondList.add(findViewById(R.id.tv_bmonkey)!!)

        /**
         * 肉壮
         */
        findViewById<FrameLayout>(R.id.fl_bear)?.onClick { generalSencondPageRadioGroup(0) }
        findViewById<FrameLayout>(R.id.fl_wolf)?.onClick { generalSencondPageRadioGroup(1) }
        findViewById<FrameLayout>(R.id.fl_monkey)?.onClick { generalSencondPageRadioGroup(2) }
        findViewById<FrameLayout>(R.id.fl_dog)?.onClick { generalSencondPageRadioGroup(3) }
        findViewById<FrameLayout>(R.id.fl_pig)?.onClick { generalSencondPageRadioGroup(4) }
        findViewById<FrameLayout>(R.id.fl_bmonkey)?.onClick { generalSencondPageRadioGroup(5) }


        // A missing extra becomes empty and, like the first label, selects index 0. A value that
        // matches none of the six labels leaves secondChoose at -1 and secondChooseText empty, so
        // saving would send an empty group.
        val key = intent.getStringExtra("key") ?: ""
        findViewById<TitleBar>(R.id.title_bar).setLeftClickListener { finish() }
        when (key.trim()) {
            "" -> generalSencondPageRadioGroup(0)
            "肉壮" -> generalSencondPageRadioGroup(0)
            "精壮" -> generalSencondPageRadioGroup(1)
            "偏瘦" -> generalSencondPageRadioGroup(2)
            "匀称" -> generalSencondPageRadioGroup(3)
            "偏胖" -> generalSencondPageRadioGroup(4)
            "肌肉" -> generalSencondPageRadioGroup(5)
        }
    }
    /**
     * Highlights option index and greys out the previous one; for example, going from 2 to 4
     * styles frame 4 as chosen and frame 2 as unchosen. Tapping the option that is already chosen
     * does nothing. index must be 0 to 5.
     */
    fun generalSencondPageRadioGroup(index: Int) {
        if (index != secondChoose){
            flSencondList[index].backgroundDrawable = resources.getDrawable(R.drawable.btn_choose)
            tvSecondList[index].textColor = resources.getColor(R.color.white)
            if (secondChoose != -1) {
                flSencondList[secondChoose].backgroundDrawable = resources.getDrawable(R.drawable.btn_unchoose)
                tvSecondList[secondChoose].textColor = resources.getColor(R.color.grey_cc)
            }else if (secondChoose == -1 && index != 0){
                // the first option starts out highlighted before anything is chosen
                flSencondList[0].backgroundDrawable = resources.getDrawable(R.drawable.btn_unchoose)
                tvSecondList[0].textColor = resources.getColor(R.color.grey_cc)
            }
            secondChoose = index
            // The value comes from the label, so what gets saved is whatever text the layout shows
            // for that option.
            secondChooseText = tvSecondList[secondChoose].text.toString()
        }
    }

    /**
     * The result Intent is built before the request so that the success callback returns the same
     * key. Local user info changes only after the server accepts the update; on failure the screen
     * stays open and shows the server message.
     */
    private fun saveRole() {
        val i = Intent()
        i.putExtra("key", secondChooseText)
        val map = HashMap<String, String>()
        // Throws if the cached user has no userId.
        map["userId"] = mApplication.userInfo.userId!!
        map["group"] = secondChooseText
        HttpHelper.getInstance().updateUser(map, object :
            MyBaseHttpRequestCallback<SimpleResponse>() {
            override fun onLogicSuccess(t: SimpleResponse?) {
                super.onLogicSuccess(t)
                val userInfo = mApplication.userInfo
                userInfo.group = secondChooseText
                mApplication.saveUserInfo(userInfo)
                setResult(Activity.RESULT_OK, i)
                finish()
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                ToastUtil.showToast(mContext, msg)
            }
        })
    }
}
