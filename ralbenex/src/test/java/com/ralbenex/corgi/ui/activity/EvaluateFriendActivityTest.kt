/*
 * Checks both sides of friend evaluations. First, an evaluation of the signed-in user is added on
 * the server before start. Then the user leaves an anonymous one on another user's page. Finally,
 * the interaction screen lists received and given evaluations under two tabs.
 */
package com.ralbenex.corgi.ui.activity

import com.google.gson.JsonParser
import com.ralbenex.corgi.Backend
import com.ralbenex.corgi.R
import com.ralbenex.corgi.Views
import com.ralbenex.corgi.Views.tap
import com.ralbenex.corgi.Views.type
import com.ralbenex.corgi.track.TrackSource
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EvaluateFriendActivityTest {

    /**
     * From a user's page, leave an anonymous impression; the messages' evaluation entry then shows the
     * impressions others left me (by name) and the ones I gave.
     */
    @Test
    fun evaluateAnonymouslyThenSeeReceivedAndGiven() {
        val autumn = Someone("13933000001", "被评阿秋")
        val winter = Someone("13933000002", "评价阿冬")
        val me = Backend.signedIn("13933000003", "印象达人")
        // Sent with the other user's jwt and status created, so it shows with their name.
        Backend.call("POST", "/evaluate/add_evaluation", """{"userId":"$me","status":"created","tag":"很有趣","type":"friend"}""", winter.jwt)
        Views.startToMain()

        UserIndexActivity.start(autumn.id, TrackSource.Search)
        Screen.next(UserIndexActivity::class.java.name)
        Screen.waitFor { Screen.find("来都来了，快给我评价一个吧！") != null }
        tap(R.id.layout_evaluate)
        val evaluate = Screen.next(EvaluateFriendActivity::class.java.name)
        type(R.id.input_evaluate, "靠谱的人")
        tap(R.id.check_anonymous)
        tap(R.id.submit_evaluate)
        Screen.waitFor { evaluate.isFinishing }
        // Read with the evaluated user's own jwt; that user must have exactly one tag.
        val tag = JsonParser.parseString(Backend.call("GET", "/evaluate/get_user_evaluation?userId=${autumn.id}", jwt = autumn.jwt))
            .asJsonObject["tags"].asJsonArray.single().asJsonObject
        assertEquals("靠谱的人", tag["tag"].asString)
        // Ticking the anonymous box stores the tag as anonymous, with no evaluator id attached.
        assertEquals("anonymous", tag["status"].asString)
        assertEquals("", tag["evaluatorId"].asString)

        tap(R.id.icon_message)
        tap(R.id.btn_evaluate)
        val interact = Screen.next(InteractActivity::class.java.name)
        Screen.waitFor { Screen.find("很有趣") != null && Screen.find("评价阿冬") != null }
        // The received evaluations show first. The given ones appear under the second tab, with
        // the evaluated user's name.
        pickTab(interact, "评价记录")
        Screen.waitFor { Screen.find("靠谱的人") != null && Screen.find("被评阿秋") != null }
    }
}
