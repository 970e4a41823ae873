/*
 * Resolves the world clock time zones and dial style from the subscription's userconfig and
 * exposes the result through timezoneData, falling back to the built-in clockConfig JSON. Each
 * resolved config is written to clockUserConfig by saveAndBroadcast. That method notifies the
 * WorldClockWidget instances only when the new text differs from what was stored.
 * onSubscribeBeanLoaded stores the bean and then runs onDateChanged, whose date argument is not
 * read.
 */
package com.jalvanex.yunrili.vm

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import androidx.databinding.ObservableField
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.data.bean.MultipleItem
import com.jalvanex.yunrili.data.bean.SubScribeBean
import com.jalvanex.yunrili.data.bean.subs.ClockTimezoneBean
import com.jalvanex.yunrili.data.bean.subs.TimezoneItem
import com.jalvanex.yunrili.utils.Preference
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.widget.WorldClockWidget
import org.joda.time.DateTime

class SubClockViewModel : BaseRequestViewModel() {
    /**
     * Default config used whenever userconfig is missing or malformed or lists no time zones;
     * delegated to Preference under the key clockConfig.
     */
    private var clockConfig: String by Preference("clockConfig", """
        {
            "timezones":[
                {
                    "cityname":"北京",
                    "timezoneid":"Asia/Shanghai",
                    "locatename":"中国"
                },
                {
                    "cityname":"纽约",
                    "timezoneid":"America/New_York",
                    "locatename":"美国"
                }
            ],
            "dialStyle":"digital"
        }
    """.trimIndent())

    /**
     * Last config applied, compared in saveAndBroadcast to decide whether widgets need a refresh;
     * it starts equal to the default.
     */
    private var clockUserConfig: String by Preference("clockUserConfig", """
        {
            "timezones":[
                {
                    "cityname":"北京",
                    "timezoneid":"Asia/Shanghai",
                    "locatename":"中国"
                },
                {
                    "cityname":"纽约",
                    "timezoneid":"America/New_York",
                    "locatename":"美国"
                }
            ],
            "dialStyle":"digital"
        }
    """.trimIndent())

    /**
     * Display labels for the two dial styles, in this order.
     */
    @JvmField val dialStyles = listOf("数字", "模拟")
    var selectedTimezone: TimezoneItem? = null
    private var clockVisible = ObservableField<Boolean>(true)
    @JvmField val timezoneData = ObservableField<ClockTimezoneBean>()

    override fun onDateChanged(time: DateTime) {
        try {
            val timezoneTypeToken = object : TypeToken<ClockTimezoneBean>() {}
            val timezoneType = timezoneTypeToken.type
            // Blank or unparsable userconfig yields null here instead of throwing, so control
            // reaches the default branch below.
            val bean = if (subscribeBean?.userconfig?.isNotEmpty() == true) {
                try {
                    Gson().fromJson<ClockTimezoneBean?>(subscribeBean!!.userconfig, timezoneType)
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
            val newBean = bean?.setData()
            // A bean counts only when the result of setData has at least one time zone; an empty
            // list falls through to the default.
            if (newBean?.timezones?.isNotEmpty() == true) {
                timezoneData.set(newBean)
                val oldConfig = clockUserConfig
                // The stored string is Gson's serialisation of the processed bean, not the raw
                // userconfig text.
                val newConfig = Gson().toJson(newBean)
                saveAndBroadcast(oldConfig, newConfig)
            } else {
                val defBean = Gson().fromJson<ClockTimezoneBean>(clockConfig, ClockTimezoneBean::class.java).setData()
                timezoneData.set(defBean)
                // Stores the default text as the user config; if a custom config was stored
                // before, the widgets are told to switch back.
                saveAndBroadcast(clockUserConfig, clockConfig)
            }
        } catch (e: Exception) {
            // Parsing the default again here displays it but skips saveAndBroadcast, so
            // clockUserConfig and the widgets are left as they were.
            val defBean = Gson().fromJson<ClockTimezoneBean>(clockConfig, ClockTimezoneBean::class.java).setData()
            timezoneData.set(defBean)
        }
    }

    override fun onSubscribeBeanLoaded(subScribeBean: SubScribeBean, fromCache: Boolean) {
        if (subScribeBean != null) {
            subscribeBean = subScribeBean
            selectedItem = MultipleItem(6, subscribeBean!!.subscribedetailid)
        }
        onDateChanged(SharedViewModel.getInstance().getSelectedDate())
    }

    private fun saveAndBroadcast(oldConfig: String, newConfig: String) {
        // Nothing is stored or sent when newConfig fails UiUtils.isNotEmpty.
        if (UiUtils.isNotEmpty(newConfig)) {
            clockUserConfig = newConfig
            // Example: opening the page twice with the same userconfig writes the same string
            // again but sends no broadcast the second time.
            if (newConfig != oldConfig) {
                val context = MainApplication.getContext()
                // Ask every world clock widget to redraw with the new configuration
                try {
                    // The intent targets WorldClockWidget explicitly with a custom action and
                    // carries the ids of every placed instance under appWidgetIds; with no placed
                    // widget the array is empty.
                    val intent = Intent(context, WorldClockWidget::class.java)
                        .setAction("com.jalvanex.yunrili.CUSTOM_APPWIDGET_UPDATE")
                    val appWidgetIds = AppWidgetManager.getInstance(context)
                        .getAppWidgetIds(ComponentName(context, WorldClockWidget::class.java))
                    intent.putExtra("appWidgetIds", appWidgetIds)
                    // A failure while broadcasting is swallowed, so timezoneData and the stored
                    // config stay updated regardless.
                    context.sendBroadcast(intent)
                } catch (e: Exception) {
                }
            }
        }
    }
}
