package com.fendetra.corgi.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import com.fendetra.corgi.R

/**
 * Switches the distance popup between the distance list and the subway line/station panel.
 */
internal class LocationCheckedListener(private val popView: View) : (RadioGroup?, Int) -> Unit {
    override fun invoke(group: RadioGroup?, checkedId: Int) {
        val railWay = checkedId == R.id.rb_rail_way
        popView.findViewById<LinearLayout>(R.id.ll_rail_way).visibility = if (railWay) View.VISIBLE else View.GONE
        popView.findViewById<RecyclerView>(R.id.rv_distance).visibility = if (railWay) View.GONE else View.VISIBLE
    }
}
