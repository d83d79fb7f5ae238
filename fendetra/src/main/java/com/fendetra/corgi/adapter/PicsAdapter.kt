/*
 * Shows activities as picture tiles: each tile loads the activity's first picture and, on tap,
 * opens the activity detail route with that activity's id. A non-empty mViewdo adds one trailing
 * position that shows no picture and has no click handler. ImageLoader serves the XPopup image
 * viewer. It treats each item as an ActivityBean and loads its first picture with
 * AppUtils.focusPics appended, either into a view at original size or as a downloaded file.
 */
package com.fendetra.corgi.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.lxj.xpopup.interfaces.XPopupImageLoader

import java.io.File

import org.jetbrains.anko.onClick

/**
 * @Description:    以九宫格形式排列的照片
 */
class PicsAdapter(var mContext: Context, var mData: ArrayList<ActivityBean>, var mViewdo: String) :
    RecyclerView.Adapter<PicsAdapter.PicsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PicsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_bar_pic, parent, false)
        return PicsViewHolder(view)
    }

    override fun getItemCount(): Int {
        // For example, 3 activities and any non-empty mViewdo give 4 items, and position 3 is the
        // extra one.
        return mData.size + if (mViewdo.isNullOrEmpty()) 0 else 1
    }

    override fun onBindViewHolder(holder: PicsViewHolder, position: Int) {

        // Clearing cancels any pending load and empties the recycled view, so it does not keep an
        // earlier picture or tap action.
        if (position >= mData.size) {
            Glide.with(MyApp.instance().application).clear(holder.iv_pic)
            holder.iv_pic.setOnClickListener(null)
            return
        }
        val bean = mData[position]

        // Loads through the application context, so the request is not bound to a screen's
        // lifecycle.
        Glide.with(MyApp.instance().application)
            .load(AppUtils.fetchActivityFirstPic(bean))
            .placeholder(R.mipmap.icon_default)
            .centerCrop()
            .into(holder.iv_pic)

        // The lambda captures position and reads mData when tapped.
        holder.iv_pic.onClick {
            ARouter.getInstance()
                .build("/corgi/activitydetail")
                .withString("PassActivityItemID", mData[position].id)
                .navigation()

    }
}

inner class PicsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val iv_pic = itemView.findViewById<ImageView>(R.id.iv_pic)

}

/**
 * Casts each uri to ActivityBean, so any other type throws ClassCastException.
 */
inner class ImageLoader : XPopupImageLoader {
    override fun loadImage(position: Int, uri: Any, imageView: ImageView) {

        // SIZE_ORIGINAL loads the full-size picture instead of one scaled to the view.
        Glide.with(imageView)
            .load(AppUtils.fetchActivityFirstPic(uri as ActivityBean) + AppUtils.focusPics)
            .apply(RequestOptions().override(Target.SIZE_ORIGINAL))
            .into(imageView)
    }

    override fun getImageFile(context: Context, uri: Any): File? {
        // submit().get() blocks the calling thread until the download ends. Any failure, including
        // a failed cast, is printed and null is returned.
        try {
            return Glide.with(context).downloadOnly().load(AppUtils.fetchActivityFirstPic(uri as ActivityBean) + AppUtils.focusPics).submit().get()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
}
