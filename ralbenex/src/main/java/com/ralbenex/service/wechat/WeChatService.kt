/*
 * Sends requests to WeChat through one lazily built, cached IWXAPI: payment orders, web-page
 * shares to chat or Moments, and mini-program launches. Each public method builds a request object
 * and hands it to getApi, which creates and registers the API on first use with the context given
 * then. APP_ID is chosen once, on first access, by comparing the package name with the
 * MI_PACKAGE_NAME value returned by getMetaData.
 */
package com.ralbenex.service.wechat

import android.content.Context
import android.graphics.Bitmap
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.ralbenex.libs.util.application
import com.ralbenex.libs.util.getMetaData
import java.io.ByteArrayOutputStream

class WeChatService private constructor() {

    companion object {
        private const val appKey = "YOUR_WECHAT_APP_ID"
        private const val appKeyFromMi = "YOUR_WECHAT_MI_APP_ID"

        val APP_ID by lazy {
            if (application.packageName == getMetaData("MI_PACKAGE_NAME")) appKeyFromMi else appKey
        }

        val instance: WeChatService by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { WeChatService() }
    }

    /**
     * pay copies these fields one to one into a PayReq; every field defaults to an empty string.
     */
    data class OrderInfo(
            val appid: String = "",
            val sign: String = "",
            val signtype: String = "",
            val partnerid: String = "",
            val prepayid: String = "",
            val noncestr: String = "",
            val timestamp: String = ""
    )

    private var api: IWXAPI? = null

    /**
     * Only the first call creates the API, so later calls reuse that instance and the context it
     * was built with.
     */
    private fun getApi(context: Context): IWXAPI {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, APP_ID, false)?.apply {
                registerApp(APP_ID)
            }
        }
        return api!!
    }

    fun pay(context: Context, info: OrderInfo) {
        PayReq().let {
            it.appId = info.appid
            it.prepayId = info.prepayid
            it.nonceStr = info.noncestr
            it.partnerId = info.partnerid
            it.sign = info.sign
            it.packageValue = "Sign=WXPay"
            it.signType = info.signtype
            it.timeStamp = info.timestamp
            getApi(context).sendReq(it)
        }
    }

    fun shareWeb2Moments(context: Context, url: String, title: String, desc: String, thumbnail: Bitmap) {
        shareWeb(SendMessageToWX.Req.WXSceneTimeline, context, url, title, desc, thumbnail)
    }

    fun shareWeb2Friend(context: Context, url: String, title: String, desc: String, thumbnail: Bitmap) {
        shareWeb(SendMessageToWX.Req.WXSceneSession, context, url, title, desc, thumbnail)
    }

    fun launchMiniProgram(context: Context, name: String, path: String) {
        val req = WXLaunchMiniProgram.Req().apply {
            userName = name
            this.path = path
            // Always targets the release build of the mini program, whatever name or path is
            // given.
            miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        }
        getApi(context).sendReq(req)
    }

    private fun shareWeb(scene: Int, context: Context, url: String, title: String, desc: String, thumbnail: Bitmap) {
        val wxWebpageObject = WXWebpageObject().apply {
            webpageUrl = url
        }
        val wxMediaMessage = WXMediaMessage(wxWebpageObject).apply {
            this.title = title
            description = desc
            // The thumbnail is shrunk toward 32 KB, that is 32 * 1024 = 32768 bytes, before it is
            // attached.
            thumbData = bitmapToByteArray(thumbnail, 32)
        }
        val req = SendMessageToWX.Req().apply {
            // The current time in milliseconds is appended to give each share request a
            // timestamped transaction id.
            transaction = "WebPage" + System.currentTimeMillis()
            message = wxMediaMessage
            this.scene = scene
        }
        getApi(context).sendReq(req)
    }

    /**
     * Encodes the bitmap as lossless PNG first. While the result is over maxKb * 1024 bytes, it
     * re-encodes as JPEG at quality 100, 90 and so on down to 20, stopping before 10, so the
     * result can still exceed the limit.
     */
    private fun bitmapToByteArray(bitmap: Bitmap, maxKb: Int): ByteArray {
        var options = 100
        val os = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)
        while (os.toByteArray().size > maxKb * 1024) {
            if (options == 10) break
            // Clearing the stream discards the previous encoding, so each pass measures only the
            // new one.
            os.reset()
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, os)
            options -= 10
        }
        return os.toByteArray()
    }
}
