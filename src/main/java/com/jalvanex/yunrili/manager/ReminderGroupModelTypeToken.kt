/*
 * Gives Gson the full runtime Type JsonResult<GetReminderGroupModel> for parsing reminder-group
 * responses.
 */
package com.jalvanex.yunrili.manager

import com.google.gson.reflect.TypeToken
import com.jalvanex.yunrili.data.bean.GetReminderGroupModel
import com.jalvanex.yunrili.data.bean.JsonResult

internal class ReminderGroupModelTypeToken : TypeToken<JsonResult<GetReminderGroupModel>>()
