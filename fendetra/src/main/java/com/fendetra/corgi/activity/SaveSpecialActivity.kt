/*
 * Builds a shareable poster: the user's avatar is drawn sharp in iv_image and blurred in
 * iv_image_blur, over a background image, with a name label and a QR code, all sized as fractions
 * of one computed width. Tapping the avatar asks for permissions, opens a one-photo album picker,
 * and sends the choice to ClipImageActivity under request code 3333. onActivityResult then reloads
 * both avatar views from the clipped result. The save and share buttons render rl_layout to a
 * bitmap with loadBitmapFromView and pass it on. saveBitmap writes a JPEG to app-specific storage,
 * then scanFile makes it visible in the gallery.
 */
package com.fendetra.corgi.activity

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.FileUtils
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.fendetra.commonmodule.GlideEngine
import com.fendetra.commonmodule.PermissionListener
import com.fendetra.commonmodule.ShareWeiBoHelper
import com.fendetra.commonmodule.ShareWxHelper
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.PermissionsUtil
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.R
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.xys.libzxing.zxing.encoding.EncodingUtils

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.URLConnection
import java.net.URLEncoder

import jp.wasabeef.glide.transformations.BlurTransformation

import kotlinx.android.synthetic.main.activity_save_special_activity.*

import org.jetbrains.anko.onClick

class SaveSpecialActivity : BaseActivity() {

    /**
     * Holds the last rendered poster. The save and both WeChat buttons overwrite it on every tap,
     * the Weibo button reuses it if set, and a new photo selection resets it to null.
     */
    var mBitmap: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_save_special_activity)
        initImmerseAll(true)
        title_bar.setImmersive(true)
        title_bar.setLeftClickListener {
            finish()
        }

        iv_image.onClick {
            PermissionsUtil.getInstance().requestPermission(mContext!!.applicationContext
                    ,object :PermissionListener{
                override fun permissionGranted(permissions: Array<out String>) {
                    EasyPhotos.createAlbum(mActivity, true, GlideEngine.getInstance())
                            .setFileProviderAuthority("com.fendetra.corgi.fileProvider")
                            .setCount(1).setCleanMenu(false)
                            .start(object : SelectCallback() {
                                override fun onResult(photos: ArrayList<Photo>, isOriginal: Boolean) {
                                    // setCount(1) limits the picker to one photo, so only the
                                    // first entry is used.
                                    val photo: Photo = photos[0]
                                    mActivity!!.startActivityForResult(
                                            Intent(this@SaveSpecialActivity, ClipImageActivity::class.java).apply {
                                                putExtra("path", photo.uri.toString())
                                                // 1.28f is the same height-to-width ratio given to
                                                // iv_image below, so the clipped image matches the
                                                // view's shape.
                                                putExtra("radio", 1.28f)
                                            }, 3333
                                    )
                                }
                            })
                }

                override fun permissionDenied(permissions: Array<out String>) {
                    Toast.makeText(mContext, "很抱歉，缺乏相册权限权限", Toast.LENGTH_SHORT).show()
                }

            },Manifest.permission.CAMERA
                    ,Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ,Manifest.permission.READ_EXTERNAL_STORAGE)
        }

        // The screen width minus a dp_36 margin on each side. On a 1080 px screen where dp_36 is
        // 108 px, this is 864, and height becomes (864 * 1.28).toInt() = 1105.
        val displayWidth = DensityUtil.getScreenWidth(mContext) - resources.getDimension(R.dimen.dp_36).times(2)
        val layoutParams1 = iv_image.layoutParams
        var width = displayWidth.toInt()
        var height = (width * 1.28).toInt()
        layoutParams1.width = width
        layoutParams1.height = height
        iv_image.requestLayout()
        if (mContext != null) {
            // The blurred copy sits behind the sharp avatar. Both loads use the same source so the
            // two layers match.
            Glide.with(mContext!!).load(mApplication.getUserAvatar())
                    .centerCrop()
                    .transform(
                            BlurTransformation(13, 5)
                    )
                    .into(iv_image_blur)
        }
        if (mContext != null) {
            Glide.with(mContext!!).load(mApplication.getUserAvatar())
                    .centerCrop()
                    .into(iv_image)
        }

        // These margin params are only changed in the non-influencer branch, where et_name is
        // shown.
        val ll: ViewGroup.MarginLayoutParams  = et_name.layoutParams as ViewGroup.MarginLayoutParams

        var userInfo = mApplication.userInfo

        // The influencer layout hides et_name and shows ll_text, placed from the width. With width
        // 864, leftMargin is 95 and bottomMargin is 77.
        if(userInfo.avatarStatus=="influencer"){
            val  ll1 = ll_text.layoutParams as FrameLayout.LayoutParams
            et_name.visibility = View.GONE
            ll1.leftMargin =(width*0.11).toInt()
            ll1.bottomMargin =(width*0.09).toInt()
            ll_text.requestLayout()
            ll_text.visibility = View.VISIBLE;
            // a is the base unit for the name row. With width 864, a ≈ 30.72, maxW ≈ 445.4 and
            // padding ≈ 219.6.
            val a = width * 0.035555556f
            var maxW = width * 0.51555556f
            //判断tv_name长度
            val padding = a.times(7.147059f)
            tv_name.height = a.toInt()
            tv_name.requestLayout()
            tv_name.text = userInfo.nickname;
            // An UNSPECIFIED measure gives the nickname's natural one-line width for the current
            // settings.
            tv_name.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            // Adds the padding and an extra a * 1.6764706 (≈ 51.5) to the text width. A 200 px
            // nickname gives realWidth ≈ 471.1, which is above maxW.
            val realWidth =padding+ a.times(1.6764706f)+ tv_name.measuredWidth
            //不換行擬合尺寸
            if(realWidth>maxW){
                // Scales tv_name's height by maxW / realWidth. In the example above, 30.72 becomes
                // (30.72 * 445.4 / 471.1).toInt() = 29.
                tv_name.height =  (a*(maxW/realWidth)).toInt()
                tv_name.requestLayout()
                tv_name.text = userInfo.nickname;
            }
        }
        else{
            ll_text.visibility = View.GONE;
            et_name.visibility = View.VISIBLE;
            // Places the plain name label under the poster image. With width 864, the top margin
            // is 1157.
            ll.topMargin = (width * 1.34).toInt()
        }
        et_name.requestLayout()
        et_name.paint.setFakeBoldText(true)


        val lpll = rl_layout.layoutParams

        // The background is loaded as a Bitmap rather than straight into img_bg, so its real pixel
        // size can set rl_layout's height.
        Glide.with(mContext!!).asBitmap().load(if (userInfo.avatarStatus != null && userInfo.avatarStatus == "influencer") R.mipmap.img_bg_tc else R.mipmap.img_bg)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
                        lpll.width = width
                        // Keeps the background's aspect ratio at the given width. For a 1125×2000
                        // bitmap and width 864, the height is 864 / 0.5625 = 1536.
                        lpll.height = (width / (resource.width.toFloat() / resource.height.toFloat())).toInt()
                        rl_layout.requestLayout()
                        img_bg.setImageBitmap(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }
                })

        //设置二维码
        val nname = userInfo.nickname
        val userId = userInfo.userId
        // The nickname is URL-encoded as UTF-8, so non-ASCII characters or '&' cannot break the
        // query. userId and avatarStatus are inserted as they are.
        val qrContents ="https://www.download-site.example/countDownload?user=${URLEncoder.encode(nname.toString(), "UTF-8")}&uId=$userId&source=${userInfo.avatarStatus}"
        // Integer math gives a QR side of 864 * 600 / 1125 = 460 px for width 864. The image is
        // then shown in the much smaller iv_qr set below.
        val bitmap = EncodingUtils.createQRCode(
                qrContents,
                width * 600 / 1125,
                width * 600 / 1125,
                null
        )
        val qll: ViewGroup.MarginLayoutParams  = iv_qr.layoutParams as ViewGroup.MarginLayoutParams
        val qllF: FrameLayout.LayoutParams = iv_qr.layoutParams  as FrameLayout.LayoutParams
        // For width 864, the influencer layout puts the QR code at top 1166, left 701, size 90.
        // The other layout uses top 1244, left 529, size 107, with each value truncated by integer
        // division.
        if (userInfo.avatarStatus != null && userInfo.avatarStatus == "influencer") {
            qll.topMargin = (width * 1.35).toInt()
            qll.leftMargin = (width * 0.812).toInt()
            qll.width = (width * 118 / 1125)
            qll.height = (width * 118 / 1125)
        } else {
            qll.topMargin = (width * 1620 / 1125)
            qll.leftMargin = (width * 690 / 1125)
            qll.width = (width * 140 / 1125)
            qll.height = (width * 140 / 1125)
        }
        iv_qr.requestLayout()
        iv_qr.setImageBitmap(bitmap)

        et_name.textSize = 11f
        et_name.text = nname
        // Renders the poster again on every tap, so the saved image reflects any avatar change.
        ll_save.onClick {
            mBitmap = loadBitmapFromView()
            if (mBitmap != null) {
                saveBitmap(mBitmap!!)
            } else {
                ToastUtil.showToast(mContext, "保存失败")
            }
        }
        // ll_wechat and ll_circle differ only in the third argument to shareImage.
        ll_wechat.onClick {
            mBitmap = loadBitmapFromView()
            ShareWxHelper().shareImage(mActivity,mBitmap,true)
        }

        ll_circle.onClick {
            mBitmap = loadBitmapFromView()
            ShareWxHelper().shareImage(mActivity,mBitmap,false)
        }

        // Renders only when nothing is cached, so it shares the last poster made by another button
        // or an earlier tap. The app icon bitmap is passed alongside the poster and the text
        // bundle.
        ll_weibo.onClick {
            if (mBitmap == null) {
                mBitmap = loadBitmapFromView()
            }
            val bundle = Bundle()
            bundle.putString("title", "给你介绍个好看哒")
            bundle.putString("description", "就是个好看哒")
            ShareWeiBoHelper().shareToWeibo(mActivity,false,true, bundle,mBitmap,BitmapFactory.decodeResource(resources, R.mipmap.icon_corgi))
        }
    }

    /**
     * Draws rl_layout at its current laid-out size. Android's createBitmap throws if width or
     * height is 0, so this only works after layout. The white fill makes transparent areas white
     * in the JPEG.
     */
    private fun loadBitmapFromView(): Bitmap {
        val bitmap = Bitmap.createBitmap(rl_layout.width, rl_layout.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        rl_layout.draw(canvas)
        return bitmap
    }



    /**
     * Writes into a "corgishare" folder under the app's external Pictures directory. mkdir creates
     * only that last folder level. The file name is the current time in milliseconds.
     */
    fun saveBitmap(bitmap:Bitmap) {
        val appDir = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "corgishare")
        if (!appDir.exists()) {
            appDir.mkdir()
        }
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        val file = File(appDir, fileName)
        if(file.exists()) file.delete()
        try {
            FileOutputStream(file).use { fos ->
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                fos.flush()
                fos.close();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    // Below Android Q, the file is also copied into MediaStore.Images here, in
                    // addition to the scan in scanFile.
                    MediaStore.Images.Media.insertImage(contentResolver, file.getAbsolutePath(), fileName, null)
                }
            } else {
                ToastUtil.showToast(mContext, "保存失败")
                return
            }
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            ToastUtil.showToast(mContext, "保存失败")
            return
        } catch (e: IOException) {
            e.printStackTrace()
            ToastUtil.showToast(mContext, "保存失败")
            return
        }

        // Reached only after the JPEG was written successfully.
        scanFile(file)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 3333 matches the request started from the album callback. Other results, or cancelled
        // clips, leave the views unchanged.
        if (requestCode == 3333 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val selectedPhotos: java.util.ArrayList<String>? = data.getStringArrayListExtra(
                        "select_result"
                )
                if (selectedPhotos != null && selectedPhotos.size>0) {
                    // Clearing the cache makes the Weibo button render a poster that shows the new
                    // avatar.
                    mBitmap = null
                    if (mContext != null) {
                        Glide.with(mContext!!).load(selectedPhotos[0])
                                .centerCrop()
                                .into(iv_image)
                    }
                    if (mContext != null) {
                        Glide.with(mContext!!).load(selectedPhotos[0])
                                .centerCrop()
                                .transform(
                                        BlurTransformation(13)
                                )
                                .into(iv_image_blur)
                    }
                }


            }

        }
    }


    /**
     * scan 图片文件
     */
    fun scanFile(file: File) {
        // On Android Q and later, the file is published by copying its bytes into a new MediaStore
        // row under DCIM. Earlier versions rely on a media scan of the file's own path.
        val mime = getMimeType(file)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val fileName = file.name
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            values.put(MediaStore.Images.Media.MIME_TYPE, mime)
            values.put(
                    MediaStore.Images.Media.RELATIVE_PATH,
                    Environment.DIRECTORY_DCIM
            )//RELATIVE_PATH 设置保存目录
            val contentResolver = mContext!!.contentResolver
            val insertUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            if (insertUri == null) {
                ToastUtil.showToast(mActivity, "图片保存失败")
                return
            }
            val ins: OutputStream?
            try {
                ins = contentResolver.openOutputStream(insertUri)//写入我们的数据
                ins!!.use {
                    file.inputStream().use { fis ->//读取file的数据
                        FileUtils.copy(fis, it)//二进制文件直接复制
                        fis.close()
                    }
                    it.close()
                }
                ToastUtil.showToast(mActivity, "图片保存成功")
            } catch (e: IOException) {
                e.printStackTrace()
                // Removes the row inserted above, so a failed copy leaves no empty gallery entry.
                contentResolver.delete(insertUri, null, null)
                ToastUtil.showToast(mActivity, "图片保存失败")
            }
        } else {
            // The completion callback shows a toast with the scanned path.
            MediaScannerConnection.scanFile(
                    mApplication.getApplication(), arrayOf(file.path), arrayOf(mime)
            ) { path, uri ->
                ToastUtil.showToast(mActivity, "图片已成功保存到$path")
            }
        }
    }

    /**
     * Looks up the type from the file name's extension in the JDK's FileNameMap, so saveBitmap's
     * ".jpg" names decide the result.
     */
    fun getMimeType(file: File): String {
        val fileNameMap = URLConnection.getFileNameMap()
        val type = fileNameMap.getContentTypeFor(file.name)
        return type
    }
}
