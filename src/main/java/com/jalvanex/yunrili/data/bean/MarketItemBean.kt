/*
 * Read-only record of a name and two nullable API URL strings.
 */
package com.jalvanex.yunrili.data.bean

data class MarketItemBean(
            val name:String?,
            val apiurl:String?,
            val slideapiurl:String?)
