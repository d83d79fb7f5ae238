/*
 * Turns a layout resource into a Drawable by inflating it with no parent, rendering it through
 * convertViewToBitmap, and wrapping the view's drawing cache as a BitmapDrawable.
 */
package com.fendetra.corgi.util

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View

fun LayoutToDrawable(layout_id:Int,inflater: LayoutInflater) : Drawable {
    val inflate = inflater.inflate(layout_id,null)
    val viewToBitmap = convertViewToBitmap(inflate, 1)
    return BitmapDrawable(viewToBitmap)
}

fun convertViewToBitmap(
    view: View,
    size: Int
): Bitmap {
    view.measure(
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    )
    // The view is laid out as a square of size*40 pixels, whatever it measured; LayoutToDrawable
    // passes size 1, so the view is drawn at 40 by 40.
    view.layout(0, 0, size * 40, size * 40)
    view.buildDrawingCache()
    return view.drawingCache
}
