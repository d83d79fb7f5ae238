/*
 * Final publishing step for an activity: it collects a title, content, up to three pictures and
 * optional topic tags, then posts them together with values handed over in the intent by earlier
 * screens. Pictures are picked with EasyPhotos and uploaded through OssHelper. Upload progress and
 * results come back as Bus events, which fill mAvaterList and redraw the three picture slots
 * through refreshAvatarUI and changePicStatus. Two flags, mIsUploadFree and publishingFree, keep
 * publish from running while an upload or an earlier post is still pending. If an ActivityBean
 * arrives under "oldAc", its title, content and pictures prefill the form, and a successful post
 * announces PublishSuccessEvent and opens PublishSuccessActivity.
 */
package com.fendetra.corgi.activity

import android.Manifest
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.fendetra.commonmodule.GlideEngine
import com.fendetra.commonmodule.PermissionListener
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.aliyunOOSHelper.OssHelper
import com.fendetra.commonmodule.aliyunOOSHelper.UPLOAD_FILE_FAIL
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.event.PublishSuccessEvent
import com.fendetra.commonmodule.event.UploadAvatarEvent
import com.fendetra.commonmodule.event.UploadAvatarLoadingEvent
import com.fendetra.commonmodule.util.PermissionsUtil
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.corgi.R
import com.fendetra.corgi.bean.UploadPicBean
import com.fendetra.corgi.bean.response.ActivitySingleResponse
import com.fendetra.corgi.bean.response.StringListResponse
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.library_widget.layout.TitleBar
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagView

import java.util.ArrayList
import java.util.UUID

import kotlinx.android.synthetic.main.activity_publish_finish.*

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.onClick
import org.jetbrains.anko.startActivity

class PublishFinishActivity: BaseActivity() {

    /**
     * Filled from intent extras in onCreate and passed unchanged to postAddActivity; being
     * lateinit, reading them before onCreate throws.
     */
    private lateinit var chooseType: String
    private lateinit var signUpTime: String
    /**
     * Starts at 2, the same default onCreate uses when the "peopleCount" extra is absent.
     */
    private var peopleCount: Int = 2
    private lateinit var payType: String
    private lateinit var budget: String
    /**
     * Non-null only when the intent carried "oldAc"; onCreate then copies its title, content and
     * pictures into the form.
     */
    var mActivityOldBean: ActivityBean?=null

    /**
     * Bus.unregister drops the subscriptions tied to this activity by registerInBus, so upload
     * events that arrive later no longer touch this activity's views.
     */
    override fun onDestroy() {
        super.onDestroy()
        Bus.unregister(this)
    }

    /**
     * The first five lists below run in parallel by slot: index 0, 1 or 2 in each refers to the
     * same picture slot, in the order initPicList adds them. mAvaterList instead holds the
     * pictures themselves, and its size decides how refreshAvatarUI lays the slots out.
     */
    lateinit var mIvList: ArrayList<EaseImageView>
    lateinit var mLlList: ArrayList<View>
    lateinit var mBtnDeleList: ArrayList<ImageView>
    lateinit var mPicViewList: ArrayList<FrameLayout>
    lateinit var mAvaterList: ArrayList<UploadPicBean>
    lateinit var mPicAllViewList: ArrayList<FrameLayout>
    /**
     * Slot last tapped in NO_PIC state; catchPic passes it to OssHelper. It stays 0 until
     * changePicStatus wires a click.
     */
    var mClickIndex = 0
    val REQUEST_CODE = 10009
    /**
     * Cleared by the first progress event and set again when UploadAvatarEvent arrives; publish
     * refuses to post while it is false.
     */
    var mIsUploadFree = true
    /**
     * Topic names from the server; positions reported by tf_tag index into this list.
     */
    var mTagArrays = arrayListOf<String>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_finish)
        chooseType = intent.getStringExtra("activityType")
        signUpTime = intent.getStringExtra("signUpTime")
        peopleCount = intent.getIntExtra("peopleCount", 2)
        payType = intent.getStringExtra("payType")
        budget = intent.getStringExtra("budget")
        if(intent.getSerializableExtra("oldAc")!=null){
            mActivityOldBean = intent.getSerializableExtra("oldAc") as ActivityBean
        }
        title_bar.setLeftClickListener {
            finish()
        }
        title_bar.addAction(object :TitleBar.Action{
            override fun performAction(view: View?) {
                publish()
            }

            override fun getDrawable(): Int {
                return -1
            }

            override fun getText(): String {
                return "发布"
            }

        })
        // Captured by the listener so that tapping a tag colours it and restores the previously
        // tapped tag to the normal colour.
        var lastTextView:TextView ?=null
        tf_tag.setOnTagClickListener { view, position, parent ->
            view as TagView
            val textView =  view.tagView as TextView
            textView.setTextColor(resources.getColor(R.color.colorPrimary))
            if(lastTextView!=null){
                lastTextView?.setTextColor(resources.getColor(R.color.black_33))
            }
            lastTextView =  view.tagView as TextView
            false
        }
        // Must run before anything reads the lateinit slot lists, which includes the prefill below
        // and both Bus handlers.
        initPicList()
        getTags()
        // Prefill: old pictures are already on the server, so picUrl serves as both the remote and
        // the local path, and the !! on title throws if the old bean has none.
        if(mActivityOldBean!=null){
            et_title.setText(mActivityOldBean?.title!!)
            et_content.setText(mActivityOldBean?.content)
            val picList = mActivityOldBean?.pics
            if(picList!=null){
                picList.forEach {
                    val bean = UploadPicBean(it.picUrl!!,it.picUrl!!)
                    mAvaterList.add(bean)
                }
            }
            refreshAvatarUI()
        }
        // On type 1, avatarUrl and localPath are paired by index and appended. For example, with
        // one picture present, two uploads make the size 3 and all slots show pictures; afterwards
        // every slot becomes clickable again.
        Bus.observe<UploadAvatarEvent>().subscribe {
            mIsUploadFree = true
            if(it.type==1){
                it.avatarUrl.forEachIndexed{ ind,url->
                    val urlLocal = it.localPath[ind]

                    val bean = UploadPicBean(url,urlLocal)
                    mAvaterList.add(bean)
                }
                refreshAvatarUI()
                mLlList.forEachIndexed { index, view ->
                    view.isEnabled = true
                }
            }
            // On failure nothing is added; the redraw still hides the progress labels and the
            // slots are re-enabled.
            if(it.type==UPLOAD_FILE_FAIL){
                refreshAvatarUI()
                mLlList.forEach { view -> view.isEnabled = true }
            }
        }.registerInBus(this)
        // Progress for the slot at it.index, which must be 0 to 2: it shows the slot and its
        // percentage label, disables it and marks an upload as busy.
        Bus.observe<UploadAvatarLoadingEvent>().subscribe {
            Log.e("updatePro",it.progress.toString())
            mIsUploadFree = false
            mPicAllViewList[it.index].visibility = View.VISIBLE
            mLlList[it.index].visibility = View.VISIBLE
            mLlList[it.index].findViewById<TextView>(R.id.tv_progress).visibility = View.VISIBLE
            mLlList[it.index].findViewById<TextView>(R.id.tv_progress).text = it.progress.toString() + "%"
            mLlList[it.index].isEnabled = false
            Log.e("updatePro","index" + it.index.toString()+"progress"+it.progress.toString())
        }.registerInBus(this)
    }
    /**
     * Requests the topic list and, on success, replaces mTagArrays and builds one styled TextView
     * per topic as the tag adapter.
     */
    private fun getTags(){
        HttpHelper.getInstance().getTopics(object : MyBaseHttpRequestCallback<StringListResponse>(){
            override fun onLogicSuccess(t: StringListResponse?) {
                super.onLogicSuccess(t)
                mTagArrays = t?.data as ArrayList<String>
                tf_tag.adapter = object :TagAdapter<String>(mTagArrays){
                    override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                        val view = TextView(mContext)
                        view.text = mTagArrays[position]
                        view.textSize = 13f
                        view.setTextColor(resources.getColor(R.color.black_33))
                        view.paint.isFakeBoldText = true
                        view.backgroundDrawable = resources.getDrawable(R.drawable.tag_selector)

                        view.setPadding(resources.getDimension(R.dimen.dp_12).toInt(),
                            resources.getDimension(R.dimen.dp_2).toInt(),
                            resources.getDimension(R.dimen.dp_12).toInt(),
                            resources.getDimension(R.dimen.dp_2).toInt())
                        return view
                    }

                }
            }
        })
    }
    /**
     * Cleared while a post request is pending and set again in that request's onFinish, so a
     * second tap cannot send a duplicate post.
     */
    var publishingFree = true
    /**
     * The checks run in this order: upload pending, empty title, empty content, no picture. Each
     * failing check shows a toast and hides the loading view that was shown first. A tap during a
     * pending post returns silently, and that request's onFinish later hides the loading view.
     */
    private fun publish(){
        showLoading()
        if(!mIsUploadFree){
            ToastUtil.showToast(mContext,"图片上传中，请耐心等待")
            hideLoading()
            return
        }
        if(et_title.text.toString().trim().length==0){
            ToastUtil.showToast(mContext,"请填写标题")
            hideLoading()
            return
        }
        if(et_content.text.toString().trim().length==0){
            ToastUtil.showToast(mContext,"填写推荐内容比较好哦")
            hideLoading()
            return
        }
        if(mAvaterList.size==0){
            ToastUtil.showToast(mContext,"请务必上传一张照片")
            hideLoading()
            return
        }
        if(!publishingFree){
            return
        }
        publishingFree = false
        val title = et_title.text.toString().trim()
        val content = et_content.text.toString().trim()
        // selectedList holds tag positions, which are mapped back to topic names through
        // mTagArrays.
        val selectList = tf_tag.selectedList.toMutableList()
        val selectStrList = arrayListOf<String>()
        if(selectList.size>0){
            selectList.forEach {
                selectStrList.add(mTagArrays[it])
            }
        }
        // Only the remote picUrl values are sent. The first one, which exists because the check
        // above requires a picture, goes to the success screen as "firstPic".
        val tempAvatarList = arrayListOf<String>()

        mAvaterList.forEach {
            tempAvatarList.add(it.picUrl)
        }
        // Location and address fields come straight from intent extras; a missing latitude or
        // longitude becomes 0.0 and a missing "isArea" becomes false.
        HttpHelper.getInstance().postAddActivity(mApplication.userInfo.userId,intent.getDoubleExtra("lat",0.0),intent.getDoubleExtra("lng",0.0),"现在我也不知道在哪啊",chooseType,signUpTime,peopleCount,payType,budget,
            title,content, tempAvatarList.toTypedArray(),selectStrList,intent.getStringExtra("province"),intent.getStringExtra("city"),intent.getStringExtra("district"),intent.getStringExtra("title"),intent.getBooleanExtra("isArea",false),intent.getStringExtra("addrDetail"),object : MyBaseHttpRequestCallback<ActivitySingleResponse>(){
                override fun onLogicSuccess(t: ActivitySingleResponse?) {
                    super.onLogicSuccess(t)
                    Bus.send(PublishSuccessEvent())
                    showMock("ACT_activity_pub_success")
                    // The !! throws if the response carries no data.
                    startActivity<PublishSuccessActivity>("item" to t?.data!!,"firstPic" to tempAvatarList[0],"notify" to intent.getBooleanExtra("notify",false))
                    finish()
                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                    // The error toast is skipped once the activity is finishing.
                    if(!isFinishing){
                        if(mContext!=null){
                            ToastUtil.showToast(mContext,msg)
                        }
                    }
                }
                // Runs after success or failure: it unlocks publish and hides the loading view.
                override fun onFinish() {
                    super.onFinish()
                    publishingFree = true
                    hideLoading()
                }
            })
    }
    /**
     * Builds the slot lists in slot order 0 to 2. Only slot 0 gets a click here; other slots get
     * theirs when changePicStatus puts them in NO_PIC state.
     */
    fun initPicList(){
        mIvList = arrayListOf()
        mLlList = arrayListOf()
        mBtnDeleList = arrayListOf()
        mPicViewList = arrayListOf()
        mAvaterList = arrayListOf()
        mPicAllViewList = arrayListOf()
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
        mLlList[0].onClick {
            catchPic()
        }
    }
    /**
     * NO_PIC shows the slot's add view, and a click records the slot index and opens the picker.
     * HAS_PIC shows the picture from url, and its delete button removes that index. NO_LAYOUT
     * makes the slot INVISIBLE, so it still keeps its space, and replaces both clicks with empty
     * handlers.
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
                // url is the localUrl of the picture, loaded without a disk cache and
                // center-cropped into the slot's image view.
                Glide.with(mContext!!).load(url).centerCrop().diskCacheStrategy(
                    DiskCacheStrategy.NONE).into(mIvList[index])
                mBtnDeleList[index].onClick {
                    this.delAvatar(index)
                }
            }
            EditProfileActivity.PicStatus.NO_LAYOUT -> {
                mPicAllViewList[index].visibility = View.INVISIBLE
                mBtnDeleList[index].onClick { }
                mLlList[index].onClick { }
            }
        }
    }
    /**
     * After camera and storage permissions are granted, the album allows 3 minus the current
     * count, so with one picture up to two more can be chosen. Each chosen photo gets the object
     * key "avatar/<userId>/<random UUID>". The local paths and keys go to OssHelper with
     * mClickIndex, and the upload outcome comes back through the Bus handlers set up in onCreate.
     */
    private fun catchPic() {
        PermissionsUtil
            .getInstance()
            .requestPermission(
                mContext!!.applicationContext,
                object : PermissionListener {
                    override fun permissionGranted(permissions: Array<String?>) {

                        EasyPhotos.createAlbum(mActivity, true, GlideEngine.getInstance())
                            .setFileProviderAuthority("com.fendetra.corgi.fileProvider")
                            .setCount(3-mAvaterList.size)
                            .setPuzzleMenu(false)
                            .setGif(true)
                            .setCleanMenu(false)
                            .start(object : SelectCallback() {
                                override fun onResult(photos: ArrayList<Photo>, isOriginal: Boolean) {
                                    val urlList = arrayListOf<String>()
                                    photos.forEach {
                                        urlList.add(it.path)
                                    }
                                    val uploadList = arrayListOf<String>()
                                    photos.forEach {
                                        uploadList.add("avatar/" + PreferencesUtils.getString(mContext,"userId")+"/"+UUID.randomUUID())
                                    }
                               OssHelper().getOos(urlList,uploadList,mClickIndex,1)
                                }
                            })

                    }

                    override fun permissionDenied(permissions: Array<String?>) {
                        Toast.makeText(
                            mContext,
                            "很抱歉，缺乏相册权限权限", Toast.LENGTH_SHORT
                        ).show()

                    }
                },
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
    }
    /**
     * An index past the end throws. Otherwise later pictures shift left: deleting index 0 of [A,
     * B] leaves [B], so slot 0 shows B, slot 1 becomes the add slot and slot 2 is hidden.
     */
    private fun delAvatar(index: Int) {
        if (mAvaterList.size > index) {
            mAvaterList.removeAt(index)
        } else {
            throw Exception("不存在该图片")
        }
        refreshAvatarUI()
    }
    // Shows the chosen pictures, one empty "add" slot after them and hides the rest
    private fun refreshAvatarUI() {
        // Every redraw follows a finished upload or an edit, so no progress label should stay
        // visible.
        mLlList.forEach {
            it.findViewById<TextView>(R.id.tv_progress).visibility = View.GONE
        }

        // Size 0 shows only slot 0 for adding. Size 1 shows the picture in slot 0 and adds in slot
        // 1. Size 2 fills slots 0 and 1 and adds in slot 2. The else branch covers 3 and fills
        // every slot.
        when (mAvaterList.size) {
            0 -> {
                changePicStatus(0, "",EditProfileActivity. PicStatus.NO_PIC)
                changePicStatus(1, "", EditProfileActivity.PicStatus.NO_LAYOUT)
                changePicStatus(2, "", EditProfileActivity.PicStatus.NO_LAYOUT)
            }
            1 -> {
                for (i in 0 until mAvaterList.size) {
                    changePicStatus(i, mAvaterList[i].localUrl, EditProfileActivity.PicStatus.HAS_PIC)
                }
                changePicStatus(1, "", EditProfileActivity.PicStatus.NO_PIC)
                changePicStatus(2, "", EditProfileActivity.PicStatus.NO_LAYOUT)
            }
            2 -> {
                for (i in 0 until mAvaterList.size) {
                    changePicStatus(i, mAvaterList[i].localUrl, EditProfileActivity.PicStatus.HAS_PIC)
                }
                changePicStatus(2, "", EditProfileActivity.PicStatus.NO_PIC)
            }

            else -> {
                for (i in 0 until mAvaterList.size) {
                    changePicStatus(i, mAvaterList[i].localUrl, EditProfileActivity.PicStatus.HAS_PIC)
                }
            }
        }
    }
}
