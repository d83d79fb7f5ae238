/*
 * Shows a list of activity types built at runtime plus a custom entry field, and returns the
 * chosen type as the "key" extra with RESULT_OK. lastChooseTextView holds the one highlighted
 * view. Tapping a row, typing in the custom field or tapping the custom area each recolor the
 * previous view and replace it. An incoming "key" extra preselects the matching row, or fills the
 * custom field when it is not in the list. saveType returns the trimmed custom text when the
 * highlighted view reads "自定义", and otherwise the row's own text.
 */
package com.fendetra.corgi.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.R
import com.fendetra.library_widget.layout.TitleBar

import kotlinx.android.synthetic.main.activity_type_activity.*

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.onClick
import org.jetbrains.anko.textColor

class ActivityTypeActivity : BaseActivity() {
    /**
     * Null until something is chosen; saveType shows a toast and stays open while it is null.
     */
    var lastChooseTextView :TextView?=null
    var lastChoose = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_type_activity)
        // A missing extra becomes an empty string, which matches no row.
        lastChoose = intent.getStringExtra("key")?:""
        title_bar.setLeftClickListener({
            finish()
        })
        title_bar.addAction(object :TitleBar.Action{
            override fun getText(): String {
                return "保存"
            }

            override fun performAction(view: View?) {
                saveType()
            }

            override fun getDrawable(): Int {
                return -1
            }
        })

        var types = arrayOf("聚餐","唱歌","电影","购物","下午茶","旅游","健身","密室","桌游","游戏","酒吧","泡汤")
        val self = intent.getStringExtra("key")?:""
        for (type in types){
            var typeTxt = TextView(getMContext())
            typeTxt.width = WindowManager.LayoutParams.MATCH_PARENT
            typeTxt.height = DensityUtil.dip2px(getMContext(),48f)
            typeTxt.backgroundColor = resources.getColor(R.color.white)
            typeTxt.gravity = Gravity.CENTER_VERTICAL
            typeTxt.text = type
            typeTxt.textSize = DensityUtil.px2dip(getMContext(),resources.getDimension(R.dimen.sp_12)).toFloat()
            typeTxt.textColor = resources.getColor(R.color.black_33)
            typeTxt.setPadding(DensityUtil.dip2px(getMContext(),19f),0,0,0)
            // A row tap saves straight away, so picking a listed type returns the result and
            // closes the screen in one step.
            typeTxt.onClick {
                //记住每次点击的TextView
                val clickedTxt = it as TextView
                clickedTxt.isSelected = true
                clickedTxt.textColor = resources.getColor(R.color.colorPrimary)
                lastChooseTextView?.textColor = resources.getColor(R.color.black_33)
                lastChooseTextView = clickedTxt
                saveType()
            }
            ll_content.addView(typeTxt)
            if (lastChoose == type){
                //默认选中的记住
                lastChooseTextView = typeTxt
                typeTxt.isSelected = true
                typeTxt.textColor = resources.getColor(R.color.colorPrimary)
            }
        }

        //判断是不是选中了其他选项,不在列表中肯定是其他选项,用户自定义内容设置成选中其他
        if (self.isNotEmpty()){
            // indexOf returns -1 for any value not in the list, which is treated as custom text.
            if (types.indexOf(self) == -1){
                tv_self.textColor = resources.getColor(R.color.colorPrimary)
                et_self_type.setText(self)
                lastChooseTextView = tv_self

            }else{
                (ll_content.getChildAt(types.indexOf(self)) as TextView).textColor = resources.getColor(R.color.colorPrimary)
                // Picks the row by its array index, relying on the loop's append order.
                lastChooseTextView = ll_content.getChildAt(types.indexOf(self)) as TextView
            }

        }


        //编辑框编辑完成需要另外一个TextView成为选中状态
        et_self_type.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                var content = s.toString()
                // Whitespace-only input leaves the current selection unchanged.
                if (content.trim().isNotEmpty()){
                    lastChooseTextView?.textColor = resources.getColor(R.color.black_33)
                    tv_self.textColor = resources.getColor(R.color.colorPrimary)
                    lastChooseTextView = tv_self
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })


        //点击自定义区域时改为选中状态
        fl_self_type.onClick {
            lastChooseTextView?.textColor = resources.getColor(R.color.black_33)
            tv_self.textColor = resources.getColor(R.color.colorPrimary)
            lastChooseTextView = tv_self
        }
    }

    private fun saveType(){
        // Covers a save from the title bar before any choice was made.
        if (lastChooseTextView ==null){
            ToastUtil.showToast(getMContext(),"请选择一种类型")
            return
        }
        // The custom case is recognised only by the highlighted view's text, not by which view it
        // is.
        if (lastChooseTextView!!.text.toString() == "自定义"){
            //选中的是自定义内容
            var contentTxt = et_self_type.text.toString()
            // Blank or whitespace-only custom text is rejected with a toast, and the screen stays
            // open.
            if (contentTxt.trim().isEmpty() ){
                ToastUtil.showToast(getMContext(),"请填写自定义类型内容")
                return
            }
            var intent = Intent()
            // Trimmed before returning, so "  hiking " comes back as "hiking".
            intent.putExtra("key",et_self_type.text.toString().trim())
            setResult(Activity.RESULT_OK,intent)
            finish()
        }else{
            var intent = Intent()
            intent.putExtra("key",lastChooseTextView!!.text.toString().trim())
            setResult(Activity.RESULT_OK,intent)
            finish()
        }
    }
}
