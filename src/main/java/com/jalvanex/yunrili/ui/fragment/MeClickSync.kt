/*
 * Runs a manual sync after login. A successful login launches a main-thread coroutine that shows a
 * toast, refreshes subscriptions in the application-scoped FMHomeViewModel, clears the reminder
 * cache, waits 500 ms and shows a second toast.
 */
package com.jalvanex.yunrili.ui.fragment

import android.app.Activity
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.helper.OutLookHelper
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.manager.ReminderManager
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.vm.FMHomeViewModel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.joda.time.DateTime

object MeClickSync {

    suspend fun sync() {
        val result = LoginManager.requestLogin(null).await()
        if (result.resultCode == Activity.RESULT_OK) {
            // The launched coroutine is not awaited, so sync() continues to the calendar sync
            // below while it runs.
            MainScope().launch {
                UiUtils.showToast("正在同步", Toast.LENGTH_SHORT)
                // loadSubscribes
                val application = MainApplication.getInstance()
                val viewModelHome = if (application != null) {
                    ViewModelProvider(application, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
                            .get(FMHomeViewModel::class.java)
                } else null
                if (viewModelHome != null) {
                    viewModelHome.refreshSubscribes()
                }
                //refresh remindertask
                ReminderManager.clearCache()
                delay(500)
                UiUtils.showToast("同步完成", Toast.LENGTH_SHORT)
            }
        }

        // Runs for the current year whatever the login result was.
        OutLookHelper.getInstance().syncYear(null, DateTime().year, true)

    }

}
