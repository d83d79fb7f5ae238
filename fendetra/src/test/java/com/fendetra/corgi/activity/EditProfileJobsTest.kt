package com.fendetra.corgi.activity

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.fendetra.corgi.Backend
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Editing my profile: nickname and signature. */
@RunWith(RobolectricTestRunner::class)
class EditProfileJobsTest {

    /** Hands the screen that started [child] for a result what [child] finished with. */
    private fun returnResult(parent: Activity, child: Activity) {
        Screen.waitFor { child.isFinishing }
        shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        Screen.idle()
    }

    @Test
    fun nicknameAndSignature() {
        val me = Backend.signedIn()
        val main = Backend.startToMain()
        Screen.touch(main.findViewById<View>(R.id.ll_mine))
        Screen.touch(main.findViewById<View>(R.id.ll_mine_title))
        val edit = Screen.next(EditProfileActivity::class.java.name)

        Screen.touch(edit.findViewById<View>(R.id.fl_nickname))
        val nick = Screen.next(MyNickNameActivity::class.java.name)
        val field = nick.findViewById<EditText>(R.id.et_my_nickname)
        field.setText("")
        Screen.click("确定")
        assertEquals("请填写昵称", Screen.toast())
        field.setText("柯基大王")
        Screen.click("确定")
        returnResult(edit, nick)
        assertEquals("柯基大王", edit.findViewById<TextView>(R.id.tv_nickname).text.toString())
        assertEquals("柯基大王", Backend.server().store().userJson(me).getString("nickname"))
        assertEquals("柯基大王", MyApp.instance().userInfo.nickname)

        Screen.touch(edit.findViewById<View>(R.id.fl_desc))
        val desc = Screen.next(MyDescActivity::class.java.name)
        desc.findViewById<EditText>(R.id.et_my_nickname).setText("爱爬山的柯基")
        Screen.click("保存")
        returnResult(edit, desc)
        assertEquals("爱爬山的柯基", edit.findViewById<TextView>(R.id.tv_desc).text.toString())
        Screen.waitFor { Backend.server().store().userJson(me).getString("desc") == "爱爬山的柯基" }
    }
}
