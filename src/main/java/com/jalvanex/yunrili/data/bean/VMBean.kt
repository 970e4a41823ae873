/*
 * Pairs a BaseRequestViewModel with an Int id; generated equality compares both values.
 */
package com.jalvanex.yunrili.data.bean

import com.jalvanex.yunrili.vm.BaseRequestViewModel

data class VMBean(val vm : BaseRequestViewModel, val id : Int)
