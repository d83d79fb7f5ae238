/*
 * Builds one row that shows an evaluator's avatar, tag and count, and lets a tap on the plus view
 * submit a friend evaluation for that evaluator. Only the evaluator-bean constructor binds data:
 * initViews inflates item_commit_single into this layout and, when given a bean, fills the views
 * and installs the click handler. On each tap the handler reads the PRE_HAS_ADD preference to
 * choose between showing a CancellationConfirmPopup first and calling postAddEvaluation at once.
 * Both paths report the result through toasts and a MobclickAgent event.
 */
package com.fendetra.corgi.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.fendetra.commonmodule.bean.EvaluatorBean
import com.fendetra.commonmodule.constant.SharePrefrenceConstants
import com.fendetra.commonmodule.event.EvaluateSuccessEvent
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.corgi.R
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.library_widget.pop.CancellationConfirmPopup
import com.eightbitlab.rxbus.Bus
import com.lxj.xpopup.XPopup
import com.tencent.bugly.beta.tinker.TinkerManager
import com.umeng.analytics.MobclickAgent

import org.jetbrains.anko.onClick

class ItemCommitSingleLayout:RelativeLayout{

    /**
     * Inflation, Glide, preferences, popups and toasts all use mContext. The one-argument
     * constructor never sets it and never inflates.
     */
    var mContext:Context? =null
    var mEvaluatorBean: EvaluatorBean?=null

    constructor(context: Context?) : super(context)
    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int = 0) : this(context, attrs, 0, 0)

    /**
     * XML inflation reaches this constructor through the overloads. It passes null to initViews,
     * so the row is inflated but no data or click handler is bound.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes){
        mContext=context
        initViews(null)
    }

    /**
     * mContext must be set before initViews, which inflates with it. The click request reads
     * mEvaluatorBean, which this constructor assigns.
     */
    constructor(context: Context?, evaluatorBean: EvaluatorBean) : super(context) {
        mContext=context
        mEvaluatorBean=evaluatorBean
        initViews(evaluatorBean)
    }

    /**
     * Inflating with this as root makes the findViewById calls below find children of this layout.
     * With ele null, nothing runs after inflating.
     */
    private fun initViews(ele: EvaluatorBean?) {
        inflate(mContext, R.layout.item_commit_single, this)

        ele?.let {
            // For an anonymous status, AppUtils.picMask is appended to the avatar URL. Any other
            // status loads the raw URL.
            Glide.with(mContext!!)
                    .load(it.evaluatorAvatar + if(it.status=="anonymous")AppUtils.picMask else "")
                    .centerCrop()
                    .into(findViewById<EaseImageView>(R.id.eiv_avatar))

            findViewById<TextView>(R.id.tv_content).text= it.tag ?:"1111"
            // A count of 0 hides the badge. A count of 3 shows "x3".
            if(it.count==0){
                findViewById<TextView>(R.id.tv_differ_number).visibility=View.GONE
            }else{
                findViewById<TextView>(R.id.tv_differ_number).visibility=View.VISIBLE
                findViewById<TextView>(R.id.tv_differ_number).text="x"+it.count
            }
            findViewById<TextView>(R.id.iv_plus).onClick {
                // While no popup has been confirmed, a tap asks for confirmation; once one has,
                // every tap posts directly.
                if (!PreferencesUtils.getBoolean(mContext, SharePrefrenceConstants.PRE_HAS_ADD, false)) {
                    CancellationConfirmPopup(mContext!!, "好友评价", "每日仅可对互可好友评价一次，", "是否进行评价", "", "确认", "算了", View.OnClickListener {
                        // Only confirming turns the popup off; 算了 leaves it on for the next tap.
                        PreferencesUtils.putBoolean(mContext,SharePrefrenceConstants.PRE_HAS_ADD,true)
                        // The preference is written before the request is sent, so a failed
                        // request still makes later taps skip the popup.
                        HttpHelper.getInstance().postAddEvaluation(mEvaluatorBean?.userId, "created", mEvaluatorBean?.tag,
                                "friend", "", object : MyBaseHttpRequestCallback<SimpleResponse>() {
                            override fun onLogicSuccess(t: SimpleResponse?) {
                                super.onLogicSuccess(t)
                                ToastUtil.showToast(mContext, "评价成功！")
                                // Only this path broadcasts EvaluateSuccessEvent on Bus; the
                                // direct request below only toasts and logs the analytics event.
                                Bus.send(EvaluateSuccessEvent())
                                MobclickAgent.onEvent(TinkerManager.getApplication(), "USER_evaluate_add")
                            }

                            override fun onFailure(errorCode: Int, msg: String?) {
                                super.onFailure(errorCode, msg)
                                ToastUtil.showToast(mContext, msg)
                            }
                        })
                    }, View.OnClickListener {

                    }).apply {
                        // A new popup is built on every tap, and isDestroyOnDismiss(true) discards
                        // it when it closes.
                        XPopup.Builder(mContext)
                                .moveUpToKeyboard(false)
                                .enableDrag(true)
                                .isDestroyOnDismiss(true)
                                .asCustom(this)
                                .show()
                    }
                } else {
                    HttpHelper.getInstance().postAddEvaluation(mEvaluatorBean?.userId, "created", mEvaluatorBean?.tag,
                            "friend", "", object : MyBaseHttpRequestCallback<SimpleResponse>() {
                        override fun onLogicSuccess(t: SimpleResponse?) {
                            super.onLogicSuccess(t)
                            ToastUtil.showToast(mContext, "评价成功！")
                            MobclickAgent.onEvent(TinkerManager.getTinkerApplicationLike().application, "USER_evaluate_add")
                        }

                        override fun onFailure(errorCode: Int, msg: String?) {
                            super.onFailure(errorCode, msg)
                            ToastUtil.showToast(mContext, msg)
                        }
                    })
                }
            }
            findViewById<TextView>(R.id.tv_content).onClick {

            }
        }
    }

}
