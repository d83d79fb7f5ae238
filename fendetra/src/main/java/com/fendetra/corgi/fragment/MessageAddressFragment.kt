/*
 * Builds a screen with three contact tabs. onViewCreated gives the indicator widget three labels
 * and fills mFragments through initFragments with three child fragments that carry the same titles
 * in the same order. It then wraps the list in a FragmentAdapter on the ViewPager and links the
 * indicator to that pager, so tab i and page i stay together. Because mFragments is lateinit and
 * assigned just before initFragments runs, calling initFragments before onViewCreated throws.
 */
package com.fendetra.corgi.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.widget.FragmentAdapter
import com.fendetra.corgi.R
import com.fendetra.corgi.widget.IndicatorCheckboxView

class MessageAddressFragment : BaseFragment() {
    private var mRootView: View? = null
    private var mContext: Context? = null

    companion object {
        /**
         * Created lazily under a lock on first access; every later access returns that same
         * fragment object.
         */
        val instance: MessageAddressFragment by lazy (mode = LazyThreadSafetyMode.SYNCHRONIZED){
            MessageAddressFragment()
        }
    }

    /**
     * Assigned only in onViewCreated; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mFragments: ArrayList<BaseFragment>


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_message_address,null)
        // Holds the host activity, which is null if the fragment is not attached.
        mContext = activity
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val items = ArrayList<String>()
        items.add("距离")
        items.add("最新关注")
        items.add("活跃")
        // The label order must match the order initFragments adds fragments, because the indicator
        // maps label index to page index.
        requireView().findViewById<IndicatorCheckboxView>(R.id.icv_contact).setItems(items)

        mFragments = ArrayList()
        initFragments()
        Log.e("mFragments.length","lengthIs"+mFragments.size)
        var adapter = FragmentAdapter(mFragments,childFragmentManager)
        // With three pages, a limit of 2 keeps every page alive from any position; from page 0,
        // pages 1 and 2 are both within two.
        requireView().findViewById<ViewPager>(R.id.vp_contact).offscreenPageLimit = 2
        requireView().findViewById<ViewPager>(R.id.vp_contact).adapter = adapter

        val icv_contact:IndicatorCheckboxView = requireView().findViewById(R.id.icv_contact)
        icv_contact.setViewPager(requireView().findViewById(R.id.vp_contact))
    }

    //初始化Fragment
    fun initFragments() {
        // Clearing first means a second call rebuilds the list at three entries instead of growing
        // it to six.
        mFragments.clear()
        var distance = ContactDistanceFragment()
        distance.setTitle("距离")
        distance.setIconId(R.drawable.tab_gidar_selector)
        mFragments.add(distance)
        var newest = ContactNewestFragment()
        newest.setTitle("最新关注")
        newest.setIconId(R.drawable.tab_gidar_selector)
        mFragments.add(newest)

        var active = ContactActiveFragment()
        active.setTitle("活跃")
        active.setIconId(R.drawable.tab_gidar_selector)
        mFragments.add(active)
    }
}
