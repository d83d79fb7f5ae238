/*
 * Checks what the app hands to outside services. The first test gets a chat message sent to the
 * user while the app was not running, then checks that startup shows it as an unread badge, posts
 * a notification and sends a launcher badge broadcast. The second test reads the static settings
 * that Bugly, Beta and Tinker hold after startup. It then counts upgrade checks around a tap on
 * the settings update row.
 */
package com.fendetra.corgi.activity

import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.TextView
import com.fendetra.corgi.Backend
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.tencent.bugly.beta.tinker.TinkerManager
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What reaches the outside services: push (chat message badge) and upgrades, hotfix and analytics. */
@RunWith(RobolectricTestRunner::class)
class PushAndUpdatesTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun chatMessageWhileAwayShowsTheUnreadBadge() {
        val me = Backend.signedIn("13844440001")
        val other = Backend.server().addUser("13844440002", "小黑", 31.23, 121.47, "上海市")
        // while this phone was off, 小黑 wrote from another phone
        EMClient.getInstance().logout(true)
        EMClient.getInstance().login("corgi$other", "password", null)
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("在吗", "corgi$me"))
        EMClient.getInstance().logout(true)

        val main = Backend.startToMain()
        val unread = main.findViewById<View>(R.id.ll_msg).findViewById<TextView>(R.id.tv_un_read)
        // Waits until the messages tab badge is visible and shows 1, counting the single message.
        Screen.waitFor { unread.visibility == View.VISIBLE && unread.text == "1" }
        // Confirms that startup logged the chat SDK back in as me, using the same "corgi" prefix.
        assertEquals("corgi$me", EMClient.getInstance().currentUser)

        // the badge notification and the launcher's badge broadcast
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertTrue(shadowOf(manager).allNotifications.isNotEmpty())
        // The last broadcast with this action is checked, since it holds the most recent count
        // sent.
        val badge = shadowOf(app).broadcastIntents.last { it.action == "android.intent.action.BADGE_COUNT_UPDATE" }
        assertEquals(app.packageName, badge.getStringExtra("badge_count_package_name"))
        // The broadcast names SplashActivity as the launcher entry whose icon carries the badge.
        assertEquals(SplashActivity::class.java.name, badge.getStringExtra("badge_count_class_name"))
        assertEquals(0, badge.getIntExtra("badge_count", -1))
    }

    @Test
    fun upgradeHotfixAndAnalyticsAreSetUpAtStart() {
        Backend.signedIn("13844440003")
        Backend.startToMain()
        assertSame(MyApp.instance(), TinkerManager.getTinkerApplicationLike())
        assertEquals(R.layout.uodate_dialog, Beta.upgradeDialogLayoutId)
        // containsAll allows the upgrade prompt to be permitted on other screens as well.
        assertTrue(Beta.canShowUpgradeActs.containsAll(listOf(MainActivity::class.java, LoginActivity::class.java)))
        assertEquals(false, Beta.canShowApkInfo)
        assertSame(app, Bugly.applicationContext)

        // 我的 → settings → check for updates
        val checks = Beta.upgradeChecks
        Screen.tap(R.id.ll_mine)
        // leaving the first tab asks once for preferred groups: not now
        Screen.click("取消")
        Screen.tap(R.id.iv_setting)
        val setting = Screen.next(SettingActivity::class.java.name)
        assertEquals("2.0.2", setting.findViewById<TextView>(R.id.tv_version).text.toString())
        Screen.touch(setting.findViewById<View>(R.id.fl_update))
        assertEquals(checks + 1, Beta.upgradeChecks)
    }
}
