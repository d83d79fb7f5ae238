/*
 * Shows other users on an AMap map around the device location or a virtual position, fetched from
 * the server for a center point and a radius in kilometres taken from the visible map area.
 * onCreate sets up the map and asks for location permission. Each location fix moves the camera
 * and then calls getNearUser, while lifting a finger off the map calls seeVisibleRegionUser, which
 * may start a new fetch through refreshNearUser. buildNearUserData groups users standing within
 * 100 m of each other, swaps the old markers for new ones, and builds cluster markers at once but
 * avatar markers one by one. The coordinate fields, nearRange and the marker lists are shared by
 * all of these steps, and marker clicks are routed by marker title to a profile page or the VIP
 * page.
 */
package com.ralbenex.corgi.ui.activity

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.animation.AlphaAnimation
import com.amap.api.maps.model.animation.AnimationSet
import com.amap.api.maps.model.animation.ScaleAnimation
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.daasuu.ei.Ease
import com.daasuu.ei.EasingInterpolator
import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.ActivityMapFindUserBinding
import com.ralbenex.corgi.http.entity.ResUserInfo
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity
import com.ralbenex.corgi.module.basic.extensions.image.getBitmap
import com.ralbenex.corgi.module.basic.extensions.permissions.checkLocationPermission
import com.ralbenex.corgi.module.basic.extensions.view.startCountDown
import com.ralbenex.corgi.module.basic.repository.FilterRepo
import com.ralbenex.corgi.module.basic.repository.LocationRepo
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.corgi.track.toTrackUserType
import com.ralbenex.corgi.track.track
import com.ralbenex.corgi.ui.dialog.FilterDialog
import com.ralbenex.corgi.ui.dialog.LocationModeDialog
import com.ralbenex.corgi.widget.view.CorgiImageView
import com.ralbenex.libs.util.toast
import com.ralbenex.service.amap.LocationService

import jp.wasabeef.glide.transformations.BlurTransformation

import kotlin.math.abs

// - 展示当前位置周围的用户

class MapFindUserActivity : BasicBindingActivity<ActivityMapFindUserBinding>() {

    //纬度
    private var currLatitude: Double = 0.0
    //经度
    private var currLongitude: Double = 0.0

    //纬度
    private var currScreenLatitude: Double = 0.0
    //经度
    private var currScreenLongitude: Double = 0.0

    /**
     * Assigned in initMap, so onCreate must call initMap before setSelfStyle, moveCamera or any
     * other map access.
     */
    private lateinit var map: AMap

    /**
     * Set by getNearUser and cleared in its onFinish callback, so a fetch asked for while another
     * is running is dropped, not queued.
     */
    private var requestingNearUser = false

    //搜索的范围
    private var nearRange = 1

    //手机屏幕可显示的地图范围
    private lateinit var currRangeNearVisibleRegion: LatLngBounds

    // 当前范围内的用户
    private var currRangeNearUsers = ArrayList<ResUserInfo>()
    // 当前范围内多个人重叠用户
    private val currRangeNearMultiUsers = HashMap<String, ArrayList<ResUserInfo>>()
    // 当前范围内的单个用户
    private val currRangeNearSingleUsers = ArrayList<ResUserInfo>()
    // 当前范围内多个人重叠用户聚合标记
    private val currRangeNearMultiMarkers = ArrayList<Marker>()
    // 当前范围内单个用户标记
    private val currRangeNearSingleMarkers = ArrayList<Marker>()

    //标记
    var mLastLocationMarker: Marker? = null

    // 小于 2 时按定位位置显示，否则按虚拟位置显示
    var mLocationType = 0

    // 虚拟位置
    var mVirtualMarkerLatLng: LatLng? = null

    /**
     * Zoom used by the camera animations after each location fix; the first camera move in
     * onCreate uses 14 instead.
     */
    var nowZoom: Float = 16f

    @DrawableRes
    private fun getFilterIconResId(): Int {
        // Read again after the filter dialog changes, so the toolbar icon shows whether a filter
        // is active.
        return if (FilterRepo.isOpenFilter) R.drawable.ic_filter_primary_24 else R.drawable.ic_filter_black_24
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar(title = "地图找人") {
            rightIcon(getFilterIconResId()) {
                FilterDialog.Builder(this@MapFindUserActivity)
                    .setChangedListener { dialog ->
                        refreshNearUser()
                        // The new icon is set after refreshNearUser has started a fetch for the
                        // current map center with the changed filter.
                        updateToolbar { rightIcon(getFilterIconResId()) }
                        dialog.dismiss()
                    }
                    .build()
                    .show()
            }
        }
        //初始化地图位置
        currLatitude = LocationRepo.userLatitude
        // Starts from the stored location so the map has a position before a fresh fix arrives.
        currLongitude = LocationRepo.userLongitude
        initView()
        initMap()
        // Reads mLocationType at this moment to choose the colour of the location dot.
        setSelfStyle()
        map.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(currLatitude, currLongitude), 14f
            )
        )
        // The MapView gets the saved state here, and the lifecycle overrides below pass each later
        // event on to it.
        binding.mapView.onCreate(savedInstanceState)
        // Baseline bounds for the check in seeVisibleRegionUser; getNearUser replaces them on
        // every fetch.
        currRangeNearVisibleRegion = map.projection.visibleRegion.latLngBounds
        checkLocationPermission("地图找人") { isGranted ->
            if (isGranted) {
                getLocation()
            } else {
                // The screen cannot work without location, so a refusal closes it.
                finish()
            }
        }
        trackEvent(TrackEvent.MapOpen)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.mapView.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding.mapView.onPause()
    }

    override fun onDestroy() {
        // The map view is torn down before the activity's own onDestroy runs.
        binding.mapView.onDestroy()
        super.onDestroy()
    }

    private fun initView() {
        // Label and target both depend on VIP status, read once here; a change in status later
        // does not relabel the button.
        binding.btnToNear.text = if (UserRepo.isVip) {
            "查看附近的人"
        } else {
            "解锁附近用户头像"
        }
        binding.btnToNear.setOnClickListener {
            if (UserRepo.isVip) {
                NearUserActivity.start(TrackSource.Map)
            } else {
                VipActivateActivity.start(TrackSource.Map)
            }
        }
        binding.iconTiancai.setOnClickListener {
            TiancaiActivity.start(TrackSource.Map)
        }
        binding.iconPosition.setOnClickListener {
            getLocation()
        }
        binding.layoutLocationType.setOnClickListener {
            LocationModeDialog.Builder(this)
                .setChangedListener {
                    refreshLocationType()
                    trackEvent(TrackEvent.MapSetLocationMode)
                }
                .build()
                .show()
        }
        binding.layoutRefresh.setOnClickListener {
            refreshNearUser()
        }
        // Sets the mode icon once at start; the dialog listener above sets it again after each
        // change.
        refreshLocationType()
    }

    private fun refreshLocationType() {
        // Location types 0 to 3 each have an icon; any other value leaves the current icon as it
        // is.
        when (LocationRepo.locationType) {
            0 -> binding.iconLocationType.setImageResource(R.mipmap.ic_map_location_open)
            1 -> binding.iconLocationType.setImageResource(R.mipmap.ic_map_location_close)
            2 -> binding.iconLocationType.setImageResource(R.mipmap.ic_map_location_lock)
            3 -> binding.iconLocationType.setImageResource(R.mipmap.ic_map_location_virtual)
        }
    }

    private fun initMap() {
        map = binding.mapView.map
        // Caps zooming in at 16.84, which is above the default nowZoom of 16.
        map.maxZoomLevel = 16.84f
        map.uiSettings.isZoomControlsEnabled = false
        map.isTrafficEnabled = false
        map.mapType = AMap.MAP_TYPE_NORMAL
        LocationService.setMapStyle(this,map)
        // Location updates from the map move only the screen coordinates, which are the point sent
        // with the next fetch; currLatitude is not touched.
        map.setOnMyLocationChangeListener { location ->
            location?.let {
                currScreenLatitude = it.latitude
                currScreenLongitude = it.longitude
            }
        }
        // Dragging hides the hint text, and lifting the finger checks whether the visible area
        // needs new data.
        map.setOnMapTouchListener { event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                }
                MotionEvent.ACTION_MOVE -> {
                    binding.textMove.visibility = View.GONE
                }
                MotionEvent.ACTION_UP -> {
                    seeVisibleRegionUser()
                }
            }
        }
        // The title marks the kind of marker, and the snippet carries a user id. On a single
        // marker, a user within 1000 m or a VIP opens the profile, and others go to the VIP page.
        // On a cluster, non-VIPs go to the VIP page and VIPs get no action. Returning true
        // consumes the click, so the map's default marker handling does not run.
        map.setOnMarkerClickListener { marker ->
            if (marker.title == "userId") {
                if (isVipOrVisibleDistance(
                        LatLng(
                            LocationRepo.userLatitude,
                            LocationRepo.userLongitude
                        ), LatLng(marker.position.latitude, marker.position.longitude)
                    )
                ) {
                    UserIndexActivity.start(marker.snippet, TrackSource.Map)
                } else {
                    VipActivateActivity.start(TrackSource.Map)
                }
            } else if (marker.title == "users") {
                if (!UserRepo.isVip) {
                    VipActivateActivity.start(TrackSource.Map)
                }
            }
            true
        }
    }

    /**
     * 获取地理位置
     */
    private fun getLatLngBounds(): LatLng {
        // Returns the current fix and also copies it into the screen coordinates, so the next
        // fetch is centered on the fix.
        currScreenLatitude = currLatitude
        currScreenLongitude = currLongitude
        return LatLng(currLatitude, currLongitude)
    }

    /**
     * 获取地图中心点的经纬度(图片中心点)
     */
    private fun getMapCenterPoint(): LatLng {
        val left = binding.mapView.left
        val top = binding.mapView.top
        val right = binding.mapView.right
        val bottom = binding.mapView.bottom
        // 地图控件中心点的屏幕坐标
        val x = (binding.mapView.x + (right - left) / 2)
        // The center is the view's position plus half its size. For example, x 0, y 200 and a 1080
        // by 1600 view give the point (540, 1000), which is then converted to a LatLng.
        val y = (binding.mapView.y + (bottom - top) / 2)
        return map.projection.fromScreenLocation(Point(x.toInt(), y.toInt()))
    }

    /**
     * 获取当前附近用户
     */
    private fun getNearUser() {
        // Drops the call while a fetch is in flight; see requestingNearUser.
        if (requestingNearUser) {
            return
        }
        requestingNearUser = true

        trackEvent(TrackEvent.MapRefreshLocation)

        //重新设置屏幕可显示的地图范围，以拖动结束后显示的地图范围做为判断依据
        currRangeNearVisibleRegion = map.projection.visibleRegion.latLngBounds

        // The sweep animation runs for a fixed time and does not wait for the request.
        startRefreshAnim()

        // The request is centered on the screen coordinates with nearRange as the radius. A null
        // list is ignored, a failure shows its message as a toast, and onFinish clears the
        // in-flight flag in both cases.
        requestHttpByFlow(
            request = {
                getNearbyUser(
                    lat = this@MapFindUserActivity.currScreenLatitude,
                    lng = this@MapFindUserActivity.currScreenLongitude,
                    range = this@MapFindUserActivity.nearRange
                )
            },
            onStart = { },
            onSuccess = { userList ->
                if (userList != null) {
                    // Null entries are removed before grouping.
                    buildNearUserData(userList.filterNotNull())
                }
            },
            onFailure = { _, errMsg ->
                toast(errMsg)
            },
            onFinish = {
                requestingNearUser = false
            }
        )
    }

    /**
     * 显示可视范围内所有 Marker
     */
    private fun buildNearUserData(userList: List<ResUserInfo>) {
        currRangeNearUsers.clear()
        // The full list is kept so seeVisibleRegionUser can test which users are visible without a
        // new request.
        currRangeNearUsers.addAll(userList)
        val users = ArrayList<ArrayList<ResUserInfo>>()
        // Greedy grouping in list order, comparing each user only with the first member of each
        // existing group and joining the first group within 100 m. Example: B is 60 m from A, and
        // C is 150 m from A but 50 m from B. C is compared with A only, so the result is [A, B]
        // and [C].
        userList.forEach {
            if (users.isEmpty()) {
                users.add(arrayListOf(it))
            } else {
                var isSingleUser = false
                val center = LatLng(it.lat, it.lng)
                // At a radius of 10 km or more no grouping is done, so every user gets an own
                // marker.
                if (nearRange < 10) {
                    users.forEach { curr ->
                        val currCenter = LatLng(curr[0].lat, curr[0].lng)
                        val distance = AMapUtils.calculateLineDistance(currCenter, center)
                        if (!isSingleUser && distance <= 100) {
                            isSingleUser = true
                            curr.add(it)
                        }
                    }
                }
                if (!isSingleUser) {
                    users.add(arrayListOf(it))
                }
            }
        }
        // Old markers are taken off the map before the lists are cleared; otherwise they would
        // stay drawn with no reference left to remove them.
        currRangeNearMultiMarkers.forEach {
            it.remove()
        }
        currRangeNearSingleMarkers.forEach {
            it.remove()
        }
        currRangeNearMultiMarkers.clear()
        currRangeNearSingleMarkers.clear()
        currRangeNearMultiUsers.clear()
        currRangeNearSingleUsers.clear()
        users.forEach {
            // Groups of two or more get a cluster marker right away; single users are queued for
            // the avatar chain.
            if (it.size > 1) {
                createMultiUserMarker(it)
            } else {
                currRangeNearSingleUsers.add(it[0])
            }
        }
        synchronized(currRangeNearSingleUsers) {
            createSingleUserMarker()
        }
    }

    private fun setSelfStyle() {
        //开启可视蓝点
        val myLocationStyle = MyLocationStyle() // 初始化定位蓝点样式类
        // Location is refreshed every 60000 ms, and the fully transparent stroke and fill hide the
        // accuracy circle.
        myLocationStyle.interval(60000)
        // The blue dot follows position and rotation without moving the camera, so a user's
        // dragging is not undone.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER)
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0)) // 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0)) // 设置圆形的填充颜色
        // Converts 20 dp to pixels with the system display metrics; at a density of 3 that is 60
        // px each way.
        val myIcon = ImageView(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics
                ).toInt(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics
                ).toInt()
            )
            if (mLocationType == 0) {
                setImageResource(R.drawable.shape_c10_soffb436_st4white_si18)
            } else {
                setImageResource(R.drawable.shape_c10_so666_st4white_si18)
            }
        }
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromView(myIcon))
        map.setMyLocationStyle(myLocationStyle)
        map.isMyLocationEnabled = true
    }

    /**
     * 通过定位获取附近的用户
     */
    private fun getLocation() {
        // Each fix is stored on the screen and in LocationRepo, then the camera moves, and then
        // users are fetched.
        LocationService.startLocation(this, this, true) { location ->
            currLatitude = location.latitude
            currLongitude = location.longitude
            LocationRepo.updateLocation(location)
            updateMapByAnimate()
            try {
                // Below 2 the camera follows the real fix; otherwise it centers on the virtual
                // position, which is copied into the screen coordinates first.
                if (mLocationType < 2) {
                    if (abs(currLatitude) > 0.01 && abs(currLongitude) > 0.01) {
                        map.animateCamera(
                            CameraUpdateFactory.newLatLngZoom(
                                getLatLngBounds(),
                                nowZoom
                            )
                        )
                    }
                } else {
                    mVirtualMarkerLatLng?.let {
                        currScreenLatitude = it.latitude
                        currScreenLongitude = it.longitude
                    }
                    map.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            mVirtualMarkerLatLng,
                            nowZoom
                        )
                    )
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            // Runs after the try block, so a failed camera move still leads to a fetch.
            getNearUser()
        }
    }

    /**
     * 开始刷新动画
     */
    private fun startRefreshAnim() {
        // 启动倒计时 => 用于旋转动画
        binding.iconSweep.startCountDown(
            this, 2000, 2,
            onTick = { millisUntilFinished ->
                binding.iconSweep.visibility = View.VISIBLE
                binding.iconSweep.setColor(ContextCompat.getColor(this, R.color.color_primary))
                binding.iconSweep.sweep = (2000f - millisUntilFinished) / 2000f * 360f
            },
            onFinish = {
                binding.iconSweep.sweep = 0f
                binding.iconSweep.visibility = View.GONE
            }
        )
    }

    /**
     * 缩放地图
     */
    private fun updateMapByAnimate() {
        // Any exception from the camera update is printed and swallowed.
        try {
            if (mLocationType < 2) {
                // Coordinates within 0.01 degrees of zero on either axis are taken as no fix, and
                // the camera stays where it is.
                if (abs(currLatitude) > 0.01 && abs(currLongitude) > 0.01) {
                    map.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            getLatLngBounds(),
                            nowZoom
                        )
                    )
                }
            } else {
                mVirtualMarkerLatLng?.let {
                    currScreenLatitude = it.latitude
                    currScreenLongitude = it.longitude
                }
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(mVirtualMarkerLatLng, nowZoom))
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 获取当前搜索区域范围
     */
    private fun getRange(): Int {
        // Takes the view's x and y, its top-left corner, as a screen point and converts it to a
        // LatLng; the result comes from its distance to the center.
        val zoom = binding.mapView.x
        val zoom1 = binding.mapView.y
        val zoom2 = map.projection.fromScreenLocation(Point(zoom.toInt(), zoom1.toInt()))
        val dis = AMapUtils.calculateLineDistance(zoom2, getMapCenterPoint()) / 1000
        // Distance in km from the corner to the center. Up to 1 km gives 1, and above that the
        // value is truncated, so 3.7 km gives 3.
        return if (dis <= 1) 1
        else (AMapUtils.calculateLineDistance(zoom2, getMapCenterPoint()) / 1000).toInt()
    }

    /**
     * 查看可视区隐藏范围下的用户
     */
    private fun seeVisibleRegionUser() {
        val currVisibleRegion = map.projection.visibleRegion.latLngBounds
        // Only users from the last fetch that lie inside the current view are counted.
        val nearUsers = currRangeNearUsers.filter {
            currVisibleRegion.contains(LatLng(it.lat, it.lng))
        }
        // A fetch starts when no users are visible or when the radius has grown to at least 1.4
        // times the last one. For example, with nearRange 5, a radius of 7 fetches again.
        if (nearUsers.isEmpty() || getRange() >= nearRange * 1.4) {
            // An empty view that still lies inside the last fetched bounds is known to be empty,
            // so no request is made.
            if (nearUsers.isEmpty() && currRangeNearVisibleRegion.contains(currVisibleRegion)) {
                return
            }
            refreshNearUser()
        }
    }

    /**
     * 刷新附近用户
     */
    private fun refreshNearUser() {
        val center = getMapCenterPoint()
        // Radius and center are both taken from the current view, so the fetch follows the map
        // rather than the device position.
        nearRange = getRange()
        currScreenLatitude = center.latitude
        currScreenLongitude = center.longitude
        getNearUser()
    }

    /**
     * 创建单用户覆盖物（递归）
     */
    private fun createSingleUserMarker(index: Int = 0) {
        // Ends the chain once the index runs past the end of the list.
        if (currRangeNearSingleUsers.size <= index) {
            return
        }
        val item = currRangeNearSingleUsers[index]
        val options = MarkerOptions().apply {
            position(LatLng(item.lat, item.lng))
            // The click handler reads this title and the user id in the snippet.
            title("userId").snippet(item.userId)
            draggable(false)
            setFlat(true)
        }
        val markerView = LayoutInflater.from(this)
            .inflate(R.layout.layout_map_marker_avater, null)
        // 气泡动画
        val animationSet = AnimationSet(true).apply {
            addAnimation(AlphaAnimation(0f, 1f))
            addAnimation(ScaleAnimation(0f, 1f, 0f, 1f))
            duration = 400
            interpolator = EasingInterpolator(Ease.CUBIC_OUT)
        }
        // Avatars load one at a time. The next marker is started only from this callback, so
        // markers appear in list order; a failed load calls back with null and the chain goes on.
        getBitmap(
            url = item.avatar,
            width = 300,
            height = 300,
            placeholder = R.mipmap.image_placeholder_avatar_circle,
            transformations = if (isVipOrVisibleDistance(
                    LatLng(
                        LocationRepo.userLatitude,
                        LocationRepo.userLongitude
                    ), LatLng(item.lat, item.lng)
                )
            ) {
                // Users within 1000 m, or all users for a VIP, get a plain round avatar.
                arrayOf(CircleCrop())
            } else {
                // Other users get a blurred avatar, cropped to a circle after the blur.
                arrayOf(BlurTransformation(13, 5), CircleCrop())
            }
        ) {
            // Drops the result if the screen is closing or the list no longer holds this same
            // object at this index, which stops the chain for a replaced list.
            if (isFinishing || isDestroyed || currRangeNearSingleUsers.getOrNull(index) !== item) {
                return@getBitmap
            }
            val iconAvatar = markerView.findViewById<CorgiImageView>(R.id.icon_avatar)
            iconAvatar.setImageBitmap(it)
            options.icon(BitmapDescriptorFactory.fromView(markerView))
            val currMarker = map.addMarker(options)
            currMarker.setAnimation(animationSet)
            currMarker.startAnimation()
            // The bitmap is already baked into the marker icon, so the Glide request on the
            // inflated view is cleared.
            Glide.with(this@MapFindUserActivity).clear(iconAvatar)
            currRangeNearSingleMarkers.add(currMarker)
            val next = index + 1
            if (next < currRangeNearSingleUsers.size) {
                createSingleUserMarker(next)
            }
        }
    }

    /**
     * 创建多用户覆盖物聚合
     */
    private fun createMultiUserMarker(users: ArrayList<ResUserInfo>) {
        // Keyed by the first member's id; the cluster marker sits at that member's position and
        // shows the group size.
        currRangeNearMultiUsers[users[0].userId] = users
        val options = MarkerOptions().apply {
            position(LatLng(users[0].lat, users[0].lng))
            title("users").snippet(users[0].userId)
            draggable(false)
            setFlat(true)
        }
        val markerView = LayoutInflater.from(this)
            .inflate(R.layout.layout_map_marker_multi_user, null)
        markerView.findViewById<TextView>(R.id.text_user_count).text = users.size.toString()
        options.icon(BitmapDescriptorFactory.fromView(markerView))
        val currMarker = map.addMarker(options)
        currRangeNearMultiMarkers.add(currMarker)
    }

    private fun isVipOrVisibleDistance(currLatLng: LatLng, userLatLng: LatLng): Boolean {
        // Straight-line distance in metres; VIP status passes regardless of distance.
        return AMapUtils.calculateLineDistance(currLatLng, userLatLng) <= 1000 || UserRepo.isVip
    }

    /**
     * 事件统计
     */
    private fun trackEvent(event: TrackEvent) {
        // Every event carries the same profile fields. Location types 0 to 3 map to labels, and
        // any other value is sent as an empty string.
        track(
            this@MapFindUserActivity,
            event,
            mapOf(
                "myId" to UserRepo.userId,
                "myType" to toTrackUserType(UserRepo.isTiancai, UserRepo.isVip),
                "MyAge" to UserRepo.age,
                "myBody" to UserRepo.body,
                "myFace" to if (UserRepo.isAvatarVerified) "1" else "0",
                "locationType" to when (LocationRepo.locationType) {
                    0 -> "开启"
                    1 -> "关闭"
                    2 -> "锁定"
                    3 -> "虚拟"
                    else -> ""
                }
            )
        )
    }
}
