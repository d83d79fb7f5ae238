/*
 * A bottom sheet offers navigation to one fixed coordinate through whichever of three map apps is
 * installed. onCreate checks each package, then stops with a toast if none is found or the
 * longitude is out of range. Otherwise it makes one row visible for each installed app. Each row's
 * click starts an ACTION_VIEW intent whose URI scheme targets that app. Rows for apps that are not
 * installed keep the visibility set in the layout.
 */
package com.fendetra.library_widget.pop

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import com.fendetra.commonmodule.util.PackageUtil
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.util.ECGeoCoordinateTransformUtil
import com.fendetra.library_widget.R
import com.lxj.xpopup.core.BottomPopupView
import org.jetbrains.anko.onClick

@SuppressLint("ViewConstructor")
class ShowGuideConfirmPopup : BottomPopupView {
    private var mLat: Double;
    private var mLng: Double;
    var mContext: Context = context;

    /**
     * The coordinates are stored exactly as given; only the ll_baidu handler passes them through
     * ECGeoCoordinateTransformUtil before use.
     */
    constructor(context: Context, lat: Double, lng: Double) : super(context) {
        mLat = lat;
        mLng = lng;
        this.mContext = context;
    }


    override protected fun getImplLayoutId(): Int {
        return R.layout.pop_guide;
    }


    override protected fun onCreate() {
        super.onCreate();
        var validApps = ArrayList<String>();

        if (PackageUtil.isPackageInstalled(mContext, "com.baidu.BaiduMap")) {
            validApps.add("com.baidu.BaiduMap");//是否安装了百度地图
        }
        if (PackageUtil.isPackageInstalled(mContext, "com.autonavi.minimap")) {
            validApps.add("com.autonavi.minimap");//是否安装了高德地图
        }
        if (PackageUtil.isPackageInstalled(mContext, "com.tencent.map")) {
            validApps.add("com.tencent.map");//是否安装了腾讯地图
        }
        // Returning here leaves the sheet open, but no row is switched to visible.
        if (validApps.size == 0) {
            ToastUtil.showToast(mContext, "未找到可用地图应用(高德、腾讯、百度)");
            return;
        }
        // Only longitude is range-checked: 116.4 passes, while 160 or 0.0 shows "数据有误" and returns
        // before any row is enabled. Because this check comes after the app check, a device with
        // no app installed sees only the first toast.
        if (mLng > 150 || mLng < 70) {
            ToastUtil.showToast(mContext, "数据有误");
            return;
        }
        if (validApps.contains("com.baidu.BaiduMap")) {
            findViewById<LinearLayout>(R.id.ll_baidu).setVisibility(View.VISIBLE);
            findViewById<LinearLayout>(R.id.ll_baidu).onClick {
                // The transform is called with longitude first, and the URI below writes element
                // [1] of its result before element [0].
                val ds  = ECGeoCoordinateTransformUtil.gcj02tobd09(mLng,mLat);

                val intent = Intent(Intent.ACTION_VIEW,
                    Uri.parse("baidumap://map/geocoder?location=" + ds[1] + "," + ds[0]));
                mContext?.startActivity(intent);
            };
        }
        if (validApps.contains("com.autonavi.minimap")) {
            findViewById<LinearLayout>(R.id.ll_gaode).setVisibility(View.VISIBLE);
            findViewById<LinearLayout>(R.id.ll_gaode).onClick {
                // The start fields are left empty, and the raw mLat and mLng go straight into dlat
                // and dlon.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://route?sourceApplication=appName&slat=&slon=&sname=我的位置&dlat=" + mLat + "&dlon=" + mLng + "&dname=目的地&dev=0&t=2"));
                mContext?.startActivity(intent);
            };
        }
        if (validApps.contains("com.tencent.map")) {
            findViewById<LinearLayout>(R.id.ll_tencent).setVisibility(View.VISIBLE);
            findViewById<LinearLayout>(R.id.ll_tencent).onClick {
                // tocoord takes the raw pair as latitude, then longitude.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("qqmap://map/routeplan?type=drive&from=&fromcoord=&to=目的地&tocoord=" + mLat + "," + mLng + "&policy=0&referer=appName"));
                mContext?.startActivity(intent);
            };
        }
    }
}
