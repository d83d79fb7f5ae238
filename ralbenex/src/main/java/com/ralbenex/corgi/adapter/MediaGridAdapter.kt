/*
 * Shows picked media as a grid, followed by an optional "add" cell. The adapter keeps the items in
 * `dataList`. The add cell exists only while `isAddVisible` holds; `getItemCount` then counts one
 * extra row, and binding treats position `dataList.size` as that cell. Tapping a media cell calls
 * `previewListener`, and tapping the add cell calls `addListener`. Both get the position and the
 * live list. The delete icon removes an item and sends the matching change notifications,
 * including the add cell coming back.
 */
package com.ralbenex.corgi.adapter

import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.ralbenex.corgi.R
import com.ralbenex.corgi.module.basic.extensions.image.clearByGlide
import com.ralbenex.corgi.module.basic.extensions.image.load
import com.ralbenex.libs.widget.recyclerView.nine.drag.DragViewHolder

class MediaGridAdapter(private val maxMediaNum: Int) : RecyclerView.Adapter<DragViewHolder>() {
    private var previewListener: ((Int, List<LocalMedia>) -> Unit)? = null

    fun previewListener(listener: (Int, List<LocalMedia>) -> Unit) {
        previewListener = listener
    }

    private var addListener: ((Int, List<LocalMedia>) -> Unit)? = null

    fun addListener(listener: (Int, List<LocalMedia>) -> Unit) {
        addListener = listener
    }

    /**
     * After `setDataList`, this is the caller's own list object, so removals here also change the
     * caller's list.
     */
    private var dataList: MutableList<LocalMedia> = ArrayList()

    fun setDataList(dataList: List<LocalMedia>) {
        // The list is stored without copying. `removeItem` calls `removeAt` on it, so it has to be
        // mutable.
        this.dataList = dataList as MutableList
        notifyDataSetChanged()
    }

    fun getDataList(): List<LocalMedia> {
        return dataList
    }

    /**
     * Example with `maxMediaNum` 9 and nine images: the count is 9 with no add cell. Removing one
     * item drops the count to 8, and the add cell is then inserted at position 8, giving a count
     * of 9 again.
     */
    private fun removeItem(position: Int) {
        val addWasVisible = isAddVisible()
        dataList.removeAt(position)
        notifyItemRemoved(position)
        // A full grid shows no add cell; once an item is gone it comes back at the end.
        if (!addWasVisible && isAddVisible()) notifyItemInserted(dataList.size)
        if (dataList.isEmpty()) {
            //如果删除后的集合为空，重置adapter
            notifyDataSetChanged()
        }
    }

    /**
     * 是否显示添加按钮
     */
    private fun isAddVisible(): Boolean {
        // An empty list always shows the add cell, whatever `maxMediaNum` is.
        return if (dataList.size == 0) {
            true
        } else {
            // If the first item is a video, no add cell appears. With one video and `maxMediaNum`
            // 9, the count is 1.
            val hasVideo = isHasVideo()
            dataList.size < maxMediaNum && !hasVideo
        }
    }

    private fun isHasVideo(): Boolean {
        if (dataList.isNotEmpty()) {
            // Only the first item's MIME type is checked.
            val mimeType = dataList[0].mimeType
            return PictureMimeType.isHasVideo(mimeType)
        }
        return false
    }

    override fun getItemCount(): Int {
        return if (isAddVisible()) dataList.size + 1 else dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DragViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_dynamic_publish_media, parent, false)
        return ViewHolder(view)
    }

    /**
     * The id equals the position, so an item's id changes whenever earlier items are removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onViewRecycled(holder: DragViewHolder) {
        if (holder is ViewHolder) {
            holder.imageView.clearByGlide()
        }
        super.onViewRecycled(holder)
    }

    override fun onBindViewHolder(holder: DragViewHolder, position: Int) {
        if (holder is ViewHolder) {

            // The add cell appears only at the trailing position. Every other row is a media item,
            // so its delete icon and image are shown instead.
            holder.iconAdd.visibility =
                if (position == dataList.size && isAddVisible()) View.VISIBLE else View.GONE
            holder.iconDelete.visibility =
                if (holder.iconAdd.visibility == View.GONE) View.VISIBLE else View.GONE
            holder.imageView.visibility =
                if (holder.iconAdd.visibility == View.GONE) View.VISIBLE else View.GONE

            if (holder.iconDelete.visibility == View.VISIBLE) {
                holder.iconDelete.setOnClickListener {
                    // bindingAdapterPosition is read at click time, so the right item is removed
                    // after earlier rows have shifted; a second tap while it fades out finds none.
                    if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) removeItem(holder.bindingAdapterPosition)
                }
            }

            if (holder.iconAdd.visibility == View.GONE) {
                // The decode size is 400dp converted with the system display metrics. On a
                // density-3 screen that is 1200 px square.
                holder.imageView.load(
                    url = dataList[holder.bindingAdapterPosition].path,
                    width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400f, Resources.getSystem().displayMetrics).toInt(),
                    height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400f, Resources.getSystem().displayMetrics).toInt(),
                )
            }

            // The listener is replaced on each bind, so it always matches the row's current role.
            holder.itemView.setOnClickListener {
                // The position is read at click time; a removed item still fading out has none.
                if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                if (holder.iconAdd.visibility == View.VISIBLE) {
                    // For the add cell, the position passed equals `dataList.size`.
                    addListener?.invoke(holder.bindingAdapterPosition, dataList)
                } else {
                    previewListener?.invoke(holder.bindingAdapterPosition, dataList)
                }
            }

        }
    }

    /**
     * Holds the delete, image and add views of one grid cell, looked up once by id.
     */
    inner class ViewHolder(itemView: View) : DragViewHolder(itemView) {
        var iconDelete: ImageView = itemView.findViewById(R.id.icon_delete)
        var imageView: ImageView = itemView.findViewById(R.id.image)
        var iconAdd: ImageView = itemView.findViewById(R.id.icon_add)

    }
}
