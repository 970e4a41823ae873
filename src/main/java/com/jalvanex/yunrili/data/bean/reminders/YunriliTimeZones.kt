/*
 * Keeps a fixed table of 86 time zones and looks entries up by numeric id. Each entry carries an
 * id, an offset text such as "+5:45" or "-2:30" with unpadded hours, and a display label, and some
 * pass a trailing true. The rows run in id order from 1 to 86 with offsets never decreasing, so an
 * entry's array index is its id minus one. Both lookups read a map built once from the table; the
 * Int overload goes straight to it, while the String overload first parses the id.
 */
package com.jalvanex.yunrili.data.bean.reminders

/**
 * As a Kotlin object it is created once, on first access, and timeZones is filled then; the map
 * below waits until a lookup needs it.
 */
object YunriliTimeZones {
    /** 返回指定ID的时区 */
    fun getTimeZoneById(id: Int): YunriliTimezoneModel? = timeZoneMap[id]

    /** 返回指定ID的时区 */
    fun getTimeZoneById(id: String?): YunriliTimezoneModel? {
        // toIntOrNull gives null for text that is not a decimal integer or that overflows Int,
        // such as "abc" or " 64" with a leading space, and the elvis operator then returns null at
        // once, the same result as an unknown id.
        val idInt = id?.toIntOrNull() ?: return null
        // Parsed ids get the same lookup as the Int overload: "64" becomes 64 and finds the
        // "+8:00" entry labelled 北京, while "0" or "87" parse but match no key and give null.
        return timeZoneMap[idInt]
    }

    /** 所有时区 */
    val timeZones = arrayOf(
            YunriliTimezoneModel(1, "-11:00", "(GMT-11:00)中途岛"),
            YunriliTimezoneModel(2, "-10:00", "(GMT-10:00)夏威夷"),
            YunriliTimezoneModel(3, "-8:00", "(GMT-8:00)阿拉斯加州", true),
            YunriliTimezoneModel(4, "-7:00", "(GMT-7:00)太平洋时间", true),
            YunriliTimezoneModel(5, "-7:00", "(GMT-7:00)蒂华纳", true),
            YunriliTimezoneModel(6, "-7:00", "(GMT-7:00)亚利桑那州"),
            YunriliTimezoneModel(7, "-6:00", "(GMT-6:00)奇瓦瓦州", true),
            YunriliTimezoneModel(8, "-6:00", "(GMT-6:00)山区时间", true),
            YunriliTimezoneModel(9, "-6:00", "(GMT-6:00)中美洲"),
            YunriliTimezoneModel(10, "-6:00", "(GMT-6:00)萨斯喀彻温省"),
            YunriliTimezoneModel(11, "-5:00", "(GMT-5:00)中部标准时间", true),
            YunriliTimezoneModel(12, "-5:00", "(GMT-5:00)墨西哥城", true),
            YunriliTimezoneModel(13, "-5:00", "(GMT-5:00)波哥大"),
            YunriliTimezoneModel(14, "-4:00", "(GMT-4:00)东部时间", true),
            YunriliTimezoneModel(15, "-4:00", "(GMT-4:00)委内瑞拉"),
            YunriliTimezoneModel(16, "-4:00", "(GMT-4:00)大西洋时间(巴巴多斯)"),
            YunriliTimezoneModel(17, "-4:00", "(GMT-4:00)马瑙斯"),
            YunriliTimezoneModel(18, "-4:00", "(GMT-4:00)圣地亚哥", true),
            YunriliTimezoneModel(19, "-3:00", "(GMT-3:00)大西洋时间(加拿大)", true),
            YunriliTimezoneModel(20, "-3:00", "(GMT-3:00)巴西利亚", true),
            YunriliTimezoneModel(21, "-3:00", "(GMT-3:00)布宜诺斯艾利斯"),
            YunriliTimezoneModel(22, "-3:00", "(GMT-3:00)蒙得维的亚"),
            YunriliTimezoneModel(23, "-2:30", "(GMT-2:30)纽芬兰", true),
            YunriliTimezoneModel(24, "-2:00", "(GMT-2:00)格陵兰", true),
            YunriliTimezoneModel(25, "-2:00", "(GMT-2:00)中大西洋"),
            YunriliTimezoneModel(26, "-1:00", "(GMT-1:00)佛得角群岛"),
            YunriliTimezoneModel(27, "+0:00", "(GMT+0:00)亚述尔群岛", true),
            YunriliTimezoneModel(28, "+1:00", "(GMT+1:00)卡萨布兰卡", true),
            YunriliTimezoneModel(29, "+1:00", "(GMT+1:00)伦敦,都柏林", true),
            YunriliTimezoneModel(30, "+1:00", "(GMT+1:00)西非时间"),
            YunriliTimezoneModel(31, "+2:00", "(GMT+2:00)阿姆斯特丹,柏林", true),
            YunriliTimezoneModel(32, "+2:00", "(GMT+2:00)贝尔格莱德", true),
            YunriliTimezoneModel(33, "+2:00", "(GMT+2:00)布鲁塞尔", true),
            YunriliTimezoneModel(34, "+2:00", "(GMT+2:00)萨拉热窝", true),
            YunriliTimezoneModel(35, "+2:00", "(GMT+2:00)温得和克"),
            YunriliTimezoneModel(36, "+2:00", "(GMT+2:00)开罗"),
            YunriliTimezoneModel(37, "+2:00", "(GMT+2:00)哈拉雷"),
            YunriliTimezoneModel(38, "+3:00", "(GMT+3:00)安曼,约旦", true),
            YunriliTimezoneModel(39, "+3:00", "(GMT+3:00)雅典,伊斯坦布尔", true),
            YunriliTimezoneModel(40, "+3:00", "(GMT+3:00)贝鲁特,黎巴嫩", true),
            YunriliTimezoneModel(41, "+3:00", "(GMT+3:00)赫尔辛基", true),
            YunriliTimezoneModel(42, "+3:00", "(GMT+3:00)耶路撒冷", true),
            YunriliTimezoneModel(43, "+3:00", "(GMT+3:00)明斯克"),
            YunriliTimezoneModel(44, "+3:00", "(GMT+3:00)巴格达"),
            YunriliTimezoneModel(45, "+3:00", "(GMT+3:00)莫斯科"),
            YunriliTimezoneModel(46, "+3:00", "(GMT+3:00)科威特"),
            YunriliTimezoneModel(47, "+3:00", "(GMT+3:00)内罗毕"),
            YunriliTimezoneModel(48, "+4:00", "(GMT+4:00)巴库"),
            YunriliTimezoneModel(49, "+4:00", "(GMT+4:00)第比利斯"),
            YunriliTimezoneModel(50, "+4:00", "(GMT+4:00)埃里温"),
            YunriliTimezoneModel(51, "+4:00", "(GMT+4:00)迪拜"),
            YunriliTimezoneModel(52, "+4:30", "(GMT+4:30)德黑兰", true),
            YunriliTimezoneModel(53, "+4:30", "(GMT+4:30)喀布尔"),
            YunriliTimezoneModel(54, "+5:00", "(GMT+5:00)伊斯兰堡,卡拉奇"),
            YunriliTimezoneModel(55, "+5:00", "(GMT+5:00)乌拉尔斯克"),
            YunriliTimezoneModel(56, "+5:00", "(GMT+5:00)叶卡捷琳堡"),
            YunriliTimezoneModel(57, "+5:30", "(GMT+5:30)加尔各答"),
            YunriliTimezoneModel(58, "+5:30", "(GMT+5:30)斯里兰卡"),
            YunriliTimezoneModel(59, "+5:45", "(GMT+5:45)加德满都"),
            YunriliTimezoneModel(60, "+6:00", "(GMT+6:00)阿斯塔纳"),
            YunriliTimezoneModel(61, "+6:30", "(GMT+6:30)仰光"),
            YunriliTimezoneModel(62, "+7:00", "(GMT+7:00)克拉斯诺亚尔斯克"),
            YunriliTimezoneModel(63, "+7:00", "(GMT+7:00)曼谷"),
            YunriliTimezoneModel(64, "+8:00", "(GMT+8:00)北京"),
            YunriliTimezoneModel(65, "+8:00", "(GMT+8:00)香港"),
            YunriliTimezoneModel(66, "+8:00", "(GMT+8:00)澳门"),
            YunriliTimezoneModel(67, "+8:00", "(GMT+8:00)新加坡"),
            YunriliTimezoneModel(68, "+8:00", "(GMT+8:00)伊尔库茨克"),
            YunriliTimezoneModel(69, "+8:00", "(GMT+8:00)吉隆坡"),
            YunriliTimezoneModel(70, "+8:00", "(GMT+8:00)珀斯"),
            YunriliTimezoneModel(71, "+8:00", "(GMT+8:00)台北"),
            YunriliTimezoneModel(72, "+9:00", "(GMT+9:00)首尔"),
            YunriliTimezoneModel(73, "+9:00", "(GMT+9:00)东京,大阪府"),
            YunriliTimezoneModel(74, "+9:00", "(GMT+9:00)雅库茨克"),
            YunriliTimezoneModel(75, "+9:30", "(GMT+9:30)阿德莱德", true),
            YunriliTimezoneModel(76, "+9:30", "(GMT+9:30)达尔文"),
            YunriliTimezoneModel(77, "+10:00", "(GMT+10:00)布里斯班"),
            YunriliTimezoneModel(78, "+10:00", "(GMT+10:00)霍巴特", true),
            YunriliTimezoneModel(79, "+10:00", "(GMT+10:00)悉尼,堪培拉", true),
            YunriliTimezoneModel(80, "+10:00", "(GMT+10:00)海参崴"),
            YunriliTimezoneModel(81, "+10:00", "(GMT+10:00)关岛"),
            YunriliTimezoneModel(82, "+11:00", "(GMT+11:00)马加丹"),
            YunriliTimezoneModel(83, "+12:00", "(GMT+12:00)马绍尔群岛"),
            YunriliTimezoneModel(84, "+12:00", "(GMT+12:00)奥克兰", true),
            YunriliTimezoneModel(85, "+12:00", "(GMT+12:00)斐济", true),
            YunriliTimezoneModel(86, "+13:00", "(GMT+13:00)汤加")

    )

    /**
     * Built on the first lookup by Kotlin's lazy, which synchronizes by default so concurrent
     * first calls build it once. Later reassignments to elements of the public timeZones array do
     * not reach the map, since it captures the array's contents at that moment.
     */
    private val timeZoneMap: Map<Int, YunriliTimezoneModel> by lazy({
        // Each entry is keyed by its id; with 86 distinct ids the map has 86 keys, while a
        // repeated id would keep only the later entry because toMap lets the last pair win.
        timeZones.map { it.id to it }.toMap()
    })

}
