package com.ralbenex.corgi

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.EditText
import com.google.gson.JsonParser
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.ralbenex.corgi.module.basic.repository.ParamRepo
import com.ralbenex.corgi.ui.activity.MainActivity
import corgi.Screen
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Views by id across all windows (the app's layouts mostly carry no label to find by text), and other users. */
object Views {
    fun view(id: Int): View? = Screen.view(id)

    /** Waits for the view to show, then taps it. */
    fun tap(id: Int) {
        Screen.waitFor { view(id) != null }
        Screen.touch(view(id)!!)
    }

    fun type(id: Int, text: String) {
        Screen.waitFor { view(id) != null }
        (view(id) as EditText).setText(text)
        Screen.idle()
    }

    /** The app's start (Backend.startToMain) by a user who has seen today's rank list, which pops up once a day. */
    fun startToMain(): MainActivity {
        return Backend.startToMain()
    }

    /** Another user with a finished profile, logged in elsewhere: returns (userId, jwt). */
    fun otherUser(phone: String, nickname: String): Pair<String, String> {
        val server = Backend.server()
        val id = server.addUser(phone, nickname, "1996-03-01", 31.2310, 121.4740, "上海市")
        Backend.call("GET", "/user/send_code?telNo=$phone")
        val login = Backend.call("POST", "/user/login", """{"telNo":"$phone","code":"${server.sentCode(phone)}","imId":"corgi$id","login":"1"}""")
        return id to JsonParser.parseString(login).asJsonObject["jwt"].asString
    }

    /** A picture in the device's storage, as a camera would leave it. */
    fun picture(name: String, color: Int = Color.RED): File {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, name)
        val bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /**
     * The app opened the picture selector (a library screen over the device's media store, which this host lacks)
     * allowing [max] pictures; the user picks these files there and the selector hands them back.
     */
    fun pickPictures(max: Int, vararg files: File) {
        val shadow = shadowOf(RuntimeEnvironment.getApplication())
        Screen.waitFor { shadow.nextStartedActivity?.component?.className == PictureSelectorSupporterActivity::class.java.name }
        val config = SelectorProviders.getInstance().selectorConfig
        check(config.maxSelectNum == max) { "selector allows ${config.maxSelectNum}" }
        config.onResultCallListener.onResult(ArrayList(files.map { LocalMedia.generateLocalMedia(RuntimeEnvironment.getApplication(), it.path) }))
        Screen.idle()
    }
}
