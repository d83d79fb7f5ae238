/*
 * Starts UserIndexActivity for the given user id, with DynamicDetail as the tracking source.
 */
package com.ralbenex.corgi.ui.activity

import com.ralbenex.corgi.track.TrackSource

private object OpenUserIndex : (String) -> Unit {
    override fun invoke(it: String) {
        UserIndexActivity.start(it, TrackSource.DynamicDetail)
    }
}
