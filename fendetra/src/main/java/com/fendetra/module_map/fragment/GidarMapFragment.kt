/*
 * Drives the home map screen: an AMap view showing the user's own position, clustered markers for
 * nearby users, venue markers, a horizontal strip of hot activities and a swipeable pager of user
 * cards. Location fixes flow from onMyLocationChange into saved preferences and updateLocation.
 * Camera drags, button taps and bus events funnel into refreshAndRequest and getNearByUsers, whose
 * response rebuilds every user marker. Marker titles ("userId", "users", "ItsBar", "virtual",
 * "lock") route map clicks back to handlers, and mUsers is the one list shared by markers, pager
 * and detail cards. initMap must run before anything touches mMap, and the fragment forwards its
 * lifecycle callbacks to the MapView.
 */
package com.fendetra.module_map.fragment

import android.Manifest
import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.CustomMapStyleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.animation.AlphaAnimation
import com.amap.api.maps.model.animation.Animation
import com.amap.api.maps.model.animation.AnimationSet
import com.amap.api.maps.model.animation.ScaleAnimation
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.daasuu.ei.Ease
import com.daasuu.ei.EasingInterpolator
import com.fendetra.commonmodule.BaseApplication
import com.fendetra.commonmodule.PermissionListener
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.adapter.UserListMapShowAdapter
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.BarBean
import com.fendetra.commonmodule.bean.response.AccountBeanResponse
import com.fendetra.commonmodule.bean.response.ActivityListResponse
import com.fendetra.commonmodule.bean.response.JWTResponse
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.commonmodule.bean.response.UserListResponse
import com.fendetra.commonmodule.constant.RouterConstant
import com.fendetra.commonmodule.constant.SharePrefrenceConstants
import com.fendetra.commonmodule.event.CloseGidarMapChoosePadEvent
import com.fendetra.commonmodule.event.FocusNumEvent
import com.fendetra.commonmodule.event.GoToCenterEvent
import com.fendetra.commonmodule.event.GuideStartEvent
import com.fendetra.commonmodule.event.JWTOutOfServiceEvent
import com.fendetra.commonmodule.event.LocationChangeCityEvent
import com.fendetra.commonmodule.event.LogOutActionEvent
import com.fendetra.commonmodule.event.LogOutEvent
import com.fendetra.commonmodule.event.OpenChatEvent
import com.fendetra.commonmodule.event.ShowCustomLoadingEvent
import com.fendetra.commonmodule.event.ShowPeoplePageEvent
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.NoMultiClickListener
import com.fendetra.commonmodule.util.PermissionsUtil
import com.fendetra.commonmodule.util.PersonPopWindowHelper
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.util.VoicePlayer
import com.fendetra.commonmodule.util.ZoomOutPageTransformer
import com.fendetra.commonmodule.widget.RadiusImageView
import com.fendetra.library_widget.pop.RingInputPopup
import com.fendetra.module_map.R
import com.fendetra.module_map.activity.NineCenterListActivity
import com.fendetra.module_map.activity.RingListActivity
import com.fendetra.module_map.adapter.BlackHotBarAdapter
import com.fendetra.module_map.adapter.MViewAdapter
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.tencent.bugly.beta.tinker.TinkerManager
import java.io.IOException
import java.io.InputStream
import kotlinx.android.synthetic.main.fragment_gidar_map.*
import org.jetbrains.anko.onClick
import rx.Observable
import rx.Subscription
import rx.functions.Action1

/**
 * Registered with ARouter under /map/home; the fragment is also its own map's location listener,
 * through the onMyLocationChange override below.
 */
@Route(path = "/map/home")
class GidarMapFragment : BaseFragment(), AMap.OnMyLocationChangeListener {
    /**
     * Goes up once per cluster marker and once per single-user marker whose avatar finished
     * loading, and is decremented, never below zero, while old markers are removed at the start of
     * each nearby response.
     */
    private var countSize: Int = 0
    /**
     * True while an updateLocation upload is in flight, so fixes arriving meanwhile are dropped
     * rather than sent as overlapping requests; the request's onFinish clears it.
     */
    var isRefreshLocation = false
    /**
     * Coordinates last returned by the position picker in onActivityResult; they stay 0.0 until a
     * pick succeeds.
     */
    var lat: Double = 0.0
    var lng: Double = 0.0
    var mActivity: BaseActivity? = null
    var mHotAdapter: BlackHotBarAdapter? = null
    var mHotData: ArrayList<ActivityBean>? = null
    /**
     * Guards getNearByUsers against overlapping requests: it is set before the call is sent and
     * cleared in that call's onFinish.
     */
    var mIsAskingUsersTag = false
    /**
     * The single "virtual" or "lock" marker for the user's own position; every path that draws a
     * new one removes this one first, so at most one of them is on the map.
     */
    var mLastLocationMarker: Marker? = null
    /**
     * 0 and 1 follow the device position (open and closed icons), 2 pins a lock marker at the
     * device position, 3 pins a virtual marker picked in the position screen; the value is
     * persisted under LOCATION_TYPE.
     */
    var mLocationType = 0
    /**
     * Assigned in initMap from the MapView; every map call below depends on initMap having run
     * first.
     */
    lateinit var mMap: AMap
    var mNearestBar: BarBean? = null
    var mOptionDarkStyle: CustomMapStyleOptions? = null
    var mOptionStyle: CustomMapStyleOptions? = null
    private var mRefreshAngle = 0f
    private var mRootView: View? = null
    var mSingleUserPrepareIndex = 0
    /**
     * Centre used in place of the device position when mLocationType is 2 or 3; updateLocation
     * uploads it and zoomToSpan moves the camera to it.
     */
    var mVirtualMarkerLatLng: LatLng? = null
    /**
     * Visible bounds captured when the last nearby request started; seeVirgin skips a new request
     * while the current view still lies inside them.
     */
    private lateinit var mVisibleRegion: LatLngBounds
    /**
     * Set to the number of marker groups produced by the latest nearby response.
     */
    private var totalSize: Int = 0
    var vpAdapter: MViewAdapter? = null
    var mContext: Context? = null
    /**
     * Users from the latest nearby response, plus any user fetched alone by filterUserDetailCard
     * and inserted at index 0; the pager adapter holds this same list, so changes must come before
     * notifyDataSetChanged.
     */
    private var mUsers = ArrayList<AccountBean>()
    /**
     * Single-user avatar markers and their pulsing background markers; all of them are removed
     * when the next non-empty nearby response arrives.
     */
    private var mMarkers = ArrayList<Marker>()
    /**
     * Cluster markers drawn by createMutipleMarker; they are removed together with mMarkers on
     * each non-empty response.
     */
    var mMutipleMarkers = ArrayList<Marker>()
    /**
     * Frequency value returned by the position upload; only a positive value from the server
     * replaces it.
     */
    private var mFreq = 1
    /**
     * Search radius sent to the server, in whole kilometres as a string; getRange never produces
     * less than "1".
     */
    private var mRange = "1"//单位:公里
    private var mTagNeedInitNearBy = true
    /**
     * Centre of the next nearby search; refreshAndRequest sets it to the map centre, while
     * zoomToSpan and getLatLngBounds reset it to the real or virtual position.
     */
    private var mLatitude = 39.91757038
    private var mLongitude = 116.39705658
    /**
     * Latest device position, read from the RealLat/RealLng preferences in onViewCreated and
     * updated on each usable fix.
     */
    private var mNowLat = 39.91757038
    private var mNowLng = 116.39705658
    /**
     * Members of each cluster, keyed by the userId of the cluster's first member; that same id is
     * the cluster marker's snippet, which is how a click finds its list.
     */
    private var mMultipleUsers = HashMap<String, ArrayList<AccountBean>>()
    /**
     * Last completely visible index of the hot strip; the scroll listener only moves the camera
     * when this changes, and -1 means nothing has been recorded yet.
     */
    private var mVisibleItemPosition = -1
    var mHotPageIndex = 1
    var mHotPageSize = 10
    /**
     * Request code for the position picker launched by gennerateLocation with type 3, matched
     * again in onActivityResult.
     */
    private val REQUEST_CODE_FOR_POSITION = 20003
    var mBarList = ArrayList<BarBean>()
    var mBarMarkerList = ArrayList<Marker>()
    /**
     * Starts at 1e9 metres so that the first bar measured by createSingleBus always becomes the
     * nearest one.
     */
    var mNearestBarDistance = 1e9.toFloat()
    /**
     * Zoom level used by zoomToSpan; the play button lowers it by 0.5 per step while it is above
     * 10, and nothing in this class raises it again.
     */
    var nowZoom = 16f

    /**
     * Lazily created singleton: reading instance builds a new fragment whenever the field is null,
     * so get() always returns a fragment, and onDestroy clears the field only when it still points
     * at the fragment being destroyed.
     */
    companion object {
        private var instance: GidarMapFragment? = null
            get() {
                if (field == null) field = GidarMapFragment()
                return field
            }

        fun get(): GidarMapFragment {
            return instance!!
        }
    }

    /**
     * Inflated without a parent container, so the root's layout params from XML are not applied;
     * mContext is captured here and used by most helpers below.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_gidar_map, null)
        mContext = context
        return mRootView
    }

    /**
     * The MapView keeps its own state, so the saved bundle is forwarded to it; initMap passes the
     * same bundle back to the MapView's onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mp_gidar.onSaveInstanceState(outState)
    }

    /**
     * Returning true opts into the base fragment's immersion handling; each call also reapplies a
     * transparent status bar with dark text and a hidden navigation bar.
     */
    override fun immersionBarEnabled(): Boolean {
        super.immersionBarEnabled()
        dealWidthStatusImmersion()
        return true
    }

    fun dealWidthStatusImmersion() {
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        super.onViewCreated(view, savedInstanceState)
        // Host is cast to BaseActivity; the loading-dialog calls in the callbacks below depend on
        // that type.
        mActivity = getActivity() as BaseActivity
        mLocationType = PreferencesUtils.getInt(mContext, SharePrefrenceConstants.LOCATION_TYPE, 0)
        // Virtual centre saved by an earlier lock or picker choice, falling back to the default
        // coordinate pair used throughout this class when none was saved.
        var tempLat = PreferencesUtils.getDouble(mContext, SharePrefrenceConstants.VIRTURE_LAT, 39.91757038);
        var tempLng = PreferencesUtils.getDouble(mContext, SharePrefrenceConstants.VIRTURE_LNG, 116.39705658);
        mVirtualMarkerLatLng = LatLng(tempLat, tempLng)//圆心
        // The real position is saved as strings by onMyLocationChange, so it is parsed back into
        // doubles here.
        mNowLng = PreferencesUtils.getString(mContext, "RealLng", "116.39705658").toDouble()
        mNowLat = PreferencesUtils.getString(mContext, "RealLat", "39.91757038").toDouble()
        // initMap has to run before zoomToSpan and the marker code below, because it assigns mMap.
        initMap(savedInstanceState)

        // The first search centres on the device position for types 0 and 1 and on the saved
        // virtual centre for types 2 and 3.
        if (mLocationType < 2) {//真实、关闭
            mLatitude = mNowLat
            mLongitude = mNowLng
            mTagNeedInitNearBy = false
        } else {
            mLatitude = tempLat
            mLongitude = tempLng
            mTagNeedInitNearBy = false
        }
        zoomToSpan()
        (ll_vp.layoutParams as ViewGroup.MarginLayoutParams).topMargin = (DensityUtil.getScreenWidth(mContext) * 0.43 - (requireContext().resources.getDimension(R.dimen.dp_40).toInt() / 2)).toInt()
        ll_vp.requestLayout()
        // Restores the own-position marker for the saved type: 0 and 1 go through
        // gennerateLocation with where 0, which only removes an old marker; 3 redraws the virtual
        // marker and 2 the lock marker, both at the saved centre.
        if (mLocationType < 2) {//真实、关闭
            gennerateLocation(mLocationType, 0)
        } else if (mLocationType == 3) {
            if (mLastLocationMarker != null) {
                mLastLocationMarker?.remove()
            }
            val options = MarkerOptions()
            options.position(mVirtualMarkerLatLng)
            options.title("virtual").snippet("virtual")
            options.draggable(false)
            // The marker icon is a 60×80 dp ImageView turned into a bitmap by fromView, the same
            // technique used for every custom marker in this class.
            val image = ImageView(mContext!!)
            val rlp = ViewGroup.LayoutParams(
                    DensityUtil.dip2px(mContext, 60f),
                    DensityUtil.dip2px(mContext, 80f))
            image.setImageResource(R.mipmap.icon_map_loc_virture)
            image.layoutParams = rlp
            options.icon(BitmapDescriptorFactory.fromView(image))
            mLastLocationMarker = mMap.addMarker(options)
            iv_loc.setImageResource(R.mipmap.icon_map_loc_virture)
            // Writes type 3 back to preferences, although it is already the value that was read.
            PreferencesUtils.putInt(mContext, SharePrefrenceConstants.LOCATION_TYPE, 3)
        } else {
            if (mLastLocationMarker != null) {
                mLastLocationMarker?.remove()
            }
            val options = MarkerOptions()
            mVirtualMarkerLatLng = LatLng(tempLat, tempLng)//圆心
            options.position(mVirtualMarkerLatLng)
            options.title("lock").snippet("lock")

            options.draggable(false)
            val image = ImageView(mContext!!)
            val rlp = ViewGroup.LayoutParams(
                    DensityUtil.dip2px(mContext, 60f),
                    DensityUtil.dip2px(mContext, 80f))
            image.setImageResource(R.mipmap.icon_map_loc_lock)
            image.layoutParams = rlp
            options.icon(BitmapDescriptorFactory.fromView(image))
            iv_loc.setImageResource(R.mipmap.icon_map_loc_lock)
            mLastLocationMarker = mMap.addMarker(options)
        }
        // Starts the first nearby search once location permission is granted, then uploads the
        // stored real position.
        checkPerssionAndThenNearBy()
        updateLocation(PreferencesUtils.getString(mContext, "RealLat", "39.91757038"), PreferencesUtils.getString(mContext, "RealLng", "116.39705658"))
        //定位控制
        iv_loc.setOnClickListener(object : NoMultiClickListener() {
            // NoMultiClickListener filters repeated taps before the location-type popup opens.
            public override fun onNoMultiClick(v: View?) {
                showLocationPop()
            }
        })

        //重新请求
        fl_refresh.setOnClickListener { v ->
            showMock("GIDAR_refresh")
            // mRefreshAngle of 0 means idle, and any other value marks a pending refresh. It
            // returns to 0 when a nearby request finishes.
            if (mRefreshAngle == 0f) {//不在请求中
                // A small non-zero value is enough to mark a refresh as pending; any later tap is
                // ignored until getNearByUsers resets the value to 0 in its onFinish or on an
                // empty result.
                mRefreshAngle += 0.1f
                // refreshAndRequest copies the map centre and span before zoomToSpan moves the
                // camera, but zoomToSpan also overwrites mLatitude and mLongitude, so the centre
                // used depends on whether the permission callback has already run.
                refreshAndRequest(true, false)
                zoomToSpan()
            }
        }
        //退出“点0显示地图”
        val btn_leave = requireView().findViewById<View>(R.id.btn_leave)
        // Leaving card mode hides the pager and brings back the location and refresh buttons.
        btn_leave.onClick { hidePagesView() }
        //强制刷新地图
        var obs: Observable<GuideStartEvent> = Bus.observe()
        // Each subscription is bound to this fragment with registerInBus and dropped by
        // Bus.unregister in onDestroy; a GuideStartEvent starts a refresh without a toast or
        // pager.
        var subscription: Subscription = obs.subscribe { event -> refreshAndRequest(true, false) }//自动刷新Nearby
        subscription!!.registerInBus(this)
        //更新JWT的提交
        var obs2: Observable<JWTOutOfServiceEvent> = Bus.observe()
        // An expired token triggers a fresh position upload, whose response stores the new jwt and
        // passes it to HttpHelper.refresh.
        var subscription2: Subscription = obs2.subscribe { event ->
            updateLocation(mNowLat.toString(), mNowLng.toString())
        }
        subscription2!!.registerInBus(this)
        //回到中心
        var obs3: Observable<GoToCenterEvent> = Bus.observe()
        // Recentres on the own position and searches again with the smallest radius of 1 km.
        var subscription3: Subscription = obs3.subscribe { event ->
            zoomToSpan()
            mRange = "1"
            mTagNeedInitNearBy = false
            checkPerssionAndThenNearBy()
        }
        subscription3!!.registerInBus(this)
        //订阅关注多少个人事件
        var obs7: Observable<FocusNumEvent> = Bus.observe()
        // Lifts the action bar 80 dp above the bottom edge when the event reports zero, and sets
        // the margin to 0 otherwise.
        var subscription7: Subscription = obs7.subscribe(Action1 { event ->
            if (ll_layout_action?.layoutParams != null) {
                var params = ll_layout_action.layoutParams as ViewGroup.MarginLayoutParams
                if (event.nums == 0) {
                    params.bottomMargin = DensityUtil.dip2px(mContext, 80f)
                } else {
                    params.bottomMargin = DensityUtil.dip2px(mContext, 0f)
                }
                ll_layout_action?.requestLayout()
            }
        })
        subscription7!!.registerInBus(this)
        var obs4: Observable<CloseGidarMapChoosePadEvent> = Bus.observe()
        // Choices made on the external choose pad go through the same path as the in-fragment
        // popup, with where 1 so the choice is applied.
        var subscription4: Subscription = obs4.subscribe { event ->
            gennerateLocation(event.type, 1)
        }
        subscription4!!.registerInBus(this)
        var obs5: Observable<LogOutEvent> = Bus.observe()
        // A logout only sets the flag back to true.
        var subscription5: Subscription = obs5.subscribe { event ->
            mTagNeedInitNearBy = true
        }
        subscription5!!.registerInBus(this)
        // Shown only until the flag is stored: after one second showGuider records it, so later
        // visits skip this.
        if (!PreferencesUtils.getBoolean(mContext, SharePrefrenceConstants.HAS_SEE_MAP_GUIDER, false)) {
            Handler().postDelayed({ showGuider() }, 1000)
        }
        // mHotData is the same list handed to the adapter; requestHotList later fills it in place.
        mHotData = arrayListOf<ActivityBean>()
        val lm = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rv_hot.layoutManager = lm
        mHotAdapter = BlackHotBarAdapter(mContext!!, mHotData!!)
        rv_hot.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Acts only when the last fully visible index changes, so a scroll that settles on
                // the same card does not move the camera again.
                if (mVisibleItemPosition != lm.findLastCompletelyVisibleItemPosition()) {
                    mVisibleItemPosition = lm.findLastCompletelyVisibleItemPosition()
                    // An index of -1 (no item fully visible) or one past the data is skipped
                    // before the item is read.
                    if (mHotData!!.size > lm.findLastCompletelyVisibleItemPosition() && lm.findLastCompletelyVisibleItemPosition() != -1) {
                        val bean = mHotData!![lm.findLastCompletelyVisibleItemPosition()]
                        animateToBar(bean)
                    }
                }
            }
        })
        mHotAdapter?.setOnClickItemListener(object : BlackHotBarAdapter.OnClickItemListner {
            override fun clickItem(bean: ActivityBean) {
                // Zooms to the bar's location at zoom 16 over one second; the fixed pair is used
                // when the item has no bar detail.
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(bean.barDetail?.lat
                        ?: 31.0, bean.barDetail?.lng ?: 121.0), 16f), 1000, ClickItemCallback(bean))
            }
        })
        (rv_hot).setAdapter(mHotAdapter)
        // Hot list and ring list are requested once per view creation.
        requestHotList()
        iv_loc_to_self.onClick {
            zoomToSpan()
            checkPerssionAndThenNearBy()
        }
        // Passes the current map centre and the span-derived radius to the nearby list screen, so
        // it matches what the map is showing.
        ll_nearby.onClick {
            val intent2 = Intent(mContext, NineCenterListActivity::class.java)
            var latlng = getMapCenterPoint()
            intent2.putExtra("lat", latlng.latitude)
            intent2.putExtra("lng", latlng.longitude)
            intent2.putExtra("range", getRange())
            startActivity(intent2)
        }
        rl_ring.setOnClickListener(object : NoMultiClickListener() {
            override fun onNoMultiClick(v: View?) {
                // The popup is destroyed on dismiss, so each tap builds a new RingInputPopup.
                XPopup.Builder(getContext()).moveUpToKeyboard(false).enableDrag(true).isDestroyOnDismiss(true).asCustom(RingInputPopup(mContext!!, PopupRingActionListener(this@GidarMapFragment))).show()
            }
        })
        rl_call.setOnClickListener(object : NoMultiClickListener() {
            override fun onNoMultiClick(v: View?) {
                val intent2 = Intent(mContext, RingListActivity::class.java)
                startActivity(intent2)
            }
        })
        rl_match.setOnClickListener(object : NoMultiClickListener() {
            override fun onNoMultiClick(v: View?) {
                // Opens the match screen through ARouter with type "list".
                ARouter.getInstance().build(RouterConstant.MATCH).with(Bundle()).withString("type", "list").navigation()
            }
        })
        // Controls whether the ring animation is shown.
        requestRingList()
    }

    /**
     * Called by AMap for every fix of the location layer enabled in addSelf. A fix with either
     * coordinate within 0.01 of zero is neither stored nor uploaded, but it still reaches the city
     * lookup below.
     */
    override fun onMyLocationChange(amapLocation: Location?) {
        if (amapLocation != null) {
            if (Math.abs(amapLocation.latitude) >= 0.01 && Math.abs(amapLocation.longitude) >= 0.01) {
                //更新当前的位置精度
                PreferencesUtils.putString(mContext, "RealLng", amapLocation.longitude.toString())
                PreferencesUtils.putString(mContext, "RealLat", amapLocation.latitude.toString())
                mNowLat = amapLocation.latitude
                mNowLng = amapLocation.longitude
                updateLocation(amapLocation.latitude.toString(), amapLocation.longitude.toString())
            }
            // Reverse geocoding runs on every fix until one lookup has stored a city; the
            // HAS_CATCH_CITY flag then stops further lookups.
            if (!PreferencesUtils.getBoolean(mContext, SharePrefrenceConstants.HAS_CATCH_CITY, false)) {
                val search = GeocodeSearch(mContext)
                val onResult = object : GeocodeSearch.OnGeocodeSearchListener {
                    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
                        if (result?.regeocodeAddress?.city == null) {
                            return
                        }
                        if (result?.regeocodeAddress?.city!!.length > 0) {
                            // Drops the city name's last character, so a name of n characters is
                            // stored as its first n−1.
                            var strCity = result?.regeocodeAddress?.city?.substring(0, result?.regeocodeAddress?.city?.length!! - 1)
                            var strProv = result?.regeocodeAddress?.province ?: ""
                            PreferencesUtils.putString(mContext, SharePrefrenceConstants.NOW_CITY, strCity)
                            PreferencesUtils.putString(mContext, SharePrefrenceConstants.NOW_PROV, strProv)
                            val cityName = PreferencesUtils.getString(mContext, SharePrefrenceConstants.NOW_CHOOSE_CITY)
                            // The city is announced only when the user has never chosen one, so a
                            // manual choice is not replaced.
                            if (cityName.isNullOrEmpty()) {
                                //首次启动
                                Bus.send(LocationChangeCityEvent(strCity))
                            }
                            PreferencesUtils.putBoolean(mContext, SharePrefrenceConstants.HAS_CATCH_CITY, true)
                        }
                    }

                    override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {
                    }
                }
                search.setOnGeocodeSearchListener(onResult)
                var latLonPoint = LatLonPoint(amapLocation.latitude, amapLocation.longitude);
                //地理编码查询接口
                val query = RegeocodeQuery(latLonPoint, 200f, GeocodeSearch.AMAP)
                search.getFromLocationAsyn(query)  //异步根据前面设置的经纬度,设置地理编码查询的范围、坐标类型
            }
        }
    }

    /**
     * Plain accessor pair for the hot strip's last visible index.
     */
    fun getMVisibleItemPosition(): Int {
        return mVisibleItemPosition
    }

    fun setMVisibleItemPosition(mVisibleItemPosition: Int) {
        this.mVisibleItemPosition = mVisibleItemPosition
    }

    /**
     * Loads page mHotPageIndex of hot activities for the chosen city into mHotData and caches them
     * as JSON under HOME_ACTIVITY_HOT. The list is cleared even when the response is empty, so an
     * empty page empties the strip.
     */
    fun requestHotList() {
        var cityName = PreferencesUtils.getString(mContext, SharePrefrenceConstants.NOW_CHOOSE_CITY)
        HttpHelper.getInstance().getHotList(cityName, mHotPageIndex, mHotPageSize, object : MyBaseHttpRequestCallback<ActivityListResponse?>() {
            public override fun onLogicSuccess(t: ActivityListResponse?) {
                super.onLogicSuccess(t)
                mHotData?.clear()
                if (t?.data != null && !t.data.isNullOrEmpty()) {
                    mHotData?.addAll(t.data!!)
                    PreferencesUtils.putString(mContext, "HOME_ACTIVITY_HOT", JSON.toJSONString(t.data))
                }
                mHotAdapter?.notifyDataSetChanged()
            }

            override fun onFinish() {
                super.onFinish()
                // Hides the host's loading dialog after success or failure unless the activity is
                // already destroyed.
                if (!ActUtils.isDestroy(activity)) (activity as BaseActivity).hideLoading()
            }
        })
    }

    /**
     * Only records that the guide has been seen; nothing is displayed here.
     */
    private fun showGuider() {
        PreferencesUtils.putBoolean(mContext, SharePrefrenceConstants.HAS_SEE_MAP_GUIDER, true)
    }

    //一对一
    private fun animateHeAndMe(user: AccountBean?) {
        // Clears every marker on the map, draws only this user through the single-marker queue,
        // then fits the camera around the real position and the user with 60 dp padding over two
        // seconds.
        val latStart = user!!.lat
        val lngStart = user!!.lng
        mMap.clear()
        mSingleUserPrepare.clear()
        mSingleUserPrepare.add(user)
        createSingleMarker(0)
        val centerAndOther = LatLngBounds.builder().include(LatLng(mNowLat, mNowLng)).include(LatLng(latStart, lngStart)).build()
        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(centerAndOther, DensityUtil.dip2px(mContext, 60f)), 2000, AnimateHeAndMeCallback(user))
    }

    /**
     * type is a location mode (0–3) and where tells the caller: 1 applies the mode, while 0
     * (startup) only removes the old own-position marker for modes 0–2. Mode 3 always opens the
     * position picker instead.
     */
    private fun gennerateLocation(type: Int, where: Int) {
        if (type < 3) {//真实、关闭、锁定
            if (mLastLocationMarker != null) {
                mLastLocationMarker?.remove()
            }
            // Saves the new mode, redraws the location dot so its icon matches, and swaps the
            // button icon.
            if (where == 1) {
                mLocationType = type
                addSelf()
                PreferencesUtils.putInt(mContext, SharePrefrenceConstants.LOCATION_TYPE, type)
                when (type) {
                    0 -> {
                        iv_loc.setImageResource(R.mipmap.icon_map_loc_open)
                    }
                    1 -> {
                        iv_loc.setImageResource(R.mipmap.icon_map_loc_close)
                    }
                    2 -> {
                        iv_loc.setImageResource(R.mipmap.icon_map_loc_lock)
                    }
                }
                // Locking pins the marker at the current real position and saves that point as the
                // virtual centre.
                if (type == 2) {
                    val options = MarkerOptions()
                    mVirtualMarkerLatLng = LatLng(mNowLat, mNowLng)//圆心
                    options.position(mVirtualMarkerLatLng)
                    options.title("lock").snippet("lock")
                    options.draggable(false)
                    val image = ImageView(mContext!!)
                    val rlp = ViewGroup.LayoutParams(
                            DensityUtil.dip2px(mContext, 60f),
                            DensityUtil.dip2px(mContext, 80f))
                    // Inside this branch type is always 2, so the lock image is the one chosen.
                    image.setImageResource(if (type == 2) R.mipmap.icon_map_loc_lock else R.mipmap.icon_map_loc_virture)
                    image.layoutParams = rlp
                    options.icon(BitmapDescriptorFactory.fromView(image))
                    mLastLocationMarker = mMap.addMarker(options)
                    Log.e("locattttttaa", mNowLat.toString())
                    // Saved so that onViewCreated can redraw the lock marker at the same point on
                    // the next launch.
                    PreferencesUtils.putDouble(mContext, SharePrefrenceConstants.VIRTURE_LAT, mNowLat)
                    PreferencesUtils.putDouble(mContext, SharePrefrenceConstants.VIRTURE_LNG, mNowLng)
                }
                // Recentres on the new centre and searches again around it.
                zoomToSpan()
                checkPerssionAndThenNearBy()
            }
        } else if (type == 3) {
            // LogisticsCenter.completion resolves the route's target class so that an explicit
            // Intent can be started for a result, which ARouter's navigation() call alone does not
            // return.
            val postcard = ARouter.getInstance().build("/main/position").withInt("where", 1)
            LogisticsCenter.completion(postcard)
            val intent = Intent(getActivity(), postcard.destination)
            intent.putExtras(postcard.extras)
            startActivityForResult(intent, REQUEST_CODE_FOR_POSITION)
        }
    }

    fun getREQUEST_CODE_FOR_POSITION(): Int {
        return REQUEST_CODE_FOR_POSITION
    }

    /**
     * The MapView must be resumed with the fragment, and the animation chain stopped in onPause is
     * restarted here.
     */
    override fun onResume() {
        super.onResume()
        mp_gidar?.onResume()
        if (mRefreshAngle != 0f) {
            runTick()
        }
        startAnim()
    }

    /**
     * Cancels all three animations and removes their listeners, which breaks the heart → voice →
     * ring chain so it cannot restart itself; onPause calls this.
     */
    fun endAnim() {
        lottie_heart.cancelAnimation()
        lottie_heart.removeAllAnimatorListeners()
        lottie_voice.cancelAnimation()
        lottie_voice.removeAllAnimatorListeners()
        lottie_ring.cancelAnimation()
        lottie_ring.removeAllAnimatorListeners()
    }

    /**
     * Builds a loop: heart ends → voice plays, voice ends → ring plays, ring ends → heart again
     * after three seconds. Listeners are removed first so repeated resumes do not stack
     * duplicates.
     */
    fun startAnim() {
        lottie_heart.removeAllAnimatorListeners()
        lottie_heart.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(p0: Animator?) {
                lottie_voice.setRepeatCount(0)
                lottie_voice.playAnimation()
            }

            override fun onAnimationCancel(p0: Animator?) {

            }

            override fun onAnimationRepeat(p0: Animator?) {

            }

            override fun onAnimationStart(p0: Animator?) {

            }
        })

        lottie_voice.removeAllAnimatorListeners()
        lottie_voice.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(p0: Animator?) {
                lottie_ring.setRepeatCount(0)
                lottie_ring.playAnimation()
            }

            override fun onAnimationCancel(p0: Animator?) {

            }

            override fun onAnimationRepeat(p0: Animator?) {

            }

            override fun onAnimationStart(p0: Animator?) {

            }
        })

        lottie_ring.removeAllAnimatorListeners()
        lottie_ring.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(p0: Animator?) {
                // This delayed restart is posted to a new Handler and is not cancelled by endAnim.
                Handler().postDelayed({
                    lottie_heart.setRepeatCount(0)
                    lottie_heart.playAnimation()
                }, 3000)
            }

            override fun onAnimationCancel(p0: Animator?) {

            }

            override fun onAnimationRepeat(p0: Animator?) {

            }

            override fun onAnimationStart(p0: Animator?) {

            }
        })
        lottie_heart.setRepeatCount(0)
        lottie_heart.playAnimation()
    }

    /**
     * Pauses the MapView and stops the animation loop.
     */
    override fun onPause() {
        super.onPause()
        mp_gidar?.onPause()
        endAnim()
    }

    /**
     * Unregisters every bus subscription made in onViewCreated and releases the singleton if it
     * points here.
     */
    override fun onDestroy() {
        super.onDestroy()
        mTagNeedInitNearBy = true
        Bus.unregister(this)
        if (instance === this) instance = null
    }

    /**
     * The MapView is destroyed before the fragment's view hierarchy is torn down.
     */
    override fun onDestroyView() {
        mp_gidar?.onDestroy()
        super.onDestroyView()
    }

    /**
     * Uses the current map centre and visible span as the search. With showPage true, it calls
     * getNearByUsers directly and opens the pager on the result; otherwise it goes through the
     * permission check.
     */
    fun refreshAndRequest(showToast: Boolean, showPage: Boolean) {
        var latlng = getMapCenterPoint()
        mLatitude = latlng.latitude
        mLongitude = latlng.longitude
        mRange = getRange()
        if (showPage) {
            getNearByUsers(showPage)
        } else {
            checkPerssionAndThenNearBy()
        }
    }

    /**
     * Card mode off: sends ShowPeoplePageEvent(1), while showPagesView sends 0 for card mode on.
     */
    internal fun hidePagesView() {
        mViewPager.visibility = View.GONE
        ll_play.visibility = View.GONE
        iv_loc.visibility = View.VISIBLE
        fl_refresh.visibility = View.VISIBLE
        ll_leave.visibility = View.GONE
        Bus.send(ShowPeoplePageEvent(1))
    }

    /**
     * Shows the card pager at index, which must be a valid position in mUsers, and hides the map
     * controls.
     */
    private fun showPagesView(index: Int) {
        mViewPager.visibility = View.VISIBLE
        ll_play.visibility = View.VISIBLE
        iv_loc.visibility = View.GONE
        fl_refresh.visibility = View.GONE
        ll_leave.visibility = View.VISIBLE
        Bus.send(ShowPeoplePageEvent(0))
        if (vpAdapter === null) {
            // The adapter is made once and keeps a reference to mUsers, so later calls only need
            // notifyDataSetChanged.
            vpAdapter = MViewAdapter(mContext!!, mUsers, getActivity())
            vpAdapter?.setOnMoreClickListner(MViewAdapter.OnMoreClickListner {
                showPersonsPop(mUsers)
            })
            // Keeps up to 30 pages on each side alive, so nearby cards are not rebuilt while
            // swiping.
            mViewPager.setOffscreenPageLimit(30)
            mViewPager.adapter = vpAdapter
        }
        vpAdapter?.notifyDataSetChanged()
        mViewPager?.setCurrentItem(index)

        // Old listeners are removed before one is added, so exactly one page listener is attached
        // however often the pager is shown.
        mViewPager?.clearOnPageChangeListeners()
        mViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Each newly selected card moves the camera to that user and stops any voice clip
                // that is still playing.
                animateToUser(mUsers[position])
                val voicePlayer = VoicePlayer.getInstance(mContext)
                if (voicePlayer.isPlaying) {
                    voicePlayer.stop()
                }
            }

        })
        mViewPager?.setPageTransformer(true, ZoomOutPageTransformer())
        iv_love?.onClick {
            // Without a logged-in user id, a login prompt event is sent instead of acting.
            var user = (TinkerManager.getTinkerApplicationLike() as BaseApplication).mUserInfo
            if (user?.userId == null || user?.userId.isNullOrEmpty()) {
                //请登录
                Bus.send(ShowCustomLoadingEvent())
                return@onClick
            }
            var bean = mUsers[mViewPager.currentItem]
            // "0" (no relation) and "2" (they follow me) trigger a follow; "1" and "3" already
            // follow, so the heart opens a chat instead.
            if (bean.isFollowed == "0" || bean.isFollowed == "2") {//被关注，点赞
                if (activity != null) {
                    (activity as BaseActivity).showLoading()
                }
                followOrNot()
            } else {
                Bus.send(OpenChatEvent(bean))
            }
        }
        iv_play?.onClick {
            // Moves to the next card while one exists; on the last card it zooms out by 0.5 (16 →
            // 15.5), but not at zoom 10 or below, and searches the wider view with the pager
            // shown.
            if (mViewPager.currentItem < mUsers.size - 1) {
                mViewPager.setCurrentItem(mViewPager.currentItem + 1)
            } else {
                if (nowZoom > 10f) {
                    nowZoom -= 0.5f
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(getMapCenterPoint(), nowZoom))
                }
                // The button stays disabled until getNearByUsers' onFinish enables it again.
                iv_play.isClickable = false
                refreshAndRequest(false, true)
            }
        }
    }

    /**
     * Follows the user on the current card. The index is captured before the request, so the
     * success handler updates the same entry even if the page changes meanwhile.
     */
    private fun followOrNot() {
        val index: Int = mViewPager.currentItem
        val user = mUsers[index]
        // Only called for states "0" and "2", so the first argument is true here.
        HttpHelper.getInstance().updateFollow(user.isFollowed == "0" || user.isFollowed == "2", user.userId, object : MyBaseHttpRequestCallback<SimpleResponse?>() {
            override fun onLogicSuccess(t: SimpleResponse?) {
                super.onLogicSuccess(t)
                if (!ActUtils.isDestroy(activity)) {
                    if (user.isFollowed == "0") {
                        mUsers[index].isFollowed = "1"
                    } else if (user.isFollowed == "2") {
                        mUsers[index].isFollowed = "3"
                    }
                    iv_love.setImageResource(R.mipmap.icon_chat_to_big)
                }
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                ToastUtil.showToast(activity, msg)
            }

            override fun onFinish() {
                super.onFinish()
                if (activity != null) {
                    (activity as BaseActivity).hideLoading()
                }
            }
        })
    }

    /**
     * Binds the MapView, which requires the saved bundle in onCreate, configures the map, and
     * installs the touch, style and marker-click handlers.
     */
    private fun initMap(savedInstanceState: Bundle?) {
        mp_gidar.onCreate(savedInstanceState)
        mMap = mp_gidar.map
        // Upper zoom limit for the whole map.
        mMap.maxZoomLevel = 16.84f
        mMap.uiSettings.isZoomControlsEnabled = false
        mMap.isTrafficEnabled = false
        mMap.mapType = AMap.MAP_TYPE_NORMAL

        // Turns on the location layer, which drives onMyLocationChange through the listener set
        // next.
        addSelf()
        mMap.setOnMyLocationChangeListener(this)
        // Touch-down coordinates, kept outside the listener so ACTION_UP can compare against them.
        var x = 0f
        var y = 0f
        // 点击地图收起卡片，拖动后检查是否需要重新请求
        mMap.setOnMapTouchListener(object : AMap.OnMapTouchListener {

            override fun onTouch(event: MotionEvent?) {

                when (event?.action) {
                    MotionEvent.ACTION_DOWN//按下
                    -> {
                        x = event.x
                        y = event.y
                    }
                    MotionEvent.ACTION_UP//抬起
                    -> {
                        // A press released at exactly its start point counts as a tap and closes
                        // card mode; any movement counts as a drag and checks whether a new search
                        // is needed.
                        if (x == event.x && y == event.y) {
                            mViewPager.visibility = View.GONE
                            ll_leave.visibility = View.GONE
                            ll_play.visibility = View.GONE
                            iv_loc.visibility = View.VISIBLE
                            fl_refresh.visibility = View.VISIBLE
                            Bus.send(ShowPeoplePageEvent(1))
                        } else {
                            seeVirgin(false)
                        }
                    }
                }
            }
        })

        // The light style is applied now, while the dark style is only prepared.
        initMapStyle()
        initDarkMapStyle()

        // Routes marker clicks by title: bar markers open the venue page, own-position markers do
        // nothing, single users open their card, and clusters open the member list for logged-in
        // users only.
        mMap.setOnMarkerClickListener { marker ->
            if (marker.title == "ItsBar") {
                showBarPop(marker.snippet)
            } else if (marker.title == "virtual" || marker.title == "lock") {
            } else if (marker.title == "userId") {
                filterUserDetailCard(marker.snippet)
            } else if (marker.title == "users") {
                var user1 = (TinkerManager.getTinkerApplicationLike() as BaseApplication).mUserInfo
                if (user1?.userId == null || user1?.userId.isNullOrEmpty()) {
                    //请登录
                    Bus.send(ShowCustomLoadingEvent())
                } else {
                    if (mMultipleUsers?.get(marker.snippet) != null) {
                        val users = mMultipleUsers?.get(marker.snippet)
                        users?.let { showPersonsPop(it) }
                    }
                }
            }
            // Returning true marks every click as handled.
            true
        }

    }

    //如果滑出视线去请求
    internal fun seeVirgin(useResult: Boolean) {
        // Decides whether a drag needs a new search. Nothing happens while some users remain
        // visible and the new radius is under 1.4 times the last one: with mRange "2", a new range
        // of 2 stays put (2 < 2.8) but 3 searches again.
        val visibleRegion = mMap.projection.visibleRegion.latLngBounds
        val userInRange = mUsers.filter { visibleRegion.contains(LatLng(it.lat, it.lng)) }
        if (!userInRange.isNullOrEmpty() && getRange().toInt() < mRange.toInt().times(1.4)) {

        } else {
            if (userInRange.isNullOrEmpty()) {
                // With no users visible, a search is skipped only if the current view still lies
                // inside the region captured by the last request.
                if (this::mVisibleRegion.isInitialized && mVisibleRegion.contains(visibleRegion)) {

                } else {
                    refreshAndRequest(false, false)
                    return
                }
            } else {
                refreshAndRequest(false, false)
                return
            }
        }
    }

    /**
     * Reads style.data and style_extra.data from assets into arrays sized by available() and
     * applies them as the map's custom style. If opening fails, the arrays stay null and the
     * options are still applied with that null data.
     */
    private fun initMapStyle() {
        var styleData: ByteArray? = null
        var styleExtraData: ByteArray? = null
        var inputStream: InputStream? = null
        var inputExtraStream: InputStream? = null
        try {
            inputStream = getActivity()!!.assets.open("style.data")
            // Each array is sized from available(), and a single read fills it.
            styleData = ByteArray(inputStream!!.available())
            inputStream!!.read(styleData)
            inputExtraStream = getActivity()!!.assets.open("style_extra.data")
            styleExtraData = ByteArray(inputExtraStream!!.available())
            inputExtraStream!!.read(styleExtraData)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // Both streams are closed in finally whether or not reading succeeded.
            try {
                inputStream?.close()
                inputExtraStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        mOptionStyle =
            CustomMapStyleOptions()
        mOptionStyle?.setEnable(true)
        mOptionStyle?.setStyleData(styleData)
        mOptionStyle?.setStyleExtraData(styleExtraData)
        mMap.setCustomMapStyle(mOptionStyle)
    }

    /**
     * Same reading as initMapStyle for the dark assets, but the result is only stored in
     * mOptionDarkStyle and not applied here.
     */
    private fun initDarkMapStyle() {
        var styleData: ByteArray? = null
        var styleExtraData: ByteArray? = null
        var inputStream: InputStream? = null
        var inputExtraStream: InputStream? = null
        try {
            inputStream = getActivity()!!.assets.open("style_dark.data")
            styleData = ByteArray(inputStream!!.available())
            inputStream!!.read(styleData)
            inputExtraStream = getActivity()!!.assets.open("style_dark_extra.data")
            styleExtraData = ByteArray(inputExtraStream!!.available())
            inputExtraStream!!.read(styleExtraData)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
                inputExtraStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        mOptionDarkStyle =
            CustomMapStyleOptions()
        mOptionDarkStyle?.setEnable(true)
        mOptionDarkStyle?.setStyleData(styleData)
        mOptionDarkStyle?.setStyleExtraData(styleExtraData)
    }

    /**
     * Projects the MapView's centre pixel back to map coordinates. The half-sizes use integer
     * division, so a view at x 0 and 1081 px wide gives a centre x of 540.
     */
    fun getMapCenterPoint(): LatLng {
        val left: Int = mp_gidar.left
        val top: Int = mp_gidar.top
        val right: Int = mp_gidar.right
        val bottom: Int = mp_gidar.bottom
        val x: Float = mp_gidar.getX() + (right - left) / 2

        val y: Float = mp_gidar.getY() + (bottom - top) / 2

        return mMap.getProjection().fromScreenLocation(Point(x.toInt(), y.toInt()))
    }

    /**
     * Clustering test for getNearByUsers: true when AMapUtils' straight-line distance between the
     * two points is at most 100 metres, at every zoom level.
     */
    private fun isTwoCardTooNear(latlng1: LatLng, latlng2: LatLng): Boolean {
        var projection = mMap.getProjection()
        var point1 = projection.toScreenLocation(latlng1)
        var point2 = projection.toScreenLocation(latlng2)
        val subCard: Int = Math.abs(point1.x - point2.x)
        val subCard2: Int = Math.abs(point1.y - point2.y)
        Math.sqrt((subCard * subCard + subCard2 * subCard2).toDouble())
        return AMapUtils.calculateLineDistance(latlng1, latlng2) <= 100
    }

    /**
     * Result of the position picker: switches to mode 3, draws the virtual marker at the picked
     * point, saves the point and mode, then recentres and searches there.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_FOR_POSITION && resultCode == Activity.RESULT_OK && data != null) {
            lat = data.getDoubleExtra("lat", 0.0)
            lng = data.getDoubleExtra("lng", 0.0)
            iv_loc.setImageResource(R.mipmap.icon_map_loc_virture)
            if (mLastLocationMarker != null) {
                mLastLocationMarker?.remove()
            }
            mLocationType = 3
            // With mode 3 already set, addSelf draws the location dot with its off-state icon.
            addSelf()
            val options = MarkerOptions()
            mVirtualMarkerLatLng = LatLng(lat, lng)//圆心
            options.position(mVirtualMarkerLatLng)
            options.title("virtual").snippet("virtual")
            options.draggable(false)
            val image = ImageView(mContext!!)
            val rlp = ViewGroup.LayoutParams(
                    DensityUtil.dip2px(mContext, 60f),
                    DensityUtil.dip2px(mContext, 80f))
            image.setImageResource(R.mipmap.icon_map_loc_virture)
            image.layoutParams = rlp
            options.icon(BitmapDescriptorFactory.fromView(image))
            mLastLocationMarker = mMap.addMarker(options)
            PreferencesUtils.putInt(mContext, SharePrefrenceConstants.LOCATION_TYPE, 3)
            Log.e("locattttttaa", lat.toString())
            PreferencesUtils.putDouble(mContext, SharePrefrenceConstants.VIRTURE_LAT, lat)
            PreferencesUtils.putDouble(mContext, SharePrefrenceConstants.VIRTURE_LNG, lng)
            zoomToSpan()
            checkPerssionAndThenNearBy()
        }
    }

    /**
     * Radius in km: the distance from the map view's top-left corner to its centre. 0.8 km or
     * exactly 1 km returns "1"; 3.7 km truncates to "3".
     */
    private fun getRange(): String {
        val x: Float = mp_gidar.getX()
        val y: Float = mp_gidar.getY()
        val lng: LatLng = mMap.projection.fromScreenLocation(Point(x.toInt(), y.toInt()))
        if ((AMapUtils.calculateLineDistance(lng, getMapCenterPoint())) / 1000 <= 1) {
            return "1"
        } else {
            return ((AMapUtils.calculateLineDistance(lng, getMapCenterPoint())) / 1000).toInt().toString()
        }
    }

    //真实定位的小点
    private fun addSelf() {
        // Configures the built-in location layer: a fix every 60 seconds, a dot that rotates with
        // the device without recentring the map, and a 20 dp icon.
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.interval(60 * 1000)
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER)//连续定位、蓝点不会移动到地图中心点，定位点依照设备方向旋转，并且蓝点会跟随设备移动。
        // Transparent stroke and fill hide the accuracy circle.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0))
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0))
        val image = ImageView(mContext!!)
        val rlp = ViewGroup.LayoutParams(
                DensityUtil.dip2px(mContext, 20f),
                DensityUtil.dip2px(mContext, 20f))
        image.layoutParams = rlp
        // Only mode 0 gets the normal dot; every other mode shows the off-state icon.
        if (mLocationType == 0) {
            image.setImageDrawable(getResources().getDrawable(R.drawable.icon_loaction))
        } else {
            image.setImageDrawable(getResources().getDrawable(R.drawable.icon_loaction_miss))
        }
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromView(image))
        mMap.setMyLocationStyle(myLocationStyle)//设置定位蓝点的Style
        mMap.setMyLocationEnabled(true)
    }

    /**
     * Draws one numbered pin for a group of two or more users at the first member's position;
     * three members show "3". The group is stored under the first member's id, which is also the
     * snippet read back on click.
     */
    private fun createMutipleMarker(users: ArrayList<AccountBean>) {
        mMultipleUsers?.put(users[0].userId, users!!)
        val mapOp = MarkerOptions()
        mapOp.position(LatLng(users[0].lat, users[0].lng))
        mapOp.title("users").snippet(users[0].userId)
        mapOp.draggable(false)
        val pin = TextView(mContext!!)
        val rlp = ViewGroup.LayoutParams(
                getResources().getDimension(R.dimen.dp_30).toInt(),
                getResources().getDimension(R.dimen.dp_40).toInt())
        pin.gravity = Gravity.CENTER_HORIZONTAL
        pin.textSize = 16f
        pin.getPaint().setFakeBoldText(true)
        pin.layoutParams = rlp
        pin.setTextColor(getResources().getColor(R.color.white))
        pin.setBackgroundResource(R.mipmap.icon_multple_location)
        pin.setPadding(0, DensityUtil.dip2px(mContext, 6f), 0, 0)
        pin.text = users.size.toString()
        mapOp.icon(BitmapDescriptorFactory.fromView(pin))
        val marker = mMap.addMarker(mapOp)
        mMutipleMarkers.add(marker)
        // Counted once per cluster marker, alongside the single-user markers.
        countSize++
    }

    /**
     * Queue of users drawn one at a time by createSingleMarker; it is replaced by each nearby
     * response.
     */
    var mSingleUserPrepare = ArrayList<AccountBean>()
    var mSingleUserPrepareHasSeen = ArrayList<AccountBean>()
    /**
     * Set back to true when a marker queue finishes or a request fails.
     */
    var mCanRefresh = true
    /**
     * Draws the avatar marker for mSingleUserPrepare[index] once its image loads, then recurses to
     * index+1 from the load callback, so markers appear in order. An index past the end returns at
     * once, which also makes an empty queue a no-op.
     */
    private fun createSingleMarker(index: Int) {
        if (mSingleUserPrepare!!.size <= index) {
            return
        }
        val user = mSingleUserPrepare!![index]
        val mapOp = MarkerOptions()
        mapOp.position(LatLng(user!!.lat, user!!.lng))
        mapOp.title("userId").snippet(user!!.userId)
        mapOp.draggable(false)
        val inflater = LayoutInflater.from(mContext)
        val avater = inflater.inflate(R.layout.map_avater, null)
        val color = ImageView(mContext)
        // Entrance animation for plain avatars: fade and scale from 0 to 1 over 400 ms with cubic
        // ease-out.
        var animationSet = AnimationSet(true)
        var alphaAnimation = AlphaAnimation(0f, 1f)
        var scaleAnimation = ScaleAnimation(0f, 1f, 0f, 1f)
        animationSet.addAnimation(alphaAnimation)
        animationSet.addAnimation(scaleAnimation)
        var duration = 400
        animationSet.setDuration(duration.toLong())
        animationSet.setInterpolator(EasingInterpolator(Ease.CUBIC_OUT))
        // Loads a 300×300 thumbnail without disk caching; the queue only continues from the
        // callbacks below.
        Glide.with(mApplication?.application!!)
                .load(AppUtils.fetchUserAvatarThum(mApplication?.application!!, user))
                .override(300, 300)
                .placeholder(R.mipmap.icon_default)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(object : CustomTarget<Drawable>() {
                    override fun onLoadCleared(placeholder: Drawable?) {}

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        // Stops the chain if the screen is gone or a newer response has replaced
                        // this queue entry, checked by identity.
                        if (ActUtils.isDestroy(activity) || index >= mSingleUserPrepare.size || mSingleUserPrepare[index] !== user) {
                            return
                        }
                        if (index + 1 < mSingleUserPrepare.size) {
                            createSingleMarker(index + 1)
                        } else {
                            mCanRefresh = true
                            if (activity != null) {
                                (activity as BaseActivity).hideLoading()
                            }
                        }
                    }

                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        if (ActUtils.isDestroy(activity)) {
                            return
                        }
                        // Same staleness check as onLoadFailed: a callback from an older queue
                        // must not draw onto the new map.
                        if (index >= mSingleUserPrepare.size || mSingleUserPrepare[index] !== user) {
                            return
                        }
                        val civAvatar: RadiusImageView = avater.findViewById(R.id.civ_avatar)
                        val tagView = avater.findViewById<ImageView>(R.id.iv_tag)
                        civAvatar.setImageDrawable(resource)
                        // Influencer users get the love tag in its default layout position.
                        if (user.avatarStatus != null && user.avatarStatus == "influencer") {
                            tagView.visibility = View.VISIBLE
                            tagView.setImageResource(R.mipmap.icon_love_tag)
                        }
                        if (user.isFollowed != "0") {//关注
                            var width = requireContext().resources.getDimension(R.dimen.dp_24).toInt()
                            var height = requireContext().resources.getDimension(R.dimen.dp_24).toInt()
                            val lps = RelativeLayout.LayoutParams(
                                    width, height)
                            tagView.visibility = View.VISIBLE;
                            lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                            lps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                            tagView.layoutParams = lps
                            when (user.isFollowed) {//1、关注他2、他关注我3、互相关注
                                "1" -> {
                                    tagView.setImageResource(R.mipmap.icon_map_i_can)
                                }
                                "2" -> {
                                    tagView.setImageResource(R.mipmap.icon_map_be_love)
                                }
                                "3" -> {
                                    tagView.setImageResource(R.mipmap.icon_map_each_other)
                                }
                                else -> {
                                }
                            }
                        } else if (user?.match ?: 0f >= 85f) {
                            tagView.visibility = View.VISIBLE;
                            tagView.setImageResource(R.mipmap.icon_high_match)
                        }
                        // Users with activities get a second marker behind the avatar that pulses
                        // between 1.8× and 1.4× forever, while the avatar pulses between 0.7× and
                        // 1×, both anchored at their centres.
                        if (user.activityCount > 0) {
                            //有活动
                            var markeropts2 = MarkerOptions()
                            markeropts2.position(LatLng(user!!.lat, user!!.lng))
                            markeropts2.title("userId").snippet(user.userId)
                            markeropts2.draggable(false)
                            val lparams = ViewGroup.LayoutParams(
                                    requireContext().resources.getDimension(R.dimen.dp_40).toInt(),
                                    requireContext().resources.getDimension(R.dimen.dp_40).toInt())
                            color.layoutParams = lparams
                            color.setImageResource(R.mipmap.bg_map_avatar)
                            markeropts2.icon(BitmapDescriptorFactory.fromView(color))
                            val colorMarker = mMap.addMarker(markeropts2)
                            // REVERSE with INFINITE repeats makes the scale swing back and forth
                            // each second.
                            var sA = ScaleAnimation(1.8f, 1.4f, 1.8f, 1.4f)
                            colorMarker.setAnimation(sA)
                            sA.setRepeatMode(Animation.REVERSE)
                            sA.setRepeatCount(Animation.INFINITE)
                            colorMarker.setAnchor(0.5f, 0.5f)
                            sA.setDuration(1000)
                            colorMarker.startAnimation()
                            mMarkers.add(colorMarker)
                            civAvatar.setBorderWidth(0)
                            var bitmap = BitmapDescriptorFactory.fromView(avater)
                            mapOp.icon(bitmap)
                            val marker = mMap.addMarker(mapOp)
                            var s = ScaleAnimation(0.7f, 1f, 0.7f, 1f)
                            marker.setAnimation(s)
                            s.setRepeatMode(Animation.REVERSE)
                            s.setRepeatCount(Animation.INFINITE)
                            marker.setAnchor(0.5f, 0.5f)
                            s.setDuration(1000)
                            marker.startAnimation()
                            // Users with locateType 2 or 3 are drawn at 60% opacity.
                            if (user?.locateType == 2 || user?.locateType == 3) {
                                marker.setAlpha(0.6f)
                            }
                            // The bitmap has already been taken from the view, so the Glide image
                            // bound to the avatar view can be cleared.
                            Glide.with(mApplication?.application!!).clear(civAvatar)
                            mMarkers.add(marker)
                        } else {
                            val avatarB = BitmapDescriptorFactory.fromView(avater)
                            mapOp.icon(avatarB)
                            val marker = mMap.addMarker(mapOp)
                            if (user?.locateType == 2 || user?.locateType == 3) {
                                marker.setAlpha(0.6f)
                            }
                            marker.setAnimation(animationSet)
                            marker.startAnimation()
                            Glide.with(mApplication?.application!!).clear(civAvatar)
                            mMarkers.add(marker)
                        }
                        // Advances the chain; after the last user the refresh is allowed again and
                        // the loading dialog is hidden.
                        if (index + 1 < mSingleUserPrepare!!.size) {
                            createSingleMarker(index + 1)
                        } else {
                            mCanRefresh = true
                            if (activity != null) {
                                (activity as BaseActivity).hideLoading()
                            }
                        }
                        // Counted only for avatars that actually loaded.
                        countSize++
                    }
                })
    }

    /**
     * Draws the venue marker for mBarList[index] and, by distance from the real position, keeps
     * track of the nearest bar seen so far.
     */
    internal fun createSingleBus(index: Int) {
        val bean = mBarList!![index]
        val distance = AMapUtils.calculateLineDistance(LatLng(mNowLat, mNowLng), LatLng(bean!!.lat, bean!!.lng))
        if (distance < mNearestBarDistance) {
            mNearestBarDistance = distance
            mNearestBar = bean
        }
        val mapOp = MarkerOptions()
        mapOp.position(LatLng(bean!!.lat, bean!!.lng))
        mapOp.title("ItsBar").snippet(bean!!.barId)
        mapOp.draggable(false)
        val inflater = LayoutInflater.from(mContext)
        val avater = inflater.inflate(R.layout.map_avater_radius, null)
        val pin = avater.findViewById<TextView>(R.id.tv_bus_number)
        val avatar = avater.findViewById<View>(R.id.eiv_avatar)
        if (bean.heat.length > 0) {
            var lps = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            lps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            pin.visibility = View.VISIBLE
            pin.layoutParams = lps
            // Heat of 1000 or more is shown in thousands with one decimal: 1234 → 12 → "1.2k",
            // 25600 → 256 → "25.6k".
            if (bean.heat.toInt() >= 1000) {
                var number = (bean.heat.toInt() / 100).toString()
                pin.text = number.substring(0, number.length - 1) + "." + number.substring(number.length - 1, number.length) + "k"
            } else {
                pin.text = bean.heat
            }
        }
        // The marker is added only after the logo loads, so bar markers can appear in any order
        // and a failed load adds none.
        if (bean.logo != null) {
            Glide.with(mApplication?.application!!)
                    .load(bean.logo + AppUtils.picthum)
                    .placeholder(R.mipmap.icon_default)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(object : CustomTarget<Drawable>() {
                        override fun onLoadCleared(placeholder: Drawable?) {}

                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            if (ActUtils.isDestroy(activity)) {
                                return
                            }
                            (avatar as ImageView).setImageDrawable(resource)
                            mapOp.icon(BitmapDescriptorFactory.fromView(avater))
                            mBarMarkerList.add(mMap.addMarker(mapOp))
                        }
                    })
        } else {
            Glide.with(mApplication?.application!!)
                    .load(R.mipmap.icon_default)
                    .placeholder(R.mipmap.icon_default)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(object : CustomTarget<Drawable>() {
                        override fun onLoadCleared(placeholder: Drawable?) {}

                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            (avatar as ImageView).setImageDrawable(resource)
                            mapOp.icon(BitmapDescriptorFactory.fromView(avater))
                            mBarMarkerList.add(mMap.addMarker(mapOp))
                        }
                    })
        }
    }

    /**
     * Kept as a separate entry point; it only recentres the camera.
     */
    internal fun changeCamera() {
        zoomToSpan()
    }

    /**
     * Uploads the position for a logged-in user while no upload is running. Modes 0 and 1 send the
     * real coordinates as the displayed position; modes 2 and 3 send the virtual centre, with the
     * real coordinates always passed as well.
     */
    private fun updateLocation(lat: String?, lng: String?) {
        if (mApplication?.userInfo?.userId != null && mApplication?.userInfo?.userId != "" && !isRefreshLocation) {
            isRefreshLocation = true
            // Province and city fall back to the same default text when no lookup has stored them
            // yet.
            val cityName = PreferencesUtils.getString(mContext, SharePrefrenceConstants.NOW_CITY, "上海市")
            val strProv = PreferencesUtils.getString(mContext, SharePrefrenceConstants.NOW_PROV, "上海市")
            HttpHelper.getInstance().updateUserPosition(mApplication?.userInfo?.userId, if (mLocationType < 2) lat else mVirtualMarkerLatLng?.latitude.toString(), if (mLocationType < 2) lng else mVirtualMarkerLatLng?.longitude.toString(), lat, lng, "android2.0.2", mLocationType, strProv, cityName, object : MyBaseHttpRequestCallback<JWTResponse?>() {
                public override fun onLogicSuccess(t: JWTResponse?) {
                    super.onLogicSuccess(t)
                    // A missing or zero freq leaves mFreq unchanged.
                    if (t?.data?.freq != null && t?.data?.freq ?: 0 > 0) {
                        mFreq = t?.data?.freq ?: 1
                    }
                    if (t?.data != null) {
                        if (t?.data?.jwt != null && !t?.data?.jwt!!.trim().toString().equals("")) {
                            PreferencesUtils.putString(mContext, SharePrefrenceConstants.LOGIN_USERID_JWT, t?.data?.jwt)
                        }
                    }
                    // The token is passed to HttpHelper.refresh even when the response carried
                    // none.
                    HttpHelper.getInstance().refresh(t?.data?.jwt, "")
                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                    // Status 402 sends LogOutActionEvent.
                    if (errorCode == 402) {
                        Bus.send(LogOutActionEvent())
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                    // Cleared on success and on failure, so the next fix can upload again.
                    isRefreshLocation = false
                }

            })
        }
    }

    /**
     * Returns the real position and also makes it the next search centre, a side effect zoomToSpan
     * relies on.
     */
    protected fun getLatLngBounds(): LatLng {
        mLatitude = mNowLat
        mLongitude = mNowLng
        return LatLng(mLatitude, mLongitude)
    }

    /**
     * Animates the camera at nowZoom to the real position for modes 0 and 1, or to the virtual
     * centre for modes 2 and 3. Errors, for example before the map exists, are only printed.
     */
    fun zoomToSpan() {
        try {
            if (mLocationType < 2) {//真实、关闭
                // The camera does not move while no real fix has been stored, that is while either
                // coordinate is within 0.01 of zero.
                if (Math.abs(mNowLat) > 0.01 && Math.abs(mNowLng) > 0.01) {
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(getLatLngBounds(), nowZoom))
                }
            } else {
                if (mVirtualMarkerLatLng != null) {
                    mLatitude = mVirtualMarkerLatLng?.latitude!!
                }
                if (mVirtualMarkerLatLng != null) {
                    mLongitude = mVirtualMarkerLatLng?.longitude!!
                }
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mVirtualMarkerLatLng, nowZoom))
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Asks for coarse and fine location permission and runs a nearby search without the pager when
     * both are granted; a refusal only shows a toast.
     */
    fun checkPerssionAndThenNearBy() {

        PermissionsUtil.getInstance().requestPermission(mApplication!!.application, object : PermissionListener {
            override fun permissionGranted(permissions: Array<String>) {
                getNearByUsers(false)
            }

            override fun permissionDenied(permissions: Array<String>) {
                Toast.makeText(context, "很抱歉，缺乏定位权限", Toast.LENGTH_SHORT).show()
            }
        }, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
            true,
            PermissionsUtil.TipInfo("获取权限", "请求定位", "拒绝", "同意")
        )
    }

    /**
     * Plain accessors for the two marker counters kept by the response handler and the marker
     * builders.
     */
    fun getTotalSize(): Int {
        return totalSize
    }

    fun setTotalSize(totalSize: Int) {
        this.totalSize = totalSize
    }

    fun getCountSize(): Int {
        return countSize
    }

    fun setCountSize(countSize: Int) {
        this.countSize = countSize
    }

    /**
     * Sends the nearby search for mLatitude, mLongitude and mRange with the saved filters, and
     * rebuilds all user markers from the answer. Only one request runs at a time.
     */
    fun getNearByUsers(showPage: Boolean) {
        if (mIsAskingUsersTag) return
        mIsAskingUsersTag = true
        // A centre still equal to the default latitude marks the search as needing a later initial
        // load.
        if (mLatitude == 39.91757038) {
            mTagNeedInitNearBy = true
        }
        // Without a real fix, it schedules a recentre and a new permission-checked search after
        // 400 ms and returns without sending a request.
        if (Math.abs(mNowLat) < 0.01 && Math.abs(mNowLng) < 0.01) {
            Handler().postDelayed(Runnable {
                zoomToSpan()
                mRange = "1"
                checkPerssionAndThenNearBy()
            }, 400)
            mTagNeedInitNearBy = true
            return
        }
        runTick()
        // The visible bounds at request time are what seeVirgin later compares against.
        val visibleRegion = mMap.projection.visibleRegion.latLngBounds
        mVisibleRegion = visibleRegion


        // Filters come from preferences, and -1 stands for an unset height, weight or match bound.
        HttpHelper.getInstance().getNearByUser(if (mApplication != null && mApplication?.userInfo != null) mApplication?.userInfo?.userId else null, mLatitude.toString(), mLongitude.toString(), mRange,
                PreferencesUtils.getInt(mContext, SharePrefrenceConstants.FILTER_MIN_HEIGHT, -1),
                PreferencesUtils.getInt(mContext, SharePrefrenceConstants.FILTER_MAX_HEIGHT, -1),
                PreferencesUtils.getInt(mContext, SharePrefrenceConstants.FILTER_MIN_WEIGHT, -1),
                PreferencesUtils.getInt(mContext, SharePrefrenceConstants.FILTER_MAX_WEIGHT, -1),
                PreferencesUtils.getInt(mContext, SharePrefrenceConstants.FILTER_MIN_MATCH, -1),
                PreferencesUtils.getInt(mContext, SharePrefrenceConstants.FILTER_MAX_MATCH, -1),
                PreferencesUtils.getStringSet(mContext, SharePrefrenceConstants.FILTER_CARD_LIST),
                PreferencesUtils.getStringSet(mContext, SharePrefrenceConstants.FILTER_TYPE_LIST),
                PreferencesUtils.getStringSet(mContext, SharePrefrenceConstants.FILTER_EMOTION_LIST),
                PreferencesUtils.getString(mContext, SharePrefrenceConstants.FILTER_ICAN_LIST, ""),
                object : MyBaseHttpRequestCallback<UserListResponse?>() {
                    public override fun onLogicSuccess(t: UserListResponse?) {
                        super.onLogicSuccess(t)
                        // If the screen was destroyed while waiting, only the refresh flag is
                        // reset.
                        if (ActUtils.isDestroy(getActivity())) {
                            mCanRefresh = true
                            return
                        }
                        mMultipleUsers?.clear()
                        Log.e("searchText", "已搜索到" + mRange + "公里内的基友")
                        val data = t?.data
                        // An empty answer leaves the previous users and markers in place; only the
                        // refresh marker is reset.
                        if (data != null && !data.isNullOrEmpty()) {
                            mUsers.clear()
                            mUsers.addAll(data)
                            var result: ArrayList<ArrayList<AccountBean>> = ArrayList()
                            // Greedy grouping: each user joins the first group whose first member
                            // is within 100 m, else starts a new group. A, then B 50 m from A,
                            // then C 150 m from A but 60 m from B gives {A, B} and {C}, because
                            // only first members are compared.
                            for (index in data.indices) {
                                if (result.isEmpty()) {
                                    var resultSub: ArrayList<AccountBean> = ArrayList()
                                    resultSub.add(data[index])
                                    result.add(resultSub)
                                    continue
                                }
                                var latLng = LatLng(data[index].lat, data[index].lng)
                                var hasAdd = false
                                // At 10 km or more no grouping is done, and every user gets a
                                // single marker.
                                if (mRange.toInt() < 10) {//距离使用地球半径测量
                                    for (group in result) {
                                        if (isTwoCardTooNear(LatLng(group[0].lat, group[0].lng), latLng)) {
                                            group.add(data[index])
                                            hasAdd = true
                                            break
                                        }
                                    }
                                }
                                if (!hasAdd) {
                                    val resultSub = ArrayList<AccountBean>()
                                    resultSub.add(data[index])
                                    result.add(resultSub)
                                }
                            }
                            // Old markers are removed before new ones are drawn; both counters are
                            // decremented per marker but never below zero.
                            mMutipleMarkers.forEach {
                                it.remove()
                                if (totalSize >= 1) {
                                    totalSize--
                                }
                                if (countSize >= 1) {
                                    countSize--
                                }
                            }
                            mMarkers.forEach {
                                it.remove()
                                if (totalSize >= 1) {
                                    totalSize--
                                }
                                if (countSize >= 1) {
                                    countSize--
                                }
                            }

                            mMutipleMarkers.clear()
                            mMarkers.clear()
                            // One marker per group, whether it is a cluster or a single user.
                            totalSize = result.size
                            mSingleUserPrepare.clear()
                            mSingleUserPrepareIndex = 0
                            // Groups of two or more become numbered pins at once; single users are
                            // queued for the asynchronous avatar chain.
                            for (index in result) {
                                if (index.size > 1) {
                                    createMutipleMarker(index)
                                } else {
                                    mSingleUserPrepare.add(index[0])
                                }
                            }
                            // Starts the chain at the first queued user; later entries are drawn
                            // from the Glide callbacks, after this block has exited.
                            synchronized(mSingleUserPrepare) {
                                createSingleMarker(0)
                            }
                            vpAdapter?.notifyDataSetChanged()
                            // Only play-button refreshes open the pager, at its first card.
                            if (showPage) {
                                showPagesView(0)
                            }
                        } else {
                            mRefreshAngle = 0f
                        }
                    }

                    // The refresh flag is reset and the server message shown only while the
                    // activity is alive.
                    override fun onFailure(errorCode: Int, msg: String?) {
                        super.onFailure(errorCode, msg)
                        if (activity != null && !activity!!.isFinishing) {
                            mCanRefresh = true
                            ToastUtil.showToast(activity, msg)
                        }
                    }

                    // Runs after success or failure: allows the next search, clears the refresh
                    // marker and enables the play button again.
                    override fun onFinish() {
                        super.onFinish()
                        mIsAskingUsersTag = false
                        mRefreshAngle = 0f
                        if (mContext != null) {
                            iv_play?.isClickable = true
                        }
                    }
                })
    }

    /**
     * Opens a list of the given users with a count header; picking one closes the popup and opens
     * that user's card.
     */
    fun showPersonsPop(users: ArrayList<AccountBean>) {
        val popE = PersonPopWindowHelper()
        popE.setActionListener(object : PersonPopWindowHelper.ActionListener {
            override fun initView(it: View) {
                val relaAdapter = UserListMapShowAdapter(mContext, users)
                val recyclerView = it.findViewById<View>(R.id.rv) as RecyclerView
                val number = it.findViewById<TextView>(R.id.tv_number)
                recyclerView.layoutManager = LinearLayoutManager(mContext)
                relaAdapter.setOnItemClickListner(UserListMapShowAdapter.OnItemClickListner {
                    if (popE != null) {
                        popE.dismiss()
                    }
                    filterUserDetailCard(it.userId)
                })
                // Header text reporting how many users are in the area.
                number.text = "该区域有" + users.size + "位用户"
                recyclerView.adapter = relaAdapter
                val cancel = it.findViewById<ImageView>(R.id.iv_cancel)
                cancel.onClick {
                    if (popE != null) {
                        popE.dismiss()
                    }
                }
            }

            override fun cancel() {
            }

            override fun confirm(it: View) {
            }
        })
        popE.createPop(getActivity()!!, R.layout.pop_gidar_more_person)
    }

    /**
     * Shows the four location modes with a check mark on the current one; each choice closes the
     * popup and applies the mode with where 1.
     */
    fun showLocationPop() {
        val popE = PersonPopWindowHelper()
        popE.setActionListener(object : PersonPopWindowHelper.ActionListener {
            override fun initView(it: View) {
                val locationType = mLocationType
                when (locationType) {
                    0 -> {
                        it.findViewById<ImageView>(R.id.iv_choose_0).visibility = View.VISIBLE
                        it.findViewById<ImageView>(R.id.iv_choose_1).visibility = View.GONE
                        it.findViewById<ImageView>(R.id.iv_choose_2).visibility = View.GONE
                        it.findViewById<ImageView>(R.id.iv_choose_3).visibility = View.GONE
                    }
                    1 -> {
                        it.findViewById<ImageView>(R.id.iv_choose_0).visibility = View.GONE
                        it.findViewById<ImageView>(R.id.iv_choose_1).visibility = View.VISIBLE
                        it.findViewById<ImageView>(R.id.iv_choose_2).visibility = View.GONE
                        it.findViewById<ImageView>(R.id.iv_choose_3).visibility = View.GONE
                    }
                    2 -> {
                        it.findViewById<ImageView>(R.id.iv_choose_0).visibility = View.GONE
                        it.findViewById<ImageView>(R.id.iv_choose_1).visibility = View.GONE
                        it.findViewById<ImageView>(R.id.iv_choose_2).visibility = View.VISIBLE
                        it.findViewById<ImageView>(R.id.iv_choose_3).visibility = View.GONE
                    }
                    3 -> {
                        it.findViewById<ImageView>(R.id.iv_choose_0).visibility = View.GONE
                        it.findViewById<ImageView>(R.id.iv_choose_1).visibility = View.GONE
                        it.findViewById<ImageView>(R.id.iv_choose_2).visibility = View.GONE
                        it.findViewById<ImageView>(R.id.iv_choose_3).visibility = View.VISIBLE
                    }
                }
                // Choices 0–2 are applied at once, while choice 3 opens the position picker and
                // only takes effect in onActivityResult.
                it.findViewById<LinearLayout>(R.id.ll_choose_0).onClick {
                    if (popE != null) {
                        popE.dismiss()
                    }
                    gennerateLocation(0, 1)
                }
                it.findViewById<LinearLayout>(R.id.ll_choose_1).onClick {
                    if (popE != null) {
                        popE.dismiss()
                    }
                    gennerateLocation(1, 1)
                }
                it.findViewById<LinearLayout>(R.id.ll_choose_2).onClick {
                    if (popE != null) {
                        popE.dismiss()
                    }
                    gennerateLocation(2, 1)
                }
                it.findViewById<LinearLayout>(R.id.ll_choose_3).onClick {
                    if (popE != null) {
                        popE.dismiss()
                    }
                    gennerateLocation(3, 1)
                }
                val cancel = it.findViewById<ImageView>(R.id.iv_cancel)
                cancel.onClick {
                    if (popE != null) {
                        popE.dismiss()
                    }
                }
            }

            override fun cancel() {
            }

            override fun confirm(it: View) {
            }
        })
        popE.createPop(getActivity()!!, R.layout.pop_location_type)
    }

    //场地弹窗
    fun showBarPop(barId: String) {
        var user = (TinkerManager.getTinkerApplicationLike() as BaseApplication).mUserInfo
        if (user?.userId == null || user?.userId.isNullOrEmpty()) {
            //请登录
            Bus.send(ShowCustomLoadingEvent())
        } else {
            var filterBar: BarBean? = null
            // If several bars share the id, the last one in mBarList wins.
            var filterList = mBarList?.filter { barId == it.barId }
            if (filterList != null) {
                filterList?.forEach {
                    filterBar = it
                }
            }
            // Navigates to the venue page with the bar id and type 1, then applies the enter
            // transition.
            var postCard = ARouter.getInstance()
                    .build("/bus/main")
            postCard!!.withString("bId", filterBar!!.barId)//场地ID
                    .withInt("type", 1)
                    .navigation()
            activity!!.overridePendingTransition(R.anim.activity_in, 0)
        }
    }

    /**
     * On a granted first result, recentres, resets the radius to 1 km and searches; on any other
     * result it only shows a toast.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isNotEmpty() && Integer.valueOf(grantResults[0]) == PackageManager.PERMISSION_GRANTED) {
            zoomToSpan()
            mRange = "1"
            mTagNeedInitNearBy = false
            checkPerssionAndThenNearBy()
        } else{
            ToastUtil.showToast(mContext,"请打开定位权限")
        }

    }

    /**
     * Opens the card of a user already in mUsers, the last match winning, or else fetches the
     * user, inserts them at the front of mUsers and opens card 0.
     */
    fun filterUserDetailCard(userId: String) {
        var filterIndex = 0
        var filteredUser: AccountBean? = null
        for (index in mUsers!!.indices) {
            if (mUsers[index].userId == userId) {
                filteredUser = mUsers[index]
                filterIndex = index
            }
            // Stops at the last index, the same point where the loop would end anyway.
            if (index + 1 > mUsers!!.size - 1)
                break
        }

        if (filteredUser != null) {
            showUserDetailCard(filterIndex)
        } else {
            // The fetched user is added only if the screen is still alive.
            HttpHelper.getInstance().getUserDetail(userId, object : MyBaseHttpRequestCallback<AccountBeanResponse?>() {
                override fun onLogicSuccess(t: AccountBeanResponse?) {
                    super.onLogicSuccess(t)
                    val user = t?.data
                    if (user == null || ActUtils.isDestroy(activity)) {
                        return
                    }
                    mUsers!!.add(0, user)
                    showUserDetailCard(0)
                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                    ToastUtil.showToast(getActivity(), msg)//获取用户信息失败
                }
            })
        }
    }

    /**
     * userIndex must be a valid index into mUsers; the pager is shown at that card before the
     * camera moves.
     */
    fun showUserDetailCard(userIndex: Int) {
        val user = mUsers!![userIndex]
        showPagesView(userIndex)
        animateToUser(user)
    }

    /**
     * Shows and plays the ring animation when there are open rings; otherwise stops it and hides
     * it.
     */
    fun requestRingList() {
        HttpHelper.getInstance().getRingList("open", object : MyBaseHttpRequestCallback<UserListResponse>() {
            override fun onLogicSuccess(t: UserListResponse) {
                super.onLogicSuccess(t)
                if (t.data.size > 0) {
                    lav_show_ring.visibility = View.VISIBLE
                    lav_show_ring.playAnimation()
                } else {
                    lav_show_ring.cancelAnimation()
                    lav_show_ring.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Sets the heart icon for the follow state, then centres the camera north of the user at the
     * current zoom, so the user's marker sits below the screen centre.
     */
    fun animateToUser(user: AccountBean) {
        //关注状态
        when (user.isFollowed) {
            "1" -> iv_love.setImageResource(R.mipmap.icon_chat_to_big)
            "2" -> iv_love.setImageResource(R.mipmap.icon_like)
            "3" -> iv_love.setImageResource(R.mipmap.icon_chat_to_big)
            else -> iv_love.setImageResource(R.mipmap.icon_like)
        }
        // The offset is 45% of the latitude span between screen points (0, 0) and (0, the map
        // view's right edge).
        val visibleRegion = mp_gidar.right
        val projection = mMap.projection
        val heightLeft: LatLng = projection.fromScreenLocation(Point(0, 0))
        val heightRight: LatLng = projection.fromScreenLocation(Point(0, visibleRegion))
        val latOffset = 0.45*Math.abs(heightRight.latitude - heightLeft.latitude)
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(LatLng(user.lat + latOffset, user.lng), mMap.cameraPosition.zoom, 0.0f, 0.0f)))
    }

    /**
     * Centres on the activity's bar, zooming out and lengthening the animation with distance from
     * the current map centre. Nothing happens when the activity has no bar detail.
     */
    fun animateToBar(activity: ActivityBean) {
        val visibleRegion = mp_gidar.right
        val projection = mMap.projection
        val heightLeft: LatLng = projection.fromScreenLocation(Point(0, 0))
        val heightRight: LatLng = projection.fromScreenLocation(Point(0, visibleRegion))
        val latOffsetPix = Math.abs(heightRight.latitude - heightLeft.latitude)

        val mapCenter = getMapCenterPoint()
        val barDetail = activity.barDetail
        if (barDetail != null) {
            var distance = AMapUtils.calculateLineDistance(LatLng(barDetail.lat, barDetail.lng), mapCenter)
            // Under 50 km: zoom 16 over 300 ms. At 100 km: zoom 16 − 1.414/22×15 ≈ 15.04 over 500
            // ms. At 200 km: zoom 16 − 2/22×15 ≈ 14.64 over about 707 ms. Beyond 200 km the
            // duration is fixed at 1000 ms.
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(barDetail.lat, barDetail.lng), if (distance < 50000) 16f else (16f - Math.sqrt((distance / 50000).toDouble()) / 22 * 15).toFloat()), if (distance < 50000) 300L else if (distance > 200000) 1000L else (Math.sqrt((distance / 100000).toDouble()) * 500).toLong(), AnimateToBarCallback())
        }
    }

    private fun runTick() {}
}
