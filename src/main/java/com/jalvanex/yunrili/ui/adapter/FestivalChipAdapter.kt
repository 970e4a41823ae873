/*
 * Binds a list of Festival beans to chips, one per item_festival_chip row, each labelled with the
 * festival name. A chip is enabled only when its festival has a non-empty url. Tapping an enabled
 * chip passes that url through BaseRequestViewModel.buildRequestUrl and then to UrlLauncherHelper,
 * using the application context.
 */
package com.jalvanex.yunrili.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.chip.Chip
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.Festival
import com.jalvanex.yunrili.helper.UrlLauncherHelper
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.vm.BaseRequestViewModel

class FestivalChipAdapter(private val festivals:List<Festival>):BaseQuickAdapter<Festival,BaseViewHolder>(R.layout.item_festival_chip,festivals) {

    override fun convert(helper: BaseViewHolder, item: Festival?) {
        if (item != null){
            val chip = helper.getView<Chip>(R.id.chip_festival_item)
            if (chip != null){
                chip.text = item.name

                // Rows are recycled, so both branches set isEnabled explicitly; otherwise a chip
                // would keep the enabled state left by the festival it showed before.
                if (UiUtils.isNotEmpty(item.url)){
                    chip.isEnabled = true
                    if (UiUtils.isNotEmpty(item.url)){
                        chip.setOnClickListener {
                            if (UiUtils.isNotEmpty(item.url)){
                                UrlLauncherHelper.handleUrl(MainApplication.context,BaseRequestViewModel.buildRequestUrl(item.url!!))
                            }
                        }
                    }
                }else{
                    chip.isEnabled = false
                }
            }

        }
    }

    /**
     * The count is read from the list passed to the constructor rather than from the base
     * adapter's data.
     */
    override fun getItemCount()  = festivals.size
}
