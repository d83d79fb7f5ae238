/*
 * Lets the user pick one date type from a list fetched from the server and hands the choice back
 * to the caller. The caller's current choice arrives in the "chooseDateType" extra and goes to the
 * adapter. Item clicks replace mChooseTopic, and the title bar's save action returns it under the
 * same key with RESULT_OK. Pull-to-refresh repeats the fetch, and load-more is turned off.
 */
package com.fendetra.corgi.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.bean.DateTypeBean
import com.fendetra.commonmodule.bean.response.DateTypesResponse
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.corgi.R
import com.fendetra.corgi.adapter.TypeChooseAdapter
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.library_widget.layout.TitleBar

import kotlinx.android.synthetic.main.activity_choose_topic.*

@Route(path= "/main/date/type")
class ChooseDateTypeActivity : BaseActivity() {

    // The adapter holds this same list, so it is refilled in place rather than replaced.
    lateinit var mTopics: ArrayList<DateTypeBean>
    var mAdapter: TypeChooseAdapter? = null
    var mChooseTopic: DateTypeBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_topic)

        // Finishing here sets no result, so the caller gets a cancelled result and keeps its old
        // choice.
        title_bar.setLeftClickListener {
            finish()
        }

        title_bar.addAction(object : TitleBar.Action{
            override fun getDrawable(): Int {
                return -1
            }

            override fun performAction(view: View?) {
                save()
            }

            override fun getText(): String? {
                return "保存"
            }
        })

        mTopics = ArrayList()
        // The value is null when the caller sent no choice.
        mChooseTopic = intent.getSerializableExtra("chooseDateType") as DateTypeBean?

        mAdapter = TypeChooseAdapter(mTopics, mContext!!, mChooseTopic)
        rv.adapter = mAdapter
        mAdapter?.setOnItemClickListner(object : TypeChooseAdapter.OnItemClickListner{
            override fun clickItem(index: DateTypeBean) {
                mChooseTopic = index
            }
        })

        rv.layoutManager = LinearLayoutManager(mContext)

        requestData()

        srl.setEnableLoadMore(false)
        srl.setOnRefreshListener {
            requestData()
        }
    }

    fun save(){
        val intent = Intent()
        // The value may be null if nothing was preselected and no item was tapped.
        intent.putExtra("chooseDateType", mChooseTopic)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    fun requestData(){
        HttpHelper.getInstance().getTypesForDate(object : MyBaseHttpRequestCallback<DateTypesResponse>(){
            override fun onLogicSuccess(t: DateTypesResponse?) {
                super.onLogicSuccess(t)
                // The refresh indicator is stopped only in the success callback.
                srl.finishRefresh()

                // A null response or null data leaves the list unchanged; otherwise clearing first
                // makes a refresh replace the items instead of appending duplicates.
                t?.data?.let { data ->
                    mTopics.clear()
                    mTopics.addAll(data)
                    mAdapter?.notifyDataSetChanged()
                }
            }
        })
    }
}
