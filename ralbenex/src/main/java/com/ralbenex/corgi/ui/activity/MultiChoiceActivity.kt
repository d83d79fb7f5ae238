/*
 * Shows a list of labels passed in through the Intent, lets the user tick some of them, and
 * returns the ticked labels as the activity result. The companion's intent() stores the title, the
 * items and the initial flags under keys that the lazy properties read back. A missing or wrongly
 * typed extra falls back to an empty value. The adapter changes the same BooleanArray in place.
 * The toolbar's confirm action turns those flags back into item strings by index, then finishes
 * with that list under "checkedItems".
 */
package com.ralbenex.corgi.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralbenex.corgi.databinding.ActivityMultipleChoiceBinding
import com.ralbenex.corgi.databinding.ItemMultiChoiceBinding
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity
import com.ralbenex.libs.ui.adapter.RecycleViewAdapter
import com.ralbenex.libs.util.finishWithResult
import com.ralbenex.libs.util.toast
import com.ralbenex.libs.util.topActivity
import kotlin.LazyThreadSafetyMode

@Deprecated(message = "2.2.10 以前选择兴趣时使用")
class MultiChoiceActivity : BasicBindingActivity<ActivityMultipleChoiceBinding>() {

    companion object {
        /**
         * The Intent is built on topActivity, and its extra keys must match the names the lazy
         * properties below read.
         */
        fun intent(title: String, items: List<String>, checkedItems: BooleanArray): Intent {
            return Intent(topActivity, MultiChoiceActivity::class.java)
                .putExtras(
                    bundleOf(
                        "title" to title,
                        "items" to items,
                        "checkedItems" to checkedItems
                    )
                )
        }
    }

    /**
     * LazyThreadSafetyMode.NONE fits because these are only read from onCreate and the toolbar
     * callback on the main thread.
     */
    private val title: String by lazy(LazyThreadSafetyMode.NONE) { (intent?.extras?.get("title") as? String) ?: "" }
    private val items: List<String> by lazy(LazyThreadSafetyMode.NONE) { (intent?.extras?.get("items") as? List<String>) ?: mutableListOf() }
    private val checkedItems: BooleanArray by lazy(LazyThreadSafetyMode.NONE) { (intent?.extras?.get("checkedItems") as? BooleanArray) ?: booleanArrayOf() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter gets the same array instance that the confirm action reads later, so every
        // toggle in the list is what gets returned.
        val adapter = MultiChoiceAdapter(checkedItems)
        setToolbar(title) { rightText("确定") {
            // For example, items [a, b, c] with flags [true, false, true] become ["a", "c"].
            finishWithResult("checkedItems" to adapter.checkedItems.toList().mapIndexedNotNull { index, checked -> if (checked) items[index] else null })
        }}
        binding.list.layoutManager = LinearLayoutManager(this)
        binding.list.adapter = adapter
        adapter.setDataList(items as MutableList<String>)
    }

    /**
     * Flags are indexed by adapter position, one for each entry in the data list.
     */
    class MultiChoiceAdapter(val checkedItems: BooleanArray): RecycleViewAdapter<ItemMultiChoiceBinding, String>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecycleViewAdapter.ViewHolder<ItemMultiChoiceBinding> {
            val binding = ItemMultiChoiceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return RecycleViewAdapter.ViewHolder(binding)
        }

        override fun onBindViewHolder(holder: RecycleViewAdapter.ViewHolder<ItemMultiChoiceBinding>, position: Int, binding: ItemMultiChoiceBinding, bean: String) {
            holder.binding.text.text = bean
            // The check icon's visibility mirrors the flag, so a rebind shows the current state.
            holder.binding.icon.isVisible = checkedItems[position]
            // The listener uses the position captured at bind time, and notifyItemChanged rebinds
            // the row so its icon updates.
            holder.binding.root.setOnClickListener {
                if (checkedItems[position]) {
                    checkedItems[position] = false
                    notifyItemChanged(position)
                }else {
                    // At most 5 items may be checked at once
                    if (checkedItems.filter { it }.size < 5) {
                        checkedItems[position] = true
                        notifyItemChanged(position)
                    }else {
                        holder.binding.root.context.toast("最多只能选择5个标签")
                    }
                }
            }
        }
    }

}
