/*
 * Drives the app under Robolectric against the test backend. An author publishes two dynamics
 * tagged with topic "2" and one with no topic. The signed-in user then goes from a feed row to its
 * detail page, and from the topic chip to the topic page. The expected row count of 2 is what
 * shows that the untagged third dynamic is left off the topic page.
 */
package com.ralbenex.corgi.ui.activity

import androidx.recyclerview.widget.RecyclerView
import com.ralbenex.corgi.Backend
import com.ralbenex.corgi.R
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TopicIndexTest {

    /** A dynamic's topic chip opens the topic page: its name and text, and the topic's dynamics only. */
    @Test
    fun topicChipOpensTopicPageWithItsDynamics() {
        Backend.server()
        Backend.signedIn("17660000008")
        val author = Someone("17660001091", "健身达人")
        author.publish("""{"title":"深蹲一百个","pics":[{"picUrl":"${picture(1)}"}],"topics":["2"]}""")
        author.publish("""{"title":"卧推记录","pics":[{"picUrl":"${picture(2)}"}],"topics":["2"]}""")
        author.publish("""{"title":"随便拍拍","pics":[{"picUrl":"${picture(3)}"}]}""")
        val main = Backend.startToMain()

        tapInFeed(main, "深蹲一百个")
        Screen.next(DynamicDetailActivity::class.java.name)
        tap("今天练了吗")
        val topic = Screen.next(TopicIndexActivity::class.java.name)
        // The test waits for the topic name before reading text_content, so the text assertion
        // does not run before the topic page has loaded.
        Screen.waitFor { Screen.find("健身打卡") != null }
        assertEquals("今天练了吗", (topic.findViewById<android.widget.TextView>(R.id.text_content)).text.toString())
        Screen.waitFor { (shown(R.id.list) as RecyclerView?)?.adapter?.itemCount == 2 }
    }
}
