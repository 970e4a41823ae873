package com.jalvanex.yunrili.ui

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.DrawerViewBean
import com.jalvanex.yunrili.ui.adapter.QuickTAdapter
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.vm.FMHomeViewModel

/**
 * One cell of the drawer's view-mode grid: icon and title, the selected mode fully opaque; a tap
 * switches the Home calendar to that mode.
 */
internal class DrawerViewConvertEvent(private val activity: MainActivity) : QuickTAdapter.ConvertEvent<DrawerViewBean> {
    override fun convert(helper: BaseViewHolder, item: DrawerViewBean) {
        helper.getView<ImageView>(R.id.iv_icon)?.setImageResource(item.image)
        helper.getView<TextView>(R.id.tv_title)?.text = item.title
        helper.itemView.alpha = if (item.isSelected) 1f else 0.5f
        helper.itemView.setOnClickListener {
            UiUtils.disableClickFor(it, 500)
            activity.getAppViewModelProvider().get(FMHomeViewModel::class.java).calendarType.set(item.type)
            MainActivity.refreshViewSelector(activity)
        }
    }
}
