/*
 * Holds the market menu and the subscription beans shown with it. On creation it observes
 * FMHomeViewModel.subscribeList. The first change triggers loadMarketItems, which fetches the menu
 * and then the details of the first menu entry. Later changes re-filter the beans already loaded
 * and run setData on each one again.
 */
package com.jalvanex.yunrili.vm

import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.data.bean.MarketItemBean
import com.jalvanex.yunrili.data.bean.SubScribeBean
import com.jalvanex.yunrili.helper.ChannelHelper
import com.jalvanex.yunrili.helper.SubScribeHelper
import com.jalvanex.yunrili.utils.ObservableUtils
import kotlinx.coroutines.launch

class FMMarketViewModel : ViewModel() {

    /**
     * Stays null until FMMarketViewModelItemsLoader sets it, and the observer uses that null to
     * tell a first load from a refresh.
     */
    @JvmField val subScribes = ObservableField<List<SubScribeBean>>()
    /**
     * Filled by loadMarketItems, and FMMarketViewModelItemsLoader reads only its first element.
     */
    internal val marketItems =  ObservableField<List<MarketItemBean>>()

    init {
        (MainApplication.context as MainApplication?)?.let {
            ViewModelProvider(
                it,
                ViewModelProvider.AndroidViewModelFactory.getInstance(it)
            )[FMHomeViewModel::class.java]
        }?.let {
            ObservableUtils.observeProperty(it.subscribeList) { _ ->
                if (subScribes.get() == null) {
                    loadMarketItems()
                } else {
                    val channel = ChannelHelper.getChannel()
                    subScribes.get()?.let { subs ->
                        val tmp = mutableListOf<SubScribeBean>()
                        // Drops fixed beans, and lottery-template beans when the channel is
                        // "oppo".
                        subs.filter { subScribe ->
                            !((channel == "oppo" && subScribe.template == "lottery") || subScribe.isFixed())
                        }.forEach { subScribe ->
                            subScribe.setData()
                            tmp.add(subScribe)
                        }
                        subScribes.set(tmp)
                        // An equal list (same beans, new states) does not notify by itself.
                        subScribes.notifyChange()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Started only after marketItems is set, because the loader returns early without it.
         */
        private fun loadSubScribes(viewModel: FMMarketViewModel) {
            viewModel.viewModelScope.launch {
                FMMarketViewModelItemsLoader(viewModel).run()
            }
        }
    }

    fun loadMarketItems() {
        val viewModel = this
        viewModelScope.launch {
            // A null menu leaves both fields unchanged and starts no subscription load.
            SubScribeHelper.fetchMarketMenu()?.let {
                marketItems.set(it)
                loadSubScribes(viewModel)
            }
        }
    }
}
