/*
 * Wraps the AMap SDKs: init gives the same API key and privacy flags to the map, location and
 * search services, so it has to come before the other calls for them to use this key. setMapStyle
 * reads two asset files into byte arrays and applies them to a map as a custom style.
 * startLocation ties a location client to a lifecycle owner, reports the first successful fix
 * through a callback, and destroys the client when the owner is destroyed. calculateDistance
 * formats the straight-line distance between two points. The two searchPoiAsyn overloads run an
 * asynchronous POI search, by keyword or around a point, and pass back at most ten results as
 * PoiInfo.
 */
package com.ralbenex.service.amap

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.MapsInitializer
import com.amap.api.maps.model.CustomMapStyleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItemV2
import com.amap.api.services.core.ServiceSettings
import com.amap.api.services.poisearch.PoiResultV2
import com.amap.api.services.poisearch.PoiSearchV2
import com.ralbenex.libs.util.application
import com.ralbenex.libs.util.getMetaData
import java.io.InputStream
import java.text.DecimalFormat
import kotlin.math.abs
import kotlin.math.floor

object LocationService {

    private const val appKeyFromMi = "YOUR_AMAP_MI_API_KEY"
    private const val appKey = "YOUR_AMAP_API_KEY"

    // The Mi store package has its own key
    private val apiKey by lazy {
        // The key is chosen once, on first access, by comparing the running package name with the
        // MI_PACKAGE_NAME metadata value; later changes to either are not seen.
        if (application.packageName == getMetaData("MI_PACKAGE_NAME")) appKeyFromMi else appKey
    }

    fun init(context: Context) {
        // The maps, location and search SDKs each keep their own key and consent state, so the
        // same key and flags are set on all three separately.
        MapsInitializer.setApiKey(apiKey)
        MapsInitializer.updatePrivacyShow(context, true, true)
        MapsInitializer.updatePrivacyAgree(context, true)
        AMapLocationClient.setApiKey(apiKey)
        AMapLocationClient.updatePrivacyAgree(context, true)
        AMapLocationClient.updatePrivacyShow(context, true, true)
        ServiceSettings.getInstance().setApiKey(apiKey)
        ServiceSettings.updatePrivacyAgree(context, true)
        ServiceSettings.updatePrivacyShow(context, true, true)
    }

    fun setMapStyle(context: Context, map: AMap) {
        var styleIs: InputStream? = null
        var styleExtraIs: InputStream? = null
        var styleData: ByteArray? = null
        var styleExtraData: ByteArray? = null
        try {
            styleIs = context.assets.open("style.data")
            // Each buffer is sized from available() and filled by one read call. If either asset
            // fails to open or read, the exception is only printed, and any array not yet assigned
            // stays null when it reaches the style options below.
            styleData = ByteArray(styleIs.available())
            styleIs.read(styleData)

            styleExtraIs = context.assets.open("style_extra.data")
            styleExtraData = ByteArray(styleExtraIs.available())
            styleExtraIs.read(styleExtraData)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs whether the reads succeeded or not; a stream that was never opened is still
            // null and is skipped.
            styleIs?.close()
            styleExtraIs?.close()
        }

        val mapCustomStyleOptions = CustomMapStyleOptions()
        mapCustomStyleOptions.isEnable = true
        mapCustomStyleOptions.styleData = styleData
        mapCustomStyleOptions.styleExtraData = styleExtraData
        map.setCustomMapStyle(mapCustomStyleOptions)
    }

    /**
     * Same steps and failure handling as setMapStyle, but with the dark pair of asset files.
     */
    private fun setMapDarkStyle(context: Context, map: AMap) {
        var styleDarkIs: InputStream? = null
        var styleDarkExtraIs: InputStream? = null
        var styleDarkData: ByteArray? = null
        var styleDarkExtraData: ByteArray? = null
        try {

            styleDarkIs = context.assets.open("style_dark.data")
            styleDarkData = ByteArray(styleDarkIs.available())
            styleDarkIs.read(styleDarkData)

            styleDarkExtraIs = context.assets.open("style_dark_extra.data")
            styleDarkExtraData = ByteArray(styleDarkExtraIs.available())
            styleDarkExtraIs.read(styleDarkExtraData)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            styleDarkIs?.close()
            styleDarkExtraIs?.close()
        }

        val mapCustomStyleOptions = CustomMapStyleOptions()
        mapCustomStyleOptions.isEnable = true
        mapCustomStyleOptions.styleData = styleDarkData
        mapCustomStyleOptions.styleExtraData = styleDarkExtraData
        map.setCustomMapStyle(mapCustomStyleOptions)
    }

    fun startLocation(
        context: Context,
        owner: LifecycleOwner,
        isOnce: Boolean = false,
        callback: (info: LocationInfo) -> Unit
    ) {
        val client = try {
            // Built on the application context, so the client's lifetime is not tied to the passed
            // context. If the constructor throws, the method returns without adding an observer,
            // and the callback never runs.
            AMapLocationClient(context.applicationContext)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        // This observer is the only place the local client is destroyed; stopLocation in the
        // listener only stops updates, so the client lives until the owner reaches onDestroy.
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                client.stopLocation()
                client.onDestroy()
                super.onDestroy(owner)
            }
        })
        val option = AMapLocationClientOption()
        option.locationMode = AMapLocationMode.Hight_Accuracy
        option.isOnceLocation = isOnce
        client.setLocationOption(option)
        // Null and failed results are ignored. The first successful result stops location, so
        // callback runs at most once per call.
        client.setLocationListener {
            // An errorCode of 0 marks success; LocationInfo takes city, province, latitude and
            // longitude in that order.
            it?.takeIf { loc -> loc.errorCode == 0 }?.run {
                callback(LocationInfo(
                    this.city,
                    this.province,
                    this.latitude,
                    this.longitude
                ))
                client.stopLocation()
            }
        }
        // Called last, so the option and the listener are already in place when the first result
        // arrives.
        client.startLocation()
    }

    fun calculateDistance(
        currLat: Double,
        currLng: Double,
        targetLat: Double,
        targetLng: Double,
        default: String = "保密"
    ): String {
        // Only the target is range-checked: a target latitude of 91 or longitude of -181 returns
        // default, while an out-of-range current position goes straight to the distance call.
        if (abs(targetLat) > 90 || abs(targetLng) > 180) {
            return default
        }
        // The distance is in metres. Under 1000 it is floored, so 742.6 gives "742m" and 999.9
        // gives "999m". Otherwise it is divided by 1000 and printed with one decimal, so 1234
        // gives 1.234 and "1.2km".
        val df = AMapUtils.calculateLineDistance(LatLng(currLat, currLng), LatLng(targetLat, targetLng))
        return if (df < 1000)
            "${floor(df.toDouble()).toInt()}m"
        else
            DecimalFormat("0.0").format(df / 1000) + "km"
    }

    fun searchPoiAsyn(
        context: Context,
        keyword: String,
        city: String,
        ctgr: String = "",
        callback: (poiList: List<PoiInfo>) -> Unit
    ) {

        // Filled inside the listener and passed on once. The callback runs on every onPoiSearched
        // call, so a null result or an error code hands it an empty list.
        val poiList: MutableList<PoiInfo> = mutableListOf()
        // Keyword, category and city go to Query in that order.
        val query = PoiSearchV2.Query(keyword, ctgr, city)
        PoiSearchV2(context, query).apply {
            setOnPoiSearchListener(object : PoiSearchV2.OnPoiSearchListener {
                override fun onPoiItemSearched(item: PoiItemV2?, errorCode: Int) {}

                override fun onPoiSearched(result: PoiResultV2?, errorCode: Int) {
                    result?.run {
                        if (pois.isNotEmpty() && errorCode == AMapException.CODE_AMAP_SUCCESS) {
                            var i = 0
                            // Copies at most the first ten returned items: with 25 pois, indices 0
                            // to 9 are taken; with 4, all four are taken.
                            while (i < 10 && pois.size > i) {
                                val item: PoiItemV2 = pois[i]
                                poiList.add(
                                    PoiInfo(
                                        item.latLonPoint.latitude,
                                        item.latLonPoint.longitude,
                                        item.title,
                                        item.adName,
                                        item.cityName,
                                        item.provinceName,
                                        item.snippet
                                    )
                                )
                                i++
                            }
                        }
                    }
                    callback(poiList)
                }
            })
            // Returns at once; results arrive later through the listener, so the callback runs
            // after this method has returned.
            searchPOIAsyn()
        }
    }

    fun searchPoiAsyn(
        context: Context,
        lat: Double,
        lng: Double,
        callback: (poiList: List<PoiInfo>) -> Unit
    ) {

        val poiList: MutableList<PoiInfo> = mutableListOf()
        // Empty keyword and category, so the search is limited only by the circular bound of 1000
        // metres around (lat, lng) set below.
        val query = PoiSearchV2.Query("", "")
        PoiSearchV2(context, query).apply {
            bound = PoiSearchV2.SearchBound(
                LatLonPoint(lat, lng),
                1000
            )
            setOnPoiSearchListener(object : PoiSearchV2.OnPoiSearchListener {
                override fun onPoiItemSearched(item: PoiItemV2?, errorCode: Int) {}

                // Same success check, ten-item cap and empty-list callback on failure as the
                // keyword overload.
                override fun onPoiSearched(result: PoiResultV2?, errorCode: Int) {
                    result?.run {
                        if (pois.isNotEmpty() && errorCode == AMapException.CODE_AMAP_SUCCESS) {
                            var i = 0
                            while (i < 10 && pois.size > i) {
                                val item: PoiItemV2 = pois[i]
                                poiList.add(
                                    PoiInfo(
                                        item.latLonPoint.latitude,
                                        item.latLonPoint.longitude,
                                        item.title,
                                        item.adName,
                                        item.cityName,
                                        item.provinceName,
                                        item.snippet
                                    )
                                )
                                i++
                            }
                        }
                    }
                    callback(poiList)
                }

            })
            searchPOIAsyn()
        }
    }

}
