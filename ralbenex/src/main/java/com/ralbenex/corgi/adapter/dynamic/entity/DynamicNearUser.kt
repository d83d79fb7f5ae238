/*
 * Wraps a list of ResUserInfo entries, empty by default.
 */
package com.ralbenex.corgi.adapter.dynamic.entity

import com.ralbenex.corgi.http.entity.ResUserInfo

data class DynamicNearUser(val nearUserList: List<ResUserInfo> = emptyList())
