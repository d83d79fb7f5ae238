/*
 * Lets the user pick a city from a fixed list of nine names plus the located city, and returns the
 * choice to the caller. The caller's current city comes in and goes back out under the same "city"
 * extra, with RESULT_OK set just before finishing.
 */
package com.fendetra.corgi.activity

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.corgi.R
import com.fendetra.corgi.adapter.CityChooseAdapter
import com.fendetra.corgi.constant.SharePrefrenceConstants

import kotlinx.android.synthetic.main.activity_change_city.*

@Route(path = "/main/change/city")
class ChangeCityActivity : BaseActivity() {
    var mCityList = ArrayList<String>()
    var mCity = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_city)
        title_bar.setLeftClickListener { finish() }
        // Passed to the adapter below; empty when the caller sends no city.
        mCity = intent.getStringExtra("city") ?: ""
        mCityList.add("全国")
        mCityList.add("上海")
        mCityList.add("北京")
        mCityList.add("广州")
        mCityList.add("重庆")
        mCityList.add("成都")
        mCityList.add("深圳")
        mCityList.add("武汉")
        mCityList.add("杭州")
        //定位的城市如果不在数据中，就加上
        val nowCity = PreferencesUtils.getString(mContext, SharePrefrenceConstants.NOW_CITY, "")
        // The stored located city is added last, only when it is non-empty and not already among
        // the nine, so the list never holds it twice.
        if (!nowCity.isNullOrEmpty() && !mCityList.contains(nowCity)) mCityList.add(
            PreferencesUtils.getString(
                mContext,
                SharePrefrenceConstants.NOW_CITY,
                ""
            )
        )
        val cityChooseAdapter = CityChooseAdapter(mCityList, mContext!!, mCity)
        rv.adapter = cityChooseAdapter
        cityChooseAdapter.setOnItemClickListner(object : CityChooseAdapter.OnItemClickListner {
            // The argument is the chosen city name, not a position.
            override fun clickItem(index: String) {
                mCity = index
                setResult(RESULT_OK, Intent().putExtra("city", mCity))
                finish()
            }
        })
        rv.layoutManager = LinearLayoutManager(mContext)
    }
}
