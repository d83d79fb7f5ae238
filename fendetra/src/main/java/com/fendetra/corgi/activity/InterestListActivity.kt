/*
 * Lets the user pick up to five entries from one category's string array and save them as that
 * category's interests. onCreate reads the "type" extra to choose the title, category label and
 * array, and seeds the selection list from the comma-separated "content" extra. ItemAdapter shows
 * each array entry with a check mark and adds or removes the entry from the shared selection list
 * on click. The "确定" action posts the selection with the category label; on success it replaces
 * that category's entries in the stored user info and returns the selection, joined by commas, as
 * the "content" result.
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
import com.fendetra.commonmodule.bean.InsterestBean
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.R
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.library_widget.layout.TitleBar

import kotlinx.android.synthetic.main.activity_interest_list.*

import org.jetbrains.anko.onClick

class InterestListActivity : BaseActivity() {

    /**
     * Currently selected entries, shared by the adapter's click handlers and the confirm action;
     * it is created empty in onCreate before anything reads it.
     */
    var mPos: ArrayList<String>? = null
    /**
     * Category label sent to the server and written to each saved interest; it stays empty if the
     * type matches no branch.
     */
    var mTip = ""
    /**
     * Entries shown in the list; null when the type matches no branch, so the list shows zero
     * rows.
     */
    var mList: Array<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_interest_list)
        title_bar.setLeftClickListener { finish() }
        mPos = arrayListOf()
        val type = intent.getStringExtra("type")
        val temp = intent.getStringExtra("content")
        val temp1 = arrayListOf<String>()
        // A null extra leaves the list empty; for example "a,,b" splits to "a", "", "b", and the
        // blank piece is dropped below.
        temp?.let { temp1.addAll(it.split(",")) }
        temp1.forEach {
            if (it.trim().isNotEmpty()) {
                mPos?.add(it)
            }
        }
        // Any other type leaves the title unset, the label empty and the list null.
        when (type) {
            "travel" -> {
                title_bar.setTitle("我喜欢的旅行")
                mTip = "旅行"
                mList = resources.getStringArray(R.array.travel)
            }
            "food" -> {
                title_bar.setTitle("我喜欢的食物")
                mTip = "食物"
                mList = resources.getStringArray(R.array.food)
            }
            "movie" -> {
                title_bar.setTitle("我喜欢的电影")
                mTip = "电影"
                mList = resources.getStringArray(R.array.movie)
            }
            "music" -> {
                title_bar.setTitle("我喜欢的音乐")
                mTip = "音乐"
                mList = resources.getStringArray(R.array.music)
            }
            "sport" -> {
                title_bar.setTitle("我喜欢的运动")
                mTip = "运动"
                mList = resources.getStringArray(R.array.sports)
            }
        }
        rv.layoutManager = LinearLayoutManager(mContext)
        val simpleAdapter = ItemAdapter()
        rv.adapter = simpleAdapter
        title_bar.setLeftClickListener { finish() }
        title_bar.addAction(object : TitleBar.Action {
            override fun getText(): String = "确定"

            override fun performAction(view: View?) {
                // The selection is sent in its current order: the seeded entries first, then
                // entries added by clicks.
                HttpHelper.getInstance().postAddInterestList(mApplication.getUserInfo().userId, mTip, mPos!!.toTypedArray(), object : MyBaseHttpRequestCallback<SimpleResponse>() {
                    override fun onLogicSuccess(t: SimpleResponse?) {
                        super.onLogicSuccess(t)
                        val result = Intent()
                        var res = ""
                        // Joins with commas and trims the last one, so "A" and "B" become "A,B";
                        // no selection gives an empty string.
                        mPos!!.forEach {
                            res += "$it,"
                        }
                        if (res.isNotEmpty()) {
                            res = res.substring(0, res.length - 1)
                        }
                        val userInfo = mApplication.getUserInfo()
                        var temp = userInfo.interests
                        val other = arrayListOf<InsterestBean>()
                        // Keeps interests of other categories and then appends one bean per
                        // selected entry, so this category's old entries are replaced, not merged.
                        temp?.forEach {
                            if (it.category != mTip) {
                                other.add(it)
                            }
                        }
                        temp = arrayListOf()
                        temp.addAll(other)
                        mPos!!.forEach {
                            val insterestBean = InsterestBean()
                            insterestBean.category = mTip
                            insterestBean.name = it
                            insterestBean.userId = mApplication.getUserInfo().userId!!
                            temp.add(insterestBean)
                        }
                        userInfo.interests = temp
                        mApplication.saveUserInfo(userInfo)
                        result.putExtra("content", res)
                        setResult(RESULT_OK, result)
                        finish()
                    }

                    // On failure the stored user info and the selection stay as they were; only
                    // the message is shown and the screen stays open.
                    override fun onFailure(errorCode: Int, msg: String?) {
                        super.onFailure(errorCode, msg)
                        ToastUtil.showToast(mContext, msg)
                    }
                })
            }

            override fun getDrawable(): Int = -1
        })
    }

    /**
     * 适配器
     */
    inner class ItemAdapter() : RecyclerView.Adapter<ItemViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_check, parent, false)
            return ItemViewHolder(view)
        }

        /**
         * Guards against a null array so an unmatched type shows an empty list.
         */
        override fun getItemCount(): Int = if (mList == null) 0 else mList!!.size

        /**
         * 绑定页面
         */
        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.tvTitle.text = mList!![position]
            val content = mList!![position]
            // The checked state is read from the shared list, so a recycled row shows the right
            // mark for its new position.
            var isCheck = mPos!!.contains(content)
            holder.ivTitle.visibility = if (isCheck) View.VISIBLE else View.INVISIBLE
            holder.itemView.onClick {
                // The limit blocks only adding a sixth entry; clicking an entry that is already
                // selected still deselects it when five are chosen.
                if (mPos!!.size == 5 && !mPos!!.contains(mList!![position])) {
                    ToastUtil.showToast(mContext, "最多选择五项")
                    return@onClick
                }
                isCheck = isCheck.not()
                holder.ivTitle.visibility = if (isCheck) View.VISIBLE else View.INVISIBLE
                if (isCheck) {
                    mPos?.add(mList!![position])
                } else {
                    mPos?.remove(mList!![position])
                }
                // Rebinding recomputes isCheck from the list, which keeps the mark and the local
                // flag in step.
                notifyItemChanged(position)
            }
        }
    }

    /**
     * ViewHolder
     */
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Title and check-mark views from item_check, looked up once per holder.
         */
        var tvTitle: TextView = itemView.findViewById(R.id.tv_key)
        var ivTitle: ImageView = itemView.findViewById(R.id.iv_key)
    }

}
