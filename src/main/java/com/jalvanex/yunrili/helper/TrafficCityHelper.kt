/*
 * Fetches the list of cities with traffic limits from the server on the IO dispatcher.
 * HttpHelper.getJson parses the JsonResult wrapper, and the function returns its content, or null
 * when no result comes back.
 */
package com.jalvanex.yunrili.helper

import com.google.gson.reflect.TypeToken
import com.jalvanex.yunrili.data.api.Api
import com.jalvanex.yunrili.data.bean.JsonResult
import com.jalvanex.yunrili.data.bean.TrafficCityBean
import com.jalvanex.yunrili.manager.CloudConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object TrafficCityHelper {

    suspend fun fetchTrafficCities(): List<TrafficCityBean>? {
        return withContext(Dispatchers.IO) {
            val url = Api.toRequestUrl(CloudConfig.getApi("trafficlimitcitylist"))
            val type = object : TypeToken<JsonResult<List<TrafficCityBean>>>() {}.type
            val result = HttpHelper.getJson<List<TrafficCityBean>>(url, null, null, true, type)
            result?.content
        }
    }

}
