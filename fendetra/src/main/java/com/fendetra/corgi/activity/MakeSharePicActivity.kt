/*
 * Builds a share card from the BarBean and picture passed in the intent, adding the current user's
 * avatar and nickname, then renders the card into a bitmap to save or share. onCreate reads the
 * "bar" and "pic" extras, sizes the picture, places the avatar and wires four buttons. Each button
 * renders rl_layout into mBitmap on first use, so later actions reuse that same snapshot. Saving
 * runs saveBitmap, then scanFile, then getMimeType. The JPEG is written to app-specific storage,
 * then copied into MediaStore on Android 10 and later, or passed to the media scanner on older
 * versions.
 */
package com.fendetra.corgi.activity

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.FileUtils
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.fendetra.commonmodule.ShareWeiBoHelper
import com.fendetra.commonmodule.ShareWxHelper
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.bean.BarBean
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.NoMultiClickListener
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.FileNameMap
import java.net.URLConnection

import kotlinx.android.synthetic.main.activity_make_share.*
import org.jetbrains.anko.onClick

@SuppressLint("CheckResult")
class MakeSharePicActivity : BaseActivity() {
    /**
     * Cached snapshot of rl_layout: null until the first save or share, then reused, so later
     * changes to the views do not reach it.
     */
    var mBitmap: Bitmap? = null
    lateinit var mBar: BarBean
    lateinit var mNewPic: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_make_share)
        // Both extras are required: a missing "bar" fails the cast and a missing "pic" fails the
        // !! assertion.
        mBar = intent.getSerializableExtra("bar") as BarBean
        mNewPic = intent.getStringExtra("pic")!!
        initImmerseAll(true)
        title_bar.setImmersive(true)
        title_bar.setLeftClickListener {
            finish()
        }
        // the image spans the screen minus side margins and keeps a 360:284 ratio
        var lp = iv_image.layoutParams
        // Example: a 1080 px screen with dp_36 at 108 px gives 1080 - 216 = 864 px wide, then 864
        // / 360 * 284 = 681 px high.
        var realWidth = (DensityUtil.getScreenWidth(mContext).toFloat() - resources.getDimension(R.dimen.dp_36) * 2).toInt()
        var realHeight = (realWidth / 360f * 284f).toInt()
        lp.width = realWidth
        lp.height = realHeight
        iv_image.requestLayout()
        Glide.with(mContext!!).load(mNewPic).placeholder(R.mipmap.bg_empty_square).into(iv_image)
        // The avatar's top margin is the picture height minus half of dp_46, so it sits across the
        // picture's bottom edge; with dp_46 at 138 px this gives 681 - 69 = 612.
        var allHeight = realHeight - resources.getDimension(R.dimen.dp_46) / 2
        var avaLayoutParams = avatar.layoutParams as ViewGroup.MarginLayoutParams
        avaLayoutParams.topMargin = allHeight.toInt()
        avatar.requestLayout()
        Glide.with(mContext!!).load(MyApp.instance().getUserAvatar()).placeholder(R.mipmap.icon_default)
            .into(avatar)
        tv_nick.text = MyApp.instance().getUserInfo().nickname
        Glide.with(mContext!!).load(mBar.logo).placeholder(R.mipmap.icon_default).into(eiv_logo)
        tv_bar_name.getPaint().setFakeBoldText(true)
        tv_bar_name.text = mBar.barName
        tv_bar_addr.text = mBar.address

        // Only save goes through NoMultiClickListener; the three share buttons use plain onClick.
        ll_save.setOnClickListener(object : NoMultiClickListener() {
            override fun onNoMultiClick(v: View?) {
                if (mBitmap == null) {
                    // The snapshot is taken at click time, when rl_layout has been laid out,
                    // because its width and height size the bitmap.
                    mBitmap = loadBitmapFromView()
                }
                saveBitmap(mBitmap!!)
            }
        })

        ll_wechat.onClick {
            if (mBitmap == null) {
                mBitmap = loadBitmapFromView()
            }
            // The same cached bitmap goes to ShareWxHelper with true here and false for ll_circle.
            ShareWxHelper().shareImage(mActivity, mBitmap, true)
        }

        ll_circle.onClick {
            if (mBitmap == null) {
                mBitmap = loadBitmapFromView()
            }
            ShareWxHelper().shareImage(mActivity, mBitmap, false)
        }

        ll_weibo.onClick {
            if (mBitmap == null) {
                mBitmap = loadBitmapFromView()
            }
            var params = Bundle()
            params.putString("title", "给你介绍个好看哒")
            params.putString("description", "就是个好看哒")
            // Weibo gets the card bitmap, the params title and description, and a second bitmap
            // decoded from icon_corgi.
            ShareWeiBoHelper().shareToWeibo(
                mActivity, false, true, params, this.mBitmap,
                BitmapFactory.decodeResource(this.resources, R.mipmap.icon_corgi)
            )
        }
    }

    /**
     * Draws rl_layout at its current laid-out size onto an ARGB_8888 bitmap. White is painted
     * first so transparent areas come out white, not clear. Needs a nonzero width and height.
     */
    private fun loadBitmapFromView(): Bitmap {
        val b = Bitmap.createBitmap(
            rl_layout.getWidth(),
            rl_layout.getHeight(),
            Bitmap.Config.ARGB_8888
        )
        val c = Canvas(b)
        c.drawColor(Color.WHITE)
        rl_layout.draw(c)
        return b
    }

    /**
     * Writes a JPEG at quality 90 into the app's own pictures folder, named by the current
     * milliseconds. Errors are printed and shown as a toast, and scanFile runs only if compress succeeds.
     */
    fun saveBitmap(bitmap: Bitmap) {
        // Files go under the app's own pictures folder in a "corgishare" subfolder, which is
        // created if missing.
        val dir = File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "corgishare")
        if (!dir.exists()) {
            dir.mkdir()
        }
        // Names repeat only within one millisecond, and any file already at that name is deleted
        // before writing.
        val filename = System.currentTimeMillis().toString() + ".jpg"
        val file = File(dir, filename)
        if (file.exists()) {
            file.delete()
        }
        try {
            FileOutputStream(file).use { out ->
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    out.flush()
                    out.close()
                    scanFile(file)
                }
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            ToastUtil.showToast(mActivity, "图片保存失败")
        } catch (e: IOException) {
            e.printStackTrace()
            ToastUtil.showToast(mActivity, "图片保存失败")
        }
    }

    /**
     * Publishes the saved file to the shared gallery and shows the success or failure toast.
     */
    fun scanFile(from: File) {
        val mime = getMimeType(from)
        // On Android 10 and later, a new MediaStore entry is inserted under DCIM and the file's
        // bytes are copied into it. The JPEG in app storage stays as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val displayName = from.name
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
                put(MediaStore.Images.Media.MIME_TYPE, mime)
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
            }

            val resolver: ContentResolver = mContext!!.getContentResolver()
            val uri = resolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
            )
                ?: run {
                    ToastUtil.showToast(mActivity, "图片保存失败")
                    return
                }

            try {
                resolver.openOutputStream(uri)!!.use { ops ->
                    FileInputStream(from).use { fis ->
                        FileUtils.copy(fis, ops)
                    }
                }
                ToastUtil.showToast(mActivity, "图片保存成功")
            } catch (e: IOException) {
                e.printStackTrace()
                // On a copy failure, the partly written MediaStore entry is deleted so no broken
                // image is left in the gallery.
                resolver.delete(uri, null, null)
                ToastUtil.showToast(mActivity, "图片保存失败")
            }
        } else {
            // Older versions leave the file in place and ask the media scanner to index it. The
            // toast with the path comes from the scan callback.
            MediaScannerConnection.scanFile(
                mApplication.application,
                arrayOf(from.path),
                arrayOf(mime)
            ) { path, uri -> ToastUtil.showToast(mActivity, "图片已成功保存到${path}") }
        }
    }

    /**
     * Looks up the type from the file extension in the JDK's built-in table. For the ".jpg" names
     * made by saveBitmap, this gives image/jpeg.
     */
    fun getMimeType(file: File): String {
        val fileNameMap: FileNameMap = URLConnection.getFileNameMap()
        val type: String = fileNameMap.getContentTypeFor(file.name)
        return type
    }
}
