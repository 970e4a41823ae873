/*
 * Shows a subscription's web page in a card, publishing its URL and a pixel height derived from
 * the card width for data binding.
 */
package com.jalvanex.yunrili.vm

import androidx.databinding.ObservableField
import androidx.lifecycle.viewModelScope
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.MultipleItem
import com.jalvanex.yunrili.data.bean.SubScribeBean
import kotlinx.coroutines.launch
import org.joda.time.DateTime

class SubWebViewModel : BaseRequestViewModel() {
    @JvmField val apiUrl = ObservableField<String>()

    @JvmField val heightWidthRatio = ObservableField<Double>()

    private var height = 0
    private var width = 0

    override fun onSubscribeBeanLoaded(subscribeBean: SubScribeBean, localOnly: Boolean) {
        this.subscribeBean = subscribeBean
        this.selectedItem = MultipleItem(10, subscribeBean.subscribedetailid)

        if (localOnly) {
            localVisible.set(false)
            localVisible.notifyChange()
            return
        }
        localVisible.set(true)
        localVisible.notifyChange()
        viewModelScope.launch {
            onDateChanged(SharedViewModel.getInstance().getSelectedDate())
        }
    }

    /**
     * Needs onSubscribeBeanLoaded to have run first, since subscribeBean is dereferenced with !!.
     * heightWidthRatio actually receives a height: the ratio times the card width. For example,
     * 1080 px width, 16 px margins and ratio 0.5 give (1080 − 32) × 0.5 = 524.
     */
    override fun onDateChanged(date: DateTime) {
        viewModelScope.launch {
            apiUrl.set(subscribeBean!!.apiurl)
            val hwr = subscribeBean!!.style.heightwidthratio
            // The card's width: the screen width less the margins.
            val cardWidth = width - MainApplication.getAppContext().resources.getDimension(R.dimen.card_margin) * 2f
            heightWidthRatio.set(hwr * cardWidth)
        }
    }

    /**
     * Records the page size; width stays 0 until this runs, and the height computation reads it.
     */
    override fun onPageLoaded(width: Int, height: Int) {
        this.width = width
        this.height = height
    }
}
