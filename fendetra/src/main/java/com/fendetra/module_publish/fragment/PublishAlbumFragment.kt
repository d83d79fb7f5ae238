/*
 * Album page of the publish pager. It inflates its layout with no parent and keeps the root in
 * mRootView, which is replaced each time the view is recreated.
 */
package com.fendetra.module_publish.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.module_publish.R

class PublishAlbumFragment :BaseFragment() {

    var mRootView: View?=null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mRootView = inflater.inflate(R.layout.fragment_publish_album, null)

        return mRootView
    }

}
