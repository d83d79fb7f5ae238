/*
 * Shows a paged list of evaluations in one of two modes, chosen by an InteractEvaluateType passed
 * in as an Int argument. onCreate restores the type, and onViewCreated wires up the list and the
 * refresh layout and then requests the first page. The first load, refresh and load-more all go
 * through getListByServer, which picks the request by type, merges the result into evaluateList
 * and hands a copy to EvaluateAdapter. The shared fields page and isLoadFinish are updated on each
 * successful response, and the adapter reads the same type to decide how each row's avatar and
 * name are shown.
 */
package com.ralbenex.corgi.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralbenex.corgi.databinding.FragmentOnlyListBinding
import com.ralbenex.corgi.databinding.ItemInteractEvaluateBinding
import com.ralbenex.corgi.http.entity.ResEvaluateResult
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.corgi.module.basic.extensions.image.loadAvatarByCircle
import com.ralbenex.corgi.module.basic.extensions.image.loadAvatarByCircleBlur
import com.ralbenex.libs.ui.adapter.RecycleViewAdapter
import com.ralbenex.libs.ui.basic.BasicBindingFragment
import com.ralbenex.libs.util.toTimeDiffDesc
import com.ralbenex.libs.util.toTimestamp
import com.ralbenex.libs.util.toast

/**
 * Bundle key that newInstance writes and onCreate reads; both sides must use this same constant.
 */
private const val ARG_PARAM_INTERACT_EVALUATE_TYPE = "interact_evaluate_type"

class InteractEvaluateFragment : BasicBindingFragment<FragmentOnlyListBinding>() {

    /**
     * Set only in onCreate, and only when the stored Int matches an enum entry.
     */
    private lateinit var interactEvaluateType: InteractEvaluateType
    /**
     * Recomputed from the size of each successful response; when true, onFinish switches the
     * footer to its no-more-data state.
     */
    var isLoadFinish = false
    /**
     * Next page to request; each successful response increments it. For example, a refresh
     * requests page 1, resets page to 1 and then increments it to 2, so the next load-more asks
     * for page 2.
     */
    var page = 1
    /**
     * Used both as the request size and as the threshold for deciding that the last page was
     * reached.
     */
    val pageSize = 50
    private val evaluateAdapter = EvaluateAdapter()
    /**
     * Holds the accumulated rows; the adapter receives a fresh copy from toMutableList rather than
     * this list itself.
     */
    private val evaluateList = mutableListOf<ResEvaluateResult.Tag>()

    companion object {
        @JvmStatic
        fun newInstance(interactEvaluateType: InteractEvaluateType) = InteractEvaluateFragment()
            .apply {
                arguments = Bundle().apply {
                    // The type is stored as its Int value and turned back into the enum in
                    // onCreate.
                    putInt(ARG_PARAM_INTERACT_EVALUATE_TYPE, interactEvaluateType.value)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getInt returns 0 when the key is absent, so missing arguments match only an entry
            // whose value is 0.
            val type = it.getInt(ARG_PARAM_INTERACT_EVALUATE_TYPE)
            // If no entry matches the stored Int, the type stays uninitialized and onViewCreated
            // returns early with no list set up and no request made.
            for (interactEvaluateType in InteractEvaluateType.values()) {
                if (interactEvaluateType.value == type) {
                    this.interactEvaluateType = interactEvaluateType
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!::interactEvaluateType.isInitialized) return

        binding.list.apply {
            layoutManager = LinearLayoutManager(this@InteractEvaluateFragment.context)
            adapter = evaluateAdapter
        }
        binding.layoutRefresh.apply {
            setEnableRefresh(true)
            setEnableLoadMore(true)
            setOnRefreshListener {
                getListByServer(isRefresh = true)
            }
            setOnLoadMoreListener { getListByServer(isLoadMore = true) }
        }

        // Only this first call sets isLoad, so only it shows the loading view.
        getListByServer(isLoad = true)
    }

    /**
     * Callers set exactly one flag; the flag chooses the page sent, whether the result replaces or
     * extends the list, and which finish call runs.
     */
    private fun getListByServer(
        isLoad: Boolean = false, isRefresh: Boolean = false, isLoadMore: Boolean = false
    ) {
        requestHttpByFlow(request = {
            when (interactEvaluateType) {
                // A refresh always asks for page 1, whatever page currently holds.
                InteractEvaluateType.ToMe -> getRecentEvaluation(page = if (isRefresh) 1 else page, pageSize = pageSize)
                InteractEvaluateType.ToHim -> getMyEvaluation(if (isRefresh) 1 else page, pageSize)
            }
        }, onStart = {
            if (isLoad) showLoadingView()
        }, onSuccess = {
            if (isRefresh) page = 1
            if (isLoad || isRefresh) {
                // Elvis binds tighter than `<`, so this reads (size ?: 0) < pageSize: 50 items
                // means more may follow, while 30 items or a null list means the end was reached.
                isLoadFinish = it?.size ?: 0 < pageSize
                // On a null list the existing rows stay as they are, and only isLoadFinish and
                // page change.
                it?.let { list ->
                    evaluateList.clear()
                    evaluateList.addAll(list.filterNotNull())
                    evaluateAdapter.setDataList(evaluateList.toMutableList())
                }
            } else if (isLoadMore) {
                // Load-more appends to the rows already held instead of clearing them.
                isLoadFinish = it?.size ?: 0 < pageSize
                it?.let { list ->
                    evaluateList.addAll(list.filterNotNull())
                    evaluateAdapter.setDataList(evaluateList.toMutableList())
                }
            }
            page++
        }, onFailure = { _, desc ->
            toast(desc)
        }, onFinish = {
            when {
                // The when takes the first true flag, so if several flags were set, only one
                // finish call would run.
                isLoad -> showContentView()
                isRefresh -> binding.layoutRefresh.finishRefresh()
                isLoadMore -> binding.layoutRefresh.finishLoadMore()
            }
            if (isLoadFinish) {
                // Runs after the finish call above, so the no-more-data state is applied last.
                binding.layoutRefresh.finishLoadMoreWithNoMoreData()
            }
        })
    }

    /**
     * An inner class, so each bind reads the fragment's interactEvaluateType directly.
     */
    inner class EvaluateAdapter : RecycleViewAdapter<ItemInteractEvaluateBinding, ResEvaluateResult.Tag>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<ItemInteractEvaluateBinding> {
            return ViewHolder(ItemInteractEvaluateBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        override fun onBindViewHolder(
            holder: ViewHolder<ItemInteractEvaluateBinding>,
            position: Int,
            binding: ItemInteractEvaluateBinding,
            bean: ResEvaluateResult.Tag
        ) {
            // Only used in the ToMe branch below.
            val isAnonymous = bean.status == "anonymous"

            // Visibility is set either way because recycled rows keep the previous row's state.
            holder.binding.textIsFriend.isGone = bean.type != "friend"
            holder.binding.textNickName.text = bean.userName
            holder.binding.textContent.text = bean.tag
            // The time difference is shown with a fixed suffix.
            holder.binding.textDate.text = "${bean.ctime.toTimestamp().toTimeDiffDesc()}前"
            holder.binding.root.setOnClickListener {

            }

            // In ToMe this replaces the userName set above with the evaluator's name or the
            // placeholder.
            when (interactEvaluateType) {
                InteractEvaluateType.ToMe -> {
                    // Anonymous evaluators get a blurred avatar and a placeholder name
                    if (isAnonymous) {
                        holder.binding.iconAvatar.loadAvatarByCircleBlur(bean.evaluatorAvatar)
                        holder.binding.textNickName.text = "匿名"
                    } else {
                        holder.binding.iconAvatar.loadAvatarByCircle(bean.evaluatorAvatar)
                        holder.binding.textNickName.text = bean.evaluatorName
                    }
                }
                InteractEvaluateType.ToHim -> {
                    // Avatars in this tab are never blurred, and the name set above is kept.
                    holder.binding.iconAvatar.loadAvatarByCircle(bean.evaluatorAvatar)
                }
            }
        }
    }
}
