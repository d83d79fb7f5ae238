/*
 * Shows a bottom-sheet dialog with one user card per ResUserInfo in a ViewPager2, a row of small
 * indicator bars that marks the current page, and a checkbox on each card. Builder gathers the
 * activity, the user list, the start index, the checked ids and a listener; build() styles the
 * dialog and attaches itself, and show() adds it through the activity's fragment manager. A dialog
 * needs a builder before it is created, so one created by the framework without build() is
 * dismissed at once. Each checkbox change updates the Builder's checkedUserIds list and is then
 * passed to the Builder's listener.
 */
package com.ralbenex.corgi.ui.dialog

import android.content.DialogInterface
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2

import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.DialogMatchListBinding
import com.ralbenex.corgi.databinding.ItemMatchUserBinding
import com.ralbenex.corgi.http.entity.ResUserInfo
import com.ralbenex.corgi.module.basic.extensions.image.loadAvatar
import com.ralbenex.libs.ui.adapter.RecycleViewAdapter
import com.ralbenex.libs.ui.basic.BasicBindingDialogFragment

class MatchListDialog : BasicBindingDialogFragment<DialogMatchListBinding>() {

    /**
     * Set only by Builder.build(); holds the page data and the checked-id list that the adapter
     * changes.
     */
    private lateinit var builder: Builder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!this::builder.isInitialized) {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Same guard as onCreate: with no builder, every use of it below would throw
        // UninitializedPropertyAccessException.
        if (!this::builder.isInitialized) return
        binding.run {
            btnClose.setOnClickListener {
                dismiss()
            }
            btnNext.setOnClickListener {
                // Moves forward with animation until the last page, then jumps back to page 0
                // without animation; with 3 users, pressing it on page 2 goes to page 0.
                if (pagerView.currentItem < builder.userInfoList.size - 1) pagerView.currentItem = pagerView.currentItem + 1
                else pagerView.setCurrentItem(0, false)
            }

            // Adds one indicator per user, each 12x4 dp with 2 dp margins, so each one takes 16 dp
            // across; onPageSelected sets their backgrounds.
            for (i in builder.userInfoList.indices) {
                val view = View(context)
                // 设置宽度和高度
                val width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics).toInt()
                val height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics).toInt()
                val params = LinearLayout.LayoutParams(width, height)
                // 设置边距
                val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics).toInt()
                params.setMargins(margin, margin, margin, margin)

                view.layoutParams = params
                layoutTag.addView(view)
            }

            // Passes each checkbox change on to the Builder's listener, if one was set.
            val adapter = UserAdapter(builder).apply {
                setOnCheckedChangeListener { userId, isChecked ->
                    builder.checkedChangeListener?.invoke(userId, isChecked)
                }
            }
            // Registered before the adapter and start page are set, so the page selection those
            // calls cause reaches the callback and colors the indicators.
            pagerView.registerOnPageChangeCallback(pageChangeCallback)
            pagerView.adapter = adapter
            adapter.setDataList(builder.userInfoList)
            // builder.index is not checked here; ViewPager2 clamps it to the range of items.
            pagerView.setCurrentItem(builder.index, false)
        }

    }

    /**
     * Gives the indicator at the selected position the gradient drawable and all the others the
     * plain one; this relies on layoutTag's children matching the users in count and order.
     */
    private val pageChangeCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            binding.layoutTag.run {
                for (i in 0 until childCount) {
                    getChildAt(i).setBackgroundResource(
                        if (i == position) R.drawable.shape_c8_gradient_ffb436_ffa769
                        else R.drawable.shape_c8_soeee
                    )
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Removes the callback before the dialog closes, so page events no longer reach binding.
        binding.pagerView.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDismiss(dialog)
    }

    fun show(): MatchListDialog {
        // builder is only set by build(), so this must be called on a dialog from build().
        super.show(builder.activity.supportFragmentManager, MatchListDialog::class.java.simpleName)
        return this
    }

    class Builder(activity: FragmentActivity) {
        val activity = activity
        var title: String? = null
            private set
        var content: String? = null
            private set
        var index = 0
            private set
        /**
         * Kept as the same list object for the dialog's whole life, so a caller holding it sees
         * the changes the adapter makes.
         */
        val checkedUserIds = mutableListOf<String>()
        val userInfoList = mutableListOf<ResUserInfo>()
        var checkedChangeListener: ((String, Boolean) -> Unit)? = null
            private set
        fun setPosition(position: Int): Builder {
            index = position
            return this
        }

        fun setUserInfoList(list: List<ResUserInfo>): Builder {
            // Copies the items, so later changes to the passed list do not reach the pager.
            userInfoList.clear()
            userInfoList.addAll(list)
            return this
        }

        fun setCheckedUserIds(list: List<String>): Builder {
            checkedUserIds.clear()
            checkedUserIds.addAll(list)
            return this
        }

        fun setOnCheckedChangeListener(listener: (String, Boolean) -> Unit): Builder {
            checkedChangeListener = listener
            return this
        }

        fun build(): MatchListDialog {
            val dialog = MatchListDialog()
            // Full width, placed at the bottom with 20 dp rounded top corners, and closes on back
            // or on a touch outside.
            dialog.setWidthRatio(1f)
                .setCanceledBack(true)
                .setCanceledOnTouchOutside(true)
                .setGravity(Gravity.BOTTOM)
                .setLeftTopRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20F, Resources.getSystem().displayMetrics).toInt())
                .setRightTopRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20F, Resources.getSystem().displayMetrics).toInt())
                .setAnimations(android.R.style.Animation_InputMethod)
                .setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
            dialog.builder = this
            return dialog
        }


    }

    class UserAdapter(val builder: Builder) : RecycleViewAdapter<ItemMatchUserBinding, ResUserInfo>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<ItemMatchUserBinding> =
            ViewHolder(ItemMatchUserBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply {
                // ViewPager2 needs each page to fill the whole pager, so the inflated root is
                // given MATCH_PARENT in both directions.
                root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            })

        private var checkedChangeListener: ((String, Boolean) -> Unit)? = null
        override fun onBindViewHolder(
            holder: ViewHolder<ItemMatchUserBinding>,
            position: Int,
            binding: ItemMatchUserBinding,
            bean: ResUserInfo
        ) {
            val userId = bean.userId
            holder.binding.run {
                // Removes a reused holder's old listener before isChecked is set, so restoring the
                // state does not report a change for this user.
                checkBox.setOnCheckedChangeListener(null)
                checkBox.isChecked = builder.checkedUserIds.contains(userId)
                checkBox.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        // Adds an id only if it is missing, so the list holds no duplicates.
                        if (!builder.checkedUserIds.contains(userId)) builder.checkedUserIds.add(userId)
                    } else {
                        if (builder.checkedUserIds.contains(userId)) builder.checkedUserIds.remove(userId)
                    }
                    // Calls the listener the dialog set through setOnCheckedChangeListener, which
                    // passes it on to the Builder.
                    checkedChangeListener?.invoke(bean.userId, isChecked)
                }

                imageAvatar.loadAvatar(bean.avatar, Int.MIN_VALUE, Int.MIN_VALUE)
                // Each label is hidden when its text is empty and shown otherwise, so empty labels
                // take no space.
                binding.textLabelCity.visibility = if (bean.city.isEmpty()) View.GONE else View.VISIBLE
                binding.textLabelCity.text = bean.city
                binding.textLabelRole.visibility = if (bean.role.isEmpty()) View.GONE else View.VISIBLE
                binding.textLabelRole.text = bean.role
                binding.textLabelConstellation.visibility = if (bean.con.isEmpty()) View.GONE else View.VISIBLE
                binding.textLabelConstellation.text = bean.con
                binding.textLabelLove.visibility = if (bean.relation.isEmpty()) View.GONE else View.VISIBLE
                binding.textLabelLove.text = bean.relation
                // Shows a fixed placeholder text when the user has no description.
                binding.textUserDesc.text = bean.desc.ifEmpty { "暂无个人签名" }

                // Only the "verified" status sets the badge image and makes it visible; every
                // other status hides it.
                if (bean.avatarCheckStatus == "verified") {
                    textAvatarAuthentication.setImageResource(R.mipmap.icon_avatar_verified)
                }
                holder.binding.textAvatarAuthentication.visibility = if (bean.avatarCheckStatus == "verified") View.VISIBLE else View.GONE
            }

        }

        fun setOnCheckedChangeListener(listener: (String, Boolean) -> Unit) {
            checkedChangeListener = listener
        }
    }
}
