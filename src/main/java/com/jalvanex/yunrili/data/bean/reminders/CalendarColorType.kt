/*
 * Enum mapping color names to fixed integers; the JvmName annotation makes Java callers read the
 * integer through value() rather than getValue().
 */
package com.jalvanex.yunrili.data.bean.reminders

enum class CalendarColorType(@get:JvmName("value") val value: Int) {
    lightBlue(0),
    lightGreen(1),
    lightOrange(2),
    lightGray(3),
    lightYellow(4),
    lightTeal(5),
    lightPink(6),
    lightBrown(7),
    lightRed(8),
    /**
     * The nine light colors take 0 to 8; maxColor and auto follow as 9 and 10.
     */
    maxColor(9),
    auto(10)
}
