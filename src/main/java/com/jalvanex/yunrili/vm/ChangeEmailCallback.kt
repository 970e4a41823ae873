/*
 * Handles the server reply to an email change request and then completes the Job that the view
 * model's submit is waiting on. When the reply's ok field is 1, it gets the LoginActivityViewModel
 * held by the application and logs in again under the submitted email. It reuses the stored
 * password hash for that login. A successful login closes the screen with a success toast, and a
 * failed one logs the user out. Any other ok value shows the server's message, and a request error
 * shows the generic failure toast.
 */
package com.jalvanex.yunrili.vm

import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.kunminx.architecture.data.a.a_2
import com.lzy.okgo.model.Response
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.changeUserInfo.ChangeEmail
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.utils.HttpUtils
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.utils.UserHashUtils
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.launch

class ChangeEmailCallback(
    private val username: String,
    private val model: ChangeUserInfoActivityViewModel,
    private val deferred: CompletableJob
) : a_2<ChangeEmail>() {

    override fun onSuccess(response: Response<ChangeEmail>) {
        super.onSuccess(response)
        HttpUtils.extractBody(response).let {
            if (it.ok == 1) {
                // The application is passed as the ViewModelStoreOwner, so the provider returns
                // the instance cached in the application's store rather than building a fresh one
                // each time.
                val application = MainApplication.context as MainApplication?
                val loginActivityViewModel = if (application != null) ViewModelProvider(
                    application,
                    ViewModelProvider.AndroidViewModelFactory.getInstance(application)
                ).get(LoginActivityViewModel::class.java) else null
                if (loginActivityViewModel != null) {
                    // Only the password-hash half of the split user hash is kept, so the re-login
                    // pairs the new email as username with the unchanged password hash.
                    val (_, passwordHashMobileHash) = UserHashUtils.splitUserHash(model.userHashBase64, "YOUR_USER_HASH_KEY")
                    model.viewModelScope.launch {
                        // The login result decides the outcome: success means the new email is
                        // accepted for sign-in, and failure ends the session through logout.
                        if (loginActivityViewModel.login(username, passwordHashMobileHash, false, false).await().success) {
                            UiUtils.goBack()
                            UiUtils.showToast(MainApplication.context.getString(R.string.change_success), Toast.LENGTH_SHORT)
                        } else {
                            LoginManager.getInstance().logout()
                        }
                    }
                }
            } else {
                if (UiUtils.isNotEmpty(it.msg)) UiUtils.showToast(it.msg!!, Toast.LENGTH_SHORT)
            }
            // This runs right after the login coroutine is launched and does not wait for it, so
            // submit's join returns and loading clears before the re-login finishes. It also runs
            // when no LoginActivityViewModel was found.
            deferred.complete()
        }
    }

    override fun onError(response: Response<ChangeEmail>) {
        super.onError(response)
        // A request error uses the generic failure string, because there is no server message to
        // show.
        UiUtils.showToast(MainApplication.context.getString(R.string.change_failed), Toast.LENGTH_SHORT)
        deferred.complete()
    }
}
