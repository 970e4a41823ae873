package com.jalvanex.yunrili.data.bean.subs

data class ClockTimezoneBean(val timezones: List<TimezoneItem>?, val dialStyle: String?) {
    // Every item takes the first item's time zone as its base
    fun setData(): ClockTimezoneBean {
        // A null list is left alone; an empty list never reaches list[0].
        timezones?.let { list ->
            list.forEach {
                it.baseTimeZome = list[0].timezoneid
            }
        }
        return this
    }
}
