/*
 * Lists a user's evaluation tags, loaded through getSbsCommits, in a RecyclerView backed by
 * EvaluatorPeopleAdapter. The target user comes from the "userId" extra, and the optional "type"
 * and "dateId" extras are passed on to the adapter. The screen closes at once if no user is given.
 * It also closes whenever an EvaluateSuccessEvent is posted on the RxBus, and it unregisters from
 * the bus in onDestroy.
 */
package com.fendetra.corgi.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.player.aliyunplayerbase.activity.BaseActivity
import com.fendetra.commonmodule.bean.EvaluatorBean
import com.fendetra.commonmodule.event.EvaluateSuccessEvent
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.corgi.adapter.EvaluatorPeopleAdapter
import com.fendetra.corgi.bean.response.EvaluationResponse
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import kotlinx.android.synthetic.main.activity_image_friend.*

@Route(path = "/main/friendimage")
class EvaluateFriendActivity : BaseActivity() {
    var mUserId : String? = null
    var type = 1
    var dateId : String = ""
    var valueId : String = ""
    lateinit var mData: ArrayList<EvaluatorBean>
    lateinit var mAdapter: EvaluatorPeopleAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_friend)
        mUserId = intent.getStringExtra("userId")
        // Returns right after finish so the views, adapter and request are never set up without a
        // user id.
        if (mUserId.isNullOrEmpty()) {
            finish()
            return
        }
        // Defaults to 1 when the caller passes no type; dateId falls back to an empty string.
        type = intent.getIntExtra("type", 1)
        dateId = intent.getStringExtra("dateId")?:""

        mData = ArrayList()
        title_bar.setLeftClickListener {
            finish()
        }
        rv_evaluate_image.layoutManager = LinearLayoutManager(this)
        mAdapter = EvaluatorPeopleAdapter(this, mUserId!!, type, dateId, mData)
        rv_evaluate_image.adapter = mAdapter

        Bus.observe<EvaluateSuccessEvent>().subscribe {
            finish()
        }.registerInBus(this)

        requestUserEvaluats()
    }

    override fun onDestroy() {
        Bus.unregister(this)
        super.onDestroy()
    }

    fun requestUserEvaluats() {
        HttpHelper.getInstance().getSbsCommits(mUserId, 30, object : MyBaseHttpRequestCallback<EvaluationResponse>(){
            override fun onLogicSuccess(t: EvaluationResponse?) {
                super.onLogicSuccess(t)
                // The response can arrive after the activity has closed; the list is left
                // untouched in that case.
                if (ActUtils.isDestroy(this@EvaluateFriendActivity)){
                    return
                }
                mData.clear()
                // The user's own profile shows every tag, while anyone else's shows at most the
                // first six. For example, ten returned tags show as six, and three show as three.
                if (mUserId==MyApp.instance().userInfo.userId) {
                    t?.data?.tags?.let { mData.addAll(it) }
                } else {
                    t?.data?.tags?.let { mData.addAll(it.take(6)) }
                }
                mAdapter.notifyDataSetChanged()
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                ToastUtil.showToast(this@EvaluateFriendActivity, msg)
            }
        })
    }
}
