/*
 * Text callback that passes the entered string, untrimmed and unchecked, as the nickname argument
 * of saveInfoByServer.
 */
package com.ralbenex.corgi.ui.activity

class TextInputListener(private val host: UserInfoEditActivity) : (String) -> Unit {
    override fun invoke(value: String) {
        host.saveInfoByServer(
            nickname = value
        )
    }
}
