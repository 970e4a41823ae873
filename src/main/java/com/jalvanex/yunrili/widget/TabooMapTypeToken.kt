/*
 * Gives Gson the full Map<String, Taboo> type for parsing the cached map of Taboo entries.
 */
package com.jalvanex.yunrili.widget

import com.google.gson.reflect.TypeToken
import com.jalvanex.yunrili.data.bean.Taboo

class TabooMapTypeToken : TypeToken<Map<String, Taboo>>()
