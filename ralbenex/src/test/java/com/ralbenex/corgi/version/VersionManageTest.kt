/*
 * Publishes a newer release through the in-process backend, then checks the whole update path. The
 * release is uploaded as an object, the version is registered, and the downloader's service is
 * wired into Robolectric before the main screen starts. The test then accepts the offered update
 * and waits for the install intent and the downloaded file.
 */
package com.ralbenex.corgi.version

import android.content.ComponentName
import android.content.Intent
import android.os.Environment
import com.google.gson.JsonParser
import com.liulishuo.filedownloader.services.FileDownloadService
import com.ralbenex.corgi.Backend
import com.ralbenex.corgi.Views
import com.ralbenex.corgi.module.basic.repository.ParamRepo
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class VersionManageTest {

    /** The operator puts a release on the file server (the bucket) and publishes it as the new version. */
    private fun publishRelease(apk: ByteArray): String {
        val server = Backend.server()
        val token = JsonParser.parseString(Backend.call("GET", "/user/get_upload_token", jwt = ParamRepo.jwt)).asJsonObject
        // The object path lands under the server's own base URL, which is also the download
        // address registered as the version's URL.
        val url = server.url() + "corgi/apk/corgi-1.1.0.apk"
        val http = URL(url).openConnection() as HttpURLConnection
        http.requestMethod = "PUT"
        http.doOutput = true
        // Authorization uses the OSS header form "OSS key:signature", with the access key id taken
        // from the upload token.
        http.setRequestProperty("Authorization", "OSS ${token["accessKeyId"].asString}:operator")
        http.outputStream.use { it.write(apk) }
        // Fails right away with IllegalStateException if the upload was not accepted, before any
        // version points at the file.
        check(http.responseCode == 200)
        server.setVersion("1.1.0", 2, "发现新版本", "修复了一些问题", false, url)
        return url
    }

    /** The device runs the downloader's service when the app binds it (Robolectric only records binds). */
    private fun runDownloaderService() {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric does not start a bound service on its own. Building one here and registering
        // its binder means the app's bind gets a working downloader.
        val service = Robolectric.buildService(FileDownloadService.SeparateProcessService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, FileDownloadService.SeparateProcessService::class.java), service.onBind(Intent()))
    }

    /** A newer published version is offered at start; "更新" downloads it and hands it to the installer. */
    @Test
    fun newerVersionIsOfferedDownloadedAndInstalled() {
        Backend.server()
        Backend.signedIn("13800000121", "小柯基")
        // 64 KiB in a repeating byte pattern, so the comparison below can catch a truncated or
        // reordered download.
        val apk = ByteArray(64 * 1024) { (it * 31).toByte() }
        publishRelease(apk)
        runDownloaderService()
        Views.startToMain()
        Screen.waitFor { Screen.find("发现新版本") != null }
        assertTrue(Screen.texts().contains("修复了一些问题"))
        assertTrue(Screen.texts().contains("暂不更新"))
        Screen.click("更新")

        val app = RuntimeEnvironment.getApplication()
        var install: Intent? = null
        Screen.waitFor(20_000) {
            // nextStartedActivity hands back each started intent once. Intents other than
            // ACTION_VIEW are skipped, and the wait keeps polling for up to 20 seconds.
            install = shadowOf(app).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW }
            install != null
        }
        assertEquals("application/vnd.android.package-archive", install!!.type)
        // The installer gets a content URI through the app's file provider, not a file path.
        assertEquals("content://com.ralbenex.corgi.fileProvider/downloads/corgi-1.1.0.apk", install!!.data.toString())
        val saved = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "corgi-1.1.0.apk")
        // The saved file must match the uploaded bytes exactly.
        assertTrue(saved.readBytes().contentEquals(apk))
        assertTrue(Screen.find("发现新版本") == null)
    }
}
