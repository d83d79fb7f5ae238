/*
 * Wraps the activity's getInfoFormServer call as a function with no arguments.
 */
package com.ralbenex.corgi.ui.activity

private class RefreshInfoAction(private val activity: DynamicDetailActivity) : () -> Unit {
    override fun invoke() {
        activity.getInfoFormServer()
    }
}
