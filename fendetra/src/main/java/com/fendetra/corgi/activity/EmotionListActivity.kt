/*
 * Lets the user pick a relationship status from the R.array.emotion strings and saves it to the
 * server as soon as a row is tapped. The current value comes in as the "emotion" extra and is
 * marked with a check icon. A successful update writes the value into the cached user info,
 * returns it as the "relation" extra with RESULT_OK and closes the screen. A failure only shows a
 * toast and leaves the screen open.
 */
package com.fendetra.corgi.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.R
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import kotlinx.android.synthetic.main.activity_interest_list.*
import org.jetbrains.anko.onClick

class EmotionListActivity : BaseActivity(){
    var mList: Array<String>? = null
    var mEmotion : String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_interest_list)

        title_bar.setLeftClickListener {
            finish()
        }
        title_bar.setTitle("情感状态")
        // The extra is required: a missing "emotion" value makes the !! throw during onCreate.
        mEmotion = intent.getStringExtra("emotion")!!
        mList = resources.getStringArray(R.array.emotion)
        rv.layoutManager = LinearLayoutManager(mContext)
        rv.adapter = ItemAdapter()
    }

    inner class ItemAdapter() : RecyclerView.Adapter<ItemViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            var view = LayoutInflater.from(mContext).inflate(R.layout.item_check, parent, false)
            return ItemViewHolder(view)
        }

        override fun getItemCount(): Int {
            return mList?.size ?: 0
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.tvTitle.text = mList!![position]
            // Exact string match: only a row equal to the incoming value gets the check, and if
            // none match, no row is checked.
            if (mList!![position] == mEmotion){
                holder.ivTitle.visibility = View.VISIBLE
            } else  {
                holder.ivTitle.visibility = View.GONE
            }
            // Copied into a local so the click lambda sends the text of the row it was bound for.
            var ts = mList!![position]
            holder.itemView.onClick {
                // Paired with hideLoading in the request callback's onFinish.
                showLoading()
                var map = HashMap<String, String>()
                map.put("userId", mApplication.userInfo.userId)
                map.put("relation", ts)
                // The map sends only userId and the new relation, so the update carries just this
                // one field.
                HttpHelper.getInstance().updateUser(map, object : MyBaseHttpRequestCallback<SimpleResponse>(){
                    override fun onLogicSuccess(t: SimpleResponse?) {
                        super.onLogicSuccess(t)
                        var  intent = Intent()
                        // The cached profile is updated and persisted before the result is set, so
                        // the locally stored user info matches what was just sent to the server.
                        mApplication.userInfo.apply {
                            relation = ts
                            mApplication.saveUserInfo(this)
                        }
                        intent.putExtra("relation", ts);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    override fun onFailure(errorCode: Int, msg: String?) {
                        super.onFailure(errorCode, msg)
                        ToastUtil.showToast(mContext,msg)
                    }

                    override fun onFinish() {
                        super.onFinish()
                        hideLoading()
                    }
                })
            }
        }

    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvTitle = itemView.findViewById<TextView>(R.id.tv_key)
        var ivTitle = itemView.findViewById<ImageView>(R.id.iv_key)
    }
}
