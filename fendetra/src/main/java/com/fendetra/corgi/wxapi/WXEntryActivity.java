/*
 * Receives callbacks from the WX SDK. onCreate and onNewIntent hand the incoming intent to the
 * IWXAPI, which calls back onReq for requests arriving from the app and onResp for results of
 * calls this app made. onResp always toasts a localized status for the error code. For
 * subscribe-message, mini-program, business-view and business-webview results it then adds a
 * longer toast listing the response fields. Both callbacks end in finish().
 */
package com.fendetra.corgi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.fendetra.commonmodule.ShareWxHelper;
import com.fendetra.corgi.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private static String TAG = "MicroMsg.WXEntryActivity";
	
    private IWXAPI api;

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object is created and registered with the shared app key before any intent is
        // handled; onNewIntent reuses this same instance.
        api = WXAPIFactory.createWXAPI(this, ShareWxHelper.WX_APP_KEY, false);
        api.registerApp(ShareWxHelper.WX_APP_KEY);

		Intent intent = getIntent();
        setIntent(intent);
        api.handleIntent(intent, this);

    }
    
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Replacing the stored intent keeps getIntent() in step with the intent now being handled
		// when the existing activity instance is reused.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		// Only two request types are acted on; any other type falls straight through to finish().
		switch (req.getType()) {
		case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
			goToGetMsg();		
			break;
		case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
			goToShowMsg((ShowMessageFromWX.Req) req);
			break;
		default:
			break;
		}
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
        String result ="";

        // ERR_BAN, ERR_COMM, ERR_SENT_FAILED and any unlisted code all map to the same
        // unknown-error string; only deny, success, unsupported and cancel get their own text.
        switch (resp.errCode){
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = getString(R.string.errcode_deny);
                break;
            case BaseResp.ErrCode.ERR_BAN:
                result = getString(R.string.errcode_unknown);
                break;
            case BaseResp.ErrCode.ERR_COMM:
                result = getString(R.string.errcode_unknown);
                break;
            case BaseResp.ErrCode.ERR_OK:
                result = getString(R.string.errcode_success);
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                result = getString(R.string.errcode_unknown);
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = getString(R.string.errcode_unsupported);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = getString(R.string.errcode_cancel);
                break;
                default:
                    result = getString(R.string.errcode_unknown);
        }


        Toast.makeText(this,result,Toast.LENGTH_SHORT).show();

        // The type checks below are independent ifs, each run after the status toast; each casts
        // resp to the Resp subclass that the SDK pairs with that type constant.
        if (resp.getType() == ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE) {
            SubscribeMessage.Resp subscribeMsgResp = (SubscribeMessage.Resp) resp;
            String text = String.format("openid=%s\ntemplate_id=%s\nscene=%d\naction=%s\nreserved=%s",
                    subscribeMsgResp.openId, subscribeMsgResp.templateID, subscribeMsgResp.scene,
                    subscribeMsgResp.action, subscribeMsgResp.reserved);
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        }

		if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
			WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
			String text = String.format("openid=%s\nextMsg=%s\nerrStr=%s", launchMiniProResp.openId,
					launchMiniProResp.extMsg, launchMiniProResp.errStr);
			Toast.makeText(this, text, Toast.LENGTH_LONG).show();
		}

		if (resp.getType() == ConstantsAPI.COMMAND_OPEN_BUSINESS_VIEW) {
			WXOpenBusinessView.Resp businessViewResp = (WXOpenBusinessView.Resp) resp;
			String text = String.format("openid=%s\nextMsg=%s\nerrStr=%s\nbusinessType=%s", businessViewResp.openId,
					businessViewResp.extMsg, businessViewResp.errStr, businessViewResp.businessType);
			Toast.makeText(this, text, Toast.LENGTH_LONG).show();
		}

		if (resp.getType() == ConstantsAPI.COMMAND_OPEN_BUSINESS_WEBVIEW) {
			WXOpenBusinessWebview.Resp businessWebviewResp = (WXOpenBusinessWebview.Resp) resp;
			String text = String.format("businessType=%d\nresultInfo=%s\nret=%d", businessWebviewResp.businessType,
					businessWebviewResp.resultInfo, businessWebviewResp.errCode);
			Toast.makeText(this, text, Toast.LENGTH_LONG).show();
		}

		if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
			SendAuth.Resp sendAuthResp = (SendAuth.Resp) resp;
            String code = sendAuthResp.code;
		}
		finish();
	}

	private void goToGetMsg() {
	}
	
	/**
	 * Expects the shown message to carry a WXAppExtendObject as its media object; any other media
	 * type makes the cast throw ClassCastException.
	 */
	private void goToShowMsg(ShowMessageFromWX.Req showReq) {
		WXMediaMessage wxMsg = showReq.message;		
		WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;
		
		StringBuffer msg = new StringBuffer();
		msg.append("description: ");
		msg.append(wxMsg.description);
		msg.append("\n");
		msg.append("extInfo: ");
		msg.append(obj.extInfo);
		msg.append("\n");
		msg.append("filePath: ");
		msg.append(obj.filePath);
		finish();
	}
}
