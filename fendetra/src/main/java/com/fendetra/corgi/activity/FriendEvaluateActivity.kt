/*
 * Shows the evaluations other users gave one person, whose AccountBean arrives in the "user"
 * intent extra, and offers sharing, reporting or blocking that person. onCreate reads the extra,
 * fetches the avatar bitmap in the background and wires one adapter to two lists. It then starts
 * two independent server requests, each of which refills its own list in place. The share popup
 * reads the avatar field and the profile fields at tap time. Blocking first asks the server and,
 * only on success, updates the IM client and closes the screen.
 */
package com.fendetra.corgi.activity

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.player.aliyunplayerbase.activity.BaseActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.fendetra.commonmodule.ShareWeiBoHelper
import com.fendetra.commonmodule.ShareWxHelper
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.EvaluatorBean
import com.fendetra.commonmodule.event.DragToBlackEvent
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.corgi.adapter.FriendEvaluationsAdapter
import com.fendetra.corgi.bean.response.EvaluationResponse
import com.fendetra.corgi.bean.response.EvaluationUserResponse
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.dialog.CustomDialog
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.library_widget.layout.TitleBar
import com.fendetra.library_widget.pop.PopWindowHelper
import com.eightbitlab.rxbus.Bus
import com.hyphenate.chat.EMClient
import com.umeng.analytics.MobclickAgent

import org.jetbrains.anko.imageResource
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.onClick

/**
 * Callers reach this screen through this ARouter path and must supply a serializable AccountBean
 * under "user"; "userCount" is an optional string.
 */
@Route(path = "/main/evaluate/all")
class FriendEvaluateActivity : BaseActivity() {
    /**
     * Assigned only in onCreate; every other method reads it, so none may run before onCreate has
     * assigned it.
     */
    lateinit var mUserBean: AccountBean
    var mAdapter: FriendEvaluationsAdapter? = null
    /**
     * Both lists are handed to the adapter by reference, so the request callbacks clear and refill
     * them instead of replacing them.
     */
    var mDataHot: ArrayList<EvaluatorBean>? = null
    var mData: ArrayList<EvaluatorBean>? = null
    var mEvaluatorBean: EvaluatorBean? = null
    /**
     * Stays null until Glide delivers the bitmap; each share click falls back to the icon_corgi
     * resource while it is null.
     */
    var avatar: Bitmap? = null //分享用的头像图
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_friend_single)
        findViewById<TitleBar>(R.id.title_bar).setLeftClickListener {
            finish()
        }
        // Finishing and returning here keeps the code below from reading the lateinit field
        // unassigned, which would throw UninitializedPropertyAccessException.
        if (null != intent.getSerializableExtra("user")) {
            mUserBean = intent.getSerializableExtra("user") as AccountBean
        } else {
            finish()
            return
        }
        if (mUserBean.userId == "-1"){
            ToastUtil.showToast(this,"信息不完整")
            finish()
        }
        // The action has empty text and only an icon, so it shows as a bare share button that
        // opens the popup.
        val action = object : TitleBar.Action {
            override fun performAction(view: View?) {
                showSharePop()
            }

            override fun getText(): String {
                return ""
            }

            override fun getDrawable(): Int {
                return R.mipmap.icon_share_grey
            }
        }
        findViewById<TitleBar>(R.id.title_bar).apply {
            addAction(action)
            // The action view is fixed to a 45dp square, converted to pixels for the screen's
            // density.
            getViewByAction(action).layoutParams.apply {
                width = DensityUtil.dip2px(this@FriendEvaluateActivity, 45f)
                height = DensityUtil.dip2px(this@FriendEvaluateActivity, 45f)
            }
        }
        // This local value is the image source passed to Glide and shadows the Bitmap field of the
        // same name.
        val avatar = AppUtils.fetchUserAvatarThum(this@FriendEvaluateActivity, mUserBean)
        // With the disk cache off, the image is fetched again on every open; only onResourceReady
        // writes the field.
        Glide.with(this).asBitmap()
            .load(avatar)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .placeholder(R.mipmap.icon_default)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    this@FriendEvaluateActivity.avatar = resource
                }
            })


        findViewById<RecyclerView>(R.id.rv_evaluates).apply {
            layoutManager = LinearLayoutManager(this@FriendEvaluateActivity)
        }

        // The lists exist before the adapter is built, so the non-null assertions on them hold,
        // and the adapter sees later changes made through these same instances.
        mData = arrayListOf()
        mDataHot = arrayListOf()
        mAdapter = FriendEvaluationsAdapter(this@FriendEvaluateActivity, mData!!, mDataHot!!)
        findViewById<RecyclerView>(R.id.rv_evaluates).adapter = mAdapter

        // The two requests run concurrently, and each callback touches only its own list, so the
        // order in which they finish does not matter.
        requestHisNearByEvaluates()

        requestData()

        findViewById<LinearLayout>(R.id.ll_btn_evaluate).onClick {
            ARouter.getInstance().build("/main/friendimage")
                .withString("userId", mUserBean.userId).navigation()
        }

        // If "userCount" is missing, the text shows "0".
        findViewById<TextView>(R.id.tv_all_user_number).text = "已有"+(intent.getStringExtra("userCount") ?: "0")+"位用户为他评价"
    }

    /**
     * Each tap builds a new popup from pop_activity_share_action; initView wires its child views
     * and createPop runs last.
     */
    private fun showSharePop() {
        val popHelper = PopWindowHelper()
        popHelper.setActionListener(object : PopWindowHelper.ActionListener {
            override fun initView(it: View) {
                it.findViewById<ImageView>(R.id.iv_cancel).onClick {
                    popHelper.getPopView().dismiss()
                }
                it.findViewById<LinearLayout>(R.id.ll_share).visibility = View.GONE

                // Missing nickname, height, group or role values are replaced by fixed filler
                // text; the one bundle is reused by all three share buttons.
                val title = "${mUserBean.nickname ?: "你猜猜谁"}正在Corgi等你来撩"
                val description = "${mUserBean.height ?: "蜜汁高度的"}的${mUserBean.group ?: "神奇类型"}${mUserBean.role ?: "0,1你猜"}已上线"
                val shareUrl = ("https://www.app.example/share?type=user&userId=${mUserBean.userId}")
                val bundle = Bundle().apply {
                        putString("title", title)
                        putString("description", description)
                        putString("shareUrl", shareUrl)
                    }
                // Each share button logs the same analytics event before sharing. avatar is read
                // at click time, so a tap before Glide finishes sends the default icon.
                it.findViewById<LinearLayout>(R.id.ll_weibo).onClick {
                    MobclickAgent.onEvent(
                        this@FriendEvaluateActivity,
                        "ACT_my_userdata_share"
                    )
                    ShareWeiBoHelper().shareToWeibo(
                        this@FriendEvaluateActivity,
                        false,
                        false,
                        bundle,
                        "",
                        avatar ?: BitmapFactory.decodeResource(resources,
                            R.mipmap.icon_corgi
                        )
                    )
                }
                // The two WeChat buttons differ only in the boolean passed to shareWeb.
                it.findViewById<LinearLayout>(R.id.ll_wechat).onClick {
                    MobclickAgent.onEvent(
                        this@FriendEvaluateActivity,
                        "ACT_my_userdata_share"
                    )
                    ShareWxHelper().shareWeb(
                        this@FriendEvaluateActivity,
                        true,
                        bundle,
                        avatar ?: BitmapFactory.decodeResource(resources,
                            R.mipmap.icon_corgi
                        )
                    )
                }
                it.findViewById<LinearLayout>(R.id.ll_circle).onClick {
                    MobclickAgent.onEvent(
                        this@FriendEvaluateActivity,
                        "ACT_my_userdata_share"
                    )
                    ShareWxHelper().shareWeb(
                        this@FriendEvaluateActivity,
                        false,
                        bundle,
                        avatar ?: BitmapFactory.decodeResource(resources,
                            R.mipmap.icon_corgi
                        )
                    )
                }

                // On the logged-in user's own profile, the report slot becomes a poster button
                // that opens SaveSpecialActivity, and the block slot is INVISIBLE, so it keeps its
                // space. For anyone else, both report and block are shown.
                if (mUserBean.userId == MyApp.instance().getUserInfo().userId) {
                    it.findViewById<LinearLayout>(R.id.ll_report).visibility = View.VISIBLE
                    it.findViewById<ImageView>(R.id.iv_report).imageResource =
                        R.mipmap.icon_make_bill
                    it.findViewById<TextView>(R.id.tv_report).text = "生成海报"

                    it.findViewById<LinearLayout>(R.id.ll_report).onClick {
                        startActivity(
                            Intent(
                                this@FriendEvaluateActivity,
                                SaveSpecialActivity::class.java
                            )
                        )
                    }

                    it.findViewById<LinearLayout>(R.id.ll_drag_black).visibility = View.INVISIBLE
                } else {
                    it.findViewById<LinearLayout>(R.id.ll_report).visibility = View.VISIBLE
                    it.findViewById<LinearLayout>(R.id.ll_drag_black).visibility = View.VISIBLE
                    it.findViewById<LinearLayout>(R.id.ll_report).onClick {
                        // The non-null assertion throws if userId is null when report is tapped.
                        val reportUserId = mUserBean.userId!!
                        startActivity(intentFor<ReportActivity>("type" to 1, "reportUserId" to reportUserId))
                    }

                    it.findViewById<LinearLayout>(R.id.ll_drag_black).onClick {
                        // Only the positive button calls dragToBlack; either button just dismisses
                        // the dialog otherwise.
                        val builder = CustomDialog.Builder(this@FriendEvaluateActivity)
                        builder.setMessage("拉黑后他将无法看到你及你发布的活动，你和他的聊天信息也将被永久删除，确认要拉黑？")
                        builder.setPositiveButton("拉黑",
                            DialogInterface.OnClickListener { dialog, _ ->
                                dragToBlack()
                                dialog?.dismiss()
                            })
                        builder.setTitle("拉黑")
                        builder.setNegativeButton("取消",
                            DialogInterface.OnClickListener { dialog, _ ->
                                dialog?.dismiss()
                            })
                        builder.create().show()
                    }
                }

            }

            // No confirm or cancel handling is needed here; every action is wired in initView.
            override fun confirm(it: View) {

            }

            override fun cancel() {

            }

        })
        popHelper.createPop(this, R.layout.pop_activity_share_action)
    }

    /**
     * Local IM changes happen only after the server reports logical success, so a failed call
     * leaves the contact list and conversations untouched.
     */
    fun dragToBlack() {
        HttpHelper.getInstance()
            .dragToBlack(mUserBean.userId, object : MyBaseHttpRequestCallback<SimpleResponse>() {
                override fun onLogicSuccess(t: SimpleResponse?) {
                    super.onLogicSuccess(t)
                    ToastUtil.showToast(this@FriendEvaluateActivity, "已拉黑")
                    //拉黑对方则把对方同样加入黑名单
                    EMClient.getInstance().contactManager()
                        .addUserToBlackList("corgi" + mUserBean.userId, true)
                    //并且删除双方对话
                    EMClient.getInstance().chatManager()
                        .deleteConversation("corgi" + mUserBean.userId, true)

                    // Other screens listening on the bus learn of the block; finishing afterwards
                    // leaves this blocked user's page.
                    Bus.send(DragToBlackEvent())
                    finish()

                }

                override fun onFinish() {
                    super.onFinish()
                }

            })
    }

    /**
     * Fills mDataHot from getSbsCommits for this user, passing 6 as the second argument.
     */
    fun requestHisNearByEvaluates() {
        com.fendetra.corgi.http.HttpHelper.getInstance().getSbsCommits(
            mUserBean.userId,
            6,
            object : MyBaseHttpRequestCallback<EvaluationResponse>() {
                override fun onLogicSuccess(t: EvaluationResponse?) {
                    super.onLogicSuccess(t)
                    // Responses that arrive after the activity is destroyed are dropped, so the
                    // adapter is never touched afterwards.
                    if (ActUtils.isDestroy(this@FriendEvaluateActivity)) return
                    mDataHot?.clear()
                    // Null tags leave the list empty after the clear, and the adapter still
                    // refreshes.
                    t?.data?.tags?.let { mDataHot?.addAll(it) }
                    mAdapter?.notifyDataSetChanged()
                }
            })
    }

    /**
     * Fills mData from a single getRecentEvaluateList call with arguments 1 and 30; this screen
     * requests nothing further.
     */
    fun requestData() {
        com.fendetra.corgi.http.HttpHelper.getInstance().getRecentEvaluateList(
            mUserBean.userId,
            1, 30,
            object : MyBaseHttpRequestCallback<EvaluationUserResponse>() {
                override fun onLogicSuccess(t: EvaluationUserResponse?) {
                    super.onLogicSuccess(t)
                    if (ActUtils.isDestroy(this@FriendEvaluateActivity)) return
                    mData?.clear()
                    mData?.addAll(t?.data!!)
                    mAdapter?.notifyDataSetChanged()
                }

                // Failure and finish defer entirely to MyBaseHttpRequestCallback, so the list
                // keeps whatever it held before.
                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                }

                override fun onFinish() {
                    super.onFinish()

                }
            })
    }
}
