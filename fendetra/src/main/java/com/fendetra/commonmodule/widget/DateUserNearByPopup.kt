/*
 * Centered popup that shows one nearby user's avatar, nickname, distance and last activity time,
 * with buttons whose set and actions depend on the type passed in. The constructor stores the
 * context, user and type, and onCreate fills the views of the layout named by getImplLayoutId and
 * wires the clicks. Type 403 keeps the button row for chatting, closing or viewing the profile,
 * and each of those dismisses the popup. Any other type hides that row and turns the confirm
 * button into an evaluation action that first asks the server for the date record.
 */
package com.fendetra.commonmodule.widget

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.R
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.response.DateRelationResponse
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.DistanceUtil
import com.fendetra.commonmodule.util.ToastUtil
import com.lxj.xpopup.core.CenterPopupView

import org.jetbrains.anko.onClick

class DateUserNearByPopup : CenterPopupView {

    /**
     * Starts as the view's own context, then the constructor overwrites it with the context
     * argument, the same object handed to super.
     */
    var mContext: Context = context
    private var mUserBean: AccountBean
    /**
     * Only 403 selects the chat, close and detail buttons; every other value selects the
     * evaluation buttons.
     */
    var mType: Int = 0

    constructor(context: Context, user: AccountBean, type: Int) : super(context) {
        this.mContext = context
        this.mUserBean = user
        this.mType = type
    }

    override fun getImplLayoutId(): Int {
        // 返回自定义弹窗的布局
        return R.layout.pop_center_user_nearby
    }

    override fun onCreate() {
        super.onCreate()
        Glide.with(mContext)
                .load(AppUtils.fetchUserAvatar(mUserBean))
                .centerCrop()
                .placeholder(R.mipmap.icon_default)
                .into(findViewById<ImageView>(R.id.iv_avatar))
        findViewById<TextView>(R.id.tv_nickname).text = mUserBean.nickname

        val layoutParams = findViewById<ImageView>(R.id.iv_avatar).layoutParams
        // Copies the width into the height so the avatar box is square for a fixed width; a
        // MATCH_PARENT or WRAP_CONTENT width is copied as that same constant.
        layoutParams.height = layoutParams.width

        // Builds text such as "<distance>,活跃于<elapsed>前" from the distance helper's output and the
        // elapsed time since mUserBean.time.
        findViewById<TextView>(R.id.tv_addr).text = DistanceUtil.calculateDistance(mContext, mUserBean.lat, mUserBean.lng) + ",活跃于" + DateUtil.getTimeAll(mUserBean.time) + "前"

        if (mType == 403) {
            findViewById<TextView>(R.id.tv_eva_late).visibility = View.GONE
            findViewById<TextView>(R.id.tv_confirm).onClick {
                // The chat route gets the user id with a fixed prefix prepended, while the detail
                // route below gets the raw id.
                ARouter.getInstance().build("/chat/act")
                        .withString("userId", "corgi" + mUserBean.userId)
                        .withString("userNickname", mUserBean.nickname)
                        .withString("extra_user_avatar", AppUtils.fetchUserAvatar(mContext, mUserBean))
                        .navigation()
                dismiss()
            }

            findViewById<TextView>(R.id.tv_close).onClick {
                dismiss()
            }

            findViewById<TextView>(R.id.tv_see_detail).onClick {
                ARouter.getInstance().build("/user/detail")
                        .withString("userId", mUserBean.userId)
                        .navigation()
                dismiss()
            }
        } else {
            // Hides the chat, close and detail row, leaving only the evaluate-later and confirm
            // buttons.
            findViewById<LinearLayout>(R.id.ll_btns).visibility = View.GONE
            findViewById<TextView>(R.id.tv_eva_late).onClick {
                dismiss()
            }
            findViewById<TextView>(R.id.tv_confirm).text = "立即评价"
            findViewById<TextView>(R.id.tv_confirm).onClick {
                // The popup stays open during the request and is not dismissed on success, unlike
                // the buttons of the 403 branch.
                HttpHelper.getInstance().getUserDateApply(mUserBean.userId, object : MyBaseHttpRequestCallback<DateRelationResponse>() {

                    override fun onLogicSuccess(dateRelationResponse: DateRelationResponse) {
                        super.onLogicSuccess(dateRelationResponse)
                        // The dateId comes from the response, so the evaluation page opens only
                        // after the request succeeds.
                        ARouter.getInstance().build("/main/friendimage")
                                .withString("userId", mUserBean.userId)
                                .withInt("type", 2)
                                .withString("dateId", dateRelationResponse.data.id)
                                .navigation()
                    }

                    override fun onFailure(errorCode: Int, msg: String?) {
                        super.onFailure(errorCode, msg)
                        ToastUtil.showToast(mContext, msg)
                    }
                })
            }
        }
    }

}
