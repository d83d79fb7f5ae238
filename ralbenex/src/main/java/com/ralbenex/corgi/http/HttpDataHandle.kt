/*
 * Callback contract through which the HTTP layer reads and stores the login token and user
 * details.
 */
package com.ralbenex.corgi.http

import com.ralbenex.corgi.http.entity.ResUserInfo

interface HttpDataHandle {

    fun handleGetJwt(): String

    fun handleSaveJwt(value: String)

    fun handleClearJwt()

    fun handleSaveUserInfo(value: ResUserInfo)

    fun handleSaveUserVipInfo(vipExpireDate: String, vipRemainingDay: Int)

}
