/*
 * Edits an activity's title, content, topic tags and three picture slots, then hands the edited
 * values back to the caller as the activity result. onCreate reads the ActivityBean from the
 * "item" extra, fills the text fields, loads topics over HTTP into the tag layout, and seeds
 * mAvaterList from the bean's existing pictures. Tapping an empty slot checks permissions, opens
 * the photo picker and starts an OssHelper upload; uploaded pictures reach mAvaterList through the
 * UploadAvatarEvent observer set up in onCreate. mAvaterList is the shared state: refreshAvatarUI
 * draws its entries into the slots by index, and publish returns it on save. The Bus subscriptions
 * made in onCreate are removed in onDestroy.
 */
package com.fendetra.corgi.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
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
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.event.UploadAvatarEvent
import com.fendetra.commonmodule.event.UploadAvatarLoadingEvent
import com.fendetra.commonmodule.util.PermissionsUtil
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.commonmodule.aliyunOOSHelper.OssHelper
import com.fendetra.corgi.R
import com.fendetra.corgi.bean.UploadPicBean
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
import com.zhy.view.flowlayout.TagFlowLayout
import com.zhy.view.flowlayout.TagView

import java.util.UUID

import kotlinx.android.synthetic.main.activity_publish_finish.*

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.onClick

class PublishUpdateFinishActivity : BaseActivity() {
    /**
     * Topic names from the server; tf_tag reports selections as positions into this list, so
     * publish must read the same list the adapter was built from.
     */
    var mTagArrays = ArrayList<String>()

    /**
     * These five lists run in parallel: index i in each one refers to picture slot i (0 to 2), as
     * filled in initPicList.
     */
    lateinit var mIvList: ArrayList<EaseImageView>
    lateinit var mLlList: ArrayList<View>
    lateinit var mBtnDeleList: ArrayList<ImageView>
    lateinit var mPicViewList: ArrayList<FrameLayout>
    lateinit var mPicAllViewList: ArrayList<FrameLayout>

    /**
     * Pictures in slot order; entry i is drawn into slot i by refreshAvatarUI.
     */
    lateinit var mAvaterList: ArrayList<UploadPicBean>
    private lateinit var mActivityBean: ActivityBean
    val REQUEST_CODE : Int = 10009
    /**
     * Set to the tapped slot index just before catchPic opens the picker.
     */
    var mClickIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_finish)
        // A missing or differently typed "item" extra makes this cast throw, so callers must put
        // an ActivityBean under that key.
        mActivityBean = intent.getSerializableExtra("item") as ActivityBean
        title_bar.setLeftClickListener { finish() }
        // Title bar action shown as the text 保存 with no icon (getDrawable returns -1); tapping it
        // validates and returns the result through publish.
        title_bar.addAction(object :TitleBar.Action{
            override fun performAction(view: View?) {
                publish()
            }

            override fun getDrawable(): Int {
                return -1
            }

            override fun getText(): String {
                return "保存"
            }
        })
        // getTags is asynchronous, so tf_tag has no adapter and shows no tags until the response
        // arrives.
        getTags()
        // Remembers the previously tapped tag's text view so its highlight colour can be reset;
        // only the colour is handled here, not the selection itself.
        var lastTextView: TextView? = null
        tf_tag.setOnTagClickListener(object: TagFlowLayout.OnTagClickListener{
            override fun onTagClick(
                view: View?,
                position: Int,
                parent: FlowLayout?
            ): Boolean {
                val tagView = view as TagView
                (tagView.tagView as TextView).setTextColor(resources.getColor(R.color.colorPrimary))
                // 每次设置point前都把上次的default
                lastTextView?.setTextColor(resources.getColor(R.color.black_33))
                lastTextView = tagView.tagView as TextView

                return false
            }

        })
        et_title.setText(mActivityBean.title)
        et_content.setText(mActivityBean.content)
        initPicList()
        // Only events of type 1 add pictures; avatarUrl and localPath are read pairwise by index,
        // so localPath needs at least as many entries as avatarUrl. The loading indicator is
        // hidden for every event type.
        Bus.observe<UploadAvatarEvent>()
            .subscribe {
                hideLoading()
                if (it.type == 1) {
                    for (i in it.avatarUrl.indices) {
                        val bean = UploadPicBean(
                            it.avatarUrl[i] as String,
                            it.localPath[i] as String
                        )
                        mAvaterList.add(bean)
                    }
                    refreshAvatarUI()

                }
            }.registerInBus(this)
        // Each progress event shows the loading indicator again and logs the progress value.
        Bus.observe<UploadAvatarLoadingEvent>()
            .subscribe {
                showLoading()
                Log.e("updatePro", it.progress.toString())
            }.registerInBus(this)


    }
    private fun getTags(){
        HttpHelper.getInstance().getTopics(object : MyBaseHttpRequestCallback<StringListResponse>() {
            override fun onLogicSuccess(t: StringListResponse?) {
                super.onLogicSuccess(t)

                mTagArrays = t?.data as ArrayList<String>

                // getView reads mTagArrays by position rather than the item argument, so both must
                // stay the same list.
                tf_tag.adapter = object : TagAdapter<String>(mTagArrays) {
                    override fun getView(
                        parent: FlowLayout?,
                        position: Int,
                        t: String?
                    ): View {
                        val tv = TextView(mContext)
                        tv.text = mTagArrays[position]
                        tv.textSize = 13f
                        tv.setTextColor(resources.getColor(R.color.black_33))
                        tv.paint.isFakeBoldText = true
                        // Tag chip: 13 sp bold text, black_33 colour, tag_selector background,
                        // with 12 dp horizontal and 2 dp vertical padding.
                        tv.backgroundDrawable = resources.getDrawable(R.drawable.tag_selector)
                        tv.setPadding(
                            resources.getDimension(R.dimen.dp_12).toInt(),
                            resources.getDimension(R.dimen.dp_2).toInt(),
                            resources.getDimension(R.dimen.dp_12).toInt(),
                            resources.getDimension(R.dimen.dp_2).toInt()
                        )
                        return tv
                    }
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the observers registered with registerInBus(this) in onCreate, so no upload events
        // reach this screen after it is destroyed.
        Bus.unregister(this)
    }

    private fun publish() {
        // Empty fields stop publishing with a toast. These checks run on the trimmed text.
        if (et_title.text.toString().trim().length == 0) {
            ToastUtil.showToast(mContext, "请填写标题")
            hideLoading()
            return
        }
        if (et_content.text.toString().trim().length == 0 ){
            ToastUtil.showToast(mContext, "填写推荐内容比较好哦")
            hideLoading()
            return
        }
        if (mAvaterList.size == 0){
            ToastUtil.showToast(mContext, "请务必上传一张照片")
            hideLoading()
            return
        }
        val title = et_title.text.toString().trim()
        val content = et_content.text.toString().trim()

        // Selected positions map to topic names, e.g. selecting positions 0 and 2 of ["a","b","c"]
        // gives topics "a" and "c"; no selection gives an empty array.
        val mSelectedArray = tf_tag.selectedList
        val mSelected = mSelectedArray.toMutableList()

        var topics = ArrayList<String>()
        if (mSelected.size>0){
            for (i in mSelected)
                topics.add(mTagArrays[i])
        }
        // The caller receives the trimmed title and content, the pictures and the chosen topics
        // with RESULT_OK, then this screen closes.
        val intent = Intent()
        intent.putExtra("title",title)
        intent.putExtra("content",content)
        intent.putExtra("pics", mAvaterList.toTypedArray())
        intent.putExtra("topics", topics.toTypedArray())
        setResult(Activity.RESULT_OK, intent)
        finish()
    }



    /**
     * 初始化照片view
     */
    fun initPicList() {
        // Slot views are added in the order 0, 1, 2 so the same index in every list addresses the
        // same slot.
        mIvList = ArrayList()
        mLlList = ArrayList<View>()
        mBtnDeleList = ArrayList()
        mPicViewList = ArrayList()
        mAvaterList = ArrayList()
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
        // Each picUrl must be non-null, or the !! throws; an activity without pictures starts
        // with none. An empty localUrl marks a picture that is already stored remotely.
        for (pic in mActivityBean.pics ?: emptyList()){
            val bean = UploadPicBean(
                localUrl = "",
                picUrl = pic.picUrl!!
            )
            mAvaterList.add(bean)
        }
        refreshAvatarUI()
    }

    /**
     * 改变图片模块显示状态
     * @param index 当前位置
     * @param filePath 图片路径
     * @param picStatus 当前图片状态
     */
    private fun changePicStatus(index: Int, filePath: String, picStatus: EditProfileActivity.PicStatus) {
        // NO_LAYOUT hides the whole slot with INVISIBLE, so it still takes up space, and replaces
        // its click handlers with empty ones. NO_PIC shows the add placeholder, which records the
        // slot and opens the picker. HAS_PIC shows the image and wires the delete button to that
        // slot's index.
        when (picStatus) {
            EditProfileActivity.PicStatus.NO_LAYOUT -> {
                mPicAllViewList[index].visibility = View.INVISIBLE
                mBtnDeleList[index].onClick {  }
                mLlList[index].onClick {  }
            }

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
                // DiskCacheStrategy.NONE keeps Glide from writing this image to its disk cache, so
                // each redraw loads the path again.
                Glide.with(mContext!!)
                    .load(filePath)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(mIvList[index])
                mBtnDeleList[index].onClick { delAvatar(index) }
            }
        }
    }


    /**
     * 拍照获取图片
     */
    private fun catchPic() {
        // Camera and both storage permissions are requested together; only when they are granted
        // is the album opened, otherwise a toast is shown.
        PermissionsUtil.getInstance().requestPermission(
            mContext!!.applicationContext,
            object : PermissionListener {
                override fun permissionGranted(permissions: Array<String>) {
                    // Each pick returns at most one photo, and the file provider authority lets
                    // the picker capture from the camera.
                    EasyPhotos.createAlbum(mActivity, true, GlideEngine.getInstance())
                        .setFileProviderAuthority("com.fendetra.corgi.fileProvider")
                        .setCount(1)
                        .setCleanMenu(false)
                        .setPuzzleMenu(false)
                        .start(object : SelectCallback() {
                            override fun onResult(photos: java.util.ArrayList<Photo>, isOriginal: Boolean) {
                                //上传头像
                                val imgList = ArrayList<String>()
                                for (i in photos) {
                                    imgList.add(i.path)
                                }
                                // One remote object key per photo, parallel to imgList:
                                // "activity/", the stored userId, "/" and a random UUID, so
                                // repeated uploads do not share a key.
                                var saveImgList: ArrayList<String> = ArrayList<String>()
                                for (i in photos) {
                                    saveImgList.add(
                                        "activity/" + PreferencesUtils.getString(
                                            mContext,
                                            "userId"
                                        ) + "/" + UUID.randomUUID()
                                    )
                                }
                                // Nothing here waits for the upload; pictures are added to
                                // mAvaterList only by the UploadAvatarEvent observer in onCreate.
                                OssHelper().getOos(
                                    imgList,
                                    saveImgList,
                                    0,
                                    1
                                )
                            }
                        })
                }

                override fun permissionDenied(permissions: Array<String>) {
                    Toast.makeText(mContext, "很抱歉，缺乏相册权限权限", Toast.LENGTH_SHORT).show()

                }

            },
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    /**
     * 删除头像
     */
    private fun delAvatar(index: Int) {
        // An index past the end of the list throws. Delete buttons are wired only for HAS_PIC
        // slots, which exist for indices below the list size when the slots were last drawn.
        if (mAvaterList.size <= index) {
            throw Exception("不存在该图片")
        }
        mAvaterList.removeAt(index)
        // Removing shifts later pictures down one slot: deleting index 0 of [A, B] redraws slot 0
        // with B, turns slot 1 into the add placeholder and hides slot 2.
        refreshAvatarUI()
    }

    /**
     * 刷新头像ui
     */
    private fun refreshAvatarUI() {
        // Filled slots come first, then one add slot, and the rest are hidden. With size 0: slot 0
        // add, slots 1 and 2 hidden. With size 1: picture, add, hidden. With size 2: two pictures
        // and an add slot. With size 3: three pictures and no add slot.
        if (mAvaterList.size == 0) {
            changePicStatus(0, "", EditProfileActivity.PicStatus.NO_PIC)
            changePicStatus(1, "", EditProfileActivity.PicStatus.NO_LAYOUT)
            changePicStatus(2, "", EditProfileActivity.PicStatus.NO_LAYOUT)
        } else {
            for (i in mAvaterList.indices) {
                changePicStatus(
                    i, if (mAvaterList[i].localUrl == "") mAvaterList[i].picUrl else mAvaterList[i].localUrl, EditProfileActivity.PicStatus.HAS_PIC)
            }
            when (mAvaterList.size) {
                1 -> {
                    changePicStatus(1, "", EditProfileActivity.PicStatus.NO_PIC)
                    changePicStatus(2, "", EditProfileActivity.PicStatus.NO_LAYOUT)
                }
                2 -> changePicStatus(2, "", EditProfileActivity.PicStatus.NO_PIC)
                else -> {
                }
            }
        }
    }
}
