/*
 * Declares the constant nearUserIndex as 0, exposed to Java through the DynamicNearUserAdapterKt
 * class.
 */
@file:JvmName("DynamicNearUserAdapterKt")

package com.ralbenex.corgi.adapter.dynamic

const val nearUserIndex = 0
