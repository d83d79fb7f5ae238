/*
 * Shows one user's activities in a two-column staggered grid, loaded from the server page by page
 * as either the user's created items or the items they liked, chosen by `type`. onViewCreated
 * builds the adapter, wires item callbacks that open other screens or send like and unlike
 * requests, attaches load-more and subscribes to bus events that reload or advance the list. Every
 * load goes through requestData, which reads the shared `page` counter and either clears or
 * appends to the adapter. The more button stores the pressed item in mMoreBean before showMorePop
 * builds a popup whose delete action removes it. Video playback follows the fragment's pause and
 * stop through GSYVideoManager.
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
import com.fendetra.module_discover.activity.AliyunPlayerActivity
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.XPopupImageLoader
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.CommonUtil

import java.io.File
import java.io.Serializable

import org.jetbrains.anko.onClick

class TopicFragment : BaseFragment {
    /**
     * Read from the "mUserId" argument in onViewCreated, falling back to an empty string. It is
     * sent with both list requests and to the video player screen.
     */
    var mUserId: String = ""

    lateinit var mAdapterCommonStagger: CommonStaggerActivityAdapter
    /**
     * One-based page index shared by every load. Reloads set it to 1, load-more and
     * MineFragmentEvent increase it, and a failed later page steps it back.
     */
    var page = 1
    var pageSize = 20
    /**
     * Requests the current page. The response handler writes into mAdapterCommonStagger, which is
     * initialised in onViewCreated.
     */
    override fun onFragmentFirstVisible() {
        requestData()
    }

    /**
     * Assigned at the end of onViewCreated from the video player view id and two pixel offsets
     * around the middle of the screen.
     */
    lateinit var scrollCalculatorHelper: ScrollCalculatorHelper
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating with a null parent means layout attributes on the layout's root element are
        // not applied against the container.
        mRootView = inflater?.inflate(R.layout.fragment_mine_is_mine, null)
        // The host activity serves as the context for the adapter, the intents, the toasts and the
        // popups. It stays null until this method runs.
        mContext = activity
        return mRootView
    }

    private var mRootView: View? = null
    /**
     * Set only by the one-argument constructor and restored in onCreate. requestData branches on
     * it.
     */
    private var type = 0 //1 作品；其他 点赞
    var showRequest = false

    constructor() : super()
    /**
     * The type lives in this field and in the saved instance state, not in the arguments. A new
     * instance made with the empty constructor keeps 0 and so loads the liked list.
     */
    constructor(t: Int) : this() {
        type = t
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // A missing key keeps the value already in the field, so an instance made through the
            // constructor keeps its type.
            type = savedInstanceState.getInt("type", type)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key must match the one read in onCreate, or the list kind is lost when the fragment
        // is recreated.
        outState.putInt("type", type)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The flag becomes true only for landscape. It is updated each time a configuration change
        // reaches the fragment.
        mFull = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    var mFull = false
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before the listeners, the load-more footer and the first
        // requestData below, because they all use it.
        mAdapterCommonStagger = CommonStaggerActivityAdapter(mContext!!)

        mUserId = arguments?.getString("mUserId", "") ?: ""
        // Captured once and later used by clickComment to fill in a missing poster.
        val me = MyApp.instance().userInfo
        mAdapterCommonStagger.setOnItemClickListener(object :
            CommonStaggerActivityAdapter.OnItemClickListener {
            override fun clickImageDetail(imageId: String) {
                startActivity(
                    Intent(mContext, NewActivityDetailActivity::class.java).putExtra(
                        "PassActivityItemID",
                        imageId
                    )
                )
            }

            override fun clickAvatar(userId: String) {
                startActivity(Intent(mContext, UserDetailActivtiyV2::class.java).putExtra("userId", userId))
            }

            override fun showMore(bean: ActivityBean) {
                // The popup reads this field when its views are set up. Each press overwrites it.
                mMoreBean = bean
                showMorePop()
            }

            override fun clickZanList(position: Int) {
                startActivity(
                    Intent(context, ZanListActivity::class.java).putExtra(
                        "aId",
                        mAdapterCommonStagger.getItem(position).id
                    )
                )
            }

            // isChecked true sends a like and false an unlike. The item changes only after server
            // success. For example, likeCount 4 with hasLike 0 becomes 5 with hasLike 1, and a
            // failure leaves the item as it was and shows the server message.
            override fun clickLike(position: Int, isChecked: Boolean) {
                if (isChecked) {
                    HttpHelper.getInstance().postZanSome(
                        mAdapterCommonStagger.getItem(position).id,
                        object : MyBaseHttpRequestCallback<SimpleResponse>() {
                            override fun onLogicSuccess(t: SimpleResponse?) {
                                super.onLogicSuccess(t)
                                if (!ActUtils.isDestroy(activity)) {
                                    mAdapterCommonStagger.getItem(position).apply {
                                        likeCount += 1
                                    }
                                    mAdapterCommonStagger.getItem(position).apply {
                                        hasLike = 1
                                    }
                                    // Redraws only the clicked cell, using the position captured
                                    // when the click happened.
                                    mAdapterCommonStagger.notifyItemChanged(position)
                                }
                            }

                            override fun onFailure(errorCode: Int, msg: String?) {
                                super.onFailure(errorCode, msg)
                                if (!ActUtils.isDestroy(activity)) {
                                    ToastUtil.showToast(mContext, msg)
                                }
                            }
                        })
                } else {
                    // The reverse of the like path: on success likeCount 5 becomes 4 and hasLike
                    // becomes 0.
                    HttpHelper.getInstance().postDisZanSome(
                        mAdapterCommonStagger.getItem(position).id,
                        object : MyBaseHttpRequestCallback<SimpleResponse>() {
                            override fun onLogicSuccess(t: SimpleResponse?) {
                                super.onLogicSuccess(t)
                                if (!ActUtils.isDestroy(activity)) {
                                    mAdapterCommonStagger.getItem(position).apply {
                                        likeCount -= 1
                                    }
                                    mAdapterCommonStagger.getItem(position).apply {
                                        hasLike = 0
                                    }
                                    mAdapterCommonStagger.notifyItemChanged(position)
                                }
                            }

                            override fun onFailure(errorCode: Int, msg: String?) {
                                super.onFailure(errorCode, msg)
                                if (!ActUtils.isDestroy(activity)) {
                                    ToastUtil.showToast(mContext, msg)
                                }
                            }
                        })
                }
            }

            override fun clickComment(position: Int) {
                val intent = Intent(mContext, ImageCommentActivity::class.java)
                val bean = mAdapterCommonStagger.getItem(position)
                // getItem returns the adapter's own object, so the poster is filled in only when
                // the item has none.
                if (bean.userDetail == null) {
                    bean.userDetail = me
                }
                // The cast selects the Serializable overload of putExtra, so the whole bean
                // reaches the comment screen.
                intent.putExtra("item", bean as Serializable)
                startActivity(intent)
            }

            override fun clickShare(position: Int) {
                ShareUtil.get().shareFormat(requireActivity(), mAdapterCommonStagger.getItem(position))
            }

            override fun clickPics(index: Int, view: ImageView, pics: List<PicBean>) {
                // The callback points the viewer back at the tapped view, and ImageLoader below
                // supplies the images through Glide. The save button is hidden.
                XPopup.Builder(mContext).asImageViewer(view, index, pics,  { popupView, _ -> popupView.updateSrcView(view) },
                    ImageLoader()).isShowSaveButton(false).show()
            }

            override fun clickItem(bean: ActivityBean) {
                // Items in the "video" category open the player keyed by activityId with
                // videoFromType 3. Every other category opens the detail screen keyed by id.
                if (bean.category == "video") {
                    startActivity(
                        Intent(mContext, AliyunPlayerActivity::class.java)
                            .putExtra("activityId", bean.activityId)
                            .putExtra("userId", mUserId)
                            .putExtra("videoFromType", 3)
                    )
                } else {
                    startActivity(
                        Intent(context, NewActivityDetailActivity::class.java).putExtra(
                            "PassActivityItemID",
                            bean.id
                        )
                    )
                }
            }
        }
        )
        // Two columns laid out vertically. The manager is also kept in the `manager` field.
        manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.rv).setLayoutManager(manager)
        requireView().findViewById<RecyclerView>(R.id.rv).setAdapter(mAdapterCommonStagger)
        requireView().findViewById<RecyclerView>(R.id.rv).addItemDecoration(RecyclerViewSpacing(mContext, 5, 5))

        mAdapterCommonStagger.setNoMore(R.layout.view_no_more);
        // When the load-more footer comes into view, the page is increased before the request, so
        // requestData fetches the next page. Clicking the footer does nothing.
        mAdapterCommonStagger.setMore(R.layout.view_more, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {
                page++
                requestData()
            }

            override fun onMoreClick() {}
        })
        // Each subscription is tied to this fragment through registerInBus and released by
        // Bus.unregister in onDestroyView and onDestroy.
        Bus.observe<MineIsMineRequestEvent>().subscribe {
            showRequest = true
        }.registerInBus(this)
        Bus.observe<DeleteImageEvent>().subscribe {
            // This fragment's own delete sends DeleteImageEvent(1), so this check skips a reload
            // after a local removal. Any other mType reloads from page 1.
            if (it.mType != 1) {
                page = 1
                requestData()
            }
        }.registerInBus(this)
        Bus.observe<DelActivityEvent>().subscribe {
            page = 1
            requestData()
        }.registerInBus(this)
        Bus.observe<PublishSuccessEvent>().subscribe {
            page = 1
            requestData()
        }.registerInBus(this)
        Bus.observe<MySelfEvent>().subscribe {
            page = 1
            requestData()
        }.registerInBus(this)
        Bus.observe<PublishImageEvent>().subscribe {
            page = 1
            requestData()
        }.registerInBus(this)
        Bus.observe<MineFragmentEvent>().subscribe {
            // Only two cases act. Page 0 with type 1 loads the next page, for example page 2
            // becomes page 3. Type 0 reloads from page 1. Any other combination is ignored.
            if (it.page == 0 && it.type == 1) {
                page++
                requestData()
            }
            if (it.type == 0) {
                page = 1
                requestData()
            }
        }.registerInBus(this)
        // Initial load of page 1 once the view is ready.
        requestData()

        // Worked example: on a 2000 px screen at density 3, 180 dp is 540 px, so offsetItemCount
        // is 1000 − 540 = 460 and offsetAll is 1000 + 540 = 1540.
        val offsetItemCount: Int = CommonUtil.getScreenHeight(mContext) / 2 - CommonUtil.dip2px(mContext, 180f)
        val offsetAll: Int = CommonUtil.getScreenHeight(mContext) / 2 + CommonUtil.dip2px(mContext, 180f)
        scrollCalculatorHelper =
            ScrollCalculatorHelper(
                com.fendetra.module_map.R.id.video_item_player, offsetItemCount, offsetAll
            )
    }

    /**
     * Lets callers reload from the first page, which clears the adapter when the response arrives.
     */
    public fun refresh() {
        page = 1
        requestData()
    }

    lateinit var manager: StaggeredGridLayoutManager
    var mMoreBean: ActivityBean? = null
    /**
     * Builds the pop_more popup. fl_ten only closes it. When mMoreBean is set, fl_one and fl_two
     * are hidden and tv_zero becomes a delete action for that item.
     */
    public fun showMorePop() {
        val popHelper = PopWindowHelper()
        popHelper.setActionListener(object : PopWindowHelper.ActionListener {
            override fun initView(it: View) {
                it.findViewById<FrameLayout>(R.id.fl_ten).onClick {
                    popHelper.popupWindow.dismiss()
                }
                if (mMoreBean != null) {
                    val bean = mMoreBean!!
                    it.findViewById<FrameLayout>(R.id.fl_one).visibility = View.GONE
                    it.findViewById<FrameLayout>(R.id.fl_two).visibility = View.GONE
                    it.findViewById<TextView>(R.id.tv_zero).text = "删除"
                    it.findViewById<TextView>(R.id.tv_zero).setOnClickListener {
                        (activity as BaseActivity).showLoading()
                        // The bean's id is converted to text for the delete request.
                        HttpHelper.getInstance().getDelActivity(
                            bean.id.toString(),
                            object : MyBaseHttpRequestCallback<SimpleResponse>() {
                                override fun onLogicSuccess(t: SimpleResponse?) {
                                    super.onLogicSuccess(t)
                                    if (!ActUtils.isDestroy(activity)) {
                                        // Removes the item locally instead of reloading, then
                                        // clears the stored item.
                                        mAdapterCommonStagger.remove(mMoreBean!!)
                                        mMoreBean = null
                                        // Tells other listeners about the deletion. This
                                        // fragment's own DeleteImageEvent handler ignores type 1.
                                        Bus.send(DeleteImageEvent(1))
                                        // Removing the last item leaves the grid empty, so the
                                        // empty view and its hint are shown.
                                        if (mAdapterCommonStagger.count == 0) {
                                            requireView().findViewById<LinearLayout>(R.id.empty).visibility = View.VISIBLE
                                            requireView().findViewById<TextView>(R.id.empty_tv).text = "赶紧去聚会发点东西吧~"
                                        }
                                    }
                                }

                                // Hides the loading indicator shown before the request and
                                // dismisses the popup, provided the activity is still alive.
                                override fun onFinish() {
                                    super.onFinish()
                                    if (!ActUtils.isDestroy(activity)) {
                                        (activity as BaseActivity).hideLoading()
                                        popHelper.popupWindow.dismiss()
                                    }
                                }
                            })

                    }
                }

            }

            override fun confirm(it: View) {

            }

            override fun cancel() {

            }
        })
        popHelper.createPop(requireActivity(), R.layout.pop_more)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the bus subscriptions registered in onViewCreated.
        Bus.unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the subscriptions once the view is gone, so bus events no longer reach the
        // adapter or the views.
        Bus.unregister(this)
    }

    override fun onPause() {
        super.onPause()
        // Pauses the shared video player whenever the fragment is no longer in the foreground.
        GSYVideoManager.instance().pause()
    }

    override fun onStop() {
        super.onStop()
        // Stops the shared video player once the fragment is no longer visible.
        GSYVideoManager.instance().stop()
    }

    /**
     * Type 1 fetches the user's "created" activities and any other type fetches the liked list.
     * Both use the current page and pageSize 20.
     */
    private fun requestData() {
        // Snapshot of the page this request is for. `page` may change before the response arrives,
        // so the handlers use this value to decide between clearing and appending, and whether to
        // roll back.
        val reqPage = page
        if (type == 1) {
            HttpHelper.getInstance().getUserActivity(
                mUserId,
                "created",
                page,
                pageSize,
                object : MyBaseHttpRequestCallback<ActivityListResponse>() {
                    override fun onLogicSuccess(t: ActivityListResponse?) {
                        super.onLogicSuccess(t)
                        if (!ActUtils.isDestroy(activity)) {
                            // The empty state is decided before appending. Page 1 checks the
                            // response itself, while later pages check what the adapter already
                            // holds. For example, a later page arriving when the adapter holds 0
                            // items shows the empty view even if the new page has items.
                            if (reqPage == 1) {
                                mAdapterCommonStagger.clear()
                                if ((t?.data!!).isEmpty()) {
                                    view?.findViewById<LinearLayout>(R.id.empty)?.visibility = View.VISIBLE
                                    requireView().findViewById<TextView>(R.id.empty_tv).text = "暂无数据"
                                } else {
                                    view?.findViewById<LinearLayout>(R.id.empty)?.visibility = View.GONE
                                }
                            } else {
                                if (mAdapterCommonStagger.count == 0) {
                                    view?.findViewById<LinearLayout>(R.id.empty)?.visibility = View.VISIBLE
                                    requireView().findViewById<TextView>(R.id.empty_tv).text = "暂无数据"
                                } else {
                                    view?.findViewById<LinearLayout>(R.id.empty)?.visibility = View.GONE
                                }
                            }
                            mAdapterCommonStagger.addAll(t?.data!!)
                        }
                    }

                    override fun onFailure(errorCode: Int, msg: String?) {
                        super.onFailure(errorCode, msg)
                        // Steps back only if no other load has moved the page since this request.
                        // For example, a failed page 3 with page still 3 becomes 2, so the next
                        // load-more asks for page 3 again. Page 1 is never decremented.
                        if (reqPage > 1 && page == reqPage) {
                            page--
                        }
                    }

                    override fun onFinish() {
                        super.onFinish()
                    }
                })
        } else {
            HttpHelper.getInstance().getLikeList(
                mUserId, page, pageSize,
                object : MyBaseHttpRequestCallback<ActivityListResponse>() {
                    override fun onLogicSuccess(t: ActivityListResponse?) {
                        super.onLogicSuccess(t)
                        if (!ActUtils.isDestroy(activity)) {
                            // Unlike the created list, this branch appends first and then decides
                            // the empty state from the adapter's total count.
                            if (reqPage == 1) {
                                mAdapterCommonStagger.clear()
                            }
                            mAdapterCommonStagger.addAll(t?.data!!)
                            if (mAdapterCommonStagger.count == 0) {
                                view?.findViewById<LinearLayout>(R.id.empty)?.visibility = View.VISIBLE
                                if (this@TopicFragment.type == 1) {
                                    requireView().findViewById<TextView>(R.id.empty_tv).text = "暂无数据"
                                } else {
                                    requireView().findViewById<TextView>(R.id.empty_tv).text = "暂无数据"
                                }
                            } else {
                                view?.findViewById<LinearLayout>(R.id.empty)?.visibility = View.GONE
                            }
                        }
                    }

                    override fun onFailure(errorCode: Int, msg: String?) {
                        super.onFailure(errorCode, msg)
                        if (reqPage > 1 && page == reqPage) {
                            page--
                        }
                    }

                    override fun onFinish() {
                        super.onFinish()
                    }
                })
        }
    }

    /**
     * Holds the host activity from onCreateView. It is used with `!!` in onViewCreated, so it must
     * be set by then.
     */
    private var mContext: Context? = null

    public fun setScrollable(f: Boolean) {
    }

    /**
     * Image source for the XPopup viewer opened in clickPics. Every uri it receives is cast to
     * PicBean, matching the pics list passed there.
     */
    inner class ImageLoader : XPopupImageLoader {
        /**
         * Shows the placeholder while loading and asks Glide for the image at its original size
         * instead of the view's size.
         */
        override fun loadImage(position: Int, uri: Any, imageView: ImageView) {
            //Glide 加载图片简单用法
            Glide.with(imageView)
                .load((uri as PicBean).picUrl)
                .apply(RequestOptions().placeholder(R.mipmap.bg_empty_square).override(Target.SIZE_ORIGINAL))
                .into(imageView)
        }

        override fun getImageFile(context: Context, uri: Any): File? {
            try {
                // submit().get() blocks the calling thread until the download completes. Any
                // failure is printed and gives null, meaning no file.
                return Glide.with(context).downloadOnly().load((uri as PicBean).picUrl).submit().get()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }
}
