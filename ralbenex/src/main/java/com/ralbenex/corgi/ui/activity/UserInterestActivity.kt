/*
 * Lets the user choose up to five tags and up to five interests from lists the server provides, or
 * add custom ones, and saves every change to the server straight away. At start the tag and
 * interest catalogs load separately, and each load then fetches the user's saved data and rebuilds
 * only its own grid. A tap first toggles the adapter's checkedIndex. The activity then rebuilds
 * currentTags or currentInterests from those indices, uploads them, and on success fetches the
 * saved data again and rebuilds the grid, so the grid ends up showing what the server returned.
 * The last cell of each grid holds an empty string and opens InputTextActivity, whose text is
 * added and saved the same way.
 */
package com.ralbenex.corgi.ui.activity

import android.app.Activity
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.ActivityUserInterestBinding
import com.ralbenex.corgi.databinding.ItemInterestAndTagBinding
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity
import com.ralbenex.libs.ui.adapter.RecycleViewAdapter
import com.ralbenex.libs.util.toast
import com.ralbenex.libs.widget.recyclerView.decoration.GridItemDecoration

/**
 * 用户 标签/兴趣  编辑activity
 */
class UserInterestActivity : BasicBindingActivity<ActivityUserInterestBinding>() {

    /**
     * Catalog of selectable tags as returned by getUserTags; interestList below plays the same
     * role for interests.
     */
    private val tagList = mutableListOf<String>()
    private val interestList = mutableListOf<String>()
    /**
     * The user's tags as last read from getUserExtra, also reused as the list being uploaded;
     * currentInterests mirrors it for interests.
     */
    private val currentTags = mutableListOf<String>()
    private val currentInterests = mutableListOf<String>()

    /**
     * Each adapter keeps its own set of checked positions; the activity reads that set when saving
     * and rewrites it after each refresh.
     */
    private val tagAdapter = TagAdapter()
    private val interestAdapter = InterestAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("我的标签/兴趣")

        // Three columns with 5dp gaps, converted with the system display metrics and truncated to
        // whole pixels by toInt.
        binding.listTag.layoutManager = GridLayoutManager(this, 3)
        binding.listTag.addItemDecoration(
            GridItemDecoration(
                spanCount = 3, space = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    5f,
                    Resources.getSystem().displayMetrics
                ).toInt()
            )
        )
        binding.listTag.adapter = tagAdapter
        tagAdapter.itemClickListener = object : RecycleViewAdapter.OnItemClickListener<String> {
            override fun onItemClick(position: Int, bean: String) {
                // Same test the adapter uses to show the add icon: the trailing empty cell opens
                // the custom-text screen instead of saving.
                if (position == tagAdapter.dataList.size - 1 && bean == "") {
                    startInputTextForTag.launch(
                        InputTextActivity.intent(
                            customTagId,
                            "自定义标签",
                            "请输入标签"
                        )
                    )
                    return
                }
                // The adapter has already added or removed this position in checkedIndex, so the
                // rebuild below sees the new selection.
                setCurrentTags()
            }
        }

        binding.listInterest.layoutManager = GridLayoutManager(this, 3)
        binding.listInterest.addItemDecoration(
            GridItemDecoration(
                spanCount = 3, space = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    5f,
                    Resources.getSystem().displayMetrics
                ).toInt()
            )
        )
        binding.listInterest.adapter = interestAdapter
        interestAdapter.itemClickListener = object : RecycleViewAdapter.OnItemClickListener<String> {
            override fun onItemClick(position: Int, bean: String) {
                // Mirrors the tag branch: the trailing empty cell asks for a custom interest.
                if (position == interestAdapter.dataList.size - 1 && bean == "") {
                    startInputTextForInterest.launch(
                        InputTextActivity.intent(
                            customInterestId,
                            "自定义兴趣",
                            "请输入兴趣"
                        )
                    )
                    return
                }
                setCurrentInterests()
            }
        }
        // Two independent requests; each one triggers its own getUserExtra refresh, which updates
        // only its half of the screen.
        getInterestByServer()
        getTagsByServer()
    }

    /**
     * The same key is given to InputTextActivity.intent and read back from the result intent, so
     * both sides must agree on it.
     */
    private val customTagId = "customTagId"
    private val customInterestId = "customInterestId"

    //用户 自定义标签 activity
    private val startInputTextForTag = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Cancelled results, or results without this extra, are ignored and nothing is saved.
        if (it.resultCode == Activity.RESULT_OK) {
            it?.data?.run {
                val tag = getStringExtra(customTagId)
                tag?.let {
                    setCurrentTags(it)
                }
            }
        }
    }

    //用户 自定义兴趣 activity
    private val startInputTextForInterest = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Same handling as the tag result, but for a custom interest.
        if (it.resultCode == Activity.RESULT_OK) {
            it?.data?.run {
                val interest = getStringExtra(customInterestId)
                interest?.let {
                    setCurrentInterests(it)
                }
            }
        }
    }
    
    /**
     * A null response body leaves the catalog empty. On failure only a toast shows and no refresh
     * runs. The empty list passed to refreshInfoByServer does not matter, because only the subtype
     * chooses which half is refreshed.
     */
    private fun getInterestByServer() {
        requestHttpByFlow(
            request = { getUserInterests() },
            onStart = { showLoadingView() },
            onSuccess = {
                interestList.clear()
                it?.run { interestList.addAll(this) }
                refreshInfoByServer(ExtraType.Interests(listOf()))
            },
            onFailure = { _, msg -> this@UserInterestActivity.toast(msg) },
            onFinish = { showContentView() }
        )
    }

    private fun getTagsByServer() {
        requestHttpByFlow(
            request = { getUserTags() },
            onStart = { showLoadingView() },
            onSuccess = {
                tagList.clear()
                it?.run { tagList.addAll(this) }
                refreshInfoByServer(ExtraType.Tags(listOf()))
            },
            onFailure = { _, msg -> this@UserInterestActivity.toast(msg) },
            onFinish = { showContentView() }
        )
    }

    /**
     * Reads both lists from getUserExtra but copies only the one matching type's subtype, then
     * rebuilds that grid with the server's checked state.
     */
    private fun refreshInfoByServer(type: ExtraType) {
        requestHttpByFlow(
            request = { getUserExtra() },
            onStart = { showLoadingView() },
            onSuccess = {
                it?.run {
                    if (type is ExtraType.Interests) {
                        currentInterests.clear()
                        currentInterests.addAll(this.interests)
                        resetInterestList()
                    } else if (type is ExtraType.Tags) {
                        currentTags.clear()
                        currentTags.addAll(this.tags)
                        resetTagList()
                    }
                }
            },
            onFailure = { _, msg -> this@UserInterestActivity.toast(msg) },
            onFinish = { showContentView() }
        )
    }

    /**
     * Sends a single field per call. For example, Tags(["A","X"]) is sent as type "tags" with
     * value "A,X". On success the data is fetched again, so the grid reflects what the server
     * stored.
     */
    private fun savaInfoByServer(extraType: ExtraType) {
        // Destructures the two-element array through Array's component1 and component2.
        val (type: String, value: String) = when (extraType) {
            is ExtraType.Tags -> arrayOf("tags", extraType.value.joinToString(","))
            is ExtraType.Interests -> arrayOf("interests", extraType.value.joinToString(","))
        }
        requestHttpByFlow(
            request = { updateUserExtra(mutableMapOf("type" to type, "value" to value)) },
            onStart = { showLoadingView() },
            onSuccess = {
                refreshInfoByServer(extraType)
            },
            onFailure = { _, msg -> this@UserInterestActivity.toast(msg) },
            onFinish = { showContentView() }
        )
    }

    /**
     * The subtype chooses the field; value is used only when saving.
     */
    private sealed class ExtraType {
        data class Tags(val value: List<String>) : ExtraType()
        data class Interests(val value: List<String>) : ExtraType()
    }


    /**
     * An empty tag means a grid toggle. A non-empty tag is custom text added on top of the checked
     * cells.
     */
    private fun setCurrentTags(tag: String = "") {
        // currentTags still holds the last synced list, so a custom tag is refused once five are
        // already stored. The adapter itself never lets more than five be checked by tapping.
        if (!tag.isNullOrEmpty() && currentTags.size >= 5) {
            toast("最多只能选择5个标签")
            return
        }
        currentTags.clear()
        // checkedIndex is a mutableSetOf, which keeps insertion order, so tags are saved in the
        // order they were checked. For example, indices {0,2} over ["A","B","X",""] give
        // ["A","X"].
        for (number in tagAdapter.checkedIndex) {
            currentTags.add(tagAdapter.dataList[number])
        }
        if (!tag.isNullOrEmpty()) {
            currentTags.add(tag)
        }
        savaInfoByServer(ExtraType.Tags(currentTags))
    }

    /**
     * Same rules as setCurrentTags, applied to interests.
     */
    private fun setCurrentInterests(interests: String = "") {
        if (!interests.isNullOrEmpty() && currentInterests.size >= 5) {
            toast("最多只能选择5个兴趣")
            return
        }
        currentInterests.clear()
        for (number in interestAdapter.checkedIndex) {
            currentInterests.add(interestAdapter.dataList[number])
        }
        if (!interests.isNullOrEmpty()) {
            currentInterests.add(interests)
        }
        savaInfoByServer(ExtraType.Interests(currentInterests))
    }

    /**
     * Builds catalog, then saved tags missing from the catalog, then the empty add cell. Checks
     * are taken by matching values. For example, tagList ["A","B"] and currentTags ["B","X"] give
     * ["A","B","X",""] with checkedIndex {1,2}.
     */
    private fun resetTagList() {
        val list = ArrayList<String>()
        list.addAll(tagList)
        // Keeps custom tags visible and selectable even though the server catalog does not list
        // them.
        currentTags.forEach { if (!list.contains(it)) list.add(it) }
        // The trailing empty string is the add cell that both the adapter and onItemClick test
        // for.
        list.add("")
        tagAdapter.dataList = list
        tagAdapter.checkedIndex.clear()
        tagAdapter.dataList.forEachIndexed { index, s ->
            if (currentTags.contains(s)) {
                tagAdapter.checkedIndex.add(index)
            }
        }
        tagAdapter.notifyDataSetChanged()
    }

    /**
     * Same rebuild as resetTagList, for interests.
     */
    private fun resetInterestList() {
        val list = ArrayList<String>()
        list.addAll(interestList)
        currentInterests.forEach { if (!list.contains(it)) list.add(it) }
        list.add("")
        interestAdapter.dataList = list
        interestAdapter.checkedIndex.clear()
        interestAdapter.dataList.forEachIndexed { index, s ->
            if (currentInterests.contains(s)) {
                interestAdapter.checkedIndex.add(index)
            }
        }
        interestAdapter.notifyDataSetChanged()
    }

    /**
     * Draws a tag chip and, on click, updates checkedIndex before it notifies the activity.
     */
    class TagAdapter : RecycleViewAdapter<ItemInterestAndTagBinding, String>() {
        /**
         * Positions in dataList that are shown as selected; holds at most five entries added by
         * clicks.
         */
        val checkedIndex = mutableSetOf<Int>()
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder<ItemInterestAndTagBinding> =
            ViewHolder(ItemInterestAndTagBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(
            holder: ViewHolder<ItemInterestAndTagBinding>,
            position: Int,
            binding: ItemInterestAndTagBinding,
            bean: String
        ) {
            holder.binding.text.text = bean
            // Only the trailing empty entry shows the add icon; the click handler uses that
            // visibility to tell the add cell apart.
            holder.binding.icon.visibility =
                if (position == dataList.size - 1 && bean == "") {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            // Selected cells get the highlighted background with white text; all others get the
            // plain background with dark text.
            if (checkedIndex.contains(position)) {
                holder.binding.root.setBackgroundResource(R.drawable.shape_c20_soffb335)
                holder.binding.text.setTextColor(
                    ContextCompat.getColor(
                        holder.binding.root.context,
                        R.color.white
                    )
                )
            } else {
                holder.binding.root.setBackgroundResource(R.drawable.shape_c20_sof7)
                holder.binding.text.setTextColor(
                    ContextCompat.getColor(
                        holder.binding.root.context,
                        R.color.black_333
                    )
                )
            }

            // The position captured here is the one from this bind. notifyItemChanged rebinds the
            // cell, which refreshes the colours and the listener.
            holder.binding.root.setOnClickListener {
                when (holder.binding.icon.visibility) {
                    View.VISIBLE -> {
                        itemClickListener?.onItemClick(position, bean)
                    }
                    else -> {
                        if (checkedIndex.contains(position)) {
                            checkedIndex.remove(position)
                            notifyItemChanged(position)
                            // Unchecking always reaches the activity, which saves the shorter
                            // selection.
                            itemClickListener?.onItemClick(position, bean)
                        } else {
                            // Blocks a sixth selection. In that case the activity is not called
                            // and nothing is saved.
                            if (checkedIndex.size < 5) {
                                checkedIndex.add(position)
                                notifyItemChanged(position)
                                itemClickListener?.onItemClick(position, bean)
                            } else {
                                holder.binding.root.context.toast("最多只能选择5个标签")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same behaviour as TagAdapter; only the limit message differs.
     */
    class InterestAdapter : RecycleViewAdapter<ItemInterestAndTagBinding, String>() {
        val checkedIndex = mutableSetOf<Int>()
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder<ItemInterestAndTagBinding> =
            ViewHolder(ItemInterestAndTagBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(
            holder: ViewHolder<ItemInterestAndTagBinding>,
            position: Int,
            binding: ItemInterestAndTagBinding,
            bean: String
        ) {
            holder.binding.text.text = bean
            holder.binding.icon.visibility =
                if (position == dataList.size - 1 && bean == "") {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            if (checkedIndex.contains(position)) {
                holder.binding.root.setBackgroundResource(R.drawable.shape_c20_soffb335)
                holder.binding.text.setTextColor(
                    ContextCompat.getColor(
                        holder.binding.root.context,
                        R.color.white
                    )
                )
            } else {
                holder.binding.root.setBackgroundResource(R.drawable.shape_c20_sof7)
                holder.binding.text.setTextColor(
                    ContextCompat.getColor(
                        holder.binding.root.context,
                        R.color.black_333
                    )
                )
            }

            // The same click rules as TagAdapter: the add cell forwards the tap, other cells
            // toggle within the five-item limit.
            holder.binding.root.setOnClickListener {
                when (holder.binding.icon.visibility) {
                    View.VISIBLE -> {
                        itemClickListener?.onItemClick(position, bean)
                    }
                    else -> {
                        if (checkedIndex.contains(position)) {
                            checkedIndex.remove(position)
                            notifyItemChanged(position)
                            itemClickListener?.onItemClick(position, bean)
                        } else {
                            if (checkedIndex.size < 5) {
                                checkedIndex.add(position)
                                notifyItemChanged(position)
                                itemClickListener?.onItemClick(position, bean)
                            } else {
                                holder.binding.root.context.toast("最多只能选择5个兴趣")
                            }
                        }
                    }
                }
            }
        }
    }

}
