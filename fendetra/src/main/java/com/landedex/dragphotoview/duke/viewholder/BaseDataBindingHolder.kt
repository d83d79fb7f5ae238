/*
 * Holds an item view and binds it through DataBindingUtil once, when the holder is constructed.
 */
package com.landedex.dragphotoview.duke.viewholder

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

class BaseDataBindingHolder<out BD : ViewDataBinding>(view: View) : BaseViewHolder(view) {

  val dataBinding: BD? = DataBindingUtil.bind(view)

}
