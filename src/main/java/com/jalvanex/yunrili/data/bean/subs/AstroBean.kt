/*
 * Holds one sign's daily fortune scores and texts. setData fills the display fields from them and
 * returns the same object, so call it before reading icon, title, desc or healthDesc, which
 * otherwise stay 0 or empty.
 */
package com.jalvanex.yunrili.data.bean.subs

import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.helper.ZodiacHelper
import com.jalvanex.yunrili.utils.ResourceUtils
import java.text.NumberFormat

data class AstroBean(val astro: Int, val comprehensive: Float, val love: Float, val career: Float,
                     val treasure: Float, val healthexponent: Float, val negotiateexponent: Float,
                     val luckycolor: String?, val luckynumber: Int, val quickmatchastro: String?, val shortcomment: String?,
                     val comprehensivefortune: String?, val lovefortune: String?, val careerfortune: String?,
                     val treasurefortune: String?, val healthfortune: String?) {

    var icon: Int = 0
    var title: String = ""
    var desc: String = ""
    var healthDesc:String =""

    fun setData(): AstroBean {
        // Builds the drawable name from the sign number, e.g. astro 3 looks up astro_3.
        icon = ResourceUtils.getDrawableResourceId(MainApplication.context, "astro_" + astro)

        val sign = ZodiacHelper.getSign(astro)
        // When no sign matches, title and desc keep their current values.
        sign?.let {
            title = "${it.name}今日运势"
            desc = it.dateDesc
        }

        // The percent format multiplies by 100, so 0.85 becomes 85%.
        healthDesc = NumberFormat.getPercentInstance().format(healthexponent).toString()
        return this
    }
}
