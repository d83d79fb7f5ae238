/*
 * Shows a bottom sheet of actions on one activity, which can be report, block or delete, followed
 * by a cancel row. The four-argument constructor copies the requested action types and appends
 * CANCEL. onCreate binds that list to the RecyclerView and sends each tap to the matching action.
 * Delete sends a server request and, on success, posts DeleteImageEvent and calls tipDelete. Block
 * first opens a confirmation popup and then calls dragToBlack. Report opens the "/main/report"
 * route and calls tipReport. The one-argument constructor leaves data null, and onCreate
 * dereferences it with !!, so that constructor cannot be used here.
 */
package com.fendetra.library_widget.pop

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.commonmodule.event.DeleteImageEvent
import com.fendetra.commonmodule.event.DragToBlackEvent
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.library_widget.R
import com.eightbitlab.rxbus.Bus
import com.lxj.easyadapter.EasyAdapter
import com.lxj.easyadapter.MultiItemTypeAdapter
import com.lxj.easyadapter.ViewHolder
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.lxj.xpopup.widget.VerticalRecyclerView

import java.util.ArrayList

/**
 * @description 活动操作弹窗：举报、拉黑、删除
 */
class ActionActivityTipsPopup : BottomPopupView {

    /**
     * This list holds the rows in display order. Its positions are the same ones the click
     * listener uses to index data.
     */
    private var data: ArrayList<ActionType>? = null
    private var commonAdapter: EasyAdapter<ActionType>? = null
    private var clickActionCallBack: ClickActionCallBack? = null
    private var reportObject: ActivityBean? = null
    var recyclerView: VerticalRecyclerView? = null
    var replyUserId: String? = null
    var position = 0
    var parentsId: String? = null

    enum class ActionType {
        REPORT, BLACK, DELETE, CANCEL
    }

    constructor(context: Context) : super(context) {}
    constructor(
        context: Context,
        clickActionCallBack: ClickActionCallBack?,
        activityBean: ActivityBean?,
        types: ArrayList<ActionType>?
    ) : super(context) {
        this.reportObject = activityBean
        this.clickActionCallBack = clickActionCallBack
        this.data = ArrayList()
        // The caller's types are copied, and CANCEL is always added last. Passing a null types
        // list throws here.
        this.data!!.addAll(types!!)
        this.data!!.add(ActionType.CANCEL)
    }

    override fun getMaxHeight(): Int {
        // Caps the sheet at 70 percent of the screen height. For example, a 2000 px tall screen
        // gives a 1400 px limit.
        return (XPopupUtils.getScreenHeight(context) * .7f).toInt()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.action_content_bottom_popup
    }

    override fun onCreate() {
        super.onCreate()
        recyclerView = findViewById(R.id.vp_pop)
        // The adapter holds this.data itself, so the row positions match the indexes read in the
        // click handler.
        commonAdapter = object : EasyAdapter<ActionType>(this.data!!, R.layout.adapter_action) {
            override fun bind(holder: ViewHolder, action: ActionType?, position: Int) {
                when (action) {
                    ActionType.DELETE -> holder.setText(R.id.tv_action, "删除")
                    ActionType.REPORT -> {
                        holder.setText(R.id.tv_action, "举报")
                        // REPORT and CANCEL also set a text color. DELETE and BLACK keep the color
                        // given in the row layout.
                        holder.getView<TextView>(R.id.tv_action)
                            .setTextColor(resources.getColor(R.color.alarm_red))
                    }
                    ActionType.BLACK -> holder.setText(R.id.tv_action, "拉黑")
                    ActionType.CANCEL -> {
                        holder.setText(R.id.tv_action, "取消")
                        holder.getView<TextView>(R.id.tv_action)
                            .setTextColor(resources.getColor(R.color.black_99))
                    }
                    else -> {}
                }
            }
        }
        if (null != recyclerView) recyclerView!!.setAdapter(commonAdapter)
        if (null != commonAdapter) {
            commonAdapter!!.setOnItemClickListener(object : MultiItemTypeAdapter.SimpleOnItemClickListener(){
                override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                    when (data!![position]) {
                        ActionType.DELETE -> {
                            // Sends the activity id as a string, where a null bean becomes "null".
                            // The popup closes straight after the request starts, without waiting
                            // for the reply.
                            HttpHelper.getInstance().getDelActivity(reportObject?.id.toString(), object :
                                MyBaseHttpRequestCallback<SimpleResponse>() {
                                override fun onLogicSuccess(result: SimpleResponse?) {
                                    super.onLogicSuccess(result)
                                    // Runs only when the server reports success. It posts
                                    // DeleteImageEvent with 0 and then calls the callback. A
                                    // failure goes to the base callback only.
                                    Bus.send(DeleteImageEvent(0))
                                    if (null != clickActionCallBack) {
                                        clickActionCallBack?.tipDelete()
                                    }
                                }
                                override fun onFinish() {
                                    super.onFinish()
                                }
                                override fun onFailure(errorCode: Int, msg: String?) {
                                    super.onFailure(errorCode, msg)
                                }
                            })
                            dismiss()
                        }
                        ActionType.BLACK -> {
                            // The first lambda handles confirm: it blocks the id of reportObject
                            // and then calls dismiss. The second lambda handles cancel and only
                            // calls dismiss.
                            var cancelConfirmPopup: CancellationConfirmPopup =
                                CancellationConfirmPopup(
                                    context, "拉黑",
                                    "拉黑后他将无法看到你及你发布的活动，你和他的聊天信息也将被永久删除，确认要拉黑？", "", "",
                                    "确定", "取消", { v ->
                                        dragToBlack(reportObject?.id)
                                        dismiss()
                                    }, { v -> dismiss() })
                            // Shows the confirmation popup on top of this one and destroys it on
                            // dismiss. This popup stays open until a lambda dismisses it.
                            XPopup.Builder(context).moveUpToKeyboard(false)
                                .enableDrag(true)
                                .isDestroyOnDismiss(true)
                                .asCustom(cancelConfirmPopup).show()
                        }
                        ActionType.REPORT -> {
                            // Passes type 1 and the activity bean's id under the key reportUserId.
                            // This popup is not dismissed here.
                            ARouter.getInstance().build("/main/report").withInt("type", 1)
                                .withString("reportUserId", reportObject!!.id).navigation()
                            clickActionCallBack?.tipReport()
                        }
                        ActionType.CANCEL -> {
                            dismiss()
                        }
                        else -> {}
                    }
                }

            })
        }
    }

    /**
     * 拉黑
     */
    fun dragToBlack(userid: String?) {
        // A null or empty id stops here, with no request, toast or event.
        if (userid.isNullOrEmpty())
            return

        HttpHelper.getInstance().dragToBlack(userid, object :
            MyBaseHttpRequestCallback<SimpleResponse>() {
            // On success the user sees a toast, DragToBlackEvent goes out on the bus, and tipBlack
            // is called, in that order.
            override fun onLogicSuccess(result: SimpleResponse?) {
                super.onLogicSuccess(result)
                ToastUtil.showToast(context, "已拉黑")
                Bus.send(DragToBlackEvent())
                clickActionCallBack?.tipBlack()
            }

            override fun onFinish() {
                super.onFinish()
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                // On failure the server's message is shown as a toast, and the callback is not
                // called.
                ToastUtil.showToast(context, msg)
            }
        })
    }

    override fun onShow() {
        super.onShow()
        Log.e("tag", "知乎评论 onShow")
    }

    /**
     * This override only logs and does not call super.onDismiss.
     */
    override fun onDismiss() {
        Log.e("tag", "知乎评论 onDismiss")
    }

    /**
     * 操作回调
     */
    interface ClickActionCallBack {
        fun tipReport()
        fun tipBlack()
        fun tipDelete()
    }
}
