/*
 * On any broadcast it receives, creates a WeChat API object and registers the app with WeChat
 * under WeChatService.APP_ID.
 */
package com.ralbenex.service.wechat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WeChatRegister : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        WXAPIFactory.createWXAPI(context, null, false).registerApp(WeChatService.APP_ID)
    }
}
