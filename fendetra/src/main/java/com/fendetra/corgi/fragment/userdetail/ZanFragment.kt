/*
 * Shows, in a two-column staggered grid, the activity items returned by getLikeList for the user
 * id passed in the arguments, twenty per page. Adapter callbacks open detail, profile, like-list
 * and comment screens, toggle likes over HTTP, and open an image viewer that loads pictures
 * through ImageLoader. RxBus events and the load-more footer drive requestData by resetting or
 * advancing the shared page counter. requestData remembers which page each request asked for, so
 * it can drop stale replies and roll the page back on failure. The "more" popup deletes mMoreBean
 * and announces the deletion on the bus, and the subscriptions live from onViewCreated until the
 * view or fragment is destroyed.
 */
package com.fendetra.corgi.fragment.userdetail

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.PicBean
import com.fendetra.commonmodule.bean.response.ActivityListResponse
import com.fendetra.commonmodule.event.DelActivityEvent
import com.fendetra.commonmodule.event.DeleteImageEvent
import com.fendetra.commonmodule.event.MineFragmentEvent
import com.fendetra.commonmodule.event.MineIsMineRequestEvent
import com.fendetra.commonmodule.event.MySelfEvent
import com.fendetra.commonmodule.event.PublishImageEvent
import com.fendetra.commonmodule.event.PublishSuccessEvent
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.ScrollCalculatorHelper
import com.fendetra.commonmodule.util.ShareUtil
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.widget.RecyclerViewSpacing
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.ImageCommentActivity
import com.fendetra.corgi.activity.NewActivityDetailActivity
import com.fendetra.corgi.activity.UserDetailActivtiyV2
import com.fendetra.corgi.activity.ZanListActivity
import com.fendetra.corgi.adapter.CommonStaggerActivityAdapter
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.library_widget.pop.PopWindowHelper
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener
import com.lxj.xpopup.interfaces.XPopupImageLoader
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import java.io.File
import java.io.Serializable
import org.jetbrains.anko.onClick

/**
 * Des: 已赞
 */
class ZanFragment : BaseFragment() {
    /**
     * Inflated layout, returned from onCreateView.
     */
    private var mRootView: View? = null
    var mFull = false
    lateinit var mAdapterCommonStagger: CommonStaggerActivityAdapter
    /**
     * Set to the host activity in onCreateView; onViewCreated unwraps it with !!, so it must not
     * be null by then.
     */
    var mContext: Context? = null
    /**
     * Set to true when a MineIsMineRequestEvent arrives; nothing in this class sets it back to
     * false.
     */
    var showRequest = false

    /**
     * Read from the "mUserId" argument in onViewCreated, falling back to an empty string, and sent
     * with every getLikeList request.
     */
    var mUserId = ""

    companion object {

        /**
         * Every access returns the same object, created once under a lock, so all callers share
         * its arguments, page counter and adapter.
         */
        val instance: ZanFragment by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ZanFragment() }

    }

    /**
     * onViewCreated also ends with requestData, so page 1 may be requested twice; each page-1
     * reply clears the adapter before adding, so the later reply replaces the earlier rather than
     * duplicating it.
     */
    override fun onFragmentFirstVisible() {
        requestData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mRootView = inflater.inflate(R.layout.fragment_mine_is_mine, null)
        mContext = activity
        return mRootView
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Configuration.ORIENTATION_LANDSCAPE is 2, so mFull is true only in landscape.
        mFull = newConfig.orientation == 2
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before the listener, RecyclerView and footers below are set on
        // it, and before any requestData call, because the field is lateinit.
        mAdapterCommonStagger = CommonStaggerActivityAdapter(mContext!!)
        mUserId = arguments?.getString("mUserId", "") ?: ""

        // The current user is read once here, when the view is created; clickComment uses it as
        // the poster for items that have none.
        val me = MyApp.instance().userInfo
        mAdapterCommonStagger.setOnItemClickListener(object :
            CommonStaggerActivityAdapter.OnItemClickListener {
            override fun clickImageDetail(imageId: String) {
                startActivity(
                    Intent(
                        mContext,
                        NewActivityDetailActivity::class.java
                    ).putExtra("PassActivityItemID", imageId)
                )
            }

            override fun clickAvatar(userId: String) {
                startActivity(Intent(mContext, UserDetailActivtiyV2::class.java).putExtra("userId", userId))
            }

            // The bean is stored in a field because the popup's delete action reads it later,
            // after this callback has returned.
            override fun showMore(bean: ActivityBean) {
                mMoreBean = bean
                showMorePop()
            }

            override fun clickZanList(position: Int) {
                startActivity(
                    Intent(
                        context,
                        ZanListActivity::class.java
                    ).putExtra("aId", mAdapterCommonStagger.getItem(position).id)
                )
            }

            // Liking calls postZanSome and, on success, adds one to likeCount and sets hasLike to
            // 1 (4 likes become 5); unliking calls postDisZanSome, subtracts one and sets hasLike
            // to 0. Each callback looks the item up again by position when the reply arrives.
            override fun clickLike(position: Int, isChecked: Boolean) {
                if (isChecked) {
                    HttpHelper.getInstance().postZanSome(
                        mAdapterCommonStagger.getItem(position).id,
                        object : MyBaseHttpRequestCallback<SimpleResponse>() {
                            override fun onLogicSuccess(t: SimpleResponse?) {
                                super.onLogicSuccess(t)
                                if (!ActUtils.isDestroy(activity)) {
                                    val item = mAdapterCommonStagger.getItem(position)
                                    item.likeCount = item.likeCount + 1
                                    mAdapterCommonStagger.getItem(position).hasLike = 1
                                }
                            }

                            // On failure the server message is shown and the item's count and flag
                            // stay as they were.
                            override fun onFailure(errorCode: Int, msg: String?) {
                                super.onFailure(errorCode, msg)
                                if (!ActUtils.isDestroy(activity)) {
                                    ToastUtil.showToast(mContext,msg)
                                }
                            }
                        }
                    )
                } else {
                    HttpHelper.getInstance().postDisZanSome(
                        mAdapterCommonStagger.getItem(position).id,
                        object : MyBaseHttpRequestCallback<SimpleResponse>() {
                            override fun onLogicSuccess(t: SimpleResponse?) {
                                super.onLogicSuccess(t)
                                if (!ActUtils.isDestroy(activity)) {
                                    val item = mAdapterCommonStagger.getItem(position)
                                    item.likeCount = item.likeCount - 1
                                    mAdapterCommonStagger.getItem(position).hasLike = 0
                                }
                            }

                            override fun onFailure(errorCode: Int, msg: String?) {
                                super.onFailure(errorCode, msg)
                                if (!ActUtils.isDestroy(activity)) {
                                    ToastUtil.showToast(mContext,msg)
                                }
                            }
                        }
                    )
                }
            }

            override fun clickComment(position: Int) {
                val intent =
                    Intent(mContext, ImageCommentActivity::class.java)
                val activityBean =
                    mAdapterCommonStagger.getItem(position)
                // getItem returns the adapter's own object, so the poster is filled in only when
                // the item has none.
                if (activityBean.userDetail == null) {
                    activityBean.userDetail = me
                }
                // The cast to Serializable lets the whole bean, including any userDetail filled in
                // above, travel as the "item" extra.
                intent.putExtra("item", activityBean as Serializable)
                startActivity(intent)
            }

            override fun clickShare(position: Int) {
                ShareUtil.get().shareFormat(
                    requireActivity(),
                    mAdapterCommonStagger.getItem(position)
                )
            }

            // The viewer opens at the tapped index and keeps the tapped ImageView as its source
            // view; ImageLoader loads each PicBean, and the save button is hidden.
            override fun clickPics(index: Int, view: ImageView, pics: List<PicBean>) {
                XPopup.Builder(mContext)
                    .asImageViewer(view, index, pics,
                        OnSrcViewUpdateListener { popupView, _ ->
                            popupView.updateSrcView(view)
                        }, ImageLoader()
                    ).isShowSaveButton(false)
                    .show()
            }

            override fun clickItem(index: ActivityBean) {
                startActivity(
                    Intent(
                        context,
                        NewActivityDetailActivity::class.java
                    ).putExtra("PassActivityItemID", index.id)
                )
            }
        })

        // Kept in a field; two vertical columns, with items placed in whichever column is shorter.
        manager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = mAdapterCommonStagger
        requireView().findViewById<RecyclerView>(R.id.rv)
            .addItemDecoration(RecyclerViewSpacing(mContext, 5, 5))
        mAdapterCommonStagger.setNoMore(R.layout.view_no_more)
        // onMoreShow fires when the load-more footer comes into view; it moves page from, say, 1
        // to 2 and requests that page. onFailure in requestData undoes the increment if the
        // request fails.
        mAdapterCommonStagger.setMore(
            R.layout.view_more,
            object : RecyclerArrayAdapter.OnMoreListener {
                override fun onMoreShow() {
                    page++
                    requestData()
                }

                override fun onMoreClick() {
                }
            })

        // registerInBus(this) ties each subscription to this fragment, so Bus.unregister(this) in
        // onDestroyView and onDestroy disposes all of them together.
        Bus.bus.ofType(MineIsMineRequestEvent::class.java)
            .subscribe {
                showRequest = true
            }
            .registerInBus(this)

        Bus.bus.ofType(
            DeleteImageEvent::class.java
        ).subscribe {
            // This fragment itself sends DeleteImageEvent(1) after deleting an item it has already
            // removed locally, so type 1 is ignored here to avoid reloading after its own delete.
            if (it.mType != 1) {
                page = 1
                requestData()
            }

        }.registerInBus(this)

        Bus.bus.ofType(
            DelActivityEvent::class.java
        ).subscribe {
            // Deleting, publishing or a MySelfEvent can change the list, so each of these events
            // reloads from page 1.
            page = 1
            requestData()
        }.registerInBus(this)

        Bus.bus.ofType(
            PublishSuccessEvent::class.java
        ).subscribe {
            page = 1
            requestData()
        }.registerInBus(this)

        Bus.bus.ofType(
            MySelfEvent::class.java
        ).subscribe {
            page = 1
            requestData()
        }.registerInBus(this)
        Bus.bus.ofType(
            PublishImageEvent::class.java
        ).subscribe {
            page = 1
            requestData()
        }.registerInBus(this)

        Bus.bus.ofType(
            MineFragmentEvent::class.java
        ).subscribe {
            // The two checks are independent: type 1 with page 0 fetches the next page, type 0
            // reloads from page 1, and any other combination does nothing.
            if (it.page == 0 && it.type == 1) {
                page++
                requestData()
            }
            if (it.type == 0) {
                page = 1
                requestData()
            }
        }.registerInBus(this)

        requestData()

        // These bound a band around the middle of the screen, 180dp above and below it. For
        // example, with a 2000px screen and 180dp = 540px, the band runs from 460 to 1540;
        // ScrollCalculatorHelper gets it with the player view id.
        val halfPlayTime: Int =
            CommonUtil.getScreenHeight(mContext) / 2 - CommonUtil.dip2px(mContext, 180F)
        val playTime: Int =
            CommonUtil.getScreenHeight(mContext) / 2 + CommonUtil.dip2px(mContext, 180F)
        scrollCalculatorHelper =   ScrollCalculatorHelper(
            com.fendetra.module_map.R.id.video_item_player,
            halfPlayTime,
            playTime
        )

    }

    /**
     * Public entry point for a full reload; it resets to page 1 so requestData clears the adapter
     * when the reply arrives.
     */
    fun refresh() {
        page = 1
        requestData()
    }


    /**
     * Builds the pop_more popup. initView hides fl_one and fl_two, relabels tv_zero as delete, and
     * lets fl_ten dismiss the popup. The delete action is wired only when mMoreBean is set at the
     * time the view is built.
     */
    fun showMorePop() {
        val popHelper =
            PopWindowHelper()
        popHelper.setActionListener(object : PopWindowHelper.ActionListener {
            override fun cancel() {

            }

            override fun confirm(it: View) {
            }

            override fun initView(it: View) {
                it.findViewById<FrameLayout>(R.id.fl_ten).onClick {
                    popHelper.popupWindow.dismiss()
                }
                mMoreBean?.let { moreBean ->
                    (it.findViewById<FrameLayout>(R.id.fl_one).setVisibility(View.GONE))
                    (it.findViewById<FrameLayout>(R.id.fl_two).setVisibility(View.GONE))
                    it.findViewById<TextView>(R.id.tv_zero).text = "删除"
                    it.findViewById<TextView>(R.id.tv_zero).setOnClickListener {
                        (activity as BaseActivity).showLoading()
                        // The loading indicator stays visible until onFinish below hides it and
                        // dismisses the popup.
                        HttpHelper.getInstance().getDelActivity(
                            moreBean.id.toString(),
                            object : MyBaseHttpRequestCallback<SimpleResponse>() {
                                override fun onLogicSuccess(t: SimpleResponse?) {
                                    super.onLogicSuccess(t)
                                    if (!ActUtils.isDestroy(activity)) {
                                        mAdapterCommonStagger?.let { adapter ->
                                            adapter.remove(
                                                mMoreBean!!
                                            )
                                        }
                                        // Cleared after removal so a later popup cannot act on an
                                        // item that is already gone.
                                        mMoreBean = null
                                        // mType 1 makes this fragment's own DeleteImageEvent
                                        // subscriber skip its reload, while other subscribers of
                                        // DeleteImageEvent still receive the event.
                                        Bus.send(DeleteImageEvent(1))
                                        // When the deleted item was the last one, the empty-state
                                        // view is shown, since no reload follows.
                                        if (mAdapterCommonStagger?.count == 0) {
                                            requireView().findViewById<LinearLayout>(R.id.empty).visibility =
                                                View.VISIBLE
                                            requireView().findViewById<TextView>(R.id.empty_tv).text =
                                                "赶紧去聚会发点东西吧~"
                                        }


                                    }
                                }

                                override fun onFinish() {
                                    super.onFinish()
                                        if (!ActUtils.isDestroy(activity)) {
                                            (activity as BaseActivity).hideLoading()
                                            popHelper.popupWindow.dismiss()
                                        }
                                }
                            }
                        )

                    }
                }
            }

        })
        popHelper.createPop(requireActivity(), R.layout.pop_more)
    }


    override fun onDestroy() {
        super.onDestroy()
        Bus.unregister(this)
    }

    /**
     * Subscriptions are made in onViewCreated, so they are dropped with the view; a recreated view
     * then registers a fresh set instead of adding a duplicate to the old one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        Bus.unregister(this)
    }


    override fun onPause() {
        super.onPause()
        // GSYVideoManager.instance() is a shared player, so playback is paused when the fragment
        // pauses and stopped when it stops.
        GSYVideoManager.instance().pause()
    }

    override fun onStop() {
        super.onStop()
        GSYVideoManager.instance().stop()
    }

    /**
     * One-based number of the last page requested: load-more and MineFragmentEvent raise it,
     * refresh events set it back to 1, and a failed request for the current page above 1 lowers
     * it.
     */
    var page = 1
    var pageSize = 20

    /**
     * requestPage records the page this call asked for. A reply is applied only if page has not
     * moved since, or if it was a page-1 reload. For example, page 2 is requested, then a refresh
     * sets page to 1: the late page-2 reply has requestPage 2, which is neither page nor 1, so it
     * is dropped.
     */
    private fun requestData() {
        val requestPage = page
        HttpHelper.getInstance().getLikeList(
            mUserId,
            page, pageSize,
            object : MyBaseHttpRequestCallback<ActivityListResponse>() {
                override fun onLogicSuccess(t: ActivityListResponse?) {
                    super.onLogicSuccess(t)
                    if (!ActUtils.isDestroy(activity) && (requestPage == page || requestPage == 1)) {
                        if (requestPage == 1) {
                            mAdapterCommonStagger.clear()
                            // The reply must carry a non-null data list; an empty first page shows
                            // the empty-state view, otherwise that view is hidden.
                            if (t?.data!!.size == 0) {
                                view?.findViewById<LinearLayout>(R.id.empty)?.visibility =
                                    View.VISIBLE
                                view?.findViewById<TextView>(R.id.empty_tv)!!.text =
                                    "赶紧去聚会发点东西吧~"
                            } else {
                                view?.findViewById<LinearLayout>(R.id.empty)?.visibility =
                                    View.GONE
                            }
                        } else {
                            // For later pages the empty-state check uses the adapter count before
                            // this page's items are added.
                            if (mAdapterCommonStagger.count == 0) {
                                view?.findViewById<LinearLayout>(R.id.empty)?.visibility =
                                    View.VISIBLE
                                view?.findViewById<TextView>(R.id.empty_tv)!!.text =
                                    "赶紧去聚会发点东西吧~"
                            } else {
                                view?.findViewById<LinearLayout>(R.id.empty)?.visibility =
                                    View.GONE
                            }
                        }

                        mAdapterCommonStagger.addAll(
                            t?.data!!
                        )
                    }
                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                    // Stepping back only when this request was for the current page lets the next
                    // load-more ask for the same page again: a failed page 3 leaves page at 2, and
                    // the next onMoreShow asks for 3 again.
                    if (requestPage == page && page > 1) {
                        page--
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                }
            })
    }

    fun setScrollable(b: Boolean) {
    }

    /**
     * Assigned in onViewCreated before it is attached to the RecyclerView.
     */
    lateinit var manager: StaggeredGridLayoutManager
    /**
     * Each uri the viewer passes is cast to PicBean, so the list given to asImageViewer must hold
     * only PicBean items.
     */
    inner class ImageLoader : XPopupImageLoader {
        override fun loadImage(position: Int, uri: Any, imageView: ImageView) {
            // The placeholder shows while loading, and Target.SIZE_ORIGINAL loads the image at
            // full size instead of resizing it to the view.
            Glide.with(imageView).load((uri as PicBean).picUrl).apply(
                RequestOptions()
                .placeholder(R.mipmap.bg_empty_square).override(Target.SIZE_ORIGINAL)).into(imageView)
        }

        override fun getImageFile(context: Context, uri: Any): File? {
            try {
                // submit().get() blocks the calling thread until the download finishes; any
                // exception is printed and null is returned.
                return Glide.with(context).downloadOnly().load((uri as PicBean).picUrl).submit().get()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }

    /**
     * The item whose "more" menu was opened: showMore sets it, the popup's delete action reads it,
     * and a successful delete clears it.
     */
    var mMoreBean: ActivityBean? = null // 更多
    /**
     * Created at the end of onViewCreated from the player view id and the screen band computed
     * there.
     */
    lateinit var scrollCalculatorHelper: ScrollCalculatorHelper

}
