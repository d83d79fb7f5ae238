/*
 * View holder for location rows that opens the display_map route on a bubble tap.
 */
package com.ralbenex.corgi.module.im.delegate

import android.view.View
import com.hyphenate.chat.EMLocationMessageBody
import com.hyphenate.chat.EMMessage
import com.therouter.TheRouter
import com.ralbenex.libs.im.delegate.MessageRowViewHolder
import com.ralbenex.libs.im.listener.OnMessageItemClickListener

class MessageLocationViewHolder(
    itemView: View,
    listener: OnMessageItemClickListener<EMMessage>?
) : MessageRowViewHolder<EMMessage>(itemView, listener) {

    override fun onBubbleClick(message: EMMessage?) {
        super.onBubbleClick(message)
        (message?.body as? EMLocationMessageBody)?.let {
            // A null or non-location body does nothing beyond the base handling. Otherwise
            // latitude, longitude, buildingName and address go as the extras latitude, longitude,
            // name and address.
            TheRouter
                .build("http://corgi.org.cn/android/module_map/display_map")
                .withDouble("latitude", it.latitude)
                .withDouble("longitude", it.longitude)
                .withString("name", it.buildingName)
                .withString("address", it.address)
                .navigation()
        }
    }

    override fun handleReceiveMessage(message: EMMessage) {
        // Only the base handling runs; unlike the image holder, the row is not redrawn here.
        super.handleReceiveMessage(message)
    }
}
