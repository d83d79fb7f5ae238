/*
 * Wraps UserInfoEditActivity's server refresh as a no-argument callback.
 */
package com.ralbenex.corgi.ui.activity

class RefreshEditInfoAction(private val host: UserInfoEditActivity) : () -> Unit {
    override fun invoke() {
        this.host.refreshInfoByServer()
    }
}
