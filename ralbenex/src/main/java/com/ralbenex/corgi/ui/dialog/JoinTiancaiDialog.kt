/*
 * Shows a centered dialog that offers to save a bundled group-code image to the device album, plus
 * a close link. Saving first asks for camera and storage permissions through the host activity. It
 * then decodes the image resource, hands the bitmap to FileUtil and shows a toast with the
 * outcome. The builder field is public but, as in the sibling dialogs, is set only by
 * Builder.build and must be set before show.
 */
package com.ralbenex.corgi.ui.dialog

import android.Manifest
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.DialogJoinTiancaiBinding
import com.ralbenex.corgi.module.basic.utils.FileUtil
import com.ralbenex.libs.ui.basic.BasicBindingDialogFragment
import com.ralbenex.libs.util.extensions.requestPermissions
import com.ralbenex.libs.util.toast

class JoinTiancaiDialog : BasicBindingDialogFragment<DialogJoinTiancaiBinding>() {

    lateinit var builder: Builder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The save button needs the builder's activity, so a dialog not made by Builder.build is
        // closed.
        if (!this::builder.isInitialized) {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnSave.setOnClickListener {
            // The callback's argument is ignored, so the save runs whenever requestPermissions
            // invokes the callback.
            requestPermissions(
                builder.activity, "",
                arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            ) { _ ->
                val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.image_tiancai_wechat_group_code)
                // A null result from saveBitmap2Album is treated as a failed save and shows the
                // failure toast.
                if (FileUtil.saveBitmap2Album(builder.activity, bitmap) == null || toast("保存图片成功") == null) {
                    toast("保存图片失败")
                }
            }

        }
        binding.textClose.setOnClickListener {
            dismiss()
        }
    }

    fun show() = apply {
        super.show(builder.activity.supportFragmentManager, "JoinTiancaiDialog")
    }

    class Builder(val activity: FragmentActivity) {
        fun build(): JoinTiancaiDialog {
            val dialog = JoinTiancaiDialog()
            dialog
                .setCanceledBack(true) //是否按返回自动取消
                .setCanceledOnTouchOutside(true) //是否按屏幕边缘自动取消
                .setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
                .setAnimations(android.R.style.Animation_InputMethod)
                .setGravity(Gravity.CENTER)
                .setWidthRatio(0.8f)
                .setRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics).toInt())
            dialog.builder = this
            return dialog
        }
    }

}
