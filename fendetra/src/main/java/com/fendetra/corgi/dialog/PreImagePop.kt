/*
 * A full-screen popup that shows one image: onCreate loads url with Glide into ivPreImage, and a
 * tap on the containt layout dismisses it.
 */
package com.fendetra.corgi.dialog

import android.content.Context
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.fendetra.corgi.R
import com.lxj.xpopup.impl.FullScreenPopupView

class PreImagePop(context: Context,val url:String) :
        FullScreenPopupView(
                context
        ) {


    override fun onCreate() {
        super.onCreate()
        Glide.with(context).load(url).into(findViewById<ImageView>(R.id.ivPreImage))
        findViewById<ConstraintLayout>(R.id.containt).setOnClickListener {
            this@PreImagePop.dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_pre_image
    }

    /**
     * Left empty, so the parent's onDestroy is skipped for this popup.
     */
    override fun onDestroy() {

    }
}
