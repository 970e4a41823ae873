/*
 * Gives Gson the Type JsonResult<String> for parsing responses with a string payload.
 */
package com.jalvanex.yunrili.manager

import com.google.gson.reflect.TypeToken
import com.jalvanex.yunrili.data.bean.JsonResult

internal class StringResultTypeToken : TypeToken<JsonResult<String>>()
