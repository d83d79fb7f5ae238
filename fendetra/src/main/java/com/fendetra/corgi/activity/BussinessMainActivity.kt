/*
 * Drives a venue screen's check-in flow. sign() reads the device position stored in preferences,
 * measures the straight-line distance to the venue held in bar, and either shows the out-of-range
 * popup or calls signPic(). signPic() sends the check-in request, and the server's attendResult
 * picks which popup showSignPop builds. The popup's upload buttons open a photo picker and pass
 * the chosen paths to OssHelper, while uploadPic attaches pictures to the activityId that a
 * successful signPic stored. initFragments builds two pages keyed by mBarId, getBusCoupon
 * refreshes barCoupons for its adapter, and mCommingType from the launching intent decides how
 * finish() animates.
 */
package com.fendetra.corgi.activity

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import android.graphics.drawable.Drawable
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.daasuu.ei.Ease
import com.daasuu.ei.EasingInterpolator
import com.fendetra.commonmodule.GlideEngine
import com.fendetra.commonmodule.PermissionListener
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.aliyunOOSHelper.OssHelper
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.BarBean
import com.fendetra.commonmodule.bean.PicBean
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.NoMultiClickListener
import com.fendetra.commonmodule.util.PermissionsUtil
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.corgi.adapter.CouponsAdapter
import com.fendetra.corgi.adapter.PicsAdapter
import com.fendetra.corgi.bean.CouponBean
import com.fendetra.corgi.bean.response.ActivitySingleResponse
import com.fendetra.corgi.bean.response.CouponsResponse
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.fendetra.corgi.fragment.BusActivityFragment
import com.fendetra.corgi.fragment.FocusPeopleFragment
import com.fendetra.corgi.fragment.PicSignUpFragment
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.library_widget.pop.PopWindowHelper
import com.fendetra.library_widget.util.ShowPopUtil
import com.eightbitlab.rxbus.Bus
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.umeng.analytics.MobclickAgent
import java.io.Serializable
import java.util.UUID
import org.jetbrains.anko.onClick
import org.jetbrains.anko.startActivity

/**
 * State lives in fields declared between the methods; mBarId, bar and activityId start empty or
 * null and must be filled before the requests and popups that read them run.
 */
class BussinessMainActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_bus)
        // Any non-zero type makes finish() replace the closing transition; when the extra is
        // absent the default 0 keeps the system transition.
        mCommingType = intent.getIntExtra("type", 0)
    }

    private fun dealWithViewPager() {
    }

    /**
     * Builds the pages in a fixed order, BusActivityFragment first and PicSignUpFragment second,
     * and passes each the venue id under the key "bar". The size argument is not read, so the
     * result always holds these two fragments. Both instances are also kept in mUserNearByFragment
     * and mPicSignUpFragment.
     */
    private fun initFragments(size: Int): ArrayList<BaseFragment> {
        val fragments = ArrayList<BaseFragment>()
        mUserNearByFragment = BusActivityFragment()
        val mBundle1 = Bundle()
        // The first fragment gets the id through putString and the second through putSerializable,
        // so each must read it back with the Bundle getter that matches.
        mBundle1.putString("bar", mBarId)
        mUserNearByFragment?.arguments = mBundle1
        fragments.add(mUserNearByFragment!!)
        mPicSignUpFragment = PicSignUpFragment()
        val mBundle = Bundle()
        mBundle.putSerializable("bar", mBarId as Serializable)
        mPicSignUpFragment?.arguments = mBundle
        fragments.add(mPicSignUpFragment!!)
        return fragments
    }

    /**
     * overridePendingTransition has to follow super.finish() to replace the closing animation. The
     * 0 means no enter animation for the screen underneath, and R.anim.activity_out animates this
     * one away.
     */
    override fun finish() {
        super.finish()
        if(mCommingType!= 0){
            overridePendingTransition(0, R.anim.activity_out)
        }
    }

    private fun getBusDetail() {
    }

    /**
     * Replaces the coupon list for mBarId in place. The list is cleared before the null check, so
     * a reply with null data leaves it empty, and the adapter is notified only when data is
     * present. If barCoupons was never assigned, the safe calls turn the whole update into a
     * no-op.
     */
    private fun getBusCoupon() {
        HttpHelper.getInstance().getBarCoupon(mBarId, object : MyBaseHttpRequestCallback<CouponsResponse>() {
            override fun onLogicSuccess(t: CouponsResponse?) {
                super.onLogicSuccess(t)
                barCoupons?.clear()
                val data = t?.data
                if(data != null){
                    barCoupons?.addAll(data)
                    mBarCouponAdapter?.notifyDataSetChanged()
                }
            }
        })
    }

    var mYPosition = 0
    var mVideoBean: String? = ""
    private var mScrollY = 0
    internal var toolBarPositionY = 0

    private fun gennerateUi() {
    }

    /**
     * Venue id sent with the coupon and check-in requests and handed to both fragments; it stays
     * the empty string until something assigns it.
     */
    var mBarId = ""
    /**
     * Venue record. sign() needs its lat, lng and range, the failure popup prints range, and
     * uploadPic forwards it to the share screen. While it is null, sign() does nothing and
     * uploadPic skips the share screen.
     */
    var bar:BarBean? = null
    var mShowStatus = 1
    var mCommingType = 0

    var noSend = true
    var barPics: ArrayList<PicBean>? = null
    /**
     * getBusCoupon changes this list in place and then notifies mBarCouponAdapter, so the adapter
     * must hold this same list instance for the refresh to show.
     */
    var barCoupons: ArrayList<CouponBean>? = null

    var mBarCouponAdapter: CouponsAdapter? = null

    var mBarActivityList =ArrayList<ActivityBean>()
    var mBarAdapter: PicsAdapter? = null
    private var mUserNearByFragment: BusActivityFragment? = null
    private var mPicSignUpFragment: PicSignUpFragment? = null
    private var mFocusPeopleFragment: FocusPeopleFragment? = null

    /**
     * Attaches the given pictures to the check-in stored in activityId on behalf of the current
     * user. MyApp's mUserInfo must be set, or the !! throws before any request is made. Failures
     * show the server message as a toast, and onFinish hides the loading indicator.
     */
    fun uploadPic(pic:ArrayList<String>){
        HttpHelper.getInstance().addActivityImage(MyApp.instance().mUserInfo!!.userId,pic, activityId, object : MyBaseHttpRequestCallback<SimpleResponse>() {
            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                ToastUtil.showToast(mActivity, msg)
            }

            override fun onLogicSuccess(t: SimpleResponse?) {
                super.onLogicSuccess(t)
                ToastUtil.showToast(mActivity, "图片上传成功！")
                if(bar != null){
                    // pic[0] is read here, so pic needs at least one entry whenever the request
                    // succeeds and bar is set.
                    startActivity<MakeSharePicActivity>(Pair("pic", pic[0]), Pair("bar", bar))
                }
            }

            override fun onFinish() {
                super.onFinish()
                hideLoading()
            }
        })
    }

    /**
     * Checks the distance on the device before contacting the server. The retry button in the
     * failure popup calls this method again, so each retry reads the position afresh.
     */
    fun sign(){
        if(bar != null){
            val currentLatLng = LatLng(PreferencesUtils.getString(mContext, SharePrefrenceConstants.REALLAT, "").toDoubleOrNull() ?: return, PreferencesUtils.getString(mContext, SharePrefrenceConstants.REALLNG, "").toDoubleOrNull() ?: return)

            // calculateLineDistance gives meters, the unit the failure text uses for range. With
            // range 500, a distance of 520 shows popup -1 and 480 goes on to signPic(). A distance
            // exactly equal to range counts as inside.
            val v = AMapUtils.calculateLineDistance(currentLatLng, LatLng(bar!!.lat, bar!!.lng))
            if(v > bar!!.range){
                showSignPop(-1)
            }else{
                signPic()
            }
        }
    }
    /**
     * Filled by signPic from a code-0 reply and read by uploadPic; it stays empty until such a
     * reply arrives.
     */
    var activityId = ""

    /**
     * Sends the check-in with the stored position. Unlike sign(), it reads the coordinates with
     * fixed fallback strings, so the request goes out even when preferences hold none.
     */
    private fun signPic() {
        HttpHelper.getInstance().signBarPic(mBarId, PreferencesUtils.getString(mContext, SharePrefrenceConstants.REALLAT,"39.91757038"), PreferencesUtils.getString(mContext, SharePrefrenceConstants.REALLNG, "116.39705658"),object : MyBaseHttpRequestCallback<ActivitySingleResponse>() {
            override fun onLogicSuccess(t: ActivitySingleResponse?) {
                super.onLogicSuccess(t)
                // Only code 0 goes on. The !! calls then require both data and its id, so a code-0
                // reply missing either throws. activityId is stored before any popup opens, so a
                // later uploadPic refers to this check-in.
                if(t?.code == 0){
                    // The analytics event is logged for every code-0 reply, before attendResult is
                    // examined, so it also counts replies that end in the -1 toast.
                    MobclickAgent.onEvent(mContext,"ACT_bar_signin")
                    val attendResult = t.data!!.attendResult
                    activityId = t.data!!.id!!
                    // -1 shows the server message, or a fallback text, as a toast. 0, 1 and 2 open
                    // the popup of the same number, and any other value does nothing.
                    when (attendResult) {
                        -1 -> {
                            ToastUtil.showToast(mContext, t.msg?: "系统问题")
                        }
                        0 -> {
                            showSignPop(0)
                        }
                        1 -> {
                            showSignPop(1)
                        }
                        2 -> {
                            showSignPop(2)
                        }
                    }
                }
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                ToastUtil.showToast(mActivity, msg)
            }
        })
    }

    // result: -1 out of range, 0 signed in now, 1 and 2 already signed in
    private fun showSignPop(result: Int) {
        // Inflates pop_sign_success and fills its shared views in initView. Each result rearranges
        // the same title, content, icon and button views; any value outside the four cases leaves
        // them as the layout defines them.
        val popHelper = PopWindowHelper()
        popHelper.setActionListener(object : PopWindowHelper.ActionListener {

            override fun initView(view: View) {
                when (result) {
                    -1 -> {
                        // -1 and 0 run the same animated sequence and differ only in the GIF, the
                        // upward offset (dp_88 against dp_94) and the texts. The GIF is requested
                        // as a GifDrawable so the listener can reach its loop count and end
                        // callback.
                        Glide.with(mContext!!).asGif().load(R.mipmap.sign_fail).listener(object : RequestListener<GifDrawable> {
                            override fun onResourceReady(resource: GifDrawable?, model: Any?, target: Target<GifDrawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                // One loop makes the GIF actually end, and its end is what starts
                                // the follow-up animations; an endlessly looping GIF would never
                                // reveal the title or buttons.
                                resource?.setLoopCount(1)
                                resource?.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                                    override fun onAnimationEnd(drawable: Drawable?) {
                                        super.onAnimationEnd(drawable)
                                        // The icon shrinks to half size and rises to make room
                                        // above the text.
                                        val set = AnimatorSet()
                                        set.playTogether(
                                                ObjectAnimator.ofFloat(view.findViewById<ImageView>(R.id.iv_sign), "ScaleX", 1.0f, 0.5f),
                                                ObjectAnimator.ofFloat(view.findViewById<ImageView>(R.id.iv_sign), "ScaleY", 1.0f, 0.5f),
                                                ObjectAnimator.ofFloat(view.findViewById<ImageView>(R.id.iv_sign), "translationY", 0f, -mContext!!.resources.getDimension(R.dimen.dp_88)))
                                        // The listener below is attached after start() but still
                                        // receives onAnimationEnd about 600 ms later; only the
                                        // start callback is missed, and it is empty.
                                        set.duration = 600
                                        set.interpolator = EasingInterpolator(Ease.CUBIC_IN_OUT)
                                        set.start()

                                        set.addListener(object : Animator.AnimatorListener {
                                            override fun onAnimationEnd(animation: Animator?) {
                                                // The title becomes visible only after the icon has
                                                // moved out of its way.
                                                view.findViewById<TextView>(R.id.title).visibility = View.VISIBLE
                                                view.findViewById<TextView>(R.id.title).paint.isFakeBoldText = true
                                                val set = AnimatorSet()
                                                // While the title row fades in and slides from -30
                                                // dp to +15 dp, the icon moves left by dp_54, so the
                                                // two settle side by side.
                                                set.playTogether(
                                                        ObjectAnimator.ofFloat(view.findViewById<ImageView>(R.id.iv_sign), "translationX", 0f, -mContext!!.resources?.getDimension(R.dimen.dp_54)!!),
                                                        ObjectAnimator.ofFloat(view.findViewById<LinearLayout>(R.id.ll_title), "alpha", 0f, 1f),
                                                        ObjectAnimator.ofFloat(view.findViewById<LinearLayout>(R.id.ll_title), "translationX", -(DensityUtil.dip2px(mContext, 30f)).toFloat(), (DensityUtil.dip2px(mContext, 15f)).toFloat())
                                                )
                                                set.duration = 600
                                                set.interpolator = EasingInterpolator(Ease.CUBIC_IN_OUT)
                                                set.start()
                                                // Handler() binds to the main looper that runs
                                                // animator callbacks. The content starts 100 ms
                                                // after the title and the buttons 200 ms after,
                                                // which staggers them; each rises 20 dp into place
                                                // while fading in.
                                                Handler().postDelayed( {
                                                    view.findViewById<TextView>(R.id.content).visibility = View.VISIBLE
                                                    val set2 = AnimatorSet()
                                                    set2.playTogether(
                                                            ObjectAnimator.ofFloat(view.findViewById<TextView>(R.id.content), "alpha", 0f, 1f),
                                                            ObjectAnimator.ofFloat(view.findViewById<TextView>(R.id.content), "translationY", (DensityUtil.dip2px(mContext, 20f)).toFloat(), 0f)
                                                    )
                                                    set2.duration = 600
                                                    set2.interpolator = EasingInterpolator(Ease.CUBIC_IN_OUT)
                                                    set2.start()

                                                },100)
                                                Handler().postDelayed( {
                                                    view.findViewById<LinearLayout>(R.id.ll_btns).visibility = View.VISIBLE
                                                    view.findViewById<TextView>(R.id.content).visibility =View.VISIBLE
                                                    val set3 = AnimatorSet()
                                                    set3.playTogether(
                                                            ObjectAnimator.ofFloat(view.findViewById<LinearLayout>(R.id.ll_btns), "translationY",
                                                                    (DensityUtil.dip2px(mContext, 20f)).toFloat(), 0f),
                                                            ObjectAnimator.ofFloat(view.findViewById<LinearLayout>(R.id.ll_btns), "alpha", 0f, 1f)
                                                    )
                                                    // At 800 ms the buttons run longest and finish last,
                                                    // 200 + 800 = 1000 ms after the title animation
                                                    // starts.
                                                    set3.duration = 800
                                                    set3.interpolator = EasingInterpolator(Ease.CUBIC_IN_OUT)
                                                    set3.start()

                                                },200)
                                            }

                                            override fun onAnimationCancel(animation: Animator?) {
                                            }

                                            override fun onAnimationRepeat(animation: Animator?) {
                                            }

                                            override fun onAnimationStart(animation: Animator?) {
                                            }
                                        })
                                    }
                                })
                                // Returning false lets Glide still put the GIF into iv_sign; true
                                // would mark the load as handled and the image would not be set.
                                return false
                            }

                            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<GifDrawable>?, isFirstResource: Boolean): Boolean {
                                // On a failed load the animations never start, so the title,
                                // content and buttons keep whatever visibility the layout gives
                                // them.
                                return false
                            }

                        }).into(view.findViewById<ImageView>(R.id.iv_sign))
                        // The texts are set at once while the GIF loads asynchronously; only
                        // visibility and motion wait for the animation.
                        view.findViewById<TextView>(R.id.title).text = "签到失败"
                        view.findViewById<TextView>(R.id.title).paint.isFakeBoldText = true
                        // The message embeds the venue's range in meters; when bar is null, the
                        // string template prints "null" there.
                        view.findViewById<TextView>(R.id.content).text = "别急哦，就快到了，${bar?.range}米内就可以签到了～"
                        view.findViewById<Button>(R.id.confirm_btn).text = "我知道了"
                        view.findViewById<TextView>(R.id.cancel_btn).text = "再试一次"
                        view.findViewById<Button>(R.id.confirm_btn).onClick {
                            popHelper.popupWindow.dismiss()
                        }
                        // Closes the popup and reruns sign(), which reads the stored position
                        // again and may show this popup again.
                        view.findViewById<TextView>(R.id.cancel_btn).onClick {
                            popHelper.popupWindow.dismiss()
                            sign()
                        }
                    }
                    0 -> {
                        // Success case: the same sequence as -1, with the success GIF and a rise
                        // of dp_94.
                        Glide.with(mContext!!).asGif().load(R.mipmap.sign).listener(object : RequestListener<GifDrawable> {
                            override fun onResourceReady(resource: GifDrawable?, model: Any?, target: Target<GifDrawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                resource?.setLoopCount(1)
                                resource?.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                                    override fun onAnimationEnd(drawable: Drawable?) {
                                        super.onAnimationEnd(drawable)
                                        val set = AnimatorSet()
                                        set.playTogether(
                                                ObjectAnimator.ofFloat(view.findViewById<ImageView>(R.id.iv_sign), "ScaleX", 1.0f, 0.5f),
                                                ObjectAnimator.ofFloat(view.findViewById<ImageView>(R.id.iv_sign), "ScaleY", 1.0f, 0.5f),
                                                ObjectAnimator.ofFloat(view.findViewById<ImageView>(R.id.iv_sign), "translationY", 0f, -mContext!!.resources.getDimension(R.dimen.dp_94)))
                                        set.duration = 600
                                        set.interpolator = EasingInterpolator(Ease.CUBIC_IN_OUT)
                                        set.start()

                                        set.addListener(object : Animator.AnimatorListener {
                                            override fun onAnimationEnd(animation: Animator?) {
                                                view.findViewById<TextView>(R.id.title).visibility = View.VISIBLE
                                                view.findViewById<TextView>(R.id.title).paint.isFakeBoldText = true
                                                val set = AnimatorSet()

                                                set.playTogether(
                                                        ObjectAnimator.ofFloat(view.findViewById<ImageView>(R.id.iv_sign), "translationX", 0f, -mContext!!.resources?.getDimension(R.dimen.dp_54)!!),
                                                        ObjectAnimator.ofFloat(view.findViewById<LinearLayout>(R.id.ll_title), "alpha", 0f, 1f),
                                                        ObjectAnimator.ofFloat(view.findViewById<LinearLayout>(R.id.ll_title), "translationX", -(DensityUtil.dip2px(mContext, 30f)).toFloat(), (DensityUtil.dip2px(mContext, 15f)).toFloat())
                                                )
                                                set.duration = 600
                                                set.interpolator = EasingInterpolator(Ease.CUBIC_IN_OUT)
                                                set.start()
                                                Handler().postDelayed( {
                                                    view.findViewById<TextView>(R.id.content).visibility = View.VISIBLE
                                                    val set2 = AnimatorSet()
                                                    set2.playTogether(
                                                            ObjectAnimator.ofFloat(view.findViewById<TextView>(R.id.content), "alpha", 0f, 1f),
                                                            ObjectAnimator.ofFloat(view.findViewById<TextView>(R.id.content), "translationY", (DensityUtil.dip2px(mContext, 20f)).toFloat(), 0f)
                                                    )
                                                    set2.duration = 600
                                                    set2.interpolator = EasingInterpolator(Ease.CUBIC_IN_OUT)
                                                    set2.start()

                                                },100)
                                                Handler().postDelayed( {
                                                    view.findViewById<LinearLayout>(R.id.ll_btns).visibility = View.VISIBLE
                                                    view.findViewById<TextView>(R.id.content).visibility =View.VISIBLE
                                                    val set3 = AnimatorSet()
                                                    set3.playTogether(
                                                            ObjectAnimator.ofFloat(view.findViewById<LinearLayout>(R.id.ll_btns), "translationY",
                                                                    (DensityUtil.dip2px(mContext, 20f)).toFloat(), 0f),
                                                            ObjectAnimator.ofFloat(view.findViewById<LinearLayout>(R.id.ll_btns), "alpha", 0f, 1f)
                                                    )
                                                    set3.duration = 800
                                                    set3.interpolator = EasingInterpolator(Ease.CUBIC_IN_OUT)
                                                    set3.start()

                                                },200)
                                            }

                                            override fun onAnimationCancel(animation: Animator?) {
                                            }

                                            override fun onAnimationRepeat(animation: Animator?) {
                                            }

                                            override fun onAnimationStart(animation: Animator?) {
                                            }
                                        })
                                    }
                                })
                                return false
                            }

                            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<GifDrawable>?, isFirstResource: Boolean): Boolean {
                                return false
                            }

                        }).into(view.findViewById<ImageView>(R.id.iv_sign))
                        view.findViewById<TextView>(R.id.title).text = "签到成功"
                        view.findViewById<TextView>(R.id.title).paint.isFakeBoldText = true
                        view.findViewById<TextView>(R.id.content).text = "等你好久了，快上传一张帅气的照片到照片墙，让更多的人看到你吧～"
                        view.findViewById<Button>(R.id.confirm_btn).text = "立即上传"
                        view.findViewById<Button>(R.id.confirm_btn).setOnClickListener(object : NoMultiClickListener() {
                            override fun onNoMultiClick(v: View?) {
                                // Asks for camera and storage access. Only permissionGranted opens
                                // the picker, while permissionDenied shows a toast and leaves the
                                // popup open.
                                PermissionsUtil.getInstance().requestPermission(mContext!!.applicationContext, object : PermissionListener {
                                    override fun permissionGranted(permissions: Array<String>) {
                                        // Allows up to 9 photos with the puzzle and clean menus
                                        // off. The authority string must match a FileProvider
                                        // declared in the app manifest, or camera captures cannot
                                        // be shared.
                                        EasyPhotos.createAlbum(mActivity, true, GlideEngine.getInstance())
                                                .setFileProviderAuthority("com.fendetra.corgi.fileProvider")
                                                .setCount(9)
                                                .setPuzzleMenu(false)
                                                .setCleanMenu(false)
                                                .start(object : SelectCallback() {
                                                    override fun onResult(photos: ArrayList<Photo>, isOriginal: Boolean) {
                                                        // Collects the picked file paths; when nothing is
                                                        // picked, the empty lists are still passed on.
                                                        val pic = ArrayList<String>()
                                                        for (photoItem in photos) {
                                                            pic.add(photoItem.path)
                                                        }
                                                        showLoading()
                                                        // Makes one storage key per path in the form
                                                        // avatar/<userId>/<random UUID>, so keys line up
                                                        // with paths by index and never repeat. Three photos
                                                        // give three keys.
                                                        val uids = ArrayList<String>()
                                                        for(path in pic){
                                                            var uid = "avatar/" + PreferencesUtils.getString(mContext, "userId") + "/" + UUID.randomUUID()
                                                            uids.add(uid)
                                                        }
                                                        // showLoading was called above; the only hideLoading
                                                        // in this class is in uploadPic's onFinish.
                                                        OssHelper().getOos(pic, uids, 0, 6)
                                                        popHelper.popView.dismiss()
                                                    }
                                                })
                                        // This dismiss runs as soon as the picker starts, whereas
                                        // branch 1 closes the popup only when photos come back.
                                        popHelper.popupWindow.dismiss()
                                    }

                                    override fun permissionDenied(permissions: Array<String>) {
                                        Toast.makeText(mContext, "很抱歉，缺乏相册权限权限", Toast.LENGTH_SHORT).show()
                                    }
                                }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                                )
                            }

                        })
                        view.findViewById<TextView>(R.id.cancel_btn).onClick {
                            popHelper.popupWindow.dismiss()
                        }
                    }
                    // Already signed in, with upload still offered. There is no GIF or animation,
                    // so the views that the animated branches reveal later are shown at once, and
                    // the small static icon replaces iv_sign.
                    1 -> {
                        view.findViewById<TextView>(R.id.title).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.content).visibility =View.VISIBLE
                        view.findViewById<LinearLayout>(R.id.ll_btns).visibility =View.VISIBLE

                        view.findViewById<ImageView>(R.id.iv_sign).visibility = View.GONE
                        view.findViewById<ImageView>(R.id.iv_sign_small).visibility = View.VISIBLE

                        view.findViewById<TextView>(R.id.title).text = "已签到"
                        view.findViewById<TextView>(R.id.title).paint.isFakeBoldText = true
                        view.findViewById<TextView>(R.id.content).text = "今天已经签到过了，快上传你的照片吧！"
                        view.findViewById<Button>(R.id.confirm_btn).text = "立即上传"
                        // Same permission, picker and storage flow as result 0.
                        view.findViewById<Button>(R.id.confirm_btn).setOnClickListener(object : NoMultiClickListener() {
                            override fun onNoMultiClick(v: View?) {
                                PermissionsUtil.getInstance().requestPermission(mContext!!.applicationContext, object : PermissionListener {
                                    override fun permissionGranted(permissions: Array<String>) {
                                        EasyPhotos.createAlbum(mActivity, true, GlideEngine.getInstance())
                                                .setFileProviderAuthority("com.fendetra.corgi.fileProvider")
                                                .setCount(9)
                                                .setPuzzleMenu(false)
                                                .setCleanMenu(false)
                                                .start(object : SelectCallback() {
                                                    override fun onResult(photos: ArrayList<Photo>, isOriginal: Boolean) {
                                                        val pic = ArrayList<String>()
                                                        for (photoItem in photos) {
                                                            pic.add(photoItem.path)
                                                        }
                                                        showLoading()
                                                        val uids = ArrayList<String>()
                                                        for(path in pic){
                                                            var uid = "avatar/" + PreferencesUtils.getString(mContext, "userId") + "/" + UUID.randomUUID()
                                                            uids.add(uid)
                                                        }
                                                        OssHelper().getOos(pic, uids, 0, 6)
                                                        popHelper.popView.dismiss()
                                                    }
                                                })
                                    }

                                    override fun permissionDenied(permissions: Array<String>) {
                                        Toast.makeText(mContext, "很抱歉，缺乏相册权限权限", Toast.LENGTH_SHORT).show()
                                    }
                                }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                                )
                            }

                        })
                        view.findViewById<TextView>(R.id.cancel_btn).onClick {
                            popHelper.popupWindow.dismiss()
                        }
                    }
                    // Already signed in with nothing left to do. The confirm button only closes
                    // the popup, and the cancel button is removed.
                    2 -> {
                        view.findViewById<TextView>(R.id.title).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.content).visibility =View.VISIBLE
                        view.findViewById<LinearLayout>(R.id.ll_btns).visibility =View.VISIBLE

                        view.findViewById<ImageView>(R.id.iv_sign).visibility = View.GONE
                        view.findViewById<ImageView>(R.id.iv_sign_small).visibility = View.VISIBLE

                        view.findViewById<TextView>(R.id.title).text = "已签到"
                        view.findViewById<TextView>(R.id.title).paint.isFakeBoldText = true
                        view.findViewById<TextView>(R.id.content).text = "别贪心，下次再来吧！"
                        view.findViewById<Button>(R.id.confirm_btn).text = "我知道了"
                        view.findViewById<Button>(R.id.confirm_btn).setOnClickListener {
                            popHelper.popupWindow.dismiss()
                        }
                        view.findViewById<TextView>(R.id.cancel_btn).visibility = View.GONE
                    }
                }
            }

            override fun confirm(view: View) {
            }

            override fun cancel() {
            }
        })
        // The listener is registered before createPop, so it is already in place when the popup's
        // view is built and handed to initView.
        popHelper.createPop(this, R.layout.pop_sign_success)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes this activity's RxBus subscriptions after the base class has done its own
        // teardown.
        Bus.unregister(this)
    }

    /**
     * Logs the navigation event, then opens the guide to the venue. When bar is null, fixed
     * fallback coordinates are used instead.
     */
    private fun showGuidePop() {
        MobclickAgent.onEvent(mContext,"ACT_bar_navigation")
        ShowPopUtil.showGuideView(mContext, bar?.lat?: 31.0, bar?.lng?: 121.0)
    }
}
