/*
 * Holds a single immutable integer astro value and nothing else.
 */
package com.jalvanex.yunrili.data.bean.subs

data class AstroUserBean(val astro:Int)
