/*
 * Lists text messages from the chat conversation with id "admin" and loads older ones from the
 * local database on each pull-to-refresh. loadMsg fills the shared mData list, which the adapter
 * reads directly for both count and binding. Messages that are not text, or whose "isOthers"
 * attribute is nonzero, are left out. Each load also marks the conversation read and switches the
 * empty-state view on or off.
 */
package com.fendetra.corgi.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.corgi.R
import com.fendetra.library_widget.layout.TitleBar
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.util.ArrayList
import java.util.Calendar

class SystemMsgActivity : BaseActivity() {
    /**
     * Page size requested from the database; after filtering, a page can add fewer rows than this.
     */
    var pageSize = 20
    lateinit var mAdapter:SystemMsgAdapter
    /**
     * Shared with the adapter; older batches are inserted at index 0, and the message at index 0
     * anchors the next database page.
     */
    var mData = ArrayList<EMMessage>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_system_msg)
        findViewById<TitleBar>(R.id.title_bar).setLeftClickListener {
            finish()
        }

        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            loadMsg()
        }
        // Only pull-down refresh is used, and it fetches older messages rather than newer ones.
        findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadMore(false)
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(getMContext())
        mAdapter = SystemMsgAdapter()
        findViewById<RecyclerView>(R.id.rv).adapter = mAdapter
        loadMsg()
    }

    fun loadMsg(){
        val con = EMClient.getInstance().chatManager().getConversation("admin")
        // First load: start from the messages the conversation already holds in memory.
        if(mData.size == 0){
            mData.addAll(con.allMessages.filter { it.type == EMMessage.Type.TXT && it.getIntAttribute("isOthers", 0) == 0 })

            // If fewer than a page qualified, fetch one page older than the first in-memory
            // message, using an empty id when memory holds none.
            if(mData.size < pageSize){
                val moreMsg = con.loadMoreMsgFromDB(if(con.allMessages.size == 0) "" else con.allMessages[0].msgId,pageSize)
                synchronized(moreMsg) {
                    // The running idx keeps the batch in its returned order while placing it ahead
                    // of existing rows, e.g. batch [a, b] before [c] gives [a, b, c].
                    var idx = 0
                    moreMsg.forEach {
                        if (it.type == EMMessage.Type.TXT && it.getIntAttribute("isOthers", 0) == 0) {
                            mData.add(idx++, it)
                        }
                    }
                }
            }
        }else{
            // Later refreshes anchor on the first message already shown, so each pull reaches one
            // page further back.
            val moreMsg = con.loadMoreMsgFromDB(if(con.allMessages.size == 0) "" else mData[0].msgId,pageSize)
            synchronized(moreMsg){
                var idx = 0
                moreMsg.forEach{
                    if(it.type == EMMessage.Type.TXT && it.getIntAttribute("isOthers",0) == 0){
                        mData.add(idx++,it)
                    }
                }
            }
        }

        findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
        if(mData.size > 0){
            findViewById<LinearLayout>(R.id.empty).visibility = View.GONE
        }else{
            findViewById<LinearLayout>(R.id.empty).visibility = View.VISIBLE
            findViewById<TextView>(R.id.empty_tv).text = "暂无消息"
        }
        // Every load, including the first, marks the whole conversation read.
        con.markAllMessagesAsRead()
        // A full refresh is used because rows are inserted at the front, which shifts every
        // existing position.
        mAdapter.notifyDataSetChanged()
    }


    inner class SystemMsgAdapter:RecyclerView.Adapter<SystemMsgViewHolder>(){
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SystemMsgViewHolder {
            val v = View.inflate(getMContext(),R.layout.item_system_msg,null)
            val holder = SystemMsgViewHolder(v)
            return holder
        }

        override fun getItemCount(): Int {
            return mData.size
        }

        override fun onBindViewHolder(holder: SystemMsgViewHolder, position: Int) {
            val msg = mData[position]
            // The cast relies on mData receiving only TXT messages, which both filters above
            // enforce.
            holder.tv_content.text = (msg.body as EMTextMessageBody).message
            val cal = Calendar.getInstance()
            cal.timeInMillis = msg.msgTime
            holder.tv_time.text = DateUtil.compareAndDate(cal)
        }

    }

    inner class SystemMsgViewHolder(v:View):RecyclerView.ViewHolder(v){
        val tv_time = v.findViewById<TextView>(R.id.tv_time)
        val tv_content = v.findViewById<TextView>(R.id.tv_content)
    }
}
