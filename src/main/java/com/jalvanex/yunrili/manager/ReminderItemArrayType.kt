/*
 * Gson type token used by `loadCachedItems` to turn stored JSON back into an item array.
 */
package com.jalvanex.yunrili.manager

import com.google.gson.reflect.TypeToken
import com.jalvanex.yunrili.data.bean.subs.SubscribeReminderItemBean

internal object ReminderItemArrayType : TypeToken<Array<SubscribeReminderItemBean>>()
