/*
 * Handles the reply to a password change and checks it by logging in with the new credentials. The
 * view model supplies hashedPassword, the MD5 of the new password, and userHashPart, the username
 * half of the split user hash. When ok is 1, a coroutine logs in with these two values. It goes
 * back with a success toast if the login works and logs out if it does not, then completes the
 * Job. Other ok values toast the server message, and request errors toast the generic failure
 * text; both complete the Job at once.
 */
package com.jalvanex.yunrili.vm

import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.kunminx.architecture.data.a.a_2
import com.lzy.okgo.model.Response
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.changeUserInfo.ChangePassword
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.utils.HttpUtils
import com.jalvanex.yunrili.utils.UiUtils
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.launch

class ChangePasswordCallback(
    private val hashedPassword: String,
    private val model: ChangeUserInfoActivityViewModel,
    private val userHashPart: String,
    private val deferred: CompletableJob
) : a_2<ChangePassword>() {

    override fun onSuccess(response: Response<ChangePassword>) {
        super.onSuccess(response)
        HttpUtils.extractBody(response).let {
            if (it.ok == 1) {
                // The LoginActivityViewModel lookup happens inside the coroutine, so the whole
                // re-login is covered by the Job.
                model.viewModelScope.launch {
                    val application = MainApplication.context as MainApplication?
                    val loginActivityViewModel = if (application != null) ViewModelProvider(
                        application,
                        ViewModelProvider.AndroidViewModelFactory.getInstance(application)
                    ).get(LoginActivityViewModel::class.java) else null
                    if (loginActivityViewModel != null) {
                        // A failed login with the new hash means the session no longer matches the
                        // server, so the user is logged out instead of left signed in.
                        if (loginActivityViewModel.login(userHashPart, hashedPassword, false, false).await().success) {
                            UiUtils.goBack()
                            UiUtils.showToast(MainApplication.context.getString(R.string.change_success), Toast.LENGTH_SHORT)
                        } else {
                            LoginManager.getInstance().logout()
                        }
                    }
                    // Unlike the email callback, completion waits for the re-login, so submit's
                    // loading state lasts until navigation or logout is done.
                    deferred.complete()
                }
            } else {
                if (UiUtils.isNotEmpty(it.msg)) UiUtils.showToast(it.msg!!, Toast.LENGTH_SHORT)
                deferred.complete()
            }
        }
    }

    override fun onError(response: Response<ChangePassword>) {
        super.onError(response)
        UiUtils.showToast(MainApplication.context.getString(R.string.change_failed), Toast.LENGTH_SHORT)
        deferred.complete()
    }
}
