/*
 * Lets the user pick a place on an AMap map and hands it back through callback. On create, a
 * location fix centres the map and fills the list with places near the user. Each finished camera
 * move searches again around the new centre, and the search box and button search by keyword
 * within the city from that fix. Tapping a list item centres the map on it, moves and bounces a
 * single reused marker, and puts a "确定" toolbar action that sends the item's coordinates, title
 * and address to callback and closes the screen. The MapView lifecycle calls are forwarded from
 * the activity's own.
 */
package com.ralbenex.corgi.module.map

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.animation.TranslateAnimation
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity
import com.ralbenex.corgi.module.map.databinding.ModuleMapActivitySelectPoiBinding
import com.ralbenex.corgi.module.map.databinding.ModuleMapItemPoiBinding
import com.ralbenex.libs.ui.adapter.RecycleViewAdapter
import com.ralbenex.libs.util.dp2Px
import com.ralbenex.service.amap.LocationService
import com.ralbenex.service.amap.PoiInfo

import kotlin.math.sqrt

class SelectPoiActivity : BasicBindingActivity<ModuleMapActivitySelectPoiBinding>() {

    /**
     * Read once by setToolbar in onCreate, so it must be assigned before the activity is created.
     */
    @JvmField
    var title = "自定义地点"
    /**
     * Receives latitude, longitude, title and address of the confirmed place. It may stay null, in
     * which case confirming only closes the screen.
     */
    @JvmField
    var callback: ((Double, Double, String, String) -> Unit)? = null

    private lateinit var map: AMap                  // 高德地图
    private var selectedMarker: Marker? = null      // 选中的标记

    /**
     * Filled from the location fix and passed to keyword searches. A search made before the fix
     * arrives gets the initial value.
     */
    private var currentCity = ""            // 当前城市
    private val poiAdapter = PoiAdapter()   // 地点列表的适配器
    private var currentPoiInfo: PoiInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar(title)
        map = binding.mapView.map
        initMap()
        initList()
        initInput()
        // The fix both centres the map and starts the first nearby search, so the list is empty
        // until location succeeds.
        LocationService.startLocation(this, this) {
            currentCity = it.city
            updateMap(LatLng(it.latitude, it.longitude))
            requestPoiByLocation(it.latitude, it.longitude)
        }
        binding.mapView.onCreate(savedInstanceState)
    }

    private fun initMap() {
        //地图样式设置
        // 关闭路况图层
        map.isTrafficEnabled = false
        // 普通地图
        map.mapType = AMap.MAP_TYPE_NORMAL
        //显示定位蓝点
        map.isMyLocationEnabled = true
        //自定义系统定位蓝点
        map.myLocationStyle = MyLocationStyle().apply {
            myLocationType(5)
            val myLocationView = ImageView(this@SelectPoiActivity).apply {
                // Both sides convert 30dp to pixels with the system display metrics, so the icon
                // is 30dp square.
                layoutParams = ViewGroup.LayoutParams(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        30F,
                        Resources.getSystem().displayMetrics
                    ).toInt(),
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        30F,
                        Resources.getSystem().displayMetrics
                    ).toInt()
                )
                this.setImageDrawable(
                    ContextCompat.getDrawable(
                        this@SelectPoiActivity,
                        R.drawable.module_map_shape_c60_soffb436_st4white
                    )
                )
            }
            // The ImageView is rendered into a bitmap descriptor here; it is never attached to a
            // layout.
            myLocationIcon(BitmapDescriptorFactory.fromView(myLocationView))
        }
        // 显示定位按钮，不显示放大缩小控件、指南针和比例尺
        map.uiSettings.isMyLocationButtonEnabled = true
        map.uiSettings.isZoomControlsEnabled = false
        map.uiSettings.isCompassEnabled = false
        map.uiSettings.isScaleControlsEnabled = false
        map.uiSettings.setLogoBottomMargin(-200)


        // 地图拖动监听
        map.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            // 改变完成
            override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
                // A null position is ignored. Otherwise the map centre, not the marker, decides
                // which nearby places are listed.
                cameraPosition?.let {
                    requestPoiByLocation(it.target.latitude, it.target.longitude)
                }
            }

            // 变化中
            override fun onCameraChange(position: CameraPosition?) {
            }

        })
    }


    /**
     * 添加标记
     */
    private fun addMarkerInLatLng(latLng: LatLng) {
        // 首次添加时创建标记
        if (selectedMarker == null) {
            // The marker is created only on first use and reused afterwards. addMarker's result is
            // null-checked, so later calls go through safe calls.
            selectedMarker = map.addMarker(
                MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.module_map_ic_purple_pin))
            )?.apply {
                zIndex = 1F
                isDraggable = false
            }
        }
        selectedMarker?.position = latLng
        // The target point is the marker's screen position raised by 125dp and turned back into a
        // LatLng, so the jump height stays the same on screen at any zoom.
        val toPoint = map.projection.toScreenLocation(selectedMarker?.position)  // 标记的屏幕坐标
        toPoint.y -= dp2Px(125)  // 向上偏移
        val latLng2 = map.projection.fromScreenLocation(toPoint)
        // 添加移动动画
        val jumpAnimation = TranslateAnimation(latLng2).apply {
            // The fraction rises and falls back. At t=0 it is 0, at 0.25 it is 0.375, at 0.5 it is
            // 0.5, at 0.75 it is about 0.067, and at 1 it is 0. The marker climbs halfway toward
            // the point 125dp above it (about 62.5dp) and lands where it started.
            setInterpolator {
                // 定义一半轨迹动画
                if (it <= 0.5) {
                    (0.5 - 2 * (0.5 - it) * (0.5 - it)).toFloat()
                } else (0.5f - sqrt(((it - 0.5f) * (1.5f - it)).toDouble())).toFloat()

            }
            setDuration(600L)
        }

        selectedMarker?.setAnimation(jumpAnimation)
        selectedMarker?.startAnimation()
    }

    /**
     * 初始化地点列表
     */
    private fun initList() {
        binding.listPoi.layoutManager = LinearLayoutManager(this)
        binding.listPoi.adapter = poiAdapter
        // A tap centres the camera, places the marker and enables confirmation for that item, in
        // that order.
        poiAdapter.itemClickListener = object : RecycleViewAdapter.OnItemClickListener<PoiInfo> {
            override fun onItemClick(position: Int, bean: PoiInfo) {
                val latLng = LatLng(bean.latitude, bean.longitude)
                updateMap(latLng)
                addMarkerInLatLng(latLng)
                setSelected(bean)
            }
        }
    }

    /**
     * 初始化搜索框
     */
    private fun initInput() {
        binding.inputPoi.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val keyword = binding.inputPoi.text.toString().trim()
                if (keyword.isNotEmpty()) {
                    requestPoiByKeyword(keyword)
                    hideKeyboard()
                }
            }
            // Returning false leaves the editor's default action handling in place after the
            // search.
            return@setOnEditorActionListener false
        }
        binding.textSearch.setOnClickListener {
            val keyword = binding.inputPoi.text.toString().trim()
            if (keyword.isNotEmpty()) {
                requestPoiByKeyword(keyword)
                hideKeyboard()
            }
        }
    }

    // 按经纬度搜索地点
    private fun requestPoiByLocation(lat: Double, lng: Double) = LocationService.searchPoiAsyn(
        this,
        lat,
        lng
    ) { poiInfoList ->
        poiAdapter.setDataList(poiInfoList as MutableList<PoiInfo>)
    }

    // 按关键词搜索地点
    private fun requestPoiByKeyword(keyword: String) = LocationService.searchPoiAsyn(
        this,
        keyword,
        currentCity
    ) { poiInfoList ->
        poiAdapter.setDataList(poiInfoList as MutableList<PoiInfo>)
    }


    /**
     * Only the centre changes; the current zoom level is passed back in so the user's zoom is
     * kept.
     */
    private fun updateMap(it: LatLng) {
        // 将地图中心移动到该位置（切换相机）
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(it, map.cameraPosition.zoom))
    }

    // 选中标记
    private fun setSelected(bean: PoiInfo) {
        // Each selection rebuilds the toolbar action with a closure over this bean, so confirm
        // always sends the latest tapped item.
        currentPoiInfo = bean
        updateToolbar {
            rightText("确定") {
                callback?.invoke(bean.latitude, bean.longitude, bean.title, bean.address)
                finish()
            }
        }
    }

    /**
     * 地址列表的适配器
     */
    inner class PoiAdapter : RecycleViewAdapter<ModuleMapItemPoiBinding, PoiInfo>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder<ModuleMapItemPoiBinding> {
            val binding =
                ModuleMapItemPoiBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(
            holder: ViewHolder<ModuleMapItemPoiBinding>,
            position: Int,
            binding: ModuleMapItemPoiBinding,
            bean: PoiInfo
        ) {
            holder.binding.apply {
                textName.text = bean.title
                textAddress.text = bean.address
                root.setOnClickListener {
                    // The position is captured when the row is bound and is passed to the listener
                    // together with its bean.
                    itemClickListener?.onItemClick(position, bean)
                }
            }
        }
    }


    //保存地图
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The MapView keeps its own state, so it gets the same bundle the activity saves.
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
        // The map view is destroyed before the activity's own teardown, the reverse of the order
        // used in the other lifecycle calls.
        binding.mapView.onDestroy()
        super.onDestroy()
    }


}
