/*
 * Carries one bar record with coordinates, all read-only; lat and lng default to 0.0, so an unset
 * location equals point 0,0.
 */
package com.ralbenex.corgi.http.entity

data class ResBarInfo(
    val barId: String = "",
    val qrCode: String = "",
    val type: String = "",
    val logo: String = "",
    val city: String = "",
    val address: String = "",
    val lat: Double = 0.0,
    val lng: Double = 0.0,
    val ctime: String = "",
    val range: Int = 0,
    val barName: String = "",
    val status: String = ""
) {
}
