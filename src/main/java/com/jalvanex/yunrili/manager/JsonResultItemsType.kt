/*
 * Gson type token for the response of `HttpHelper.getJson` in `fetchAndCacheItems`, so that the
 * generic `JsonResult` payload keeps its wrapper type.
 */
package com.jalvanex.yunrili.manager

import com.google.gson.reflect.TypeToken
import com.jalvanex.yunrili.data.bean.JsonResult
import com.jalvanex.yunrili.data.bean.subs.SubscribeReminderItemWrapper

internal object JsonResultItemsType : TypeToken<JsonResult<SubscribeReminderItemWrapper>>()
