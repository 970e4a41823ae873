/*
 * Holds the signed-in user's profile fields for data binding, and links login state to network
 * changes and push aliases. The companion remembers the last known connectivity and, when it
 * changes, starts a login with empty credentials, either from the init coroutine or from the
 * network listener. login wraps LoginManager.loginAsync, and after success updateUserAlias
 * compares the user ids from before and after. LogoutCallable does the same after logging out. The
 * listener is registered in init and unregistered in onCleared.
 */
package com.jalvanex.yunrili.vm

import android.graphics.drawable.Drawable
import android.widget.Toast
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.NetworkUtils
import com.kunminx.architecture.data.a.a_2
import com.lzy.okgo.model.Response
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.BindPlatInfo
import com.jalvanex.yunrili.data.bean.UserModel
import com.jalvanex.yunrili.helper.UmengPushHelper
import com.jalvanex.yunrili.manager.CloudConfig
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.ui.fragment.HomeFragment
import com.jalvanex.yunrili.utils.HttpUtils
import com.jalvanex.yunrili.utils.SpUtils
import com.jalvanex.yunrili.utils.UiUtils
import java.util.concurrent.Callable
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginActivityViewModel : ViewModel() {
    companion object {
        /**
         * This lives in the companion, so it is shared by all instances. It starts as true, so a
         * first check that finds no connection counts as a change and triggers a login.
         */
        private var networkAvailable = true

        /**
         * Runs on IO and awaits the login it starts, while onNetworkChanged starts the same login
         * without waiting for it.
         */
        suspend fun checkNetworkAsync() = withContext(Dispatchers.IO) {
            val connected = NetworkUtils.isConnected()
            if (networkAvailable != connected) {
                networkAvailable = connected
                LoginManager.getInstance().login("", "").await()
            }
        }

        fun onNetworkChanged(connected: Boolean) {
            if (networkAvailable != connected) {
                networkAvailable = connected
                LoginManager.getInstance().login("", "")
            }
        }

        /**
         * A null or 0 id means no user. 0→5 adds alias 5; 5→0 deletes alias 5 and removes
         * "mergeLocal_5"; 5→7 deletes alias 5 and adds 7; 5→5 adds the current alias.
         */
        fun updateUserAlias(previousId: Int?, currentId: Int?) {
            // needAdd and needDel cannot both be true, and null counts like 0, so a change from 5
            // to null also deletes alias 5.
            val needAdd =
                (previousId == null || previousId == 0) && currentId != null && currentId > 0
            val needDel =
                (currentId == null || currentId == 0) && previousId != null && previousId > 0
            val bothLogined =
                previousId != null && previousId > 0 && currentId != null && currentId > 0
            val switched = previousId != null && currentId != null && previousId != currentId
            // switched matters only when both ids are positive. A change from null to null does
            // nothing at all.
            if (bothLogined) {
                if (switched) {
                    UmengPushHelper.getPushAgent().deleteAlias(
                        previousId.toString(),
                        "userid",
                        UmengPushHelper.AliasCallback()
                    )
                }
                UmengPushHelper.addAlias(currentId.toString(), "userid")
            }
            // The swipe layout is refreshed only when logging in or out, not when one logged-in
            // user changes to another.
            if (needAdd) {
                HomeFragment.refreshSwipeLayout()
                UmengPushHelper.addAlias(currentId.toString(), "userid")
            }
            if (needDel) {
                HomeFragment.refreshSwipeLayout()
                val previousIdStr = previousId.toString()
                UmengPushHelper.getPushAgent().deleteAlias(
                    previousIdStr,
                    "userid",
                    UmengPushHelper.AliasCallback()
                )
                SpUtils.remove(MainApplication.instance, "mergeLocal_" + previousId.toString())
            }
        }
    }

    @JvmField var user = ObservableField<UserModel>()
    val nickname = ObservableField<String?>()
    val avatar = ObservableField<Drawable?>()
    val avatarUrl = ObservableField<String?>()
    @JvmField val phone = ObservableField<String?>()
    @JvmField val displayName = ObservableField<String?>()
    @JvmField val weixinBound = ObservableBoolean(false)
    @JvmField val qqBound = ObservableBoolean(false)
    @JvmField val weiboBound = ObservableBoolean(false)
    val locationText = ObservableField("定位中")

    /**
     * The id is read before logout so that updateUserAlias sees the change, for example from 5 to
     * 0.
     */
    class LogoutCallable(private val model: LoginActivityViewModel) :
        Callable<Unit> {
        override fun call() {
            val previousId = LoginManager.getCurrentUserIdInt()
            LoginManager.getInstance().logout()
            model.nickname.set(null)
            // Only nickname and user are cleared; the avatar, phone and bound flags keep their
            // values.
            model.user.set(null)
            updateUserAlias(previousId, LoginManager.getCurrentUserIdInt())
        }
    }

    private val networkListener = object : NetworkUtils.OnNetworkStatusChangedListener {
        override fun onConnected(networkType: NetworkUtils.NetworkType) {
            onNetworkChanged(true)
        }

        override fun onDisconnected() {
            onNetworkChanged(false)
        }
    }

    init {
        nickname.set(null)
        avatar.set(MainApplication.instance.getDrawable(R.drawable.avatar_big))
        NetworkUtils.registerNetworkStatusChangedListener(networkListener)
        // checkNetworkAsync switches to IO itself, so the dispatcher here only sets where the
        // coroutine starts.
        viewModelScope.launch(Dispatchers.IO) {
            checkNetworkAsync()
        }
    }

    override fun onCleared() {
        NetworkUtils.unregisterNetworkStatusChangedListener(networkListener)
        super.onCleared()
    }

    fun login(
        account: String?,
        password: String?,
        toast: Boolean = false,
        toast2: Boolean = true
    ): Deferred<LoginManager.LoginResult> {
        // Captured before the call, so the completion handler compares the user before login with
        // the user after it.
        val previousId = LoginManager.getCurrentUserIdInt()
        val result = LoginManager.getInstance().loginAsync(account ?: "", password ?: "", toast, this)
        // With toast2 false, neither the failure toast nor the alias update happens here; the
        // caller only gets the Deferred.
        if (toast2) {
            result.invokeOnCompletion {
                val completed = result.getCompleted()
                if (!completed.success) {
                    UiUtils.showToast(completed.message, Toast.LENGTH_SHORT)
                } else {
                    updateUserAlias(previousId, LoginManager.getCurrentUserIdInt())
                }
            }
        }
        return result
    }

    /**
     * Does nothing when no user is set. Otherwise the "userhash" part of the platinfo URL is
     * replaced with the user's hash, and a null body leaves the three bound flags unchanged.
     */
    fun loadBindPlatforms() {
        val currentUser = user.get()
        if (currentUser != null) {
            HttpUtils.getWithTag(
                CloudConfig.getApi("platinfo").replace("userhash", currentUser.userhash).toString(),
                object : a_2<BindPlatInfo?>() {
                    public override fun onSuccess(response: Response<BindPlatInfo?>) {
                        val body = HttpUtils.extractBody<BindPlatInfo?>(response)
                        if (body != null) {
                            weixinBound.set(body.weixin)
                            qqBound.set(body.qq)
                            weiboBound.set(body.weibo)
                        }
                    }
                },
                "platinfo"
            )
        }
    }
}
