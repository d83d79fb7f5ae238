/*
 * Runs a screen for filing a report: the user picks a category and a reason through
 * SimpleListActivity, writes text, attaches up to three pictures and submits it through
 * HttpHelper.postApplyReport. Album pictures go to OssHelper for upload, and upload progress and
 * results come back as bus events. Those events update mAvaterList and redraw three picture slots
 * through refreshAvatarUI and changePicStatus. Submitting is refused while an upload is running. A
 * successful submit shows a dialog whose button closes the activity.
 */
package com.fendetra.corgi.activity

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.GlideEngine
import com.fendetra.commonmodule.PermissionListener
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.aliyunOOSHelper.OssHelper
import com.fendetra.commonmodule.aliyunOOSHelper.UPLOAD_FEED_BACK
import com.fendetra.commonmodule.aliyunOOSHelper.UPLOAD_FILE_FAIL
import com.fendetra.commonmodule.event.UploadAvatarEvent
import com.fendetra.commonmodule.event.UploadAvatarLoadingEvent
import com.fendetra.commonmodule.util.PermissionsUtil
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.corgi.R
import com.fendetra.corgi.bean.UploadPicBean
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.dialog.CustomDialog
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import java.util.UUID
import kotlinx.android.synthetic.main.activity_report.*
import kotlinx.android.synthetic.main.activity_report.view.*
import org.jetbrains.anko.onClick
import org.jetbrains.anko.startActivityForResult

@Route(path = "/main/report")
class ReportActivity : BaseActivity() {
    /**
     * Read from the "type" intent extra in onCreate. A value of 0 makes the category list come
     * from mTypeActivityArray and any other value from mTypeUserArray. Values 2 and 4 also
     * preselect a category.
     */
    var type = 0

    /**
     * Both category arrays hold the same eight entries, so the type-based choice in onCreate
     * currently shows the same list either way.
     */
    var mTypeActivityArray = arrayOf("用户头像", "用户昵称", "用户签名", "聊天内容", "好友印象", "活动图片", "活动内容", "动态评论")
    var mTypeUserArray = arrayOf("用户头像", "用户昵称", "用户签名", "聊天内容", "好友印象", "活动图片", "活动内容", "动态评论")

    var mReasonArray = arrayOf("垃圾营销", "涉黄信息", "人身攻击", "有害信息", "违法信息", "欺诈信息", "肖像侵权", "政治言论")

    /**
     * Set to false by the first progress event and back to true by any UploadAvatarEvent, success
     * or failure. confirmFeedBackInformation checks it.
     */
    var mIsUploadFree = true
    val REQUEST_CODE = 10009

    /**
     * Starts as the first category entry, and mReason starts as the first reason, so a report can
     * be sent without ever opening either list.
     */
    var mType = "用户头像"

    var mReason = "垃圾营销"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report)
        title_bar.setLeftClickListener { finish() }
        tv_confirm.onClick { confirmFeedBackInformation() }
        // Must run before the bus subscriptions below, because their handlers index into the slot
        // lists and mAvaterList, which are lateinit until initPicList fills them.
        initPicList()
        type = intent.getIntExtra("type", 0)
        // Type 2 preselects the fourth category entry and type 4 the fifth, both in the stored
        // value and on screen.
        if (type == 2) {
            mType = "聊天内容"
            tv_report_type.text = "聊天内容"
        }
        if (type == 4) {
            mType = "好友印象"
            tv_report_type.text = "好友印象"
        }
        fl_report_type.onClick {
            // Request code 10001 is matched in onActivityResult to store the chosen category.
            // 10002 below stores the reason.
            startActivityForResult<SimpleListActivity>(10001, "list" to if (type == 0) mTypeActivityArray else mTypeUserArray, "title" to "举报类型")
        }
        fl_report_reason.onClick { startActivityForResult<SimpleListActivity>(10002, "list" to mReasonArray, "title" to "举报原因") }
        //添加图片监听器，图片上传阿里云后，会通知改变图片UI
        Bus.observe<UploadAvatarEvent>().subscribe { event ->
            //改变上传图片状态
            mIsUploadFree = true
            // Pairs avatarUrl[i] with localPath[i], so localPath must be at least as long as
            // avatarUrl. The remote URL is kept for submission and the local path for the preview.
            if (event.type == UPLOAD_FEED_BACK) {
                for (i in event.avatarUrl.indices) {
                    val avaterUrl = event.avatarUrl[i]
                    val localPath = event.localPath[i]
                    val mPicBean = UploadPicBean(avaterUrl, localPath)
                    mAvaterList.add(mPicBean)
                }
                refreshAvatarUI()
                //图片上传完后释放点击事件
                for (ll in mLlList) {
                    ll.isEnabled = true
                }
            }
            // On failure mAvaterList is left as it was. Redrawing hides all progress labels and
            // restores the slots for the pictures already uploaded.
            if (event.type == UPLOAD_FILE_FAIL) {
                refreshAvatarUI()
                for (ll in mLlList) {
                    ll.isEnabled = true
                }
            }
        }.registerInBus(this)

        Bus.observe<UploadAvatarLoadingEvent>().subscribe { event ->
            mIsUploadFree = false
            // event.index addresses the three-slot lists, so it must be 0 to 2. The slot's picker
            // view is reused as the progress display and is disabled until an upload event
            // arrives.
            mPicAllViewList[event.index].visibility = View.VISIBLE
            mLlList[event.index].visibility = View.VISIBLE
            mLlList[event.index].tv_progress.visibility = View.VISIBLE
            mLlList[event.index].tv_progress.text = event.progress.toString() + "%"
            //图片上传时禁止点击
            mLlList[event.index].isEnabled = false
            Log.e("updatePro", "index" + event.index + "progress" + event.progress)
        }.registerInBus(this)

    }


    /**
     * The five view lists are parallel: index i in each refers to the same picture slot, built in
     * initPicList in the order 0, 1, 2.
     */
    lateinit var mLlList: ArrayList<View>


    lateinit var mIvList: ArrayList<EaseImageView>
    lateinit var mBtnDeleList: ArrayList<ImageView>
    lateinit var mPicViewList: ArrayList<FrameLayout>
    lateinit var mPicAllViewList: ArrayList<FrameLayout>

    /**
     * Holds the uploaded pictures in slot order. Its size, from 0 to 3, decides each slot's state
     * in refreshAvatarUI.
     */
    lateinit var mAvaterList: ArrayList<UploadPicBean>

    fun initPicList() {
        mIvList = ArrayList()
        mLlList = ArrayList()
        mBtnDeleList = ArrayList()
        mPicViewList = ArrayList()
        mPicAllViewList = ArrayList()
        mIvList.add(riv_0)
        mIvList.add(riv_1)
        mIvList.add(riv_2)
        mLlList.add(ll_0)
        mLlList.add(ll_1)
        mLlList.add(ll_2)
        mBtnDeleList.add(btn_del_0)
        mBtnDeleList.add(btn_del_1)
        mBtnDeleList.add(btn_del_2)
        mPicViewList.add(pic_0)
        mPicViewList.add(pic_1)
        mPicViewList.add(pic_2)
        mPicAllViewList.add(fl_white_0)
        mPicAllViewList.add(fl_white_1)
        mPicAllViewList.add(fl_white_2)
        mAvaterList = ArrayList()
        //点击第一个框框选择图片
        mLlList[0].onClick {
            catchPic()
        }
    }

    var mClickIndex = 0

    /**
     * 跳转相册选择图片
     */
    private fun catchPic() {

        // The album opens only after camera and storage permissions are granted. If they are
        // denied, a toast is shown and nothing is uploaded.
        PermissionsUtil.getInstance().requestPermission(mContext!!.applicationContext, object : PermissionListener {

            override fun permissionGranted(permissions: Array<String>) {
                // The selection limit is three minus the pictures already attached. For example,
                // with two attached the user can pick only one more, which keeps mAvaterList at
                // three or fewer.
                EasyPhotos.createAlbum(mActivity, true, GlideEngine.getInstance())
                        .setFileProviderAuthority("com.fendetra.corgi.fileProvider")
                        .setCount(3 - mAvaterList.size)//最多共3张
                        .setPuzzleMenu(false)
                        .setCleanMenu(false)
                        .start(object : SelectCallback() {
                            override fun onResult(photos: java.util.ArrayList<Photo>, isOriginal: Boolean) {
                                //上传图片
                                val path = ArrayList<String>()
                                // path and uploadUrl are built in the same photo order, so the
                                // i-th local file is uploaded under the i-th key.
                                for (pic in photos) {
                                    path.add(pic.path)
                                }
                                val oosHelper = OssHelper()
                                val uploadUrl = ArrayList<String>()
                                for (pic in photos) {
                                    // Keys have the form avatar/<userId>/<random UUID>, one per picked
                                    // photo (photos picked together share the current millisecond).
                                    uploadUrl.add("avatar/" + PreferencesUtils.getString(mContext, "userId") + "/" + UUID.randomUUID())
                                }
                                // Nothing is returned here. Results arrive later on the bus as
                                // UploadAvatarEvent with type UPLOAD_FEED_BACK, or
                                // UPLOAD_FILE_FAIL, and are handled in onCreate.
                                oosHelper.getOos(path, uploadUrl, 0, UPLOAD_FEED_BACK)
                            }
                        })
            }

            override fun permissionDenied(permissions: Array<String>) {
                Toast.makeText(mContext, "很抱歉，缺乏相册权限权限", Toast.LENGTH_SHORT).show()
            }

        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    }

    /**
     * Maps the picture count to slot states. With 0, slot 0 is a picker and slots 1 and 2 are
     * hidden. With 1, slot 0 shows the picture, slot 1 is a picker and slot 2 is hidden. With 2,
     * slot 2 becomes the picker. With 3, all slots show pictures.
     */
    private fun refreshAvatarUI() {
        //隐藏所有上传进度
        for (ll in mLlList) {
            ll.tv_progress.visibility = View.GONE
        }
        //先处理空白图片
        if (mAvaterList.size == 0) {
            //设置第一个框框可见
            changePicStatus(0, "", EditProfileActivity.PicStatus.NO_PIC)
            changePicStatus(1, "", EditProfileActivity.PicStatus.NO_LAYOUT)
            changePicStatus(2, "", EditProfileActivity.PicStatus.NO_LAYOUT)
        } else {
            for (i in mAvaterList.indices) {
                changePicStatus(i, mAvaterList[i].localUrl, EditProfileActivity.PicStatus.HAS_PIC)
            }
            when (mAvaterList.size) {
                1 -> {
                    changePicStatus(1, "", EditProfileActivity.PicStatus.NO_PIC)
                    changePicStatus(2, "", EditProfileActivity.PicStatus.NO_LAYOUT)
                }
                2 -> {
                    changePicStatus(2, "", EditProfileActivity.PicStatus.NO_PIC)
                }
            }
        }
    }

    /**
     * Each state rebinds the slot's click handlers. A NO_PIC slot opens the album, a HAS_PIC
     * slot's delete button removes that index, and a NO_LAYOUT slot gets empty handlers.
     */
    private fun changePicStatus(index: Int, url: String, status: EditProfileActivity.PicStatus) {
        when (status) {
            EditProfileActivity.PicStatus.NO_PIC -> {
                mPicAllViewList[index].visibility = View.VISIBLE
                mPicViewList[index].visibility = View.GONE
                mLlList[index].visibility = View.VISIBLE
                mLlList[index].onClick {
                    mClickIndex = index
                    catchPic()
                }
            }
            EditProfileActivity.PicStatus.HAS_PIC -> {
                mPicAllViewList[index].visibility = View.VISIBLE
                mPicViewList[index].visibility = View.VISIBLE
                mLlList[index].visibility = View.GONE
                Glide.with(mContext!!)
                        .load(url)
                        .into(mIvList[index])
                mBtnDeleList[index].onClick {
                    delAvatar(index)
                }
            }
            EditProfileActivity.PicStatus.NO_LAYOUT -> {
                // INVISIBLE rather than GONE keeps the slot's space in the layout. The empty
                // handlers stop a hidden slot from still opening the album or deleting a picture.
                mPicAllViewList[index].visibility = View.INVISIBLE
                mBtnDeleList[index].onClick { }
                mLlList[index].onClick { }
            }
        }
    }

    /**
     * 删除图片
     */
    private fun delAvatar(index: Int) {
        // Removing shifts later pictures down one slot before the redraw. For example, deleting
        // index 0 of three pictures moves the other two into slots 0 and 1, and slot 2 becomes a
        // picker.
        if (mAvaterList.size > index) {
            mAvaterList.removeAt(index)
            refreshAvatarUI()
        } else {
            throw Exception("不存在该图片")
        }
    }

    private fun confirmFeedBackInformation() {
        // Blocks submission between the first progress event and the upload result, so the picture
        // list sent cannot be missing a picture still being uploaded.
        if (!mIsUploadFree) {
            ToastUtil.showToast(mContext, "图片上传中，请耐心等待")
            return
        }
        var content = et_content.text.toString()
        content = content.trim()
        if (content.trim().isEmpty()) {
            ToastUtil.showToast(mContext, "请填写反馈意见")
            return
        }
        val picList = ArrayList<String>()
        // Only the remote URLs from the upload are sent. The local paths are used only for the
        // previews.
        for (bean in mAvaterList) {
            picList.add(bean.picUrl)
        }

        showLoading()
        // The reported user's id comes from the "reportUserId" intent extra. The text is trimmed
        // again here instead of reusing content.
        HttpHelper.getInstance().postApplyReport(intent.getStringExtra("reportUserId"), mType, mReason, et_content.text.toString().trim(), picList,
                object : MyBaseHttpRequestCallback<SimpleResponse>() {
                    override fun onLogicSuccess(t: SimpleResponse?) {
                        super.onLogicSuccess(t)
                        val builder = CustomDialog.Builder(mContext)
                        builder.setMessage("你的举报信息我们已收到，会有人工进行审核处理，核实后会给予相应的措施。谢谢反馈！")

                        builder.setPositiveButton("知道了", DialogInterface.OnClickListener { dialog, _ ->
                            dialog?.dismiss()
                            finish()

                        })

                        builder.setTitle("举报成功")
                        builder.setNegativeButton("", DialogInterface.OnClickListener { dialog, _ ->
                            dialog?.dismiss()
                        })
                        builder.create().show()
                        // The loading indicator is hidden on both the success and failure paths.
                        // On failure the server message is shown and the form stays open so the
                        // user can retry.
                        hideLoading()
                    }

                    override fun onFailure(errorCode: Int, msg: String?) {
                        super.onFailure(errorCode, msg)
                        ToastUtil.showToast(mContext, msg)
                        hideLoading()
                    }
                })
    }

    /**
     * Ignores cancelled results and results without a "chooseString" extra. Request code 10001
     * sets the category and 10002 sets the reason, each updating its label.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val chooseStr = data?.getStringExtra("chooseString")
            if (chooseStr != null) {
                when (requestCode) {
                    10001 -> {
                        mType = chooseStr
                        tv_report_type.text = mType
                    }
                    10002 -> {
                        mReason = chooseStr
                        tv_report_reason.text = mReason
                    }
                }
            }
        }
    }

}
