/*
 * Hosts a one-to-one chat screen. It reads the peer id, nickname, avatar and a type flag from the
 * launching intent, then mounts or reuses a ChatFragment in the container and forwards connection
 * changes and bus events to that fragment. Every Bus subscription is registered in onCreate and
 * dropped together in onDestroy, while the connection listener is attached only between onResume
 * and onPause. Sending a flash image takes two steps: a ChatFlashImageEvent for this peer starts
 * an OssHelper upload and records the peer in chatFlashImageUser, and a later UploadAvatarEvent of
 * type UPLOAD_FLASH_CHAT turns the uploaded URL into a SendTextMsgEvent. When type is 1, pressing
 * back first queries the follow relation.
 */
package com.fendetra.corgi.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.fendetra.commonmodule.FollowSomebodyEvent
import com.fendetra.commonmodule.NewSendEvent
import com.fendetra.commonmodule.RefreshMsgEvent
import com.fendetra.commonmodule.ToUserDetailEvent
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.aliyunOOSHelper.OssHelper
import com.fendetra.commonmodule.aliyunOOSHelper.UPLOAD_FILE_FAIL
import com.fendetra.commonmodule.aliyunOOSHelper.UPLOAD_FLASH_CHAT
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.event.DragToBlackEvent
import com.fendetra.commonmodule.event.RelationShipUpdateEvent
import com.fendetra.commonmodule.event.SendTextMsgEvent
import com.fendetra.commonmodule.event.UploadAvatarEvent
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.R
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.fendetra.corgi.dialog.CustomDialog
import com.fendetra.corgi.fragment.ChatFragment
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.corgi.util.ContextHelper
import com.fendetra.corgi.util.DemoHelper
import com.fendetra.commonmodule.Logger
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.hyphenate.EMConnectionListener
import com.hyphenate.chat.EMClient
import com.hyphenate.easeui.model.event.ChatFlashImageEvent
import com.hyphenate.util.NetUtils
import com.tencent.bugly.Bugly
import java.util.UUID
import org.jetbrains.anko.intentFor

/**
 * Opened through ARouter by this path, and ARouter injection runs before super.onCreate.
 */
@Route(path = "/chat/act")
class ChatMainActivity : BaseActivity() {

    /**
     * Read from the "type" extra. A value of 1 sets isFromDate when the user detail screen is
     * opened.
     */
    var mType = 0
    private var chatFragment: ChatFragment? = null
    /**
     * Peer chat username. Every HTTP call and detail screen uses it with each "corgi" substring
     * removed, so "corgi42" becomes "42".
     */
    var toChatUsername: String? = null
        internal set
    var mUserAvatar = ""
    var mUserNick = ""

    /**
     * Drives the fragment's connection status bar. The toasts are posted through runOnUiThread.
     */
    protected var connectionListener: EMConnectionListener = object : EMConnectionListener {
        override fun onDisconnected(error: Int) {
            EMClient.getInstance().chatManager()
            // Codes 206 and 207 end the session through logout with a fixed message. Any other
            // code is reported as either no network or no server, depending on
            // NetUtils.hasNetwork, and the status bar shows a reconnect hint.
            when (error) {
                206 -> ContextHelper.getInstance().logout("您的账号在其他设备登录")
                207 -> ContextHelper.getInstance().logout("账号已被封禁")
                else -> if (!NetUtils.hasNetwork(mContext)) {
                    runOnUiThread { ToastUtil.showToast(mContext, "网络断开") }
                    chatFragment?.setConnectionStatusBar(true, "网络断开,点击重连")
                } else {
                    runOnUiThread { ToastUtil.showToast(mContext, "无法连接服务器") }
                    chatFragment?.setConnectionStatusBar(true, "无法连接服务器,点击重连")
                }
            }
        }

        override fun onConnected() {
            // Hides the status bar again once the connection is back.
            chatFragment?.setConnectionStatusBar(false, "")
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with the removal in onPause, so only a visible screen reacts to connection
        // changes.
        EMClient.getInstance().addConnectionListener(connectionListener)
    }

    override fun onPause() {
        super.onPause()
        EMClient.getInstance().removeConnectionListener(connectionListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_mine)
        // Always points at the newest screen. onDestroy clears it only if it still points at this
        // one, so destroying an older screen does not wipe a newer reference.
        activityInstance = this

        // Without extras there is no peer id, so the screen closes before any setup runs.
        if (intent.extras == null) {
            ToastUtil.showToast(mContext, "未知错误")
            finish()
            return
        }

        toChatUsername = intent.extras!!.getString("userId")
        chatFragment = supportFragmentManager.findFragmentById(R.id.container) as? ChatFragment
        mUserNick = intent.extras?.getString("userNickname") ?: ""
        mType = intent.getIntExtra("type", 0)
        mUserAvatar = intent.extras?.getString("extra_user_avatar") ?: ""

        // Caches nickname and avatar for the peer only when an avatar was passed in.
        if (mUserAvatar.isNotEmpty()) {
            DemoHelper.getInstance().saveUser(toChatUsername, mUserNick, mUserAvatar)
        }
        // A screen restored from saved state already holds its chat fragment.
        if (chatFragment == null) {
            chatFragment = ChatFragment()
            //传入参数
            chatFragment!!.arguments = intent.extras
            supportFragmentManager.beginTransaction().add(R.id.container, chatFragment!!).commit()
        }

        chatFragment?.let {
            // Opens the user detail screen with the stripped id, and isFromDate is true only when
            // mType is 1.
            it.titlebarClickListener = { toChatUsername ->
                startActivity(intentFor<UserDetailActivtiyV2>("userId" to toChatUsername!!.replace("corgi", ""), "isFromDate" to (mType == 1)))
            }
        }

        Bus.observe<NewSendEvent>()
                .subscribe {
                    // After a new send, the fragment reloads its relation to the peer.
                    chatFragment?.getRelation()
                }.registerInBus(this)

        Bus.observe<RefreshMsgEvent>()
                .subscribe {
                    //判断是否是当前聊天列表
                    if (!it.toId.isNullOrEmpty()) {
                        if (it.toId == toChatUsername) {
                            chatFragment?.refreshList()
                        }
                    } else {
                        chatFragment?.refreshList()
                    }
                }.registerInBus(this)

        //退出当前页面
        Bus.observe<DragToBlackEvent>()
                .subscribe {
                    finish()
                }.registerInBus(this)

        // For type 1 the screen listens for follow and detail requests. Otherwise the peer's
        // stripped id is removed from the TEMPLIST set in preferences, which is rewritten only
        // when remove returned true.
        if (intent.getIntExtra("type", 0) == 1) {
            Bus.observe<FollowSomebodyEvent>()
                    .subscribe {
                        followOrNot(true)
                    }.registerInBus(this)

            Bus.observe<ToUserDetailEvent>()
                    .subscribe {
                        if (toChatUsername != null) {
                            startActivity(intentFor<UserDetailActivtiyV2>("userId" to toChatUsername?.replace("corgi", "")!!, "isFromDate" to true))
                        }
                    }.registerInBus(this)
        } else {
            val tempList = PreferencesUtils.getStringSet(this, SharePrefrenceConstants.TEMPLIST)
            if (tempList.remove(toChatUsername?.replace("corgi", ""))) {
                PreferencesUtils.putStringSet(this, SharePrefrenceConstants.TEMPLIST, tempList)
            }
        }

        Bus.observe<ChatFlashImageEvent>()
                .subscribe {
                    Logger.d("决定上传一条闪图消息")
                    // Only the screen whose peer matches the event uploads, so other chat screens
                    // on the bus ignore it.
                    if (toChatUsername?.equals(it.toChatUserName) == true) {
                        val uriList = ArrayList<String>()
                        uriList.add(it.singlePhoto)
                        showLoading()
                        chatFlashImageUser = it.toChatUserName
                        // Each file gets the object name flash/<own userId>/<random UUID>,
                        // independent of the source URI. The upload result comes back later as an
                        // UploadAvatarEvent.
                        val nameList = uriList.map { "flash/${PreferencesUtils.getString(mContext, "userId")}/${UUID.randomUUID().toString()}" }
                        showLoading()
                        OssHelper().getOos(uriList, ArrayList(nameList), 0, UPLOAD_FLASH_CHAT)
                    }
                }.registerInBus(this)

        Bus.observe<UploadAvatarEvent>()
                .subscribe {
                    // chatFlashImageUser is set only by the ChatFlashImageEvent handler, so this
                    // branch follows a flash upload started on some chat screen.
                    if (it.type == UPLOAD_FLASH_CHAT && chatFlashImageUser.length > 5) {
                        Logger.d("发了一条闪图消息")
                        // The message carries type 703 plus the remote URL and local path of the
                        // first uploaded file.
                        val extendsMap = HashMap<String, Any>()
                        extendsMap["type"] = 703
                        extendsMap["picUrl"] = it.avatarUrl[0]
                        extendsMap["localUrl"] = it.localPath[0]
                        val bean = AccountBean()
                        // For the peer "corgihelper" the bean is sent with no id, avatar or
                        // nickname.
                        if(this@ChatMainActivity.toChatUsername!="corgihelper"){
                            bean.userId = this.toChatUsername?.replace("corgi", "")
                            bean.avatar = mUserAvatar
                            bean.nickname = mUserNick
                        }
                        val sendEvent = SendTextMsgEvent("[闪照]", bean, extendsMap, false)
                        Bus.send(sendEvent)
                        // The list refresh and hiding of the loading view wait 800 ms after the
                        // send event.
                        Handler().postDelayed({
                            chatFragment?.refreshList()
                            hideLoading()
                        }, 800)
                    }
                    // A failed upload hides loading through the common widget helper and toasts
                    // using Bugly's application context.
                    if (it.type == UPLOAD_FILE_FAIL){
                        com.fendetra.commonmodule.widget.hideLoading()
                        ToastUtil.showToast(Bugly.applicationContext,"上传失败")
                    }
                }.registerInBus(this)
    }

    /**
     * Removes the peer from TEMPLIST unconditionally, then updates the follow state on the server.
     * Only a logical success broadcasts RelationShipUpdateEvent with the same flag and stripped
     * id.
     */
    private fun followOrNot(isFollow: Boolean) {
        val tempList = PreferencesUtils.getStringSet(this, SharePrefrenceConstants.TEMPLIST)
        tempList.remove(toChatUsername?.replace("corgi", ""))
        PreferencesUtils.putStringSet(this, SharePrefrenceConstants.TEMPLIST, tempList)
        HttpHelper.getInstance().updateFollow(isFollow, toChatUsername?.replace("corgi", ""), object : MyBaseHttpRequestCallback<SimpleResponse>() {
            override fun onLogicSuccess(t: SimpleResponse?) {
                super.onLogicSuccess(t)
                Bus.send(RelationShipUpdateEvent(isFollow, toChatUsername?.replace("corgi", "")))
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops every subscription registered with registerInBus(this) in onCreate.
        Bus.unregister(this)
        Logger.d("activity 结束啦")
        if (activityInstance === this) activityInstance = null
    }

    override fun onNewIntent(intent: Intent) {
        // 同一会话沿用当前页面，否则重新打开
        val username = intent.getStringExtra("userId")
        // A different peer, including null versus non-null, finishes this screen and relaunches
        // with the new intent, so all onCreate setup runs for the new peer.
        if (toChatUsername == username)
            super.onNewIntent(intent)
        else {
            finish()
            startActivity(intent)
        }
    }

    override fun onBackPressed() {
        // Type 1 chats must check the follow relation before leaving. Others hand back straight to
        // the fragment.
        if (intent.getIntExtra("type", 0) == 1) {
            //查询当前是否存在关联
            getRelationship()
        } else {
            chatFragment!!.onBackPressed()
        }
    }

    private fun getRelationship() {
        HttpHelper.getInstance().isFollowed(toChatUsername?.replace("corgi", ""), object : MyBaseHttpRequestCallback<SimpleResponse>() {
            override fun onLogicSuccess(t: SimpleResponse?) {
                super.onLogicSuccess(t)
                // The response can arrive after the screen is destroyed, and then no dialog is
                // shown.
                if (ActUtils.isDestroy(mActivity)) {
                    return
                }
                // A data value of "0" or "2" asks for confirmation: confirm passes back to the
                // fragment and cancel stays. Any other value, including null data (which prints as
                // "null"), leaves at once.
                if (t?.data.toString() == "0" || t?.data.toString() == "2") {
                    val builder = CustomDialog.Builder(mActivity!!)
                    builder.setMessage("没有可以他，和他的聊天记录就会消失哦！")
                    builder.setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which ->
                        chatFragment?.onBackPressed()
                        dialog?.dismiss()
                    })
                    builder.setTitle("提示")
                    builder.setNegativeButton("取消", DialogInterface.OnClickListener { dialog, which -> dialog?.dismiss() })
                    builder.create().show()
                } else {
                    chatFragment?.onBackPressed()
                }
            }

            // On failure the relation is unknown, so the screen is left as for a null response.
            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                chatFragment?.onBackPressed()
            }
        })
    }

    /**
     * Peer of the most recent flash image upload, empty until the first one.
     */
    private var chatFlashImageUser = ""

    companion object {
        /**
         * Set in onCreate and cleared in onDestroy only by the same instance.
         */
        var activityInstance: ChatMainActivity? = null
    }
}
