/*
 * Resolves a widget's text colours and background drawable from a theme code and an opacity value,
 * computing each lazily on first access and reusing it after.
 */
package com.jalvanex.yunrili.widget

import android.content.Context
import com.jalvanex.yunrili.R

open class WidgetTheme(val context: Context, val theme: Int, val opacity: Int) {
    val primaryTextColor : Int by lazy {
        // Only theme 1 selects the textColor6 palette; every other theme value, including 0 or
        // negative, falls to textColor5.
        if(theme!=1){
            context.resources.getColor(R.color.textColor5)
        }else {
            context.resources.getColor(R.color.textColor6)
        }
    }
    val secondaryTextColor : Int by lazy {
        if(theme!=1){
            context.resources.getColor(R.color.textColor8)
        }else{
            context.resources.getColor(R.color.textColor7)
        }
    }
    // 按透明度（取 5 的倍数）选择对应的背景资源
    val background : Int by lazy {
        if(theme!=1){
            // Integer division rounds opacity down to a multiple of 5, e.g. 37 gives 35 and the
            // name "widget_bg_light_35"; if no drawable has that name, getIdentifier returns 0.
            context.resources.getIdentifier("widget_bg_light_"+((opacity/5)*5),"drawable", context.packageName)
        }else{
            context.resources.getIdentifier("widget_bg_dark_"+((opacity/5)*5),"drawable",context.packageName)
        }
    }
}
