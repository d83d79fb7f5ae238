/*
 * Inflates and binds a bar list row from a ResBarInfo, as one delegate of a RecycleViewAdapter.
 * The `from` value decides how a row is bound. Only SEARCH rows are filled in: logo, name, address
 * and the distance from the user to the bar. Rows of any other form get no data from this
 * delegate.
 */
package com.ralbenex.corgi.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralbenex.corgi.databinding.ItemBarLineBinding
import com.ralbenex.corgi.http.entity.ResBarInfo
import com.ralbenex.corgi.module.basic.extensions.image.load
import com.ralbenex.corgi.module.basic.repository.LocationRepo
import com.ralbenex.libs.ui.adapter.RecycleViewAdapter
import com.ralbenex.libs.ui.adapter.delegate.AdapterDelegate
import com.ralbenex.service.amap.LocationService

class BarLineAdapter(val from: BarLineForm) :
    AdapterDelegate<ResBarInfo, RecycleViewAdapter.ViewHolder<ItemBarLineBinding>>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecycleViewAdapter.ViewHolder<ItemBarLineBinding> {
        // `attachToRoot` is false because the RecyclerView attaches the row itself.
        return RecycleViewAdapter.ViewHolder(ItemBarLineBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(
        holder: RecycleViewAdapter.ViewHolder<ItemBarLineBinding>,
        position: Int,
        item: ResBarInfo
    ) {
        holder.binding.root.setOnClickListener {

        }
        when (from) {
            BarLineForm.SEARCH -> {
                holder.binding.apply {
                    iconLogo.load(item.logo)
                    textBarName.text = item.barName
                    textDesc.text = item.address
                    // The distance is computed at bind time from the user location held in
                    // LocationRepo. A row shows a new distance only after it is rebound. Arguments
                    // go user latitude, user longitude, then bar latitude and longitude.
                    textDistance.text = LocationService.calculateDistance(LocationRepo.userLatitude,
                        LocationRepo.userLongitude,
                        item.lat,
                        item.lng)
                }
            }
            else -> {

            }
        }
    }
}
