package com.fendetra.library_widget.util

import android.content.Context
import com.fendetra.library_widget.pop.ShowGuideConfirmPopup
import com.lxj.xpopup.XPopup

/**
 * Shortcuts for the popups shared by several pages.
 */
object ShowPopUtil {

    /**
     * Offers the installed map apps to navigate to the point.
     */
    @JvmStatic
    fun showGuideView(context: Context?, lat: Double?, lng: Double?) {
        if (context == null || lat == null || lng == null) return
        XPopup.Builder(context)
            .asCustom(ShowGuideConfirmPopup(context, lat, lng))
            .show()
    }
}
