package com.fendetra.corgi.activity

import android.os.Bundle
import android.widget.CheckBox
import android.widget.TextView
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.corgi.R
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.fendetra.library_widget.layout.TitleBar
import org.jetbrains.anko.onClick

/**
 * Filter switch of the map home page: whether the people filter is on (FILTER_ENABLE, the same
 * setting the map's filter popup uses). Saving stores it and closes the page.
 */
class FilterGidarHomeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter_gidar_home)
        findViewById<TitleBar>(R.id.title_bar).setTitle("筛选")
        findViewById<TitleBar>(R.id.title_bar).setLeftClickListener { finish() }
        val enable = findViewById<CheckBox>(R.id.cb_filter_enable)
        enable.isChecked = PreferencesUtils.getBoolean(mContext, SharePrefrenceConstants.FILTER_ENABLE, false)
        findViewById<TextView>(R.id.tv_filter_save).onClick {
            PreferencesUtils.putBoolean(mContext, SharePrefrenceConstants.FILTER_ENABLE, enable.isChecked)
            finish()
        }
    }
}
