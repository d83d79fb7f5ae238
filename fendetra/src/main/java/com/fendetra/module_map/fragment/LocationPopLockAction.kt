/*
 * Popup action that dismisses the helper's popup window first, then posts
 * CloseGidarMapChoosePadEvent with code 2, unlike its siblings' codes 0, 1, 3 and 4.
 */
package com.fendetra.module_map.fragment

import android.view.View
import com.fendetra.commonmodule.event.CloseGidarMapChoosePadEvent
import com.fendetra.commonmodule.util.PersonPopWindowHelper
import com.eightbitlab.rxbus.Bus

class LocationPopLockAction(private val popHelper: PersonPopWindowHelper) : Function1<View?, Unit> {

    override fun invoke(view: View?) {
        popHelper.popupWindow.dismiss()
        Bus.send(CloseGidarMapChoosePadEvent(2))
    }
}
