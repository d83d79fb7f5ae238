/*
 * Runs a four-step profile setup wizard. A ViewPager2 with swiping turned off hosts one
 * UserInfoInitFragment per step, and every fragment reports choices to one shared select listener.
 * That listener writes answers into userInfo and a per-page pass flag, and the flag enables or
 * disables Next. On the last page Next sends the map through addUser. On success it caches the
 * fields in UserRepo and chains addUserPic, whose own success opens MainActivity and finishes this
 * screen.
 */
package com.ralbenex.corgi.ui.activity

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.ActivityUserInfoInitBinding
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.track
import com.ralbenex.corgi.ui.fragment.UserInfoInitFragment
import com.ralbenex.libs.util.toast

class UserInfoInitActivity : BasicBindingActivity<ActivityUserInfoInitBinding>() {
	/**
	 * One flag per page, indexed by pager position, so Next stays disabled on each page until that
	 * page reports a complete answer.
	 */
	private val passCheck = booleanArrayOf(false, false, false, false)
	/**
	 * Each entry is a title, a description and the page fragment, and the index given to
	 * newInstance matches both the list position and the branch in selectedListener.
	 */
	private val pages: List<Triple<String, String, Fragment>> by lazy {
		listOf(
			Triple("我的信息", "我就是我 是颜色不一样的烟火", UserInfoInitFragment.newInstance(0, UserInfoInitFragment.InfoType.BaseInfo, selectedListener)),
			Triple("我的角色", "我听见风来自地铁和人海，我排着队拿着爱的号码牌", UserInfoInitFragment.newInstance(1, UserInfoInitFragment.InfoType.Role, selectedListener)),
			Triple("我觉得我是", "动物未必需要尖牙，是爱的方法有礼貌或是我管他", UserInfoInitFragment.newInstance(2, UserInfoInitFragment.InfoType.MyBody, selectedListener)),
			Triple("我可以的", "我可以陪你去看星星 不用再说明 就要和你在一起", UserInfoInitFragment.newInstance(3, UserInfoInitFragment.InfoType.LikeBody, selectedListener)),
		)
	}
	/**
	 * Keys are the field names sent to addUser, and values are strings except preferGroup, which
	 * holds likeBodyArray as reported.
	 */
	private val userInfo = HashMap<String, Any>()

	override fun onCreate(savedInstanceState: Bundle?) {
		// Pages the system recreates (restored in super.onCreate) get the listener back as they attach.
		supportFragmentManager.addFragmentOnAttachListener { _, fragment -> (fragment as? UserInfoInitFragment<*>)?.selectListener = selectedListener }
		super.onCreate(savedInstanceState)
		defaultStatusBar(false)
		with(binding) {
			// With the limit equal to the page count, all four fragments stay attached, so earlier
			// answers survive going back and forth.
			pagerView.offscreenPageLimit = pages.size
			pagerView.registerOnPageChangeCallback(pageChangeCallback)
			pagerView.adapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {

				override fun getItemCount(): Int = pages.size

				// Hands out the prebuilt instance from pages instead of a new one, so the listener
				// given to newInstance stays in place.
				override fun createFragment(position: Int): Fragment = pages[position].third
			}
			btnPrevious.setOnClickListener { previousPage() }
			btnNext.setOnClickListener {
				// On the last page Next submits the answers instead of moving on.
				if (pagerView.currentItem == pages.size - 1) {
					saveUserInfo()
				} else {
					nextPage()
				}
			}
			// Pages change only through the buttons and the listener, so a swipe cannot skip the
			// passCheck gate.
			pagerView.isUserInputEnabled = false
			pagerView.setCurrentItem(0, false)
		}
	}

	override fun onDestroy() {
		with(binding) {
			pagerView.unregisterOnPageChangeCallback(pageChangeCallback)
		}
		super.onDestroy()
	}

	private val pageChangeCallback by lazy {
		object : ViewPager2.OnPageChangeCallback() {
			override fun onPageSelected(position: Int) {
				setProgressView(position)
			}
		}
	}

	private val selectedListener by lazy {
		object : UserInfoInitFragment.OnSelectListener {
			override fun onSelected(position: Int, info: UserInfoInitFragment.OptionInfo) {
				// Pages 1 and 2 move on as soon as a choice arrives, while pages 0 and 3 wait for
				// the user to press Next.
				when (position) {
					// 基本信息页
					0 -> {
						userInfo["userId"] = UserRepo.userId
						userInfo["avatar"] = info.avatarUrl
						userInfo["nickname"] = info.nickname
						userInfo["birthday"] = info.birthday
						// All three of avatar, nickname and birthday must be non-empty for page 0
						// to pass.
						passCheck[position] = info.avatarUrl.isNotEmpty() && info.nickname.isNotEmpty() && info.birthday.isNotEmpty()
						checkInfo(position)
					}
					// 我的角色
					1 -> {
						userInfo["role"] = info.role
						passCheck[position] = info.role.isNotEmpty()
						checkInfo(position)
						nextPage()
					}
					// 我的体格
					2 -> {
						userInfo["group"] = info.optionText
						passCheck[position] = info.optionText.isNotEmpty()
						checkInfo(position)
						track(this@UserInfoInitActivity, TrackEvent.RegisterChoiceMyBody, mapOf("bodyType" to info.optionText))
						nextPage()
					}
					// 我喜欢
					3 -> {
						userInfo["preferGroup"] = info.likeBodyArray
						passCheck[position] = info.likeBodyArray.isNotEmpty()
						checkInfo(position)
						if (info.likeBodyArray.isNotEmpty()) {
							track(this@UserInfoInitActivity, TrackEvent.RegisterChoiceLikeBody, mapOf("bodyType" to info.likeBodyArray.joinToString(",")))
						}
					}
				}
			}
		}
	}

	private fun checkInfo(position: Int) {
		binding.btnNext.isEnabled = passCheck[position]
		// A blocked button is dimmed to 0.8 alpha instead of fully hidden.
		binding.btnNext.alpha = if (passCheck[position]) 1f else 0.8f
	}

	private fun setProgressView(position: Int) {
		with(pages[position]) {
			binding.textTitle.text = first
			binding.textDesc.text = second

			binding.btnPrevious.visibility = if (position == 0) View.GONE else View.VISIBLE
			binding.btnNext.text = if (position == pages.size - 1) "完成" else "下一步"

			checkInfo(position)

			// 设置进度条
			binding.layoutProgress.removeAllViews()
			for (i in pages.indices) {
				val view = View(this@UserInfoInitActivity)
				// Width 0 with weight 1 splits the row evenly across the four segments, each 5dp
				// tall with 2.5dp side margins, giving 5dp gaps.
				val layoutParams = LinearLayout.LayoutParams(
					0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, Resources.getSystem().displayMetrics).toInt()
				)
				layoutParams.weight = 1f
				layoutParams.setMargins(
					TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, Resources.getSystem().displayMetrics).toInt(), 0,
					TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, Resources.getSystem().displayMetrics).toInt(), 0
				)
				view.layoutParams = layoutParams
				// The first and last segments use drawables rounded on the left and right ends,
				// and the middle ones use square shapes.
				if (i == 0) {
					view.setBackgroundResource(
						if (position == 0) R.drawable.shape_cltb10_gradient_ffb436_ffa769 else R.drawable.shape_cltb10_soeee
					)
				} else if (i == pages.size - 1) {
					view.setBackgroundResource(
						if (position == i) R.drawable.shape_crtb10_gradient_ffb436_ffa769 else R.drawable.shape_crtb10_soeee
					)
				} else {
					view.setBackgroundResource(
						if (position == i) R.drawable.shape_gradient_ffb436_ffa769 else R.color.gray_eee
					)
				}
				binding.layoutProgress.addView(view)
			}
		}
	}

	private fun previousPage() {
		// The index is clamped at both ends, so pressing at the first or last page does nothing.
		if (binding.pagerView.currentItem > 0) {
			binding.pagerView.currentItem = binding.pagerView.currentItem - 1
		}
	}

	private fun nextPage() {
		if (binding.pagerView.currentItem < pages.size - 1) {
			binding.pagerView.currentItem = binding.pagerView.currentItem + 1
		}
	}

	private fun saveUserInfo() {
		// The lambdas are, in order, the request, a loading step, success, failure with its
		// message, and a last step that restores the content view.
		requestHttpByFlow(
			{ addUser(userInfo) },
			{ showLoadingView() },
			{
				track(this@UserInfoInitActivity, TrackEvent.RegisterFinish, mapOf("success" to "1"))

				UserRepo.completedInfo()
				// A missing key is stored as an empty string instead of null.
				UserRepo.updateAvatar(userInfo["avatar"]?.toString() ?: "")
				UserRepo.updateNickname(userInfo["nickname"]?.toString() ?: "")
				UserRepo.updateBirthday(userInfo["birthday"]?.toString() ?: "")
				UserRepo.updateRole(userInfo["role"]?.toString() ?: "")
				UserRepo.updateGroup(userInfo["group"]?.toString() ?: "")
				// The picture request starts before preferGroup is cached, and only its success
				// leaves this screen.
				addUserPic()
				(userInfo["preferGroup"] as? List<*>)?.let {
					UserRepo.updatePreferGroup(it.filterIsInstance<String>())
				}
			},
			{ _, msg ->
				toast(this@UserInfoInitActivity, msg.toString())
				track(this@UserInfoInitActivity, TrackEvent.RegisterFinish, mapOf("success" to "0", "error" to msg.toString()))
			}, {
				showContentView()
			}
		)
	}

	private fun addUserPic() {
		// Falls back to an empty string when no avatar was recorded.
		val url = userInfo["avatar"] ?: ""
		requestHttpByFlow(
			{ addUserPic(hashMapOf("userId" to UserRepo.userId, "picUrl" to url)) },
			{ showLoadingView() },
			{
				startActivity(Intent(this@UserInfoInitActivity, MainActivity::class.java).putExtras(bundleOf()))
				finish()
			},
			{ _, msg -> toast(this@UserInfoInitActivity, msg.toString()) },
			{ showContentView() }
		)
	}
}
