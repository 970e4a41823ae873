/*
 * Shows the market list. onViewInit binds FMMarketViewModel and a BaseViewModel handler to the
 * layout, and onLazyLoad asks the view model to load the items. onViewInit must run before
 * onLazyLoad, or the lateinit field is read before it is set.
 */
package com.jalvanex.yunrili.ui.fragment

import android.view.View
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.databinding.FragmentMarketBinding
import com.jalvanex.yunrili.ui.base.BaseFragment
import com.jalvanex.yunrili.vm.BaseViewModel
import com.jalvanex.yunrili.vm.FMMarketViewModel

class MarketFragment : BaseFragment() {

    private lateinit var marketViewModel: FMMarketViewModel

    override fun onLazyLoad() {
        marketViewModel!!.loadMarketItems()
    }

    override fun onViewInit(view: View) {
        marketViewModel = appViewModelProvider.get(FMMarketViewModel::class.java)

        val marketBinding = FragmentMarketBinding.bind(view)
        marketBinding.setViewModel(marketViewModel)
        // A new BaseViewModel handler is created each time the view is bound.
        marketBinding.setHandler(BaseViewModel())
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_market
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
