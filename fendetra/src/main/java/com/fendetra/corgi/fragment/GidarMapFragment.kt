/*
 * Shows nearby users on an AMap map inside a fragment, keeps the device position reported to the
 * server, and lets the user open a profile, follow someone or start a chat. A location fix or a
 * map gesture sets the search center (mLatitude/mLongitude) and a radius in whole km (mRange).
 * checkPerssionAndThenNearBy asks for coarse location and then calls getNearByUsers, which posts
 * these values plus the stored filter prefs; GetNearByUsersCallback redraws every marker from the
 * reply. A RefreshTimer sweep, tracked in angle, throttles searches: a request that arrives during
 * a sweep is only counted in mNeedTag, and one search is replayed when the sweep ends. The MapView
 * and location client follow the fragment lifecycle through initMap, onResume, onPause and
 * onDestroyView.
 */
package com.fendetra.corgi.fragment

import android.Manifest
import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnticipateOvershootInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.UiSettings
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.PermissionListener
import com.fendetra.commonmodule.util.PermissionsUtil
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.ChatMainActivity
import com.fendetra.corgi.activity.UserDetailActivity
import com.fendetra.corgi.bean.AccountBean
import com.fendetra.commonmodule.bean.response.BaseApiResponse
import com.fendetra.corgi.bean.response.JWTResponse
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.fendetra.corgi.event.ChangeFilterEvent
import com.fendetra.commonmodule.event.LocationChangeCityEvent
import com.fendetra.corgi.event.LogOutEvent
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.corgi.util.AppUtils
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.corgi.util.PersonPopWindowHelper
import com.fendetra.corgi.util.PopGuideWindowHelper
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.widget.SweepView
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.suke.widget.SwitchButton

import de.hdodenhof.circleimageview.CircleImageView

import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import org.jetbrains.anko.onClick

import rx.Subscription
import rx.functions.Action1

/**
 * Also receives location fixes as the AMapLocationListener that initMap registers on the location
 * client, so onLocationChanged runs for every fix.
 */
class GidarMapFragment : BaseFragment(), AMapLocationListener {
    /**
     * Holds one shared instance: get() creates it on first use, and onDestroy clears it only when
     * the destroyed fragment is that same instance, so a later get() builds a fresh fragment.
     */
    companion object {
        private var instance: GidarMapFragment? = null
        private fun setInstance(instance: GidarMapFragment?) {
            this.instance = instance
        }

        private fun getInstance(): GidarMapFragment? {
            if (instance == null) {
                instance = GidarMapFragment()
            }
            return instance
        }

        fun get(): GidarMapFragment = getInstance()!!
    }

    /**
     * Current sweep angle in degrees, written by RefreshTimer; 0 means no sweep is running, and
     * the refresh click, the touch handler and getNearByUsers all hold back while it is nonzero.
     */
    var angle: Float = 0.toFloat()
    internal lateinit var mContext: Context
    var mLastClickMarker: Marker? = null
    lateinit var mLocationOption: AMapLocationClientOption
    lateinit var mMap: AMap
    /**
     * Counts the searches dropped while a sweep was running; RefreshTimer.onFinish replays one
     * search when it exceeds 3, and getNearByUsers resets it to 0 on each real search.
     */
    var mNeedTag: Int = 0
    private var mRootView: View? = null
    /**
     * User that the popup actions act on; read by the pop_person click, showPersonPop,
     * onActivityResult and the follow and relationship calls.
     */
    var mUserChoose: AccountBean? = null
    /**
     * Users from the latest nearby reply; after grouping it holds only the users drawn as single
     * markers, and the touch handler tests them against the visible bounds.
     */
    var mUsers: ArrayList<AccountBean>? = null
    /**
     * Map bounds at the time of the last search; lateinit, so the touch handler checks
     * isInitialized before comparing against it.
     */
    lateinit var mVisibleRegion: LatLngBounds
    lateinit var mlocationClient: AMapLocationClient

    /**
     * Search center recorded on the first location fix.
     */
    var mySelfLat: LatLng? = null
    private var WRITE_COARSE_LOCATION_REQUEST_CODE = 1009
    /**
     * Whether the real position is sent to the server; mirrors the SB_VIP_SHARE pref and the
     * sb_vib switch.
     */
    var mIsUpdateReal = true
    /**
     * Each grouped list of users that is drawn as one count marker, kept parallel to
     * mMutipleMarkers.
     */
    var mutilpleMarkers = ArrayList<ArrayList<AccountBean>>()
    /**
     * Users drawn as single avatar markers, cleared on each nearby reply.
     */
    var singleMarkers = ArrayList<AccountBean>()
    /**
     * Avatar markers on the map, including both pulse markers of an active user; removed from the
     * map and cleared on each nearby reply.
     */
    private var mMarkers = ArrayList<Marker>()
    /**
     * Count markers for grouped users; removed from the map and cleared on each nearby reply.
     */
    var mMutipleMarkers = ArrayList<Marker>()


    /**
     * Search center sent to the nearby query. It is set from the first fix, from the map center
     * after a gesture or refresh, or from the last fix by getLatLngBounds; getNearByUsers sets
     * haveNotInitNearBy again while the latitude still equals the initial 31.4.
     */
    var mLatitude: Double = 31.4
    var mLongitude: Double = 121.4
    var mLatitudeLast: Double = 31.4
    var mLongitudeLast: Double = 121.4
    /**
     * Search radius in whole km kept as a string, the form getRange returns; 13 is used on the
     * first fix and by the locate button.
     */
    var mRange: String = 13.toString()
    /**
     * Allows a single LocationChangeCityEvent until the next successful nearby reply sets it back
     * to true.
     */
    var mDidNotChange = true
    /**
     * True until a location fix has centered the map and run the first search; set again by
     * logout, by onDestroy, or by a search that still uses the initial latitude.
     */
    var haveNotInitNearBy = true
    /**
     * Coordinates of the latest successful location fix, read by getLatLngBounds.
     */
    var mNowLat: Double = 31.4
    var mNowLng: Double = 121.4
    /**
     * Sweep length in seconds; updateLocation can change it from the server reply, and it takes
     * effect when onResume builds the next RefreshTimer.
     */
    var mFreq = 1
    /**
     * Zoom level that zoomToSpan animates to.
     */
    var nowZoom = 12.toFloat()
    /**
     * Searches proceed only while this is true; the nearby callback sets it back to true after
     * each reply.
     */
    var mCanRefreshTag = true


    /**
     * Keeps the activity as mContext; it has to be set here because every later step reads
     * mContext.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_gidar_map, null)
        mContext = activity!!
        return mRootView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The MapView needs the bundle to restore its own state, matching the
        // onCreate(savedInstanceState) call in initMap.
        requireView().findViewById<MapView>(R.id.mp_gidar).onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        super.onViewCreated(view, savedInstanceState)
        // initMap has to run before the listeners below, because it creates mMap, which
        // getMapCenterPoint, getRange and every marker call use.
        initMap(savedInstanceState)


        // Tapping the person popup opens that user's details; the result comes back through
        // onActivityResult under request code 30001.
        requireView().findViewById<View>(R.id.pop_person).onClick {
            val intent = Intent(mContext, UserDetailActivity::class.java)
            intent.putExtra("userId", mUserChoose?.userId)
            startActivityForResult(intent, 30001)
        }


        // Restores the sharing switch, its icon and its label from the stored pref, then reports
        // either the last stored fix or 1000 for both coordinates; the stored fix also reads as
        // 1000 when none has been saved yet.
        mIsUpdateReal = PreferencesUtils.getBoolean(mContext, SharePrefrenceConstants.SB_VIP_SHARE, true)
        requireView().findViewById<SwitchButton>(R.id.sb_vib).isChecked = mIsUpdateReal
        requireView().findViewById<ImageView>(R.id.iv_refresh_status).setImageResource(if (mIsUpdateReal) R.mipmap.icon_map_loc else R.mipmap.icon_map_loc_hide)
        requireView().findViewById<TextView>(R.id.tv_refresh_sub).text = if (mIsUpdateReal) "点击右侧关闭定位" else "点击右侧打开定位"

        if (mIsUpdateReal) {
            updateLocation(PreferencesUtils.getFloat(mContext, "lat", 1000f).toString(), PreferencesUtils.getFloat(mContext, "lng", 1000f).toString())
        } else {
            updateLocation(1000.toString(), 1000.toString())
        }

        // Toggling the switch writes the pref, swaps the icon and label, and reports the position
        // (or 1000) at once, so the server sees the new choice before the next fix arrives.
        requireView().findViewById<SwitchButton>(R.id.sb_vib).setOnCheckedChangeListener { view, isChecked ->
            if (isChecked) {
                requireView().findViewById<ImageView>(R.id.iv_refresh_status).setImageResource(R.mipmap.icon_map_loc)
                requireView().findViewById<TextView>(R.id.tv_refresh_sub).text = "点击右侧关闭定位"
                PreferencesUtils.putBoolean(mContext, SharePrefrenceConstants.SB_VIP_SHARE, true)
                updateLocation(PreferencesUtils.getFloat(mContext, "lat", 1000f).toString(), PreferencesUtils.getFloat(mContext, "lng", 1000f).toString())
                mIsUpdateReal = true
            } else {
                requireView().findViewById<ImageView>(R.id.iv_refresh_status).setImageResource(R.mipmap.icon_map_loc_hide)
                requireView().findViewById<TextView>(R.id.tv_refresh_sub).text = "点击右侧打开定位"
                updateLocation(1000.toString(), 1000.toString())
                PreferencesUtils.putBoolean(mContext, SharePrefrenceConstants.SB_VIP_SHARE, false)
                mIsUpdateReal = false
            }
        }

        // Locate button: zoomToSpan moves both the camera and the search center to the last fix,
        // the radius goes back to 13 km, the popup hides and a search runs. The icon scales to 0.6
        // over 600 ms and reverses once, about 1.2 s in all.
        requireView().findViewById<FrameLayout>(R.id.fl_location).onClick {
            zoomToSpan()
            mRange = 13.toString()
            requireView().findViewById<View>(R.id.pop_person).visibility = View.GONE
            checkPerssionAndThenNearBy()

            val scaleAnimation = ScaleAnimation(1.toFloat(), 0.6.toFloat(), 1.toFloat(), 0.6.toFloat(), 0.5f, 0.5f)
            scaleAnimation.duration = 600L
            scaleAnimation.interpolator = AnticipateOvershootInterpolator()
            scaleAnimation.repeatMode = Animation.REVERSE
            scaleAnimation.repeatCount = 1//设置重复次数
            requireView().findViewById<ImageView>(R.id.btn_loc).animation = scaleAnimation
            scaleAnimation.start()
        }

        // The status icon replays the guide from its first step.
        requireView().findViewById<ImageView>(R.id.iv_refresh_status).onClick {
            showGuideView(1)
        }

        // Manual refresh searches the current view, taking the radius from getRange and the center
        // from the map center; a tap during a running sweep is ignored.
        requireView().findViewById<FrameLayout>(R.id.fl_refresh).onClick {
            if (angle != 0.toFloat()) {
                return@onClick
            }
            val animationTransfer = RotateAnimation(1.toFloat(), 360.toFloat(), Animation.RELATIVE_TO_SELF, 0.5.toFloat(), Animation.RELATIVE_TO_SELF, 0.5.toFloat())
            animationTransfer.duration = 1000L

            requireView().findViewById<ImageView>(R.id.btn_refresh).animation = animationTransfer
            requireView().findViewById<ImageView>(R.id.btn_refresh).startAnimation(animationTransfer)
            requireView().findViewById<View>(R.id.pop_person).visibility = View.GONE


            mRange = getRange().toString()
            val GeoPoint = getMapCenterPoint()
            mLatitude = GeoPoint.latitude.toDouble()
            mLongitude = GeoPoint.longitude.toDouble()

            checkPerssionAndThenNearBy()
        }

        // A filter change shows the searching label, disables the range button until a reply
        // enables it again, starts the sweep and searches. Both bus subscriptions are tied to this
        // fragment and dropped by Bus.unregister in onDestroy.
        val subscription: Subscription = Bus.observe<ChangeFilterEvent>().subscribe(object : Action1<ChangeFilterEvent> {
            override fun call(changeFilterEvent: ChangeFilterEvent) {
                requireView().findViewById<TextView>(R.id.btn_change_range).text = "自定义搜索中"
                requireView().findViewById<TextView>(R.id.btn_change_range).isClickable = false
                runTick()
                checkPerssionAndThenNearBy()
            }
        })
        subscription.registerInBus(this)
        // After logout the next location fix recenters the map and runs a fresh first search.
        val logOutSubscription: Subscription = Bus.observe<LogOutEvent>().subscribe(object : Action1<LogOutEvent> {

            override fun call(changeFilterEvent: LogOutEvent) {
                haveNotInitNearBy = true
            }
        })
        logOutSubscription.registerInBus(this)
        // First search; it can still use the initial center, since the first fix may not have
        // arrived yet.
        checkPerssionAndThenNearBy()
        requireView().findViewById<SweepView>(R.id.sweep_view).setColor(Color.WHITE)
        requireView().findViewById<SweepView>(R.id.sweep_view).setSweep(0f)


        // The guide runs only until step 6 of showGuideView stores the flag.
        if (!PreferencesUtils.getBoolean(mContext, SharePrefrenceConstants.HAS_SEE_MAP_GUIDER, false)) {
            showGuideView(1)
        }
    }


    /**
     * Shows guide steps 1 to 5 one at a time: each popup's dismiss listener calls this with the
     * next step, and step 6 stores HAS_SEE_MAP_GUIDER and stops. The guide image size is a
     * fraction of the screen width picked by step, and each step anchors its popup to a different
     * view.
     */
    fun showGuideView(step: Int) {
        if (step > 5) {
            PreferencesUtils.putBoolean(mContext, SharePrefrenceConstants.HAS_SEE_MAP_GUIDER, true)
            return
        }
        val popWindowHelper = PopGuideWindowHelper()
        popWindowHelper.setActionListener(object : PopGuideWindowHelper.ActionListener {
            override fun initView(it: View) {
                // guide image size is derived from the screen width
                val screenWidth = DensityUtil.getScreenWidth(mContext)

                val ivGuide = it.findViewById<ImageView>(R.id.iv_guide)
                val layoutParams = ivGuide.layoutParams
                var guidWidth = 0
                var guidHeight = 0
                when (step) {
                    1 -> {
                        it.findViewById<ImageView>(R.id.iv_guide).setImageResource(R.mipmap.map_guide_1)
                        guidWidth = (screenWidth * 0.74666667f).toInt()
                        guidHeight = (screenWidth * 0.19066666f).toInt()
                    }
                    2 -> {
                        it.findViewById<ImageView>(R.id.iv_guide).setImageResource(R.mipmap.map_guide_2)
                        guidWidth = (screenWidth * 0.76266664f).toInt()
                        guidHeight = (screenWidth * 0.26666668f).toInt()
                    }
                    3 -> {
                        it.findViewById<ImageView>(R.id.iv_guide).setImageResource(R.mipmap.map_guide_3)
                        guidWidth = (screenWidth * 0.78.toFloat()).toInt()
                        guidHeight = (screenWidth * 0.19066666f).toInt()
                    }
                    4 -> {
                        it.findViewById<ImageView>(R.id.iv_guide).setImageResource(R.mipmap.map_guide_4)
                        guidWidth = (screenWidth * 0.72933334f).toInt()
                        guidHeight = (screenWidth * 0.19066666f).toInt()
                    }
                    5 -> {
                        it.findViewById<ImageView>(R.id.iv_guide).setImageResource(R.mipmap.map_guide_5)
                        guidWidth = (screenWidth * 0.72933334f).toInt()
                        guidHeight = (screenWidth * 0.19066666f).toInt()
                    }
                }
                layoutParams.width = guidWidth
                layoutParams.height = guidHeight
                // Assigning layoutParams back is what applies the new size to the image.
                ivGuide.layoutParams = layoutParams
            }

            override fun confirm(it: View) {
            }

            override fun cancel() {
            }
        })
        when (step) {
            1 -> {
                popWindowHelper.setShowStatus(PopGuideWindowHelper.ShowStatus.ShowAsDrop,
                        requireView().findViewById<SwitchButton>(R.id.sb_vib),
                        0, resources.getDimensionPixelOffset(R.dimen.dp_10))
            }
            2 -> {
                popWindowHelper.setShowStatus(PopGuideWindowHelper.ShowStatus.ShowAsDrop,
                        requireView().findViewById<SwitchButton>(R.id.sb_vib),
                        0, resources.getDimensionPixelOffset(R.dimen.dp_10))
            }
            // Step 3 places its popup against fl_refresh, lifted by a fixed dimension plus the
            // guide image height, and also runs a real refresh in the same way as the fl_refresh
            // click, without its sweep check.
            3 -> {
                DensityUtil.dip2px(mContext, mContext.resources.getDimensionPixelOffset(R.dimen.dp_54).toFloat())
                popWindowHelper.setShowStatus(PopGuideWindowHelper.ShowStatus.ShowAsDrop,
                        requireView().findViewById<FrameLayout>(R.id.fl_refresh),
                        resources.getDimensionPixelOffset(R.dimen.dp_26),
                        -mContext.resources.getDimensionPixelOffset(R.dimen.dp_52) - (DensityUtil.getScreenWidth(mContext) * 0.19066666f).toInt())
                val animationTransfer = RotateAnimation(1.toFloat(), 360.toFloat(), Animation.RELATIVE_TO_SELF, 0.5.toFloat(), Animation.RELATIVE_TO_SELF, 0.5.toFloat())
                animationTransfer.duration = 1000L
                requireView().findViewById<ImageView>(R.id.btn_refresh).animation = animationTransfer
                requireView().findViewById<ImageView>(R.id.btn_refresh).startAnimation(animationTransfer)
                requireView().findViewById<View>(R.id.pop_person).visibility = View.GONE
                mRange = getRange().toString()
                val GeoPoint = getMapCenterPoint()
                mLatitude = GeoPoint.latitude.toDouble()
                mLongitude = GeoPoint.longitude.toDouble()
                checkPerssionAndThenNearBy()

            }
            4 -> {
                popWindowHelper.setShowStatus(PopGuideWindowHelper.ShowStatus.ShowAsDrop,
                        requireView().findViewById<View>(R.id.view_center),
                        (DensityUtil.getScreenWidth(mContext) / 5), -(resources.getDimensionPixelOffset(R.dimen.dp_22)))
            }
            5 -> {
                DensityUtil.dip2px(mContext, 130.toFloat())
                popWindowHelper.setShowStatus(PopGuideWindowHelper.ShowStatus.ShowAsDrop,
                        requireView().findViewById<View>(R.id.view_center),
                        (DensityUtil.getScreenWidth(mContext) * .276.toFloat() / 2).toInt(), -(resources.getDimensionPixelOffset(R.dimen.dp_28)))
            }
        }

        // createPop has to run before getPopView, which is dereferenced right after; the dismiss
        // listener is what chains to the next step.
        popWindowHelper.createPop(activity!!, R.layout.pop_map_guide)
        val nextStep = step + 1
        popWindowHelper.getPopView()!!.setOnDismissListener {
            showGuideView(nextStep)
        }

    }


    /**
     * The map has to resume with the fragment. A new RefreshTimer with 10 ms ticks is built each
     * time, so a changed mFreq applies; for example mFreq 2 gives a 2000 ms sweep. A sweep cut off
     * by onPause still leaves angle nonzero, so it restarts here.
     */
    override fun onResume() {
        super.onResume()
        requireView().findViewById<MapView>(R.id.mp_gidar).onResume()
        timer = RefreshTimer((mFreq * 1000).toLong(), 10.toLong())
        if (angle != 0.toFloat()) {
            runTick()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    /**
     * Cancelling the timer leaves angle at its last value, which onResume reads to restart the
     * sweep.
     */
    override fun onPause() {
        super.onPause()
        requireView().findViewById<MapView>(R.id.mp_gidar).onPause()
        if (timer != null) {
            timer!!.cancel()
        }

    }

    /**
     * Null until the first onResume, so runTick does nothing before then.
     */
    internal var timer: RefreshTimer? = null


    /**
     * Called on a filter change, before each search, after each reply and on resume.
     */
    private fun runTick() {
        if (timer != null) {
            timer!!.start()
        }
    }


    /**
     * Sets up the map and the location client. MapView.onCreate has to come before reading map.
     * Location runs in high accuracy mode every 60000 ms and delivers fixes to onLocationChanged,
     * but it starts only once coarse location is granted.
     */
    private fun initMap(savedInstanceState: Bundle?) {
        requireView().findViewById<MapView>(R.id.mp_gidar).onCreate(savedInstanceState)
        mMap = requireView().findViewById<MapView>(R.id.mp_gidar).map
        mMap.maxZoomLevel = 16.84f
        val mUiSettings: UiSettings = mMap.uiSettings
        mUiSettings.isZoomControlsEnabled = false
        mMap.isTrafficEnabled = false
        mMap.mapType = AMap.MAP_TYPE_NORMAL // 矢量地图模式
        mUsers = ArrayList<AccountBean>()
        addSelf()
        mlocationClient = AMapLocationClient(mContext)
        mLocationOption = AMapLocationClientOption()
        mlocationClient.setLocationListener(this)
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy//高精度模式
        mLocationOption.interval = 60000

        mlocationClient.setLocationOption(mLocationOption)

        PermissionsUtil.getInstance().requestPermission(context!!.applicationContext, object : PermissionListener {
            override fun permissionGranted(permissions: Array<out String>) {
                mlocationClient.startLocation()

            }

            override fun permissionDenied(permissions: Array<out String>) {
                Toast.makeText(context, "很抱歉，缺乏定位权限", Toast.LENGTH_SHORT).show()
            }

        }, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Touch position at ACTION_DOWN, kept across events by the closure.
        var downX = 0f
        var downY = 0f
        mMap.setOnMapTouchListener {
            when (it?.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = it.x
                    downY = it.y
                }
                MotionEvent.ACTION_MOVE -> {

                    val moveX = requireView().findViewById<MapView>(R.id.mp_gidar).x
                    val moveY = requireView().findViewById<MapView>(R.id.mp_gidar).y
                    val calculateLineDistance = AMapUtils.calculateLineDistance(mMap.projection.fromScreenLocation(Point(moveX.toInt(), moveY.toInt())), getMapCenterPoint())
                    if (calculateLineDistance < 505 && calculateLineDistance > 495) {
                        mMap.scalePerPixel
                        Log.e("zoom", mMap.cameraPosition.zoom.toString())
                    }
                    if (calculateLineDistance < 607 && calculateLineDistance > 597) {
                        mMap.scalePerPixel
                        Log.e("zoom", mMap.cameraPosition.zoom.toString())
                    }
                }
                // On release, decides whether the view changed enough to search again. Example:
                // with a last radius of 8 km, users still visible and a new radius of 10 km, 10 <
                // 8 × 1.4 = 11.2, so no search; zooming out to 12 km searches. With no users
                // visible, it skips only when the current bounds lie inside the bounds of the last
                // search.
                MotionEvent.ACTION_UP -> {
                    val cX = Math.abs(it.x - downX)
                    val cY = Math.abs(it.y - downY)
                    val projection = mMap.projection
                    val latLngBounds = projection.visibleRegion.latLngBounds
                    if (mUsers != null) {
                        val visibleUsers = mUsers!!.filter { latLngBounds.contains(LatLng(it.lat, it.lng)) }
                        if (!visibleUsers.isEmpty()) {
                            if (Integer.parseInt(getRange()).toDouble() < Integer.parseInt(mRange).toDouble() * 1.4) {
                                return@setOnMapTouchListener
                            }
                        }
                        if (visibleUsers.isEmpty() && this::mVisibleRegion.isInitialized && mVisibleRegion.contains(latLngBounds)) {
                            return@setOnMapTouchListener
                        }
                    }

                    // Otherwise the new center and radius come from the current view, the refresh
                    // icon spins if no sweep is running, and a search starts.
                    val GeoPoint = getMapCenterPoint()
                    mLatitude = GeoPoint.latitude.toDouble()
                    mLongitude = GeoPoint.longitude.toDouble()
                    mRange = getRange().toString()

                    if (angle == 0.toFloat()) {
                        val animationTransfer = RotateAnimation(1.toFloat(), 360.toFloat(), Animation.RELATIVE_TO_SELF, 0.5.toFloat(), Animation.RELATIVE_TO_SELF, 0.5.toFloat())
                        animationTransfer.duration = 1000L
                        requireView().findViewById<ImageView>(R.id.btn_refresh).animation = animationTransfer
                        requireView().findViewById<ImageView>(R.id.btn_refresh).startAnimation(animationTransfer)
                    }
                    checkPerssionAndThenNearBy()

                }
            }
        }


    }

    /**
     * Converts the screen point at the middle of the MapView to map coordinates. Example: a 1080 ×
     * 1920 view at x 0, y 0 gives the point (540, 960).
     */
    private fun getMapCenterPoint(): LatLng {
        val left = requireView().findViewById<MapView>(R.id.mp_gidar).left
        val top = requireView().findViewById<MapView>(R.id.mp_gidar).top
        val right = requireView().findViewById<MapView>(R.id.mp_gidar).right
        val bottom = requireView().findViewById<MapView>(R.id.mp_gidar).bottom
        val X = requireView().findViewById<MapView>(R.id.mp_gidar).x + (right - left) / 2

        val Y = requireView().findViewById<MapView>(R.id.mp_gidar).y + (bottom - top) / 2
        return mMap.projection.fromScreenLocation(android.graphics.Point(X.toInt(), Y.toInt()))
    }

    /**
     * The result comes from the straight-line distance in meters: 100 m or less counts as too
     * near, so 80 m gives true and 150 m gives false.
     */
    internal fun isTwoCardTooNear(latlng1: LatLng, latlng2: LatLng): Boolean {
        val projection = mMap.projection
        val point1: android.graphics.Point = projection.toScreenLocation(latlng1)
        val point2: android.graphics.Point = projection.toScreenLocation(latlng2)
        val offsetX: Int = Math.abs(point1.x - point2.x)
        val offsetY: Int = Math.abs(point1.y - point2.y)
        val offsetTotal = Math.sqrt((offsetX * offsetX + offsetY * offsetY).toDouble())
        val lineDis = AMapUtils.calculateLineDistance(
                latlng1, latlng2)
        return lineDis <= 100
    }

    /**
     * Applies a follow change made in the details screen, but only while the popup is still
     * showing the same user, so a late result cannot repaint another user's state. The status
     * extra has to parse as an integer.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 30001 && resultCode == Activity.RESULT_OK && data != null) {
            val uId = data.getStringExtra("uId")
            if (mUserChoose != null && requireView().findViewById<View>(R.id.pop_person).visibility == View.VISIBLE && mUserChoose?.userId == uId) {
                mUserChoose!!.isFollowed = data.getStringExtra("status")
                refreshRelationUI(Integer.parseInt(mUserChoose!!.isFollowed))
            }
        }
    }

    /**
     * Radius in km, measured as the straight-line distance from the map view's x/y corner point to
     * the map center, truncated to a whole number with 1 as the minimum. Example: 4300 m gives
     * 4.3, so 4; 800 m gives 1.
     */
    private fun getRange(): String {
        val moveX = requireView().findViewById<MapView>(R.id.mp_gidar).x
        val moveY = requireView().findViewById<MapView>(R.id.mp_gidar).y
        val latLng = mMap.projection.fromScreenLocation(Point(moveX.toInt(), moveY.toInt()))

        return if (AMapUtils.calculateLineDistance(latLng, getMapCenterPoint()) / 1000 <= 1) {
            1.toString()
        } else {
            (AMapUtils.calculateLineDistance(latLng, getMapCenterPoint()) / 1000).toInt().toString()
        }
    }

    /**
     * Configures the location dot: it rotates with the device without recentering the camera, the
     * accuracy circle is fully transparent, and the icon is a 13 dp view rendered to a bitmap.
     */
    private fun addSelf() {
        val myLocationStyle = MyLocationStyle()//初始化定位蓝点样式类
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER)
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0))
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0))
        val view = ImageView(mContext)
        view.layoutParams = ViewGroup.LayoutParams(DensityUtil.dip2px(mContext, 13.toFloat()), DensityUtil.dip2px(mContext, 13.toFloat()))
        view.setImageDrawable(resources.getDrawable(R.drawable.icon_loaction))
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromView(view))
        mMap.setMyLocationStyle(myLocationStyle)                            //设置定位蓝点的Style
        mMap.isMyLocationEnabled = true // 设置为true表示启动显示定位蓝点，

    }



    /**
     * Resetting haveNotInitNearBy makes a recreated fragment run a full first search; the shared
     * instance is cleared only if it is this fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        haveNotInitNearBy = true
        Bus.unregister(this)
        if (instance === this) instance = null
    }

    /**
     * Location updates and the MapView are torn down with the view, before super, while the view
     * still exists.
     */
    override fun onDestroyView() {
        mlocationClient.stopLocation()
        mlocationClient.onDestroy()
        view?.findViewById<MapView>(R.id.mp_gidar)?.onDestroy()
        super.onDestroyView()
    }

    /**
     * Draws one marker for a group of users at the first user's position, labelled with the group
     * size, so 3 users show 3. The snippet carries the first user's id, and the title users sets
     * it apart from single markers titled userId.
     */
    internal fun createMutipleMarker(it: java.util.ArrayList<AccountBean>) {
        requireView().findViewById<View>(R.id.pop_person).visibility = View.GONE
        mutilpleMarkers.add(it)
        val markerOption = MarkerOptions()
        markerOption.position(LatLng(it[0].lat, it[0].lng))
                .title("users").snippet(it[0].userId)
                .draggable(false)
        val tvMutiple = TextView(mContext)
        tvMutiple.layoutParams = ViewGroup.LayoutParams(DensityUtil.dip2px(mContext, 45.toFloat()), DensityUtil.dip2px(mContext, 60.toFloat()))
        tvMutiple.gravity = Gravity.CENTER_HORIZONTAL
        tvMutiple.textSize = 24.toFloat()
        tvMutiple.setTextColor(resources.getColor(R.color.white))
        tvMutiple.setBackgroundResource(R.mipmap.icon_multple_location)
        tvMutiple.setPadding(0, DensityUtil.dip2px(mContext, 5.toFloat()), 0, 0)
        tvMutiple.text = it.size.toString()
        //为Marker设置自定义图标
        markerOption.icon(BitmapDescriptorFactory.fromView(tvMutiple))
        mMutipleMarkers.add((mMap.addMarker(markerOption)))
    }

    /**
     * Loads an avatar asynchronously and, once the image is ready, swaps it into an existing
     * marker's icon with a 3 dp white border.
     */
    private fun createSigleMakerAvatar(marker: Marker, avatar: String, height: Float) {
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.map_avater, null)
        inflate.layoutParams = ViewGroup.LayoutParams(DensityUtil.dip2px(mContext, height), DensityUtil.dip2px(mContext, height))
        Glide.with(mContext).load(avatar).placeholder(R.mipmap.icon_default).into(object : SimpleTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                inflate.findViewById<CircleImageView>(R.id.civ_avatar).setImageDrawable(resource)
                inflate.findViewById<CircleImageView>(R.id.civ_avatar).borderWidth = DensityUtil.dip2px(mContext, 3.toFloat())
                inflate.findViewById<CircleImageView>(R.id.civ_avatar).borderColor = Color.WHITE
                marker.setIcon(BitmapDescriptorFactory.fromView(inflate))
            }
        })
    }

    /**
     * Adds one avatar marker for a user. With a photo, the marker is added only when Glide
     * delivers the image, so it appears after this method returns; without one, the default image
     * is used and the marker is added at once.
     */
    internal fun createSingleMarker(user: AccountBean) {
        singleMarkers.add(user)
        val markerOption = MarkerOptions()
        markerOption.position(LatLng(user.lat, user.lng))
                .title("userId").snippet(user.userId).draggable(false)

        val circleImage = LayoutInflater.from(mContext).inflate(R.layout.map_avater, null)
        if (user.pics != null && user.pics!!.size > 0) {
            Glide.with(mContext).load(user.pics!!.get(0).picUrl + AppUtils.pic400).placeholder(R.mipmap.icon_default).into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    circleImage.findViewById<CircleImageView>(R.id.civ_avatar).setImageDrawable(resource)
                    if (user.avatarStatus != null && user.avatarStatus == "influencer") {
                        circleImage.findViewById<ImageView>(R.id.iv_tag).visibility = View.VISIBLE
                        circleImage.findViewById<ImageView>(R.id.iv_tag).setImageResource(R.mipmap.icon_love_tag)
                    }
                    // The high-match tag is set after the influencer tag, so a user with a match
                    // of 85 or more shows the high-match image even when also tagged as an
                    // influencer.
                    if (user.match >= 85) {
                        circleImage.findViewById<ImageView>(R.id.iv_tag).visibility = View.VISIBLE
                        circleImage.findViewById<ImageView>(R.id.iv_tag).setImageResource(R.mipmap.icon_high_match)
                    }
                    // Users with activityCount above 0 get two stacked, centered markers that
                    // pulse forever: the avatar scales between 0.8 and 1.2 and a background
                    // between 1.4 and 1.0, each over 1000 ms and reversing. Both go into mMarkers,
                    // so the next reply removes both.
                    if (user.activityCount > 0) {
                        circleImage.findViewById<CircleImageView>(R.id.civ_avatar).borderWidth = 0

                        markerOption.icon(BitmapDescriptorFactory.fromView(circleImage))
                        val marker = mMap.addMarker(markerOption)
                        val scaleAnimation = com.amap.api.maps.model.animation.ScaleAnimation(0.8f, 1.2f, 0.8f, 1.2f)
                        marker.setAnimation(scaleAnimation)
                        scaleAnimation.setRepeatMode(Animation.REVERSE)
                        scaleAnimation.setRepeatCount(Animation.INFINITE)
                        marker.setAnchor(0.5f, 0.5f)
                        scaleAnimation.setDuration(1000L)
                        marker.startAnimation()
                        mMarkers.add(marker)
                        val options = MarkerOptions().position(LatLng(user.lat, user.lng)).title("userId").snippet(user.userId).draggable(false)
                        options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.bg_map_avatar))
                        val marker2 = mMap.addMarker(options)
                        val scaleAnimation2 = com.amap.api.maps.model.animation.ScaleAnimation(1.4f, 1.0f, 1.4f, 1.0f)
                        marker2.setAnimation(scaleAnimation2)
                        scaleAnimation2.setRepeatMode(Animation.REVERSE)
                        scaleAnimation2.setRepeatCount(Animation.INFINITE)
                        marker2.setAnchor(0.5f, 0.5f)
                        scaleAnimation2.setDuration(1000L)
                        marker2.startAnimation()
                        mMarkers.add(marker2)
                    } else {
                        markerOption.icon(BitmapDescriptorFactory.fromView(circleImage))
                        mMarkers.add(mMap.addMarker(markerOption))
                    }
                }

            })
        } else {
            //为Marker设置自定义图标
            Glide.with(mContext).load(R.mipmap.icon_default).into(circleImage.findViewById<CircleImageView>(R.id.civ_avatar))
            // Without a photo only the high-match tag can appear.
            if (user.match >= 85) {
                circleImage.findViewById<ImageView>(R.id.iv_tag).visibility = View.VISIBLE
                circleImage.findViewById<ImageView>(R.id.iv_tag).setImageResource(R.mipmap.icon_high_match)
            }
            markerOption.icon(BitmapDescriptorFactory.fromView(circleImage))
            mMarkers.add(mMap.addMarker(markerOption))
        }
    }

    /**
     * A first result of 0 is PackageManager.PERMISSION_GRANTED, which starts location; any other
     * value, or an empty result, shows a toast.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.e("location_permission", "123456")
        if (grantResults.size > 0 && Integer.valueOf(grantResults[0]) == 0) {
            Log.e("location_permission", "12345")
            mlocationClient.startLocation()
        } else {
            ToastUtil.showToast(mContext, "请打开定位权限")
        }

    }


    /**
     * Returns the last fix as a point and, as a side effect, moves the search center there, so the
     * next search runs from the device position.
     */
    protected fun getLatLngBounds(): LatLng {
        mLatitude = mNowLat
        mLongitude = mNowLng
        val center = LatLng(mLatitude, mLongitude)
        return center

    }

    /**
     * Animates the camera to the last fix at nowZoom; any exception is printed rather than thrown.
     */
    fun zoomToSpan() {
        if (mMap == null)
            return
        try {
            val center = getLatLngBounds()

            mMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(center, nowZoom))
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Every search path goes through here: it asks for coarse location, starts the location client
     * if it is not already running and then searches; a denial shows a toast and skips the search.
     */
    fun checkPerssionAndThenNearBy() {


        PermissionsUtil.getInstance().requestPermission(context!!.applicationContext, object : PermissionListener {
            override fun permissionGranted(permissions: Array<out String>) {
                if (!mlocationClient.isStarted) {
                    mlocationClient.startLocation()

                }
                getNearByUsers()
            }

            override fun permissionDenied(permissions: Array<out String>) {
                Toast.makeText(context, "很抱歉，缺乏定位权限", Toast.LENGTH_SHORT).show()
            }

        }, Manifest.permission.ACCESS_COARSE_LOCATION)

    }

    /**
     * Sends one nearby search, unless a sweep is running, in which case the request is only
     * counted. mNeedTag is cleared and the sweep started before the request, and the visible
     * bounds are saved so the touch handler can compare later gestures against them. Numeric
     * filter limits are sent as -1 when unset.
     */
    fun getNearByUsers() {
        if (mLatitude == 31.4) {
            haveNotInitNearBy = true
        }
        if (angle != 0.toFloat()) {

            mNeedTag++
            return
        }
        if (mCanRefreshTag == false) {
            return
        }

        mNeedTag = 0
        runTick()

        val projection = mMap.projection
        val visibleRegion = projection.visibleRegion
        val latLngBounds = visibleRegion.latLngBounds
        mVisibleRegion = latLngBounds

        HttpHelper.getInstance().getNearByUser(mApplication?.getUserInfo()?.userId, mLatitude.toString(), mLongitude.toString(), mRange,
                PreferencesUtils.getInt(mContext, SharePrefrenceConstants.FILTER_MIN_HEIGHT, -1),
                PreferencesUtils.getInt(mContext, SharePrefrenceConstants.FILTER_MAX_HEIGHT, -1),
                PreferencesUtils.getInt(mContext, SharePrefrenceConstants.FILTER_MIN_WEIGHT, -1),
                PreferencesUtils.getInt(mContext, SharePrefrenceConstants.FILTER_MAX_WEIGHT, -1),
                PreferencesUtils.getStringSet(mContext, SharePrefrenceConstants.FILTER_CARD_LIST),
                PreferencesUtils.getStringSet(mContext, SharePrefrenceConstants.FILTER_TYPE_LIST),
                PreferencesUtils.getStringSet(mContext, SharePrefrenceConstants.FILTER_EMOTION_LIST),
                GetNearByUsersCallback(this))
    }


    /**
     * Holds the fragment weakly so a pending request does not keep it alive; the reply is applied
     * only while the fragment, its activity and its view still exist.
     */
    private class GetNearByUsersCallback(f: GidarMapFragment) : MyBaseHttpRequestCallback<BaseApiResponse<ArrayList<AccountBean>>>() {

        private val mWeakReference: WeakReference<GidarMapFragment>

        init {
            mWeakReference = WeakReference(f)
        }

        override fun onLogicSuccess(t: BaseApiResponse<ArrayList<AccountBean>>?) {
            super.onLogicSuccess(t)
            val gidarMapFragment = mWeakReference.get()
            if (gidarMapFragment != null && !ActUtils.isDestroy(gidarMapFragment.activity) && gidarMapFragment.view != null) {
                // Resets the range choice and hides the background before redrawing.
                gidarMapFragment.refreshRangePop(gidarMapFragment.requireView().findViewById<TextView>(R.id.btn_3km),
                        gidarMapFragment.requireView().findViewById<ImageView>(R.id.iv_3km),
                        gidarMapFragment.requireView().findViewById<TextView>(R.id.btn_8km),
                        gidarMapFragment.requireView().findViewById<ImageView>(R.id.iv_8km),
                        gidarMapFragment.requireView().findViewById<TextView>(R.id.btn_12km),
                        gidarMapFragment.requireView().findViewById<ImageView>(R.id.iv_12km))

                gidarMapFragment.requireView().findViewById<FrameLayout>(R.id.fr_background).visibility = View.GONE
                gidarMapFragment.mDidNotChange = true
                // Old markers are removed from the map before the lists are cleared, since once
                // the lists are empty nothing else holds a reference to remove them by.
                for (i in gidarMapFragment.mMarkers) {
                    i.remove()
                }
                for (i in gidarMapFragment.mMutipleMarkers) {
                    i.remove()
                }
                gidarMapFragment.mMarkers.clear()
                gidarMapFragment.singleMarkers.clear()
                gidarMapFragment.mMutipleMarkers.clear()
                gidarMapFragment.mutilpleMarkers.clear()
                gidarMapFragment.requireView().findViewById<TextView>(R.id.btn_change_range).isClickable = true
                gidarMapFragment.requireView().findViewById<TextView>(R.id.btn_change_range).text = "自定义搜索"
                gidarMapFragment.mUsers = t?.data
                // sortByDescending on a Boolean key places true before false, and the sort is
                // stable, so users within 100 m of the search center keep their order ahead of the
                // farther ones.
                gidarMapFragment.mUsers?.sortByDescending { gidarMapFragment.isTwoCardTooNear(LatLng(it.lat, it.lng), LatLng(gidarMapFragment.mLatitude, gidarMapFragment.mLongitude)) }

                // Restarts the sweep once the reply has arrived.
                gidarMapFragment.runTick()
                // users too close to the search center are grouped into one marker
                val takeWhile = gidarMapFragment.mUsers!!.takeWhile { (gidarMapFragment.isTwoCardTooNear(LatLng(it.lat, it.lng), LatLng(gidarMapFragment.mLatitude, gidarMapFragment.mLongitude)) && gidarMapFragment.mUsers!![gidarMapFragment.mUsers!!.indexOf(it)].userId != PreferencesUtils.getString(gidarMapFragment.mContext, SharePrefrenceConstants.LOGIN_USERID_FILTER, "")) }
                // Example: sorted users A (40 m), B (70 m) and C (2 km) give a group of A and B,
                // leaving C as a single marker. The walk also stops at the first user whose id
                // matches the stored LOGIN_USERID_FILTER, so that user and all after it stay
                // single.
                gidarMapFragment.mUsers!!.removeAll(takeWhile)
                if (takeWhile.size > 0) {
                    gidarMapFragment.createMutipleMarker(ArrayList(takeWhile))
                }

                for (i in gidarMapFragment.mUsers!!) {
                    gidarMapFragment.createSingleMarker(i)
                }

                gidarMapFragment.mCanRefreshTag = true
            }
        }

    }

    /**
     * Always highlights the 3 km option and clears the 8 and 12 km ones, whatever the current
     * radius.
     */
    fun refreshRangePop(btn3km: TextView, uncheck: ImageView, btn8km: TextView, uncheck1: ImageView, btn12km: TextView, uncheck2: ImageView) {
        btn3km.setTextColor(resources.getColor(R.color.colorPrimaryDark))
        uncheck.visibility = View.VISIBLE
        btn8km.setTextColor(resources.getColor(R.color.black_33))
        uncheck1.visibility = View.INVISIBLE
        btn12km.setTextColor(resources.getColor(R.color.black_33))
        uncheck2.visibility = View.INVISIBLE

    }

    /**
     * Lists users in a popup. Example: 8 users show the first 5 and an all button; tapping it
     * lists all 8 and resizes the popup to a height of 600. With 5 or fewer, every user is listed
     * at once.
     */
    fun showPersonsPop(users: ArrayList<AccountBean>) {
        requireView().findViewById<View>(R.id.pop_person).visibility = View.GONE
        val popWindowHelper = PersonPopWindowHelper()
        popWindowHelper.setActionListener(object : PersonPopWindowHelper.ActionListener {
            override fun initView(view: View) {
                //显示完整数据
                val btnAll = view.findViewById<Button>(R.id.btn_all)
                val recycler = view.findViewById<RecyclerView>(R.id.rv_persons_pop)
                view.findViewById<TextView>(R.id.tv_persons).text = "本片区域有${users.size}人正在陪狗"
                if (users.size > 5) {
                    btnAll.visibility = View.VISIBLE
                    btnAll.onClick {
                        view.findViewById<TextView>(R.id.btn_all).visibility = View.INVISIBLE
                        recycler.adapter = PersonsAdapter(users)
                        popWindowHelper.update(view, WindowManager.LayoutParams.WRAP_CONTENT, 600)
                    }
                }

                //地区正在陪狗列表
                recycler.adapter = PersonsAdapter(if (users.size > 5) users.subList(0, 5) else users)
                recycler.layoutManager = LinearLayoutManager(mContext)
            }

            override fun confirm(it: View) {

            }

            override fun cancel() {
            }

        })

        popWindowHelper.createPop(activity!!, R.layout.pop_gidar_more_person)
    }

    /**
     * Opens the details of mUserChoose; on API 21 and up it uses a scene transition, and either
     * way the result comes back as request 30001.
     */
    fun showPersonPop(it: Marker) {
        val intent = Intent(mContext, UserDetailActivity::class.java)
        intent.putExtra("userId", mUserChoose?.userId)
        if (Build.VERSION.SDK_INT >= 21) {
            startActivityForResult(intent, 30001, ActivityOptions.makeSceneTransitionAnimation(activity!!).toBundle())
        } else {
            startActivityForResult(intent, 30001)
        }
    }


    /**
     * Drives the radar sweep: over mFreq seconds it fills the SweepView from 0 to 360 degrees and
     * keeps angle in step, which holds back searches while it is nonzero.
     */
    inner class RefreshTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            if (!ActUtils.isDestroy(activity)) {
                view?.findViewById<SweepView>(R.id.sweep_view)?.visibility = View.VISIBLE
                // Example: mFreq 1 with 750 ms left gives (1000 − 750) / 1000 × 360 = 90 degrees.
                angle = ((mFreq * 1000 - millisUntilFinished) / (mFreq * 1000f) * 360)
                Log.e("angleis", "angele" + angle + "timeis" + millisUntilFinished)
                view?.findViewById<SweepView>(R.id.sweep_view)?.setSweep(angle)

            }
        }


        /**
         * Marks the sweep idle; if more than 3 searches were dropped during it, one search runs
         * now.
         */
        override fun onFinish() {
            angle = 0.0f
            view?.findViewById<SweepView>(R.id.sweep_view)?.visibility = View.INVISIBLE
            if (mNeedTag > 3) {
                checkPerssionAndThenNearBy()
            }
        }
    }


    /**
     * Handles each fix from the location client, about every 60 s. On errorCode 0 it stores the
     * fix in prefs, which onViewCreated and the switch read, and in mNowLat/mNowLng, then reports
     * it, or 1000, depending on the share switch.
     */
    override fun onLocationChanged(it: AMapLocation?) {

        if (it != null) {
            if (it.errorCode == 0) {
                it.locationType//获取当前定位结果来源，如网络定位结果，详见官方定位类型表
                it.accuracy//获取精度信息
                val df = SimpleDateFormat("yyyy-MM-dd HH:mm: ss")
                val date = Date(it.time)
                df.format(date)//定位时间
                PreferencesUtils.putFloat(mContext, "lng", it.longitude.toFloat())
                PreferencesUtils.putFloat(mContext, "lat", it.latitude.toFloat())
                mNowLat = it.latitude
                mNowLng = it.longitude
                // dropLast(1) removes the last character of the city name before it is compared
                // and stored; a change fires one LocationChangeCityEvent until a nearby reply
                // resets mDidNotChange.
                val city = it.city.dropLast(1)
                if (PreferencesUtils.getString(mContext, SharePrefrenceConstants.NOW_CITY) != city) {
                    PreferencesUtils.putString(mContext, SharePrefrenceConstants.NOW_CITY, city)
                    if (mDidNotChange) {
                        Bus.send(LocationChangeCityEvent(city))
                        mDidNotChange = false
                    }
                }
                // Every fix disables the range button with the searching label; only a successful
                // nearby reply restores it.
                requireView().findViewById<TextView>(R.id.btn_change_range).text = "自定义搜索中"
                requireView().findViewById<TextView>(R.id.btn_change_range).isClickable = false
                // On the first fix, the search centers there with a 13 km radius, the camera
                // follows, and a search runs.
                if (haveNotInitNearBy) {
                    mRange = 13.toString()
                    mLatitude = it.latitude
                    mLongitude = it.longitude
                    mySelfLat = LatLng(mLatitude, mLongitude)
                    haveNotInitNearBy = false
                    zoomToSpan()
                    getNearByUsers()
                }
                if (mIsUpdateReal) {
                    updateLocation(it.latitude.toString(), it.longitude.toString())
                } else {
                    updateLocation(1000.toString(), 1000.toString())
                }
            } else {
                Log.e("AmapError", "location Error, ErrCode:"
                        + it.errorCode + ", errInfo:"
                        + it.errorInfo)
            }
        }

    }

    /**
     * Sends follow or unfollow for mUserChoose, then re-reads the relationship so the icon shows
     * the server's answer rather than the request.
     */
    private fun followOrNot(isFollow: Boolean) {
        HttpHelper.getInstance().updateFollow(isFollow, mUserChoose?.userId, object : MyBaseHttpRequestCallback<SimpleResponse>() {
            override fun onLogicSuccess(t: SimpleResponse?) {
                super.onLogicSuccess(t)
                getRelationship()
            }
        })
    }

    /**
     * Fetches the relationship code, stores its text form on mUserChoose, and repaints the follow
     * icon only when the data is present.
     */
    private fun getRelationship() {
        HttpHelper.getInstance().isFollowed(mUserChoose?.userId, object : MyBaseHttpRequestCallback<SimpleResponse>() {
            override fun onLogicSuccess(`object`: SimpleResponse?) {
                super.onLogicSuccess(`object`)
                if (mUserChoose != null)
                    mUserChoose!!.isFollowed = (`object`?.data).toString()
                if (`object`?.data != null)
                    refreshRelationUI(Integer.parseInt((`object`?.data
                            ?: null).toString()))
            }

            override fun onFailure(errorCode: Int, msg: String) {
                super.onFailure(errorCode, msg)
            }
        })
    }

    /**
     * Maps the relationship code to the follow icon and its click action: 0 and 2 follow, 1
     * unfollows, 3 opens chat, and any other code hides the icon. Each call replaces the previous
     * click listener.
     */
    private fun refreshRelationUI(userFollow: Int) {
        when (userFollow) {
            0 -> {
                requireView().findViewById<ImageView>(R.id.iv_follow).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_follow).setImageResource(R.mipmap.icon_love)
                requireView().findViewById<ImageView>(R.id.iv_follow).onClick({
                    followOrNot(true)
                })
            }
            1 -> {
                requireView().findViewById<ImageView>(R.id.iv_follow).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_follow).setImageResource(R.mipmap.icon_only_love_him)
                requireView().findViewById<ImageView>(R.id.iv_follow).onClick({
                    followOrNot(false)
                })
            }
            2 -> {
                requireView().findViewById<ImageView>(R.id.iv_follow).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_follow).setImageResource(R.mipmap.icon_only_be_loved)
                requireView().findViewById<ImageView>(R.id.iv_follow).onClick({
                    followOrNot(true)
                })
            }
            3 -> {
                requireView().findViewById<ImageView>(R.id.iv_follow).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_follow).setImageResource(R.mipmap.icon_self_chat)
                requireView().findViewById<ImageView>(R.id.iv_follow).onClick({
                    // Before opening chat, caches the user's first photo URL and nickname in prefs
                    // under keys built from the user id; the chat id is the user id with the corgi
                    // prefix, and a missing nickname falls back to a fixed label.
                    if (mUserChoose?.pics != null && mUserChoose?.pics?.size!! > 0) {
                        PreferencesUtils.putString(mContext, "usercorgi" + mUserChoose?.userId + "avatar", mUserChoose?.pics!!.get(0)!!.picUrl)
                    }
                    PreferencesUtils.putString(mContext, "usercorgi" + mUserChoose?.userId + "nickname", mUserChoose?.nickname)
                    val intent = Intent(mContext, ChatMainActivity::class.java)
                    val chatIntent = intent.putExtra("userId", "corgi" + (mUserChoose?.userId ?: null))
                            .putExtra("userNickname", mUserChoose?.nickname ?: "无")
                    startActivity(chatIntent)
                })
            }
            else -> {
                requireView().findViewById<ImageView>(R.id.iv_follow).visibility = View.GONE
            }
        }
    }

    /**
     * Reports a position to the server; callers pass 1000 for both coordinates when sharing is
     * off. A reply with a non-empty jwt and a positive freq updates mFreq, so freq 3 makes the
     * next sweep 3 s.
     */
    private fun updateLocation(lat: String, lng: String) {
        HttpHelper.getInstance().updateUserPosition(mApplication?.getUserInfo()?.userId, lat, lng, object : MyBaseHttpRequestCallback<JWTResponse>() {


            override fun onLogicSuccess(t: JWTResponse?) {
                super.onLogicSuccess(t)
                if (t != null && t.getData() != null && t.getData()?.jwt != null && t.getData()?.jwt!!.length > 0 && t.getData()!!.freq > 0) {
                    mFreq = t.getData()!!.freq
                }

                // The jwt is written whenever the reply holds one.
                t?.getData()?.jwt?.let { PreferencesUtils.putString(mContext, SharePrefrenceConstants.LOGIN_USERID_JWT, it) }
            }

            override fun onFailure(errorCode: Int, msg: String) {
                super.onFailure(errorCode, msg)
            }


        })

    }

}
