/*
 * Reads a String extra from the intent by key, giving an empty string when it is missing or not a
 * String.
 */
package com.ralbenex.corgi.ui.activity

import android.app.Activity

private class StringExtraOrEmptyFirst(private val activity: Activity, private val key: String) : () -> String {
    override fun invoke(): String = activity.intent?.extras?.get(key) as? String ?: ""
}
