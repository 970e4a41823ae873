/*
 * Handles the reply to a nickname change. On ok == 1 it re-runs login with empty credentials and
 * reloads the view model from the refreshed user. Only after that does it complete the Job, so the
 * loading indicator stays until the form shows the new nickname and remaining change count. Other
 * ok values show the server message and complete at once, and request errors show the generic
 * failure toast.
 */
package com.jalvanex.yunrili.vm

import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.kunminx.architecture.data.a.a_2
import com.lzy.okgo.model.Response
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.changeUserInfo.ChangeUserNick
import com.jalvanex.yunrili.utils.HttpUtils
import com.jalvanex.yunrili.utils.UiUtils
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.launch

class ChangeNickCallback(
    private val model: ChangeUserInfoActivityViewModel,
    private val deferred: CompletableJob
) : a_2<ChangeUserNick?>() {

    override fun onSuccess(response: Response<ChangeUserNick?>) {
        HttpUtils.extractBody(response)?.let {
            if (it.ok == 1) {
                val application = MainApplication.context as MainApplication?
                val loginActivityViewModel = if (application != null) ViewModelProvider(
                    application,
                    ViewModelProvider.AndroidViewModelFactory.getInstance(application)
                ).get(LoginActivityViewModel::class.java) else null
                if (loginActivityViewModel != null) {
                    model.viewModelScope.launch {
                        // join waits for the login coroutine to finish without reading its result.
                        // The user field must be non-null afterwards, or the !! on the next line
                        // throws.
                        loginActivityViewModel.login("", "", true, false).join()
                        // loadUserInfo resets the originals and all inputs, so the new nickname
                        // now equals originalNickName and step 1 turns submit off again.
                        model.loadUserInfo(loginActivityViewModel.user.get()!!)
                        deferred.complete()
                    }
                }
            } else {
                if (!it.msg.isNullOrEmpty()) UiUtils.showToast(it.msg!!, Toast.LENGTH_SHORT)
                // In the failure branch the Job is completed immediately, because no follow-up
                // work is launched.
                deferred.complete()
            }
        }
    }

    override fun onError(response: Response<ChangeUserNick?>) {
        super.onError(response)
        UiUtils.showToast(MainApplication.context.getString(R.string.change_failed), Toast.LENGTH_SHORT)
        deferred.complete()
    }
}
