package com.fendetra.commonmodule.fragment

import android.content.Context
import androidx.fragment.app.Fragment
import com.fendetra.commonmodule.BaseApplication
import com.fendetra.commonmodule.activity.BaseActivity
import com.tencent.bugly.beta.tinker.TinkerManager
import com.umeng.analytics.MobclickAgent

/**
 * Base of the app's fragments. It tells subclasses when they become visible to the user (resumed,
 * not hidden, and the current page of a pager): onFragmentFirstVisible the first time, then
 * onVisible/onInvisible and onFragmentVisibleChange on every change. While visible, the status
 * bar is set up by initImmersionBar unless immersionBarEnabled says no.
 */
open class BaseFragment : Fragment() {

    var mApplication: BaseApplication? = null

    /** Title and icon of the fragment's tab when it is a page of a FragmentAdapter. */
    private var mTitle: String? = null
    private var mIconId: Int = 0
    var title: String? get() = mTitle
        @JvmName("assignTitle") set(value) { mTitle = value }
    var iconId: Int get() = mIconId
        @JvmName("assignIconId") set(value) { mIconId = value }

    fun setTitle(title: String?) {
        mTitle = title
    }

    fun setIconId(iconId: Int) {
        mIconId = iconId
    }

    private var isFirstVisible = true
    private var isFragmentVisible = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mApplication = TinkerManager.getTinkerApplicationLike() as? BaseApplication
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden && userVisibleHint) {
            dispatchVisible(true)
        }
    }

    override fun onPause() {
        super.onPause()
        dispatchVisible(false)
    }

    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isResumed) {
            dispatchVisible(isVisibleToUser && !isHidden)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isResumed) {
            dispatchVisible(!hidden && userVisibleHint)
        }
    }

    /** A fragment object shown again later (the app keeps some as singletons) loads its page anew. */
    override fun onDestroy() {
        super.onDestroy()
        isFirstVisible = true
        isFragmentVisible = false
    }

    private fun dispatchVisible(visible: Boolean) {
        if (visible == isFragmentVisible) return
        isFragmentVisible = visible
        if (visible) {
            if (immersionBarEnabled()) initImmersionBar()
            if (isFirstVisible) {
                isFirstVisible = false
                onFragmentFirstVisible()
            }
            onVisible()
        } else {
            onInvisible()
        }
        onFragmentVisibleChange(visible)
        onFragmentVisibleChange()
    }

    open fun onFragmentFirstVisible() {}

    open fun onVisible() {}

    open fun onInvisible() {}

    open fun onFragmentVisibleChange(isVisible: Boolean) {}

    open fun onFragmentVisibleChange() {}

    /** Hooks for pages that play media: called by subclasses when their page is selected or left. */
    open fun notifySelect() {}

    open fun notifySelectPause() {}

    open fun initImmersionBar() {}

    private var mImmersionBarEnabled = true

    fun setImmersionBarEnabled(enabled: Boolean) {
        mImmersionBarEnabled = enabled
    }

    open fun immersionBarEnabled(): Boolean = mImmersionBarEnabled

    fun showLoading() {
        (activity as? BaseActivity)?.showLoading()
    }

    fun hideLoading() {
        (activity as? BaseActivity)?.hideLoading()
    }

    fun showMock(tip: String) {
        // The tip string is sent as the analytics event id.
        MobclickAgent.onEvent(requireContext().applicationContext, tip)
    }
}
