/*
 * Screen for composing and publishing a post with a title, body text, up to five photos and at
 * most one category picked from nine text labels. Photos are added through a permission check and
 * the EasyPhotos album and are shown in a five-slot grid that opens a full-screen viewer on tap.
 * The publish button checks the inputs and uploads each photo through OssHelper with type 4. It
 * then waits on the RxBus for an UploadAvatarEvent of that type, whose uploaded URLs drive the
 * HTTP request that creates the post and opens the success page. The category choice is kept in
 * two fields shared by the label click handlers, and the Bus subscription lives until the next
 * publish or onDestroy.
 */
package com.fendetra.module_publish.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.fendetra.commonmodule.GlideEngine
import com.fendetra.commonmodule.PermissionListener
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.aliyunOOSHelper.OssHelper
import com.fendetra.commonmodule.bean.PicBean
import com.fendetra.commonmodule.bean.response.ActivitySingleResponse
import com.fendetra.commonmodule.event.UploadAvatarEvent
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.PermissionsUtil
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.library_widget.FiveGridChooseImage
import com.fendetra.library_widget.layout.TitleBar
import com.fendetra.module_publish.R
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.ImageViewerPopupView
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener
import com.lxj.xpopup.interfaces.XPopupImageLoader

import java.io.File
import java.util.UUID

import kotlinx.android.synthetic.main.activity_publish_date.*

import org.jetbrains.anko.onClick

/**
 * Opened through ARouter by this path, not by an explicit Intent class.
 */
@Route(path = "/pub/date")
class PublishDateActivity : BaseActivity() {



    /**
     * Holds the text of the chosen category label, or "" when none is chosen; sent as-is to
     * postAddActivity.
     */
    var mDataChooseType = ""

    lateinit var mPicViewList: ArrayList<FrameLayout>
    lateinit var mPicAllViewList: ArrayList<FrameLayout>
    lateinit  var mIvList: ArrayList<EaseImageView>
    lateinit var mLlList: ArrayList<View>

    /**
     * Passed to getOos as the numbering argument; nothing in this class changes it, so it stays 0.
     */
    var mClickIndex = 0
    lateinit var mAvaterList: ArrayList<PicBean>



    /**
     * Compared against the request code in onActivityResult to tell an album result apart from
     * other results.
     */
    val REQUEST_CODE = 10009  //相册相机


    /**
     * The nine category labels tv_type_0 to tv_type_8, which act as a single-choice group.
     */
    lateinit var mDateTypes: ArrayList<TextView>

    /**
     * The label currently shown as selected, kept so that picking another label can clear it; null
     * until the first pick.
     */
    var mDataChooseTypeTextView : TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_date)



        // Binds the grid to frame_layout; tapping a photo opens the XPopup viewer over the grid's
        // paths, starting at the tapped index, with saving turned off.
        nineGridChooseImage.init(frame_layout)
        nineGridChooseImage.setOnNineItemClickListener { view, startIndex ->


            XPopup.Builder(getMContext())
                    .asImageViewer(view, startIndex, nineGridChooseImage.data as MutableList<Any>
                            , object : OnSrcViewUpdateListener {
                        override fun onSrcViewUpdate(popupView: ImageViewerPopupView, position: Int) {
                            popupView.updateSrcView(view) //当ViewPager切换了图片，需要更新源View

                        }
                    }, ImageLoader()).isShowSaveButton(false).show()
        }


        // Looks up the system status-bar height by resource name; if it is not found the
        // identifier is 0 and the offset handed to setFixH stays 0.
        var identifier = resources.getIdentifier("status_bar_height", "dimen", "android")
        var statusBarHeight = 0
        if (identifier > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(identifier)
        }
        nineGridChooseImage.setFixH(statusBarHeight)
        // The grid's add tile starts the permission check and album flow in catchPic.
        nineGridChooseImage.setAddClick(object : FiveGridChooseImage.AddClick {
            override fun onAdd() {
                catchPic()
            }

        })

        title_bar.setLeftClickListener {
            finish()
        }


        class SaveBookAction : TitleBar.Action {
            override fun getDrawable(): Int {
                return -1
            }

            override fun performAction(view: View?) {
            }

            override fun getText(): String {
                return "存草稿"
            }

        }


        // The only title-bar action that does anything when tapped; it starts validation and
        // upload.
        class PublishAction : TitleBar.Action {
            override fun performAction(view: View?) {
                publish()


            }

            override fun getDrawable(): Int {
                return -1
            }

            override fun getText(): String {
                return "发布"
            }
        }
        val publishAction = PublishAction()
        title_bar.addAction(SaveBookAction())
        title_bar.addAction(publishAction)

        // Restyles the publish action as a button with white text, 10dp vertical margins and 12dp
        // side padding; the cast throws if the view is not a TextView.
        title_bar.getViewByAction(publishAction).let { publish ->
            (publish as TextView)
            publish.setTextColor(resources.getColor(R.color.white))
            var p =publish.layoutParams as ViewGroup.MarginLayoutParams
            p.topMargin = DensityUtil.dip2px(getMContext(),10f)
            p.bottomMargin = DensityUtil.dip2px(getMContext(),10f)
            publish.setBackgroundResource(R.drawable.btn_choose)
            publish.setPadding(DensityUtil.dip2px(getMContext(),12f),0,DensityUtil.dip2px(getMContext(),12f),0)

        }

        mDateTypes = ArrayList<TextView>()
        mDateTypes.add(findViewById(R.id.tv_type_0))
        mDateTypes.add(findViewById(R.id.tv_type_1))
        mDateTypes.add(findViewById(R.id.tv_type_2))
        mDateTypes.add(findViewById(R.id.tv_type_3))
        mDateTypes.add(findViewById(R.id.tv_type_4))
        mDateTypes.add(findViewById(R.id.tv_type_5))
        mDateTypes.add(findViewById(R.id.tv_type_6))
        mDateTypes.add(findViewById(R.id.tv_type_7))
        mDateTypes.add(findViewById(R.id.tv_type_8))


        mDateTypes.forEach {
            it.onClick {

                val tv = it as TextView

                // Tapping the selected label again clears the choice. Example: tap A gives "A";
                // tap B deselects A and gives "B"; tap B again gives "" with nothing selected.
                if (mDataChooseType == tv.text.toString()) {
                    mDataChooseType = ""
                    tv.isSelected = false


                } else {
                    // The old label is not reset to null after a deselect, but setting isSelected
                    // false on it again has no visible effect.
                    mDataChooseTypeTextView?.isSelected = false
                    mDataChooseTypeTextView = tv
                    mDataChooseType = tv.text.toString()
                    tv.isSelected = true


                }




            }

        }


        tv_add_fried.setText("@ 好友")


    }


    private fun catchPic() {

        // Asks for camera and storage permissions; only once they are granted does the album open,
        // with a camera button.
        PermissionsUtil.getInstance().requestPermission(getMContext()!!.applicationContext,
                object : PermissionListener {
                    override fun permissionGranted(permission: Array<String>) {
                        EasyPhotos.createAlbum(getMActivity(),true, GlideEngine.getInstance())//参数说明：上下文，是否显示相机按钮
                                .setFileProviderAuthority("com.fendetra.corgi.fileProvider")
                                .setCount(5-nineGridChooseImage.data.size)//最大选择图片数量
                                .setCleanMenu(false)
                                .start(object : SelectCallback() {
                                    override fun onResult(photos: ArrayList<Photo>, isOriginal: Boolean) {
                                        var paths = ArrayList<String>()
                                        photos.forEach {
                                            paths.add(it.path)
                                        }
                                        // Appends the new paths after the photos already in the
                                        // grid.
                                        nineGridChooseImage.addData(paths)
                                    }
                                })
                    }

                    override fun permissionDenied(permission: Array<String>) {
                        // On denial the user only sees a toast and the album is not opened.
                        Toast.makeText(getMContext(), "很抱歉，缺乏相册权限权限", Toast.LENGTH_SHORT).show()
                    }
                }, android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Also accepts album results delivered as an Intent extra; photos!! throws if that extra
        // is missing.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            var photos = data.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")
            var paths = ArrayList<String>()
            photos!!.forEach {
                paths.add(it.path)
            }
            nineGridChooseImage.addData(paths)

        }else if (
                requestCode == 10019
                && resultCode == Activity.RESULT_OK
                && data != null){
            data.getSerializableExtra("chooseTopic")
        }

    }
















    override fun onDestroy() {
        super.onDestroy()
        // Drops the Bus subscriptions bound to this activity, so a late upload event cannot call
        // putANewImage after the screen is gone.
        Bus.unregister(this)
    }


    /**
     * 校验输入后上传图片，上传完成后发布
     */
    @SuppressLint("CheckResult")
    private fun publish() {




        // Checks run in the order title, content, photo count; the first failure shows a toast and
        // returns before any upload starts.
        if (et_title.text.toString().trim().length <= 0) {
            ToastUtil.showToast(getMContext(),"请填写标题")
            hideLoading()
            return
        }
        if (  et_content.text.toString().trim().length <= 0) {
            ToastUtil.showToast(getMContext(),"填写推荐内容比较好哦")
            hideLoading()
            return
        }
        if ( nineGridChooseImage.data.size <= 0) {
            ToastUtil.showToast(getMContext(),"请务必上传一张照片")
            hideLoading()
            return
        }
        var title = et_title.text.toString()
        title = title.trim()
        var content = et_content.text.toString()
        content = content.trim()


        val mImageUrls = ArrayList<String>() //本地图片（未上传）的地址集合

        if (nineGridChooseImage.data.size == 0) {
            ToastUtil.showToast(getMContext(), "请务必选择一张图片")
            return
        }
        // Builds one upload key per photo at the same index, as images/<userId>/<random UUID>, so
        // two uploads never share a key.
        var keys = ArrayList<String>()
        nineGridChooseImage.data.forEach {
            mImageUrls.add(it)
            keys.add("images/" + PreferencesUtils.getString(getMContext(),
                    "userId") + "/" + UUID.randomUUID())

        }


        showLoading()

        // Starts the upload; the finished URLs arrive later and asynchronously as an
        // UploadAvatarEvent, not as a return value.
        val mOssControl = OssHelper()
        //（未上传）的地址集合  远端上传的Key  编号  类型
        mOssControl.getOos(mImageUrls, keys, mClickIndex, 4)


        // Clears any earlier subscription first; without this, each extra tap on publish would add
        // another listener and the post would be sent once per listener.
        Bus.unregister(this)
        Bus.observe<UploadAvatarEvent>()
                .subscribe {
                    // Only events of type 4 belong to the upload started here; events of other
                    // types are ignored.
                    if (it.type == 4) { //查看这个event是不是主人发的
                        putANewImage(it.avatarUrl)
                    }
                }.registerInBus(this)
    }


    /**
     * 图片上传完成后发布活动
     * @param avatars 已上传图片的地址
     */
    private fun putANewImage(avatars: ArrayList<String>?) {
        // Expects the uploaded URL list; avatars!! throws if the event carried null.
        avatars!!.forEach {
            Log.e("finishUpdate", it)
        }

        var mtmps = ArrayList<PicBean>()
        avatars.forEach {
            var t = PicBean()
            t.picUrl = it
            mtmps.add(t)
        }


        val basePics = ArrayList<String>()


        // Reads the stored location from preferences and falls back to fixed default coordinates
        // when none has been saved.
        val RealLat = PreferencesUtils.getString(getMActivity(), "RealLat", "39.91757038")
        val RealLng = PreferencesUtils.getString(getMActivity(), "RealLng", "116.39705658")


            // Creates the post with the logged-in user's id, the trimmed title and content, the
            // uploaded URLs as both an array and a list, and the category ("" when none is
            // chosen).
            HttpHelper.getInstance().postAddActivity(
                    getMApplication()!!.userInfo.userId,

                    RealLat,
                    RealLng,
                    et_title.text.toString().trim(),
                    et_content.text.toString().trim(),
                    avatars.toTypedArray(),
                    avatars,
                    mDataChooseType,
                    object : MyBaseHttpRequestCallback<ActivitySingleResponse>() {
                        override fun onLogicSuccess(t: ActivitySingleResponse?) {
                            super.onLogicSuccess(t)
                            // On success opens the success page, passing the returned item, which
                            // may be null.
                            ARouter.getInstance().build("/main/pub/success")
                                    .withSerializable("item", t?.data)
                                    .navigation()
                        }

                        override fun onFailure(errorCode: Int, msg: String?) {
                            super.onFailure(errorCode, msg)
                            // The callback can arrive after the screen has closed, so the error
                            // toast is shown only while the activity is still alive.
                            if (!ActUtils.isDestroy(getMActivity())) {
                                Toast.makeText(getMContext(), msg, Toast.LENGTH_SHORT).show()

                            }
                        }

                        override fun onFinish() {
                            super.onFinish()
                            // Runs after success or failure, so the loading shown in publish is
                            // always hidden once the request ends.
                            hideLoading()
                        }

                    })


        }





    /**
     * 通过Glide加载图片
     */
    inner class ImageLoader : XPopupImageLoader {
        override fun loadImage(position: Int, uri: Any, imageView: ImageView) {
            //指定Target.SIZE_ORIGINAL，加载原图
            Glide.with(imageView).load(uri).apply(RequestOptions().placeholder(R.mipmap.bg_empty_square).override(Target.SIZE_ORIGINAL)).into(imageView)
        }

        /**
         * Downloads the image through Glide and blocks until the file is ready, because
         * submit().get() waits; any exception is printed and null is returned.
         */
        override fun getImageFile(context: Context, uri: Any): File? {
            try {
                return Glide.with(context).downloadOnly().load(uri).submit().get()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }
    }



}
