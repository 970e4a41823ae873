/*
 * Keeps a list row's four-digit clock showing the current hour and minute in one timezone by
 * swapping each digit's image. refresh loops forever on the calling coroutine, so it ends only
 * when that coroutine is cancelled or an exception escapes the loop.
 */
package com.jalvanex.yunrili.ui.base

import com.chad.library.adapter.base.BaseViewHolder
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.subs.TimezoneItem
import com.jalvanex.yunrili.utils.ResourceUtils
import kotlinx.coroutines.delay
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import android.widget.ImageView

class ClockRefreshCoroutine(private val timezoneItem: TimezoneItem, private val holder: BaseViewHolder)
{
    suspend fun refresh()
    {
        while (true)
        {
            try
            {
                //更新时间
                val currTime = DateTime().withZone(DateTimeZone.forID(timezoneItem.timezoneid))
                val hourOfDay = currTime.hourOfDay
                val minuteOfHour = currTime.minuteOfHour
                // Each number is split into tens and units digits. For example, 09:47 gives h1=0,
                // h2=9, m1=4 and m2=7, which select the drawables num0, num9, num4 and num7.
                val h1 = hourOfDay / 10
                val h2 = hourOfDay % 10
                val m1 = minuteOfHour / 10
                val m2 = minuteOfHour % 10
                val context = MainApplication.context
                holder.getView<ImageView>(R.id.iv_p1)?.setImageResource(ResourceUtils.getDrawableResourceId(context, "num$h1"))
                holder.getView<ImageView>(R.id.iv_p2)?.setImageResource(ResourceUtils.getDrawableResourceId(context, "num$h2"))
                holder.getView<ImageView>(R.id.iv_p3)?.setImageResource(ResourceUtils.getDrawableResourceId(context, "num$m1"))
                holder.getView<ImageView>(R.id.iv_p4)?.setImageResource(ResourceUtils.getDrawableResourceId(context, "num$m2"))
                // The digits are redrawn every 10 seconds, so the shown minute can lag the real
                // one by up to that long.
                delay(10000L)
            }
            catch (e: InterruptedException)
            {
                e.printStackTrace()
            }

        }
    }
}
