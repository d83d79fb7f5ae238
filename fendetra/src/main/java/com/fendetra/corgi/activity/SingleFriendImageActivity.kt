/*
 * Shows one evaluator's image evaluations in a list, with a title-bar action chosen by the launch
 * type. onCreate reads the "item" EvaluatorBean and "type" extras, builds the adapter over one
 * shared mutable list, then requests that user's evaluations. The callback refills that same list
 * and notifies the adapter, so mData must not be replaced after the adapter is built.
 */
package com.fendetra.corgi.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.player.aliyunplayerbase.activity.BaseActivity
import com.fendetra.commonmodule.bean.EvaluatorBean
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.corgi.R
import com.fendetra.corgi.adapter.EvaluatorForSingleImageAdapter
import com.fendetra.corgi.bean.response.EvaluationResponse
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.library_widget.layout.TitleBar

@Route(path = "/main/friendimage/single")
class SingleFriendImageActivity: BaseActivity(){


    var mType = 0
    var mData: ArrayList<EvaluatorBean>?=null
    var mAdapter: EvaluatorForSingleImageAdapter?=null
    var mEvaluatorBean: EvaluatorBean?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_friend_single)
        findViewById<TitleBar>(R.id.title_bar).setLeftClickListener { finish() }
        mEvaluatorBean = intent.getSerializableExtra("item") as EvaluatorBean
        // A missing "type" extra defaults to 0, which selects the report action.
        mType = intent.getIntExtra("type",0)
        findViewById<TitleBar>(R.id.title_bar).addAction(object : TitleBar.Action {
            override fun getText(): String {
                // Type 0 gives the complaint label; any other value gives the delete label.
                return if(mType == 0) "投诉" else "删除"
            }

            override fun getDrawable(): Int {
                return 0
            }

            override fun performAction(view: View?) {
                if(mType==0){
                    // Opens the report screen with type 4 and the bean's tag as reportUserId; a
                    // null tag becomes the string "null".
                    ARouter.getInstance().build("/main/report")
                        .withInt("type", 4)
                        .withString("reportUserId",mEvaluatorBean?.tag.toString())
                        .navigation()
                }else{
                    delTheEvaluate()
                }
            }

        })
        findViewById<RecyclerView>(R.id.rv_evaluates).layoutManager = LinearLayoutManager(this)
        mData = ArrayList()
        // The adapter receives the mData list itself, so later changes to mData appear once
        // notifyDataSetChanged is called.
        mAdapter = EvaluatorForSingleImageAdapter(this,mEvaluatorBean!!,
                mData!!
        )
        findViewById<RecyclerView>(R.id.rv_evaluates).adapter = mAdapter
        requestHisNearByEvaluates()
    }

    /**
     * 获取他的点图点评
     */
    fun requestHisNearByEvaluates(){
        HttpHelper.getInstance().getSbsCommits( mEvaluatorBean?.userId, 30, object :
            MyBaseHttpRequestCallback<EvaluationResponse>(){
            override fun onLogicSuccess(t: EvaluationResponse?) {
                super.onLogicSuccess(t)
                // Skips UI updates if the activity was destroyed before the response arrived.
                if (!ActUtils.isDestroy(this@SingleFriendImageActivity)) {
                    mData?.clear()
                    t?.data?.tags?.let { mData?.addAll(it) }
                    // If data is null, the count shows as "null" in the text.
                    findViewById<TextView>(R.id.tv_all_user_number)?.text ="已有${t?.data?.userCount}位用户为他评价"
                    mAdapter?.notifyDataSetChanged()
                }
            }
        })

    }

    /**
     * 删除某个评价
     */
    fun delTheEvaluate(){

    }
}
