/*
 * On click, adds or removes the user's subscription to one calendar according to mySubscribeState.
 * When the helper reports success, it asks the home view model to reload subscriptions. The work
 * runs in a MainScope coroutine, and the application serves as the ViewModel store, so all
 * listeners share one FMHomeViewModel.
 */
package com.jalvanex.yunrili.ui.base

import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.data.bean.SubScribeBean
import com.jalvanex.yunrili.helper.SubScribeHelper
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.vm.FMHomeViewModel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class SubscribeClickListener(private val subscribeBean: SubScribeBean) : View.OnClickListener
{
    override fun onClick(v: View)
    {
        UiUtils.disableClickFor(v, 500L)
        MainScope().launch{
            (MainApplication.context as MainApplication?)?.let {
                val homeViewModel= ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it)).get(FMHomeViewModel::class.java)
                // A state other than 1, -1 or 0 does nothing, and a false result from the helper
                // leaves the list unrefreshed.
                if (subscribeBean.mySubscribeState == 1) // 已订阅
                {
                    if(SubScribeHelper.deleteUserSubscribe(subscribeBean.id))
                        homeViewModel.refreshSubscribes()
                }
                else if (subscribeBean.mySubscribeState == -1) // 订阅版本过低
                    UiUtils.showToast("您的App版本过低，不支持订阅此日历", Toast.LENGTH_SHORT)
                else if (subscribeBean.mySubscribeState == 0) // 未订阅
                {
                    if(SubScribeHelper.addUserSubscribe(subscribeBean))
                        homeViewModel.refreshSubscribes()
                }
            }
        }
    }
}
