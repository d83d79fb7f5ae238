package com.fendetra.corgi.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.R
import org.jetbrains.anko.onClick
import java.io.File
import java.io.FileOutputStream

/**
 * Crops the picked picture (extra "path", a content or file URI) to the centre area whose
 * height-to-width ratio is the "radio" extra (1, a square, when absent). "完成" saves the crop as
 * a JPEG in the cache folder and returns its path in the "select_result" list with RESULT_OK.
 */
class ClipImageActivity : BaseActivity() {

    private var mSource: Bitmap? = null
    private var mRatio = 1f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clip_image)
        mRatio = intent.getFloatExtra("radio", 1f).let { if (it > 0) it else 1f }
        mSource = loadBitmap(intent.getStringExtra("path"))
        val preview = findViewById<ImageView>(R.id.iv_clip)
        mSource?.let { preview.setImageBitmap(crop(it)) }
        findViewById<TextView>(R.id.tv_clip_cancel).onClick { finish() }
        findViewById<TextView>(R.id.tv_clip_done).onClick { done() }
    }

    private fun loadBitmap(path: String?): Bitmap? {
        if (path.isNullOrEmpty()) return null
        return try {
            val uri = Uri.parse(path)
            if (uri.scheme == null || uri.scheme == "file") {
                BitmapFactory.decodeFile(uri.path ?: path)
            } else {
                contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /** The largest centred area with the requested ratio, scaled to at most 1080 px wide. */
    private fun crop(source: Bitmap): Bitmap {
        var width = source.width
        var height = (width * mRatio).toInt()
        if (height > source.height) {
            height = source.height
            width = (height / mRatio).toInt()
        }
        val clipped = Bitmap.createBitmap(source, (source.width - width) / 2, (source.height - height) / 2, width, height)
        if (width <= 1080) return clipped
        return Bitmap.createScaledBitmap(clipped, 1080, (1080 * mRatio).toInt(), true)
    }

    private fun done() {
        val source = mSource
        if (source == null) {
            ToastUtil.showToast(mContext, "图片读取失败")
            return
        }
        try {
            val file = File(cacheDir, "clip_" + System.currentTimeMillis() + ".jpg")
            FileOutputStream(file).use { crop(source).compress(Bitmap.CompressFormat.JPEG, 90, it) }
            setResult(Activity.RESULT_OK, Intent().putStringArrayListExtra("select_result", arrayListOf(file.absolutePath)))
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtil.showToast(mContext, "图片保存失败")
        }
    }
}
