/*
 * Base for search result list screens. It holds the current query, a shared delegation adapter and
 * a page size of 20. startSearch records whether the text differs from the previous query.
 */
package com.ralbenex.corgi.ui.fragment

import com.ralbenex.corgi.databinding.FragmentOnlyListBinding
import com.ralbenex.libs.ui.adapter.delegate.DelegationAdapter
import com.ralbenex.libs.ui.basic.BasicBindingFragment

abstract class SearchResultFragment : BasicBindingFragment<FragmentOnlyListBinding>() {

    protected val pageSize = 20
    protected val delegationAdapter = DelegationAdapter()

    protected var currSearchText: String = ""
        private set
    protected var isSearch: Boolean = true
        private set

    open fun startSearch(text: String) {
        isSearch = text != currSearchText
        if (isSearch) {
            currSearchText = text
        }
    }
}
