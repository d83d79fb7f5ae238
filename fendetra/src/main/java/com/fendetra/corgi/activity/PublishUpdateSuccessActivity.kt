/*
 * Shows a confirmation screen after an edit, listing the similarActivity entries of the
 * ActivityBean passed as extra "item" in a two-column staggered grid. Tapping an entry opens
 * NewActivityDetailActivity with that entry's id under "PassActivityItemID", and back opens
 * MainActivity and finishes this screen.
 */
package com.fendetra.corgi.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.PicBean
import com.fendetra.corgi.R
import com.fendetra.corgi.adapter.ActivityAdapter

import kotlinx.android.synthetic.main.activity_publish_success.*

class PublishUpdateSuccessActivity : BaseActivity() {

    var mData: ActivityBean? = null
    lateinit var mAdapter: ActivityAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_success)
        // A non-null cast: a missing extra, or one that is not an ActivityBean, throws here.
        mData = intent.getSerializableExtra("item") as ActivityBean
        iv_back.setOnClickListener {
            // Back starts MainActivity explicitly rather than only returning to the previous
            // screen.
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
        tv_change.text = "修改成功"
        // The list is cast to ArrayList, so similarActivity must hold an ArrayList.
        mAdapter = ActivityAdapter(mContext!!, mData!!.similarActivity as ArrayList<ActivityBean>)
        val lm = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        rv_publish.layoutManager = lm
        rv_publish.adapter = mAdapter
        rv_publish.setHasFixedSize(true)
        mAdapter.setOnItemClickListener(object : ActivityAdapter.OnItemClickListener {
            override fun clickItem(index: ActivityBean) {
                startActivity(
                    Intent(mContext, NewActivityDetailActivity::class.java).putExtra(
                        "PassActivityItemID",
                        index.id
                    )
                )
            }

            // Taps on an item's pictures are ignored.
            override fun clickPics(index: Int, view: View, pics: List<PicBean>) {

            }


        })
    }
}
