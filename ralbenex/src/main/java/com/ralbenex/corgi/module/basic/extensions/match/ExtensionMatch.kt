package com.ralbenex.corgi.module.basic.extensions.match

import com.ralbenex.corgi.module.basic.R
import com.ralbenex.libs.util.application

/**
 * 匹配相关的状态
 *
 * */
val matchStates = mapOf(
    application.getString(R.string.module_basic_match_state_release) to MatchState(
        titleResId = R.string.module_basic_match_state_release,
        colorResId = R.color.module_basic_red_db31dc
    ),
    application.getString(R.string.module_basic_match_state_love) to MatchState(
        titleResId = R.string.module_basic_match_state_love,
        colorResId = R.color.module_basic_red_ff5a5a
    ),
    application.getString(R.string.module_basic_match_state_dating) to MatchState(
        titleResId = R.string.module_basic_match_state_dating,
        colorResId = R.color.module_basic_orange_ff732b
    ),
    application.getString(R.string.module_basic_match_state_chat) to MatchState(
        titleResId = R.string.module_basic_match_state_chat,
        colorResId = R.color.module_basic_blue_2a85ff
    ),
    application.getString(R.string.module_basic_match_state_do_not_disturb) to MatchState(
        titleResId = R.string.module_basic_match_state_do_not_disturb,
        colorResId = R.color.module_basic_black_666
    ),
)
