/*
 * Hosts a web questionnaire in a WebView and turns its result into a saved profile value. When the
 * page navigates to a URL containing "corgi", the six-character code after "=" is sent to the
 * server through updateUser together with the current user id. On success, the answer screen opens
 * with that code, and this screen closes. MyWebViewClient shows a loading animation while each
 * page loads, hides it when the page finishes, and then calls the page's setCode script function.
 */
package com.fendetra.corgi.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.bumptech.glide.Glide
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.R
import com.fendetra.corgi.bean.CharacterBean
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback

import kotlinx.android.synthetic.main.activity_character_test.*

import org.jetbrains.anko.startActivity

class CharacterTestActivity : BaseActivity() {

    var mData: List<CharacterBean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_character_test)

        val webSettings = wv_test.settings

        webSettings.setSaveFormData(false) //保存表格数据
        webSettings.setJavaScriptEnabled(true) //支持javascript
        webSettings.setSupportZoom(false) //支持缩放

        wv_test.webChromeClient = MyChromeClient()
        wv_test.webViewClient = MyWebViewClient()
        // Exposes JSInterface to page scripts under the name "android"; its only method, toast,
        // does nothing.
        wv_test.addJavascriptInterface(JSInterface(),"android")

        wv_test.loadUrl("https://www.questionnaire-host.example/questionnaire")
    }

    inner class MyChromeClient : WebChromeClient(){
        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
        }
    }

    inner class MyWebViewClient : WebViewClient(){

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)

            iv_loading.visibility = View.VISIBLE
            // mContext is checked for null before Glide is given it, so the animation is skipped
            // if there is no context.
            mContext?.let { Glide.with(it).load(R.mipmap.loading_hip).into(iv_loading) }
        }

        /**
         * Example: a URL ending "corgi?code=ABCDEF" splits into ["…corgi?code", "ABCDEF"], giving
         * size 2 and a 6-character second part, so the request is sent; with several "=" signs
         * only the first value after "=" is read.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            Log.e("shouldOverride", url)
            if (url.contains("corgi")) {
                // the test result code is the value after "="
                val urls = url.split("=")
                if (urls.size > 1 && urls[1].length == 6){
                    val params = HashMap<String, Any?>()
                    params["userId"] = mApplication.userInfo.userId
                    params["character"] = urls[1]

                    HttpHelper.getInstance().updateUser(params, object : MyBaseHttpRequestCallback<SimpleResponse>() {
                        override fun onLogicSuccess(t: SimpleResponse?) {
                            super.onLogicSuccess(t)

                            // Passes the code as "key" and forwards this screen's "type" extra, or
                            // -1 if absent; finish() keeps the questionnaire out of the back
                            // stack.
                            startActivity<CharacterTestAnswerActivity>("key" to urls[1], "type" to intent.getIntExtra("type", -1))
                            finish()
                        }

                        override fun onFailure(errorCode: Int, msg: String?) {
                            super.onFailure(errorCode, msg)

                            ToastUtil.showToast(mContext, msg)
                        }
                    })
                }
                else{
                    ToastUtil.showToast(mContext, "数据有误请重试")
                    // On a malformed result code, the questionnaire is loaded again from its start
                    // page.
                    wv_test.loadUrl("https://www.questionnaire-host.example/questionnaire")
                }
            }
            // The method returns true for every URL, so the WebView never navigates by itself;
            // URLs without "corgi" are not followed at all.
            return true
        }

        override fun onPageFinished(view: WebView, url: String) {
            // The finished page's URL is placed inside single quotes in the script call, along
            // with the platform name "android".
            view.loadUrl("javascript:setCode('"+url+"','android')")
            iv_loading.visibility = View.GONE
        }
    }

    inner class JSInterface{
        @JavascriptInterface
        fun toast(msg: String){

        }
    }
}
