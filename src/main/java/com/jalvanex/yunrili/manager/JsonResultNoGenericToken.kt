/*
 * Gives a named TypeToken that holds the JsonResultNoGeneric type for Gson.
 */
package com.jalvanex.yunrili.manager

import com.google.gson.reflect.TypeToken
import com.jalvanex.yunrili.data.bean.JsonResultNoGeneric

class JsonResultNoGenericToken : TypeToken<JsonResultNoGeneric>()
