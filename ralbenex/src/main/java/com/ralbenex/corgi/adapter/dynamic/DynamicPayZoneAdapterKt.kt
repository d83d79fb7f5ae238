/*
 * Declares the constant payZoneIndex as 3 in the DynamicPayZoneAdapterKt class.
 */
@file:JvmName("DynamicPayZoneAdapterKt")

package com.ralbenex.corgi.adapter.dynamic

const val payZoneIndex = 3
