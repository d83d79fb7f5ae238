/*
 * Shows a list of evaluations in a RecyclerView beneath one header row, where the user can post a
 * new impression. getItemViewType and getItemCount reserve position 0 for the header, so data item
 * n appears at position n+1. onBindViewHolder casts each holder by its position to match the
 * layout that onCreateViewHolder chose. The header's add button and each row's plus button both
 * post through HttpHelper.postAddEvaluation, and on success they broadcast EvaluateSuccessEvent on
 * Bus. The SharedPreferences flag PRE_HAS_ADD decides whether a row's plus button first shows a
 * confirmation popup.
 */
package com.fendetra.corgi.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.bean.EvaluatorBean
import com.fendetra.commonmodule.constant.SharePrefrenceConstants
import com.fendetra.commonmodule.event.EvaluateSuccessEvent
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.corgi.R
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.viewholder.AllIEvaluateViewHolder
import com.fendetra.library_widget.pop.CancellationConfirmPopup
import com.eightbitlab.rxbus.Bus
import com.lxj.xpopup.XPopup
import com.tencent.bugly.beta.tinker.TinkerManager
import com.umeng.analytics.MobclickAgent
import java.util.ArrayList
import org.jetbrains.anko.onClick
import com.fendetra.corgi.http.MyBaseHttpRequestCallback as CorgiHttpRequestCallback

/**
 * mType picks the kind of evaluation the header posts: 1 sends "friend" with an empty date id, and
 * any other value sends "date" with mDateId. mUserId is the user the header evaluates. mData holds
 * the rows below the header.
 */
class EvaluatorPeopleAdapter(var mContext: Context, var mUserId: String, var mType: Int, var mDateId: String, var mData: ArrayList<EvaluatorBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * View type 0 inflates the header layout and any other type inflates an evaluation row. The bind
   * step relies on position 0 always getting type 0.
   */
  override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
      if (viewType == 0) {
        SingleHeadViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_evaluate_head_view, viewGroup, false))
      } else {
        AllIEvaluateViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_commit_single, viewGroup, false))
      }

  /**
   * Binding branches on position rather than view type. The two agree because getItemViewType
   * returns 0 only for position 0.
   */
  override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
    if (position == 0) {
      val headHolder = viewHolder as SingleHeadViewHolder
      // Each bind sets a new listener in place of the old one, so the listener always reads this
      // holder's current fields.
      headHolder.tv_add.onClick {
        val imageText = headHolder.et_new_image.text.toString()
        if (imageText.trim().isEmpty()) {
          ToastUtil.showToast(mContext, "印象不能为空哦～")
        } else {
          // A checked anonymity box posts the status "anonymous", otherwise "created". Rows below
          // whose status is not "created" get a masked avatar URL.
          val status = if (headHolder.cb_ano.isChecked) "anonymous" else "created"
          HttpHelper.getInstance().postAddEvaluation(mUserId,
              status,
              imageText,
              if (mType == 1) "friend" else "date",
              if (mType == 1) "" else mDateId,
              object : MyBaseHttpRequestCallback<SimpleResponse>() {
                override fun onLogicSuccess(response: SimpleResponse?) {
                  super.onLogicSuccess(response)
                  ToastUtil.showToast(mContext, "评价成功！")
                  Bus.send(EvaluateSuccessEvent())
                }

                override fun onFailure(errorCode: Int, errorMsg: String?) {
                  super.onFailure(errorCode, errorMsg)
                  ToastUtil.showToast(mContext, errorMsg)
                }

              })
        }
      }
      // The header's empty placeholder shows only when there are no rows, because the header
      // itself still counts as one item.
      if (mData.size == 0) {
        headHolder.fl_empty.visibility = View.VISIBLE
      } else {
        headHolder.fl_empty.visibility = View.GONE
      }
    } else {
      val evaluateHolder = viewHolder as AllIEvaluateViewHolder
      // Rows are offset by the header. With three beans, positions 1 to 3 read indices 0 to 2.
      val evaluatorBean = mData[position - 1]
      // Any status other than "created" appends AppUtils.picMask to the avatar URL before Glide
      // loads it.
      Glide.with(mContext)
          .load(evaluatorBean.evaluatorAvatar + if (evaluatorBean.status == "created") "" else AppUtils.picMask)
          .centerCrop()
          .placeholder(R.mipmap.icon_default)
          .into(evaluateHolder.eiv_avatar)
      evaluateHolder.tv_content.text = evaluatorBean.tag ?: "1111"
      // A count of 3 shows "x3", and a count of 0 hides the label.
      if (evaluatorBean.count == 0) {
        evaluateHolder.tv_differ_number.visibility = View.GONE
      } else {
        evaluateHolder.tv_differ_number.visibility = View.VISIBLE
        evaluateHolder.tv_differ_number.text = "x" + evaluatorBean.count
      }
      // Tapping plus re-posts this row's own tag for the row's userId as a non-anonymous friend
      // evaluation with an empty date id.
      evaluateHolder.tv_plus.onClick {
        // The first friend evaluation asks for confirmation in a popup
        if (!PreferencesUtils.getBoolean(mContext, SharePrefrenceConstants.PRE_HAS_ADD, false)) {
          val popup = CancellationConfirmPopup(mContext, "好友评价", "每日仅可对互可好友评价一次，", "是否进行评价", "", "确认", "算了", View.OnClickListener {
            // Only confirming turns the popup off; 算了 leaves it on for the next tap.
            PreferencesUtils.putBoolean(mContext, SharePrefrenceConstants.PRE_HAS_ADD, true)
            HttpHelper.getInstance().postAddEvaluation(evaluatorBean.userId,
                "created",
                evaluatorBean.tag,
                "friend",
                "",
                object : CorgiHttpRequestCallback<SimpleResponse>() {
                  override fun onLogicSuccess(response: SimpleResponse?) {
                    super.onLogicSuccess(response)
                    MobclickAgent.onEvent(TinkerManager.getTinkerApplicationLike().application, "USER_evaluate_add")
                    ToastUtil.showToast(mContext, "评价成功！")
                    Bus.send(EvaluateSuccessEvent())
                  }

                  override fun onFailure(errorCode: Int, errorMsg: String?) {
                    super.onFailure(errorCode, errorMsg)
                    ToastUtil.showToast(mContext, errorMsg)
                  }

                })
          }, View.OnClickListener {

          })
          // The popup is destroyed on dismiss, so every unconfirmed tap builds and shows a fresh
          // one.
          XPopup.Builder(mContext)
              .moveUpToKeyboard(false)
              .enableDrag(true)
              .isDestroyOnDismiss(true)
              .asCustom(popup)
              .show()
        } else {
          // On success, this path sends EvaluateSuccessEvent, as the popup path does.
          HttpHelper.getInstance().postAddEvaluation(evaluatorBean.userId,
              "created",
              evaluatorBean.tag,
              "friend",
              "",
              object : MyBaseHttpRequestCallback<SimpleResponse>() {
                override fun onLogicSuccess(response: SimpleResponse?) {
                  super.onLogicSuccess(response)
                  ToastUtil.showToast(mContext, "评价成功！")
                  MobclickAgent.onEvent(TinkerManager.getTinkerApplicationLike().application, "USER_evaluate_add")
                  Bus.send(EvaluateSuccessEvent())
                }

                override fun onFailure(errorCode: Int, errorMsg: String?) {
                  super.onFailure(errorCode, errorMsg)
                  ToastUtil.showToast(mContext, errorMsg)
                }

              })
        }
      }

      // Every bind resets the margins, converting 19 and 10 dp to pixels for the device density.
      // The cast requires the parent to give rows margin layout params.
      val layoutParams = viewHolder.itemView.layoutParams as ViewGroup.MarginLayoutParams
      layoutParams.leftMargin = DensityUtil.dip2px(mContext, 19.0f)
      layoutParams.topMargin = DensityUtil.dip2px(mContext, 10.0f)
      evaluateHolder.tv_content.onClick {
      }


    }

  }

  /**
   * The extra item is the header, so an empty list still yields a count of 1.
   */
  override fun getItemCount(): Int {
    return mData.size + 1
  }

  override fun getItemViewType(position: Int): Int {
    if (position == 0) return 0
    return 1
  }

  /**
   * Looks up an avatar, a name and a time view once, when the holder is built from an inflated
   * item view.
   */
  inner class UserViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var eiv_avatar = itemView.findViewById(R.id.eiv_avatar) as EaseImageView
    var tv_name = itemView.findViewById(R.id.tv_name) as TextView
    var tv_time = itemView.findViewById(R.id.tv_time) as TextView
  }

  /**
   * Holds the header's text input, add button, anonymity checkbox and empty placeholder, looked up
   * once per inflated header view.
   */
  inner class SingleHeadViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var et_new_image = itemView.findViewById(R.id.et_new_image) as EditText
    var tv_add = itemView.findViewById(R.id.tv_add) as TextView
    var cb_ano = itemView.findViewById(R.id.cb_ano) as CheckBox
    var fl_empty = itemView.findViewById(R.id.fl_empty) as FrameLayout
  }

}
