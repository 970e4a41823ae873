/*
 * A warning's grade, text and details, each held as a nullable string.
 */
package com.jalvanex.yunrili.data.bean.subs

data class Disasterwarning(val grade: String?, val warning: String?, val warningdetails: String?)
