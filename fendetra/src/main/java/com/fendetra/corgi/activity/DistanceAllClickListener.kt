package com.fendetra.corgi.activity

import android.view.View

/**
 * Set on the distance/station panel itself: it takes the taps that land on the panel between its
 * lists, so they neither close the popup nor reach the page below. The dim area outside the panel
 * has its own dismiss listener.
 */
internal class DistanceAllClickListener(private val popView: View) : (View?) -> Unit {
    override fun invoke(p1: View?) {
    }
}
