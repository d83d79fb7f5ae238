/*
 * Runs the main screen: a top bar whose avatar and message icons open dialogs, and a ViewPager2 of
 * feed fragments linked to a TabLayout with custom TextView tabs. onCreate sets up the bar, then
 * the pager, then sends one network request for user config and the opening-page item, then checks
 * for a new version. Debuggable builds also pass the nickname to DebugService. The page-change
 * callback restyles the tab TextViews that the mediator creates. onDestroy detaches the mediator
 * and removes the callback that initPager registered.
 */
package com.ralbenex.corgi.ui.activity

import android.content.pm.ApplicationInfo
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.ActivityMainBinding
import com.ralbenex.corgi.http.requestHttp
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity
import com.ralbenex.corgi.module.basic.extensions.image.loadAvatarByCircle
import com.ralbenex.corgi.module.basic.extensions.image.preloadImage
import com.ralbenex.corgi.module.basic.extensions.user.accountDestroyingTips
import com.ralbenex.corgi.module.basic.extensions.version.checkVersion
import com.ralbenex.corgi.module.basic.extensions.video.cacheVideo
import com.ralbenex.corgi.module.basic.repository.ParamRepo
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.corgi.ui.dialog.MineIndexDialog
import com.ralbenex.corgi.ui.dialog.message.MessageDialog
import com.ralbenex.corgi.ui.fragment.FollowFragment
import com.ralbenex.corgi.ui.fragment.HotFragment
import com.ralbenex.corgi.ui.fragment.MatchFragment
import com.ralbenex.corgi.ui.fragment.NearFragment
import com.ralbenex.libs.debug.DebugService
import com.ralbenex.libs.util.application

class MainActivity : BasicBindingActivity<ActivityMainBinding>() {

	/**
	 * Created and attached in initPager and kept here so onDestroy can detach it.
	 */
	private var tabLayoutMediator: TabLayoutMediator? = null
	/**
	 * The same instance is registered in initPager and unregistered in onDestroy, so it has to be
	 * a single stored object.
	 */
	private val pageChangeCallback: ViewPager2.OnPageChangeCallback =
		object : ViewPager2.OnPageChangeCallback() {
			override fun onPageSelected(position: Int) {
				// 选中的标签加粗放大，其余恢复默认样式
				val countTabs = binding.layoutTab.tabCount
				for (i in 0 until countTabs) {
					// The !! and the cast below assume every tab came from the mediator's
					// configure block, which sets a TextView as its customView; any other tab
					// would throw here.
					val tab = binding.layoutTab.getTabAt(i)!!
					val tv = tab.customView as TextView
					tv.gravity = Gravity.CENTER
					// For example, with four tabs and position 2, tab 2 becomes 20sp bold black
					// and tabs 0, 1 and 3 become 16sp gray.
					if (tab.position == position) {
						tv.setTextColor(ContextCompat.getColor(this@MainActivity, R.color.black_333))
						tv.typeface = Typeface.DEFAULT_BOLD
						tv.textSize = 20f
						tv.maxLines = 1
					} else {
						tv.setTextColor(ContextCompat.getColor(this@MainActivity, R.color.gray_999))
						tv.typeface = Typeface.DEFAULT
						tv.textSize = 16f
						tv.maxLines = 1
					}
				}
			}
		}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// 初始化标题栏
		initBar()
		// 初始化页面控制
		initPager()
		// 初始化服务
		initServer()
		// 检查新版本更新
		checkVersion()
		// 可调试版本检查
		if (application.packageManager.getApplicationInfo(application.packageName, 0).flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
			// Reached only when the installed app's flags include FLAG_DEBUGGABLE.
			DebugService.instance.setUserInfo(UserRepo.nickname)
			DebugService.instance.checkVersionUpdate(this)
		}
	}

	override fun onDestroy() {
		// Detaching before super.onDestroy stops the mediator from listening to the pager and
		// adapter after the activity is gone.
		tabLayoutMediator?.detach()
		binding.pagerView.unregisterOnPageChangeCallback(pageChangeCallback)
		super.onDestroy()
	}

	private fun initServer() {
		// Both calls run in one requestHttp block, with getOpenPage after getUserBasicConfig;
		// requestHttp decides what happens if the first call fails.
		requestHttp({
			// 获取用户基础配置
			getUserBasicConfig().data?.run {
				// Config is saved only when data is non-null. A non-empty destroyHoldDay after
				// saving triggers the account-destroying tip.
				UserRepo.saveUserConfig(this)
				if (UserRepo.destroyHoldDay.isNotEmpty()) {
					accountDestroyingTips()
				}
			}
			getOpenPage().also { res ->
				val page = res.data
				// Null data leaves the stored open-page parameter as it is, an empty list clears
				// it, and a non-empty list uses only its first item.
				if (page != null && page.isEmpty()) {
					ParamRepo.clearOpenPageParam()
				} else if (page != null && page.isNotEmpty()) {
					// A null first item or an empty picUrl also leaves the stored parameter as it
					// is.
					page[0]?.also { item ->
						if (item.picUrl.isNotEmpty()) {
							if (item.picType == "video") {
								// A video item is saved only inside the cacheVideo callback. An
								// image item is saved right after preloadImage returns.
								cacheVideo(item.picUrl) {
									ParamRepo.saveOpenPageParam(item)
								}
							} else {
								preloadImage(item.picUrl)
								ParamRepo.saveOpenPageParam(item)
							}
						}
					}
				}
			}
		})
	}

	private fun initBar() {
		binding.iconAvatar.loadAvatarByCircle(UserRepo.avatarUrl)
		binding.iconAvatar.setOnClickListener {
			MineIndexDialog.Builder(this)
				.build()
				.show()
		}
		binding.iconMessage.setOnClickListener {
			MessageDialog.Builder(this)
				.build()
				.show()
		}
		// The listener removes itself on the first global layout and does nothing else.
		binding.iconMessage.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
			override fun onGlobalLayout() {
				binding.iconMessage.viewTreeObserver.removeOnGlobalLayoutListener(this)
			}
		})
	}

	private fun initPager() {
		// Tab order depends on the config flag: four tabs led by the hot page, or three led by
		// match with no hot page. Each entry pairs a title with a factory, so the adapter builds
		// fragments only when it needs them.
		val pages = if (ParamRepo.isHotPageByConfig) {
			arrayOf(
				"热门" to { HotFragment() },
				"关注" to { FollowFragment() },
				"匹配" to { MatchFragment() },
				"附近" to { NearFragment() },
			)
		} else {
			arrayOf(
				"匹配" to { MatchFragment() },
				"关注" to { FollowFragment() },
				"附近" to { NearFragment() },
			)
		}
		// Registered here and unregistered in onDestroy.
		binding.pagerView.registerOnPageChangeCallback(pageChangeCallback)
		binding.pagerView.adapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
			override fun getItemCount() = pages.size
			// Calls the factory each time, so a new fragment is built whenever the adapter
			// recreates this position.
			override fun createFragment(position: Int): Fragment = pages[position].second()
		}
		tabLayoutMediator = TabLayoutMediator(binding.layoutTab, binding.pagerView) { tab: TabLayout.Tab, position: Int ->
			val tv = TextView(this@MainActivity)
			tv.text = pages[position].first
			tab.customView = tv
		}.also {
			it.attach()
		}
	}
}
