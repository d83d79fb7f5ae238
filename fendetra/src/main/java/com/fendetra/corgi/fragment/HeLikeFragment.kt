/*
 * Shows a three-column grid of ActivityBean items fetched page by page for the "userId" argument,
 * and opens an item's detail screen on tap. Loading starts on first visibility, and
 * UserDetailEvent messages on the bus later reset or advance the page before requesting again. The
 * request callback reads the shared page counter to decide whether to replace or append to mData,
 * which the adapter displays. It then switches between the list and the empty view, and on finish
 * sends HeLikeFinishEvent. onViewCreated must run before any response arrives, because the
 * callback uses the adapter it builds.
 */
package com.fendetra.corgi.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.cunoraz.gifview.library.GifView
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.response.ActivityListResponse
import com.fendetra.commonmodule.event.HeLikeFinishEvent
import com.fendetra.commonmodule.event.UserDetailEvent
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.NewActivityDetailActivity
import com.fendetra.corgi.adapter.ActivityUserDetailAdapter
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.corgi.widget.MyRecycleviewGridLayoutManager
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.lxj.xpopup.interfaces.XPopupImageLoader
import java.io.File
import kotlin.LazyThreadSafetyMode

class HeLikeFragment : BaseFragment() {
    /**
     * Set from the host activity in onCreateView; onViewCreated force-unwraps it, so it must be
     * non-null by then.
     */
    private var mContext: Context? = null
    private var mRootView: View? = null
    /**
     * Assigned in onViewCreated; the success callback calls notifyDataSetChanged on it.
     */
    lateinit var mAdapter: ActivityUserDetailAdapter
    var manager: MyRecycleviewGridLayoutManager? = null

    companion object {
        /**
         * Built on first access under a lock, so every reader of instance gets the same fragment
         * object.
         */
        val instance: HeLikeFragment by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            (HeLikeFragment())
        }
    }

    /**
     * Requests whatever page is current, which is 1 unless a bus event has already changed it.
     */
    override fun onFragmentFirstVisible() {
        requestData()
    }

    /**
     * One-based page counter, written by the bus handler and the failure callback and read by the
     * success callback to choose between clearing and appending.
     */
    var page = 1
    var pageSize =30
    var mData = ArrayList<ActivityBean>()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mRootView = inflater.inflate(R.layout.fragment_he_like, null)
        mContext = activity
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh empty list is created before the adapter, so the adapter and the callbacks share
        // this one instance from here on.
        mData = ArrayList()
        mAdapter = ActivityUserDetailAdapter(mContext!!, mData)
        manager = MyRecycleviewGridLayoutManager(mContext!!, 3)
        view.findViewById<RecyclerView>(R.id.rv).layoutManager = manager
        // The grid starts non-scrolling; setScrollable is the only other place that changes this.
        manager?.setScrollEnabled(false)
        view.findViewById<RecyclerView>(R.id.rv).adapter = mAdapter
        view.findViewById<RecyclerView>(R.id.rv).setHasFixedSize(true)
        mAdapter.setOnItemClickListener(object : ActivityUserDetailAdapter.OnItemClickListener {
            override fun clickItem(index: ActivityBean) {
                startActivity(
                    Intent(mContext, NewActivityDetailActivity::class.java)
                        .putExtra("PassActivityItemID", index.id)
                )
            }

            override fun clickPic(url: String, view: View) {

            }
        })
        // type 0 reloads from the first page; type 1 with page 1 loads the next page
        Bus.bus.ofType(UserDetailEvent::class.java).subscribe {
            if (it.type == 0) {
                page = 1
                requestData()
            }

            // The page number advances before the request, and steps back if that request fails.
            if (it.type == 1 && it.page == 1) {
                page++
                requestData()
            }
        }.registerInBus(this)
    }

    /**
     * The subscription is made in onViewCreated, so unregistering here stops events from reaching
     * a fragment that has no view; onDestroy unregisters again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        Bus.unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.unregister(this)
    }

    private fun requestData() {
        // Without arguments nothing is requested, so no callback runs and the loading animation is
        // not hidden.
        arguments?.let {
            HttpHelper.getInstance().run {
                // Asks for the activities this user liked, pageSize items per page, starting at
                // page 1.
                this.getLikeList(
                    it.getString("userId"),
                    page,
                    pageSize,
                    object : MyBaseHttpRequestCallback<ActivityListResponse>() {
                        override fun onLogicSuccess(t: ActivityListResponse?) {
                            super.onLogicSuccess(t)
                            // Page 1 replaces the list and later pages append: 30 items on page 1
                            // and then 12 on page 2 leave 42 in mData.
                            if (page == 1) {
                                mData.clear()
                            }
                            mData.addAll(t!!.data)
                            // The empty view appears only when the merged list has no items, for
                            // example when page 1 returns none.
                            if (mData.size != 0) {
                                view?.findViewById<LinearLayout>(R.id.empty)?.visibility =
                                    View.GONE
                                view?.findViewById<RecyclerView>(R.id.rv)?.visibility =
                                    View.VISIBLE
                            } else {
                                view?.findViewById<LinearLayout>(R.id.empty)?.visibility =
                                    View.VISIBLE
                                view?.findViewById<RecyclerView>(R.id.rv)?.visibility =
                                    View.GONE
                            }
                            mAdapter.notifyDataSetChanged()
                        }

                        override fun onFailure(errorCode: Int, msg: String?) {
                            super.onFailure(errorCode, msg)
                            // A failed page 2 drops the counter back to 1, so the next type 1
                            // event asks for page 2 again; a failed page 1 leaves it at 1.
                            if (page > 1) {
                                page--
                            }

                        }

                        override fun onFinish() {
                            super.onFinish()
                            // Skipped when the host activity is destroyed, so no event is sent and
                            // no view is touched after that.
                            if (!ActUtils.isDestroy(activity)) {
                                Bus.send(HeLikeFinishEvent())
                                view?.findViewById<GifView>(R.id.loading)?.visibility = View.GONE
                            }

                        }

                    })
            }
        }
    }

    /**
     * Changes scrolling on the shared grid manager and assigns that manager to the list again.
     */
    fun setScrollable(b: Boolean) {
        manager?.setScrollEnabled(b)
        view?.findViewById<RecyclerView>(R.id.rv)?.layoutManager = manager
    }

    /**
     * Image loader for the XPopup viewer: it shows the uri at original size over a placeholder.
     */
    inner class ImageLoader : XPopupImageLoader {
        override fun loadImage(position: Int, uri: Any, imageView: ImageView) {
            Glide.with(imageView).load(uri).apply(
                RequestOptions().placeholder(R.mipmap.bg_empty_square).override(Target.SIZE_ORIGINAL)
            ).into(imageView)
        }

        /**
         * Blocks on the Glide download until the file is ready; any exception is printed and
         * yields null.
         */
        override fun getImageFile(context: Context, uri: Any): File? {
            try {
                return Glide.with(context).downloadOnly().load(uri).submit().get()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }

}
