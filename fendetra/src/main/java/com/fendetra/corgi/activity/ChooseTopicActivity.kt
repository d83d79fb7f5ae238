/*
 * Lets the user pick one topic from a list loaded from the server and hands the choice back to the
 * caller as a result. The starting selection arrives as the serializable "chooseTopic" extra and
 * is given to TopicChooseAdapter. Each item click overwrites mChooseTopic, and the title bar's
 * save action returns it under the same key. requestData fills the shared mTopics list when the
 * screen is created and again on each pull-to-refresh.
 */
package com.fendetra.corgi.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.bean.TopicBean
import com.fendetra.corgi.R
import com.fendetra.corgi.adapter.TopicChooseAdapter
import com.fendetra.corgi.bean.response.TopicResponse
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.library_widget.layout.TitleBar
import kotlinx.android.synthetic.main.activity_choose_topic.*

class ChooseTopicActivity : BaseActivity() {
    // This is the same instance handed to the adapter, so it is refilled in place and never
    // reassigned after onCreate.
    lateinit var mTopics: ArrayList<TopicBean> //话题

    var mAdapter : TopicChooseAdapter? = null
    // Null when no starting topic was passed and nothing has been clicked; save still returns it
    // in that case.
    var mChooseTopic : TopicBean? = null
    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_topic)
        title_bar.setLeftClickListener {
            finish()
        }

        title_bar.addAction(object : TitleBar.Action{
            override fun performAction(view: View?) {
                save()
            }

            override fun getDrawable(): Int {
                return -1
            }

            override fun getText(): String {
                return "保存"
            }
        })
        mTopics = ArrayList()
        intent.getSerializableExtra("chooseTopic")?.let {
            mChooseTopic = it as TopicBean
        }
        mAdapter = TopicChooseAdapter(mTopics, mContext!!, mChooseTopic)
        rv.adapter = mAdapter
        mAdapter?.setOnItemClickListner(object : TopicChooseAdapter.OnItemClickListner{
            override fun clickItem(index: TopicBean) {
                mChooseTopic = index
            }
        })
        rv.layoutManager = LinearLayoutManager(mContext)
        requestData()
        // Only pull-to-refresh is used, because requestData loads the whole topic list in one
        // request with no paging.
        srl.setEnableLoadMore(false)
        srl.setOnRefreshListener {
            requestData()
        }
    }

    fun save() {
        var intent = Intent()
        intent.putExtra("chooseTopic",mChooseTopic)
        setResult(RESULT_OK,intent)
        finish()
    }

    fun requestData() {
        HttpHelper.getInstance().getTagsForPublish(object : MyBaseHttpRequestCallback<TopicResponse>(){
            override fun onLogicSuccess(t: TopicResponse?) {
                super.onLogicSuccess(t)
                // Ends the refresh spinner before the null check, so it stops even when the
                // response carries no data and the old list stays shown.
                srl.finishRefresh()
                t?.data?.let {
                   mTopics.clear()
                    mTopics.addAll(it)
                    mAdapter?.notifyDataSetChanged()
                }
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                srl.finishRefresh()
            }
        })
    }
}
