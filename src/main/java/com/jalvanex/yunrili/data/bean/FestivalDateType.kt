/*
 * Gson matches enum constants by name, so renaming a constant changes which strings parse.
 */
package com.jalvanex.yunrili.data.bean

enum class FestivalDateType{
    gregorian,
    lunar,
    gregorianMonthWeek,
    byName,
    term
}
