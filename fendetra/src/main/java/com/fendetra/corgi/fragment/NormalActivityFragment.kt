/*
 * Shows the detail page for one activity, passed in as the serializable argument
 * "PassActivityItem", inside a two-column staggered list. Related activities are fetched from the
 * server and listed below it, and the title bar fades as the list scrolls. A bottom button follows
 * the sign-up status. Signing up or cancelling first calls the server. It then sends a chat
 * message to the publisher through EMClient and records that message's status in preferences.
 * onCreateView must run first to set mActivity. onViewCreated then reads mDetail, builds the
 * title-bar action, the list and the related data, and finally draws the button; mDetail, mRefData
 * and mMoreBean are shared by all later callbacks.
 */
package com.fendetra.corgi.fragment

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.PicBean
import com.fendetra.commonmodule.bean.response.ActivityListResponse
import com.fendetra.commonmodule.bean.response.UserListResponse
import com.fendetra.commonmodule.event.DelActivityEvent
import com.fendetra.commonmodule.event.SignStatusChangeEvent
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ShareUtil
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.activity.ImageCommentActivity
import com.fendetra.corgi.activity.NewActivityDetailActivity
import com.fendetra.corgi.activity.SignUpSuccessActivity
import com.fendetra.corgi.activity.UserDetailActivtiyV2
import com.fendetra.corgi.activity.ZanListActivity
import com.fendetra.corgi.adapter.NormalActivityDetailAdapter
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.library_widget.layout.TitleBar
import com.fendetra.library_widget.pop.PopWindowHelper
import com.eightbitlab.rxbus.Bus
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.XPopupImageLoader
import org.jetbrains.anko.onClick
import java.io.File
import java.io.Serializable

class NormalActivityFragment : BaseFragment() {

    var isCheck = false
    /**
     * Running total of every dy reported to the scroll listener, so it is the list's vertical
     * offset since the listener was attached; it drives the title-bar fade.
     */
    var mYNow = 0
    private var mRootView: View? = null
    /**
     * The activity being shown, read from the fragment arguments in onViewCreated; most methods
     * dereference it with !!, so they must only run after that.
     */
    var mDetail: ActivityBean? = null
    lateinit var mManager: StaggeredGridLayoutManager
    lateinit var mAdapter: NormalActivityDetailAdapter
    /**
     * Filled from mDetail.similarActivity; requestData rebuilds it from the same source.
     */
    lateinit var mActivityData: ArrayList<ActivityBean>
    /**
     * Related activities loaded by getRefActivity; every position passed to the adapter's item
     * callbacks (like, comment, share, likes list) indexes this list.
     */
    lateinit var mRefData: ArrayList<ActivityBean>
    var mActivity: NewActivityDetailActivity? = null
    /**
     * The share action on the title bar; the scroll listener finds its view again through this
     * reference to swap the icon, so it must be added before any scrolling.
     */
    lateinit var action: TitleBar.Action
    /**
     * The related activity whose "more" menu is open, set by clickMore and read by showMorePop and
     * its report confirmation.
     */
    var mMoreBean: ActivityBean? = null
    private var mActivityId: String = ""


    /**
     * Builds both data lists, the staggered two-column layout and the adapter, then wires the
     * scroll fade, the adapter's click callbacks and the comment bar; it uses mDetail and
     * mActivity, so onViewCreated calls it after setting them.
     */
    private fun initRecyclerView() {
        mActivityData = ArrayList()
        mRefData = ArrayList()
        mDetail?.similarActivity?.let {
            mActivityData.addAll(it)
        }
        // With nested scrolling off, the RecyclerView does not pass nested-scroll events up to a
        // scrolling parent.
        requireView().findViewById<RecyclerView>(com.fendetra.corgi.R.id.rv_normal_activity).isNestedScrollingEnabled = false
        mManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // GAP_HANDLING_NONE stops the layout manager from moving items on its own to close gaps
        // between the two columns; gaps are only repaired by the invalidateSpanAssignments call in
        // the scroll listener.
        mManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        requireView().findViewById<RecyclerView>(com.fendetra.corgi.R.id.rv_normal_activity).setLayoutManager(mManager)
        mAdapter = NormalActivityDetailAdapter(requireContext(), mActivityData, mRefData, mDetail)
        requireView().findViewById<RecyclerView>(com.fendetra.corgi.R.id.rv_normal_activity).setAdapter(mAdapter)

        // disHeight is the scroll offset at which the fade ends, e.g. screen width 1080, title bar
        // 144 and status bar 72 give 1080 - 144 - 72 = 864; the title bar height is read once,
        // here, not on each scroll.
        var screenWidth = DensityUtil.getScreenWidth(context)
        var disHeight = screenWidth -
                requireView().findViewById<TitleBar>(com.fendetra.corgi.R.id.title_bar).height -
                DensityUtil.getStatusBarHeight(context)

        // Title bar fades from transparent to white while the header image scrolls away
        requireView().findViewById<RecyclerView>(com.fendetra.corgi.R.id.rv_normal_activity)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Each scroll state change forces the staggered manager to reassign item
                    // spans, which with GAP_HANDLING_NONE is what fills column gaps.
                    mManager.invalidateSpanAssignments()
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    mYNow += dy
                    // With width 1080 and disHeight 864 the fade runs for 539 < mYNow < 864; at
                    // mYNow 702 alpha is (702 - 540) / (864 - 540) * 255 = 127, a half-transparent
                    // white bar. Icons are not changed inside this range and keep whatever the
                    // last other branch set.
                    if (mYNow > screenWidth / 2f - 1 && mYNow < disHeight) {
                        val alpha = ((mYNow - screenWidth / 2f) / (disHeight - screenWidth / 2f) * 255).toInt()
                        requireView().findViewById<TitleBar>(com.fendetra.corgi.R.id.title_bar)
                            .setBackgroundColor(Color.argb(alpha, 255, 255, 255))
                    } else if (mYNow <= screenWidth / 2f + 1) {
                        // Above the fade range (mYNow at most 539 in the example) the bar is fully
                        // transparent and the back and share icons are white.
                        requireView().findViewById<TitleBar>(com.fendetra.corgi.R.id.title_bar)
                            .setBackgroundColor(resources.getColor(com.fendetra.corgi.R.color.transparent))
                        requireView().findViewById<TitleBar>(com.fendetra.corgi.R.id.title_bar)
                            .setLeftImageResource(com.fendetra.corgi.R.mipmap.icon_back_white_new)
                        (requireView().findViewById<TitleBar>(com.fendetra.corgi.R.id.title_bar)
                            .getViewByAction(action) as ImageView)
                            .setImageResource(com.fendetra.corgi.R.mipmap.icon_share_white_new)
                    } else {
                        // At or past disHeight the bar is opaque white and the icons switch to
                        // their dark versions.
                        requireView().findViewById<TitleBar>(com.fendetra.corgi.R.id.title_bar)
                            .setLeftImageResource(com.fendetra.corgi.R.mipmap.icon_back)
                        requireView().findViewById<TitleBar>(com.fendetra.corgi.R.id.title_bar)
                            .setBackgroundColor(resources.getColor(com.fendetra.corgi.R.color.white))
                        (requireView().findViewById<TitleBar>(com.fendetra.corgi.R.id.title_bar)
                            .getViewByAction(action) as ImageView)
                            .setImageResource(com.fendetra.corgi.R.mipmap.icon_share_grey)
                    }
                }
            })

        // Positions received here index mRefData, not mActivityData.
        mAdapter.setOnItemClickListener(object : NormalActivityDetailAdapter.OnItemClickListener {
            override fun showGuider() {
                mActivity?.showGuidePop()
            }

            // Opens a full-screen viewer starting at index; images come from the ImageLoader below
            // and saving is turned off, so getImageFile is not reached from this viewer.
            override fun clickPics(index: Int, view: ImageView, pics: List<PicBean>) {
                XPopup.Builder(mActivity)
                    .asImageViewer(view, index, pics, { popupView, _ ->
                        popupView.updateSrcView(view)
                    }, ImageLoader())
                    .isShowSaveButton(false)
                    .show()
            }

            // Likes or unlikes the related activity at position; both callbacks are empty, so the
            // UI is not rolled back if the request fails.
            override fun clickLike(position: Int, isChecked: Boolean) {
                if (isChecked) {
                    HttpHelper.getInstance().postZanSome(
                        mRefData[position].id,
                        object : MyBaseHttpRequestCallback<SimpleResponse>() {})
                } else {
                    HttpHelper.getInstance().postDisZanSome(
                        mRefData[position].id,
                        object : MyBaseHttpRequestCallback<SimpleResponse>() {})
                }
            }

            // The whole related item is handed to the comment screen as a Serializable extra.
            override fun clickComment(position: Int) {
                val intent = Intent(mActivity, ImageCommentActivity::class.java)
                intent.putExtra("item", mRefData[position] as Serializable)
                startActivity(intent)
            }

            override fun clickShare(position: Int) {
                val bean = mRefData[position]
                ShareUtil.get().shareFormat(requireActivity(), bean)
            }

            override fun clickZanList(position: Int) {
                startActivity(
                    Intent(context, ZanListActivity::class.java)
                        .putExtra("aId", mRefData[position].id)
                )
            }

            override fun clickAvatar(userId: String) {
                startActivity(
                    Intent(mActivity, UserDetailActivtiyV2::class.java)
                        .putExtra("userId", userId)
                )
            }

            // Remembers which item's menu is open before building the pop-up, because showMorePop
            // reads mMoreBean rather than taking a parameter.
            override fun clickMore(activity: ActivityBean) {
                mMoreBean = activity
                showMorePop()
            }

            override fun clickImageDetail(imageId: String) {
                startActivity(
                    Intent(mActivity, NewActivityDetailActivity::class.java)
                        .putExtra("PassActivityItemID", imageId)
                )
            }

            override fun clickManage() {
                showEditPop()
            }

            // Shows the loading view, then sends this activity's id and city; hiding happens in
            // onFinish, so it happens whether the call succeeds or fails.
            override fun clickLoud() {
                mActivity?.showLoading()
                HttpHelper.getInstance().callCity(
                    mDetail?.id,
                    mDetail?.city,
                    object : MyBaseHttpRequestCallback<SimpleResponse>() {
                        override fun onFinish() {
                            super.onFinish()
                            mActivity?.hideLoading()
                        }
                    })
            }

            override fun clickItem(index: ActivityBean) {
                startActivity(
                    Intent(context, NewActivityDetailActivity::class.java)
                        .putExtra("PassActivityItemID", index.id)
                )
            }
        })

        // Opens comments for the main activity itself, unlike clickComment, which uses a related
        // item.
        requireView().findViewById<View>(com.fendetra.corgi.R.id.ll_comment).onClick {
            startActivity(
                Intent(mActivity, ImageCommentActivity::class.java)
                    .putExtra("item", mDetail as Serializable?)
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with no parent, so the root's layout params come from the layout file alone.
        mRootView =
            inflater.inflate(com.fendetra.corgi.R.layout.fragment_activity_detail_normal, null)
        // The host must be NewActivityDetailActivity; any other host makes this cast throw.
        mActivity = activity as NewActivityDetailActivity
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run first in this method: every step below reads mDetail.
        mDetail = arguments?.getSerializable("PassActivityItem") as ActivityBean

        // Starts the async follow-status request; its reply updates adapter row 0.
        getRelationship()

        requireView().findViewById<TitleBar>(com.fendetra.corgi.R.id.title_bar)
            .setImmersive(true)
        requireView().findViewById<TitleBar>(com.fendetra.corgi.R.id.title_bar)
            .setLeftClickListener { mActivity?.finish() }

        // The action has no text and starts with the white share icon, matching the transparent
        // bar at scroll offset 0.
        action = object : TitleBar.Action {
            override fun getText(): String {
                return ""
            }

            override fun getDrawable(): Int {
                return com.fendetra.corgi.R.mipmap.icon_share_white_new
            }

            override fun performAction(view: View?) {
                mActivity?.showShareSimpPop()
            }
        }
        // The action view only exists after addAction, so it is resized to 50 dp square afterwards
        // and then re-laid out.
        requireView().findViewById<TitleBar>(com.fendetra.corgi.R.id.title_bar).addAction(action)
        val viewByAction = requireView().findViewById<TitleBar>(com.fendetra.corgi.R.id.title_bar).getViewByAction(action)
        val layoutParam = (viewByAction as ImageView).layoutParams
        layoutParam.width = DensityUtil.dip2px(context, 50f)
        layoutParam.height = DensityUtil.dip2px(context, 50f)
        requireView().findViewById<TitleBar>(com.fendetra.corgi.R.id.title_bar).getViewByAction(action).requestLayout()

        // The adapter must exist before getRefActivity's reply adds to mRefData and notifies it.
        initRecyclerView()
        getRefActivity()
        refreshGoMainUI()


    }

    /**
     * Manage menu for the publisher: edit, update and delete entries in pop_activity_edit_action.
     */
    fun showEditPop() {
        val helper =
            PopWindowHelper()
        helper.setActionListener(object : PopWindowHelper.ActionListener {
            override fun initView(v: View) {

                // The fl_five entry is hidden only when the status is "ended"; every other status
                // shows it.
                if(mDetail!!.status == "ended"){
                    v.findViewById<FrameLayout>(com.fendetra.corgi.R.id.fl_five).visibility = View.GONE
                }else{
                    v.findViewById<FrameLayout>(com.fendetra.corgi.R.id.fl_five).visibility = View.VISIBLE
                }

                v.findViewById<FrameLayout>(com.fendetra.corgi.R.id.fl_zero).onClick(EditActivityClick(this@NormalActivityFragment))

                v.findViewById<FrameLayout>(com.fendetra.corgi.R.id.fl_five).onClick(UpdateActivityClick(this@NormalActivityFragment))
                // Deleting needs a second confirmation through an XPopup dialog before
                // deleteTheActivity runs.
                v.findViewById<FrameLayout>(com.fendetra.corgi.R.id.fl_ten).onClick {
                    XPopup.Builder(mActivity)
                        .asConfirm("提醒", "确定要删除该活动吗？") { deleteTheActivity() }
                        .show()
                }
            }

            override fun confirm(v: View) {
            }

            override fun cancel() {

            }

        })
        // activity!! throws if the fragment is no longer attached when the menu is opened.
        helper.createPop(activity!!, com.fendetra.corgi.R.layout.pop_activity_edit_action)
    }

    /**
     * Requests page 1 with 10 items of related activities for mDetail; the results are appended to
     * mRefData, and an empty or null data field changes nothing.
     */
    fun getRefActivity() {
        HttpHelper.getInstance().getRefActivity(mDetail!!.id, 1, 10, object : MyBaseHttpRequestCallback<ActivityListResponse>() {
            override fun onLogicSuccess(t: ActivityListResponse?) {
                super.onLogicSuccess(t)
                t?.data?.let {
                    mRefData.addAll(it)
                    mAdapter.notifyDataSetChanged()
                }
            }

        })
    }


    /**
     * Deletes the activity shown by this page; on failure the server message is toasted and the
     * page stays open.
     */
    fun deleteTheActivity() {
        mActivity?.showLoading()
        HttpHelper.getInstance().getDelActivity(
            mDetail!!.id,
            object : MyBaseHttpRequestCallback<SimpleResponse>() {
                override fun onLogicSuccess(t: SimpleResponse?) {
                    super.onLogicSuccess(t)
                    Bus.send(DelActivityEvent())
                    // The host is finished once this follow-up request completes, whatever its
                    // result. Loading is hidden by the delete call's onFinish whatever happens here.
                    HttpHelper.getInstance().getSignUpSuccessPeople(mDetail!!.id, "1", object : MyBaseHttpRequestCallback<UserListResponse>() {
                        override fun onFinish() {
                            super.onFinish()
                            mActivity?.finish()
                        }
                    })
                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                    ToastUtil.showToast(mActivity, msg)
                }

                override fun onFinish() {
                    super.onFinish()
                    mActivity?.hideLoading()
                }
            })
    }

    /**
     * Sign-up only goes ahead from the positive button; the negative button just dismisses the
     * dialog.
     */
    private fun showSignUpActivityDialog() {
        val builder = com.fendetra.corgi.dialog.CustomDialog.Builder(mActivity)
        builder.setMessage("为保证聚会体验，请明确聚会活动中的人数及费用等信息，且报名被同意后不可以取消咯，确定要继续报名吗？")
        builder.setPositiveButton("立即报名", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                signUpActivity()
                dialog?.dismiss()
            }
        })
        builder.setTitle("提醒")
        builder.setNegativeButton("我再想想", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                dialog?.dismiss()
            }
        })
        builder.create().show()
    }

    /**
     * On server success the publisher is told over chat, local state moves to status 0 (pending)
     * and the button is redrawn; on failure only a toast is shown.
     */
    private fun signUpActivity() {
        HttpHelper.getInstance().getSignUp(
            mDetail!!.id,
            object : MyBaseHttpRequestCallback<SimpleResponse>() {
                override fun onLogicSuccess(t: SimpleResponse?) {
                    super.onLogicSuccess(t)

                    val msg = "我想参加你发布的这个活动：${mDetail!!.title}"
                    // 收件人为活动发布者
                    val message = EMMessage.createTxtSendMessage(msg, "corgi${mDetail!!.userDetail?.userId}")
                    // Caches the publisher's nickname and avatar in preferences under keys built
                    // from "usercorgi" + their user id, so the chat side can show them.
                    PreferencesUtils.putString(mActivity, "usercorgi${mDetail!!.userDetail?.userId}nickname", mDetail!!.userDetail?.nickname)
                    PreferencesUtils.putString(mActivity, "usercorgi${mDetail!!.userDetail?.userId}avatar", AppUtils.fetchUserAvatar(mActivity!!, mDetail!!.userDetail))
                    // These attributes mark the message as an activity message with status 0; the
                    // same set with status 3 is used by signOutActivity.
                    message.setAttribute("nickname", mApplication!!.userInfo.nickname)
                    message.setAttribute("avatarUrl", mApplication!!.userAvatar)
                    message.setAttribute("activity", 1)
                    message.setAttribute("status", 0)
                    message.setAttribute("title", mDetail!!.title)
                    message.setAttribute("desc", mDetail!!.content)
                    // An activity with no pictures sends an empty picUrl instead of leaving the
                    // attribute out.
                    if (mDetail!!.pics != null && mDetail!!.pics!!.size > 0) {
                        message.setAttribute("picUrl", mDetail!!.pics!!.get(0).picUrl)
                    } else {
                        message.setAttribute("picUrl", "")
                    }
                    message.setAttribute("aId", mDetail!!.id)

                    message.chatType = EMMessage.ChatType.Chat
                    // Only a successfully delivered message is recorded in preferences; errors and
                    // progress are ignored.
                    message.setMessageStatusCallback(object : EMCallBack {
                        override fun onSuccess() {
                            saveMsgIdStatus(message.msgId, 0)
                        }

                        override fun onError(code: Int, error: String?) {
                        }

                        override fun onProgress(progress: Int, status: String?) {
                        }
                    })

                    // The sender id is "corgi" plus the stored user id, the same prefix used for
                    // the receiver.
                    message.from = "corgi" + PreferencesUtils.getString(mActivity, "userId")
                    EMClient.getInstance().chatManager().sendMessage(message)
                    // Local state is set to pending without reloading the activity from the
                    // server.
                    mDetail!!.signUpStatus = 0
                    Bus.send(SignStatusChangeEvent())
                    // The reply can arrive after the view is gone; the UI refresh and the success
                    // screen are skipped then, but the message is still sent.
                    if (view != null && isAdded) {
                        refreshGoMainUI()
                        startActivity(Intent(mActivity, SignUpSuccessActivity::class.java))
                    }
                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                    ToastUtil.showToast(mActivity, msg)
                }
            })
    }

    /**
     * Cancels the current user's application through the commonmodule HttpHelper, then messages
     * the publisher with status 3 and resets local state to -1.
     */
    private fun signOutActivity() {
        com.fendetra.commonmodule.http.HttpHelper.getInstance().cancelApply(mApplication!!.userInfo.userId, mDetail!!.id,
            object : MyBaseHttpRequestCallback<SimpleResponse>() {
                // Reacts in onSuccess, unlike signUpActivity, which reacts in onLogicSuccess.
                override fun onSuccess(bean: SimpleResponse?) {
                    super.onSuccess(bean)
                    val msg = "对方取消了报名:${mDetail!!.title}"
                    // 收件人为活动发布者
                    val message = EMMessage.createTxtSendMessage(msg, "corgi${mDetail!!.userDetail?.userId}")
                    PreferencesUtils.putString(mActivity, "usercorgi${mDetail!!.userDetail?.userId}nickname", mDetail!!.userDetail?.nickname)
                    PreferencesUtils.putString(mActivity, "usercorgi${mDetail!!.userDetail?.userId}avatar", AppUtils.fetchUserAvatar(mActivity!!, mDetail!!.userDetail))
                    message.setAttribute("nickname", mApplication!!.userInfo.nickname)
                    message.setAttribute("avatarUrl", mApplication!!.userAvatar)
                    message.setAttribute("activity", 1)
                    message.setAttribute("status", 3)

                    message.setAttribute("title", mDetail!!.title)
                    message.setAttribute("desc", mDetail!!.content)
                    if (mDetail!!.pics != null && mDetail!!.pics!!.size > 0) {
                        message.setAttribute("picUrl", mDetail!!.pics!!.get(0).picUrl)
                    } else {
                        message.setAttribute("picUrl", "")
                    }
                    message.setAttribute("aId", mDetail!!.id)

                    message.setMessageStatusCallback(object : EMCallBack {
                        override fun onSuccess() {
                            saveMsgIdStatus(message.msgId, 3)
                        }

                        override fun onError(code: Int, error: String?) {
                        }

                        override fun onProgress(progress: Int, status: String?) {
                        }
                    })
                    message.chatType = EMMessage.ChatType.Chat
                    Bus.send(SignStatusChangeEvent())
                    message.from = "corgi" + PreferencesUtils.getString(mActivity, "userId")
                    EMClient.getInstance().chatManager().sendMessage(message)
                    // -1 makes refreshGoMainUI offer the sign-up button again, or show "full".
                    mDetail!!.signUpStatus = -1
                    if (view != null && isAdded) refreshGoMainUI()
                }

            })
    }

    /**
     * Stores the ids of sent activity messages under a key made of the publisher's chat id and the
     * activity id. Each entry is the one-digit status followed by the message id. Writing a new
     * status rewrites every stored entry to that status and adds the new id. Example: stored
     * {"0m1"}, then saveMsgIdStatus("m2", 3) gives {"3m1", "3m2"}.
     */
    fun saveMsgIdStatus(msgId: String, status: Int) {

        val userId = mDetail?.userDetail?.userId
        val uId = "corgi${userId}"
        val activityId = mDetail!!.id

        val set1 = PreferencesUtils.getStringSet(
            mActivity,
            "activityMessageStatus$uId&${activityId}"
        )

        val set: Set<String>?
        if (set1 != null && set1.size > 0) {
            val newSet = HashSet<String>()
            set1.forEach {
                // substring(1) drops the old first character, which assumes every entry starts
                // with a status of exactly one character, as 0 and 3 are.
                newSet.add("${status}${it.substring(1)}")
            }
            newSet.add("${status}${msgId}")
            set = newSet
        } else {
            val newSet = HashSet<String>()
            newSet.add("${status}${msgId}")
            set = newSet
        }
        PreferencesUtils.putStringSet(
            mActivity,
            "activityMessageStatus$uId&${activityId}",
            set
        )
    }


    /**
     * Sets the bottom button from signUpStatus: -1 not signed up, 0 pending, 1 accepted, 2
     * refused; a status of "ended" then overrides all of them. The button starts non-clickable,
     * and only branches that attach a listener make it clickable again, because setting a click
     * listener sets clickable to true.
     */
    fun refreshGoMainUI() {
        requireView().findViewById<TextView>(com.fendetra.corgi.R.id.btn_go).isClickable = false
        when (mDetail!!.signUpStatus) {
            -1 -> {
                // A full activity shows a grey "full" label with no listener, so it stays
                // non-clickable.
                if (mDetail!!.status == "full") {
                    requireView().findViewById<TextView>(com.fendetra.corgi.R.id.btn_go).text = "已满员"
                    requireView().findViewById<TextView>(com.fendetra.corgi.R.id.btn_go)
                        .setBackgroundResource(com.fendetra.corgi.R.drawable.btn_choose_grey)
                    requireView().findViewById<TextView>(com.fendetra.corgi.R.id.btn_go).isClickable = false

                } else {
                    requireView().findViewById<TextView>(com.fendetra.corgi.R.id.btn_go).isEnabled = true
                    requireView().findViewById<TextView>(com.fendetra.corgi.R.id.btn_go).text = "我要报名"
                    requireView().findViewById<TextView>(com.fendetra.corgi.R.id.btn_go)
                        .setBackgroundResource(com.fendetra.corgi.R.drawable.btn_choose)
                    // Attaching the listener is what makes the button clickable again in this
                    // branch.
                    requireView().findViewById<TextView>(com.fendetra.corgi.R.id.btn_go).onClick {
                        showSignUpActivityDialog()
                    }
                }
            }
            // Accepted: a light button with a success label, not clickable.
            1 -> {
                requireView().findViewById<TextView>(com.fendetra.corgi.R.id.btn_go)
                    .setBackgroundResource(com.fendetra.corgi.R.drawable.btn_choose_light)
                requireView().findViewById<TextView>(com.fendetra.corgi.R.id.btn_go).text = "报名已成功"
                requireView().findViewById<TextView>(com.fendetra.corgi.R.id.btn_go).isClickable = false

            }
            // Pending: the button becomes "cancel sign-up" and leads straight to signOutActivity,
            // with no confirmation dialog.
            0 -> {
                requireView().findViewById<TextView>(com.fendetra.corgi.R.id.btn_go).text = "取消报名"
                requireView().findViewById<TextView>(com.fendetra.corgi.R.id.btn_go)
                    .setBackgroundResource(com.fendetra.corgi.R.drawable.btn_choose_grey)
                // A listener attached in an earlier call stays on the view; branches that set
                // clickable false are what stop it from firing.
                requireView().findViewById<TextView>(com.fendetra.corgi.R.id.btn_go).onClick {
                    signOutActivity()
                }
            }
            2 -> {
                requireView().findViewById<TextView>(com.fendetra.corgi.R.id.btn_go)
                    .setBackgroundResource(com.fendetra.corgi.R.drawable.btn_choose_grey)
                requireView().findViewById<TextView>(com.fendetra.corgi.R.id.btn_go).text = "对方已拒绝"
                requireView().findViewById<TextView>(com.fendetra.corgi.R.id.btn_go).isClickable = false

            }
        }
        // Applied last, so an ended activity always shows the disabled "ended" label, whatever its
        // sign-up status.
        if (mDetail!!.status == "ended") {
            requireView().findViewById<TextView>(com.fendetra.corgi.R.id.btn_go).isEnabled = false
            requireView().findViewById<TextView>(com.fendetra.corgi.R.id.btn_go).text = "活动已结束"
            requireView().findViewById<TextView>(com.fendetra.corgi.R.id.btn_go)
                .setBackgroundResource(com.fendetra.corgi.R.drawable.btn_choose_grey)
            requireView().findViewById<TextView>(com.fendetra.corgi.R.id.btn_go).isClickable = false
        }
    }

    /**
     * Rebuilds mActivityData from mDetail.similarActivity and redraws the whole list; if that list
     * is null, mActivityData is left empty.
     */
    private fun requestData() {
        mActivityData.clear()
        if (mDetail!!.similarActivity != null) {
            mActivityData.addAll(mDetail!!.similarActivity!!)
        }

        mAdapter.notifyDataSetChanged()
    }

    /**
     * Fetches whether the current user follows the publisher and stores the answer on mDetail; it
     * does nothing if there is no userDetail or if the publisher is the current user.
     */
    private fun getRelationship() {

        if (mDetail!!.userDetail != null) {
            if (mDetail!!.userDetail!!.userId == mApplication?.userInfo?.userId) {
                return
            }

            com.fendetra.commonmodule.http.HttpHelper.getInstance().isFollowed(mDetail!!.userDetail!!.userId, object : MyBaseHttpRequestCallback<SimpleResponse>(){
                override fun onLogicSuccess(t: SimpleResponse?) {
                    super.onLogicSuccess(t)
                    // The same answer is stored twice: as a string on userDetail and parsed to Int
                    // on the activity, so it must be numeric text.
                    mDetail!!.userDetail!!.isFollowed = t?.data.toString()
                    mDetail!!.isFollowed = t?.data.toString().toInt()
                    mAdapter.notifyItemChanged(0)
                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                }
            })
        }
    }

    /**
     * Sets the sign-up count label from the size of the returned user list; status labels for
     * "full" and then "ended" overwrite it, so "ended" wins if both checks pass.
     */
    private fun requestSignUpPeople() {
        HttpHelper.getInstance().getSignUpPeople(
            mDetail?.id,
            object : MyBaseHttpRequestCallback<UserListResponse>() {
                override fun onLogicSuccess(t: UserListResponse?) {
                    super.onLogicSuccess(t)
                    // Stops before touching views if the host activity is already destroyed.
                    if (ActUtils.isDestroy(mActivity)) {
                        return
                    }
                    val data = t?.data
                    if (data != null) {
                        requireView().findViewById<Button>(com.fendetra.corgi.R.id.btn_have_sign_up).text = "已有${data.size}人报名"
                    } else {
                        requireView().findViewById<Button>(com.fendetra.corgi.R.id.btn_have_sign_up).text = "未知状况"
                    }
                    if (mDetail!!.status == "full") {
                        requireView().findViewById<Button>(com.fendetra.corgi.R.id.btn_have_sign_up).text = "已满员"
                    }
                    if (mDetail!!.status == "ended") {
                        requireView().findViewById<Button>(com.fendetra.corgi.R.id.btn_have_sign_up).text = "活动已结束"
                    }
                }

                // On failure the label shows an error text; unlike the success path, this path
                // does not first check whether the host is destroyed.
                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                    requireView().findViewById<Button>(com.fendetra.corgi.R.id.btn_have_sign_up).text = "有错误"
                }
            })
    }

    /**
     * Builds the "more" pop-up for mMoreBean: the owner gets delete, anyone else gets report and
     * blacklist. fl_ten always just closes it.
     */
    fun showMorePop() {
        var popHelper = PopWindowHelper()
        popHelper.setActionListener(object : PopWindowHelper.ActionListener {
            override fun initView(it: View) {
                // With no item or no userDetail, none of the entries get listeners, so the menu
                // only shows its default layout.
                if (mMoreBean != null && mMoreBean!!.userDetail != null) {
                    var mUserId = mMoreBean!!.userDetail!!.userId
                    it.findViewById<FrameLayout>(com.fendetra.corgi.R.id.fl_ten).onClick { popHelper.mPop.dismiss() }
                    // Owner check compares the item's publisher with the logged-in user held by
                    // MyApp.
                    if (mUserId == MyApp.instance().userInfo.userId) {
                        it.findViewById<FrameLayout>(com.fendetra.corgi.R.id.fl_one).visibility = View.GONE
                        it.findViewById<FrameLayout>(com.fendetra.corgi.R.id.fl_two).visibility = View.GONE
                        it.findViewById<TextView>(com.fendetra.corgi.R.id.tv_zero).setText("删除")
                        it.findViewById<TextView>(com.fendetra.corgi.R.id.tv_zero).setOnClickListener {
                            // The bean is copied into a local before confirming, so the delete
                            // targets this item even if mMoreBean changes while the dialog is
                            // open.
                            val bean = mMoreBean!!
                            XPopup.Builder(mActivity)
                                .asConfirm("提醒", "确定要删除该活动吗？") { deleteMoreActivity(bean) }
                                .show()

                            popHelper.mPop.dismiss()
                        }
                    } else {
                        it.findViewById<FrameLayout>(com.fendetra.corgi.R.id.fl_two).visibility = View.GONE
                        it.findViewById<TextView>(com.fendetra.corgi.R.id.tv_one).setTextColor(resources.getColor(com.fendetra.corgi.R.color.black_33))
                        it.findViewById<TextView>(com.fendetra.corgi.R.id.tv_zero).setTextColor(resources.getColor(com.fendetra.corgi.R.color.black_33))
                        it.findViewById<TextView>(com.fendetra.corgi.R.id.tv_one).setText("拉黑")
                        it.findViewById<TextView>(com.fendetra.corgi.R.id.tv_zero).setText("举报")
                        // Report opens a second pop-up; the report itself is sent only from its
                        // confirm callback.
                        it.findViewById<TextView>(com.fendetra.corgi.R.id.tv_zero).onClick {
                            val helper = PopWindowHelper()
                            helper.setActionListener(object :
                                PopWindowHelper.ActionListener {
                                override fun initView(v: View) {
                                    v.findViewById<TextView>(com.fendetra.corgi.R.id.tv_msg).setText("确定举报该动态？")
                                }

                                // Type 4 and the item id are sent; mMoreBean is read when confirm
                                // runs, not when the menu was opened. Only success is reported to
                                // the user.
                                override fun confirm(v: View) {
                                    HttpHelper.getInstance()
                                        .postReport(4, mMoreBean!!.id, object : MyBaseHttpRequestCallback<SimpleResponse>() {
                                            override fun onSuccess(bean: SimpleResponse?) {
                                                ToastUtil.showToast(activity!!, "举报成功")
                                            }

                                        })
                                }

                                override fun cancel() {

                                }

                            })
                            helper.createPop(activity!!, com.fendetra.corgi.R.layout.pop_report)
                            popHelper.mPop.dismiss()
                        }
                        // Blacklisting needs an XPopup confirmation and then calls dragToBlack
                        // with the publisher's id.
                        it.findViewById<TextView>(com.fendetra.corgi.R.id.tv_one).onClick {
                            XPopup.Builder(activity)
                                .asConfirm(
                                    "确认拉黑", "你确定将其拉入黑名单，之后他将收不到你的消息"

                                ) { dragToBlack(mUserId, activity!!) }
                                .show()
                            popHelper.mPop.dismiss()
                        }
                    }
                }
            }

            override fun cancel() {

            }

            override fun confirm(it: View) {

            }

        })
        popHelper.createPop(activity!!, com.fendetra.corgi.R.layout.pop_more)
    }

    /**
     * Deletes a related activity; on success it removes the matching entry from mRefData and
     * redraws the list, while the page itself stays open.
     */
    private fun deleteMoreActivity(bean: ActivityBean) {
        mActivity?.showLoading()
        HttpHelper.getInstance().getDelActivity(
            bean.id,
            object : MyBaseHttpRequestCallback<SimpleResponse>() {
                override fun onLogicSuccess(t: SimpleResponse?) {
                    super.onLogicSuccess(t)
                    Bus.send(DelActivityEvent())
                    // remove uses ActivityBean equality, so the entry is dropped only if one in
                    // the list is equal to bean; the list stays as it is otherwise.
                    mRefData.remove(bean)
                    mAdapter.notifyDataSetChanged()
                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                    ToastUtil.showToast(mActivity, msg)
                }

                override fun onFinish() {
                    super.onFinish()
                    mActivity?.hideLoading()
                }
            })
    }

    /**
     * Sends the blacklist request with an empty callback, so the user gets no result feedback
     * here.
     */
    fun dragToBlack(mUserId: String, mActivity: Activity) {
        com.fendetra.commonmodule.http.HttpHelper.getInstance().dragToBlack(mUserId, object : MyBaseHttpRequestCallback<SimpleResponse>() {})
    }

    /**
     * Image source for the XPopup viewer; every uri it receives must be a PicBean or the casts
     * throw.
     */
    inner class ImageLoader : XPopupImageLoader {
        override fun loadImage(position: Int, uri: Any, imageView: ImageView) { // Target.SIZE_ORIGINAL 加载原图
            // The focusPics suffix is appended to each picture URL, and SIZE_ORIGINAL loads the
            // image at full resolution, not sized to the view.
            Glide.with(imageView)
                .load((uri as PicBean).picUrl + AppUtils.focusPics)
                .apply(RequestOptions().override(Target.SIZE_ORIGINAL))
                .into(imageView)
        }

        override fun getImageFile(context: Context, uri: Any): File? {
            try {
                // submit().get() blocks the calling thread until the download ends; any exception
                // is printed and null is returned instead of a file.
                return Glide.with(context).downloadOnly().load((uri as PicBean).picUrl + AppUtils.focusPics).submit().get()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }
}
