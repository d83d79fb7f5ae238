package com.ralbenex.corgi.module.basic.repository

import com.ralbenex.corgi.bootApp
import com.ralbenex.corgi.http.entity.Interest
import com.ralbenex.corgi.http.entity.ResLogin
import com.ralbenex.corgi.http.entity.ResUserBasicConfig
import com.ralbenex.corgi.http.entity.ResUserInfo
import com.ralbenex.corgi.ui.activity.GuiderActivity
import com.ralbenex.corgi.ui.activity.MessageNotificationConfigActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class UserRepoTest {

    /**
     * The login and the profile read back whole from the store; a session needs both and a jwt. Finishing the
     * profile and editing it are kept; a new login drops the greeting, an empty jwt clears the saved one, and
     * logout (from a settings screen) forgets everything and returns to the guide.
     */
    @Test
    fun sessionAndProfileAreKeptUntilLogout() {
        bootApp()
        val screen = Robolectric.buildActivity(MessageNotificationConfigActivity::class.java).setup().get()
        assertFalse(UserRepo.isLogin())
        assertEquals("", UserRepo.userId)

        val login = ResLogin(userId = "7", telNo = "13800000000", imId = "u7", status = "0", jwt = "j7")
        UserRepo.login(login)
        assertEquals(login, UserRepo.loginInfo)
        assertEquals("j7", ParamRepo.jwt)
        assertFalse(UserRepo.isLogin())

        val profile = ResUserInfo(
            userId = "7", nickname = "小七", height = 180, lat = 31.2, match = 0.5f, vip = true,
            date = com.ralbenex.corgi.http.entity.Date("7", "200", null, "吃饭", "1", null, null, "上海", null, 31.2, null),
            preferGroup = listOf("a", "b"), interests = listOf(Interest("7", "跑步", "运动")), activityCount = 3, locateType = "1"
        )
        UserRepo.saveUserInfo(profile)
        assertEquals(profile, UserRepo.userInfo)
        assertTrue(UserRepo.isLogin())
        assertTrue(UserRepo.isVip)

        UserRepo.completedInfo()
        UserRepo.updateNickname("七七")
        assertTrue(UserRepo.isCompletedInfo())
        assertEquals("七七", UserRepo.nickname)

        UserRepo.saveMatchGreetings("嗨")
        assertTrue(UserRepo.isSetMatchGreetings())
        UserRepo.login(login.copy(jwt = ""))
        assertFalse(UserRepo.isSetMatchGreetings())
        assertEquals("", ParamRepo.jwt)

        UserRepo.logout()
        assertEquals(GuiderActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertNull(UserRepo.loginInfo)
        assertNull(UserRepo.userInfo)
        assertFalse(UserRepo.isLogin())
    }

    /** An account being deleted is held for 7 days from its unregister date; no date or another format shows nothing. */
    @Test
    fun destroyHoldDayCountsDownFromUnregisterDate() {
        assertEquals("", UserRepo.destroyHoldDay)
        UserRepo.saveUserConfig(ResUserBasicConfig(unregisterDate = "2026/12/01"))
        assertEquals("", UserRepo.destroyHoldDay)

        val threeDaysAgo = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(System.currentTimeMillis() - 3 * 86_400_000L))
        UserRepo.saveUserConfig(ResUserBasicConfig(unregisterDate = threeDaysAgo))
        assertEquals("4", UserRepo.destroyHoldDay)
    }
}
