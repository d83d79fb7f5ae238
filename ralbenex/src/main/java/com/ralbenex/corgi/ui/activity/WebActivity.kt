/*
 * Shows a web page in a WebView using title, url and goBack extras that start() puts on the
 * intent. onCreate copies the extras into the title and url fields, builds the toolbar, configures
 * the WebView in initWeb and only then loads url. While the page loads, progress switches between
 * the loading and content views, and an empty title lets the page's own title fill the toolbar.
 * Links whose scheme is not web-style, and downloads, are handed to other apps by intent.
 * onDestroy tears down the WebView before super.
 */
package com.ralbenex.corgi.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import com.ralbenex.corgi.databinding.ActivityWebBinding
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity
import com.ralbenex.libs.util.logger.LogLevel
import com.ralbenex.libs.util.logger.isIgnorable
import com.ralbenex.libs.util.logger.log
import com.ralbenex.libs.util.logger.simpleClassName
import com.ralbenex.libs.util.topActivity

class WebActivity : BasicBindingActivity<ActivityWebBinding>() {

    /**
     * A missing extra, or one of another type, yields "". The value is read only once, from
     * onCreate.
     */
    private val titleByIntent: String by lazy(LazyThreadSafetyMode.NONE) {
        intent?.extras?.get("title") as? String ?: ""
    }
    private val urlByIntent: String by lazy(LazyThreadSafetyMode.NONE) {
        intent?.extras?.get("url") as? String ?: ""
    }
    private val goBack: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        // A missing extra means the nav icon always finishes.
        intent?.extras?.get("goBack") as? Boolean ?: false
    }

    /**
     * As bare fields with no generated getter or setter, these do not clash with Activity's own
     * title accessors.
     */
    @JvmField
    var title = ""

    @JvmField
    var url = ""

    companion object {
        /**
         * Launches from topActivity rather than a caller's context. Leaving title empty lets the
         * loaded page supply the toolbar text.
         */
        fun start(title: String = "", url: String, goBack: Boolean = false) {
            val pairs = arrayOf(
                "title" to title,
                "url" to url,
                "goBack" to goBack,
            )
            val bundle = bundleOf(*pairs)
            val intent = Intent(topActivity, WebActivity::class.java).putExtras(bundle)
            topActivity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The intent is only available once the activity is attached
        title = titleByIntent
        url = urlByIntent
        setToolbar(title) {
            // With goBack set, each tap pops one WebView history entry until none is left, then
            // finishes.
            navIcon { _ ->
                if (goBack && binding.webView.canGoBack()) {
                    binding.webView.goBack() // 返回前一个页面
                } else {
                    finish()
                }
            }
        }
        initWeb()
        // Loading after initWeb means the settings and both clients apply to the first page.
        binding.webView.loadUrl(url)
    }

    override fun onDestroy() {
        // The WebView is destroyed before super.onDestroy releases the rest of the activity.
        binding.webView.removeAllViews()
        binding.webView.destroy()
        super.onDestroy()
    }

    private fun initWeb() {
        binding.webView.settings.apply {
            useWideViewPort = true
            // 不加载缓存内容
            cacheMode = WebSettings.LOAD_NO_CACHE

            javaScriptEnabled = true // 支持js
            domStorageEnabled = true // 开启 DOM storage API 功能

            setLoadWithOverviewMode(true)
            setSupportZoom(true)
            setBuiltInZoomControls(true);
            displayZoomControls = false
            textZoom = 100
            setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)

            loadsImagesAutomatically = true
        }

        binding.webView.removeJavascriptInterface("searchBoxJavaBridge_");
        binding.webView.webChromeClient = object : WebChromeClient() {

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // Only 100 counts as loaded. Any lower value, including the progress of a later
                // navigation, brings the loading view back.
                if (newProgress == 100) {
                    showContentView()
                } else {
                    showLoadingView()
                }
                super.onProgressChanged(view, newProgress)
            }

            override fun onReceivedTitle(view: WebView, t: String?) {
                // Runs only when the intent gave no title. A 14-character page title becomes its
                // first 10 characters plus "...", while one of 10 characters or fewer is shown as
                // is.
                if (title.isEmpty()) {
                    updateToolbar {
                        this.title = (t ?: "").let {
                            if (it.length > 10) it.substring(0, 10) + "..." else it
                        }
                    }
                }
                super.onReceivedTitle(view, title)
            }

        }

        binding.webView.webViewClient = object : WebViewClient() {
            // A URL is intercepted when it is blank or does not start with "http" or "ftp". For
            // example, "tel:123" opens ACTION_DIAL and "mailto:x" opens ACTION_VIEW. Returning
            // true keeps the WebView from loading it, even if starting the activity fails; false
            // lets the WebView load web URLs itself.
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                //重写此方法表明点击网页里面的链接还是在当前的webView里跳转，不跳到浏览器那边
                val isIntercept = url.isBlank() ||
                        !(url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp"))
                //如果是拦截的url ，使用外部浏览器打开
                if (isIntercept) {
                    // Starting an activity throws when no app handles the intent; the error is
                    // only logged.
                    try {
                        val intent = Intent(
                            if (url.startsWith("tel")) Intent.ACTION_DIAL else Intent.ACTION_VIEW,
                            Uri.parse(url)
                        )
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // The log tag is the simple class name of the first stack frame that is
                        // not ignorable, or "" if there is none.
                        log(
                            LogLevel.ERROR,
                            Thread.currentThread().stackTrace.firstOrNull { !it.isIgnorable() }?.simpleClassName ?: "",
                            "web action start error",
                            null
                        )
                    }
                    return true
                }
                return false
            }
        }

        // Only the download URL is used; it is handed to ACTION_VIEW with the same catch-and-log
        // handling as intercepted links.
        binding.webView.setDownloadListener { url, _, _, _, _ ->
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                log(
                    LogLevel.ERROR,
                    Thread.currentThread().stackTrace.firstOrNull { !it.isIgnorable() }?.simpleClassName ?: "",
                    "web download start Activity error",
                    null
                )
            }
        }
    }
}
