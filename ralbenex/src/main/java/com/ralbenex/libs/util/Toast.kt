/*
 * Shows a toast right away and returns it, always built from the application context; null text
 * shows as empty.
 */
package com.ralbenex.libs.util

import android.content.Context
import android.widget.Toast

fun toast(text: CharSequence?, duration: Int = Toast.LENGTH_SHORT): Toast =
    application.toast(text, duration)

@JvmName("toastIn")
fun toast(context: Context, text: CharSequence?, duration: Int = Toast.LENGTH_SHORT): Toast =
    context.toast(text, duration)

fun Context.toast(text: CharSequence?, duration: Int = Toast.LENGTH_SHORT): Toast =
    Toast.makeText(applicationContext, text ?: "", duration).apply { show() }
