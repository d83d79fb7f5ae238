/*
 * Shows a list of picture records, passed as JSON in the "pics" extra, in a full-screen ViewPager
 * that opens at the "index" extra, and lets the user replace or delete the visible picture. To
 * replace a picture, the edit popup calls catchPic, which opens the album picker. The chosen image
 * goes to ClipImageActivity under request 3333, and onActivityResult uploads the result through
 * OssHelper with mIndex and type 2. The bus subscription handles an UploadAvatarEvent of type 2
 * for that index by calling modifyPicUrl. Deleting calls delPicUrl. After either server call
 * succeeds, mData is rewritten, the pager is rebuilt with refreshAdapter and the user info cache
 * is overwritten from mData. mIndex is the shared record of the current page that ties these steps
 * together.
 */
package com.fendetra.corgi.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.alibaba.fastjson.JSONArray
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.GlideEngine
import com.fendetra.commonmodule.PermissionListener
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.aliyunOOSHelper.OssHelper
import com.fendetra.commonmodule.bean.PicBean
import com.fendetra.commonmodule.event.UploadAvatarEvent
import com.fendetra.commonmodule.util.PermissionsUtil
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.R
import com.fendetra.corgi.bean.response.PicBeanResponse
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.library_widget.layout.TitleBar
import com.fendetra.library_widget.pop.PopWindowHelper
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo

import java.util.UUID

import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.onClick

class UserPicsShowActivity : BaseActivity() {

    /**
     * Backing list that PicAdapter reads on every call. It is initialized in onCreate on both
     * branches, emptied and refilled in place on delete, and has one slot replaced on modify.
     */
    lateinit var mData: ArrayList<PicBean>

    lateinit var mAdapter : PicAdapter

    /**
     * Current page. It is set by onPageSelected and by refreshAdapter, serves as the upload index
     * in onActivityResult and as the page to reopen after a modify.
     */
    var mIndex = 0
    val REQUEST_CODE = 10009

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_pics)
        initImmerse(true)

        //跳转页面时:初始化获取需要的值
        var sa = intent.getStringExtra("pics")
        // With no extra, an empty list still initializes the lateinit field so the adapter reports
        // zero pages. finish() does not return, so the rest of onCreate still runs.
        if (sa == null) {
            ToastUtil.showToast(mContext,"数据不全")
            mData = ArrayList<PicBean>()
            finish()
        } else {
            // The cast gives an ArrayList that delPicUrl and modifyPicUrl can change in place.
            mData = JSONArray.parseArray(intent.getStringExtra("pics"), PicBean::class.java) as ArrayList<PicBean>
        }

        // Defaults to 0. refreshAdapter stores this value in mIndex unchanged, even where
        // ViewPager clamps currentItem to the last page.
        mIndex = intent.getIntExtra("index",0)

        refreshAdapter(mIndex)
        findViewById<TitleBar>(R.id.title_bar).setBackgroundColor(resources.getColor(R.color.black))
        // The edit action is added only when the caller does not pass hideEdit = true.
        if (!intent.getBooleanExtra("hideEdit",false)) {
            val edit = object : TitleBar.Action {
                override fun getText(): String {
                    return "编辑"
                }

                override fun getDrawable(): Int {
                    return -1
                }

                override fun performAction(view: View?) {
                    showEditPop()
                }
            }
            findViewById<TitleBar>(R.id.title_bar).addAction(edit)
            // The action view is cast to TextView so its text can be turned white against the
            // black title bar.
            var mEdit = findViewById<TitleBar>(R.id.title_bar).getViewByAction(edit) as TextView

            mEdit.setTextColor(resources.getColor(R.color.white))
        }
        // Back always returns RESULT_OK, whether or not anything was edited.
        findViewById<TitleBar>(R.id.title_bar).setLeftClickListener {
            setResult(RESULT_OK)
            finish()
        }
        findViewById<TitleBar>(R.id.title_bar).setImmersive(true)
        findViewById<ViewPager>(R.id.vp).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Keeps mIndex in step with swipes, so uploads and the page chosen after a delete
            // follow the visible page.
            override fun onPageSelected(position: Int) {
                mIndex = position
            }

        })
        // 监听是否有头像更新
        Bus.bus.ofType(UploadAvatarEvent::class.java).subscribe {
            // 头像
            if (it.type == 2) {
                if (it.index < mData.size) {
                    if (mData[it.index].picId != null) {
                        // 更新接口
                        val picId = mData[it.index].picId!!
                        // Only the first uploaded url is used.
                        val picUrl = it.avatarUrl[0]
                        modifyPicUrl(picId, picUrl, it.index)
                    }
                }
            }
        }.registerInBus(this)

    }

    /**
     * On KitKat only, a translucent status bar is toggled. On Lollipop and later, immersed mode
     * lays content out behind a transparent status bar. Non-immersed mode paints the bar white and
     * sets the light-status-bar flag. Older versions are left unchanged.
     */
    private fun initImmerse(mImmersed: Boolean) {
        if (hasKitKat() && !hasLollipop()) {
            if (mImmersed) {
                window
                    .addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            } else {
                window
                    .clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        } else if (hasLollipop()) {
            val window = window
            if (mImmersed) {
                window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                            or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                )
                window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = resources.getColor(R.color.transparent)
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                            or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                )
                window.statusBarColor = resources.getColor(R.color.white)
            }
        }
    }

    /**
     * 显示编辑图片
     */
    private fun showEditPop() {

        // A new helper is created each time the popup opens. fl_five replaces the picture, fl_ten
        // deletes it and fl_cancel just dismisses the popup.
        val mPopupWindowHelper = PopWindowHelper()
        mPopupWindowHelper.setActionListener(object : PopWindowHelper.ActionListener {
            override fun cancel() {

            }

            override fun confirm(it: View) {

            }

            override fun initView(it: View) {
                it.findViewById<FrameLayout>(R.id.fl_five).onClick {
                    catchPic()
                    if (mPopupWindowHelper.getPopView() != null) {
                        if (mPopupWindowHelper.getPopView()!!.isShowing)
                            mPopupWindowHelper.getPopView()!!.dismiss()
                    }
                }
                it.findViewById<FrameLayout>(R.id.fl_ten).onClick {
                    // Refuses the delete when one or no pictures remain, so the list keeps at
                    // least one picture.
                    if (mData.size <= 1) {
                        ToastUtil.showToast(mContext, "图片不可少于一张")
                        return@onClick
                    }
                    // The matching hideLoading runs in delPicUrl's onFinish, after either success
                    // or failure.
                    showLoading()
                    // The picture is taken from the pager's currentItem, and the entry must have a
                    // picId.
                    val picId = mData[findViewById<ViewPager>(R.id.vp).currentItem].picId!!
                    delPicUrl(picId)
                    if (mPopupWindowHelper.getPopView() != null) {
                        if (mPopupWindowHelper.getPopView()!!.isShowing)
                            mPopupWindowHelper.getPopView()!!.dismiss()
                    }
                }
                it.findViewById<FrameLayout>(R.id.fl_cancel).onClick {
                    if (mPopupWindowHelper.getPopView() != null) {
                        if (mPopupWindowHelper.getPopView()!!.isShowing)
                            mPopupWindowHelper.getPopView()!!.dismiss()
                    }
                }
            }

        })
        mPopupWindowHelper.createPop(this, R.layout.pop_pics_action)
    }

    /**
     * 删除图片
     */
    internal fun delPicUrl(picId: String) {
        HttpHelper.getInstance().getDelPicUrl(picId, object :
            MyBaseHttpRequestCallback<PicBeanResponse>() {
            override fun onLogicSuccess(t: PicBeanResponse?) {
                super.onLogicSuccess(t)

                // Keeps every entry whose picId differs, so all entries sharing the deleted id are
                // removed.
                var newData = ArrayList<PicBean>()
                for (beand in mData) {
                    if (beand.picId != picId) {
                        newData.add(beand)
                    }
                }
                mData.clear()
                mData.addAll(newData)
                // Steps back one page: deleting at mIndex 2 of 4 reopens at page 1 of the
                // remaining 3, while deleting at page 0 stays at 0.
                if (mIndex > 0) {
                    refreshAdapter(mIndex-1)
                } else {
                    refreshAdapter(0)
                }
                // 更新本地缓存
                val app = mApplication.getUserInfo()
                // The cached user pictures are overwritten only when the list is not empty.
                if (mData.size > 0) {
                    app.userPics.clear()
                    app.userPics.addAll(mData)
                    mApplication.saveUserInfo(app)
                }


            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                ToastUtil.showToast(mContext, msg)
            }

            override fun onFinish() {
                super.onFinish()
                hideLoading()
            }

        })
    }

    /**
     * 更新相片
     */
    private fun modifyPicUrl(picId: String, url: String, i: Int) {
        HttpHelper.getInstance().postModifyPicUrl(url,picId,object : MyBaseHttpRequestCallback<PicBeanResponse>() {
            override fun onLogicSuccess(t: PicBeanResponse?) {
                super.onLogicSuccess(t)
                // The replacement bean carries only the id and the new url, so any other fields of
                // the old entry are dropped.
                val bean =  PicBean()
                bean.picId = picId
                bean.picUrl = url
                mData[i] = bean
                // The pager reopens at mIndex, not at the updated slot i.
                refreshAdapter(mIndex)
                // 更新本地缓存
                val app = mApplication.getUserInfo()
                app.userPics.clear()
                app.userPics.addAll(mData)
                mApplication.saveUserInfo(app)
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                ToastUtil.showToast(mContext, msg)
            }

            override fun onFinish() {
                super.onFinish()
                // Pairs with the showLoading calls in onActivityResult.
                hideLoading()
            }

        })
    }

    /**
     * A fresh adapter forces every page to be built again. PicAdapter keeps the default
     * getItemPosition, so notifyDataSetChanged alone would leave stale pages on screen.
     */
    fun refreshAdapter(page: Int) {
        val adapter = PicAdapter()
        findViewById<ViewPager>(R.id.vp).adapter = adapter
        findViewById<ViewPager>(R.id.vp).currentItem = page
        mIndex = page
    }

    /**
     * 拍照剪裁
     */
    internal fun catchPic() {
        // Asks for camera and storage permissions. If they are granted, the album opens with its
        // camera enabled and at most one selection allowed.
        PermissionsUtil.getInstance().requestPermission(mContext!!.applicationContext, object : PermissionListener {
            override fun permissionGranted(array: Array<String>) {
                // 拍照
                EasyPhotos.createAlbum(mActivity, true, GlideEngine.getInstance())
                    .setFileProviderAuthority("com.fendetra.corgi.fileProvider")
                    .setCount(1)//参数说明：最大可选数
                    .setCleanMenu(false)
                    .setPuzzleMenu(false)
                    .start(object : SelectCallback() {
                        override fun onResult(photos: ArrayList<Photo>, isOriginal: Boolean) {
                            // Only the first selected photo is used, which matches setCount(1).
                            var it = photos[0].uri
                            // Sends the photo uri as "path" to ClipImageActivity. Its result comes
                            // back to onActivityResult under 3333.
                            mActivity!!.startActivityForResult(
                                AnkoInternals.createIntent(this@UserPicsShowActivity, ClipImageActivity::class.java, arrayOf("path" to it.toString())),
                                3333
                            )
                        }
                    })
            }

            override fun permissionDenied(array: Array<String>) {
                Toast.makeText(mContext, "很抱歉，缺乏相册权限权限", Toast.LENGTH_SHORT).show()
            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            3333 -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // The clipped file paths arrive as the "select_result" string list.
                        val mfile = data.getStringArrayListExtra("select_result")
                        val list = ArrayList<String>()
                        for (url in mfile!!) {
                            list.add(url)
                        }
                        showLoading()
                        val objectList: ArrayList<String> = arrayListOf()
                        for (item in list) {
                            // Each file gets an object key of the form avatar/<stored
                            // userId>/<random UUID>, so every upload has a distinct name.
                            objectList.add("avatar/" + PreferencesUtils.getString(mContext, "userId") + "/" + UUID.randomUUID().toString())
                        }
                        showLoading()
                        // The current page index and type 2 are passed along with the files and
                        // keys. Type 2 is the value the bus subscription filters on.
                        OssHelper().getOos(list, objectList, mIndex, 2)
                    }
                }
            }
        }
    }

    /**
     * An inner class, so it reads the activity's mData live. Counts and pages always reflect the
     * list at the moment the pager asks.
     */
    inner class PicAdapter : PagerAdapter() {
        override fun isViewFromObject(view: View, o: Any): Boolean {
            return view == o
        }

        override fun getCount(): Int {
            return mData.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The view is inflated without a parent and then added to the container. The view
            // itself is returned as the page key, which isViewFromObject compares by equality.
            val mView = LayoutInflater.from(mContext).inflate(R.layout.item_user_pic, null)

            Glide.with(mContext!!).load(mData[position].picUrl)
                .fitCenter()
                .into(mView.findViewById<ImageView>(R.id.iv_image))
            container.addView(mView

            )
            return mView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // The key returned from instantiateItem is the page view, so it can be removed
            // directly.
            container.removeView(`object` as View )
        }
    }
}
