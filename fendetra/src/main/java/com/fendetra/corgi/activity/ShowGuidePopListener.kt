/*
 * Fills a route-guide popup with up to three map-app choices for reaching the activity's location.
 * For each of the baidu, gaode and tencent strings that also appears in mapList, initView makes
 * that row visible and binds it to an ACTION_VIEW intent whose URI asks the matching map app for a
 * driving route to mDetail.lat and mDetail.lng. The close_guide frame dismisses the popup.
 */
package com.fendetra.corgi.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.fendetra.corgi.R
import com.fendetra.corgi.util.PopWindowHelper
import kotlin.jvm.internal.Ref.ObjectRef
import org.jetbrains.anko.onClick

class ShowGuidePopListener(val activity: ActivityDetailActivity,
                           val mapList: ObjectRef<java.util.ArrayList<String>>,
                           val baidu: ObjectRef<String>,
                           val gaode: ObjectRef<String>,
                           val tencent: ObjectRef<String>,
                           val popHelper: ObjectRef<PopWindowHelper>
) : PopWindowHelper.ActionListener {
    override fun initView(it1: View) {
        // Matching is by string equality against mapList; rows whose string is absent keep the
        // visibility set in the layout.
        if (mapList.element.contains(baidu.element)) {
            it1.findViewById<LinearLayout>(R.id.ll_baidu).visibility = View.VISIBLE
            it1.findViewById<LinearLayout>(R.id.ll_baidu).onClick {
                // With lat 31.2 and lng 121.5 the destination becomes latlng:31.2,121.5, tagged
                // with coord_type=gcj02.
                val intent = Intent("android.intent.action.VIEW", Uri.parse("baidumap://map/direction?origin={{我的位置}}&destination=latlng:"+ activity.mDetail.lat+","+ activity.mDetail.lng+"|name:目的地&mode=driving&coord_type=gcj02"))
                // If mContext is null the tap does nothing.
                activity.mContext?.startActivity(intent)
            }
        }
        if (mapList.element.contains(gaode.element)) {
            it1.findViewById<LinearLayout>(R.id.ll_gaode).visibility = View.VISIBLE
            it1.findViewById<LinearLayout>(R.id.ll_gaode).onClick {
                // Here latitude and longitude go in separate dlat and dlon parameters, and the
                // start coordinates are left empty.
                val intent = Intent("android.intent.action.VIEW", Uri.parse("androidamap://route?sourceApplication=appName&slat=&slon=&sname=我的位置&dlat="+ activity.mDetail.lat+"&dlon="+ activity.mDetail.lng+"&dname=目的地&dev=0&t=2"))
                activity.mContext?.startActivity(intent)
            }
        }
        if (mapList.element.contains(tencent.element)) {
            it1.findViewById<LinearLayout>(R.id.ll_tencent).visibility = View.VISIBLE
            it1.findViewById<LinearLayout>(R.id.ll_tencent).onClick {
                // tocoord takes the pair as lat,lng; from and fromcoord are empty.
                val intent = Intent("android.intent.action.VIEW", Uri.parse("qqmap://map/routeplan?type=drive&from=&fromcoord=&to=目的地&tocoord="+ activity.mDetail.lat+","+ activity.mDetail.lng+"&policy=0&referer=appName"))
                activity.mContext?.startActivity(intent)
            }
        }
        it1.findViewById<FrameLayout>(R.id.close_guide).onClick {
            popHelper.element.popView.dismiss()
        }
    }

    override fun confirm(it1: View) {
    }

    override fun cancel() {
    }

}
