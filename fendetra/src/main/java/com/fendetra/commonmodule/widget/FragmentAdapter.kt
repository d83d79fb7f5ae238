/*
 * Pager adapter that serves one page per fragment in the given list, in list order, and reads each
 * page's icon and title from its fragment.
 */
package com.fendetra.commonmodule.widget

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.fendetra.commonmodule.fragment.BaseFragment

class FragmentAdapter(private val mFragments: List<BaseFragment>, fm: FragmentManager) : FragmentPagerAdapter(fm), IconPagerAdapter {

    override fun getItem(i: Int): Fragment {
        return mFragments[i]
    }

    override fun getCount(): Int {
        return mFragments.size
    }

    override fun getIconResId(index: Int): Int {
        return mFragments[index].iconId
    }

    override fun getPageTitle(position: Int): String {
        // A null title throws here, so every fragment in the list needs a title.
        return mFragments[position].title!!
    }
}
