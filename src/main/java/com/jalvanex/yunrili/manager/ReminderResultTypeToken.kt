package com.jalvanex.yunrili.manager

import com.google.gson.reflect.TypeToken
import com.jalvanex.yunrili.data.bean.JsonResultNoGeneric

/**
 * A token for the non-generic JsonResultNoGeneric envelope, used like the others.
 * Gives Gson the Type for parsing a JsonResultNoGeneric response.
 */
internal class ReminderResultTypeToken : TypeToken<JsonResultNoGeneric>()
