/*
 * Fetches city timezone lists from the cloud API and saves the clock configuration as Gson JSON of
 * a ClockTimezoneBean holding timezones and a dial style. A save reads missing values from the
 * application-scoped SubClockViewModel. A logged-in user with a loaded subscription sends the JSON
 * to the server through SubScribeHelper; otherwise it is stored in the clockConfig preference.
 * Depending on the path and arguments, FMHomeViewModel.refreshSubscribes is then called to reload
 * the home subscriptions. Both suspend functions run their work on Dispatchers.IO.
 */
package com.jalvanex.yunrili.helper

import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.data.api.Api
import com.jalvanex.yunrili.data.bean.JsonResult
import com.jalvanex.yunrili.data.bean.subs.ClockTimezoneBean
import com.jalvanex.yunrili.data.bean.subs.TimezoneItem
import com.jalvanex.yunrili.manager.CloudConfig
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.utils.Preference
import com.jalvanex.yunrili.utils.StringUtils
import com.jalvanex.yunrili.vm.FMHomeViewModel
import com.jalvanex.yunrili.vm.SubClockViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ClockConfigManager {
    private var clockConfig: String by Preference("clockConfig", "")


    /**
     * Yields null when HttpHelper returns nothing or the JsonResult is not marked success, and the
     * content list otherwise.
     */
    suspend fun fetchTimezones(): List<TimezoneItem>? = withContext(Dispatchers.IO) {
        HttpHelper.getJson<List<TimezoneItem>>(
            Api.toRequestUrl(CloudConfig.getApi("citytimezone")),
            type = object : TypeToken<JsonResult<List<TimezoneItem>>>() {}.type
        )?.let {
            if (it.success) it.content else null
        }
    }


    // 保存时区配置
    suspend fun saveTimezones(timezones: List<TimezoneItem>?): Boolean {
        // A null style keeps the view model's current dial style, and refresh=false lets the local
        // path trigger a home refresh.
        return saveClockConfig(timezones, null, false)
    }


    suspend fun saveClockConfig(
        items: List<TimezoneItem>?,
        style: String?,
        refresh: Boolean
    ): Boolean = withContext(Dispatchers.IO) {
        // The application is used as ViewModelStoreOwner, so this is the same instance as any
        // other code that asks the application-level provider for SubClockViewModel.
        val viewModel: SubClockViewModel =
            (MainApplication.getContext() as MainApplication?)?.let {
                ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it))
                    .get(SubClockViewModel::class.java)
            }!!
        // A null items or style falls back to viewModel.timezoneData, which must then hold a value
        // or the !! throws.
        val clockTimezoneBean = Gson().toJson(
            ClockTimezoneBean(
                items ?: viewModel.timezoneData.get()!!.timezones,
                style ?: viewModel.timezoneData.get()!!.dialStyle
            )
        )
        // The remote path needs both a non-empty access token and a subscription bean; otherwise
        // the config is kept locally.
        if (StringUtils.isNotEmpty(LoginManager.getInstance().accessToken) && viewModel.subscribeBean != null) {
            val subscribe = viewModel.subscribeBean!!

            val flag = SubScribeHelper.subscribeUserConfig(
                subscribe.subscribedetailid,
                clockTimezoneBean
            )
            // Returns true only when the upload succeeded and explicit items were passed, so a
            // style-only save (items null) reports false even after a successful upload.
            if (flag && items != null) {
                (MainApplication.getContext() as MainApplication?)?.let {
                    ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it))
                        .get(FMHomeViewModel::class.java)
                }?.refreshSubscribes()
                flag
            } else false
        } else {
            // The local path always reports success; refresh=true skips the home refresh.
            clockConfig = clockTimezoneBean
            if (!refresh) {
                (MainApplication.getContext() as MainApplication?)?.let {
                    ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it))
                        .get(FMHomeViewModel::class.java)
                }?.refreshSubscribes()
            }
            true
        }
    }


}
