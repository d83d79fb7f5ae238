/*
 * Singleton click handler that ignores its view and performs no action.
 */
package com.fendetra.corgi.fragment

import android.view.View

/**点击无操作*/
@Suppress("NAME_SHADOWING")
internal object  CommentNoOpClickListener : Function1<View?, Unit> {

    operator fun invoke() {


    }

    override fun invoke(p1: View?) {
        invoke()
    }

}
