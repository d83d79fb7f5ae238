package com.ralbenex.corgi.adapter

/**
 * Selects which bind path UserGridAdapter uses for its grid cells.
 */
enum class UserGridForm {
    Near,
    FollowList,
}
