/*
 * Shows a normal map with traffic off and centers it on the device at each location fix, keeping
 * the current zoom. onCreate starts the map view and a location client, then either starts
 * locating or asks for coarse location permission; onRequestPermissionsResult starts the same
 * client once that request is granted. The client sits in a field so the permission callback and
 * onDestroy can reach it.
 */
package com.fendetra.corgi.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.PersistableBundle

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.corgi.R

import kotlinx.android.synthetic.main.activity_map_guide.*

class MapGuideActivity : BaseActivity() {
    lateinit var mMap: AMap
    // Request code that onRequestPermissionsResult matches; only this request starts location.
    private var WRITE_COARSE_LOCATION_REQUEST_CODE: Int = 1009
    private var locationClient: AMapLocationClient? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map_guide)
        // MapView must receive onCreate before its map is read.
        mp_gidar.onCreate(savedInstanceState)
        mMap = mp_gidar.map
        mMap.isTrafficEnabled = false
        mMap.mapType = AMap.MAP_TYPE_NORMAL
        var mLocationClient =
            AMapLocationClient(mContext)
        locationClient = mLocationClient
        // The options ask for high accuracy and a fix every 1000 * 60 * 1 = 60000 ms, one minute.
        var aMapLocationCli = AMapLocationClientOption()
        //设置定位监听
        mLocationClient.setLocationListener {
            // Fixes with a non-zero error code are ignored, and reading the zoom from the current
            // camera moves only the center.
            if (it != null && it.errorCode == 0) mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(it.latitude, it.longitude), mMap.cameraPosition.zoom))
        }
        //设置定位模式为高精度模式
        aMapLocationCli.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        //设置定位间隔,单位毫秒
        aMapLocationCli.setInterval(1000 * 60 * 1.toLong())
        //设置定位参数
        mLocationClient.setLocationOption(aMapLocationCli)
        // Location starts here only when coarse permission is already granted. Otherwise the
        // permission is requested with code 1009, which identifies this request in the result.
        if (ContextCompat.checkSelfPermission(
                mContext!!,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION),
                WRITE_COARSE_LOCATION_REQUEST_CODE
            )
        } else {
            mLocationClient.startLocation()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only one permission is requested, so only the first result is checked; an empty array,
        // as from a cancelled request, leaves location off.
        if (requestCode == WRITE_COARSE_LOCATION_REQUEST_CODE &&
            grantResults.isNotEmpty() &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            locationClient?.startLocation()
        }
    }

    // The client is stopped before it is released, and the field is nulled so later calls through
    // it do nothing.
    override fun onDestroy() {
        locationClient?.stopLocation()
        locationClient?.onDestroy()
        locationClient = null
        mp_gidar.onDestroy()
        super.onDestroy()
    }
}
