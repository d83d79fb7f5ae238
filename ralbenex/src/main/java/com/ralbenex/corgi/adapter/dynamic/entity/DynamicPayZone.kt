/*
 * Wraps a list of ResFeedInfo entries, empty by default, marked Serializable.
 */
package com.ralbenex.corgi.adapter.dynamic.entity

import com.ralbenex.corgi.http.entity.ResFeedInfo
import java.io.Serializable

data class DynamicPayZone(val payZoneList: List<ResFeedInfo> = emptyList()) : Serializable
