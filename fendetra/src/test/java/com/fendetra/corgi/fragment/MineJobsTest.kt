package com.fendetra.corgi.fragment

import android.Manifest
import android.media.MediaRecorder
import android.os.Environment
import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.alibaba.security.realidentity.RPVerify
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.corgi.Backend
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.RadioRecordActivity
import com.fendetra.corgi.constant.SharePrefrenceConstants
import corgi.Screen
import corgi.Screen.tap
import corgi.Screen.view
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaRecorder
import java.io.File

/** On my page: the voice introduction, and the real-person check of my avatar. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MineJobsTest.Microphone::class])
class MineJobsTest {

    /**
     * The microphone this host lacks: a recording leaves its clip where the recorder writes. Here the recorder's
     * own sleeps move the clock on, so its 30 s pass at once: the clip is there from the start.
     */
    @Implements(MediaRecorder::class)
    class Microphone : ShadowMediaRecorder() {
        @Implementation
        override fun start() {
            super.start()
            File(outputPath).writeBytes(ByteArray(4000) { it.toByte() })
        }
    }

    private fun myJwt() = PreferencesUtils.getString(RuntimeEnvironment.getApplication(), SharePrefrenceConstants.LOGIN_USERID_JWT)

    /** The Mine tab, past the prompt to add preferred groups that leaving the first tab shows. */
    private fun openMine() {
        Screen.click("我的")
        Screen.click("取消")
    }

    @Test
    fun voiceIntroRecordSaveAndDelete() {
        val me = Backend.signedIn()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        Backend.startToMain()
        openMine()
        val page = MineFragment.instance.requireView()
        // with no voice yet, the button records
        Screen.waitFor { page.findViewById<View>(R.id.iv_plus).hasOnClickListeners() }
        Screen.touch(page.findViewById<View>(R.id.iv_plus))
        Screen.next(RadioRecordActivity::class.java.name)

        // record (the microphone below leaves the clip); the recording stops itself at its 30 s limit
        Screen.click("录制")
        Screen.waitFor { view(R.id.tv_save)?.isClickable == true }
        tap(R.id.tv_save)
        Screen.waitFor { Screen.toast() == "保存成功" }
        val sound = Backend.call("/user/get_user_sound?userId=$me", null, myJwt()) as JSONObject
        val url = sound.getString("soundUrl")
        assertNotNull(Backend.server().store().`object`(url.substring(url.indexOf("voice/$me/"))))
        Screen.waitFor { page.findViewById<View>(R.id.ll_wave).visibility == View.VISIBLE }

        // delete it
        Screen.touch(page.findViewById<View>(R.id.iv_delete))
        Screen.click("删除")
        Screen.waitFor { page.findViewById<View>(R.id.fl_make_voice).visibility == View.VISIBLE }
        assertNull(Backend.call("/user/get_user_sound?userId=$me", null, myJwt()))
    }

    @Test
    fun avatarVerificationRunsTheCheck() {
        Backend.signedIn()
        Backend.startToMain()
        openMine()
        RPVerify.lastToken = null
        Screen.touch(MineFragment.instance.requireView().findViewById<View>(R.id.iv_status))
        Screen.click("去认证")

        // the check runs with the token the server issued and ends as not verified here
        Screen.waitFor { Screen.toast() == "未认证" }
        assertTrue(RPVerify.lastToken!!.isNotEmpty())
        val requestId = MineFragment.instance.mRequestId
        assertEquals("unverified", Backend.call("/user/get_verify_result?requestId=$requestId", null, myJwt()))
    }
}
