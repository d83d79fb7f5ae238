/*
 * Reads a Boolean extra by key, falling back to false when the extra is missing or of another
 * type.
 */
package com.ralbenex.corgi.ui.activity

import android.app.Activity

private class ExtraBooleanOrFalse(private val activity: Activity, private val key: String) : () -> Boolean {
    override fun invoke(): Boolean = activity.intent?.extras?.get(key) as? Boolean ?: false
}
