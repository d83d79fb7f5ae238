/*
 * Lets the user toggle any number of six preference options, each a FrameLayout with a TextView
 * label, and saves the chosen labels to the server. onCreate parses the incoming "key" extra into
 * two lists, one of view indices and one of label strings, and refreshUI then paints them. Each
 * tap goes through generalThirdPageRadioGroup, which updates both lists and the styling together.
 * saveRole joins the labels into the result extra, sends them, and returns RESULT_OK only after
 * the server call succeeds.
 */
package com.fendetra.corgi.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.corgi.R
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.library_widget.layout.TitleBar

import kotlinx.android.synthetic.main.activity_my_prefergroup.*

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.onClick
import org.jetbrains.anko.textColor

class MyPreferGroupActivity : BaseActivity() {

    /**
     * Indexed 0 to 5 in the same order as tvThirdList and the click handlers, so one index names
     * the same option in both lists.
     */
    lateinit var flThirdList: ArrayList<FrameLayout>
    lateinit var tvThirdList: ArrayList<TextView>

    /**
     * Indices of the selected options; thirdChooseText holds their label text, and
     * generalThirdPageRadioGroup keeps the two in step.
     */
    var thirdChoose: ArrayList<Int> = ArrayList()
    var thirdChooseText: ArrayList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_prefergroup)
        fl_next.visibility = View.GONE
        fl_pre.visibility = View.GONE
        ll_title.visibility = View.GONE

        // Text-only save action; getDrawable returns -1 rather than a resource id.
        title_bar.addAction(object : TitleBar.Action {
            override fun performAction(view: View?) {
                saveRole()
            }

            override fun getDrawable(): Int {
                return -1
            }

            override fun getText(): String {
                return "保存"
            }
        })

        val activity = this

        (findViewById<View>(R.id.title_bar) as TitleBar).setLeftClickListener { view -> activity.finish() }

        flThirdList = ArrayList()
        flThirdList.add(fl_bear)
        flThirdList.add(fl_wolf)
        flThirdList.add(fl_monkey)
        flThirdList.add(fl_dog)
        flThirdList.add(fl_pig)
        flThirdList.add(fl_bmonkey)

        tvThirdList = ArrayList()
        tvThirdList.add(tv_bear)
        tvThirdList.add(tv_wolf)
        tvThirdList.add(tv_monkey)
        tvThirdList.add(tv_dog)
        tvThirdList.add(tv_pig)
        tvThirdList.add(tv_bmonkey)
        fl_bear?.onClick { generalThirdPageRadioGroup(0) }
        fl_wolf?.onClick { generalThirdPageRadioGroup(1) }
        fl_monkey?.onClick { generalThirdPageRadioGroup(2) }
        fl_dog?.onClick { generalThirdPageRadioGroup(3) }
        fl_pig?.onClick { generalThirdPageRadioGroup(4) }
        fl_bmonkey?.onClick { generalThirdPageRadioGroup(5) }

        // The key is a comma-separated label list; each known label adds one entry to
        // thirdChooseText and its index to thirdChoose, while a label outside the six known ones
        // is kept as text but gets no index.
        var tmpList = (intent.getStringExtra("key") ?: "").trim().split(",")
        for (item in tmpList) {
            // an empty key splits into a single blank entry, which is not a group
            if (item.isBlank()) continue
            thirdChooseText.add(item)
            // The indices do not follow the order of the labels here, so each one must match the
            // position of its view in flThirdList.
            when(item.trim()) {
                "精壮" -> thirdChoose.add(1)
                "肉壮" -> thirdChoose.add(0)
                "匀称" -> thirdChoose.add(3)
                "偏瘦" -> thirdChoose.add(2)
                "偏胖" -> thirdChoose.add(4)
                "肌肉" -> thirdChoose.add(5)
            }
        }

        refreshUI()

    }

    private fun refreshUI() {

        for (index in thirdChoose) {
            flThirdList[index].backgroundDrawable = resources.getDrawable(R.drawable.btn_choose)
            tvThirdList[index].textColor = resources.getColor(R.color.white)
        }
        // Only option 0 is reset here; the other unselected options keep whatever styling the
        // layout gives them.
        if (!thirdChoose.contains(0)) {
            flThirdList[0].backgroundDrawable = resources.getDrawable(R.drawable.btn_unchoose)
            tvThirdList[0].textColor = resources.getColor(R.color.grey_cc)
        }

    }

    /**
     * Toggles one option, adding or removing its index and its TextView's text together, so a
     * label that came from the key is dropped on deselect only if it equals the view's text.
     */
    fun generalThirdPageRadioGroup(index: Int) {
        if (thirdChoose.contains(index)) {
            // With an Int element this removes the value index, not the entry at that position.
            thirdChoose.remove(index)
            thirdChooseText.remove(tvThirdList[index].text.toString())
            flThirdList[index].backgroundDrawable = resources.getDrawable(R.drawable.btn_unchoose)
            tvThirdList[index].textColor = resources.getColor(R.color.grey_cc)
        } else {
            thirdChoose.add(index)
            thirdChooseText.add(tvThirdList[index].text.toString())
            flThirdList[index].backgroundDrawable = resources.getDrawable(R.drawable.btn_choose)
            tvThirdList[index].textColor = resources.getColor(R.color.white)
        }
    }

    private fun saveRole() {
        val intent = Intent()
        var key = ""
        // Joins labels with a trailing comma that is then cut, e.g. [a, b] gives "a,b," and then
        // "a,b"; with nothing selected the key stays empty.
        for (item in thirdChooseText) {
            key += "$item,"
        }
        if ("" != key) {
            key = key.substring(0, key.length - 1)
        }
        // The result carrying the key is set only once the server has taken the groups.
        intent.putExtra("key", key)

        val map = HashMap<String, Any>()
        val userId = mApplication.userInfo.userId
        // Throws if the stored user has no id, before any request is sent.
        map["userId"] = userId!!
        map["preferGroup"] = thirdChooseText.toTypedArray()
        HttpHelper.getInstance().updateUserPrefer(map, object : MyBaseHttpRequestCallback<SimpleResponse>() {
            override fun onLogicSuccess(t: SimpleResponse?) {
                super.onLogicSuccess(t)
                var userInfo = mApplication.userInfo
                // Local user info changes only after the server accepts the new groups.
                userInfo.preferGroup = thirdChooseText
                mApplication.saveUserInfo(userInfo)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                // On failure the screen stays open with the selection intact, so the user can save
                // again.
                ToastUtil.showToast(mContext, msg)
            }
        })
    }
}
