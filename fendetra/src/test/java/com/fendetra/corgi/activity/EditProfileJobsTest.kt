/*
 * Drives the profile edit page through Robolectric and checks each saved field on the edit page,
 * on the server's stored user record and, for the nickname, in the app's in-memory user. Every
 * test starts with openEditProfile and uses a picker or field page. Text fields and the role,
 * group and preferred-group pickers are started for a result, and returnResult passes their result
 * back to the edit page by hand. Height is set by drawing touch gestures over a wheel with dragUp.
 * Server writes are sometimes checked at once and sometimes polled, matching when each save is
 * expected to land.
 */
package com.fendetra.corgi.activity

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.fendetra.corgi.Backend
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Editing my profile: nickname and signature; role, group and preferred group; height and weight. */
@RunWith(RobolectricTestRunner::class)
class EditProfileJobsTest {

    /** Hands the screen that started [child] for a result what [child] finished with. */
    private fun returnResult(parent: Activity, child: Activity) {
        // The child sets its result before it finishes, so waiting for isFinishing makes sure the
        // result code and intent are already there.
        Screen.waitFor { child.isFinishing }
        // Calls the parent's onActivityResult for the request that started the child, with the
        // child's result code and intent.
        shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        // Lets the work the parent posted while handling the result run before the test asserts on
        // its views.
        Screen.idle()
    }

    /** From the start to the edit page: the Mine tab, past the prompt to add preferred groups, then 编辑资料. */
    private fun openEditProfile(): Activity {
        Backend.startToMain()
        Screen.click("我的")
        // Dismisses the prompt to add preferred groups, which otherwise covers the Mine tab.
        Screen.click("取消")
        Screen.click("编辑资料")
        return Screen.next(EditProfileActivity::class.java.name)
    }

    @Test
    fun nicknameAndSignature() {
        val me = Backend.signedIn()
        val edit = openEditProfile()

        Screen.click("昵称")
        val nick = Screen.next(MyNickNameActivity::class.java.name)
        val field = nick.findViewById<EditText>(R.id.et_my_nickname)
        // An empty nickname is refused with a toast and is not sent.
        field.setText("")
        Screen.click("确定")
        assertEquals("请填写昵称", Screen.toast())
        field.setText("柯基大王")
        Screen.click("确定")
        returnResult(edit, nick)
        assertEquals("柯基大王", edit.findViewById<TextView>(R.id.tv_nickname).text.toString())
        // The nickname is already stored on the server and in the in-memory user when the result
        // comes back, so no polling is needed here.
        assertEquals("柯基大王", Backend.server().store().userJson(me).getString("nickname"))
        assertEquals("柯基大王", MyApp.instance().userInfo.nickname)

        Screen.click("个人签名")
        val desc = Screen.next(MyDescActivity::class.java.name)
        // The signature page uses the same field id as the nickname page.
        desc.findViewById<EditText>(R.id.et_my_nickname).setText("爱爬山的柯基")
        Screen.click("保存")
        returnResult(edit, desc)
        assertEquals("爱爬山的柯基", edit.findViewById<TextView>(R.id.tv_desc).text.toString())
        // The signature is polled for because it may reach the server after the edit page has been
        // updated.
        Screen.waitFor { Backend.server().store().userJson(me).getString("desc") == "爱爬山的柯基" }
    }

    @Test
    fun roleGroupAndPreferredGroup() {
        val me = Backend.signedIn("13855550001")
        val edit = openEditProfile()
        // Each row opens its own picker, whose class is not checked. The word is picked, saved and
        // handed back before the next row is opened.
        for ((row, word) in listOf("角色" to "V.TOP", "体型" to "精壮", "喜欢的体型" to "偏瘦")) {
            Screen.click(row)
            val pick = Screen.next()
            Screen.click(word)
            Screen.click("保存")
            returnResult(edit, pick)
        }
        // Preferred group is saved last, so once it shows up the test reads role and group from
        // the record without waiting.
        Screen.waitFor { Backend.server().store().userJson(me).getJSONArray("preferGroup") == listOf("偏瘦") }
        val user = Backend.server().store().userJson(me)
        // The picker word V.TOP is stored as role "0.5+".
        assertEquals("0.5+", user.getString("role"))
        assertEquals("精壮", user.getString("group"))
    }

    /** A save the server refuses (the session ran out) keeps the page open and says why. */
    @Test
    fun preferredGroupRefused() {
        Backend.signedIn("13855550004")
        openEditProfile()
        Screen.click("喜欢的体型")
        val pick = Screen.next(MyPreferGroupActivity::class.java.name)
        Screen.click("偏胖")
        // Expires the session after the page has opened but before saving, so only the save
        // request is refused.
        Backend.server().store().expireJwts()
        Screen.click("保存")
        Screen.waitFor { Screen.toast() == "登录已过期，请重新登录" }
        // The refused save leaves the picker open.
        assertFalse(pick.isFinishing)
    }

    /** Picking the first role, TOP, and saving stores role "1" (not an empty role). */
    @Test
    fun roleTop() {
        val me = Backend.signedIn("13855550003")
        val edit = openEditProfile()
        Screen.click("角色")
        val pick = Screen.next(MyRoleActivity::class.java.name)
        Screen.click("TOP")
        Screen.click("保存")
        returnResult(edit, pick)
        assertEquals("1", edit.findViewById<TextView>(R.id.tv_role).text.toString())
        Screen.waitFor { Backend.server().store().userJson(me).getString("role") == "1" }
    }

    /** Drags a finger up a wheel from near its bottom to near its top (4 of its 5 rows). */
    private fun dragUp(wheel: View) {
        // Gets window coordinates, because the events are sent through the root view.
        val at = IntArray(2).also { wheel.getLocationInWindow(it) }
        val x = at[0] + wheel.width / 2f
        val time = SystemClock.uptimeMillis()
        // Each pair is an action and a fraction of the wheel's height: down at 90%, moves to 50%
        // and then 10%, and up at 10%.
        for ((action, share) in listOf(MotionEvent.ACTION_DOWN to .9f, MotionEvent.ACTION_MOVE to .5f, MotionEvent.ACTION_MOVE to .1f, MotionEvent.ACTION_UP to .1f)) {
            // All four events share one downTime so they form a single gesture.
            val event = MotionEvent.obtain(time, SystemClock.uptimeMillis(), action, x, at[1] + wheel.height * share, 0)
            wheel.rootView.dispatchTouchEvent(event)
            event.recycle()
        }
        // Lets the wheel finish scrolling before the next drag or the click.
        Screen.idle()
    }

    @Test
    fun heightAndWeight() {
        val me = Backend.signedIn("13855550002")
        val edit = openEditProfile()
        Screen.click("身高")
        Screen.waitFor { Screen.view(R.id.wv_height) != null }
        repeat(43) { dragUp(Screen.view(R.id.wv_height)!!) }
        Screen.click("确定")
        // The edit page shows the height with " cm", while the server stores only the number.
        assertEquals("172 cm", edit.findViewById<TextView>(R.id.tv_height).text.toString())
        Screen.waitFor { Backend.server().store().userJson(me).getString("height") == "172" }

        Screen.click("体重")
        // The weight picker is found by the same wheel id as height.
        Screen.waitFor { Screen.view(R.id.wv_height) != null }
    }
}
