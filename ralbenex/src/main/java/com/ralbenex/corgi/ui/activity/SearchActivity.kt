/*
 * Builds a search screen where the text field's search key and the search button both lead to
 * toSearch. toSearch saves the keyword to CacheRepo's history, refreshes the history chips and
 * opens SearchResultActivity. On creation the screen shows the cached history. A requestHttp block
 * then loads hot topics into a chip row. For each topic it requests six activities and keeps only
 * the topics that return some, feeding them to a horizontal list whose cards each host a
 * two-column grid.
 */
package com.ralbenex.corgi.ui.activity

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralbenex.corgi.R
import com.ralbenex.corgi.adapter.TopicHotAdapter
import com.ralbenex.corgi.adapter.TopicHotAdapterForm
import com.ralbenex.corgi.databinding.ActivitySearchBinding
import com.ralbenex.corgi.databinding.ItemTopicSearchBinding
import com.ralbenex.corgi.http.requestHttp
import com.ralbenex.corgi.http.entity.ResActivityByTopic
import com.ralbenex.corgi.http.entity.ResTopicInfo
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity
import com.ralbenex.corgi.module.basic.repository.CacheRepo
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.libs.ui.adapter.RecycleViewAdapter
import com.ralbenex.libs.ui.adapter.delegate.DelegationAdapter
import com.ralbenex.libs.widget.flow.FlowAdapter
import com.ralbenex.libs.widget.recyclerView.decoration.GridItemDecoration
import com.ralbenex.libs.widget.recyclerView.decoration.LinearItemDecoration

class SearchActivity : BasicBindingActivity<ActivitySearchBinding>() {

    /**
     * Turns each saved keyword into a chip. Tapping a chip searches that keyword again, which also
     * adds it to the history again.
     */
    private val historyAdapter = object : FlowAdapter<String>() {
        override fun getView(parent: ViewGroup, item: String, position: Int): View {
            return LayoutInflater.from(parent.context).inflate(R.layout.item_search_history, null)
        }

        override fun initView(view: View?, item: String, position: Int) {
            val textView = view?.findViewById<AppCompatTextView>(R.id.text_item) as AppCompatTextView
            textView.text = item.toString()
            textView.setOnClickListener {
                toSearch(item.toString())
            }
        }

    }
    /**
     * Topic chips share the history chip layout, but tapping one opens TopicIndexActivity for that
     * topic's id with Search as the source.
     */
    private val topicFoldAdapter = object : FlowAdapter<ResTopicInfo>() {
        override fun getView(parent: ViewGroup, item: ResTopicInfo, position: Int): View {
            return LayoutInflater.from(parent.context).inflate(R.layout.item_search_history, null)
        }

        override fun initView(view: View?, item: ResTopicInfo, position: Int) {
            val textView = view?.findViewById<AppCompatTextView>(R.id.text_item) as AppCompatTextView
            val bean = item
            textView.text = bean.topic
            textView.setOnClickListener {
                TopicIndexActivity.start(bean.topicId, TrackSource.Search)
            }
        }

    }
    private val topicListAdapter = TopicListAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.btnBack.setOnClickListener {
            finish()
        }

        binding.layoutHistoryFold.setAdapter(historyAdapter)
        binding.layoutHotTopicFold.setAdapter(topicFoldAdapter)
        // Only the IME search action starts a search. Returning false leaves the event unconsumed,
        // so the editor's default handling still runs.
        binding.inputSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                toSearch(binding.inputSearch.text.toString())
            }
            false
        }
        binding.btnSearch.setOnClickListener {
            toSearch(binding.inputSearch.text.toString())
        }
        // The title and chip layout are hidden while the cached history is empty and shown
        // otherwise.
        binding.textHistoryTitle.visibility = if (CacheRepo.getHistorySearch().isEmpty()) View.GONE else View.VISIBLE
        binding.layoutHistoryFold.visibility = if (CacheRepo.getHistorySearch().isEmpty()) View.GONE else View.VISIBLE
        historyAdapter.setNewData(CacheRepo.getHistorySearch())

        // The horizontal topic list puts a 10dp gap, converted to pixels with the system display
        // metrics, to the right of each card.
        binding.listTopic.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.listTopic.addItemDecoration(
            LinearItemDecoration(
                right = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt()
            )
        )
        binding.listTopic.adapter = topicListAdapter

        // Load hot topics, then the activities of each topic that has any
        requestHttp({
            val result = getTopics()
            val data = result.data
            // A null data field changes nothing on screen. An empty list hides the hot-topic title
            // and chips and leaves the card list empty.
            if (data != null) {
                binding.textHotTopicTitle.visibility = if (data.isEmpty()) View.GONE else View.VISIBLE
                binding.layoutHotTopicFold.visibility = if (data.isEmpty()) View.GONE else View.VISIBLE
                topicFoldAdapter.setNewData(data)
                val list = arrayListOf<ResActivityByTopic>()
                // Each topic triggers its own request, one after another. With five topics, all
                // five calls finish before the card list is filled once at the end.
                data.forEach {
                    val res = getActivityByTopic(it.topicId, pageSize = 6).data
                    // Topics whose response has no data or an empty activity list get no card, so
                    // the card list can be shorter than the chip row.
                    if (res != null && res.activityList.isNotEmpty()) {
                        list.add(res)
                    }
                }
                topicListAdapter.setDataList(list)
            }
            // The block's final value is the topics response itself.
            result
        })

    }

    private fun toSearch(keyword: String) {
        // An empty keyword is ignored. Text is not trimmed, so a lone space is saved and searched.
        if (keyword.isNotEmpty()) {
            CacheRepo.addHistorySearch(keyword)
            historyAdapter.notifyDataChanged()
            SearchResultActivity.start(keyword)
        }
    }

    /**
     * Each card shows a topic name, a button that opens that topic, and a nested grid of its
     * activities.
     */
    inner class TopicListAdapter : RecycleViewAdapter<ItemTopicSearchBinding, ResActivityByTopic>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<ItemTopicSearchBinding> {
            return ViewHolder(
                ItemTopicSearchBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }

        override fun onBindViewHolder(holder: ViewHolder<ItemTopicSearchBinding>, position: Int, binding: ItemTopicSearchBinding, bean: ResActivityByTopic) {
            // Holders are marked non-recyclable, and every bind builds a new nested adapter and
            // grid decoration for its card.
            holder.setIsRecyclable(false)

            val lp = holder.binding.root.layoutParams
            // Each card is 75% of the screen width. On a 1080px-wide screen that is 810px, leaving
            // room for part of the next card.
            lp.width = (Resources.getSystem().displayMetrics.widthPixels * 0.75f).toInt()
            holder.binding.root.layoutParams = lp

            holder.binding.textName.text = bean.topicDetail?.topic
            holder.binding.btnMore.setOnClickListener {
                // With no topicDetail the name is empty and the button does nothing.
                bean.topicDetail?.let {
                    TopicIndexActivity.start(it.topicId, TrackSource.Search)
                }
            }
            DelegationAdapter().apply {
                addDelegate(TopicHotAdapter(TopicHotAdapterForm.SEARCH))
                // The grid's span count of 2 matches the decoration's spanCount, which spaces the
                // cells 10dp apart.
                holder.binding.listGrid.layoutManager = GridLayoutManager(holder.binding.layoutGrid.context, 2)
                holder.binding.listGrid.addItemDecoration(
                    GridItemDecoration(
                        spanCount = 2,
                        space = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt()
                    )
                )
                holder.binding.listGrid.adapter = this
                // The activities are handed over only after the adapter is attached to the grid.
                setDataItems(bean.activityList)
            }
        }


    }

}
