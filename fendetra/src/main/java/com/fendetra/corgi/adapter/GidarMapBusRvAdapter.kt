/*
 * Keeps an activity list, an in-range account list and an interest account list passed in by the
 * caller, and supplies RecyclerView view holders. Each holder wraps a fresh copy of
 * R.layout.activity_account_and_safe.
 */
package com.fendetra.corgi.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.corgi.R
import com.fendetra.corgi.bean.AccountSimpleBean
import com.fendetra.corgi.bean.BusActivitySimpleBean

//地图头部RecyclerViewAdapter
class GidarMapBusRvAdapter(context: Context,list:ArrayList<BusActivitySimpleBean>,rangePeople:ArrayList<AccountBean>,interestPeople:ArrayList<AccountSimpleBean>): RecyclerView.Adapter<GidarMapBusRvAdapter.GidarMapBusRvViewHolder>() {
    /**
     * The init block assigns all four lateinit fields from the constructor arguments, so they are
     * set before any adapter callback can read them.
     */
    lateinit var mContext: Context
    lateinit var mActivityList:ArrayList<BusActivitySimpleBean>
    lateinit var mRangePeople:ArrayList<AccountBean>
    lateinit var mInterestPeople: ArrayList<AccountSimpleBean>

    init {
        mContext = context
        mActivityList = list
        mRangePeople = rangePeople
        mInterestPeople = interestPeople
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GidarMapBusRvViewHolder {
        // Inflating with a null parent means the layout root's params are not resolved against the
        // RecyclerView.
        val view = View.inflate(mContext, R.layout.activity_account_and_safe, null)

        return GidarMapBusRvViewHolder(view)
    }

    override fun getItemCount(): Int { return 0 }

    override fun onBindViewHolder(holder: GidarMapBusRvViewHolder, position: Int) {

    }

    /**
     * Being inner, each holder keeps a reference to its adapter instance.
     */
    inner class GidarMapBusRvViewHolder(itemView:View): RecyclerView.ViewHolder(itemView)
}
