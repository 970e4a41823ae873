/*
 * Holds a fixed table of the twelve zodiac signs. Each entry has month-day bounds as MMdd strings,
 * Chinese and English names, and a display range.
 */
package com.jalvanex.yunrili.helper

object ZodiacHelper {

    /**
     * The 摩羯座 entry runs from 1222 to 0120, so its end comes before its start because the range
     * crosses the year end.
     */
    private val signs = arrayOf(
            AstroDataBean("0321", "0420", "白羊座", "Aries", "03月21 - 04月20"),
            AstroDataBean("0421", "0521", "金牛座", "Taurus", "04月21 - 05月21"),
            AstroDataBean("0522", "0621", "双子座", "Gemini", "05月22 - 06月21"),
            AstroDataBean("0622", "0722", "巨蟹座", "Cancer", "06月22 - 07月22"),
            AstroDataBean("0723", "0822", "狮子座", "Leo",    "07月23 - 08月22"),
            AstroDataBean("0823", "0922", "处女座", "Virgo",  "08月23 - 09月22"),
            AstroDataBean("0923", "1023", "天秤座", "Libra",  "09月23 - 10月23"),
            AstroDataBean("1024", "1122", "天蝎座", "Scorpio", "10月24 - 11月22"),
            AstroDataBean("1123", "1221", "射手座", "Sagittarius", "11月23 - 12月21"),
            AstroDataBean("1222", "0120", "摩羯座", "Capricorn", "12月22 - 01月20"),
            AstroDataBean("0121", "0219", "水瓶座", "Aquarius", "01月21 - 02月19"),
            AstroDataBean("0220", "0320", "双鱼座", "Pisces", "02月20 - 03月20")
    )


    /**
     * Entries keep the table's order starting at 白羊座, so a list position can be passed straight to
     * getSign. For example, index 0 gives "白羊座 03月21 - 04月20".
     */
    fun getSignDateRanges(): List<String> {
        val ranges = mutableListOf<String>()
        for (sign in signs) {
            ranges.add(sign.name + " " + sign.dateDesc)
        }
        return ranges.toList()
    }

    /**
     * Position must be 0 to 11, and any other value throws ArrayIndexOutOfBoundsException.
     */
    fun getSign(position: Int) = signs[position]

    data class AstroDataBean(val start: String, val end: String, val name: String, val nameen: String, val dateDesc: String)

}
