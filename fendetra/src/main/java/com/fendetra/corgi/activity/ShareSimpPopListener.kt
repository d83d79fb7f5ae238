package com.fendetra.corgi.activity

import com.fendetra.corgi.util.PopWindowHelper
import kotlin.jvm.internal.Ref

/**
 * What the share-popup click handlers of ActivityDetailActivity need from the popup that owns
 * them: the activity being shared and the holder of the popup helper.
 */
interface ShareSimpPopListener {
    val activity: ActivityDetailActivity
    val popHelper: Ref.ObjectRef<PopWindowHelper>
}
