/*
 * Base activity that stores application and context references, styles the status bar, and manages
 * one shared loading dialog for subclasses. onCreate fills mApplication, mContext and mActivity
 * and applies a white status bar with dark icons. Subclasses must call super.onCreate before using
 * those fields or showLoading. initImmerseAll can then override the bar styling; showLoading
 * creates the dialog lazily and onDestroy dismisses it.
 */
package com.fendetra.corgi.activity

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AppCompatActivity

import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.commonmodule.LoadingDialog
import com.fendetra.commonmodule.util.ActUtils

open class BaseActivity : AppCompatActivity() {
    lateinit var mApplication: MyApp
    var mContext: Context? = null
    var mActivity: Activity? = null
    var mLoadingDialog: LoadingDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mApplication = MyApp.instance()
        mContext = this
        mActivity = this
        changStatusIconCollor(true)
    }

    fun hasKitKat(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
    }

    fun hasLollipop(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    }

    /**
     * From API 21 paints the bar white; from API 23 sets or clears only the light-status-bar bit
     * and keeps the other visibility bits, so setDark = true gives dark icons that stay readable
     * on white.
     */
    fun changStatusIconCollor(setDark: Boolean) {
        if (Build.VERSION.SDK_INT >= 21) {
            this.window.statusBarColor = this.resources.getColor(R.color.white)
        }
        if (Build.VERSION.SDK_INT >= 23) {
            val decorView = this.window.decorView
            if (null != decorView) {
                val vis = decorView.systemUiVisibility
                if (setDark) {
                    decorView.systemUiVisibility = vis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    decorView.systemUiVisibility = vis and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }
            }
        }
    }

    /**
     * 设置沉浸式状态栏
     */
    protected fun initImmerseAll(isImmerse: Boolean) {

        // KitKat alone has no statusBarColor, so only the translucent flag is toggled there.
        if (hasKitKat() && !hasLollipop()) {
            if (isImmerse) {
                this.window.addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                )
            } else {
                this.window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                )
            }

        } else if (hasLollipop()) {
            if (isImmerse) {//判断是否全屏，然后设置状态栏的背景颜色
                this.window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                )
                // Lays content out under the status bar; the system-bar-background flag is
                // required for the transparent statusBarColor to take effect.
                this.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                this.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                this.window.statusBarColor = this.resources.getColor(R.color.transparent)
            } else {
                this.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // Replaces the whole visibility value, which also drops the fullscreen layout bits
                // set by the immerse branch.
                this.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                this.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                this.window.statusBarColor = this.resources.getColor(R.color.white)
            }
        }
    }

    fun showKeyboard(view: View) {
        val im = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (null != im) {
            // The input method shows only for a focused view, so focus is requested first.
            view.requestFocus()
            im.showSoftInput(view, 0)
        }
    }


    fun hideKeyboard(view: View) {
        val im = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (null != im) {
            im.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    fun showLoading() {

        // Built once on the first call and reused afterwards.
        if (mLoadingDialog == null) {
            mContext?.let { mLoadingDialog = LoadingDialog.Builder(it).create() }
        }
        // Skips showing the dialog when ActUtils.isDestroy reports that this activity is
        // destroyed.
        if (!ActUtils.isDestroy(this)) {
            if (!mLoadingDialog?.isShowing!!) {
                mLoadingDialog?.show()
            }
        }
    }

    fun hideLoading() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog?.isShowing!!) {
                mLoadingDialog?.dismiss()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses a still-showing dialog so it is not left attached to the finished window.
        hideLoading()
    }
}
