/*
 * Shows a bottom-anchored dialog where the user picks one of six preset greetings, with the stored
 * greeting pre-checked and repeated in a preview row. Builder holds the activity and an optional
 * callback, and build() styles the dialog's window. Call show() only on a dialog returned by
 * build(), because show() reads the builder's activity. ListAdapter tracks the checked position
 * and reports taps back to the dialog, which rewrites the preview. Save writes the preview text to
 * UserRepo, passes the checked greeting to the callback and closes the dialog.
 */
package com.ralbenex.corgi.ui.dialog

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.DialogMatchGreetingsBinding
import com.ralbenex.corgi.databinding.ItemMatchGreetingsBinding
import com.ralbenex.corgi.module.basic.extensions.image.loadAvatarByCircle
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.libs.ui.adapter.RecycleViewAdapter
import com.ralbenex.libs.ui.basic.BasicBindingDialogFragment
import com.ralbenex.libs.widget.recyclerView.decoration.LinearItemDecoration

class MatchGreetingsDialog : BasicBindingDialogFragment<DialogMatchGreetingsBinding>() {
    /**
     * Assigned only inside Builder.build(); onCreate, show() and the save handler all read it.
     */
    private lateinit var builder: Builder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog recreated by the system has no builder and cannot work
        if (!::builder.isInitialized) dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Greetings keep their line breaks here, so the preview shows them on two lines while the
        // list rows show them flattened.
        val dataList = mutableListOf(
            "嘿！\uD83D\uDE0D\n很开心遇见！\uD83D\uDE18",
            "很可\uD83E\uDD29！\n周末都爱干什么呢？\uD83D\uDE33",
            "无聊中\uD83E\uDD23~\n出来面个基吗\uD83D\uDE0F",
            "好菜哦~\uD83E\uDD70\n能撩一下嘛\uD83D\uDE19",
            "\uD83E\uDD23这次我主动~\n聊聊天吗\uD83D\uDE0B",
            "滴滴~\n扩列一下？\uD83D\uDE18\uD83D\uDE18"
        )

        val adapter = ListAdapter()
        binding.run {
            iconAvatar.loadAvatarByCircle(UserRepo.getAvatarUrl())

            itemList.adapter = adapter
            // Converts 5dp to whole pixels with the system display metrics; at density 3.0 this
            // gives 15px of top spacing per row.
            val radius5 = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                5f,
                Resources.getSystem().displayMetrics
            ).toInt()
            itemList.addItemDecoration(LinearItemDecoration(top = radius5))

            // A tap on a row only updates the preview; nothing is stored until Save is pressed.
            adapter.checkedListener { _, data ->
                setCheckedText(data)
            }
            // indexOf returns -1 when the stored greeting is empty or matches none of the presets,
            // so no row starts checked. The index is assigned before the data list is handed to
            // the adapter.
            adapter.checkedIndex = dataList.indexOf(UserRepo.matchGreetings())
            adapter.setDataList(dataList)

            btnCancel.setOnClickListener { dismiss() }
            btnSave.setOnClickListener {
                // Save does nothing while no row is checked, so the list lookup below never
                // receives -1.
                if (adapter.checkedIndex >= 0) {
                    // The preview text matches the checked greeting, because both start from the
                    // stored value and every tap rewrites the preview.
                    UserRepo.saveMatchGreetings(textChecked.text.toString())
                    builder.checkedListener?.invoke(this@MatchGreetingsDialog, adapter.dataList[adapter.checkedIndex])
                    dismiss()
                }
            }
        }
        // Fills the preview from storage when the dialog opens; with nothing stored, the preview
        // and its icon stay hidden.
        setCheckedText(UserRepo.matchGreetings())
    }

    private fun setCheckedText(value: String) {
        binding.run {
            // An empty value hides both the preview text and its check icon.
            textChecked.isVisible = value.isNotEmpty()
            iconChecked.isVisible = textChecked.isVisible
            textChecked.text = value
        }
    }

    class Builder(val activity: FragmentActivity) {
        fun setCheckedListener(setCheckedListener: (MatchGreetingsDialog, String) -> Unit): Builder {
            checkedListener = setCheckedListener
            return this
        }

        var checkedListener: ((MatchGreetingsDialog, String) -> Unit)? = null
            private set

        /**
         * Sets the window style, a full-width bottom sheet that the back key or an outside touch
         * can dismiss, before the fragment is shown.
         */
        fun build(): MatchGreetingsDialog = MatchGreetingsDialog().apply {
            setCanceledBack(true)
                .setCanceledOnTouchOutside(true)
                .setGravity(Gravity.BOTTOM)
                .setWidthRatio(1f)
                .setAnimations(android.R.style.Animation_InputMethod)
            builder = this@Builder
        }

    }

    /**
     * Uses the fragment manager of the activity that was given to the Builder.
     */
    fun show(): MatchGreetingsDialog {
        super.show(builder.activity.supportFragmentManager, "MatchGreetingsDialog")
        return this
    }

    class ListAdapter : RecycleViewAdapter<ItemMatchGreetingsBinding, String>() {
        var checkedListener: ((Int, String) -> Unit)? = null
        fun checkedListener(setCheckedListener: (Int, String) -> Unit) {
            checkedListener = setCheckedListener
        }

        /**
         * -1 means no row is checked; any other value is a position in the data list.
         */
        var checkedIndex = -1

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder<ItemMatchGreetingsBinding> {
            val view = ItemMatchGreetingsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(
            holder: ViewHolder<ItemMatchGreetingsBinding>,
            position: Int,
            binding: ItemMatchGreetingsBinding,
            bean: String
        ) {
            // Both branches set the icon, text colour and background, so a recycled holder never
            // keeps the styling of the row it showed before.
            if (position == checkedIndex) {
                holder.binding.iconChecked.apply {
                    setImageResource(R.drawable.ic_check_circle_outline_white_24)
                    setColorFilter(
                        ContextCompat.getColor(
                            context,
                            R.color.white
                        )
                    )
                }
                holder.binding.textItem.run {
                    setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.white
                        )
                    )
                }
                holder.binding.root.run {
                    background = ContextCompat.getDrawable(
                        holder.binding.textItem.context,
                        R.drawable.shape_c12_soorange
                    )
                }
            } else {
                holder.binding.iconChecked.apply {
                    setImageResource(R.drawable.ic_radio_unchecked_black_24)
                    setColorFilter(
                        ContextCompat.getColor(
                            context,
                            R.color.gray_999
                        )
                    )
                }
                holder.binding.textItem.run {
                    setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.gray_999
                        )
                    )
                }
                holder.binding.root.run {
                    background = ContextCompat.getDrawable(
                        holder.binding.textItem.context,
                        R.drawable.shape_c12_soccc
                    )
                }
            }
            // Line breaks are removed so each greeting is shown as a single line in its row.
            holder.binding.textItem.text = bean.replace("\n", "")

            holder.binding.root.setOnClickListener {
                // A tap on the row that is already checked is ignored. Otherwise the old and new
                // rows are both redrawn, so moving the check from position 2 to position 4 rebinds
                // rows 2 and 4, and then the listener updates the preview.
                if (checkedIndex != position) {
                    val old = checkedIndex
                    checkedIndex = position
                    notifyItemChanged(old)
                    notifyItemChanged(checkedIndex)
                    checkedListener?.invoke(position, bean)
                }
            }
        }
    }
}
