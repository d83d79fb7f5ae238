/*
 * No-argument callback that only calls the host activity's showLoadingView.
 */
package com.ralbenex.corgi.ui.activity

class ShowLoadingAction(private val host: UserInfoEditActivity) : () -> Unit {
    override fun invoke() {
        this.host.showLoadingView()
    }
}
