/*
 * Validates the three choices from the ring input popup and, only when all are non-empty, starts a
 * ring-date request for the city saved in preferences.
 */
package com.fendetra.module_map.fragment

import com.fendetra.commonmodule.constant.SharePrefrenceConstants
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.library_widget.pop.RingInputPopup

class PopupRingActionListener(private val fragment: GidarMapFragment) : RingInputPopup.RingActionListener {

    override fun clickConfirm(role: String, type: String, time: String) {
        // Checks run in order and return at the first empty field, so at most one toast is shown
        // per attempt.
        if (role.isEmpty()) {
            ToastUtil.showToast(fragment.mContext, "请选择支付方式")
            return
        }
        if (type.isEmpty()) {
            ToastUtil.showToast(fragment.mContext, "请选择约会方式")
            return
        }
        if (time.isEmpty()) {
            ToastUtil.showToast(fragment.mContext, "请选择约会时间")
            return
        }
        // The city may be null if none was saved; it is passed on unchanged.
        val city: String? = PreferencesUtils.getString(fragment.mContext, SharePrefrenceConstants.NOW_CITY)
        HttpHelper.getInstance().startRingDate(city, role, type, time, ClickConfirmCallback())
    }
}
