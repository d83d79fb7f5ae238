/*
 * Shows a fixed list of five labels as tappable rows, highlights the one passed in under the "key"
 * extra, and hands the tapped label back to the caller. onCreate builds one TextView per label
 * into ll_content, in list order. A tap recolors that row, restores the previous row's color and
 * calls saveType, which returns the trimmed label under "key" with RESULT_OK and closes the
 * screen.
 */
package com.fendetra.corgi.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.R
import com.fendetra.library_widget.layout.TitleBar

class SumTypeActivity : BaseActivity() {

    /**
     * Holds the highlighted row so the next tap can reset its color; null until a row is tapped or
     * the incoming key matches a label.
     */
    var lastChooseTextView: TextView? = null



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sum_type)
        findViewById<TitleBar>(R.id.title_bar).setLeftClickListener {
            finish()
        }

        val list = arrayOf("AA制", "发起人请客", "参与者请客", "线上商议","无需费用")

        // A missing extra becomes empty, which skips the preselection step below.
        val key = intent.getStringExtra("key") ?: ""

        for (item in list){
            val tv = TextView(getMContext())
            tv.width = ViewGroup.LayoutParams.MATCH_PARENT
            tv.height = DensityUtil.dip2px(getMContext(),48f) //48dp
            tv.setBackgroundColor(resources.getColor(R.color.white))
            tv.gravity = Gravity.CENTER_VERTICAL
            tv.text = item
            // textSize is read as a scaled-pixel number, so the pixel dimension is converted back
            // to a density-independent number first.
            tv.textSize = DensityUtil.px2dip(getMContext(),resources.getDimension(R.dimen.sp_12)).toFloat()
            tv.setTextColor(resources.getColor(R.color.black_33))
            tv.setPadding(DensityUtil.dip2px(getMContext(),19f),0,0,0)
            tv.setOnClickListener {
                tv.isSelected = true
                tv.setTextColor(resources.getColor(R.color.colorPrimary))
                lastChooseTextView?.setTextColor(resources.getColor(R.color.black_33))
                lastChooseTextView = tv
                saveType()
            }
            findViewById<LinearLayout>(R.id.ll_content).addView(tv)
        }
        if(key.length > 0){
            // The match must be exact, e.g. key "AA制" gives index 0, while padded or unknown text
            // gives -1 and nothing is highlighted; because rows were added in list order, the
            // index is also the child position.
            val index = list.indexOf(key)
            if(index != -1){
                (findViewById<LinearLayout>(R.id.ll_content).getChildAt(index) as TextView).setTextColor(resources.getColor(R.color.colorPrimary))
                lastChooseTextView = (findViewById<LinearLayout>(R.id.ll_content).getChildAt(index) as TextView)
            }
        }

    }

    private fun saveType(){
        if(null == lastChooseTextView){
            ToastUtil.showToast(getMContext(),"请选择一种类型")
            return
        }
        val intent = Intent()
        val type = lastChooseTextView?.text.toString()

        // The label is trimmed before it is returned, so the caller receives it without
        // surrounding spaces.
        intent.putExtra("key",type.trim())
        setResult(RESULT_OK,intent)
        finish()
    }
}
