/*
 * No-argument callback that only calls the host activity's showContentView.
 */
package com.ralbenex.corgi.ui.activity

class ShowContentAction(private val host: UserInfoEditActivity) : () -> Unit {
    override fun invoke() {
        this.host.showContentView()
    }
}
