/*
 * Holds one subscription record, with its style, and a mutable state worked out from the list in
 * the app-wide FMHomeViewModel. isFixed reads one bit of mark. mySubscribeState stays 0 until
 * setData runs.
 */
package com.jalvanex.yunrili.data.bean

import androidx.lifecycle.ViewModelProvider
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.vm.FMHomeViewModel

data class SubScribeBean(
        val id:Int,
        val icon:String?,
        val name:String?,
        val subname:String?=null,
        val detail:String?,
        val apiurl:String?=null,
        val expandurl:String?=null,
        val config:String?=null,
        val style:SubScribeStyle,
        val subscribecount:Int,
        val mark:Int,
        val userconfig:String?=null,
        val approvedstatus:Int,
        val template:String?,
        val tags:List<String>?,
        val displaytype:Int,
        var subscribedetailid:Int
) {
    /**
     * 0 means not in the shared list, 1 means found there, and -1 means approvedstatus is 1.
     */
    var mySubscribeState=0

    // The second-lowest bit of mark flags a fixed subscription
    fun isFixed():Boolean{
        try {
            val markBinary = Integer.toBinaryString(mark)
            if(markBinary.length>=2){
                // Takes the second character from the end. For example, mark 6 gives "110", so "1"
                // and fixed. Mark 1 gives "1", which is too short and returns false.
                val substring = markBinary.substring(markBinary.length-2,markBinary.length-1)
                if(substring=="1") return true
            }
        }catch (e:Exception){

        }
        return false
    }
    fun setData() {
        val mFMHomeViewModel = (MainApplication.getApplication() as MainApplication?)?.let { ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it)).get(FMHomeViewModel::class.java) }
        if (mFMHomeViewModel != null) {
            val subscribes = mFMHomeViewModel.subscribeList.get()
            // A match compares each list item's subscribedetailid with this bean's id.
            val b = subscribes?.firstOrNull { bean: SubScribeBean? ->
                bean!!.subscribedetailid == id
            }
            mySubscribeState = if (b == null) 0 else 1
            if (approvedstatus == 1) {
                mySubscribeState = -1
            }
        }
    }

}
