package com.fendetra.commonmodule.http

import com.eightbitlab.rxbus.Bus
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.commonmodule.event.JWTOutOfServiceEvent
import com.sun.net.httpserver.HttpServer
import corgi.Screen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The common HttpHelper's requests over okhttpfinal, against a local server. The config gives this class a sandbox
 * of its own, so APIConfig is first loaded here, after the base URL points at the server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.fendetra.commonmodule.http.url"])
class HttpRequestTest {

    private class Seen(val method: String, val uri: String, val jwt: String?, val body: String)

    private val seen = LinkedBlockingQueue<Seen>()
    @Volatile private var status = 200
    @Volatile private var answer = ""
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            seen.add(Seen(ex.requestMethod, ex.requestURI.toString(), ex.requestHeaders.getFirst("jwt"),
                ex.requestBody.readBytes().toString(Charsets.UTF_8)))
            val bytes = answer.toByteArray()
            ex.sendResponseHeaders(status, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        start()
    }

    private class Recorder : MyBaseHttpRequestCallback<SimpleResponse>() {
        var success: SimpleResponse? = null
        var failure: Pair<Int, String?>? = null
        var finished = false
        override fun onLogicSuccess(t: SimpleResponse) { success = t }
        override fun onFailure(errorCode: Int, msg: String?) { failure = errorCode to msg }
        override fun onFinish() { finished = true }
    }

    private fun answering(status: Int, answer: String, send: (Recorder) -> Unit): Pair<Recorder, Seen> {
        this.status = status
        this.answer = answer
        val recorder = Recorder()
        send(recorder)
        val end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10)
        while (!recorder.finished && System.nanoTime() < end) {
            Screen.idle()
            Thread.sleep(10)
        }
        assertEquals(true, recorder.finished)
        return recorder to seen.poll(1, TimeUnit.SECONDS)!!
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun requestsCarryParamsAndJwtAndAnswersSplitByCode() {
        System.setProperty("fendetra.api.base", "http://127.0.0.1:${server.address.port}")
        val http = HttpHelper.getInstance()
        http.refresh("jwt-1", "")
        http.refresh("  ", "")  // a blank jwt is ignored

        // code 0: form parts in the query, the saved jwt as header, the envelope to onLogicSuccess
        val (ok, get) = answering(200, """{"code":0,"msg":"ok"}""") { http.refuseApply("u1", "a1", it) }
        assertEquals("GET", get.method)
        assertEquals("/activity/refuse_apply?userId=u1&activityId=a1", get.uri)
        assertEquals("jwt-1", get.jwt)
        assertEquals(0, ok.success!!.code)
        assertNull(ok.failure)

        // another code: a JSON body posted, the code and message to onFailure
        val (failed, post) = answering(200, """{"code":3,"msg":"no"}""") { http.countShare("a9", it) }
        assertEquals("POST", post.method)
        assertEquals("/activity/share", post.uri)
        assertEquals("""{"activityId":"a9"}""", post.body)
        assertEquals(3 to "no", failed.failure)
        assertNull(failed.success)

        // 401: the jwt is out of service, the app is told on the bus
        var told = 0
        val sub = Bus.bus.ofType(JWTOutOfServiceEvent::class.java).subscribe { told++ }
        val (expired, _) = answering(200, """{"code":401,"msg":"expired"}""") { http.postApplyDate("u2", it) }
        sub.unsubscribe()
        assertEquals(1, told)
        assertEquals(401 to "expired", expired.failure)

        // a server error never reaches the envelope
        val (broken, _) = answering(500, "") { http.cancelApply("u1", "a1", it) }
        assertEquals(500, broken.failure!!.first)
        assertNull(broken.success)
    }
}
