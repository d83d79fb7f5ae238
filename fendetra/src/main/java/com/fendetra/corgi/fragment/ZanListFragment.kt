/*
 * Shows a list of the accounts that liked an activity, whose id comes from the "aId" argument,
 * using HttpHelper.getActivityLikeList. onViewCreated sets up the RecyclerView with the custom
 * layout manager and the inner adapter, then requests data; each MySelfEvent on the bus reloads
 * the list. Responses fill the shared mData list, which the adapter reads to show an avatar, a
 * name, a relative time and a follow button for each row. Tapping the button calls updateFollow
 * and flips the row's isFollow code on success, and tapping a row opens the user detail screen.
 */
package com.fendetra.corgi.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.event.MySelfEvent
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.UserDetailActivtiyV2
import com.fendetra.corgi.bean.AccountSimpleBean
import com.fendetra.corgi.bean.response.AccountSimpleListResponse
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.corgi.widget.MyRecycleviewLinearLayoutManager
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import org.jetbrains.anko.onClick
import java.util.Calendar

class ZanListFragment : BaseFragment() {

    /**
     * Current user's id, compared with each row's likeUserId so the follow button is hidden on the
     * user's own row.
     */
    var mMyId: String? = ""
    private var mRootView: View? = null
    private var mContext: Context? = null
    lateinit var mAdapter: ZanListAdapter
    /**
     * Backing list shared by requestData and the adapter; it is created in onViewCreated, so the
     * adapter reports zero items until then.
     */
    var mData: ArrayList<AccountSimpleBean>? = null
    var manager: MyRecycleviewLinearLayoutManager? = null
    var aId: String = ""
    /**
     * When this is 1, the next response replaces the contents of mData instead of appending to
     * them.
     */
    var page: Int = 1
    var pageSize: Int = 30

    /**
     * Reassigns the manager after changing its flag so the RecyclerView picks up the new scroll
     * setting; before onViewCreated, manager is null and only the reassignment runs.
     */
    fun setScrollable(b: Boolean) {
        manager?.setScrollEnabled(b)
        view?.findViewById<RecyclerView>(R.id.rv)?.layoutManager = manager
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_bar_need, null)
        mContext = activity

        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mData = ArrayList()

        val bundle = arguments
        // A missing bundle or key leaves aId as an empty string, which is still sent in the
        // request.
        aId = bundle?.getString("aId", "") ?: ""

        val mUserInfo = MyApp.instance().mUserInfo
        mMyId = mUserInfo?.userId

        manager = MyRecycleviewLinearLayoutManager(mContext)
        view.findViewById<RecyclerView>(R.id.rv).layoutManager = manager
        mAdapter = ZanListAdapter()
        view.findViewById<RecyclerView>(R.id.rv).adapter = mAdapter

        requestData()

        // Every MySelfEvent triggers a full reload, and registerInBus ties the subscription to
        // this fragment so that Bus.unregister in onDestroyView or onDestroy releases it.
        val observe = Bus.bus.ofType(MySelfEvent::class.java)
        observe.subscribe { requestData() }.registerInBus(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Bus.unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.unregister(this)
    }

    fun requestData() {

        HttpHelper.getInstance().getActivityLikeList(aId, page, pageSize, object : MyBaseHttpRequestCallback<AccountSimpleListResponse>() {
            override fun onLogicSuccess(t: AccountSimpleListResponse?) {
                super.onLogicSuccess(t)

                // Page 1 counts as a fresh load, so old rows are dropped before the new ones are
                // added.
                if (page == 1) {
                    mData?.clear()
                }
                mData?.addAll(t?.data!!)

                // The empty-state view is checked against the merged list, so it appears only when
                // no rows remain after the update.
                if (mData?.size == 0) {
                    view?.findViewById<LinearLayout>(R.id.empty)?.visibility = View.VISIBLE
                    view?.findViewById<TextView>(R.id.empty_tv)?.text = "无人点赞"
                } else {
                    view?.findViewById<LinearLayout>(R.id.empty)?.visibility = View.GONE
                }

                mAdapter.notifyDataSetChanged()

            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                // The toast is skipped once the host activity is destroyed, since mContext refers
                // to that activity.
                if (!ActUtils.isDestroy(activity)) {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFinish() {
                super.onFinish()
            }
        })
    }


    inner class ZanListAdapter : RecyclerView.Adapter<ZanViewHolder>() {
        override fun getItemCount(): Int {
            return mData?.size ?: 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ZanViewHolder {
            val view = View.inflate(mContext, R.layout.item_zan, null)
            return ZanViewHolder(view)
        }

        override fun onBindViewHolder(holder: ZanViewHolder, position: Int) {
            val bean = mData?.get(position)!!
            // Hides the follow button on the row for the current user and shows it on every other
            // row.
            if (mMyId == bean?.likeUserId) {
                holder?.iv_i_can!!.visibility = View.GONE
            } else {
                holder?.iv_i_can!!.visibility = View.VISIBLE
            }
            Glide.with(mContext!!)
                    .load(bean?.likeUserAvatar)
                    .placeholder(R.mipmap.icon_default)
                    .centerCrop()
                    .into(holder.iv_avatar)
            holder?.tv_nick!!.text = bean?.likeUserName
            val ctime = bean?.ctime
            // Only the first 19 characters of ctime are parsed, by DateUtil.parseTimeDetail, into
            // millis, and compareAndDate turns that time into the displayed text; a null or
            // shorter ctime shows fixed fallback text instead.
            if (ctime != null && ctime!!.length >= 19) {
                holder?.tv_time!!.text = ctime?.substring(0, 19)
                val mBeginDate = Calendar.getInstance()
                mBeginDate.setTimeInMillis(DateUtil.parseTimeDetail(ctime!!.substring(0, 19)))
                holder?.tv_time!!.text = DateUtil.compareAndDate(mBeginDate)
            }else {
                holder?.tv_time!!.text = "你猜"
            }

            // Codes "0" and "2" show icon_i_can_find, and any other value shows has_find_i_can.
            if (bean.isFollow != "0") {
                if (bean.isFollow != "2") {
                    holder.iv_i_can.setImageResource(R.mipmap.has_find_i_can)
                } else {
                    holder.iv_i_can.setImageResource(R.mipmap.icon_i_can_find)

                }
            } else {
                holder.iv_i_can.setImageResource(R.mipmap.icon_i_can_find)

            }

            holder?.iv_i_can!!.onClick {
                // True exactly when the current code is "0" or "2"; for example, "1" sends false
                // and "2" sends true.
                val isFollow = !(bean.isFollow != "0" && bean.isFollow != "2")
                com.fendetra.commonmodule.http.HttpHelper.getInstance().updateFollow(isFollow, bean.likeUserId, object : MyBaseHttpRequestCallback<SimpleResponse>() {
                    override fun onLogicSuccess(t: SimpleResponse?) {
                        super.onLogicSuccess(t)

                        // Toggle the follow state locally after the request succeeds
                        when (bean.isFollow) {
                            "0" -> {
                                bean.isFollow = "1"
                            }
                            "1" -> {
                                bean.isFollow = "0"
                            }
                            "2" -> {
                                bean.isFollow = "3"
                            }
                            "3" -> {
                                bean.isFollow = "2"
                            }
                        }
                        // Rebinds the row so the icon matches the toggled code, which flips "0"
                        // with "1" and "2" with "3" and leaves any other code unchanged; the
                        // position is the one captured when the row was bound.
                        this@ZanListAdapter.notifyItemChanged(position)
                    }

                    override fun onFailure(errorCode: Int, msg: String?) {
                        super.onFailure(errorCode, msg)

                    }

                    override fun onFinish() {
                        super.onFinish()
                    }
                })
            }

            holder?.itemView!!.setOnClickListener {
                // Passes the liked user's id under the "userId" extra to the detail screen.
                startActivity(Intent(mContext, UserDetailActivtiyV2::class.java)
                        .putExtra("userId", bean?.likeUserId))
            }

        }
    }

    /**
     * Looks up the four child views once when a row is inflated, so binding does not search the
     * layout again.
     */
    inner class ZanViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var iv_avatar = view.findViewById<EaseImageView>(R.id.iv_avatar)
        var tv_nick = view.findViewById<TextView>(R.id.tv_nick)
        var tv_time = view.findViewById<TextView>(R.id.tv_time)
        var iv_i_can = view.findViewById<ImageView>(R.id.iv_i_can)


    }

    override fun onFragmentFirstVisible() {

    }

    companion object {
        /**
         * A single shared instance, created on first access under a lock; it is separate from any
         * fragment the system recreates.
         */
        val instance: ZanListFragment by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ZanListFragment() }
    }
}
