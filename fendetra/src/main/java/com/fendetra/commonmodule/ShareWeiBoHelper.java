/*
 * Shares content to the Weibo client through the Weibo SDK. shareToWeibo first checks that the
 * client is installed. It then lazily installs the SDK, creates one share handler per helper,
 * builds a multi-message from optional text, an optional image and a webpage card, and sends it.
 * The two overload chains differ only in whether the image is a Bitmap or a file path string. The
 * result intent must later be passed to doResultIntent, which uses the same handler.
 */
package com.fendetra.commonmodule;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;

import org.jetbrains.annotations.Nullable;

public class ShareWeiBoHelper {

    private WbShareHandler wbShareHandler;

    /**
     * The install and handler setup run only once per helper instance. Later calls return at once,
     * even with a different activity, so the handler stays bound to the first one.
     */
    public void initWeiboShare(Activity activity) {
        if (wbShareHandler == null) {
            WbSdk.install(activity, new AuthInfo(activity, "YOUR_WEIBO_APP_KEY", REDIRECT_URL, SCOPE));
            wbShareHandler = new WbShareHandler(activity);
            wbShareHandler.registerApp();
        }
    }

    public void shareToWeibo(Activity activity, boolean withText, boolean withImage, Bundle params, Bitmap picture, Bitmap thumb) {
        // Without the client nothing is initialized or sent; the user sees a short toast and the
        // method returns.
        if (!WbSdk.isWbInstall(activity)) {
            Toast.makeText(activity, "请安装微博", Toast.LENGTH_SHORT).show();
            return;
        }

        initWeiboShare(activity);
        sendMultiMessage(withText, withImage, params, picture, thumb);
    }

    public void shareToWeibo(Activity activity, boolean withText, boolean withImage, Bundle params, String picture, Bitmap thumb) {
        if (!WbSdk.isWbInstall(activity)) {
            Toast.makeText(activity, "请安装微博", Toast.LENGTH_SHORT).show();
            return;
        }

        initWeiboShare(activity);
        sendMultiMessage(withText, withImage, params, picture, thumb);
    }

    private void sendMultiMessage(boolean withText, boolean withImage, Bundle params, Bitmap picture, Bitmap thumb) {

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        if (withText) {
            weiboMessage.textObject = getTextObj(params);
        }
        // The webpage card below is attached whether or not text or an image are included.
        if (withImage) {
            weiboMessage.imageObject = getImageObj(picture);
        }

        //网页分享
        weiboMessage.mediaObject = getWebpageObj(params, thumb);

        wbShareHandler.shareMessage(weiboMessage, true);
    }

    private void sendMultiMessage(boolean withText, boolean withImage, Bundle params, String picture, Bitmap thumb) {

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        if (withText) {
            weiboMessage.textObject = getTextObj(params);
        }
        if (withImage) {
            weiboMessage.imageObject = getImageObj(picture);
        }

        weiboMessage.mediaObject = getWebpageObj(params, thumb);

        wbShareHandler.shareMessage(weiboMessage, true);
    }

    private TextObject getTextObj(Bundle bundle) {
        TextObject textObject = new TextObject();
        textObject.text = "分享的文字";
        textObject.title = "分享的title";
        textObject.actionUrl = "http://www.baidu.com";
        return textObject;
    }

    private ImageObject getImageObj(Bitmap picture) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(picture);
        return imageObject;
    }

    /**
     * The path is stored as given, without checking that the file exists.
     */
    private ImageObject getImageObj(String picture) {
        ImageObject imageObject = new ImageObject();
        imageObject.imagePath = picture;
        return imageObject;
    }

    /**
     * params must be non-null, and missing title, description or shareUrl keys become null fields.
     * A fresh GUID on each call gives each card its own identify value.
     */
    private WebpageObject getWebpageObj(Bundle params, Bitmap thumb) {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = params.getString("title");
        mediaObject.description = params.getString("description");
        mediaObject.setThumbImage(thumb);
        mediaObject.actionUrl = params.getString("shareUrl");
        mediaObject.defaultText = "Webpage";
        return mediaObject;
    }

    /**
     * A comma-joined list of permission scopes, passed to AuthInfo together with REDIRECT_URL.
     */
    public static final String SCOPE =
            "email,direct_messages_read,direct_messages_write," + "friendships_groups_read,friendships_groups_write,"
                    + "statuses_to_me_read,follow_app_official_microblog,invitation_write";
    public static final String REDIRECT_URL = "http://www.sina.com";

    /**
     * Needs the handler created by a previous successful share or an initWeiboShare call. Before
     * that, wbShareHandler is null and this call throws NullPointerException.
     */
    public void doResultIntent(@Nullable Intent intent, WbShareCallback wbShareCallback) {
        wbShareHandler.doResultIntent(intent, wbShareCallback);
    }
}
