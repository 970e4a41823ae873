/*
 * Three day categories, of which rest and work share names with Holiday's lists.
 */
package com.jalvanex.yunrili.data.bean

enum class HolidayType {
        normal,
        rest,
        work
}
