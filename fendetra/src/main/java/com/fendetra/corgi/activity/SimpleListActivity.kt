/*
 * Lets the user pick one string from a list. The caller passes a title and a string array as the
 * "title" and "list" extras, and each array entry becomes one row. Tapping a row returns that
 * entry as "chooseString" with RESULT_OK and closes the screen. SimpleAdapter reads the activity's
 * mData directly, so the array must be set before the adapter is attached.
 */
package com.fendetra.corgi.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.corgi.R
import com.fendetra.library_widget.layout.TitleBar

class SimpleListActivity : BaseActivity() {

    lateinit var mData: Array<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple)

        findViewById<TitleBar>(R.id.title_bar).setTitle(intent.getStringExtra("title"))
        findViewById<TitleBar>(R.id.title_bar).setLeftClickListener { finish() }

        // Assigned before the adapter is created below, because getItemCount reads mData and a
        // read of the lateinit field before this line would throw.
        mData = intent.getStringArrayExtra("list")

        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.rv_list).adapter = SimpleAdapter()
    }

    inner class SimpleAdapter : RecyclerView.Adapter<SimpleViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_text_view, parent, false)
            return SimpleViewHolder(view)
        }

        override fun getItemCount() = mData.size

        /**
         * Each row captures its own string. With a list of "A", "B", "C", tapping position 1 sends
         * back "B".
         */
        override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
            val bean = mData.get(position)
            holder.itemText.text = bean
            //点击事件
            holder.itemView.setOnClickListener {
                val intent = Intent()
                intent.putExtra("chooseString", bean)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }

    }

    inner class SimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemText = itemView.findViewById<TextView>(R.id.item_text)
    }
}
