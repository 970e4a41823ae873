/*
 * A stateless singleton listener that, after a 500 ms debounce, asks the application-scoped
 * FMMarketViewModel to reload market items. Because it is an object, one instance serves every
 * view it is set on.
 */
package com.jalvanex.yunrili.ui.base

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.vm.FMMarketViewModel

internal object MarketRefreshClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        UiUtils.disableClickFor(v, 500L)
        // view model scoped to the application's store
        val application = MainApplication.getInstance()
        // With no application instance, the reload is skipped.
        application?.let {
            ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it))
                .get(FMMarketViewModel::class.java)
        }?.apply {
            this.loadMarketItems()
        }
    }
}
