/*
 * Describes one configurable page entry, built from strings that default to empty plus one integer
 * length.
 */
package com.ralbenex.corgi.http.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ResOpenPage(
    var id: String = "",
    var title: String = "",
    var url: String = "",
    var urlType: String = "",
    var picUrl: String = "",
    var picType: String = "",
    var duration: String = "",
    var type: String = "",
    var length: Int = 0,
    var text: String = "",
    var status: String = "",
    var order: String = ""
) : Parcelable
