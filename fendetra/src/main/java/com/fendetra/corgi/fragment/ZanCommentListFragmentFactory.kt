/*
 * Builds a new ZanCommentListFragment with no arguments on each call.
 */
package com.fendetra.corgi.fragment

internal object ZanCommentListFragmentFactory : () -> ZanCommentListFragment {
  override fun invoke(): ZanCommentListFragment {
    return ZanCommentListFragment()
  }
}
