/*
 * Captures JsonResult<ReminderList> as a Gson Type, so the generic payload type survives parsing.
 */
package com.jalvanex.yunrili.manager

import com.google.gson.reflect.TypeToken
import com.jalvanex.yunrili.data.bean.JsonResult
import com.jalvanex.yunrili.data.bean.reminders.ReminderList

internal class ReminderListTypeToken : TypeToken<JsonResult<ReminderList>>()
