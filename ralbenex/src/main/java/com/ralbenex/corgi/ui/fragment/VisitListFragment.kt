/*
 * Displays one of two server-fetched lists, picked by a VisitType that travels through the
 * arguments bundle as its Int value. newInstance writes that value, onCreate maps it back to the
 * enum, and onViewCreated sets up the RecyclerView with one UserLineAdapter delegate for that type
 * before the first fetch. Each fetch chooses among four requests by visit type and sort type. A
 * successful result replaces the adapter's items, and a failure shows its message as a toast.
 */
package com.ralbenex.corgi.ui.fragment

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralbenex.corgi.adapter.UserLineAdapter
import com.ralbenex.corgi.adapter.UserLineForm
import com.ralbenex.corgi.databinding.FragmentOnlyListBinding
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.track
import com.ralbenex.corgi.ui.activity.SortType
import com.ralbenex.libs.ui.adapter.delegate.DelegationAdapter
import com.ralbenex.libs.ui.basic.BasicBindingFragment
import com.ralbenex.libs.util.toast
import com.ralbenex.libs.widget.recyclerView.decoration.LinearItemDecoration

/**
 * Bundle key that newInstance writes and onCreate reads the VisitType value from.
 */
private const val ARG_PARAM_VISIT_TYPE = "visit_type"

class VisitListFragment : BasicBindingFragment<FragmentOnlyListBinding>() {

    private lateinit var visitType: VisitType
    /**
     * Starts as descending by time; only setSortType changes it.
     */
    private var sortType = SortType.TimeDesc

    private val delegationAdapter = DelegationAdapter()

    companion object {

        @JvmStatic
        fun newInstance(visitType: VisitType) = VisitListFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_PARAM_VISIT_TYPE, visitType.value)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val type = it.getInt(ARG_PARAM_VISIT_TYPE)
            // Bundle.getInt gives 0 when the key is absent, which matches Visitors; a value
            // matching no entry leaves visitType unset.
            VisitType.values().forEach { matcher ->
                if (matcher.value == type) {
                    visitType = matcher
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        when (visitType) {
            VisitType.Visitors -> context?.track(TrackEvent.MyVisitorsListLook)
            VisitType.Visited -> context?.track(TrackEvent.MyVisitedListLook)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Stops here if onCreate set no type, so no delegate is added and nothing is fetched.
        if (!::visitType.isInitialized) return

        // adapter
        when (visitType) {
            VisitType.Visitors -> delegationAdapter.addDelegate(UserLineAdapter(UserLineForm.VisitorsList))
            VisitType.Visited -> delegationAdapter.addDelegate(UserLineAdapter(UserLineForm.VisitedList))
        }

        binding.list.layoutManager = LinearLayoutManager(requireContext())
        // Adds 5dp of top spacing per item, converted with system display metrics, e.g. 10 px at
        // density 2.
        binding.list.addItemDecoration(
            LinearItemDecoration(
                top = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, Resources.getSystem().displayMetrics).toInt()
            )
        )
        binding.list.adapter = delegationAdapter

        getListByServer()
    }

    fun setSortType(sortType: SortType) {
        // Refetches only on an actual change; passing the current order again does nothing.
        if (this.sortType != sortType) {
            this.sortType = sortType
            getListByServer()
        }
    }

    private fun getListByServer() {
        // The request comes from both fields, e.g. Visited with CountDesc calls getVisitedByCount.
        requestHttpByFlow(
            request = {
                when (visitType) {
                    VisitType.Visitors -> when (sortType) {
                        SortType.TimeDesc -> getVisitors()
                        SortType.CountDesc -> getVisitorsByCount()
                    }
                    VisitType.Visited -> when (sortType) {
                        SortType.TimeDesc -> getVisited()
                        SortType.CountDesc -> getVisitedByCount()
                    }
                }
            },
            onSuccess = {
                delegationAdapter.setDataItems(it as MutableList<Any>)
            },
            onFailure = { _, msg ->
                toast(msg)
            },
            onStart = {},
        )
    }

}
