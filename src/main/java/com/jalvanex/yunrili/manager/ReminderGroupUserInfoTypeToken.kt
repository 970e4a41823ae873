/*
 * Supplies Gson the full generic Type JsonResult<Array<ReminderGroupUserInfo>>, which erasure
 * would otherwise hide at runtime.
 */
package com.jalvanex.yunrili.manager

import com.google.gson.reflect.TypeToken
import com.jalvanex.yunrili.data.bean.JsonResult
import com.jalvanex.yunrili.data.bean.reminders.ReminderGroupUserInfo

internal class ReminderGroupUserInfoTypeToken : TypeToken<JsonResult<Array<ReminderGroupUserInfo>>>()
