/*
 * Shows a user's evaluations as one flat list with two sections: hot entries from mDataHot, then
 * the full list from mData, each section led by a title row. getItemViewType maps each adapter
 * position to a section, onCreateViewHolder inflates one layout per type, and onBindViewHolder
 * applies the same offsets in reverse to index the backing lists. Rows in both sections let the
 * viewer post the shown tag again as a "friend" evaluation through HttpHelper, and a confirmation
 * popup guards this until a flag stored under PRE_HAS_ADD is set. Rows in the full list also open
 * a delete or report popup from the tag, depending on who wrote it. Both lists are held by
 * reference, so callers that change them must notify the adapter.
 */
package com.fendetra.corgi.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.bean.EvaluatorBean
import com.fendetra.commonmodule.constant.SharePrefrenceConstants
import com.fendetra.commonmodule.event.EvaluateSuccessEvent
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.corgi.viewholder.AllIEvaluateViewHolder
import com.fendetra.library_widget.pop.CancellationConfirmPopup
import com.fendetra.library_widget.pop.SimpleEvaluateActionPopup
import com.eightbitlab.rxbus.Bus
import com.lxj.xpopup.XPopup
import com.umeng.analytics.MobclickAgent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.textColor

/**
 * The constructor values are public vars, and every count and offset reads the current list sizes
 * on each call. Replacing or resizing a list without a notify call makes positions and indices
 * disagree.
 */
class FriendEvaluationsAdapter(
    var mContext: Context,
    var mData: ArrayList<EvaluatorBean>,
    var mDataHot: ArrayList<EvaluatorBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Type 0 is a title row, 1 is a hot row and 2 is a full-list row. With 3 hot and 5 full
     * entries: position 0 is a title, positions 1–3 are hot, position 4 is a title and positions
     * 5–9 are full-list rows.
     */
    override fun getItemViewType(position: Int): Int {
        // The second title always sits right after the last hot row. With an empty hot list,
        // positions 0 and 1 are both titles.
        if (position == 0 || position == mDataHot.size + 1) {
            return 0
        }
        // Any position past the second title is type 2. onBindViewHolder relies on exactly these
        // boundaries when it indexes the lists.
        return if (position < mDataHot.size + 1) {
            //热门评价
            1
        } else 2
        //全部评价
    }

    /**
     * Any type other than 0 or 1 falls to the else branch and gets a FilterEvaluateViewHolder. Hot
     * rows use AllIEvaluateViewHolder, and the bind code below uses its eiv_avatar, tv_content,
     * tv_differ_number and tv_plus.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        when (i) {
            0 -> {
                val itemView = LayoutInflater.from(mContext).inflate(
                    R.layout.layout_evaluate_title,
                    viewGroup,
                    false
                )
                viewHolder = TitleViewHolder(itemView)
            }
            1 -> {
                val itemView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_commit_single,
                    viewGroup,
                    false
                )
                viewHolder = AllIEvaluateViewHolder(itemView)
            }
            else -> {
                val itemView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_all_evalute_layout,
                    viewGroup,
                    false
                )
                viewHolder = FilterEvaluateViewHolder(itemView)
            }
        }
        return viewHolder
    }

    /**
     * The type is worked out again from the position, not read from the holder. Each cast below
     * depends on this matching the type RecyclerView used when it created the holder.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, posotion: Int) {
        if (getItemViewType(posotion) == 0) {
            viewHolder as TitleViewHolder
            // The hot title hides its count with INVISIBLE, which keeps the space the count takes.
            // The second title shows mData.size, so five full entries show "5", and it also
            // reveals view_inter.
            if (posotion == 0) {
                viewHolder.tv_title.text = "热门评价"
                viewHolder.tv_numbers.visibility = View.INVISIBLE
                viewHolder.view_inter.visibility = View.GONE
            } else {
                viewHolder.tv_title.text = "近期评价"
                viewHolder.tv_numbers.visibility = View.VISIBLE
                viewHolder.tv_numbers.text = "" + this.mData.size
                viewHolder.view_inter.visibility = View.VISIBLE
            }
        } else if (getItemViewType(posotion) == 1) {
            viewHolder as AllIEvaluateViewHolder
            // The hot index is the position minus the one title above it, so position 1 reads
            // mDataHot[0].
            val ele = this.mDataHot[posotion - 1]
            // AppUtils.picMask is appended to the avatar URL unless the status is "created". The
            // same status check decides below whether the avatar links to a profile.
            Glide.with(mContext).load(
                ele.evaluatorAvatar + if (ele.status == "created") "" else AppUtils.picMask
            ).centerCrop().placeholder(R.mipmap.icon_default)
                .into(viewHolder.eiv_avatar)
            viewHolder.tv_content.text = ele.tag ?: "1111"
            // A count of 0 hides the badge with GONE, so it takes no space. Any other value is
            // shown as its number.
            if (ele.count != 0) {
                viewHolder.tv_differ_number.visibility = View.VISIBLE
                viewHolder.tv_differ_number.text = ele.count.toString()
            } else {
                viewHolder.tv_differ_number.visibility = View.GONE
            }
            // The flag is read when the user taps, not when the row is bound. A confirmation made
            // on one row therefore also affects rows that were already bound.
            viewHolder.tv_plus.onClick {
                if (!PreferencesUtils.getBoolean(
                        mContext,
                        SharePrefrenceConstants.PRE_HAS_ADD, false
                    )
                ) {
                    val listener = View.OnClickListener {
                        // Only confirming turns the popup off; later taps then post directly.
                        PreferencesUtils.putBoolean(
                            mContext,
                            SharePrefrenceConstants.PRE_HAS_ADD, true
                        )
                        // The request reuses this row's userId and tag with the fixed values
                        // "created" and "friend", so the tapped tag is added again for the same
                        // user. On success it shows a toast and sends EvaluateSuccessEvent on the
                        // Bus. On failure it shows the server's message.
                        HttpHelper.getInstance()
                            .postAddEvaluation(
                                ele.userId,
                                "created",
                                ele.tag,
                                "friend",
                                "",
                                object : MyBaseHttpRequestCallback<SimpleResponse>() {
                                    override fun onLogicSuccess(t: SimpleResponse?) {
                                        super.onLogicSuccess(t)
                                        ToastUtil.showToast(mContext, "评价成功！")
                                        Bus.send(EvaluateSuccessEvent());
                                    }

                                    override fun onFailure(errorCode: Int, msg: String?) {
                                        super.onFailure(errorCode, msg)
                                        ToastUtil.showToast(mContext, msg)
                                    }
                                })
                    }
                    val listener1 = View.OnClickListener {
                    }
                    val commitPopup = CancellationConfirmPopup(
                        mContext,
                        "好友评价",
                        "每日仅可对互可好友评价一次，",
                        "是否进行评价",
                        "",
                        "确认",
                        "算了",
                        listener,
                        listener1
                    )
                    // isDestroyOnDismiss(true) lets XPopup release the popup when it closes. Each
                    // tap then builds a new CancellationConfirmPopup for the current row.
                    XPopup.Builder(this@FriendEvaluationsAdapter.mContext)
                        .moveUpToKeyboard(false)
                        .enableDrag(true)
                        .isDestroyOnDismiss(true)
                        .asCustom(commitPopup)
                        .show()
                } else {
                    // Once the flag is stored, a tap posts the same request straight away, with no
                    // popup.
                    HttpHelper.getInstance()
                        .postAddEvaluation(
                            ele.userId,
                            "created",
                            ele.tag,
                            "friend",
                            "",
                            object : MyBaseHttpRequestCallback<SimpleResponse>() {
                                override fun onLogicSuccess(t: SimpleResponse?) {
                                    super.onLogicSuccess(t)
                                    ToastUtil.showToast(mContext, "评价成功！")
                                }

                                override fun onFailure(errorCode: Int, msg: String?) {
                                    super.onFailure(errorCode, msg)
                                    ToastUtil.showToast(mContext, msg)
                                }
                            })
                }
            }

            // These margins are converted from dp to px (19dp left, 10dp top) and set on every
            // bind. Holders are reused only within their own view type, so full-list rows never
            // pick them up.
            val layoutParams = viewHolder.itemView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.leftMargin = DensityUtil.dip2px(mContext, 19f)
            layoutParams.topMargin = DensityUtil.dip2px(mContext, 10f)
            viewHolder.tv_content.onClick {  }
            // A recycled holder may still carry an earlier avatar listener. Disabling the avatar
            // for rows that are not "created" stops that old listener from firing on taps.
            if (ele.status == "created") {
                viewHolder.eiv_avatar.isEnabled = true
                viewHolder.eiv_avatar.onClick {
                    // The profile opened is the author's evaluatorId, not the userId of the person
                    // being evaluated.
                    ARouter.getInstance()
                        .build("/user/detail")
                        .withString("userId", ele.evaluatorId)
                        .navigation()
                }
            } else {
                viewHolder.eiv_avatar.isEnabled = false
            }
        } else {
            viewHolder as FilterEvaluateViewHolder
            // The index removes both titles and all hot rows. With 3 hot entries, position 5 reads
            // mData[0] and position 9 reads mData[4].
            val evaluate = this.mData[posotion - this.mDataHot.size - 2]
            Glide.with(mContext).load(
                evaluate.evaluatorAvatar + if (evaluate.status == "created") "" else AppUtils.picMask
            ).centerCrop().placeholder(R.mipmap.icon_default)
                .into(viewHolder.eiv_avatar)
            viewHolder.tv_tag.text = evaluate.tag ?: "1111"
            viewHolder.tv_name.text = evaluate.evaluatorName
            // Only the exact value "friend" gets the pink friend styling. Every other type,
            // including null, gets the date styling.
            if (evaluate.type == "friend") {
                viewHolder.tv_type.text = "好友"
                viewHolder.tv_type.textColor = mContext.resources.getColor(R.color.pink)
                viewHolder.tv_type.setBackgroundResource(R.drawable.bg_pink_type_friend)
            } else {
                viewHolder.tv_type.text = "约会"
                viewHolder.tv_type.textColor = mContext.resources.getColor(R.color.colorPrimary)
                viewHolder.tv_type.setBackgroundResource(R.drawable.bg_orange_type_date)
            }

            // If converting ctime to Long or formatting it throws, the exception is caught and the
            // time shows the fallback text. The bind itself does not fail.
            try {
                viewHolder.tv_time.text =
                    DateUtil.getTimeAll(evaluate.ctime.toLong()) + "前"
            } catch (e: Exception) {
                viewHolder.tv_time.text = "未知"
            }
            // The rule matches the hot rows: a zero count hides tv_eva with GONE, and any other
            // count is shown.
            if (evaluate.count != 0) {
                viewHolder.tv_eva.visibility = View.VISIBLE
                viewHolder.tv_eva.text = evaluate.count.toString()
            } else {
                viewHolder.tv_eva.visibility = View.GONE
            }

            // The same gate as on hot rows, using this entry's userId and tag. The preference flag
            // is shared by both sections.
            viewHolder.tv_plus.onClick {
                if (!PreferencesUtils.getBoolean(
                        mContext,
                        SharePrefrenceConstants.PRE_HAS_ADD, false
                    )
                ) {
                    val listener = View.OnClickListener {
                        // Only confirming turns the popup off, as on the hot rows.
                        PreferencesUtils.putBoolean(
                            mContext,
                            SharePrefrenceConstants.PRE_HAS_ADD, true
                        )
                        // The confirmed post sends the same fixed values as on hot rows. On
                        // success it also sends EvaluateSuccessEvent.
                        HttpHelper.getInstance()
                            .postAddEvaluation(
                                evaluate.userId,
                                "created",
                                evaluate.tag,
                                "friend",
                                "",
                                object : MyBaseHttpRequestCallback<SimpleResponse>() {
                                    override fun onLogicSuccess(t: SimpleResponse?) {
                                        super.onLogicSuccess(t)
                                        ToastUtil.showToast(mContext, "评价成功！")
                                        Bus.send(EvaluateSuccessEvent());
                                    }

                                    override fun onFailure(errorCode: Int, msg: String?) {
                                        super.onFailure(errorCode, msg)
                                        ToastUtil.showToast(mContext, msg)

                                    }
                                })
                    }
                    val listener1 = View.OnClickListener {
                    }
                    val commitPopup = CancellationConfirmPopup(
                        mContext,
                        "好友评价",
                        "每日仅可对互可好友评价一次，",
                        "是否进行评价",
                        "",
                        "确认",
                        "算了",
                        listener,
                        listener1
                    )
                    XPopup.Builder(this@FriendEvaluationsAdapter.mContext)
                        .moveUpToKeyboard(false)
                        .enableDrag(true)
                        .isDestroyOnDismiss(true)
                        .asCustom(commitPopup)
                        .show()
                } else {
                    HttpHelper.getInstance()
                        .postAddEvaluation(
                            evaluate.userId,
                            "created",
                            evaluate.tag,
                            "friend",
                            "",
                            object : MyBaseHttpRequestCallback<SimpleResponse>() {
                                override fun onLogicSuccess(t: SimpleResponse?) {
                                    super.onLogicSuccess(t)
                                    ToastUtil.showToast(mContext, "评价成功！")
                                }

                                override fun onFailure(errorCode: Int, msg: String?) {
                                    super.onFailure(errorCode, msg)
                                    ToastUtil.showToast(mContext, msg)
                                }
                            })
                }
            }

            // The tag opens an action popup. If evaluatorId matches the signed-in userId from
            // MyApp, it opens the delete variant; otherwise it opens the report variant. The
            // position passed in is the one captured at bind time.
            viewHolder.tv_tag.onClick {
                if (evaluate.evaluatorId.equals(MyApp.instance().userInfo.userId)) {
                    SimpleEvaluateActionPopup(
                        this@FriendEvaluationsAdapter.mContext,
                        SimpleEvaluateActionPopup.SimpleEvaluateType.DELETE,
                        evaluate,
                        posotion,
                        object : SimpleEvaluateActionPopup.DeleteEvaluateCallBack {
                            override fun deleteSuccess(position: Int) {
                                // notifyItemChanged rebinds the row at the position the popup
                                // returns. The rebind reads the current lists again.
                                notifyItemChanged(position)
                            }
                        }).let {
                        XPopup.Builder(this@FriendEvaluationsAdapter.mContext)
                            .moveUpToKeyboard(false)
                            .enableDrag(true)
                            .isDestroyOnDismiss(true)
                            .asCustom(it)
                            .show()
                    }
                } else {
                    SimpleEvaluateActionPopup(
                        this@FriendEvaluationsAdapter.mContext,
                        SimpleEvaluateActionPopup.SimpleEvaluateType.REPORT,
                        evaluate,
                        posotion,
                        object : SimpleEvaluateActionPopup.DeleteEvaluateCallBack {
                            // In the report variant, the same callback only logs the
                            // USER_evaluate_report event to Umeng analytics and does not change
                            // the list.
                            override fun deleteSuccess(position: Int) {
                                MobclickAgent.onEvent(
                                    this@FriendEvaluationsAdapter.mContext,
                                    "USER_evaluate_report"
                                )
                            }
                        }).let {
                        XPopup.Builder(this@FriendEvaluationsAdapter.mContext)
                            .moveUpToKeyboard(false)
                            .enableDrag(true)
                            .isDestroyOnDismiss(true)
                            .asCustom(it)
                            .show()
                    }
                }
            }

            // As on hot rows, only "created" entries enable the avatar link. Disabling it in the
            // other case blocks stale listeners on reused holders.
            if (evaluate.status == "created") {
                viewHolder.eiv_avatar.isEnabled = true
                viewHolder.eiv_avatar.onClick {
                    ARouter.getInstance()
                        .build("/user/detail")
                        .withString("userId", evaluate.evaluatorId)
                        .navigation()
                }
            } else {
                viewHolder.eiv_avatar.isEnabled = false
            }
        }
    }

    /**
     * Two title rows are always counted, so the list shows at least two rows even when both lists
     * are empty.
     */
    override fun getItemCount(): Int {
        return mDataHot.size + mData.size + 2
    }

    /**
     * Each view is looked up once per holder and reused on every bind. tv_numbers is bound to
     * R.id.tv_total.
     */
    inner class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_numbers = itemView.findViewById<TextView>(R.id.tv_total)
        var tv_title = itemView.findViewById<TextView>(R.id.tv_title)
        var view_inter: View = itemView.findViewById(R.id.view_inter)
    }

    /**
     * Some field names differ from their ids: tv_tag uses tv_be_tag, tv_eva uses tv_be_eva, and
     * tv_plus is the ImageView iv_be_plus.
     */
    inner class FilterEvaluateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var eiv_avatar: EaseImageView = itemView.findViewById(R.id.eiv_avatar)
        var tv_name = itemView.findViewById<TextView>(R.id.tv_name)
        var tv_type = itemView.findViewById<TextView>(R.id.tv_type)
        var tv_tag = itemView.findViewById<TextView>(R.id.tv_be_tag)
        var tv_time = itemView.findViewById<TextView>(R.id.tv_time)
        var tv_eva = itemView.findViewById<TextView>(R.id.tv_be_eva)
        var tv_plus = itemView.findViewById<ImageView>(R.id.iv_be_plus)
    }

}
