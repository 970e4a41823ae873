package com.jalvanex.yunrili.ui

import android.app.Activity
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.example.ruanmeiauthshare.RmAuthHelper
import com.example.ruanmeiauthshare.RmAuthHelper.AuthProvider
import com.example.ruanmeiauthshare.JalvanexAuthShareActivity.AccountInfo
import com.jalvanex.yunrili.helper.ShareHelper
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.utils.ClickUtils.ClickListener
import com.jalvanex.yunrili.utils.DesUtils
import com.jalvanex.yunrili.utils.UiUtils
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : AppCompatActivity() {

    internal val passwordWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            passwordLength = s!!.length
            refreshLoginButton()
            if (isFocusPhoneCode && s.isNotEmpty()) {
                ib_clear_password!!.visibility = View.VISIBLE
            } else {
                ib_clear_password!!.visibility = View.GONE
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun afterTextChanged(s: Editable) {

        }
    }

    internal val codeWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            phoneCodeLength = s!!.length
            refreshLoginButton()
            if (s.isNotEmpty() && clearPhoneCodeEnabled) {
                ib_clear_smscode!!.visibility = View.VISIBLE
            } else {
                ib_clear_smscode!!.visibility = View.GONE
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun afterTextChanged(s: Editable) {

        }
    }

    internal val usernameWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            usernameLength = s!!.length
            refreshLoginButton()
            if (Math.abs(System.currentTimeMillis() - mLastSwitchTime) > 150) {
                mLastUsername = s.toString()
            }
            if (isSmsSending && s.isNotEmpty()) {
                ib_clear_username!!.visibility = View.VISIBLE
            } else {
                ib_clear_username!!.visibility = View.GONE
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun afterTextChanged(s: Editable) {

        }
    }

    internal val usernameListener = View.OnFocusChangeListener { v, hasFocus ->
        isSmsSending = hasFocus
        ib_clear_username!!.visibility = if (hasFocus && et_user_username!!.text.isNotEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
    internal val editorDoneListener = TextView.OnEditorActionListener { v, actionId, event ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            doLogin()
        }
        false
    }
    internal val editorSubmitListener = TextView.OnEditorActionListener { v, actionId, event ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            doLogin()
        }
        false
    }
    internal val loginButtonStateWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val name = tie_login_name!!.text.toString()
            val pwd = tie_login_pwd!!.text.toString()
            if (name != null && pwd != null) {
                btn_login!!.isEnabled = false
            }
            if (UiUtils.isNotEmpty(name) && UiUtils.isNotEmpty(pwd)) {
                btn_login!!.isEnabled = true
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun afterTextChanged(s: Editable) {}
    }
    internal val loginFormWatcher: TextWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val name = tie_login_name!!.text.toString()
            val pwd = tie_login_pwd!!.text.toString()
            if (name != null && pwd != null) {
                btn_login!!.isEnabled = false
            }
            if (UiUtils.isNotEmpty(name) && UiUtils.isNotEmpty(pwd)) {
                btn_login!!.isEnabled = true
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun afterTextChanged(s: Editable) {

        }
    }

    private class QqLoginClickListener(internal val activity: LoginActivity) : ClickListener {
        override fun click(o: Any?) {
            ShareHelper.getInstance().fetchPlatformInfo(activity, SHARE_MEDIA.QQ,
                    object : ShareHelper.AuthCallback {
                        override fun onSuccess(info: Map<String, String>) {
                            val openid = info["uid"]
                            val unionid = info["unionid"]
                            val name = info["name"]
                            val iconurl = info["iconurl"]
                            val gender = info["gender"]
                            val key = openid + "|" + unionid
                            if (unionid != null) {

                                val callbackUrl = ("https://accounts.example/openplat/app/callback.aspx"
                                        + "?type=qq" + "&code=" + DesUtils.desEncryptToHex(openid, "app!abcd") + "&unionid=" + DesUtils.desEncryptToHex(unionid, "app!abcd") + "&nick=" + Uri.encode(name) + "&avatar=" + Uri.encode(iconurl) + "&gender=" + Uri.encode(gender) + "&from=mytime_android")
                                LoginManager.checkBindStatus("qq", key, object : LoginManager.BindCallback {
                                    override fun onBound(account: String, password: String) {
                                        activity.loginViewModel.loginWith(account, password, false)
                                        ShareHelper.getInstance().removeOauth(activity, SHARE_MEDIA.QQ)
                                    }

                                    override fun onNotBound() {
                                        WebBrowserActivity.start(activity, callbackUrl, true)
                                    }
                                })

                            }
                        }

                        override fun onError(message: String) {
                            UiUtils.showToast(message, 0)
                        }
                    })

        }
    }

    private class WeChatLoginClickListener(internal val activity: LoginActivity) : ClickListener {
        override fun click(o: Any?) {
            ShareHelper.getInstance().fetchPlatformInfo(activity, SHARE_MEDIA.WEIXIN,
                    object : ShareHelper.AuthCallback {
                        override fun onSuccess(info: Map<String, String>) {
                            val key = info["unionid"]
                            val name = info["name"]
                            val iconurl = info["iconurl"]
                            val gender = info["gender"]
                            if (key != null) {
                                val callbackUrl = ("https://accounts.example/openplat/app/callback.aspx"
                                        + "?type=wx" + "&code=" + DesUtils.desEncryptToHex(key, "app!abcd") + "&nick=" + Uri.encode(name) + "&avatar=" + Uri.encode(iconurl) + "&gender=" + Uri.encode(gender) + "&from=mytime_android")

                                LoginManager.checkBindStatus("wx", key, object : LoginManager.BindCallback {
                                    override fun onBound(account: String, password: String) {
                                        activity.loginViewModel.loginWith(account, password, false)
                                        ShareHelper.getInstance().removeOauth(activity, SHARE_MEDIA.WEIXIN)
                                    }

                                    override fun onNotBound() {
                                        WebBrowserActivity.start(activity, callbackUrl, true)
                                    }
                                })

                            }
                        }

                        override fun onError(message: String) {
                            UiUtils.showToast(message, 0)
                        }
                    })

        }
    }

    private class SinaLoginClickListener(internal val activity: LoginActivity) : ClickListener {
        override fun click(o: Any?) {
            ShareHelper.getInstance().fetchPlatformInfo(activity, SHARE_MEDIA.SINA,
                    object : ShareHelper.AuthCallback {
                        override fun onSuccess(info: Map<String, String>) {
                            val uid = info["uid"]
                            val name = info["name"]
                            val iconurl = info["iconurl"]
                            val gender = info["gender"]
                            val parseString = java.lang.String.valueOf(uid)
                            if (uid != null) {
                                val callbackUrl = ("https://accounts.example/openplat/app/callback.aspx"
                                        + "?type=sina" + "&code=" + DesUtils.desEncryptToHex(uid, "app!abcd") + "&nick=" + Uri.encode(name) + "&avatar=" + Uri.encode(iconurl) + "&gender=" + Uri.encode(gender) + "&from=mytime_android")
                                LoginManager.checkBindStatus("sina", parseString, object : LoginManager.BindCallback {
                                    override fun onBound(account: String, password: String) {
                                        activity.loginViewModel.loginWith(account, password, false)
                                        ShareHelper.getInstance().removeOauth(activity, SHARE_MEDIA.SINA)
                                    }

                                    override fun onNotBound() {
                                        WebBrowserActivity.start(activity, callbackUrl, true)
                                    }
                                })

                            }
                        }

                        override fun onError(message: String) {
                            UiUtils.showToast(message, 0)
                        }
                    })

        }
    }

    internal class FinishOnResultRunnable(action: LoginActivity.FinishOnResultAction) : Runnable {

        internal val action = action
        override fun run() {
            if (action.activity.needResult) {
                action.activity.setResult(Activity.RESULT_OK, null)
            }
            action.activity.onBackPressed()
        }

    }

    internal class FinishOnResultAction(activity: LoginActivity) : () -> Any? {

        internal val activity = activity

        override fun invoke(): Any? {
            return activity.baseHandler.post(LoginActivity.FinishOnResultRunnable(this))

        }

    }

    internal class ItHomeLoginListener(activity: LoginActivity) : ClickListener {
        internal val activity = activity
        override fun click(o: Any?) {
            RmAuthHelper.getInstance()
                    .authorize(activity, AuthProvider.ITHOME, object : RmAuthHelper.AuthCallback {
                        override fun onResult(result: RmAuthHelper.AuthResult) {
                            if (result.isSuccess && result.authInfoList.isNotEmpty()) {
                                val accountInfo = result.authInfoList[0] as AccountInfo
                                val userAccount = accountInfo.account
                                val token = accountInfo.passwordMD5
                                activity.loginViewModel.loginWith(userAccount, token, false)
                            }
                        }
                    })
        }
    }

}
