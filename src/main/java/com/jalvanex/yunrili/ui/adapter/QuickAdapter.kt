/*
 * Shows a list of strings, setting each one as the title text of an item_home row; the count comes
 * from the list passed in.
 */
package com.jalvanex.yunrili.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvanex.yunrili.R

class QuickAdapter (private var myList:ArrayList<String>): BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_home,myList){

    override fun convert(helper: BaseViewHolder, item: String?) {
        helper.setText(R.id.title,item)
    }

    override fun getItemCount(): Int {
        return myList.size
    }
}
