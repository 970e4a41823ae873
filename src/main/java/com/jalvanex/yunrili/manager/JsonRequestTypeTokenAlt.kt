/*
 * Gson TypeToken used by JsonRequestCoroutineAlt to deserialize JsonResultNoGeneric.
 */
package com.jalvanex.yunrili.manager

import com.google.gson.reflect.TypeToken
import com.jalvanex.yunrili.data.bean.JsonResultNoGeneric

class JsonRequestTypeTokenAlt : TypeToken<JsonResultNoGeneric>()
