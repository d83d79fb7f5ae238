/*
 * A bottom sheet offers a single action on one evaluation, either deleting it or reporting its
 * author, chosen by mType at construction. onCreate sets the action button's label and click
 * handler for that type; cancel only dismisses. Delete calls the server through HttpHelper and
 * tells the caller through DeleteEvaluateCallBack, passing the list position it was given. Report
 * opens the "/main/report" route and closes the sheet.
 */
package com.fendetra.library_widget.pop

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.fendetra.commonmodule.bean.EvaluatorBean
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.library_widget.R
import com.lxj.xpopup.core.BottomPopupView

@SuppressLint("ViewConstructor")
class SimpleEvaluateActionPopup : BottomPopupView {


    var mContext: Context = context;

    var mType: SimpleEvaluateType;
    var mEvaluatorBean : EvaluatorBean;
    var mCallBack : DeleteEvaluateCallBack;
    /**
     * The list index of the evaluation, returned unchanged through deleteSuccess so the caller can
     * update that row.
     */
    var mPos: Int;



    constructor(
        context: Context,
        type: SimpleEvaluateType,
        evaluatorBean: EvaluatorBean,
        position: Int,
        callback: DeleteEvaluateCallBack
    ) : super(context) {
        this.mContext = context;
        mType = type;
        mEvaluatorBean = evaluatorBean;
        mCallBack = callback;
        mPos = position;
    }



    override protected fun getImplLayoutId(): Int {
        return R.layout.pop_simple_evaluate_actiob;
    }


    override protected fun onCreate() {
        super.onCreate();
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss();
        };
        when(mType){
            SimpleEvaluateType.DELETE -> {
                findViewById<TextView>(R.id.tv_action).text = "删除";
                findViewById<TextView>(R.id.tv_action).setOnClickListener {
                    // Sends mEvaluatorBean.id. On success, the callback runs before the toast and
                    // dismiss. On failure, the server's message is toasted and the sheet stays
                    // open, so the user can tap again.
                    HttpHelper.getInstance().delEvaluateById(mEvaluatorBean?.id, object : MyBaseHttpRequestCallback<SimpleResponse?>() {
                        override fun onLogicSuccess(t: SimpleResponse?) {
                            super.onLogicSuccess(t);
                            if(mCallBack != null){
                                mCallBack.deleteSuccess(mPos);
                            }
                            ToastUtil.showToast(mContext,  "删除成功");
                            dismiss();
                        }

                        override fun onFailure(errorCode: Int, msg: String?) {
                            super.onFailure(errorCode, msg);
                            ToastUtil.showToast(mContext,  msg);
                        }
                    });
                };
            };
            SimpleEvaluateType.REPORT -> {
                findViewById<TextView>(R.id.tv_action).text = "投诉";
                findViewById<TextView>(R.id.tv_action).setOnClickListener {
                    // The route receives type 4 and the evaluation's tag as reportUserId. A null
                    // tag goes through Kotlin's nullable toString, so it is sent as the text
                    // "null".
                    ARouter.getInstance().build("/main/report")
                        .withInt("type",4)
                    .withString("reportUserId",mEvaluatorBean?.tag.toString())
                        .navigation();
                    // The sheet dismisses as soon as navigation starts, without waiting for any
                    // result from the report screen.
                    dismiss();
                };
            };
        }
    }

    // 0举报 1删除
    enum class SimpleEvaluateType{
        REPORT,//投诉
        DELETE//删除
    }
    //评价删除 怎加回调；
    interface DeleteEvaluateCallBack{
        //评价删除 怎加回调；
        fun deleteSuccess(position: Int);
    }
}
