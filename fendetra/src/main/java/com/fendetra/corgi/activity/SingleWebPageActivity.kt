/*
 * Shows one web page in a WebView, using the url, title and optional pic extras of the starting
 * intent. onCreate sets up the WebView, adds the user id to http URLs and, when pic is present,
 * adds a share button that loads that image and passes it to ShareUtil. MyWebViewClient runs a
 * loading indicator and sends links whose scheme is in schemaList to installed apps through
 * goToApp. MyChromeClient keeps the title in step with the page and answers file uploads.
 * onShowFileChooser stores the WebView callback in mUploadCallbackAboveL, and catchPic asks for
 * permissions and then fills that callback from a one-photo album picker.
 */
package com.fendetra.corgi.activity

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.fendetra.commonmodule.GlideEngine
import com.fendetra.commonmodule.PermissionListener
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.PackageUtil
import com.fendetra.commonmodule.util.PermissionsUtil
import com.fendetra.commonmodule.util.ShareUtil
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.corgi.bean.CharacterBean
import com.fendetra.library_widget.layout.TitleBar
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo

@Route(path = "/corgi/singleweb")
class SingleWebPageActivity : BaseActivity() {
    var mData: List<CharacterBean>? = null
    /**
     * Pending upload callback from the page. onShowFileChooser sets it, a picked photo answers it,
     * and a denied permission answers it with null and clears it.
     */
    var mUploadCallbackAboveL: ValueCallback<Array<Uri>>? = null
    // URL schemes that are handed over to the matching installed app
    lateinit var schemaList: ArrayList<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_web)
        // The entries must match the text before "://" exactly, because shouldOverrideUrlLoading
        // compares them with contains and gives no case folding.
        schemaList = arrayListOf()
        schemaList.add("taobao")
        schemaList.add("tbopen")
        schemaList.add("snssdk1128")
        schemaList.add("openapp.jdmobile")
        schemaList.add("tmall")
        schemaList.add("sinaweibo")
        schemaList.add("weixin")
        schemaList.add("xhsdiscover")
        // JavaScript, DOM storage, database and form saving are all enabled before any URL is
        // loaded, so the first page already runs with them.
        val webSettings: WebSettings = findViewById<WebView>(R.id.wv_test).settings
        webSettings.saveFormData = true
        webSettings.javaScriptEnabled = true
        webSettings.setSupportZoom(true)
        webSettings.setAppCacheEnabled(true)
        webSettings.setDomStorageEnabled(true)
        webSettings.databaseEnabled = true
        webSettings.allowContentAccess = true // 是否可访问Content Provider的资源，默认值 true
        findViewById<WebView>(R.id.wv_test).webChromeClient = MyChromeClient()
        findViewById<WebView>(R.id.wv_test).webViewClient = MyWebViewClient()
        // A missing extra becomes an empty string, so the startsWith check below fails and no page
        // is loaded.
        val characterType = intent.getStringExtra("url") ?: ""
        if (characterType.startsWith("http")) {
            if (characterType.contains("?")) {
                findViewById<WebView>(R.id.wv_test).loadUrl(
                    intent.getStringExtra("url") + "&cId=" + MyApp.instance().mUserInfo?.userId +
                        "&wecha_id=corgi" + MyApp.instance().mUserInfo?.userId
                )
            } else {
                findViewById<WebView>(R.id.wv_test).loadUrl(
                    intent.getStringExtra("url") + "?cId=" + MyApp.instance().mUserInfo?.userId +
                        "&wecha_id=corgi" + MyApp.instance().mUserInfo?.userId
                )
            }
        }
        findViewById<TitleBar>(R.id.title_bar).setLeftClickListener {
            finish()
        }
        // This is the starting title only; MyChromeClient.onReceivedTitle replaces it once the
        // page reports its own title.
        findViewById<TitleBar>(R.id.title_bar).setTitle(intent.getStringExtra("title"))
        val pic = intent.getStringExtra("pic")
        // The share action exists only when a pic extra was passed, and that image becomes the
        // shared thumbnail.
        if (pic != null) {
            val action1 : TitleBar.Action = object : TitleBar.Action {
                override fun getText(): String {
                    return ""
                }

                override fun getDrawable(): Int {
                    return R.mipmap.icon_share_grey
                }

                override fun performAction(view: View?) {
                    showLoading()
                    // The application context is used for the load. Both onResourceReady and
                    // onLoadFailed call hideLoading, so the loading state ends whichever way the
                    // image load goes.
                    Glide.with(MyApp.instance().application)
                        .asBitmap()
                        .load(pic)
                        .placeholder(R.mipmap.icon_corgi)
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                // The title falls back to a fixed label and the url to an empty
                                // string when the extras are absent. The user id falls back to an
                                // empty string.
                                ShareUtil.get().share(
                                    this@SingleWebPageActivity,
                                    intent.getStringExtra("title")
                                        ?: "Corgi页面",
                                    "",
                                    intent.getStringExtra("url") ?: "",
                                    resource,
                                    MyApp.instance().mUserInfo?.userId ?: "",
                                    false,
                                    ActivityBean()
                                )
                                hideLoading()
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                super.onLoadFailed(errorDrawable)
                                hideLoading()
                            }
                        })
                }

            }
            // The action must be added before getViewByAction can return its view. The icon view
            // is then resized to a 20dp square and relaid out.
            findViewById<TitleBar>(R.id.title_bar).addAction(action1)
            val view=findViewById<TitleBar>(R.id.title_bar).getViewByAction(action1)
            val lp=view.layoutParams
            lp.width=DensityUtil.dip2px(getMContext(),20f)
            lp.height=DensityUtil.dip2px(getMContext(),20f)
            view.requestLayout()
        }
    }

    /**
     * Opens the raw URL with ACTION_VIEW, so the system picks whichever app has registered the
     * URL's scheme.
     */
    private fun goToApp(url: String) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        val url2 = Uri.parse(url)
        intent.data = url2
        startActivity(intent)
    }

    /**
     * Drives the loading image and decides which navigations stay in the WebView.
     */
    inner class MyWebViewClient : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // The indicator is made visible and its animation resource is loaded with no disk
            // cache. The load is skipped when there is no context or the activity is finishing.
            runOnUiThread {
                findViewById<ImageView>(R.id.iv_loading).visibility = View.VISIBLE
                if (getMContext() != null && !this@SingleWebPageActivity.isFinishing())
                    Glide.with(getMContext()!!)
                        .load(R.mipmap.loading_hip)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(findViewById<ImageView>(R.id.iv_loading))
            }
        }

        override fun onPageFinished(view: WebView, url: String) {
            // The indicator is hidden after each finished page; onPageStarted shows it again.
            findViewById<ImageView>(R.id.iv_loading).visibility = View.GONE
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val lists: List<String> = url.split("://")
            Log.e("shouldOverride", "url is" + lists[0])
            // Only schemes in schemaList are intercepted. If the matching package is installed,
            // the URL goes to goToApp and true is returned. If it is
            // missing, a toast is shown and returning true stops the WebView from loading a scheme
            // it cannot render.
            if (schemaList.contains(lists[0])) {
                // Each branch checks the installed state of one hard-coded package before handing
                // the URL off. "taobao" and "tbopen" check the same package.
                when (lists[0]) {
                    "snssdk1128" -> {
                        if (PackageUtil.isPackageInstalled(
                                getMContext(),
                                "com.ss.android.ugc.aweme"
                            )
                        ) {
                            goToApp(url)
                        } else {
                            ToastUtil.showToast(getMActivity(), "您未安装抖音")
                            return true
                        }
                    }
                    "taobao" -> {
                        if (PackageUtil.isPackageInstalled(
                                getMContext(),
                                "com.taobao.taobao"
                            )
                        ) {
                            goToApp(url)
                        } else {
                            ToastUtil.showToast(getMActivity(), "您未安装淘宝")
                            return true
                        }
                    }
                    "openapp.jdmobile" -> {
                        if (PackageUtil.isPackageInstalled(
                                getMContext(),
                                "com.jingdong.app.mall"
                            )
                        ) {
                            goToApp(url)
                        } else {
                            ToastUtil.showToast(getMActivity(), "您未安装京东")
                            return true
                        }
                    }
                    "sinaweibo" -> {
                        if (PackageUtil.isPackageInstalled(
                                getMContext(),
                                "com.sina.weibo"
                            )
                        ) {
                            goToApp(url)
                        } else {
                            ToastUtil.showToast(getMActivity(), "您未安装微博")
                            return true
                        }
                    }
                    "tmall" -> {
                        if (PackageUtil.isPackageInstalled(
                                getMContext(),
                                "com.tmall.wireless"
                            )
                        ) {
                            goToApp(url)
                        } else {
                            ToastUtil.showToast(getMActivity(), "您未安装天猫")
                            return true
                        }
                    }
                    "tbopen" -> {
                        if (PackageUtil.isPackageInstalled(
                                getMContext(),
                                "com.taobao.taobao"
                            )
                        ) {
                            goToApp(url)
                        } else {
                            ToastUtil.showToast(getMActivity(), "您未安装淘宝")
                            return true
                        }
                    }
                    "weixin" -> {
                        if (PackageUtil.isPackageInstalled(
                                getMContext(),
                                "com.tencent.mm"
                            )
                        ) {
                            goToApp(url)
                        } else {
                            ToastUtil.showToast(getMActivity(), "您未安装微信")
                            return true
                        }
                    }
                    "xhsdiscover" -> {
                        if (PackageUtil.isPackageInstalled(
                                getMContext(),
                                "com.xingin.xhs"
                            )
                        ) {
                            goToApp(url)
                        } else {
                            ToastUtil.showToast(getMActivity(), "您未安装小红书")
                            return true
                        }
                    }
                }
                // An installed app got the URL through goToApp, so the WebView must not also try
                // to load the scheme.
                return true
            }
            // Schemes outside schemaList, such as http and https, are handled by the default
            // behaviour and load in the WebView.
            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun onReceivedSslError(
            view: WebView?, handler: SslErrorHandler?, error: SslError?
        ) {
            super.onReceivedSslError(view, handler, error)
            // The handler is cancelled, so a page with a certificate error does not load.
            handler?.cancel()
        }
    }

    /**
     * Keeps the title bar in step with the page and routes file-input requests to the album
     * picker.
     */
    inner class MyChromeClient : WebChromeClient() {
        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            // The callback is stored so catchPic's listeners can answer it later. Returning true
            // tells the WebView the app will invoke it.
            mUploadCallbackAboveL = filePathCallback
            catchPic()
            return true
        }

        /**
         * Every title the page reports overwrites the title bar, including the one taken from the
         * intent.
         */
        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            findViewById<TitleBar>(R.id.title_bar)?.setTitle(title)
        }

        override fun onReceivedTouchIconUrl(
            view: WebView?,
            url: String?,
            precomposed: Boolean
        ) {
            Log.e("shouldOverride", url)
            super.onReceivedTouchIconUrl(view, url, precomposed)
        }
    }

    /**
     * Camera and both storage permissions are requested together. On grant the album opens limited
     * to one photo, with clean and puzzle menus turned off and the listed file provider authority
     * for captured photos.
     */
    private fun catchPic() {
        PermissionsUtil.getInstance()
            .requestPermission(
                getMContext()!!.applicationContext,
                object : PermissionListener {
                    override fun permissionGranted(permissions: Array<String>) {
                        EasyPhotos.createAlbum(getMActivity(), true, GlideEngine.getInstance())
                            .setFileProviderAuthority("com.fendetra.corgi.fileProvider")
                            .setCount(1).setCleanMenu(false).setPuzzleMenu(false)
                            .start(object : SelectCallback() {
                                override fun onResult(
                                    photos: java.util.ArrayList<Photo>,
                                    isOriginal: Boolean
                                ) {
                                    // Each selected Photo's uri is collected into the array that
                                    // the WebView callback expects. With setCount(1) the array
                                    // normally holds one entry.
                                    val uris: MutableList<Uri> = ArrayList()
                                    for (photo in photos) {
                                        uris.add(photo.uri)
                                    }
                                    // The safe call means nothing is delivered when no upload is
                                    // pending.
                                    mUploadCallbackAboveL?.onReceiveValue(uris.toTypedArray())
                                }
                            })
                    }

                    override fun permissionDenied(permissions: Array<String>) {
                        // On denial, the pending file callback is answered with null.
                        mUploadCallbackAboveL?.onReceiveValue(null)
                        mUploadCallbackAboveL = null
                        Toast.makeText(getMContext(), "很抱歉，缺乏相册权限权限", Toast.LENGTH_SHORT).show()
                    }
                },
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )

    }


    inner class JSInterface {
        @JavascriptInterface
        fun toast(msg: String) {
        }
    }
}
