/*
 * Wraps the activity's refreshFollowByServer call as a function with no arguments.
 */
package com.ralbenex.corgi.ui.activity

private class RefreshFollowAction(private val activity: DynamicDetailActivity) : () -> Unit {
    override fun invoke() {
        activity.refreshFollowByServer()
    }
}
