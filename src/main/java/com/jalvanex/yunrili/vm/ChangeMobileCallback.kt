/*
 * Handles the reply to a mobile number change. On success it re-runs login with empty credentials
 * and true as the third argument, then closes the screen and shows the success toast. The login's
 * outcome is not checked. On failure it toasts the body's message. The Job is completed after
 * either branch and on request errors, so the view model's submit stops waiting.
 */
package com.jalvanex.yunrili.vm

import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.kunminx.architecture.data.a.a_2
import com.lzy.okgo.model.Response
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.changeUserInfo.ChangeMobile
import com.jalvanex.yunrili.utils.HttpUtils
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.utils.UserHashUtils
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.launch

class ChangeMobileCallback(
    private val model: ChangeUserInfoActivityViewModel,
    private val deferred: CompletableJob
) : a_2<ChangeMobile>() {
    override fun onSuccess(response: Response<ChangeMobile>) {
        super.onSuccess(response)
        // apply makes success and message refer to the fields of the extracted body.
        HttpUtils.extractBody(response).apply {
            if (success) {
                val application = MainApplication.context as MainApplication?
                val loginActivityViewModel = if (application != null) ViewModelProvider(
                    application,
                    ViewModelProvider.AndroidViewModelFactory.getInstance(application)
                ).get(LoginActivityViewModel::class.java) else null
                if (loginActivityViewModel != null) {
                    UserHashUtils.splitUserHash(model.userHashBase64, "YOUR_USER_HASH_KEY")
                    model.viewModelScope.launch {
                        // await only orders the steps: navigation and the toast run after login
                        // returns, whatever its result.
                        loginActivityViewModel.login("", "", true, false).await()
                        UiUtils.goBack()
                        UiUtils.showToast(MainApplication.context.getString(R.string.change_success), Toast.LENGTH_SHORT)
                    }
                }
            } else {
                // Here the server's message is shown directly, without the emptiness check the
                // other change callbacks use.
                UiUtils.showToast(message, Toast.LENGTH_SHORT)
            }
        }
        // This is completed outside the launched coroutine, so the waiting submit resumes before
        // the re-login and navigation run.
        deferred.complete()
    }

    override fun onError(response: Response<ChangeMobile>) {
        super.onError(response)
        UiUtils.showToast(MainApplication.context.getString(R.string.change_failed), Toast.LENGTH_SHORT)
        deferred.complete()
    }
}
