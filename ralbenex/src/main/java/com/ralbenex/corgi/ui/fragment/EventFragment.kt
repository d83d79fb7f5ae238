/*
 * Shows nearby shops and a paged list of activities for the user's current city. When the view is
 * created, the refresh layout is wired to getData. getData runs one request block that fetches the
 * city's bars, fills three fixed shop slots, then fetches a page of "business" activities and
 * either replaces or extends EventAdapter's list. The page field is shared between calls: the
 * first load and refresh request page 1, while load-more requests page + 1.
 */
package com.ralbenex.corgi.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.ItemEventBinding
import com.ralbenex.corgi.http.entity.ResActivityInfo
import com.ralbenex.corgi.http.entity.ResBarInfo
import com.ralbenex.corgi.http.requestHttp
import com.ralbenex.corgi.module.basic.extensions.image.load
import com.ralbenex.corgi.module.basic.extensions.image.loadAvatarByCircle
import com.ralbenex.corgi.module.basic.repository.LocationRepo
import com.ralbenex.libs.ui.adapter.RecycleViewAdapter
import com.ralbenex.libs.ui.basic.BasicBindingFragment
import com.ralbenex.libs.util.formatDate
import com.ralbenex.libs.util.logger.log
import com.ralbenex.libs.util.pattern_yyyyMMdd_HHmm
import com.ralbenex.corgi.databinding.FragmentEventBinding

class EventFragment : BasicBindingFragment<FragmentEventBinding>() {

    private lateinit var eventAdapter: EventAdapter

    /**
     * Last page whose activities were received; it stays 0 until the first request completes.
     */
    private var page = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.textCityName.setOnClickListener {
        }

        binding.textMore.setOnClickListener {
        }

        binding.btnCreateShop.setOnClickListener {
        }

        eventAdapter = EventAdapter()
        binding.listEvent.layoutManager = LinearLayoutManager(requireContext())
        binding.listEvent.adapter = eventAdapter
        binding.layoutRefresh.setEnableRefresh(true)
        binding.layoutRefresh.setEnableLoadMore(true)
        binding.layoutRefresh.setOnRefreshListener { getData(isRefresh = true) }
        binding.layoutRefresh.setOnLoadMoreListener { getData(isLoadMore = true) }
        // Positional true sets isLoad, so this first load shows the loading and content views but
        // finishes neither refresh nor load-more.
        getData(true)
    }

    private fun displayShop(shops: List<ResBarInfo>) {
        // Any list shorter than three, including an empty one, returns without touching the slots,
        // so they keep whatever they showed before; two shops display nothing.
        if (shops.isEmpty() || shops.size < 3) {
            return
        }
        shops[0].run {
            binding.imageShop1.load(logo)
            binding.textShop1Name.text = barName
            binding.textShop1Distance.text = range.toString()
        }
        shops[1].run {
            binding.imageShop2.load(logo)
            binding.textShop2Name.text = barName
            binding.textShop2Distance.text = range.toString()
        }
        shops[2].run {
            binding.imageShop3.load(logo)
            binding.textShop3Name.text = barName
            binding.textShop3Distance.text = range.toString()
        }
    }

    private fun getData(
        isLoad: Boolean = false,
        isRefresh: Boolean = false,
        isLoadMore: Boolean = false
    ) {
        // With page at 2, load-more asks for page 3; the first load or a refresh always asks for
        // page 1.
        val nextPage = if (isLoadMore) page + 1 else 1
        requestHttp({
            // Shops of the current city first, then the activity list
            val city = LocationRepo.city
            val barRes = getBarListByCity(city = city)
            // Null entries are dropped, and null data becomes an empty list, which displayShop
            // ignores.
            displayShop(barRes.data?.filterNotNull() ?: emptyList())

            val res = getRangeActivity(
                category = "business",
                page = nextPage
            )
            // Page advances only after getRangeActivity returns, so if that call throws, the next
            // load-more asks for the same page again.
            page = nextPage
            if (isLoad || isRefresh) {
                // The first load and refresh replace the list, while load-more appends to it.
                eventAdapter.setDataList(res.data as MutableList<ResActivityInfo>)
            }
            if (isLoadMore) {
                eventAdapter.addData(res.data as MutableList<ResActivityInfo>)
            }
            res
        }, {
            // Only the first load and pull-to-refresh switch to the loading view; load-more does
            // not.
            if (isLoad || isRefresh) {
                showLoadingView()
            }
        }, { code, message ->
            log("$code  $message")
        }, {
            // Each flag ends its own indicator, so a refresh stops the refresh animation and a
            // load-more stops the footer.
            if (isLoad || isRefresh) {
                showContentView()
            }
            if (isRefresh) {
                binding.layoutRefresh.finishRefresh()
            }
            if (isLoadMore) {
                binding.layoutRefresh.finishLoadMore()
            }
        })
    }

    /**
     * Inflates one ItemEventBinding per row and fills it from a ResActivityInfo; the list itself
     * is held by RecycleViewAdapter.
     */
    class EventAdapter : RecycleViewAdapter<ItemEventBinding, ResActivityInfo>() {

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int,
        ): ViewHolder<ItemEventBinding> {
            val binding = ItemEventBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(
            holder: ViewHolder<ItemEventBinding>,
            position: Int,
            binding: ItemEventBinding,
            bean: ResActivityInfo
        ) {
            holder.binding.iconAvatar.loadAvatarByCircle(bean.barDetail.logo)
            holder.binding.layoutImages.setImages(bean.pics.map { it.picUrl })
            holder.binding.textNickName.text = bean.barDetail.barName
            holder.binding.textState.text =
                formatDate(bean.createTime, pattern_yyyyMMdd_HHmm()) + bean.address
            // An empty title or empty content removes that view from layout, because isVisible =
            // false and isGone = true both set GONE.
            holder.binding.textTitle.isVisible = bean.title.isNotEmpty()
            holder.binding.textTitle.text = bean.title
            holder.binding.textContent.text = bean.content
            holder.binding.textContent.isGone = bean.content.isEmpty()
            // A count of zero or below shows a label string instead; for example, likeCount 0
            // shows the praise text, while 5 shows "5".
            holder.binding.textLikeCount.text = if (bean.likeCount > 0)
                bean.likeCount.toString() else holder.binding.textLikeCount.context.getString(R.string.praise)
            holder.binding.textShareCount.text = if (bean.shareCount > 0)
                bean.shareCount.toString() else holder.binding.textShareCount.context.getString(R.string.share)
            holder.binding.textCommentCount.text = if (bean.commentCount > 0)
                bean.commentCount.toString() else holder.binding.textCommentCount.context.getString(R.string.comment)
        }
    }
}
