/*
 * One life index entry with title, value and description, all nullable.
 */
package com.jalvanex.yunrili.data.bean.subs

data class Lifeexponent(val title: String?,
                        val exponent: String?,
                        val describe: String?)
