/*
 * Callback that receives the id of the mention that was clicked.
 */
package me.welrenor.spcharedittool.data

interface ItemClickListener {
    fun clickId(id: String)
}
