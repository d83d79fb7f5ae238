/*
 * Shows a map screen: a GidarMapFragment child in R.id.container, plus a filter icon whose image
 * follows the stored FILTER_ENABLE preference. The icon is set once the view exists, set again on
 * each ChangeFilterEvent from the bus, and opens FilterGidarHomeActivity when tapped. A single
 * instance is handed out by get() and dropped again in onDestroy, so that the next get() builds a
 * new one.
 */
package com.fendetra.corgi.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.FragmentTransaction

import com.fendetra.commonmodule.event.ChangeFilterEvent
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.FilterGidarHomeActivity
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.fendetra.module_map.fragment.GidarMapFragment
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus

class GidarFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_jida_home, null)
        // refreshFilter reads the preference through this context, so it only works once
        // onCreateView has run.
        mContext = activity
        return mRootView
    }

    /**
     * The filter icon follows the stored FILTER_ENABLE flag, off when never set.
     */
    fun refreshFilter() {
        val enable: Boolean = PreferencesUtils.getBoolean(mContext,
            SharePrefrenceConstants.FILTER_ENABLE,
            false
        )
        if (enable) {

            // Both branches look the icon up on the current view, so refreshFilter needs the
            // fragment's view to exist.
            view?.findViewById<ImageView>(R.id.iv_filter)!!.setImageResource(R.mipmap.icon_gidar_map_filter_on)
        } else {
            view?.findViewById<ImageView>(R.id.iv_filter)!!.setImageResource(R.mipmap.icon_gidar_map_fitler)
        }
    }

    private var gidarFragment: GidarMapFragment? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshFilter()
        // Re-reads the flag whenever a ChangeFilterEvent is posted.
        Bus.bus.ofType(ChangeFilterEvent::class.java).subscribe {
            refreshFilter()
        }.registerInBus(this)


        this.view?.findViewById<ImageView>(R.id.iv_filter)!!.setOnClickListener {
            startActivity(Intent(context, FilterGidarHomeActivity::class.java))
        }

        // After a configuration change the child fragment manager may already hold the restored
        // map fragment, and it is found here by its container id.
        gidarFragment = childFragmentManager.findFragmentById(R.id.container) as? GidarMapFragment
        // The map fragment is added into R.id.container once; a view created again reuses the
        // one already held by the child fragment manager.
        if (gidarFragment == null) {
            gidarFragment = GidarMapFragment()
            val transaction: FragmentTransaction? = childFragmentManager.beginTransaction()
            transaction?.add(R.id.container, gidarFragment!!)?.commit()
        }

    }

    /**
     * Removes the filter subscription registered with this fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        Bus.unregister(this)
        // The shared slot is cleared only when it still points at this fragment, so a different
        // instance stored there stays in place.
        if (instance === this) instance = null
    }

    private var mContext: Context? = null
    private var mFragments: ArrayList<BaseFragment>? = null
    private var mRootView: View? = null


    companion object {
        private var instance: GidarFragment? = null

        /**
         * Creates the shared instance on first call; the check is not synchronized.
         */
        private fun getInstance(): GidarFragment? {
            if (instance == null) {
                instance = GidarFragment()
            }
            return instance
        }

        fun get(): GidarFragment {
            // getInstance fills the slot before returning it, so the !! holds on a single thread.
            return getInstance()!!
        }
    }

}
