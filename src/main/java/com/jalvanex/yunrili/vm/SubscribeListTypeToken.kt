package com.jalvanex.yunrili.vm

import com.google.gson.reflect.TypeToken
import com.jalvanex.yunrili.data.bean.JsonResult
import com.jalvanex.yunrili.data.bean.SubScribeBean

// Gson type token for a JSON result holding a subscription list.
internal class SubscribeListTypeToken : TypeToken<JsonResult<List<SubScribeBean>>>()
