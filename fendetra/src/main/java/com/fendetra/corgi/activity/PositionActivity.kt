/*
 * Lets the user pick a place on a map and hands it back to the calling screen as result extras.
 * onCreate wires the map view, a one-shot location fix that centres the camera, and two ways to
 * search for points of interest: lifting a finger after dragging the map searches around the map
 * centre, and the keyboard search action runs a keyword search. Both go through requestPoi, which
 * pages results into mPoiData, shown by PoiAdapter. Tapping a row copies that place into the m*
 * fields, and the save action packs them into the result Intent. The map view's lifecycle calls
 * are forwarded from the activity's own.
 */
package com.fendetra.corgi.activity

import android.Manifest
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.NumberUtil
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.R
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.fendetra.library_widget.layout.TitleBar

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_position.*
import org.jetbrains.anko.onClick

/**
 * Declares the search-listener interface, but its two callbacks at the bottom are empty; results
 * arrive through the listener set inside requestPoi.
 */
@Route(path = "/main/position")
class PositionActivity : BaseActivity(), PoiSearch.OnPoiSearchListener {

    lateinit var mMap: AMap
    lateinit var mlocationClient: AMapLocationClient
    lateinit var mPoiAdapter: PoiAdapter
    lateinit var mPoiData: ArrayList<PoiItem>
    /**
     * True after a map drag ends, which makes requestPoi search around latLng; typing non-blank
     * text sets it back to false.
     */
    var isChangeByGesture = false
    /**
     * Refreshed from the search box on every requestPoi call; the adapter highlights its first
     * match in each row's title and distance line.
     */
    var searchKey = ""
    /**
     * Row view whose check icon was shown last, so the next tap can hide it.
     */
    var lastHolderView: View? = null
    /**
     * Centre for nearby searches and origin of the row distances; it comes from preferences, then
     * from the location fix, then from the map centre on each drag. Rows dereference it with !!.
     */
    var latLng: LatLonPoint? = null
    /**
     * A value of 0.0 is how the save action tells that no row has been tapped yet.
     */
    var mLat = 0.0
    var mLng = 0.0
    var mTitle = ""
    var mProvince = ""
    var mAddrDetail = ""
    /**
     * Index of the selected row, or -1; it is reset to -1 whenever a page with results arrives, so
     * the check icon disappears on rebind.
     */
    var mChoosePosition = -1
    var mAdName = ""
    var mIsArea: Boolean = false
    private var WRITE_COARSE_LOCATION_REQUEST_CODE = 1009
    /**
     * True while the layout counts as down; putLayoutUp and putLayoutDown flip it, so the
     * slide-back animation only runs on a change of state.
     */
    internal var showStatus = true
    /**
     * City passed to keyword searches; a row tap sets it, and it is emptied after each result page
     * that holds places.
     */
    var mCity = ""
    /**
     * Value returned as the "city" extra; it starts from the stored NOW_CITY preference and is
     * overwritten by reverse geocoding and by row taps.
     */
    var mShowCity = ""
    /**
     * 判断搜索是否空闲
     */
    var isSearchFree = true
    /**
     * One-based page index; page 1 makes the callback replace the list instead of appending to it.
     */
    var pageNum = 1
    /**
     * Applied only to keyword queries. The end-of-data check in the callback compares against a
     * literal 20.
     */
    var pageSize = 20
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_position)

        // The map view must receive onCreate with the saved state before its map is read on the
        // next line.
        mp_position.onCreate(savedInstanceState)
        mMap = mp_position.map
        mMap.isTrafficEnabled = false// 不显示实时交通状况
        mMap.mapType = AMap.MAP_TYPE_NORMAL
        initLocationMap()
        addSelf()
        mPoiData = ArrayList()
        mPoiAdapter = PoiAdapter()
        rv_poi.layoutManager = LinearLayoutManager(mContext)
        rv_poi.adapter = mPoiAdapter
        // Non-blank text shows the list, switches to keyword mode and restarts at page 1, but does
        // not search; the search runs on the keyboard's search action. Only fully empty text hides
        // the list, so whitespace-only text leaves it as it was.
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val trim = s.toString().trim()
                if (trim.length > 0) {
                    fl_poi.visibility = View.VISIBLE
                    isChangeByGesture = false
                    pageNum = 1
                }
                if (s.toString().isEmpty()) {
                    fl_poi.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        srl_poi.setEnableRefresh(false)
        // Only pull-up loading is enabled; it asks for the next page in whichever mode the last
        // search used.
        srl_poi.setOnLoadMoreListener {
            pageNum++
            requestPoi()
        }

        latLng = LatLonPoint(
            PreferencesUtils.getString(
                mContext,
                SharePrefrenceConstants.REALLAT,
                "39.91757038"
            ).toDouble(),
            PreferencesUtils.getString(
                mContext,
                SharePrefrenceConstants.REALLNG,
                "116.39705658"
            ).toDouble()
        )
        mShowCity =
            PreferencesUtils.getString(mContext, SharePrefrenceConstants.NOW_CITY)
        // The decor view's root height serves as the full screen height in the layout listener
        // below.
        var myLayout = window.decorView
        //返回键
        title_bar.setLeftClickListener { finish() }
        // A non-empty "from" extra adds a reset action, which returns result code 0
        // (RESULT_CANCELED) together with the incoming intent unchanged.
        if (!intent.getStringExtra("from").isNullOrEmpty()) {
            title_bar.addAction(object : TitleBar.Action {
                override fun performAction(view: View?) {
                    (view as TextView).setTextColor(resources.getColor(R.color.grey_66))
                    setResult(0, intent)
                    finish()
                }

                override fun getDrawable(): Int {
                    return 0
                }

                override fun getText(): String {
                    return "重置"
                }
            }
            )

        }


        //保存
        title_bar.addAction(object : TitleBar.Action {
            // A tapped row returns its fields. Without one, callers that pass "where" = 1 get the
            // current map centre written into their own intent. Any other caller gets a toast
            // asking for a place.
            override fun performAction(view: View?) {
                if (mLat != 0.0) {
                    val position = Intent()
                    position.putExtra("lat", mLat)
                    position.putExtra("lng", mLng)
                    position.putExtra("title", mTitle)
                    position.putExtra("province", mProvince)
                    position.putExtra("city", mShowCity)
                    position.putExtra("isArea", mIsArea)
                    position.putExtra("addrDetail", mAddrDetail)
                    position.putExtra("adName", mAdName)
                    setResult(Activity.RESULT_OK, position)
                    finish()
                } else {
                    if (intent.getIntExtra("where", 0) == 1) {
                        val mapCenterPoint = getMapCenterPoint()
                        intent.putExtra("lat", mapCenterPoint.latitude)
                        intent.putExtra("lng", mapCenterPoint.longitude)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    } else {
                        ToastUtil.showToast(
                            mContext,
                            "请选择具体的位置"
                        )
                    }

                }
            }

            override fun getDrawable(): Int {
                return 0
            }

            override fun getText(): String {
                return "保存"
            }
        }
        )
        // Estimates the keyboard height as the root height minus the visible frame height minus
        // the status bar. For example, a 2000 px screen with a 1200 px visible frame and a 60 px
        // status bar gives 740, which counts as open; with a 1940 px frame it gives 0, which
        // counts as closed.
        ll_parent.getViewTreeObserver()
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                // 视图树发生变化
                var statusBarHeight: Int = 0
                override fun onGlobalLayout() {
                    val r = Rect()

                    // 获取当前界面可视部分
                    ll_parent.getWindowVisibleDisplayFrame(r)

                    //获取屏幕的高度
                    val screenHeight: Int = myLayout.getRootView().getHeight()

                    //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
                    var heightDifference: Int = screenHeight - (r.bottom - r.top)

                    if (heightDifference > 100) { //大于100肯定弹出了
                        statusBarHeight = 0
                    }
                    // 获取status_bar_height资源的ID
                    try {
                        // Reads the status bar dimension id from the platform's internal R class
                        // by reflection; if that throws, statusBarHeight keeps its earlier value,
                        // which starts at 0.
                        val c =
                            Class.forName("com.android.internal.R\$dimen")
                        val obj = c.newInstance()
                        val field = c.getField("status_bar_height")
                        val x = field[obj]!!.toString().toInt()
                        statusBarHeight =
                            resources.getDimensionPixelSize(x)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    heightDifference -= statusBarHeight
                    Log.i("status", "keyboard height = $heightDifference")
                    // Above 200 px the keyboard counts as shown; the state flag in the two helpers
                    // keeps repeated layout passes from repeating work.
                    if (heightDifference > 200) {
                        putLayoutUp(heightDifference.toFloat())
                    } else {
                        putLayoutDown(heightDifference.toFloat())
                    }
                }
            })
        // Hides the list and the keyboard, but leaves the typed text and the loaded results in
        // place.
        btn_cancel.onClick {
            fl_poi.visibility = View.GONE
            hideKeyboard(et_search)
        }
        mMap.setOnMapTouchListener {
            when (it?.action) {
                // Only the finger-up event acts, so the centre is read after the drag. The list is
                // made visible after setText(""), because the text watcher hides it when the text
                // becomes empty.
                MotionEvent.ACTION_UP -> {
                    hideKeyboard(et_search)
                    val mapCenterPoint = getMapCenterPoint()
                    latLng = LatLonPoint(mapCenterPoint.latitude, mapCenterPoint.longitude)
                    // Runs in parallel with the nearby search below; its only effect is updating
                    // mShowCity.
                    detailSearch(latLng!!)
                    searchKey = ""
                    et_search.setText(searchKey)
                    isChangeByGesture = true
                    fl_poi.visibility = View.VISIBLE
                    pageNum = 1
                    requestPoi()
                }
            }
        }

        // The search runs only for non-blank text and uses the current pageNum, which the text
        // watcher reset when the text was edited. Returning false leaves the default handling of
        // the action in place.
        et_search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val key = et_search.text.toString()
                if (!TextUtils.isEmpty(key.trim())) {
                    requestPoi()
                }
                hideKeyboard(et_search)
            }
            false
        }
    }

    /**
     * 定位
     */
    private fun initLocationMap() {
        // Creates the client in high-accuracy mode and starts it at once if coarse location is
        // granted; otherwise it asks for permission, and onRequestPermissionsResult starts it
        // after a grant.
        mlocationClient = AMapLocationClient(mContext)
        val option = AMapLocationClientOption()
        // This is a one-shot fix: location stops after the first successful callback. A callback
        // with a nonzero errorCode is skipped and location keeps running. A null location throws
        // at the !! conversions.
        mlocationClient.setLocationListener {
            if (it != null && it.errorCode != 0) return@setLocationListener
            val latitude = it?.latitude
            val longitude = it?.longitude
            latLng = LatLonPoint(latitude!!, longitude!!)
            zoomToSpan()
            mlocationClient.stopLocation()


        }
        option.locationMode =
            AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        mlocationClient.setLocationOption(option)

        if (ContextCompat.checkSelfPermission(
                mContext!!,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            //先判断有没有权限 ，没有就在这里进行权限的申请
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), WRITE_COARSE_LOCATION_REQUEST_CODE
            )
        } else {
            //已有定位权限，开始定位
            mlocationClient.startLocation()
        }
    }

    override fun onResume() {
        super.onResume()
        mp_position.onResume()

    }

    override fun onPause() {
        super.onPause()
        mp_position.onPause()

    }

    /**
     * Only the first grant result is checked. On denial location never starts and latLng stays at
     * the stored point.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == WRITE_COARSE_LOCATION_REQUEST_CODE && grantResults.isNotEmpty()
            && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            mlocationClient.startLocation()
        }
    }

    /**
     * Stops and releases the location client after the map view is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mp_position.onDestroy()
        if (null != mlocationClient) {
            mlocationClient.stopLocation()
            mlocationClient.onDestroy()
        }
    }

    /**
     * Builds a 13 dp image view as the my-location icon and applies the style; the my-location
     * layer itself is left disabled here.
     */
    private fun addSelf() {
        val myLocationStyle: MyLocationStyle = MyLocationStyle()//初始化定位蓝点样式类
        myLocationStyle.myLocationType(5);
        val imageView = ImageView(mContext)
        imageView.setLayoutParams(
            ViewGroup.LayoutParams(
                DensityUtil.dip2px(
                    mContext,
                    13f
                ), DensityUtil.dip2px(mContext, 13f)
            )
        )
        imageView.setImageDrawable(resources.getDrawable(R.drawable.icon_loaction))
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromView(imageView));
        //图标搞定，用图标设置定位蓝点的样式
        mMap.setMyLocationStyle(myLocationStyle)
        mMap.isMyLocationEnabled = false
    }

    /**
     * 获取地图中心点
     */
    private fun getMapCenterPoint(): LatLng {
        val left: Int = mp_position.left
        val top: Int = mp_position.top
        val right: Int = mp_position.right
        val bottom: Int = mp_position.bottom
        // 获得中心点的坐标
        val centerX = ((right - left) / 2 + mp_position.x).toInt()
        val centerY = ((bottom - top) / 2 + mp_position.y).toInt()
        return mMap.projection.fromScreenLocation(Point(centerX, centerY))
    }

    /**
     * 逆编码
     */
    private fun detailSearch(ll: LatLonPoint) {
        val search = GeocodeSearch(applicationContext)
        search.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {

                // A null result or city keeps the previous value, which is returned as the "city"
                // extra.
                mShowCity = result?.regeocodeAddress?.city ?: mShowCity
            }

            override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {
                Log.e("po", result.toString())
            }
        })

        // Asks for the address within a 25 m radius of the point.
        val regeocodeQuery = RegeocodeQuery(ll, 25f, "autonavi")
        search.getFromLocationAsyn(regeocodeQuery)
    }

    /**
     * Only records that the layout is up; it moves nothing, and putLayoutDown animates from
     * whatever translationY ll_parent has at that time.
     */
    private fun putLayoutUp(realKeyboardHeight: Float) {
        if (showStatus) {
            showStatus = false

        }
    }

    /**
     * Animates to latLng at zoom 13; it does nothing while latLng is null, and errors are printed,
     * not thrown.
     */
    fun zoomToSpan() {
        if (mMap == null) return
        try {
            val latLonPoint = latLng
            latLonPoint?.let {
                val lat = it.latitude
                val lon = it.longitude
                val latLng = LatLng(lat, lon)
                val mCameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 13f)
                mMap.animateCamera(mCameraUpdate)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Slides ll_parent back to a translation of 0 over 300 ms, once per change to the down state.
     */
    private fun putLayoutDown(realKeyboardHeight: Float) {
        if (!showStatus) {
            showStatus = true
            val fromy = ll_parent.translationY
            val translationAnimator =
                ObjectAnimator.ofFloat(ll_parent, "translationY", fromy, 0f)
            translationAnimator.duration = 300
            translationAnimator.start()
        }
    }

    /**
     * Both modes share the busy flag and the page counter; the query is sent asynchronously, and
     * the callback releases the flag.
     */
    private fun requestPoi() {
        searchKey = et_search.text.toString()
        if (!isSearchFree) {
            return
        }
        isSearchFree = false
        val poiSearch: PoiSearch
        // In gesture mode the search has an empty keyword and a 500 m bound around latLng. No page
        // size is set there, and load-more passes pageNum to this query.
        if (isChangeByGesture) {
            val query = PoiSearch.Query("", "")
            query.pageNum = pageNum
            poiSearch = PoiSearch(this, query)
            poiSearch.bound = PoiSearch.SearchBound(latLng, 500)

        } else {
            // Keyword mode searches searchKey within mCity, 20 per page.
            val query =
                PoiSearch.Query(searchKey, "", mCity)
            query.pageSize = pageSize
            query.pageNum = pageNum
            poiSearch = PoiSearch(this, query)
        }

        // Page 1 clears the list before appending. A page shorter than 20 turns load-more off; for
        // example, 7 results mean no further pages are offered.
        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiSearched(p0: PoiResult?, p1: Int) {
                if (pageNum == 1) {
                    mPoiData.clear()
                    mPoiAdapter.notifyDataSetChanged()
                }
                p0?.pois?.let {
                    mPoiData.addAll(it)
                    mChoosePosition = -1
                    isSearchFree = true
                    mPoiAdapter.notifyDataSetChanged()
                    if (it.size < 20) {
                        srl_poi.setEnableLoadMore(false)
                    }
                    mCity = ""
                }

                // Releases the busy flag and ends the load-more spinner even when no places came
                // back, so the next search can run.
                isSearchFree = true
                srl_poi?.finishLoadMore()
            }

            override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {
            }

        })

        poiSearch.searchPOIAsyn()
        // Load-more is turned back on at each request, before any result arrives; the callback may
        // turn it off again.
        srl_poi.setEnableLoadMore(true)
    }

    override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {
    }

    override fun onPoiSearched(result: PoiResult?, rcode: Int) {
    }

    /**
     * Reads mPoiData directly, so every change to the list must be followed by a notify call, as
     * requestPoi does.
     */
    inner class PoiAdapter : RecyclerView.Adapter<PoiViewHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): PoiViewHolder {
            val view =
                LayoutInflater.from(mContext).inflate(R.layout.item_position, parent, false)
            return PoiViewHolder(view)
        }

        override fun getItemCount(): Int {
            return mPoiData.size
        }

        override fun onBindViewHolder(
            holder: PoiViewHolder,
            position: Int
        ) {
            if (mPoiData.size > 0) {
                var province = ""
                var city = ""
                var pointLat = 0.0
                var pointLng = 0.0
                var addr = ""
                var addrDetail = ""
                var isArea: Boolean = false
                var adName = ""
                // Distance is a straight line in metres from latLng, the last search centre, not
                // from the selected row.
                val fromLatlng = latLng!!
                val fromLaLatLng = LatLng(fromLatlng.latitude, fromLatlng.longitude)
                val toLaLatLng = LatLng(
                    mPoiData[position].latLonPoint.latitude,
                    mPoiData[position].latLonPoint.longitude
                )
                val distance = AMapUtils.calculateLineDistance(fromLaLatLng, toLaLatLng)


                // Row values are copied into locals on each bind, so the click handler below keeps
                // this row's place even after other rows are bound.
                var tv = SpannableString(mPoiData[position].title)
                var tvDistence =
                    SpannableString(
                        NumberUtil.formatNumber(distance.toInt()) + "·" + mPoiData[position].snippet
                    )
                province = mPoiData[position].provinceName
                city = mPoiData[position].cityName
                addr = mPoiData[position].title
                pointLat = mPoiData[position].latLonPoint.latitude
                pointLng = mPoiData[position].latLonPoint.longitude
                addrDetail = mPoiData[position].snippet
                adName = mPoiData[position].adName
                isArea = false
                // Views are recycled, so the check icon is set again from mChoosePosition on every
                // bind.
                if (mChoosePosition == position) {
                    holder.ivChoose.visibility = View.VISIBLE
                } else {
                    holder.ivChoose.visibility = View.GONE
                }
                // Moves the check icon to this row, saves it as the selection and zooms to it at
                // 16. Setting mCity also limits the next keyword search to that city.
                holder.itemView.setOnClickListener {
                    holder.ivChoose.visibility = View.VISIBLE
                    lastHolderView?.findViewById<ImageView>(R.id.iv_choose)?.visibility =
                        View.GONE
                    lastHolderView = holder.itemView
                    mChoosePosition = position

                    mLat = pointLat
                    mLng = pointLng
                    mTitle = addr
                    mProvince = province
                    mCity = city
                    mShowCity = city
                    mIsArea = isArea
                    mAddrDetail = addrDetail
                    mAdName = adName
                    mMap.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(mLat, mLng),
                            16f
                        )
                    )
                }
                // Colours only the first match. With an empty key indexOf returns 0 and the span
                // covers no characters.
                if (tv.indexOf(searchKey) >= 0) {
                    tv.setSpan(
                        ForegroundColorSpan(resources.getColor(R.color.colorPrimary)),
                        tv.indexOf(searchKey),
                        tv.indexOf(searchKey) + searchKey.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                if (tvDistence.indexOf(searchKey) >= 0) {
                    tvDistence.setSpan(
                        ForegroundColorSpan(resources.getColor(R.color.colorPrimary)),
                        tvDistence.indexOf(searchKey),
                        tvDistence.indexOf(searchKey) + searchKey.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                holder.tv.text = tv
                holder.tvDistence.text = tvDistence
            }
        }

    }

    /**
     * Looks up the title, distance and check views once per holder.
     */
    inner class PoiViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var tv: TextView = itemView.findViewById<View>(R.id.tv) as TextView
        var tvDistence: TextView = itemView.findViewById<View>(R.id.tv_distance) as TextView
        var ivChoose: ImageView = itemView.findViewById<View>(R.id.iv_choose) as ImageView


    }
}
