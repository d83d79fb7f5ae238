/*
 * Shows one category of nearby users in a three-column grid, loaded in two stages:
 * requestUsersList fetches every matching user id for this fragment's type, location and chosen
 * city, then requestUsersByIds fetches profiles for up to 30 of those ids per call and appends
 * them. Each returned page removes its ids from mUserIds, so the remaining list works as the
 * paging cursor, and load-more is turned off once it is empty. The first load runs when the
 * fragment first becomes visible, and a RefreshDateHomeEvent carrying this fragment's index
 * restarts the sequence.
 */
package com.fendetra.module_discover.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.response.SpecialMapUserResponse
import com.fendetra.commonmodule.bean.response.UserListResponse
import com.fendetra.commonmodule.constant.SharePrefrenceConstants
import com.fendetra.commonmodule.event.RefreshDateHomeEvent
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.module_discover.R
import com.fendetra.module_discover.adapter.DateHomeAdapter
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import kotlinx.android.synthetic.main.fragment_single_type_date.*
import kotlinx.android.synthetic.main.fragment_single_type_date.view.*

class SingleTypeDateFragment : BaseFragment() {
    private var mContext: Context? = null
    lateinit var mData: ArrayList<AccountBean>
    lateinit var mAdapter: DateHomeAdapter
    var mType: String = ""
    var index = 0
    // Replaced in onCreateView by the stored REALLAT and REALLNG values, so requests send the
    // stored coordinates rather than these defaults.
    var mLat: String = "32"
    var mLng: String = "121"
    private var mRootView: View? = null
    // Ids whose profiles have not been fetched yet; it shrinks as each page arrives.
    var mUserIds: ArrayList<String> = java.util.ArrayList()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mRootView = inflater.inflate(R.layout.fragment_single_type_date, null)
        mContext = context
        mLat = PreferencesUtils.getString(mContext, SharePrefrenceConstants.REALLAT)
        mLng = PreferencesUtils.getString(mContext, SharePrefrenceConstants.REALLNG)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The "title" argument becomes the type sent to the server, and "index" picks which
        // refresh events this fragment answers.
        if (this.arguments != null) {
            mType = this.arguments!!.getString("title").toString()
            index = this.arguments!!.getInt("index")
        } else {
            mType = ""
        }

        mData = arrayListOf<AccountBean>()
        mAdapter = DateHomeAdapter(mContext!!, mData)
        val lm = GridLayoutManager(mContext, 3)
        rv_sin.layoutManager = lm
        rv_sin.adapter = mAdapter
        srl_sin.setEnableRefresh(false)
        // Registered under this fragment so the unregister calls in onDestroyView and onDestroy
        // end the subscription.
        val oo = Bus.observe<RefreshDateHomeEvent>()
        oo.subscribe {
            if (it.index == index) {
                requestUsersList()
                // A previous run may have turned load-more off when its ids ran out, so a refresh
                // turns it back on.
                getView()?.srl_sin?.setEnableLoadMore(true)
            }
        }.registerInBus(this)

        srl_sin.setOnLoadMoreListener {
            requestUsersByIds()
        }
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        requestUsersList()
    }

    // Blocks a second id-list request while one is in flight; onFinish clears it whether the call
    // succeeded or failed.
    var isAskFree = true
    fun requestUsersList() {
        if (!isAskFree) return
        Log.e("typeDate",SingleTypeDateFragment::class.java.simpleName+mType+"请求了")
        isAskFree = false
        var city = PreferencesUtils.getString(
            mContext,
            SharePrefrenceConstants.NOW_CHOOSE_CITY
        )
        // Appends the 市 suffix to a stored city name that lacks it, leaving 全国 and an empty value
        // unchanged.
        if (!city.contains("市") && city != "全国" && city != "") {
            city += "市"
        }
        HttpHelper.getInstance().getUserListByCenter(
            mType, mLat, mLng,
            city, -1,-1,-1, -1, "",object : MyBaseHttpRequestCallback<SpecialMapUserResponse>() {
                override fun onLogicSuccess(t: SpecialMapUserResponse?) {
                    super.onLogicSuccess(t)
                    // Both lists are cleared first so a refresh replaces the grid instead of
                    // appending to it.
                    mUserIds.clear()
                    mData.clear()
                    mUserIds.addAll(t?.data?.userIds!!)
                    // With no ids the cleared grid is redrawn empty and no profile request is
                    // made.
                    if (mUserIds.size == 0) {  // 没有数据
                        getView()?.srl_sin?.setEnableLoadMore(false)
                        mAdapter.notifyDataSetChanged()
                    } else {
                        requestUsersByIds()
                    }
                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                }

                override fun onFinish() {
                    super.onFinish()
                    isAskFree = true
                    getView()?.srl_sin?.finishLoadMore()
                }
            }
        )
    }

    fun requestUsersByIds() {
        // Sends at most the first 30 ids; with 75 ids the pages hold 30, 30 and 15, since each
        // success removes the ids it got back.
        var ids = if (mUserIds.size >= 30)
            mUserIds.subList(0, 30).joinToString(",")
        else
            mUserIds.subList(0, mUserIds.size).joinToString(",")
        HttpHelper.getInstance()
            .getUserListByIds(ids, object : MyBaseHttpRequestCallback<UserListResponse>() {
                override fun onLogicSuccess(t: UserListResponse?) {
                    super.onLogicSuccess(t)
                    mData.addAll(t?.data!!)
                    t?.data?.forEach {
                        mUserIds.remove(it?.userId)
                    }
                    // This fires only when the returned userIds match the requested ids, because
                    // only matching ids are removed from mUserIds.
                    if (mUserIds.size == 0) {  // 没有数据
                        getView()?.srl_sin?.setEnableLoadMore(false)
                    }
                    // Equal sizes mean this is the first page after a clear, so the whole list is
                    // redrawn; otherwise, with 30 rows already present and 30 new, rows 30 to 59
                    // are inserted.
                    if (mData.size == t?.data!!.size) {
                        mAdapter.notifyDataSetChanged()
                    } else {
                        mAdapter.notifyItemRangeInserted(
                            mData.size - t?.data!!.size, t?.data!!.size
                        )
                    }
                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                }

                override fun onFinish() {
                    super.onFinish()
                    // Stops the load-more footer whatever the outcome, so the next pull can
                    // trigger again.
                    getView()?.srl_sin?.finishLoadMore()
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Bus.unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.unregister(this)
    }


}
