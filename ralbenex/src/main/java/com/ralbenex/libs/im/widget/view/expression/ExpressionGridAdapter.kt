/*
 * Fills each expression grid cell with an icon and a name. getView reuses a recycled cell or
 * inflates the big or normal layout based on the adapter's fixed type. It then picks the icon: a
 * delete icon for the delete-key item, the local resource when icon is non-zero, and otherwise the
 * image at iconPath loaded through the client provider.
 */
package com.ralbenex.libs.im.widget.view.expression

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.ralbenex.libs.im.R
import com.ralbenex.libs.im.RalbenexIm
import com.ralbenex.libs.im.enums.ImageUrlSource

/**
 * Description:
 *
 *
 * 表情网格视图适配器
 */
class ExpressionGridAdapter(
    context: Context,
    textViewResourceId: Int,
    objects: List<Expression>,
    private val expressionType: Expression.Type
) : ArrayAdapter<Expression>(context, textViewResourceId, objects) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        if (view == null) {
            // The type never changes for a given adapter, so a recycled cell always has the layout
            // this type needs.
            if (expressionType == Expression.Type.BIG_EXPRESSION) {
                view = View.inflate(context, R.layout.libs_im_item_expression_row_expression_big, null)
            } else {
                view = View.inflate(context, R.layout.libs_im_item_expression_row_expression, null)
            }
        }
        val iconView = view?.findViewById<ImageView>(R.id.icon)
        val textView = view?.findViewById<TextView>(R.id.text)

        getItem(position)?.let {
            textView?.text = it.name
            if (it.emojiText == "emoji_expression_delete_key") {
                iconView?.setImageResource(R.drawable.libs_im_ic_emoji_delete)
            } else {

                // Zero marks an expression with no local resource.
                if (it.icon != 0) {
                    // 加载本地表情图片
                    iconView?.setImageResource(it.icon)
                } else {
                    iconView?.let { icon ->
                        // 加载网络表情图片
                        RalbenexIm.get.clientProvider.loadImageUrl(ImageUrlSource.Expression, icon, it.iconPath)
                    }
                }
            }
        }
        // Non-null here, because the view was either reused or just inflated.
        return view!!
    }
}
