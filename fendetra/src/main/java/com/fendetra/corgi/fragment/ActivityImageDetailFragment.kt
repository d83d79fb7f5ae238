/*
 * Shows one activity post in full and lets the user like it, comment on it, share it, follow its
 * author, and view its pictures or video. The post arrives as a serialized ActivityBean under
 * "PassActivityItem". onViewCreated stores it in mDetail and calls initHeadView, which binds every
 * header view, picks the media area and bottom bar from category and itemViewType, and attaches
 * all click handlers. Pull-to-refresh fetches the post again through getActivityDetail and runs
 * initHeadView on the new bean. Comments typed in et_sendmessage go out through sendMsg, whose
 * target comes from mSendType and the reply fields that ChooseCommentEvent fills in from the bus.
 */
package com.fendetra.corgi.fragment

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.ViewPager

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.PicBean
import com.fendetra.commonmodule.bean.SignUpUserBean
import com.fendetra.commonmodule.constant.SendType
import com.fendetra.commonmodule.event.ChooseCommentEvent
import com.fendetra.commonmodule.event.CommentSuccessEvent
import com.fendetra.commonmodule.event.MySelfEvent
import com.fendetra.commonmodule.event.RefreshImageDetailEvent
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.AdapterHelper
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.DistanceUtil
import com.fendetra.commonmodule.util.NumberUtil
import com.fendetra.commonmodule.util.ShareUtil
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.commonmodule.widget.FragmentAdapter
import com.fendetra.commonmodule.widget.SampleCoverVideo
import com.fendetra.commonmodule.widget.TagLayout
import com.fendetra.commonmodule.widget.shinebuttonlib.ShineButton
import com.fendetra.commonmodule.widget.specialHead.JudgeNestedScrollView
import com.fendetra.commonmodule.widget.specialHead.StatusBarUtil
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.corgi.makeContent
import com.fendetra.corgi.activity.BussinessMainRedActivity
import com.fendetra.corgi.activity.ImageCommentActivity
import com.fendetra.corgi.activity.NewActivityDetailActivity
import com.fendetra.corgi.activity.UserDetailActivtiyV2
import com.fendetra.corgi.adapter.MyBannerAdapter
import com.fendetra.corgi.bean.response.ActivitySingleResponse
import com.fendetra.corgi.bean.response.CommentResponse
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.Logger
import com.fendetra.corgi.widget.IndicatorView
import com.fendetra.library_widget.pop.PopWindowHelper
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.ImageViewerPopupView
import com.lxj.xpopup.interfaces.XPopupImageLoader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.welrenor.x.spedit.view.SpXTextView
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener

import de.hdodenhof.circleimageview.CircleImageView

import java.io.File
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.onClick
import org.jetbrains.anko.textColor

/**
 * Lifecycle: the view is inflated in onCreateView and bound in onViewCreated. The bus subscription
 * lasts until onDestroy. The shared video manager is paused in onPause and stopped in onStop.
 */
class ActivityImageDetailFragment : BaseFragment() {

    private var mRootView: View? = null

    /**
     * Post being shown. It is set in onViewCreated before initHeadView reads it, and replaced
     * after a refresh, so every binding and click handler below reads whichever bean is current
     * when it runs.
     */
    lateinit var mDetail: ActivityBean

    /**
     * The only child page of the ViewPager. initFragments creates a new one each time initHeadView
     * runs.
     */
    private var mUserNearByFragment: ZanCommentListFragment? = null
    /**
     * Read only through null-safe calls in the scroll listener, so those calls do nothing while it
     * is null.
     */
    private var mPicSignUpFragment: ZanListFragment? = null

    /**
     * Bean whose menu showMorePop builds; clickMore sets it just before opening the popup.
     */
    var mMoreBean: ActivityBean? = null

    lateinit var mContext: Context

    /**
     * Host activity, cast in onCreateView; the cast throws if this fragment is hosted by any other
     * activity.
     */
    var mActivity: NewActivityDetailActivity? = null

    /**
     * Post id used as the comment target by sendMsg. It is copied from mDetail once in
     * onViewCreated, and getActivityDetail does not update it.
     */
    var mAId: String? = ""

    var mBannerAdapter: MyBannerAdapter? = null

    /**
     * Author of the post. Its isFollowed field caches the last status returned to getRelationship,
     * and the follow button's click reads it to choose the toggle direction.
     */
    var mUser: AccountBean? = null

    /**
     * Reference latitude for the distance label when mFocusType is not 0; starts at 0.0.
     */
    var mLat: Double = 0.toDouble()

    /**
     * Reference longitude, paired with mLat; starts at 0.0.
     */
    var mLng: Double = 0.toDouble()

    /**
     * 0 formats distance with DistanceUtil from the post's coordinates. Any other value measures a
     * straight line from mLat/mLng to the post and requires the post's lat and lng to be non-null.
     */
    var mFocusType: Int = 0

    /**
     * 双击判断
     */
    private var mHits = LongArray(2)

    /**
     * Screen y of view_pop_indicator, measured again on every scroll event and compared with
     * toolBarPositionY.
     */
    var mYPosition: Int = 0

    /**
     * Toolbar height in pixels, set by dealWithViewPager. It stays 0 until that posted call runs.
     * The sticky indicator shows once mYPosition is at or above this value.
     */
    internal var toolBarPositionY: Int = 0

    private var mScrollY: Int = 0

    /**
     * Offset for the heart animation inside the media area. It is recorded on each press so that a
     * following double tap centers the animation on the finger. It stays null until the first
     * press.
     */
    var touchPoint: Point? = null

    /**
     * Reply target fields, filled from ChooseCommentEvent and read by focus and sendMsg. After a
     * successful send only mSendType is reset; these keep their last values.
     */
    var mParentCommentId = ""

    var mReplyUserId = ""

    /**
     * Default target is the post itself. sendMsg returns to this value after each successful
     * comment.
     */
    var mSendType = SendType.ToActivity

    var mReplyUserName: String = ""

    /**
     * List position sent back in CommentSuccessEvent; -1 until a ChooseCommentEvent supplies one.
     */
    var mCommentPosition = -1

    /**
     * Cover view handed to the video setup. A new one is created each time initHeadView runs for a
     * video post.
     */
    var imageView: ImageView? = null

    /**
     * Set when a double tap is detected, so the pending delayed single-tap runnables skip opening
     * the image viewer.
     */
    private var mHasDoubleClick: Boolean = false

    /**
     * Counts delayed tap runnables that have run since the last reset. Reaching 2 after a double
     * tap clears mHasDoubleClick.
     */
    private var mHasDoubleTime: Int = 0

    /**
     * Option builder kept across header rebuilds and passed to the video setup each time.
     */
    var gsyVideoOptionBuilder: GSYVideoOptionBuilder? = GSYVideoOptionBuilder()

    /**
     * Inflates with no parent and captures the host activity and context. Views are looked up only
     * later, through requireView, in onViewCreated and after.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.activity_image_detail_real, null)
        mActivity = getActivity() as NewActivityDetailActivity
        mContext = requireContext()
        return mRootView
    }
    /**
     * Binds the whole page from mDetail and can run many times: once on first load and once after
     * each refresh. Each run sets listeners and adapters again on the same views, replacing the
     * previous ones. It needs the view to exist and mDetail to be set, because every lookup goes
     * through requireView.
     */
    open fun initHeadView() {
        /**
         * viewpager填充数据
         */
        val list = ArrayList<String>()
        // Single tab label: fixed text followed by the comment count, or by nothing when the count
        // is 0. For example, 12 comments gives the label with " 12" after the text.
        list.add("评论 ${if (mDetail.commentCount == 0) "" else mDetail.commentCount.toString()}")
        // initFragments builds one comment fragment, matching the one label.
        val fragmentsByType = initFragments(list.size)
        val fragmentAdapter = FragmentAdapter(fragmentsByType, childFragmentManager)
        // Both indicators get the same label list and the same ViewPager. magic_indicator_title is
        // the copy that the scroll listener shows or hides near the toolbar.
        requireView().findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 2
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = fragmentAdapter
        requireView().findViewById<IndicatorView>(R.id.magic_indicator_title).setItems(list)
        requireView().findViewById<IndicatorView>(R.id.magic_indicator_title).setViewPager(requireView().findViewById(R.id.view_pager))
        requireView().findViewById<IndicatorView>(R.id.view_pop_indicator).setViewPager(requireView().findViewById(R.id.view_pager))
        requireView().findViewById<IndicatorView>(R.id.view_pop_indicator).setItems(list)
        /**
         * 设置数据
         */
        if (mDetail.title == null || mDetail.title!!.isEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_image_title).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_image_title).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_image_title).text = mDetail.title
        }
        // Media area by category: text posts hide both media frames and show the body text, video
        // posts show the player, and any other category treats pics as images.
        if (mDetail.category == "text") {
            requireView().findViewById<FrameLayout>(R.id.fl_fram).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.fl_layout_activity).visibility = View.GONE
            requireView().findViewById<SpXTextView>(R.id.tv_image_content).visibility = View.VISIBLE
            // Body with mentions; here the mention callback does nothing. Text posts also have
            // itemViewType 2, so the bottom branch binds this same view again with a callback that
            // opens the mentioned user's page.
            requireView().findViewById<SpXTextView>(R.id.tv_image_content).makeContent(mDetail.content
                    ?: "", mDetail.mentionUserIds, 0) { }
        } else {
            if (mDetail.category == "video") {
                requireView().findViewById<FrameLayout>(R.id.fl_fram).visibility = View.VISIBLE
                requireView().findViewById<SampleCoverVideo>(R.id.video_item_player).visibility = View.VISIBLE
                requireView().findViewById<Banner<*, *>>(R.id.img_detail_banner).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_single).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_indicator).visibility = View.GONE

                // Fresh cover view for the player, built from the fragment's context.
                imageView = ImageView(context)

                // Hands the player, cover view, cover and video URLs, and frame to the shared
                // video setup, with two zero values and a fixed tag string.
                AdapterHelper.gennerateSettingSimpleVideo(mContext,
                        gsyVideoOptionBuilder!!,
                        requireView().findViewById<SampleCoverVideo>(R.id.video_item_player),
                        imageView, mDetail.coverUrl, mDetail.videoUrl, requireView().findViewById(R.id.fl_fram), 0, 0, "imageDetalf")
            } else {
                // No pictures: the media frame and page counter are hidden and nothing else in the
                // media area is bound.
                if (mDetail.pics == null || mDetail.pics!!.size <= 0) {
                    requireView().findViewById<FrameLayout>(R.id.fl_fram).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_indicator).visibility = View.GONE
                } else {
                    requireView().findViewById<FrameLayout>(R.id.fl_fram).visibility = View.VISIBLE
                    var picBeans = mDetail.pics!!


                    val screenWidth = DensityUtil.getScreenWidth(mContext)
                    // Display ratio is width over height, with a floor of 0.75. For example, a
                    // 1080x1920 picture gives 0.5625, raised to 0.75, so on a 1080 px wide screen
                    // the height is 1080 / 0.75 = 1440 px. A wide 1920x1080 picture keeps 1.78 and
                    // gets about 607 px. Width and height must be non-null.
                    var realDisplayRatio: Float = mDetail.width!! / mDetail.height!!.toFloat()
                    if (realDisplayRatio <= 0.75f) {
                        realDisplayRatio = 0.75f
                    }
                    val displayHeight: Float = screenWidth / realDisplayRatio


                    // The same height goes to the single image, the banner and their shared frame,
                    // so whichever one is visible, the area has the same size.
                    val layoutParams = requireView().findViewById<ImageView>(R.id.iv_single).layoutParams
                    layoutParams.height = displayHeight.toInt()


                    val layoutParams1 = requireView().findViewById<Banner<*, *>>(R.id.img_detail_banner).layoutParams
                    layoutParams1.height = displayHeight.toInt()

                    val layoutParams2 = requireView().findViewById<FrameLayout>(R.id.fl_fram).layoutParams
                    layoutParams2.height = displayHeight.toInt()
                    when {


                        // One picture uses the plain ImageView; two or more use the swipeable
                        // banner with a page counter.
                        picBeans.size == 1 -> {
                            requireView().findViewById<Banner<*, *>>(R.id.img_detail_banner).visibility = View.GONE
                            requireView().findViewById<ImageView>(R.id.iv_single).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_indicator).visibility = View.GONE
                            // Loaded with the application context, so the request is not tied to
                            // this fragment's lifecycle. AppUtils.focusPics is appended to the
                            // picture URL.
                            Glide.with(MyApp.instance().getApplication()).load(picBeans[0].picUrl + AppUtils.focusPics).placeholder(R.mipmap.bg_empty_square).into(requireView().findViewById<ImageView>(R.id.iv_single))
                            // 记录按下位置，双击时动画以此定位
                            requireView().findViewById<ImageView>(R.id.iv_single).setOnTouchListener { v, event ->
                                if (event.action == 0) {
                                    val location = IntArray(2)
                                    requireView().findViewById<ImageView>(R.id.iv_single).getLocationOnScreen(location)
                                    // Raw screen position minus the image's screen origin gives
                                    // the point inside the image. Half the animation's size is
                                    // then subtracted so the animation's center lands on the
                                    // finger. For example, a tap at raw (500, 900) on a view at
                                    // (0, 300) with a 200x200 animation gives (400, 500).
                                    touchPoint = Point(event.rawX.toInt() - location[0] - requireView().findViewById<LottieAnimationView>(R.id.animation_view).width / 2,
                                            event.rawY.toInt() - location[1] - requireView().findViewById<LottieAnimationView>(R.id.animation_view).height / 2)
                                }
                                // Returns false so the touch is not consumed and the click
                                // listener below still fires.
                                false
                            }
                            // Tap handling: taps at t=1000 and t=1300 ms make mHits [1000, 1300].
                            // Since 1000 >= 1300 - 500, the second tap counts as a double tap, so
                            // it likes and animates. When the two runnables posted for those taps
                            // run at 1510 and 1810, neither opens the viewer. A lone tap at 1000
                            // leaves mHits [0, 1000], and its runnable at 1510 opens the viewer.
                            requireView().findViewById<ImageView>(R.id.iv_single).onClick {
                                // mHits holds the last two tap times: shift left, then store the
                                // current time in the last slot.
                                System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
                                mHits[mHits.size - 1] = SystemClock.uptimeMillis()
                                // 每次点击的时候延时0.5秒，期间没有其他点击，执行单击事件，否则等待第2次点击
                                Handler().postDelayed({
                                    // Every tap posts one runnable, so a double tap produces two.
                                    // The first sees mHasDoubleClick set and skips the viewer; the
                                    // second brings the counter to 2 and clears the flag.
                                    mHasDoubleTime += 1
                                    if (!mHasDoubleClick) {
                                        // Single tap: opens the full-screen viewer at picture 0
                                        // and resets the counter.
                                        clickPics(0, requireView().findViewById<ImageView>(R.id.iv_single), picBeans)
                                        mHasDoubleTime = 0
                                    }
                                    if (mHasDoubleTime == 2) {
                                        mHasDoubleClick = false
                                        mHasDoubleTime = 0
                                    }
                                    // Both stored times are cleared after each delayed run, so a
                                    // later tap cannot pair with taps older than about half a
                                    // second.
                                    mHits = LongArray(2)
                                }, 510)
                                // 两次点击间隔小于500ms视为双击
                                if (mHits[0] >= SystemClock.uptimeMillis() - 500) {
                                    // A double tap only ever likes. If the post is already liked,
                                    // the button and count are left as they are and only the
                                    // animation plays. hasLike is set on the bean right away, not
                                    // in a server callback.
                                    if (mDetail.hasLike != null && mDetail.hasLike == 0) {
                                        requireView().findViewById<ShineButton>(R.id.po_image0).setChecked(true, true)
                                        // Shows likeCount + 1 without changing likeCount itself;
                                        // checkChange increments it after the server accepts.
                                        requireView().findViewById<TextView>(R.id.tv_love).text = (mDetail.likeCount + 1).toString()
                                        mDetail.hasLike = 1
                                    }
                                    // Marks the pending runnables so neither opens the viewer.
                                    mHasDoubleClick = true
                                    requireView().findViewById<LottieAnimationView>(R.id.animation_view).visibility = View.VISIBLE
                                    // Moves the animation to the recorded touch point. With no
                                    // recorded point, it keeps its previous margins.
                                    val marginLayoutParams = requireView().findViewById<LottieAnimationView>(R.id.animation_view).layoutParams as ViewGroup.MarginLayoutParams
                                    touchPoint?.let {
                                        marginLayoutParams.topMargin = touchPoint!!.y
                                        marginLayoutParams.leftMargin = touchPoint!!.x
                                    }
                                    requireView().findViewById<LottieAnimationView>(R.id.animation_view).requestLayout()
                                    // Listeners are cleared before one is added, so repeated
                                    // double taps do not pile up listeners.
                                    requireView().findViewById<LottieAnimationView>(R.id.animation_view).removeAllUpdateListeners()
                                    requireView().findViewById<LottieAnimationView>(R.id.animation_view).addAnimatorUpdateListener { animator ->
                                    }
                                    requireView().findViewById<LottieAnimationView>(R.id.animation_view).playAnimation()
                                }
                            }
                        }
                        else -> {
                            requireView().findViewById<Banner<*, *>>(R.id.img_detail_banner).visibility = View.VISIBLE
                            requireView().findViewById<ImageView>(R.id.iv_single).visibility = View.GONE

                            // 记录按下位置，双击时动画以此定位
                            requireView().findViewById<Banner<*, *>>(R.id.img_detail_banner).setOnTouchListener { v, event ->
                                if (event.action == 0) {
                                    val location = IntArray(2)
                                    requireView().findViewById<Banner<*, *>>(R.id.img_detail_banner).getLocationOnScreen(location)
                                    // Same centering offset as for the single image, measured
                                    // against the banner's screen origin.
                                    touchPoint = Point(event.rawX.toInt() - location[0] - requireView().findViewById<LottieAnimationView>(R.id.animation_view).width / 2,
                                            event.rawY.toInt() - location[1] - requireView().findViewById<LottieAnimationView>(R.id.animation_view).height / 2)
                                }
                                false
                            }
                            // The adapter gets the picture list; the cast requires pics to be an
                            // ArrayList at runtime.
                            mBannerAdapter = MyBannerAdapter(picBeans as ArrayList<PicBean>, mContext, requireView().findViewById(R.id.img_detail_banner))
                            // Same single/double tap handling as the single image. Here the click
                            // passes the pictures as JSON text, which is parsed back into PicBean
                            // items so the viewer opens at the tapped position.
                            mBannerAdapter?.setOnItemClickListener { data, view, position ->
                                System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
                                mHits[mHits.size - 1] = SystemClock.uptimeMillis()
                                // 每次点击的时候延时0.5秒，期间没有其他点击，执行单击事件，否则等待第2次点击
                                Handler().postDelayed({
                                    mHasDoubleTime++
                                    if (!mHasDoubleClick) {
                                        val pics = JSON.parseArray(data, PicBean::class.java) as List<PicBean>
                                        clickPics(position, view, pics)
                                        mHasDoubleTime = 0
                                    }
                                    if (mHasDoubleTime == 2) {
                                        mHasDoubleClick = false
                                        mHasDoubleTime = 0
                                    }
                                    mHits = LongArray(2)
                                }, 510)
                                // 两次点击间隔小于500ms视为双击
                                if (mHits[0] >= SystemClock.uptimeMillis() - 500) {
                                    if (mDetail.hasLike != null && mDetail.hasLike == 0) {
                                        requireView().findViewById<ShineButton>(R.id.po_image0).setChecked(true, true)
                                        requireView().findViewById<TextView>(R.id.tv_love).text = (mDetail.likeCount + 1).toString()
                                        mDetail.hasLike = 1
                                    }
                                    mHasDoubleClick = true
                                    requireView().findViewById<LottieAnimationView>(R.id.animation_view).visibility = View.VISIBLE
                                    val marginLayoutParams = requireView().findViewById<LottieAnimationView>(R.id.animation_view).layoutParams as ViewGroup.MarginLayoutParams
                                    touchPoint?.let {
                                        marginLayoutParams.topMargin = touchPoint!!.y
                                        marginLayoutParams.leftMargin = touchPoint!!.x
                                    }
                                    requireView().findViewById<LottieAnimationView>(R.id.animation_view).requestLayout()
                                    requireView().findViewById<LottieAnimationView>(R.id.animation_view).removeAllUpdateListeners()
                                    requireView().findViewById<LottieAnimationView>(R.id.animation_view).addAnimatorUpdateListener { animator ->
                                    }
                                    requireView().findViewById<LottieAnimationView>(R.id.animation_view).playAnimation()
                                }
                            }
                            requireView().findViewById<Banner<PicBean, MyBannerAdapter>>(R.id.img_detail_banner).setAdapter(mBannerAdapter)
                            // Auto-looping is off, so pages change only when the user swipes.
                            requireView().findViewById<Banner<*, *>>(R.id.img_detail_banner).isAutoLoop(false)
                            // The counter starts at 1 of N. onPageSelected rewrites it as position
                            // + 1, so the third page of 5 shows 3/5.
                            requireView().findViewById<TextView>(R.id.tv_indicator).text = "1/${picBeans.size}"
                            requireView().findViewById<Banner<*, *>>(R.id.img_detail_banner).addOnPageChangeListener(object : OnPageChangeListener {
                                override fun onPageScrollStateChanged(state: Int) {
                                }

                                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                                }

                                override fun onPageSelected(position: Int) {
                                    requireView().findViewById<TextView>(R.id.tv_indicator).text = "${position + 1}/${picBeans.size}"

                                }
                            })
                        }

                    }
                }


            }


        }
        // Header identity: business posts show the bar's name and logo and route to the bar's
        // page; every other category shows the author.
        if (mDetail.category == "business") {
            requireView().findViewById<TextView>(R.id.tv_nickname).text = mDetail.barDetail?.barName ?: ""
            Glide.with(MyApp.instance().getApplication()).load(mDetail.barDetail?.logo).placeholder(R.mipmap.icon_default).centerCrop().into(requireView().findViewById<ImageView>(R.id.riv_avatar))
            requireView().findViewById<LinearLayout>(R.id.fl_center).setOnClickListener {
                // Navigates by route path, passing the bar id as "bId".
                ARouter.getInstance().build("/bus/main").withString("bId", mDetail.barDetail?.barId).navigation()
            }
            // Follow and more buttons are hidden for business posts; getRelationship also returns
            // early for them.
            requireView().findViewById<ImageView>(R.id.iv_i_can).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_type).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_type).backgroundResource = R.drawable.bg_btn_jiuba
            requireView().findViewById<ImageView>(R.id.iv_more_image).visibility = View.GONE
        } else {
            // When userDetail is null nothing is bound, so any name and avatar from an earlier
            // bind stay.
            mDetail.userDetail?.let { user ->
                requireView().findViewById<TextView>(R.id.tv_nickname).text = user.nickname
                Glide.with(MyApp.instance().getApplication()).load(AppUtils.fetchUserAvatar(mContext, user)).placeholder(R.mipmap.icon_default).centerCrop().into(requireView().findViewById<ImageView>(R.id.riv_avatar))
                // The avatar listener set after this block replaces this one; it reads the user id
                // from mDetail when clicked.
                requireView().findViewById<EaseImageView>(R.id.riv_avatar).setOnClickListener {
                    clickAvatar(user.userId)
                }
            }
            requireView().findViewById<TextView>(R.id.tv_type).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_i_can).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_more_image).visibility = View.VISIBLE
        }
        // Share label shows the count, or the fixed share text when the count is 0.
        requireView().findViewById<TextView>(R.id.tv_share).text = if (mDetail.shareCount == 0) "分享" else mDetail.shareCount.toString()

        // Opens the author's page only when the current mDetail has an author id; otherwise the
        // click does nothing.
        requireView().findViewById<EaseImageView>(R.id.riv_avatar).setOnClickListener {
            if (mDetail.userDetail?.userId != null) {
                clickAvatar(mDetail.userDetail?.userId!!)
            }
        }

        requireView().findViewById<TextView>(R.id.tv_add_comment).text = "添加评论..."

        /**
         * 底部区域
         */
        if (itemViewType == 2) {
            // itemViewType is 2 for attendance, text, video, image and business, so those get this
            // bottom bar: the current user's avatar as a comment entry, the body text, the topic
            // tag and the time.
            requireView().findViewById<LinearLayout>(R.id.ll_btm_image).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_btm_activity).visibility = View.GONE

            Glide.with(MyApp.instance().getApplication()).load(MyApp.instance().getUserAvatar()).placeholder(R.mipmap.icon_default).into(requireView().findViewById<ImageView>(R.id.single_avatar))
            // The onClick on this same view near the end of this method replaces this listener.
            requireView().findViewById<View>(R.id.ll_btm_image).onClick {
                Log.e("typemm", "${itemViewType}")
                commentImageIm(mDetail.id!!)
            }
            requireView().findViewById<FrameLayout>(R.id.fl_layout_activity).visibility = View.GONE
            // Body block hidden when the content is null or only whitespace.
            if (mDetail.content == null || !mDetail.content!!.trim().isNotEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.fl_layout_image).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.fl_layout_image).visibility = View.VISIBLE
                requireView().findViewById<SpXTextView>(R.id.tv_image_content).makeContent(mDetail.content!!, mDetail.mentionUserIds, 0) { id ->
                    startActivity(Intent(mContext, UserDetailActivtiyV2::class.java).putExtra("userId", id))
                }
            }
            // Only the first topic is shown, and only when that entry and its topic are both
            // non-null.
            if (mDetail.topicDetails != null
                    && mDetail.topicDetails!!.size > 0
                    && mDetail.topicDetails!![0] != null
                    && mDetail.topicDetails!![0].topic != null) {
                requireView().findViewById<TagLayout>(R.id.tv_topic).visibility = View.VISIBLE
                requireView().findViewById<TagLayout>(R.id.tv_topic).setTagContent(mDetail.topicDetails!![0])
            } else {
                requireView().findViewById<TagLayout>(R.id.tv_topic).visibility = View.GONE
            }
            var timeStamp = ""
            // Relative time from createTime. Any parse failure leaves it empty, so only the
            // address shows.
            if (mDetail.createTime != null) {
                try {
                    val timeMillis = DateUtil.parseTimeDetailByLine(mDetail.createTime)
                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = timeMillis

                    timeStamp = DateUtil.compareAndDate(calendar)
                } catch (e: Exception) {

                }
            }
            requireView().findViewById<TextView>(R.id.tv_time_local).text = "$timeStamp ${mDetail.address ?: ""}"
        } else {
            // Activity-style bottom bar with a sign-up button and up to three sign-up avatars.
            // Status -1 gets one label and any other status the other. When there are sign-ups,
            // the text is then replaced with the sign-up count.
            if (mDetail.signUpStatus != null && mDetail.signUpStatus == -1) {
                requireView().findViewById<TextView>(R.id.tv_sign_in).text = "马上报名"
            } else {
                requireView().findViewById<TextView>(R.id.tv_sign_in).text = "不可报名"
            }
            requireView().findViewById<LinearLayout>(R.id.ll_btm_image).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_btm_activity).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.fl_layout_activity).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.fl_layout_image).visibility = View.GONE

            // The three fixed avatar slots, in index order.
            val mImages = ArrayList<CircleImageView>()
            mImages.add(requireView().findViewById(R.id.sign_avatar_0))
            mImages.add(requireView().findViewById(R.id.sign_avatar_1))
            mImages.add(requireView().findViewById(R.id.sign_avatar_2))

            if (mDetail.signUpUsers != null && mDetail.signUpUsers!!.size > 0) {
                requireView().findViewById<TextView>(R.id.tv_sign_in).visibility = View.VISIBLE
                // Loads each sign-up user's avatar into the slot with the same index.
                for (i in 0 until mDetail.signUpUsers!!.size) {
                    mImages[i].visibility = View.VISIBLE
                    val simpleBean: SignUpUserBean = mDetail.signUpUsers!![i]
                    Glide.with(MyApp.instance().getApplication()).load(simpleBean.signUpUserAvatar).placeholder(R.mipmap.icon_default).into(mImages[i])

                }
                // Hides slots at or past the user count. For example, 2 users leaves slots 0 and 1
                // visible and hides slot 2.
                for (i in 2 downTo 0) {
                    if (i >= mDetail.signUpUsers!!.size) {
                        mImages[i].visibility = View.GONE
                    }

                }
                requireView().findViewById<TextView>(R.id.tv_sign_in).text = "${mDetail.signUpCount}人报名"
            } else {

                for (image in mImages) {
                    image.visibility = View.GONE
                }
                requireView().findViewById<TextView>(R.id.tv_sign_in).visibility = View.GONE
            }

            // Relative time from createTime with a fixed suffix, followed by the address or
            // nothing.
            requireView().findViewById<TextView>(R.id.tv_time_local).text = "${DateUtil.getTime(DateUtil.parseTimeDetailByLine(mDetail.createTime))}前 ${mDetail.address
                    ?: ""}"

        }
        /**
         * 基本事件
         */
        requireView().findViewById<View>(R.id.ll_comment).onClick {
            // Both the comment bar and the bottom bar reset the target to the post before
            // focusing, which drops any reply target chosen earlier.
            mSendType = SendType.ToActivity
            focus()
        }

        requireView().findViewById<View>(R.id.btn_send).onClick {
            // The send button and the keyboard's send action both go through sendMsg.
            sendMsg()
        }

        requireView().findViewById<View>(R.id.ll_btm_image).onClick {
            mSendType = SendType.ToActivity
            focus()
        }
        requireView().findViewById<View>(R.id.iv_more_image).onClick {
            clickMore(mDetail)
        }
        // The label is updated at once from mDetail.likeCount without the user's own like, and the
        // server call follows in checkChange. likeCount itself changes only when that call succeeds.
        requireView().findViewById<ShineButton>(R.id.po_image0).setOnCheckStateChangeListener { view, checked ->
            val baseLikeCount = mDetail.likeCount - (if (mDetail.hasLike == 1) 1 else 0)
            // For example, likeCount 5 with hasLike 1 gives a base of 4, so checking shows 5 and
            // unchecking shows 4. With hasLike 0 the base is 5, and checking shows 6.
            if (checked) {
                Log.e("lll1l1", mDetail.likeCount.toString())
                requireView().findViewById<TextView>(R.id.tv_love).text = (baseLikeCount + 1).toString()
                requireView().findViewById<LottieAnimationView>(R.id.animation_view).visibility = View.VISIBLE
                requireView().findViewById<LottieAnimationView>(R.id.animation_view).removeAllUpdateListeners()
                requireView().findViewById<LottieAnimationView>(R.id.animation_view).addAnimatorUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(animation: ValueAnimator?) {
                        Log.e("animation", animation.toString())
                    }
                })
                requireView().findViewById<LottieAnimationView>(R.id.animation_view).playAnimation()
            } else {
                Log.e("lll1l2", mDetail.likeCount.toString())
                // An unlike that brings the base to 0 shows the placeholder text instead of the
                // number 0.
                requireView().findViewById<TextView>(R.id.tv_love).text = if (baseLikeCount == 0) "点赞" else baseLikeCount.toString()
            }
            // Sends the like or unlike request for the current bean. The bean's count and hasLike
            // change only in that request's success callback.
            checkChange(mDetail, checked)
        }

        // mFocusType chooses between DistanceUtil's text and a "from site" distance in meters. For
        // example, a 1234.7 m line distance is truncated to 1234 before NumberUtil formats it.
        val distance = if (mFocusType == 0) {
            DistanceUtil.calculateDistance(mContext, mDetail?.lat, mDetail?.lng)
        } else {
            "距站点${NumberUtil.formatNumber(AMapUtils.calculateLineDistance(LatLng(mLat, mLng), LatLng(mDetail.lat!!, mDetail.lng!!)).toInt())}"
        }
        requireView().findViewById<TextView>(R.id.tv_local).text = " · $distance"
        var timeStamp = ""
        // signUpTime must match year/month/day hour:minute. A value that does not parse leaves
        // timeStamp empty, and tv_time shows nothing.
        val format1 = SimpleDateFormat("yyyy/MM/dd HH:mm")
        if (mDetail.signUpTime != null) {
            try {
                timeStamp = DateUtil.getTime(format1.parse(mDetail.signUpTime).time)
                try {
                    // Suffix depends on whether the sign-up time has passed: a past time gets one
                    // word and a future time the other.
                    timeStamp = timeStamp + if (Date().time - format1.parse(mDetail.signUpTime).time > 0) "前 " else "后 "
                } catch (e: Exception) {

                }
            } catch (e: Exception) {
            }
        }
        // Attendance posts link the card to the bar when barDetail is set. Other posts link to a
        // referenced activity when refActivityId is non-empty, and hide the card otherwise.
        if (mDetail.category == "attendance") {
            if (mDetail.barDetail != null) {
                val bean = mDetail.barDetail!!
                requireView().findViewById<RelativeLayout>(R.id.rl_bar).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_bar_name).text = bean.barName
                requireView().findViewById<TextView>(R.id.tv_bar_name).paint.isFakeBoldText = true
                requireView().findViewById<TextView>(R.id.tv_bar_addr).text = bean.address
                Glide.with(MyApp.instance().getApplication()).load(bean.logo).placeholder(R.mipmap.icon_default).into(requireView().findViewById<ImageView>(R.id.iv_bar_image))
                requireView().findViewById<View>(R.id.rl_bar).onClick {
                    // Reads barDetail again when clicked, so a refresh that replaces mDetail
                    // changes the target.
                    startActivity(Intent(mContext, BussinessMainRedActivity::class.java).putExtra("bId", mDetail.barDetail!!.barId))
                }
            }
        } else {
            if (mDetail.refActivityId != null && mDetail.refActivityId!!.isNotEmpty()) {
                requireView().findViewById<RelativeLayout>(R.id.rl_bar).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_bar_name)!!.text = mDetail.refActivityTitle
                requireView().findViewById<TextView>(R.id.tv_bar_name).paint.isFakeBoldText = true
                requireView().findViewById<TextView>(R.id.tv_bar_addr)!!.text = mDetail.refActivityAddress
                Glide.with(MyApp.instance().getApplication()).load(mDetail.refActivityPic).placeholder(R.mipmap.icon_default).into(requireView().findViewById<ImageView>(R.id.iv_bar_image)!!)
                requireView().findViewById<View>(R.id.rl_bar).onClick { startActivity(Intent(mContext, NewActivityDetailActivity::class.java).putExtra("PassActivityItemID", mDetail.refActivityId)) }
            } else {

                requireView().findViewById<RelativeLayout>(R.id.rl_bar).visibility = View.GONE
            }
        }
        // Set after the card logic, using the sign-up time computed above.
        requireView().findViewById<TextView>(R.id.tv_time).text = timeStamp

        if (mDetail.activityType != null) {
            // The activity type tag is filled only when activityType is set.
            AppUtils.generateActivityType(mContext, mDetail.activityType!!, requireView().findViewById(R.id.tv_tip))
        }
        requireView().findViewById<TextView>(R.id.tv_title).text = mDetail.title

        // Initial like state comes from hasLike; only the value 1 counts as liked.
        if (mDetail.hasLike != null && mDetail.hasLike == 1) {
            requireView().findViewById<ShineButton>(R.id.po_image0).setChecked(true)
        } else {
            requireView().findViewById<ShineButton>(R.id.po_image0).setChecked(false)
        }
        // A count of 0 shows the placeholder text instead of a number.
        requireView().findViewById<TextView>(R.id.tv_love).text = if (mDetail.likeCount != 0) mDetail.likeCount.toString() else "点赞"
        requireView().findViewById<TextView>(R.id.tv_love).paint.isFakeBoldText = true

        requireView().findViewById<TextView>(R.id.tv_comment).paint.isFakeBoldText = true
        requireView().findViewById<TextView>(R.id.tv_share).paint.isFakeBoldText = true

        requireView().findViewById<TextView>(R.id.tv_comment).text = if (mDetail.commentCount != 0) mDetail.commentCount.toString() else "评论"

        requireView().findViewById<LinearLayout>(R.id.ll_share).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.ll_share).onClick {
            clickShare()
        }
        // Posted to the toolbar so that its height has been measured before dealWithViewPager
        // reads it.
        requireView().findViewById<Toolbar>(R.id.toolbar).post {
            dealWithViewPager()
        }
        // Follow status is fetched again on every header bind.
        getRelationship()
        requireView().findViewById<View>(R.id.iv_i_can).onClick {
            // Toggle direction comes from the cached status: true for "0" and "2", the states
            // getRelationship draws with icon_i_can_find, and false for any other value, including
            // a status not loaded yet. On success the status is queried again to redraw the icon.
            com.fendetra.commonmodule.http.HttpHelper.getInstance().updateFollow(mUser?.isFollowed == "0" || mUser?.isFollowed == "2", mUser?.userId,
                    object : MyBaseHttpRequestCallback<SimpleResponse>() {
                        override fun onLogicSuccess(t: SimpleResponse?) {
                            super.onLogicSuccess(t)
                            // view is checked because getRelationship uses requireView, which
                            // throws once the view is gone.
                            if (!ActUtils.isDestroy(mActivity) && view != null) {
                                getRelationship()
                            }
                        }

                        override fun onFailure(errorCode: Int, msg: String?) {
                            super.onFailure(errorCode, msg)
                            if (!ActUtils.isDestroy(mActivity)) {
                                ToastUtil.showToast(mContext, msg)
                            }
                        }
                    })
        }
    }

    /**
     * Builds the pager's single comment fragment and hands it the post id as "aId". Called on
     * every initHeadView, so each refresh creates a new one.
     */
    private fun initFragments(size: Int): ArrayList<BaseFragment> {
        val list: ArrayList<BaseFragment> = ArrayList()
        mUserNearByFragment = ZanCommentListFragment()
        val bundle = Bundle()
        bundle.putString("aId", mDetail.id)
        mUserNearByFragment?.arguments = bundle
        list.add(mUserNearByFragment!!)
        return list
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The argument is required; the cast throws if it is missing or is not an ActivityBean.
        // mDetail must be set before initHeadView.
        mDetail = arguments?.getSerializable("PassActivityItem") as ActivityBean
        mUser = mDetail?.userDetail

        mAId = mDetail.id
        // Pads the toolbar by the status bar height, which the sticky threshold later measures
        // against.
        StatusBarUtil.setPaddingSmart(mContext, requireView().findViewById(R.id.toolbar))
        initHeadView()
        requireView().findViewById<View>(R.id.iv_back).onClick {
            mActivity?.finish()
        }
        // Sticky-header logic: each scroll reads the screen y of the in-page indicator. Once it
        // reaches the toolbar height, the sticky indicator shows and the outer scroll view hands
        // scrolling over.
        requireView().findViewById<JudgeNestedScrollView>(R.id.scroll_view).setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            internal var lastScrollY: Int = 0
            // Screen width minus status bar and default action bar heights, computed once when the
            // listener is created.
            internal var h: Int = DensityUtil.getScreenWidth(mContext) - DensityUtil.getStatusBarHeight(mContext) - resources.getDimension(R.dimen.abc_action_bar_default_height_material).toInt()
            // White with its alpha bits cleared by the 0x00ffffff mask, which gives fully
            // transparent white.
            internal var color = ContextCompat.getColor(mContext, R.color.white) and 0x00ffffff


            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                val location = IntArray(2)
                requireView().findViewById<IndicatorView>(R.id.view_pop_indicator).getLocationOnScreen(location)
                mYPosition = location[1]

                Logger.d("yPosition is $mYPosition" + "toolBarPositionY" + toolBarPositionY)
                // For example, with a 150 px toolbar, an indicator at y = 140 is at or above it,
                // so the sticky copy shows; at y = 400 the else branch hides it.
                if (mYPosition <= toolBarPositionY) {
                    requireView().findViewById<IndicatorView>(R.id.magic_indicator_title).visibility = View.VISIBLE
                    requireView().findViewById<JudgeNestedScrollView>(R.id.scroll_view).setNeedScroll(false)
                    // Tab 0 never loads more. Tab 1 enables load-more and lets the outer view keep
                    // scrolling when its list is empty.
                    when (requireView().findViewById<IndicatorView>(R.id.view_pop_indicator).mIndex) {
                        0 -> {
                            requireView().findViewById<SmartRefreshLayout>(R.id.srl_m).setEnableLoadMore(false)
                        }
                        1 -> {
                            requireView().findViewById<SmartRefreshLayout>(R.id.srl_m).setEnableLoadMore(true)
                            if (mPicSignUpFragment?.mData?.size == 0) {
                                requireView().findViewById<JudgeNestedScrollView>(R.id.scroll_view).setNeedScroll(true)
                            }
                        }
                    }
                    mPicSignUpFragment?.setScrollable(true)

                } else {
                    // Indicator is below the toolbar: hide the sticky copy, give scrolling back to
                    // the outer view and turn load-more off.
                    requireView().findViewById<IndicatorView>(R.id.magic_indicator_title).visibility = View.GONE
                    requireView().findViewById<JudgeNestedScrollView>(R.id.scroll_view).setNeedScroll(true)
                    requireView().findViewById<SmartRefreshLayout>(R.id.srl_m).setEnableLoadMore(false)
                    mPicSignUpFragment?.setScrollable(false)

                }
            }
        })
        //设置 SmartRefreshLayout.OnRefreshListener 监听
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_m).setOnRefreshListener { layout: RefreshLayout ->
            mDetail.id?.let {
                // A refresh fetches the post again, tells other listeners on the bus to refresh,
                // and selects the first tab of the sticky indicator. If the post has no id, the
                // refresh does none of this.
                getActivityDetail(it)
                Bus.send(RefreshImageDetailEvent())
                requireView().findViewById<IndicatorView>(R.id.magic_indicator_title).choose(0)
            }
        }
        // Load-more starts off; only the scroll listener turns it on for tab 1.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_m).setEnableLoadMore(false)
        // Another component picks a comment to reply to. This copies the send type, parent id,
        // reply user, name and list position, then focuses the input with a matching hint.
        Bus.observe<ChooseCommentEvent>().subscribe {
            mSendType = it.sendType
            mParentCommentId = it.parentCommentId
            mReplyUserId = it.userId
            mReplyUserName = it.userName
            mCommentPosition = it.commentPosition
            focus()
        }.registerInBus(this)
        // IME_ACTION_UNSPECIFIED is included as well as IME_ACTION_SEND, so an Enter key that
        // reports no specific action also sends.
        requireView().findViewById<EditText>(R.id.et_sendmessage).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEND) {
                sendMsg()
            }
            // Returns true for every action, so the editor never handles an action itself.
            true
        }
    }

    /**
     * Fetches the post again by id. On success, if the activity is still alive, it replaces
     * mDetail and rebuilds the header, which also creates a new comment fragment.
     */
    private fun getActivityDetail(aid: String) {
        HttpHelper.getInstance().getActivityDetail(aid, object : MyBaseHttpRequestCallback<ActivitySingleResponse>() {
            override fun onLogicSuccess(t: ActivitySingleResponse?) {
                super.onLogicSuccess(t)
                if (t?.data != null && !ActUtils.isDestroy(mActivity)) {
                    mDetail = t?.data!!
                    initHeadView()
                }
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
            }

            override fun onFinish() {
                super.onFinish()
                // onFinish runs after success or failure and ends both refresh and load-more.
                // view? is used because the view may already be gone.
                view?.findViewById<SmartRefreshLayout>(R.id.srl_m)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.srl_m)?.finishLoadMore()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the ChooseCommentEvent subscription registered with registerInBus(this) in
        // onViewCreated.
        Bus.unregister(this)
    }


    /**
     * 更多
     */
    fun showMorePop() {
        // Builds the "more" menu for mMoreBean. When that bean is null, initView sets nothing up.
        // The entries depend on whether the post's userId is the current user's.
        val mPopWindowHelper = PopWindowHelper()
        mPopWindowHelper.setActionListener(object : PopWindowHelper.ActionListener {
            override fun initView(it1: View) {
                mMoreBean?.let {
                    val id = it.userId
                    it1.findViewById<FrameLayout>(R.id.fl_ten).onClick {
                        mPopWindowHelper.dismiss()
                    }
                    // Own post: two entries are hidden and the remaining one gets the delete
                    // label, but clicking it only dismisses the menu.
                    if (id == MyApp.instance().getUserInfo().userId) {
                        it1.findViewById<FrameLayout>(R.id.fl_one).visibility = View.GONE
                        it1.findViewById<FrameLayout>(R.id.fl_two).visibility = View.GONE
                        it1.findViewById<TextView>(R.id.tv_zero).text = "删除"
                        it1.findViewById<TextView>(R.id.tv_zero).setOnClickListener {
                            mPopWindowHelper.dismiss()
                        }
                    } else {
                        // Someone else's post: block and report labels in dark text. Report only
                        // dismisses; block dismisses and sends the block request.
                        it1.findViewById<FrameLayout>(R.id.fl_two).visibility = View.GONE
                        it1.findViewById<TextView>(R.id.tv_one).textColor = resources.getColor(R.color.black_33)
                        it1.findViewById<TextView>(R.id.tv_zero).textColor = resources.getColor(R.color.black_33)
                        it1.findViewById<TextView>(R.id.tv_one).text = "拉黑"
                        it1.findViewById<TextView>(R.id.tv_zero).text = "举报"

                        it1.findViewById<TextView>(R.id.tv_zero).onClick {
                            mPopWindowHelper.dismiss()
                        }
                        it1.findViewById<TextView>(R.id.tv_one).onClick {
                            mPopWindowHelper.dismiss()
                            // Passes an empty id when the bean has no userId; without a host
                            // activity no request is sent.
                            mActivity?.let { activity -> dragToBlack(id ?: "", activity) }
                        }

                    }
                }
            }

            override fun confirm(it1: View) {}
            override fun cancel() {

            }
        })
        mPopWindowHelper.createPop(mActivity!!, R.layout.pop_more)
    }

    /**
     * 拉黑设置
     */
    fun dragToBlack(mUserId: String, mActivity: Activity) {
        // Only a failure is reported, as a toast on the given activity; a success shows nothing
        // here. The parameter mActivity shadows the field of the same name.
        com.fendetra.commonmodule.http.HttpHelper.getInstance().dragToBlack(mUserId, object : MyBaseHttpRequestCallback<SimpleResponse>() {
            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                if (!ActUtils.isDestroy(mActivity)) {
                    ToastUtil.showToast(mActivity, msg)
                }
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // The shared video manager pauses with the fragment; onStop then stops it.
        GSYVideoManager.instance().pause()
    }

    override fun onStop() {
        super.onStop()
        GSYVideoManager.instance().stop()
    }

    /**
     * viewpager作相关处理
     */
    private fun dealWithViewPager() {
        //toolbar的高度
        Logger.d("toolbar.height" + requireView().findViewById<Toolbar>(R.id.toolbar).height + "DensityUtil.getStatusBarHeight(mContext)" + DensityUtil.getStatusBarHeight(mContext))

        // Toolbar height becomes the sticky threshold. The pager is sized to the screen height
        // minus that height plus 20 dp. For example, a 2000 px screen with a 150 px toolbar at
        // density 3 gives 2000 - 150 + 60 = 1910 px.
        toolBarPositionY = requireView().findViewById<Toolbar>(R.id.toolbar).height
        val viewPagerParams = requireView().findViewById<ViewPager>(R.id.view_pager).layoutParams
        //viewpager高度动态设置
        viewPagerParams.height = DensityUtil.getScreenHeight(mContext) - requireView().findViewById<Toolbar>(R.id.toolbar).height + DensityUtil.dip2px(mContext, 20f)
        requireView().findViewById<ViewPager>(R.id.view_pager).layoutParams = viewPagerParams
    }

    fun showInputPop(activityId: String) {
        val mPopWindowHelper = PopWindowHelper()
        mPopWindowHelper.setActionListener(object : PopWindowHelper.ActionListener {
            override fun initView(it1: View) {}
            override fun confirm(it1: View) {}
            override fun cancel() {}
        })
    }

    /**
     * Stores the bean for showMorePop to read, then opens the menu.
     */
    fun clickMore(bean: ActivityBean) {
        mMoreBean = bean
        showMorePop()
    }

    /**
     * Opens the user page for the given id.
     */
    fun clickAvatar(userId: String) {
        //进入用户详情页面
        startActivity(Intent(mContext, UserDetailActivtiyV2::class.java).putExtra("userId", userId))
    }

    /**
     * Entry point for the image-style comment bar's first click listener.
     */
    fun commentImageIm(activityId: String) {
        showInputPop(activityId)
    }

    /**
     * Opens the comment page with the whole bean as a Serializable extra named "item".
     */
    fun toCommentActivity(activity: ActivityBean) {
        val intent = Intent(mContext, ImageCommentActivity::class.java)
        intent.putExtra("item", activity as Serializable)
        startActivity(intent)
    }

    /**
     * Sends a like when checked and an unlike otherwise. After success, if the activity is alive,
     * the bean's likeCount moves by one and hasLike is set to 1 or 0. A failure shows the server
     * message and leaves the button and label as they are.
     */
    fun checkChange(bean: ActivityBean, checked: Boolean) {
        if (checked) {
            HttpHelper.getInstance().postZanSome(bean.id, object : MyBaseHttpRequestCallback<SimpleResponse>() {
                override fun onLogicSuccess(t: SimpleResponse?) {
                    super.onLogicSuccess(t)
                    if (!ActUtils.isDestroy(mActivity)) {
                        bean.likeCount = bean.likeCount + 1
                        bean.hasLike = 1
                        val userId = MyApp.instance().getUserInfo().userId
                        // MySelfEvent is sent only when the post belongs to the current user,
                        // matched by the bean's userId or its author's id. bean.userId must be
                        // non-null here.
                        if (bean.userId!! == userId || (bean.userDetail != null && bean.userDetail!!.userId == userId)) {
                            Bus.send(MySelfEvent())
                        }
                    }
                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                    if (!ActUtils.isDestroy(mActivity)) {
                        ToastUtil.showToast(mContext, msg)
                    }
                }
            })

        } else {
            HttpHelper.getInstance().postDisZanSome(bean.id, object : MyBaseHttpRequestCallback<SimpleResponse>() {
                override fun onLogicSuccess(t: SimpleResponse?) {
                    super.onLogicSuccess(t)
                    if (!ActUtils.isDestroy(mActivity)) {
                        // Mirrors the like path: the count goes down by one and hasLike becomes 0.
                        bean.likeCount = bean.likeCount - 1
                        bean.hasLike = 0
                        val userId = MyApp.instance().getUserInfo().userId
                        if (bean.userId!! == userId || (bean.userDetail != null && bean.userDetail!!.userId == userId)) {
                            Bus.send(MySelfEvent())
                        }
                    }
                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                    if (!ActUtils.isDestroy(mActivity)) {
                        ToastUtil.showToast(mContext, msg)
                    }
                }
            })
        }
    }

    /**
     * Opens the XPopup image viewer at index, starting from the given view, with the save button
     * off and loading done by ImageLoader.
     */
    fun clickPics(index: Int, view: ImageView, pics: List<PicBean>) {

        // The update callback sets the viewer's source view to the same view for every position.
        XPopup.Builder(mContext).asImageViewer(view, index, pics, { popupView: ImageViewerPopupView, position: Int -> popupView.updateSrcView(view) }, ImageLoader())
                .isShowSaveButton(false)
                .show()
    }

    /**
     * Opens another post's detail page by id under "PassActivityItemID".
     */
    fun clickItem(index: ActivityBean) {
        startActivity(Intent(mContext, NewActivityDetailActivity::class.java).putExtra("PassActivityItemID", index.id))
    }

    /**
     * 2 for attendance, text, video, image and business; 0 for user and any other category,
     * including null. initHeadView uses it to pick the bottom bar.
     */
    val itemViewType: Int
        get() {
            when (mDetail.category) {
                "attendance" -> {
                    return 2
                }
                "text" -> {
                    return 2
                }
                "video" -> {
                    return 2
                }
                "image" -> {
                    return 2
                }
                "business" -> {
                    return 2
                }
                "user" -> {
                    return 0
                }
                else -> {
                    return 0
                }
            }
        }

    /**
     * Sets the input hint from mSendType: the add-comment text for the post, or the reply text
     * with mReplyUserName for both reply types. Other types keep the current hint. Then asks the
     * host activity to show the keyboard.
     */
    fun focus() {
        when (mSendType) {
            SendType.ToActivity -> {
                requireView().findViewById<EditText>(R.id.et_sendmessage).hint = "添加评论..."
            }
            SendType.ToCommentSingle -> {
                requireView().findViewById<EditText>(R.id.et_sendmessage).hint = "回复 $mReplyUserName:"
            }
            SendType.ToReplyComment -> {
                requireView().findViewById<EditText>(R.id.et_sendmessage).hint = "回复 $mReplyUserName:"
            }
            else -> {
            }
        }
        mActivity?.showKeyboard(requireView().findViewById(R.id.et_sendmessage))
    }

    /**
     * Posts the trimmed input as a comment on mAId, with the reply user and parent id chosen by
     * mSendType.
     */
    private fun sendMsg() {
        // Blank or whitespace-only input returns here, before the loading indicator is shown or
        // any request is sent.
        if (requireView().findViewById<EditText>(R.id.et_sendmessage).text.toString().trim().isEmpty())
            return
        val msg = requireView().findViewById<EditText>(R.id.et_sendmessage).text.toString().trim()
        val userId: String
        val parentCommentId: String
        // Loading is shown before the request, and onFinish hides it whatever the outcome.
        mActivity?.showLoading()
        when (mSendType) {
            // Comment on the post: empty reply user and parent id "0". Both reply types send the
            // chosen user and parent comment; any other type sends two empty strings.
            SendType.ToActivity -> {
                userId = ""
                parentCommentId = "0"
            }
            SendType.ToCommentSingle -> {
                userId = mReplyUserId
                parentCommentId = mParentCommentId
            }
            SendType.ToReplyComment -> {
                userId = mReplyUserId
                parentCommentId = mParentCommentId
            }
            else -> {
                userId = ""
                parentCommentId = ""
            }
        }
        // Uses mAId, the id captured in onViewCreated, as the post being commented on.
        com.fendetra.commonmodule.http.HttpHelper.getInstance().postCommentSome(mAId, msg, userId, parentCommentId, object : MyBaseHttpRequestCallback<CommentResponse>() {
            override fun onLogicSuccess(t: CommentResponse?) {
                super.onLogicSuccess(t)
                if (!ActUtils.isDestroy(mActivity)) {
                requireView().findViewById<EditText>(R.id.et_sendmessage).setText("")
                // The event carries the new comment from the response and the position chosen for
                // a reply, or -1 for a comment on the post.
                Bus.send(CommentSuccessEvent(t?.data!!, mCommentPosition))
                mSendType = SendType.ToActivity
                }
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                if (!ActUtils.isDestroy(mActivity)) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
                }
            }


            // Runs after success or failure. Focus is cleared and the keyboard hidden only while
            // the view still exists.
            override fun onFinish() {
                super.onFinish()
                mActivity?.hideLoading()
                if (view?.findViewById<EditText>(R.id.et_sendmessage) != null) {
                    requireView().findViewById<EditText>(R.id.et_sendmessage).clearFocus()
                    mActivity?.hideKeyboard(requireView().findViewById(R.id.et_sendmessage))
                }

            }
        })
    }

    fun clickShare() {
        // Hands the host activity and the current bean to the shared share helper.
        ShareUtil.get().shareFormat(requireActivity(), mDetail)
    }

    /**
     * Updates the follow button from the server. Business posts are skipped. For the current
     * user's own post the button is hidden with no request. Otherwise the button is shown, and the
     * icon changes when the status arrives.
     */
    fun getRelationship() {
        if (mDetail.category == "business") {
            return
        }
        // When both ids are null they also compare equal, so the button is hidden.
        if (mUser?.userId == mApplication?.getUserInfo()?.userId) {
            requireView().findViewById<ImageView>(R.id.iv_i_can).visibility = View.GONE
            return
        } else {
            requireView().findViewById<ImageView>(R.id.iv_i_can).visibility = View.VISIBLE
            com.fendetra.commonmodule.http.HttpHelper.getInstance().isFollowed(mUser?.userId, object : MyBaseHttpRequestCallback<SimpleResponse>() {
                override fun onLogicSuccess(t: SimpleResponse?) {
                    super.onLogicSuccess(t)
                    if (!ActUtils.isDestroy(activity)) {
                        // The status is cached as text for the follow toggle. "0"/"2" and "1"/"3"
                        // pick the two icons; any other value leaves the icon unchanged.
                        mUser?.isFollowed = t?.data?.toString()
                        when (t?.data.toString()) {
                            "0", "2" -> {
                                view?.findViewById<ImageView>(R.id.iv_i_can)?.setImageResource(R.mipmap.icon_i_can_find)
                            }
                            "1", "3" -> {
                                view?.findViewById<ImageView>(R.id.iv_i_can)?.setImageResource(R.mipmap.has_find_i_can)
                            }
                        }
                    }
                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                }
            })
        }
    }

    /**
     * Loader for the image viewer: each item is a PicBean, and its URL gets the same focusPics
     * suffix as the thumbnails.
     */
    inner class ImageLoader : XPopupImageLoader {
        override fun loadImage(position: Int, uri: Any, imageView: ImageView) {
            //必须指定Target.SIZE_ORIGINAL，否则无法拿到原图
            Glide.with(imageView).load((uri as PicBean).picUrl + AppUtils.focusPics).apply(RequestOptions().override(Target.SIZE_ORIGINAL)).into(imageView)
        }

        /**
         * Downloads the image to a file through Glide and blocks the calling thread until it
         * finishes. Any failure, including a non-PicBean item, is printed and returns null.
         */
        override fun getImageFile(mContext: Context, uri: Any): File? {
            try {
                return Glide.with(mContext).downloadOnly().load((uri as PicBean).picUrl + AppUtils.focusPics).submit().get()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }

}
