/*
 * Shows a location message as a building name line, an address line and a static map image.
 * onSetupView reads an EMLocationMessageBody, hides the name line when buildingName is null or
 * empty, and loads a map URL built from the coordinates through the load extension. Unlike the
 * file row, the create, success and progress callbacks here do not call super, and they use GONE
 * rather than INVISIBLE, so hidden progress and status views take no space. Only onMessageError
 * calls the base class first.
 */
package com.ralbenex.corgi.module.im.row

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.hyphenate.chat.EMLocationMessageBody
import com.hyphenate.chat.EMMessage
import com.ralbenex.corgi.module.basic.extensions.image.load
import com.ralbenex.corgi.module.im.R
import com.ralbenex.corgi.module.im.delegate.BasicMessageRow

/**
 * location
 */
class MessageRowLocation : BasicMessageRow {

    private var locationName: TextView? = null

    private var locationAddress: TextView? = null
    private var locationMap: ImageView? = null

    constructor(
        context: Context, isSender: Boolean
    ) : super(context, isSender)

    constructor(
        context: Context, message: EMMessage, position: Int, adapter: Any
    ) : super(context, message, position, adapter)

    /** ===================================================================================== **/
    //region BasicMessageRow implement
    /** ===================================================================================== **/

    override fun onInflateView() {
        inflater.inflate(
            if (isShowSenderType) R.layout.module_im_layout_message_row_location_sent
            else R.layout.module_im_layout_message_row_location_received, this
        )
    }

    override fun onFindView() {
        locationName = findViewById(R.id.module_im_view_message_location_name)
        locationAddress = findViewById(R.id.module_im_view_message_location_address)
        locationMap = findViewById(R.id.module_im_view_message_location_map)
        // Row-specific views are bound before the base class looks up its own.
        super.onFindView()
    }

    override fun onSetupView() {
        // set view
        message?.let { message ->
            message.body?.let {
                // Other body types leave the text views and the map as inflated.
                if (it is EMLocationMessageBody) {
                    locationAddress?.text = it.address
                    // Visibility doubles as the flag checked on the next line, so the name is set
                    // only when there is one.
                    locationName?.visibility = if (it.buildingName.isNullOrEmpty()) View.GONE else View.VISIBLE
                    if (locationName?.visibility == View.VISIBLE) {
                        locationName?.text = it.buildingName
                    }

                    // The marker takes longitude first, then latitude, joined by a comma; for
                    // longitude 116.4 and latitude 39.9 the marker part ends in "0:116.4,39.9".
                    // Image size and zoom are fixed in the query.
                    val mapUrl =
                        "https://restapi.amap.com/v3/staticmap?markers=-1,https://a.amap.com/jsapi_demos/static/demo-center/icons/poi-marker-default.png,0:" +
                        it.longitude + "," + it.latitude +
                        "&key=YOUR_AMAP_KEY&size=750*300&zoom=17"
                    locationMap?.load(mapUrl)
                }
            }
        }
    }

    /**
     * Skips super, so any base-class work on create does not run for this row.
     */
    override fun onMessageCreate() { // show the progress bar while sending
        viewMessageProgress?.visibility = View.VISIBLE
        viewMessageStatus?.visibility = View.GONE
    }

    /**
     * Both views become GONE on success, where the file row uses INVISIBLE.
     */
    override fun onMessageSuccess() {
        viewMessageProgress?.visibility = View.GONE
        viewMessageStatus?.visibility = View.GONE
    }

    override fun onMessageError() {
        super.onMessageError()
        viewMessageProgress?.visibility = View.GONE
        viewMessageStatus?.visibility = View.VISIBLE
    }

    /**
     * Sets progress visible on every call, without the already-visible check the file row makes.
     */
    override fun onMessageInProgress() {
        viewMessageProgress?.visibility = View.VISIBLE
        viewMessageStatus?.visibility = View.GONE
    }
    //endregion
}
