/*
 * Handles raw touches on the fragment's map. A press records the finger position, hides the bottom
 * pages when iv_loc is gone and posts HasChangeMapLocation, while a release calls
 * seeVirgin(false). During a drag it measures the ground distance from the map view's top-left
 * point to the map centre and logs the zoom when that distance falls near 500 or 600 metres.
 */
package com.fendetra.module_map.fragment

import android.graphics.Point
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.TextureMapView
import com.fendetra.commonmodule.event.HasChangeMapLocation
import com.fendetra.module_map.R
import com.eightbitlab.rxbus.Bus
import com.amap.api.maps.AMap

class MapTouchListener(val fragment: GidarMapFragment) : AMap.OnMapTouchListener {
//监听地图的触摸事件

    override fun onTouch(event: MotionEvent?) {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                //此时记录手指所在位置
                x = event.x;
                y = event.y;
                // Requires the fragment's view to exist; the !! throws if the touch arrives when
                // it does not.
                if (fragment.view!!.findViewById<ImageView>(R.id.iv_loc).visibility == View.GONE) {
                    //如果展示定位小方块的话，就不隐藏底部那几页
                    fragment.hidePagesView()
                    //隐藏底部卡片
                }
                Bus.send(HasChangeMapLocation())
            }
            MotionEvent.ACTION_MOVE -> {

                // These are the view's offsets within its parent, so for a map view at its
                // parent's origin the point is (0, 0), the top-left pixel.
                var mx = fragment.view!!.findViewById<TextureMapView>(R.id.mp_gidar).x
                var my = fragment.view!!.findViewById<TextureMapView>(R.id.mp_gidar).y
                var ll = Point(mx.toInt(), my.toInt())
                var cp = fragment.mMap.projection.fromScreenLocation(ll)
                var distance = AMapUtils.calculateLineDistance(cp, fragment.getMapCenterPoint())
                //地图左上角到中心点的距离落在这两个区间时输出缩放级别

                if (distance < 505f && distance > 495f) {
                    fragment.mMap.scalePerPixel
                    Log.e("zoom", fragment.mMap.cameraPosition.zoom.toString())
                }
                if (distance < 607f && distance > 597f) {
                    fragment.mMap.scalePerPixel
                    Log.e("zoom", fragment.mMap.cameraPosition.zoom.toString())
                }

            }
            MotionEvent.ACTION_UP -> {
                fragment.seeVirgin(false)
            }
        }

    }
    private var x = 0f
    private var y = 0f
}
