/*
 * Shows one topic's items in a two-column staggered grid and loads them from the server page by
 * page. `onCreate` reads the topic id from the arguments that `newInstance` writes, and
 * `onViewCreated` builds the list and requests the first page. After that, each pull-up runs
 * `getDataByServer(true)`, which uses `lastActivityId` as the paging cursor. If no topic id was
 * supplied, no request is ever made.
 */
package com.ralbenex.corgi.ui.fragment

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ralbenex.corgi.adapter.dynamic.DynamicDoubleStaggeredAdapter
import com.ralbenex.corgi.databinding.FragmentOnlyListBinding
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.libs.ui.adapter.delegate.DelegationAdapter
import com.ralbenex.libs.ui.basic.BasicBindingFragment
import com.ralbenex.libs.util.toast
import com.ralbenex.libs.widget.recyclerView.decoration.StaggeredItemDecoration

private const val ARG_PARAM_TOPIC_ID = "topic_id"

class TopicCityFragment : BasicBindingFragment<FragmentOnlyListBinding>() {

    private var topicId: String? = null
    /**
     * Converts 5dp to whole pixels using the system display metrics, so at density 3.0 this is
     * 15px; the same value spaces both the item delegate and the grid decoration.
     */
    private val space = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 5f, Resources.getSystem().displayMetrics
    ).toInt()

    private val delegationAdapter = DelegationAdapter()

    /**
     * 每页显示几条数据
     */
    var pageSize: Int = 20

    /**
     * 最后一条数据的id
     */
    private var lastActivityId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            topicId = it.getString(ARG_PARAM_TOPIC_ID)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        delegationAdapter.addDelegate(DynamicDoubleStaggeredAdapter(requireActivity(), space, TrackSource.Topic))

        // The span count 2 here must match the 2 given to `StaggeredItemDecoration`, or the
        // spacing is computed for the wrong number of columns.
        binding.list.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        binding.list.addItemDecoration(StaggeredItemDecoration(2, space))
        binding.list.adapter = delegationAdapter

        //设置smartRefreshLayout
        binding.layoutRefresh.setEnableRefresh(false)
        binding.layoutRefresh.setOnLoadMoreListener {
            getDataByServer(true)
        }

        getDataByServer(false)
    }


    companion object {
        @JvmStatic
        fun newInstance(userId: String) = TopicCityFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_PARAM_TOPIC_ID, userId)
            }
        }
    }

    /**
     * Returns without doing anything when `topicId` is null.
     */
    private fun getDataByServer(isLoadMore: Boolean) {
        topicId?.let { topicId ->
            requestHttpByFlow(
                request = {
                    getRangeImage(
                        activityId = if (isLoadMore) {
                            // Only load-more sends the stored cursor; the first load sends an
                            // empty one and starts from the top.
                            lastActivityId
                        } else {
                            ""
                        },
                        topic = topicId,
                        pageSize = pageSize
                    )
                },
                onSuccess = {
                    if (it?.isNotEmpty() == true) {
                        // Keeps the old cursor when the last item or its `activityId` is null, so
                        // the next page repeats the same request rather than losing its position.
                        lastActivityId = it.last()?.activityId ?: lastActivityId
                    }
                    //判断输出的列表是否有数据，没有则禁用上拉加载更多
                    binding.layoutRefresh.setNoMoreData(it?.isEmpty() ?: true)
                    if (isLoadMore) {//如果当前处于加载状态，就把获取到的新数据添加到adapter的数据后面
                        // An empty or null result also marks no more data above, which stops
                        // further load-more calls.
                        delegationAdapter.addDataItems(it)

                    } else {//如果不是处理加载状态，就把获取的数据，赋值给Adapter的数据
                        delegationAdapter.setDataItems(it)

                    }

                },
                onFailure = { _, msg ->
                    toast(msg)
                },
                onFinish = {
                    if (isLoadMore) {
                        // Only load-more needs finishing, since refresh is disabled and the first
                        // load never starts the footer animation.
                        binding.layoutRefresh.finishLoadMore()
                    }
                }
            )
        }

    }


}
