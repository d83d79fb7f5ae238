/*
 * Click handler, usable wherever a (View) -> Unit lambda is expected. It converts the activity's
 * lng and lat with ECGeoCoordinateTransformUtil.gcj02tobd09 and opens a Baidu Maps geocoder URI
 * for that point.
 */
package com.fendetra.corgi.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import com.fendetra.corgi.util.ECGeoCoordinateTransformUtil

internal class GuidePopBaiduGeocoderClick(private val parent: ShowGuidePopListener) : Function1<View, Unit> {

    override fun invoke(it: View) {
        val position = ECGeoCoordinateTransformUtil.gcj02tobd09(parent.activity.mDetail.lng, parent.activity.mDetail.lat)
        val intent1 = Intent()
        intent1.action = Intent.ACTION_VIEW
        // Element 1 is written before element 0, the reverse of the lng, lat order of the
        // conversion call.
        intent1.data = (Uri.parse("baidumap://map/geocoder?location=" + position[1] + "," + position[0]))
        parent.activity.mContext?.startActivity(intent1)
    }

}
