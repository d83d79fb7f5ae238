/*
 * Shows the current user's ended activities in a two-column staggered grid that can be pulled to
 * refresh. onCreateView inflates the layout and keeps the host activity as the context.
 * onViewCreated builds mData and the adapter and hooks the refresh listener to requestData, so it
 * has to run before the first load. onFragmentFirstVisible starts that first load. requestData
 * replaces mData with the server's list, shows either the grid or the empty placeholder, and stops
 * the refresh indicator whether the request succeeds or fails.
 */
package com.fendetra.corgi.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.PicBean
import com.fendetra.commonmodule.bean.response.ActivityListResponse
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.NewActivityDetailActivity
import com.fendetra.corgi.adapter.ActivityAdapter
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import kotlinx.android.synthetic.main.fragment_mine_finish.*

class MineFinishFragment : BaseFragment() {
    private var mRootView: View? = null
    private var mContext: Context? = null
    // Assigned only in onViewCreated, so a requestData callback that runs before then would hit an
    // uninitialized property.
    lateinit var mData: ArrayList<ActivityBean>
    lateinit var mAdapter: ActivityAdapter


    companion object {
        /**
         * The getter creates the fragment on the first read and hands back that same object on
         * every later read.
         */
        private var instance: MineFinishFragment? = null
            get() {
                if (field == null) {
                    field = MineFinishFragment()
                }
                return field
            }

        /**
         * The !! never fails, because the instance getter always fills the field before returning
         * it.
         */
        fun get(): MineFinishFragment {
            return instance!!
        }


    }

    override fun onFragmentFirstVisible() {
        // This only starts the refresh indicator; the next line starts the actual load.
        srl.autoRefreshAnimationOnly()
        requestData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        mRootView = inflater.inflate(R.layout.fragment_mine_finish, null)
        // The host activity becomes the context, which onViewCreated dereferences with !!.
        mContext = activity

        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mData = ArrayList()

        mAdapter = ActivityAdapter(mContext!!, mData)

        mAdapter.setOnItemClickListener(object : ActivityAdapter.OnItemClickListener {
            override fun clickItem(index: ActivityBean) {
                // The detail screen reads the item id from the "PassActivityItemID" extra.
                startActivity(Intent(context, NewActivityDetailActivity::class.java)
                    .putExtra("PassActivityItemID", index.id)
                )
            }

            override fun clickPics(index: Int, view: View, pics: List<PicBean>) {

            }

        })

        // Two columns that scroll vertically.
        val manager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)

        rv.layoutManager = manager
        rv.adapter = mAdapter
        rv.setHasFixedSize(true)

        // A pull-to-refresh reloads the same first page that the initial load fetches.
        srl.setOnRefreshListener { requestData() }
    }


    private fun requestData() {

        // Asks for status "ended" with page 1 and a size of 80; no later pages are ever requested.
        HttpHelper.getInstance()
            .getUserActivity(mApplication?.userInfo?.userId,
                "ended",
                1,
                80,
                object : MyBaseHttpRequestCallback<ActivityListResponse>() {
                    override fun onLogicSuccess(t: ActivityListResponse?) {
                        super.onLogicSuccess(t)

                        // The list is replaced, not added to, so each refresh shows only the
                        // latest response; a null response or null data throws at the !!.
                        mData.clear()
                        mData.addAll(t?.data!!)
                        // If the view has been destroyed, mData still holds the new items, but the
                        // views are left alone because they no longer exist.
                        if (view == null) return

                        // An empty result hides the grid and shows the placeholder; any items
                        // reverse this.
                        if (mData.size == 0) {
                            empty.visibility = View.VISIBLE
                            rv.visibility = View.GONE
                        } else {
                            empty.visibility = View.GONE
                            rv.visibility = View.VISIBLE
                        }

                        mAdapter.notifyDataSetChanged()
                    }

                    override fun onFailure(errorCode: Int, msg: String?) {
                        super.onFailure(errorCode, msg)

                    }

                    override fun onFinish() {
                        super.onFinish()
                        // Runs after both success and failure; the ?. skips it when the view is
                        // gone.
                        srl?.finishRefresh()
                    }

                })
    }

}
