/*
 * Maps the displayed text of each match state to a MatchState holding that label's string resource
 * and a color resource, so code that has only the shown text can look up its color and resource
 * id.
 */
package com.ralbenex.corgi.module.basic.repository

import com.ralbenex.corgi.module.basic.R
import com.ralbenex.corgi.module.basic.extensions.match.MatchState
import com.ralbenex.libs.util.application

/**
 * Item must first be touched only once application can resolve strings, since the map is built
 * during object initialization; if two labels resolved to the same text, mapOf would keep only the
 * later entry.
 */
object Item {
    /**
     * Keys are localized strings, resolved once when Item is first accessed, so a later locale
     * change does not update them. mapOf keeps this insertion order when iterating.
     */
    val matchStates: Map<String, MatchState> =
        mapOf(
            application.getString(R.string.module_basic_match_state_release) to MatchState(
                R.string.module_basic_match_state_release,
                R.color.module_basic_red_db31dc
            ),
            application.getString(R.string.module_basic_match_state_love) to MatchState(
                R.string.module_basic_match_state_love,
                R.color.module_basic_red_ff5a5a
            ),
            application.getString(R.string.module_basic_match_state_dating) to MatchState(
                R.string.module_basic_match_state_dating,
                R.color.module_basic_orange_ff732b
            ),
            application.getString(R.string.module_basic_match_state_chat) to MatchState(
                R.string.module_basic_match_state_chat,
                R.color.module_basic_blue_2a85ff
            ),
            application.getString(R.string.module_basic_match_state_do_not_disturb) to MatchState(
                R.string.module_basic_match_state_do_not_disturb,
                R.color.module_basic_black_666
            ),
        )
}
