// Stand-in for Anko's sdk15 listeners: a click handler given as a lambda.
package org.jetbrains.anko.sdk15.listeners

import android.view.View

fun View.onClick(l: (v: View?) -> Unit) = setOnClickListener(l)
