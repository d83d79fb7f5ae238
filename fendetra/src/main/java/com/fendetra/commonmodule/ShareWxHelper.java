/*
 * Sends WeChat login requests and web or image shares through the WeChat open SDK. Each public
 * method first lazily creates and registers one IWXAPI per helper, then builds a request and hands
 * it to sendReq. The isSession flag picks the target: true sends to a chat session, false to the
 * timeline.
 */
package com.fendetra.commonmodule;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareWxHelper {

    private IWXAPI iwxapi;

    public static String WX_APP_KEY = "YOUR_WX_APP_ID";

    private void initWxShare(Context ctx) {

        // Created once per helper; later calls reuse the API bound to the first context, whatever
        // context they pass.
        if (iwxapi == null) {

            iwxapi = WXAPIFactory.createWXAPI(ctx, WX_APP_KEY);
            iwxapi.registerApp(WX_APP_KEY);
        }
    }

    public void loginWeChat(Context context) {
        initWxShare(context);

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        iwxapi.sendReq(req);
    }

    public void shareWeb(Context context, boolean isSession, Bundle params, Bitmap thumb) {
        initWxShare(context);

        WXWebpageObject webPage = new WXWebpageObject();
        // params must be non-null and should hold shareUrl, title and description; missing keys
        // leave the matching fields null.
        webPage.webpageUrl = params.getString("shareUrl");

        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = params.getString("title");
        msg.description = params.getString("description");
        msg.thumbData = PicHelper.bmpToByteArray(thumb, 32);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = isSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

        iwxapi.sendReq(req);
    }

    /**
     * Builds a request id by appending the current time in milliseconds to the type, so the type
     * img at time 123 gives img123. A null type yields just the time.
     */
    private static String  buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public void shareImage(Context ctx, String filePath, boolean isSession) {
        initWxShare(ctx);

        WXImageObject imageObject = new WXImageObject();
        imageObject.setImagePath(filePath);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = isSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        iwxapi.sendReq(req);
    }

    /**
     * Works like the path overload but wraps the Bitmap itself in the image object.
     */
    public void shareImage(Context ctx, Bitmap bmp, boolean isSession) {
        initWxShare(ctx);

        WXImageObject imageObject = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = isSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        iwxapi.sendReq(req);
    }
}
