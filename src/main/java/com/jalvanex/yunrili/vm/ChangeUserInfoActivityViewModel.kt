/*
 * Backs the change-user-info screen. step selects the active edit (1 nickname, 2 password, 3
 * mobile, any other value in 1..4 email), and submit dispatches to the matching companion
 * function. Each one fills placeholders in a CloudConfig URL template, posts it with a callback,
 * and returns a Job that the callback completes; submit keeps isLoading true until then. Observers
 * registered in init recompute validity and submitEnabled on every edit, and changing step resets
 * the check-code countdown. loadUserInfo has to run first, because it fills the user hash values
 * that each request embeds.
 */
package com.jalvanex.yunrili.vm

import android.text.TextUtils
import android.widget.Toast
import androidx.databinding.ObservableField
import androidx.lifecycle.viewModelScope
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.UserModel
import com.jalvanex.yunrili.helper.AppHelper
import com.jalvanex.yunrili.manager.CloudConfig
import com.jalvanex.yunrili.ui.base.LoadableViewModel
import com.jalvanex.yunrili.utils.HashUtil
import com.jalvanex.yunrili.utils.HttpUtils
import com.jalvanex.yunrili.utils.TickTimer
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.utils.UserHashUtils
import com.jalvanex.yunrili.utils.observeProperty
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ChangeUserInfoActivityViewModel : LoadableViewModel() {

    companion object {
        private val EMAIL_REGEX = """^\S+?@\S+?\.\S+?$""".toRegex()
        /**
         * It is used with matches, so the whole string must be digits; an empty string fails.
         */
        private val DIGITS_REGEX = """\d+""".toRegex()

        private fun changeNickname(m: ChangeUserInfoActivityViewModel) = Job().apply {
            start()
            m.nickName.get()?.let {
                // The literal placeholder words in the template, such as userhash and usernick,
                // are replaced by plain string substitution.
                val api = CloudConfig.getApi("modifynick").replace("userhash", m.userHash)
                HttpUtils.post(api.replace("usernick", it).toRequestUrl(), ChangeNickCallback(m, this))
            }
        }

        private fun changeEmail(m: ChangeUserInfoActivityViewModel) = Job().apply {
            start()
            m.email.get()?.let {
                val api = CloudConfig.getApi("modifyemail").replace("userhash", m.userHash)
                // emailCheckCode must be non-null; loadUserInfo sets it to an empty string. The
                // typed email goes to the callback for the re-login.
                HttpUtils.post(api.replace("email", it).replace("sendcode", m.emailCheckCode.get()!!).toRequestUrl(),
                        ChangeEmailCallback(it, m, this))
            }
        }

        private fun changePassword(m: ChangeUserInfoActivityViewModel) = Job().apply {
            start()
            // oldPassword must be non-null here, even for special users who skip the old-password
            // check.
            val oldPw = m.oldPassword.get()!!
            val oldPwMd5Hash = HashUtil.md5(oldPw)
            // When the confirmation does not match, the Job ends immediately with a toast and no
            // request is sent.
            if (m.newPassword.get() != m.confirmPassword.get()) {
                UiUtils.showToast(MainApplication.context.getString(R.string.change_password_diff), Toast.LENGTH_SHORT)
                complete()
            } else {
                val (usernamel33t, passwordHashMobileHash) = UserHashUtils.splitUserHash(m.userHashBase64, "YOUR_USER_HASH_KEY")
                // && binds tighter than ||, so special users skip the check. Everyone else needs a
                // non-empty old password whose MD5 equals the stored password hash.
                if (m.isSpecialUser.get() == true || !TextUtils.isEmpty(m.oldPassword.get()) && oldPwMd5Hash == passwordHashMobileHash) {
                    m.newPassword.get()?.let {
                        val newPwMd5Hash = HashUtil.md5(it)
                        val api = CloudConfig.getApi("modifypassword").replace("userhash", m.userHash)
                        // The template's password placeholder receives the typed new password,
                        // while the callback gets its MD5 for the follow-up login.
                        HttpUtils.post(api.replace("password", it).toRequestUrl(),
                                ChangePasswordCallback(newPwMd5Hash, m, usernamel33t, this))
                    }
                } else {
                    UiUtils.showToast(MainApplication.context.getString(R.string.change_failed), Toast.LENGTH_SHORT)
                    complete()
                }
            }
        }

        private fun changeMobile(m: ChangeUserInfoActivityViewModel) = Job().apply {
            start()
            m.mobile.get()?.let {
                val api = CloudConfig.getApi("changemobile").replace("userhash", m.userHash)
                // Unlike the other requests, toRequestUrl is called here with two false arguments.
                HttpUtils.post(api.replace("newmobile", it).replace("checkcode", m.mobileCheckCode.get()!!).toRequestUrl(false, false),
                        ChangeMobileCallback(m, this))
            }
        }

        /**
         * Returns a deferred that SendEmailCodeCallback completes with whether the server accepted
         * the request. The hash placeholder gets the user hash encrypted together with the email.
         */
        internal fun sendEmailCheckCode(m: ChangeUserInfoActivityViewModel) = CompletableDeferred<Boolean>().apply {
            m.email.get()?.let {
                val api = CloudConfig.getApi("sendemail")
                HttpUtils.getString(api.replace("hash", UserHashUtils.encryptUserHash(m.userHashBase64, it)).toRequestUrl(),
                        SendEmailCodeCallback(m, this))
            }
        }

        private fun updateSubmitState(m: ChangeUserInfoActivityViewModel) {
            // Each step has its own rule. For example, in step 1 with 2 changes left, a typed
            // nickname that differs from the original enables submit, while 0 changes left or an
            // unchanged name disables it. Step 0 and unknown steps always disable it.
            m.submitEnabled.set(when (m.step.get()) {
                1 -> m.modifyCountRemain.get()!! > 0 && !m.nickName.get()!!.isEmpty() && m.nickName.get() != m.originalNickName
                2 -> if (m.isSpecialUser.get() == true) {
                    UiUtils.isNotEmpty(m.newPassword.get()) && UiUtils.isNotEmpty(m.confirmPassword.get())
                } else {
                    UiUtils.isNotEmpty(m.oldPassword.get()) && UiUtils.isNotEmpty(m.newPassword.get())
                            && UiUtils.isNotEmpty(m.confirmPassword.get())
                }
                // Step 3 reads emailValid, which the mobile observer writes from its digit check,
                // together with a non-empty mobile code.
                3 -> m.emailValid.get()!! && !m.mobileCheckCode.get()!!.isEmpty()
                4 -> m.emailValid.get()!! && !m.emailCheckCode.get()!!.isEmpty()
                else -> false
            })
        }
    }

    @JvmField var step = ObservableField<Int>(0)
    @JvmField val modifyCountRemain = ObservableField<Int>(0)
    @JvmField val nickName = ObservableField<String>("")
    val mobile = ObservableField<String>()
    @JvmField val maskedMobile = ObservableField<String>()
    @JvmField val email = ObservableField<String>()
    @JvmField val maskedUsername = ObservableField<String>()
    @JvmField val emailCheckCode = ObservableField<String>()
    @JvmField val mobileCheckCode = ObservableField<String>()
    @JvmField val oldPassword = ObservableField<String>()
    @JvmField val newPassword = ObservableField<String>()
    @JvmField val confirmPassword = ObservableField<String>()
    @JvmField val emailValid = ObservableField<Boolean>(false)
    @JvmField val checkButtonEnabled = ObservableField<Boolean>(true)
    @JvmField val checkButtonText = ObservableField<String>(MainApplication.context.getString(R.string.change_check_btn_text))
    @JvmField val submitEnabled = ObservableField<Boolean>(false)
    @JvmField val isSpecialUser = ObservableField<Boolean>(false)

    /**
     * This is the countdown for the check-code button. sendEmailCheckCodeCoroutine sets it, and
     * the step observer cancels it.
     */
    internal var timer: TickTimer? = null
    /**
     * It is compared with nickName so that an unchanged nickname cannot be submitted.
     */
    private var originalNickName = ""
    private var originalUsername = ""
    /**
     * The userhash placeholder in every change URL is replaced with this value.
     */
    private var userHash = ""
    /**
     * It is split to recover the username and password hash, and encrypted with the email for the
     * send-code request.
     */
    internal var userHashBase64 = ""

    init {
        step.notifyChange()
        // Switching step cancels any running countdown and restores the check button, so a code
        // timer never carries over to another form.
        step.observeProperty {
            timer?.cancel()
            timer = null
            checkButtonText.set(MainApplication.context.getString(R.string.change_check_btn_text))
            checkButtonEnabled.set(true)
        }
        modifyCountRemain.observeProperty { updateSubmitState(this) }
        nickName.observeProperty { updateSubmitState(this) }
        email.observeProperty {
            it.get()?.let { value -> emailValid.set(value.matches(EMAIL_REGEX)) }
            updateSubmitState(this)
        }
        mobile.observeProperty {
            // For "86-13800000000" only the part after the last dash is checked; a value without
            // dashes is checked whole.
            it.get()?.let { value -> emailValid.set(value.split("-").last().matches(DIGITS_REGEX)) }
            updateSubmitState(this)
        }
        emailCheckCode.observeProperty { updateSubmitState(this) }
        mobileCheckCode.observeProperty { updateSubmitState(this) }
        oldPassword.observeProperty { updateSubmitState(this) }
        newPassword.observeProperty { updateSubmitState(this) }
        confirmPassword.observeProperty { updateSubmitState(this) }
    }

    fun loadUserInfo(user: UserModel) {
        try {
            // A missing or non-numeric count falls back to 0, which keeps nickname submit
            // disabled.
            modifyCountRemain.set(user.userInfo.modifycountremain.toInt())
        } catch (ignored: Exception) {
            modifyCountRemain.set(0)
        }
        originalNickName = user.userInfo.nickname
        userHash = user.userhash
        userHashBase64 = user.userhashbase64
        originalUsername = user.userInfo.username
        nickName.set(user.userInfo.nickname)
        // Clearing each input fires its observer, so submitEnabled is recomputed against the newly
        // loaded originals.
        mobile.set("")
        email.set("")
        emailCheckCode.set("")
        mobileCheckCode.set("")
        maskedMobile.set(AppHelper.maskPhone(user.userInfo.mobile))
        maskedUsername.set(AppHelper.maskEmail(user.userInfo.username))
        oldPassword.set("")
        newPassword.set("")
        confirmPassword.set("")
        val (_, passwordHashMobileHash) = UserHashUtils.splitUserHash(userHashBase64, "YOUR_USER_HASH_KEY")
        // Such accounts may set a new password without entering the old one
        isSpecialUser.set(passwordHashMobileHash.startsWith("gggg") && passwordHashMobileHash.length > 25)
    }

    /**
     * Returns the launched Job for steps 1 to 4 and null otherwise. step is read again inside the
     * coroutine to pick the action.
     */
    fun submit() = when (step.get()) {
        in 1..4 -> viewModelScope.launch {
            isLoading.set(true)
            // join suspends until the callback completes the returned Job, so isLoading stays true
            // for the whole request.
            when (step.get()) {
                1 -> changeNickname(this@ChangeUserInfoActivityViewModel)
                2 -> changePassword(this@ChangeUserInfoActivityViewModel)
                3 -> changeMobile(this@ChangeUserInfoActivityViewModel)
                else -> changeEmail(this@ChangeUserInfoActivityViewModel)
            }.join()
            isLoading.set(false)
        }
        else -> null
    }

}
