/*
 * Lets the user write feedback text and a phone number, attach up to three pictures uploaded to
 * remote storage, and post it all to the server. The three picture slots are held as parallel view
 * lists indexed 0 to 2. mAvaterList holds the uploaded pictures in slot order, and refreshAvatarUI
 * redraws every slot from it through changePicStatus. Uploads go through OssHelper and report back
 * over the Bus: progress events show a percentage for a slot and clear mIsUploadFree, while result
 * events set it again and append the returned paths. confirmFeedBackInformation will not submit
 * while an upload is running, and it checks the fields before posting.
 */
package com.fendetra.corgi.activity

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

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
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.library_widget.layout.TitleBar
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.tencent.bugly.Bugly
import com.umeng.analytics.MobclickAgent

import java.util.ArrayList
import java.util.UUID

import org.jetbrains.anko.onClick

import rx.functions.Action1

class FeedBackActivity : BaseActivity() {
    /**
     * True while no upload is running; each progress event sets it false, each result event
     * (success or failure) sets it true, and submission is refused while it is false.
     */
    var mIsUploadFree = true
    /**
     * These view lists are filled by initPicList with three views each in slot order, so one index
     * addresses the same picture slot in all of them.
     */
    lateinit var mPicViewList: ArrayList<FrameLayout>
    lateinit var mBtnDeleList: ArrayList<ImageView>
    lateinit var mIvList: ArrayList<EaseImageView>
    lateinit var mLlList: ArrayList<View>
    lateinit var mPicAllViewList: ArrayList<FrameLayout>
    /**
     * Slot index handed to OssHelper, which the progress events carry back as t.index; a tap on an
     * empty slot bound by changePicStatus sets it, but the first slot-0 handler from initPicList
     * leaves it as it is.
     */
    var mClickIndex = 0
    /**
     * Uploaded pictures in display order; its size also caps the album pick at 3 - size.
     */
    lateinit var mAvaterList: ArrayList<UploadPicBean>

    val REQUEST_CODE: Int = 10009
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feed_back)

        //toolbar返回
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setLeftClickListener {
            finish()
        }

        var tvConfirm = findViewById<TextView>(R.id.tv_confirm)
        tvConfirm.onClick {
            confirmFeedBackInformation()
        }
        // Fills every lateinit list, so the click and Bus handlers below can index into them.
        initPicList()

        // On UPLOAD_FEED_BACK, pairs avatarUrl[i] with localPath[i] into beans appended after the
        // existing pictures, redraws, and re-enables the add areas that progress events disabled;
        // on UPLOAD_FILE_FAIL, redraws from the unchanged list and shows a toast.
        Bus.bus.ofType(UploadAvatarEvent::class.java).subscribe(Action1<UploadAvatarEvent> { t ->
            mIsUploadFree = true
            if (t.type == UPLOAD_FEED_BACK) {
                (0..(t.avatarUrl.size - 1)).forEach {
                    val uploadPicBean = UploadPicBean(t.avatarUrl[it] as String, t.localPath[it] as String)
                    mAvaterList.add(uploadPicBean)
                }
                refreshAvatarUI()
                mLlList.forEach {
                    it.isEnabled = true
                }
            }

            if (t.type == UPLOAD_FILE_FAIL) {
                // Calls the top-level hideLoading of the widget package, not the activity's own
                // method.
                com.fendetra.commonmodule.widget.hideLoading()
                refreshAvatarUI()
                mLlList.forEach {
                    it.isEnabled = true
                }
                ToastUtil.showToast(Bugly.applicationContext, "上传失败")
            }
        }).registerInBus(this)

        // 监听上传进度
        Bus.bus.ofType(UploadAvatarLoadingEvent::class.java).subscribe(Action1<UploadAvatarLoadingEvent> { t ->
            mIsUploadFree = false
            mPicAllViewList[t.index].visibility = View.VISIBLE

            mLlList[t.index].visibility = View.VISIBLE
            mLlList[t.index].findViewById<TextView>(R.id.tv_progress).visibility = View.VISIBLE
            mLlList[t.index].findViewById<TextView>(R.id.tv_progress).text = "${t.progress}%"
            mLlList[t.index].isEnabled = false
            Log.e("updatePro", "index${t.index}" + "progress${t.progress}")
        }).registerInBus(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends both subscriptions registered with this activity so later events no longer reach
        // its views.
        Bus.unregister(this)
    }

    fun initPicList() {
        mIvList = arrayListOf<EaseImageView>()
        mLlList = arrayListOf<View>()
        mBtnDeleList = arrayListOf<ImageView>()
        mPicViewList = arrayListOf<FrameLayout>()
        mAvaterList = arrayListOf<UploadPicBean>()
        mPicAllViewList = arrayListOf<FrameLayout>()
        mIvList.add(findViewById<EaseImageView>(R.id.riv_0))
        mIvList.add(findViewById<EaseImageView>(R.id.riv_1))
        mIvList.add(findViewById<EaseImageView>(R.id.riv_2))

        mLlList.add(findViewById<View>(R.id.ll_0))
        mLlList.add(findViewById<View>(R.id.ll_1))
        mLlList.add(findViewById<View>(R.id.ll_2))

        mBtnDeleList.add(findViewById<ImageView>(R.id.btn_del_0))
        mBtnDeleList.add(findViewById<ImageView>(R.id.btn_del_1))
        mBtnDeleList.add(findViewById<ImageView>(R.id.btn_del_2))

        mPicViewList.add(findViewById<FrameLayout>(R.id.pic_0))
        mPicViewList.add(findViewById<FrameLayout>(R.id.pic_1))
        mPicViewList.add(findViewById<FrameLayout>(R.id.pic_2))

        mPicAllViewList.add(findViewById<FrameLayout>(R.id.fl_white_0))
        mPicAllViewList.add(findViewById<FrameLayout>(R.id.fl_white_1))
        mPicAllViewList.add(findViewById<FrameLayout>(R.id.fl_white_2))

        // Only slot 0 gets a handler here; slots 1 and 2 get theirs when refreshAvatarUI gives
        // them NO_PIC.
        mLlList[0].onClick {
            catchPic()
        }
    }


    private fun catchPic() {
        // On grant, opens the album limited to 3 - mAvaterList.size picks; with one picture
        // attached, two more may be chosen.
        PermissionsUtil.getInstance().requestPermission(mContext!!.applicationContext, object : PermissionListener {
            override fun permissionGranted(permissions: Array<String>) {

                EasyPhotos.createAlbum(mActivity, true, GlideEngine.getInstance())
                        .setFileProviderAuthority("com.fendetra.corgi.fileProvider")
                        .setCount(3 - mAvaterList.size)
                        .setPuzzleMenu(false)
                        .setCleanMenu(false)
                        .start(object : SelectCallback() {
                            override fun onResult(photos: java.util.ArrayList<Photo>, isOriginal: Boolean) {


                                //批量上传图片到阿里云
                                val localPathList = ArrayList<String>()
                                photos.forEach {
                                    localPathList.add(it.path)
                                }
                                // Builds one remote key per photo from the stored userId and a
                                // random UUID, in the same order as localPathList.
                                val remotePathList = ArrayList<String>()
                                photos.forEach {
                                    remotePathList.add("feedback/${PreferencesUtils.getString(mContext, "userId")}/${UUID.randomUUID()}")
                                }
                                // The index and UPLOAD_FEED_BACK type come back on the Bus events
                                // handled in onCreate.
                                OssHelper().getOos(localPathList, remotePathList, mClickIndex, UPLOAD_FEED_BACK)
                            }
                        })
            }

            override fun permissionDenied(permissions: Array<String>) {
                Toast.makeText(mContext, "很抱歉，缺乏相册权限权限", Toast.LENGTH_SHORT).show()
            }
        }, "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")

    }

    private fun refreshAvatarUI() {
        // Progress labels are hidden first, since a finished or failed upload leaves them showing.
        mLlList.forEach {
            it.findViewById<TextView>(R.id.tv_progress).visibility = View.GONE
        }
        // Size 0 gives slot 0 an add area and hides slots 1 and 2; size 1 shows a picture in 0, an
        // add area in 1, and hides 2; size 2 shows pictures in 0 and 1 and an add area in 2; size
        // 3 shows three pictures. The add area always follows the last picture.
        when (mAvaterList.size) {
            0 -> {
                changePicStatus(0, "", EditProfileActivity.PicStatus.NO_PIC)
                changePicStatus(1, "", EditProfileActivity.PicStatus.NO_LAYOUT)
                changePicStatus(2, "", EditProfileActivity.PicStatus.NO_LAYOUT)
            }
            else -> {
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
    }

    /**
     * Sets one slot's views for the given status and rebinds its click handlers, so each redraw
     * replaces the handlers bound by the previous state.
     */
    private fun changePicStatus(index: Int, url: String, status: EditProfileActivity.PicStatus) {
        when (status) {
            EditProfileActivity.PicStatus.NO_PIC -> {
                mPicAllViewList[index].visibility = View.VISIBLE
                mPicViewList[index].visibility = View.GONE
                mLlList[index].visibility = View.VISIBLE
                mLlList[index].onClick {

                    // Remembers the tapped slot so the upload's progress events are shown there.
                    mClickIndex = index
                    catchPic()
                }
            }

            EditProfileActivity.PicStatus.HAS_PIC -> {
                mPicAllViewList[index].visibility = View.VISIBLE
                mPicViewList[index].visibility = View.VISIBLE
                mLlList[index].visibility = View.GONE

                // Shows the local path from the bean, so the preview does not depend on the remote
                // copy.
                Glide.with(mContext!!)
                        .load(url)
                        .centerCrop()
                        .into(mIvList[index])

                mBtnDeleList[index].onClick {
                    delAvatar(index)
                }
            }

            EditProfileActivity.PicStatus.NO_LAYOUT -> {
                // INVISIBLE keeps the slot's space in the layout while hiding it.
                mPicAllViewList[index].visibility = View.INVISIBLE
                // hidden slot: clicks do nothing
                mBtnDeleList[index].onClick {
                }
                mLlList[index].onClick {

                }
            }
        }
    }

    /**
     * Removing shifts later pictures down one index, and refreshAvatarUI rebinds every delete
     * button with its new index; deleting index 0 of two moves the second picture to slot 0 and
     * makes slot 1 the add slot. An index past the list throws.
     */
    private fun delAvatar(index: Int) {
        if (mAvaterList.size > index) {
            mAvaterList.removeAt(index)
        } else {
            throw Exception("不存在该图片")
        }
        refreshAvatarUI()
    }

    /**
     * Checks run in order and the first failure shows a toast and returns: an upload still
     * running, empty trimmed content, trimmed phone shorter than 11 characters. Then it posts the
     * remote picture URLs in slot order.
     */
    private fun confirmFeedBackInformation() {
        if (!mIsUploadFree) {
            ToastUtil.showToast(mContext, "图片上传中，请耐心等待")
            return
        }
        if (findViewById<EditText>(R.id.et_content).text.toString().trim().isEmpty()) {
            ToastUtil.showToast(mContext, "请填写反馈意见")
            return
        }

        // Only the length is checked, so any 11 or more characters pass.
        if (findViewById<EditText>(R.id.et_tel).text.toString().trim().length < 11) {
            ToastUtil.showToast(mContext, "请填写正确联系方式")
            return
        }

        val picUrlList = ArrayList<String>()
        mAvaterList.forEach {
            picUrlList.add(it.picUrl)
        }



        showLoading()
        HttpHelper.getInstance().postApplyFeedBack(findViewById<EditText>(R.id.et_content).text.toString().trim(),
                findViewById<EditText>(R.id.et_tel).text.toString().trim(), picUrlList, object : MyBaseHttpRequestCallback<SimpleResponse>() {

            override fun onLogicSuccess(t: SimpleResponse?) {
                MobclickAgent.onEvent(mContext, "ACT_my_feedback")
                super.onLogicSuccess(t)
                ToastUtil.showToast(mContext, "感谢您的支持与反馈")
                // Waits two seconds after the thank-you toast, then hides loading and closes,
                // unless the activity is already finishing or its context is gone.
                Handler().postDelayed({
                    if (isFinishing || mContext == null) {
                        return@postDelayed
                    }
                    hideLoading()
                    finish()

                }, 2000)
            }

            // Shows the server message and hides loading, leaving the form open for another try.
            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                ToastUtil.showToast(mContext, msg)
                hideLoading()
            }
        })
    }
}
