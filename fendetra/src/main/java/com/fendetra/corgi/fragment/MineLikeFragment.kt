/*
 * Shows the user's liked activities in a paged two-column staggered grid of 20 items per page.
 * MineFragmentEvent messages on the bus drive the loading: type 0 resets to page 1 and reloads,
 * and a type 1 event whose page is 1 moves on to the next page. Each request remembers its page
 * number, drops any response that arrives after page has changed, and reports its end with a
 * MineRequestEvent. Page 1 replaces the adapter contents, and later pages append to them.
 * ImageLoader lets the XPopup image viewer fetch pictures through Glide.
 */
package com.fendetra.corgi.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.fendetra.commonmodule.bean.response.ActivityListResponse
import com.fendetra.commonmodule.event.MineFragmentEvent
import com.fendetra.commonmodule.event.MineRequestEvent
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.widget.RecyclerViewSpacing
import com.fendetra.corgi.R
import com.fendetra.corgi.adapter.CommonStaggerActivityAdapter
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.lxj.xpopup.interfaces.XPopupImageLoader
import kotlinx.android.synthetic.main.fragment_mine_like.*

import java.io.File

class MineLikeFragment : BaseFragment() {
    private var mRootView: View? = null
    private var mContext: Context? = null
    /**
     * Created in onViewCreated; the callbacks reach it through ?. so they do nothing before that.
     */
    var mAdapterCommonStagger: CommonStaggerActivityAdapter? = null

    var manager: StaggeredGridLayoutManager? = null


    companion object {
        /**
         * Created once on first access, with the lazy initialization synchronized across threads.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            MineLikeFragment()
        }
    }

    /**
     * page is the number the next request sends; a value of 1 means the results replace the list
     * instead of being appended.
     */
    var page = 1
    var pageSize = 20

    override fun onFragmentFirstVisible() {
        requestData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        mRootView = inflater.inflate(R.layout.fragment_mine_like, null)
        mContext = activity

        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mAdapterCommonStagger = CommonStaggerActivityAdapter(mContext!!)

        manager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)

        rv.layoutManager = manager
        rv.adapter = mAdapterCommonStagger
        rv.addItemDecoration(RecyclerViewSpacing(mContext, 5, 5))


        // The two checks are separate. For example, with page 3, an event with type 0 resets page
        // to 1 and reloads, while an event with page 1 and type 1 moves page to 4 and loads it;
        // t.page is a field of the event, not of this fragment.
        Bus.bus.ofType(MineFragmentEvent::class.java).subscribe { t: MineFragmentEvent ->
            if (t.page == 1 && t.type == 1) {
                page++
                requestData()
            }
            if (t.type == 0) {
                this@MineLikeFragment.page = 1
                requestData()
            }
        }.registerInBus(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the subscription registered against this fragment in onViewCreated; onDestroy
        // does the same.
        Bus.unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.unregister(this)
    }

    private fun requestData() {
        // Captures the page this request is for. If an event changes page before the reply
        // arrives, for example a reset to 1 while page 2 is loading, the page-2 reply fails the
        // check below and is ignored.
        val requestPage = page
        HttpHelper.getInstance()
            .getLikeList(mApplication?.userInfo?.userId, page, pageSize,
                object : MyBaseHttpRequestCallback<ActivityListResponse>() {
                    override fun onLogicSuccess(t: ActivityListResponse?) {
                        super.onLogicSuccess(t)
                        if (requestPage != page) return
                        // On page 1 the emptiness check uses the response; on later pages it uses
                        // the adapter's count before the new items are added.
                        if (page == 1) {
                            mAdapterCommonStagger?.clear()

                            if (t?.data!!.size == 0) {
                                empty?.visibility = (View.VISIBLE)
                                empty_tv?.text = "赶紧去聚会发点东西吧~"
                            } else {
                                empty?.visibility = (View.GONE)
                            }
                        } else {
                            if (mAdapterCommonStagger?.getCount() == 0) {
                                empty?.visibility = (View.VISIBLE)
                                empty_tv?.text = "赶紧去聚会发点东西吧~"
                            } else {
                                empty?.visibility = (View.GONE)
                            }
                        }

                        // Appends the response items; null data throws at the !!.
                        mAdapterCommonStagger?.addAll(t?.data!!)
                    }

                    override fun onFailure(errorCode: Int, msg: String?) {
                        super.onFailure(errorCode, msg)
                        // Rolls back a failed later page so the next load-more asks for it again.
                        // For example, if page 3 fails, page returns to 2 and the next type 1
                        // event requests 3. This only happens if page has not moved on since the
                        // request was sent.
                        if (requestPage == page && page > 1) {
                            page--
                        }
                        // The toast is shown only when ActUtils.isDestroy does not report the host
                        // activity as destroyed.
                        if (!ActUtils.isDestroy(activity)) {
                            ToastUtil.showToast(mContext, msg)
                        }
                    }

                    // Reports which kind of load ended: 0 for the first page, 1 for a later page.
                    override fun onFinish() {
                        super.onFinish()
                        // This decision uses requestPage rather than page, so the report goes out
                        // even for replies that were dropped as stale.
                        if (requestPage == 1) {
                            Bus.send(MineRequestEvent(0))
                        } else {
                            Bus.send(MineRequestEvent(1))
                        }
                    }
                })
    }

    fun setScrollable(b: Boolean) {
    }


    inner class ImageLoader : XPopupImageLoader {
        /**
         * Loads at the image's original size, showing a placeholder until it is ready.
         */
        override fun loadImage(position: Int, uri: Any, imageView: ImageView) {
            Glide.with(imageView).load(uri).apply(
                RequestOptions()
                    .placeholder(R.mipmap.bg_empty_square).override(Target.SIZE_ORIGINAL)
            )
                .into(imageView)
        }

        override fun getImageFile(context: Context, uri: Any): File? {

            return try {
                // submit().get() blocks the calling thread until Glide has downloaded the file;
                // any exception makes the method return null.
                Glide.with(context).downloadOnly().load(uri).submit().get()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
