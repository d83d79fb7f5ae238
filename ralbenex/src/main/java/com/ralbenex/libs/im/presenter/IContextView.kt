/*
 * Lets a presenter obtain an Android Context from its attached view.
 */
package com.ralbenex.libs.im.presenter

import android.content.Context

interface IContextView {
    fun context(): Context
}
