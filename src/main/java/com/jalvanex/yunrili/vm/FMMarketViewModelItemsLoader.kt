/*
 * Fetches the subscription details for the first market menu entry and stores them in
 * FMMarketViewModel.subScribes. It drops fixed beans and, on the "oppo" channel, lottery-template
 * beans, then calls setData on each bean that remains.
 */
package com.jalvanex.yunrili.vm

import com.jalvanex.yunrili.data.api.Api
import com.jalvanex.yunrili.data.bean.SubScribeBean
import com.jalvanex.yunrili.helper.ChannelHelper
import com.jalvanex.yunrili.helper.SubScribeHelper

internal class FMMarketViewModelItemsLoader(private val viewModel: FMMarketViewModel) {

    suspend fun run() {
        // With no menu loaded, or an empty one, the run ends and subScribes keeps its previous
        // value.
        val items = viewModel.marketItems.get() ?: return
        val marketData = items.firstOrNull() ?: return
        val channel = ChannelHelper.getChannel()
        // A missing apiurl becomes an empty string before the request URL is built, and a null
        // response skips the update.
        SubScribeHelper.fetchSubDetailList(
            Api(BaseRequestViewModel.buildRequestUrl(marketData.apiurl.orEmpty())).toRequestUrl()
        )?.let { subs ->
            val tmp = mutableListOf<SubScribeBean>()
            subs.filter { subScribe ->
                !((channel == "oppo" && subScribe.template == "lottery") || subScribe.isFixed())
            }.forEach { subScribe ->
                subScribe.setData()
                tmp.add(subScribe)
            }
            // The first set after creation moves the market view model's observer from full
            // reloads to re-filtering.
            viewModel.subScribes.set(tmp)
        }
    }
}
