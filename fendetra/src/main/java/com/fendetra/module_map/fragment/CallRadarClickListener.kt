/*
 * Click listener whose onNoMultiClick hook posts a ShowCallRadarViewEvent on the bus for each
 * click NoMultiClickListener passes on.
 */
package com.fendetra.module_map.fragment

import android.view.View
import com.fendetra.commonmodule.event.ShowCallRadarViewEvent
import com.fendetra.commonmodule.util.NoMultiClickListener
import com.eightbitlab.rxbus.Bus

class CallRadarClickListener : NoMultiClickListener() {
    override fun onNoMultiClick(v: View?) {
        Bus.send(ShowCallRadarViewEvent())
    }
}
