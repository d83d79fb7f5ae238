/*
 * A bottom popup for composing a date. The type, time and place rows only forward taps to the
 * listener. Their values come back only through setType, setTime and setAddr, which store them in
 * the m fields and update the row text. Confirm passes those stored values, plus the title field's
 * current text, to clickConfirm and then dismisses.
 */
package com.fendetra.library_widget.pop

import android.annotation.SuppressLint
import android.content.Context
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.fendetra.library_widget.R
import com.lxj.xpopup.core.BottomPopupView
import org.jetbrains.anko.onClick

/**
 * 发起约会弹窗
 */
@SuppressLint("ViewConstructor")
class CreateDatePopup(context: Context, dateClickListener: PopDateClickListener) : BottomPopupView(context) {

    interface PopDateClickListener {
        fun clickType()
        fun clickTime()
        fun clickAddr()
        fun clickCoin()
        fun clickConfirm(type: String, time: String, addr: String, lat:Double, lng:Double, city:String, title: String)
    }

    var mPopDateListener: PopDateClickListener = dateClickListener

    /**
     * These start empty or at 0.0, so confirming before any setter runs sends those defaults.
     */
    var mType: String = ""
    var mTime: String = ""
    var mAddr: String = ""
    var mLat:Double = 0.0
    var mLng:Double = 0.0
    var mCity:String = ""


    override fun getImplLayoutId(): Int {
        return R.layout.pop_confirm_date
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<FrameLayout>(R.id.fl_date_type).onClick { mPopDateListener.clickType() }
        findViewById<FrameLayout>(R.id.fl_date_time).onClick { mPopDateListener.clickTime() }
        findViewById<FrameLayout>(R.id.fl_date_addr).onClick { mPopDateListener.clickAddr() }
        // The title is not stored; it is read at tap time and sent untrimmed.
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            mPopDateListener.clickConfirm(mType, mTime, mAddr, mLat, mLng, mCity, findViewById<EditText>(R.id.et_title).text.toString())
            dismiss()
        }
    }


    fun setType(type: String) {
        mType = type
        findViewById<TextView>(R.id.tv_type).text = mType
    }

    /**
     * Only time reaches clickConfirm, and timeText is only displayed. An empty time shows a fixed
     * placeholder instead of timeText.
     */
    fun setTime(time: String, timeText: String) {
        if (time.isEmpty()){
            mTime = time
            findViewById<TextView>(R.id.tv_time).text = "不限"
        }else{
            mTime = time
            findViewById<TextView>(R.id.tv_time).text = timeText
        }
    }

    /**
     * Lat, lng and city are stored even when addr is empty. An empty addr shows the same
     * placeholder text as an empty time.
     */
    fun setAddr(addr: String, lat:Double, lng:Double, city:String) {

            mAddr = addr
            mLat = lat
            mLng = lng
            mCity = city
            if(addr.isEmpty()) findViewById<TextView>(R.id.tv_date_addr).text = "不限" else findViewById<TextView>(R.id.tv_date_addr).text = addr
    }

}
