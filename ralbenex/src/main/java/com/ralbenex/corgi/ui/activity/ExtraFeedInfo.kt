/*
 * Reads a ResFeedInfo extra from the activity's intent by key. It returns null when the intent,
 * extras or key are missing, or when the value is another type.
 */
package com.ralbenex.corgi.ui.activity

import android.app.Activity
import com.ralbenex.corgi.http.entity.ResFeedInfo

private class ExtraFeedInfo(private val activity: Activity, private val key: String) : () -> ResFeedInfo? {
    override fun invoke(): ResFeedInfo? = activity.intent?.extras?.get(key) as? ResFeedInfo
}
