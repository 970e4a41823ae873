/*
 * Binds each ToolBean to a row showing its icon, loaded by Glide with a placeholder, and its name.
 * Tapping the row opens the bean's url in WebBrowserActivity.
 */
package com.jalvanex.yunrili.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.ToolBean
import com.jalvanex.yunrili.ui.WebBrowserActivity
import com.jalvanex.yunrili.utils.UiUtils

class ToolItemAdapter(private var myList: List<ToolBean>):
    BaseQuickAdapter<ToolBean, BaseViewHolder>(R.layout.item_tool, myList) {
    override fun convert(helper: BaseViewHolder, item: ToolBean) {
        helper.getView<ImageView>(R.id.iv_tool)?.let {view ->
            Glide.with(view.context).load(item.icon).placeholder(R.drawable.avatar_big).into(view)
        }
        helper.getView<TextView>(R.id.tv_tool)?.text = item.name
        // Clicks on the row are disabled for 500 ms after each tap to stop repeated opens. Beans
        // with a null or empty url do nothing when tapped.
        helper.itemView.setOnClickListener { view ->
            UiUtils.disableClickFor(view, 500L)
            if(!item.url.isNullOrEmpty()) {
                WebBrowserActivity.startFromUrl(item.url!!)
            }
        }
    }
}
