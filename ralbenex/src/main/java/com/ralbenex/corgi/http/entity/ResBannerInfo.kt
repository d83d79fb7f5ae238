/*
 * Carries one banner record; every field has a default of zero or empty, and only title, url and
 * urlType can be reassigned.
 */
package com.ralbenex.corgi.http.entity

data class ResBannerInfo(
    val id: Int = 0,
    var title: String = "",
    val picUrl: String = "",
    var url: String = "",
    var urlType: String = "",
    val type: String = "",
    val order: Int = 0,
    val topic: String = "",
    val status: String = "",
    val text: String = ""
) {
}
