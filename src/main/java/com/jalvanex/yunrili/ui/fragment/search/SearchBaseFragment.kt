/*
 * Base for search tabs: each subclass implements search, and callers forward a query through
 * dispatchQuery.
 */
package com.jalvanex.yunrili.ui.fragment.search

import com.jalvanex.yunrili.ui.base.BaseFragment

abstract class SearchBaseFragment : BaseFragment() {

    abstract fun search(query: String)

    companion object {
        fun dispatchQuery(fragment: SearchBaseFragment, query: String) {
            fragment.search(query)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
