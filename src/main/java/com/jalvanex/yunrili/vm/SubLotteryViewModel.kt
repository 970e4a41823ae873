/*
 * Loads the lottery list for a subscription and publishes it through the observable lotteries
 * field. onSubscribeBeanLoaded stores the bean and sets localVisible. Only when runtimeLocalOnly
 * is false does it request data, by calling onDateChanged with the shared selected date.
 * onDateChanged fetches JSON from the bean's apiurl in viewModelScope, and onPageLoaded
 * re-notifies observers of the current list.
 */
package com.jalvanex.yunrili.vm

import androidx.databinding.ObservableField
import androidx.lifecycle.viewModelScope
import com.google.gson.reflect.TypeToken
import com.jalvanex.yunrili.data.bean.JsonResult
import com.jalvanex.yunrili.data.bean.MultipleItem
import com.jalvanex.yunrili.data.bean.SubScribeBean
import com.jalvanex.yunrili.data.bean.subs.LotteryBean
import com.jalvanex.yunrili.helper.HttpHelper
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import org.joda.time.DateTime

/**
 * 彩票订阅 ViewModel
 */
class SubLotteryViewModel : BaseRequestViewModel() {
    /**
     * Holds the last list that was fetched successfully; a failed or empty request leaves it as it
     * is, so bindings keep showing the previous data.
     */
    @JvmField val lotteries = ObservableField<List<LotteryBean>>()

    override fun onSubscribeBeanLoaded(bean: SubScribeBean, runtimeLocalOnly: Boolean) {
        subscribeBean = bean
        selectedItem = MultipleItem(9, bean.subscribedetailid)
        // Local-only mode hides the section and makes no request; otherwise the section is shown
        // and data for the shared selected date is loaded.
        if (runtimeLocalOnly) {
            localVisible.set(false)
            // notifyChange makes observers refresh even when set stored the same value as before.
            localVisible.notifyChange()
        } else {
            localVisible.set(true)
            localVisible.notifyChange()
            viewModelScope.launch {
                onDateChanged(SharedViewModel.getInstance().getSelectedDate())
            }
        }
    }

    override fun onDateChanged(time: DateTime) {
        viewModelScope.launch {
            try {
                // The TypeToken keeps the generic type at runtime, so Gson can parse the
                // JsonResult wrapper around the list.
                val requestType = object : TypeToken<JsonResult<List<LotteryBean>>>() {}.type
                val kotlinDeferred = CompletableDeferred<List<LotteryBean>?>()
                kotlinDeferred.start()
                val bean = subscribeBean
                if (bean != null) {
                    // 没有接口地址或请求无结果时以 null 完成，列表保持不变
                    bean.apiurl?.let { apiurl ->
                        val api = buildRequestUrl(apiurl)
                        val json = HttpHelper.getJson<List<LotteryBean>>(api, null, null, true, requestType)
                        if (json != null) {
                            kotlinDeferred.complete(if (json.success) json.content else null)
                        }
                    }
                } else {
                    kotlinDeferred.complete(null)
                }
                // A second complete has no effect, so this only matters when nothing above
                // completed the deferred (no apiurl or a null response); without it, await would
                // suspend forever.
                kotlinDeferred.complete(null)
                val list = kotlinDeferred.await()
                // setData runs on each item before the list is published.
                list?.forEach { it.setData() }
                if (list != null) {
                    lotteries.set(list)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onPageLoaded(sWidth: Int, sHeight: Int) {
        // Re-emits the current list so views created after loading get bound; the size arguments
        // are not used.
        lotteries.notifyChange()
    }
}
