/*
 * Tells a single tap from a double tap on an image row, using a two-slot tap-time array and flags
 * kept on the adapter so every listener of that adapter shares them. Each tap records its time and
 * schedules a check 510 ms later. A second tap within 500 ms likes the post and plays the heart
 * animation at once. The delayed check opens the picture viewer only when no double tap was
 * flagged.
 */
package com.fendetra.corgi.fragment

import android.content.Intent
import android.os.Handler
import android.os.SystemClock
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.PicBean
import com.fendetra.commonmodule.viewholder.AllImageDetailViewHolder
import com.fendetra.corgi.activity.UserPicsShowActivity
import kotlin.jvm.internal.Ref

internal class CommentAdapterDoubleTapListener(
  private val adapter: ZanCommentListFragment.CommentAdapter,
  private val bean: Ref.ObjectRef<ActivityBean>,
  private val holder: RecyclerView.ViewHolder,
  private val fragment: ZanCommentListFragment,
  private val pics: Ref.ObjectRef<List<PicBean>>,
  private val position: Int,
) : (View?) -> Unit {
  constructor(adapter: ZanCommentListFragment.CommentAdapter, bean: ActivityBean, holder: RecyclerView.ViewHolder, fragment: ZanCommentListFragment, pics: List<PicBean>, position: Int) :
      this(adapter, Ref.ObjectRef<ActivityBean>().apply { element = bean }, holder, fragment, Ref.ObjectRef<List<PicBean>>().apply { element = pics }, position)

  override operator fun invoke(v: View?) {
    // Shifts the older time into slot 0, so mHits holds the last two taps; taps at 1000 and 1300
    // give [1000, 1300].
    System.arraycopy(adapter.mHits, 1, adapter.mHits, 0, adapter.mHits.size - 1)
    adapter.mHits[adapter.mHits.size - 1] = SystemClock.uptimeMillis()
    val handler = Handler()
    // A single tap opens the picture viewer after the delay; a double tap likes instead
    handler.postDelayed(Runnable {
      // Each delayed run counts one tap; after a double tap, the second run brings the count to 2
      // and clears the flag.
      adapter.mHasDoubleTime++
      if (!adapter.mHasDoubleClick) {
        val intent = Intent(fragment.context, UserPicsShowActivity::class.java)
        intent.putExtra("pics", JSON.toJSONString(pics.element))
        intent.putExtra("index", position)
        intent.putExtra("hideEdit", true)
        fragment.startActivity(intent)
        adapter.mHasDoubleTime = 0
      }
      if (adapter.mHasDoubleTime == 2) {
        adapter.mHasDoubleClick = false
        adapter.mHasDoubleTime = 0
      }
      // Clearing the tap times stops a later tap from pairing with these ones.
      adapter.mHits = LongArray(2)
    }, 510)
    // With taps at 1000 and 1300, 1000 >= 1300 - 500, so this counts as a double tap.
    if (adapter.mHits[0] >= SystemClock.uptimeMillis() - 500) {
      // A double tap only adds a like and never removes one.
      if (bean.element.hasLike == 0) {
        (holder as AllImageDetailViewHolder).iv_like.setChecked(true, true)
        bean.element.hasLike = 1
      }
      adapter.mHasDoubleClick = true
      (holder as AllImageDetailViewHolder).iv_love.setVisibility(View.VISIBLE)
      holder.iv_love.playAnimation()
    }
  }
}
