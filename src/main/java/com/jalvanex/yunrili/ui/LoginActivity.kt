/*
 * Runs a login screen whose paths all end in LoginActivityViewModel.login. The paths are a simple
 * tie_login form on btn_login, a second form that switches between phone-plus-SMS-code login
 * through SmsLoginHelper and username/password login, and third-party sign-ins. Text watchers keep
 * per-field length counters, and refreshLoginButton reads them to enable btn_user_login; each
 * refresh also saves the current mode to a preference, so the next launch opens in the same mode.
 * initView reads the view model, so it needs initData to have run first; it also calls
 * initSmsConfig before registering smsListener, which onDestroy removes. When the observed user
 * value fires, FinishOnResultAction posts a runnable that sets RESULT_OK when needed and backs out
 * of the screen.
 */
package com.jalvanex.yunrili.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.ProgressDialog
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.KeyEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import com.blankj.utilcode.util.Utils
import com.example.ruanmeiauthshare.RmAuthHelper
import com.example.ruanmeiauthshare.RmAuthHelper.AuthProvider
import com.example.ruanmeiauthshare.SmsLoginHelper
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.databinding.ActivityLoginBinding
import com.jalvanex.yunrili.helper.PrivacyPolicyDialog
import com.jalvanex.yunrili.helper.ShareHelper
import com.jalvanex.yunrili.manager.CloudConfig
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.ui.base.BaseActivity
import com.jalvanex.yunrili.utils.ClickUtils
import com.jalvanex.yunrili.utils.ClickUtils.ClickListener
import com.jalvanex.yunrili.utils.DesUtils
import com.jalvanex.yunrili.utils.Preference
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.vm.LoginActivityViewModel
import com.sahooz.library.Country
import com.sahooz.library.CountryCodePicker
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.activity_login.*
import org.json.JSONException
import org.json.JSONObject

class LoginActivity : BaseActivity() {

    companion object SmsInitHelper {
        /**
         * Gives SmsLoginHelper its endpoints before any SMS call is made. Three CloudConfig API
         * values go into a JSON object under the key names the helper expects, and the "reglogin"
         * API is stored under "getUserHashBySmsCode". The "smskey" value goes to init as a
         * separate argument, and the "smsnativecodes" value is handed to the country picker ahead
         * of its first pick.
         */
        fun initSmsConfig() {
            val jsonObject = JSONObject()
            try {
                val getTimeStamp = CloudConfig.getApi("smstimestamp").toString()
                jsonObject.putOpt("getTimeStamp", getTimeStamp)

                val sendSmsCode = CloudConfig.getApi("sendsmscode").toString()
                jsonObject.putOpt("sendSmsCode", sendSmsCode)

                val reglogin = CloudConfig.getApi("reglogin").toString()
                jsonObject.putOpt("getUserHashBySmsCode", reglogin)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            val hostSecret = CloudConfig.getApi("smskey").toString()
            SmsLoginHelper.getInstance().init(Utils.getApp(), jsonObject, hostSecret, "mytime_android")
            CountryCodePicker.preCacheCountryList(Utils.getApp(), CloudConfig.getApi("smsnativecodes").toString())
        }
    }

    /**
     * Overwritten in initView from the intent extra, which defaults to true there. onDestroy and
     * FinishOnResultRunnable read it to decide whether to set a result.
     */
    var needResult = false
    private lateinit var mLoginActivityViewModel: LoginActivityViewModel
    private lateinit var mBinding: ActivityLoginBinding
    /**
     * Assigned in initView and removed from the SmsLoginHelper singleton in onDestroy.
     */
    lateinit var smsListener: SmsLoginHelper.SmsListener
    /**
     * Created on the first onLoginStart and reused afterwards. While it is showing, the
     * editor-action listeners neither submit nor consume Enter.
     */
    var progressDialog: ProgressDialog?=null
    /**
     * usernameLength, passwordLength and phoneCodeLength mirror the current text lengths of their
     * fields; refreshLoginButton only checks whether each is zero.
     */
    private var usernameLength=0
    private var smsSending = false
    private var passwordLength=0
    var focusPassword=false
    private var phoneCodeLength=0
    var clearPhoneCodeEnabled=false
    private var lastSwitchTime=0L
    /**
     * Each mode switch cancels the other animator before starting its own, so the two never write
     * leftMargin at the same time.
     */
    private var phoneLoginAnimator: ValueAnimator?=null
    private var passwordLoginAnimator: ValueAnimator?=null
    /**
     * Defaults to true, so a first launch opens in SMS-code mode.
     */
    private val localLoginPref = Preference("phoneMessageLogin", true)
    private var localPhoneMessageLogin = localLoginPref.get()
    /**
     * Remembers the last non-empty username across mode switches. The field can be blanked in SMS
     * mode and refilled when switching back.
     */
    private var lastUsername = ""

    /**
     * The privacy dialog is shown on every creation. Choosing browse closes the activity, while
     * agreeing leaves the login screen as it is.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PrivacyPolicyDialog.show(this, object : PrivacyPolicyDialog.PrivacyChoiceListener {
            override fun onAgree() {
            }

            override fun onBrowse() {
                finish()
            }
        })
    }

    override fun initData() {
        mLoginActivityViewModel = getAppViewModelProvider().get(LoginActivityViewModel::class.java)
        // setContentView through DataBindingUtil both inflates and installs the layout, so the
        // synthetic view references used in initView work only after this call.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_login)
        mBinding.viewModel = mLoginActivityViewModel
    }

    override fun initView() {
        supportActionBar?.title = getString(R.string.login_welcome)

        // A caller that passes no extra gets needResult = true.
        needResult = intent.getBooleanExtra("needResult", true)
        //输入监听
        tie_login_name.addTextChangedListener(LoginButtonStateWatcher())
        tie_login_pwd.addTextChangedListener(LoginFormWatcher())
        val finishOnResult: () -> Any? = FinishOnResultAction(this)
        // finishOnResult runs on each emission of the view model's user, including logins started
        // by SMS or third-party flows.
        helper.observe(mLoginActivityViewModel.user) { finishOnResult() }
        //点击监听
        ClickUtils.bindClicks(object : ClickUtils.ClickListener {
            override fun onClick(t: Any?) {
                val userID = tie_login_name.text.toString()
                val password = tie_login_pwd.text.toString()
                if (TextUtils.isEmpty(userID)) {
                    UiUtils.showToast(getString(R.string.login_need_user), Toast.LENGTH_SHORT)
                } else if (TextUtils.isEmpty(password)) {
                    UiUtils.showToast(getString(R.string.login_need_pwd), Toast.LENGTH_SHORT)
                } else {
                    mLoginActivityViewModel.login(tie_login_name.text.toString(), tie_login_pwd.text.toString(), false)
                }

            }
        }, btn_login)
        // Hides the third-party row when the auth activity for that package cannot be resolved.
        // Its click binding on iv_it is still installed.
        if (!RmAuthHelper.isAuthActivityAvailable(this, "com.jalvanex.ithome")) {
            ll_it_login.visibility = View.GONE
        }
        ClickUtils.bindClicks(ItHomeLoginListener(this), iv_it)
        ClickUtils.bindClicks(WeChatLoginClickListener(this), iv_wx)
        ClickUtils.bindClicks(QqLoginClickListener(this), iv_qq)
        ClickUtils.bindClicks(SinaLoginClickListener(this), iv_wb)
        ClickUtils.bindClicks(object : ClickUtils.ClickListener {
            override fun onClick(t: Any?) {
                // String.replace swaps every occurrence of "app" in the URL, not only a parameter
                // value. For example, "a/app/b?from=app" becomes
                // "a/mytime_android/b?from=mytime_android".
                val forgetpwd = CloudConfig.getApi("forgetpwd").replace("app", "mytime_android").toString()
                WebBrowserActivity.start(this@LoginActivity, forgetpwd, true)
            }
        }, tv_forget)
        ClickUtils.bindClicks(object : ClickUtils.ClickListener {
            override fun onClick(t: Any?) {
                val registerapp = CloudConfig.getApi("registerapp").replace("app", "mytime_android").toString()
                WebBrowserActivity.start(this@LoginActivity, registerapp, true)
            }
        }, tv_register)
        ClickUtils.bindClicks(object : ClickUtils.ClickListener {
            override fun onClick(t: Any?) {
                val forgetpwd = CloudConfig.getApi("forgetpwd").replace("app", "mytime_android").toString()
                WebBrowserActivity.start(this@LoginActivity, forgetpwd, true)
            }
        }, tv_user_forgetPassword)
        // The 500 ms click lockout is longer than the 200 ms margin animation, so a quick double
        // tap cannot start a new slide before the last one ends.
        btn_switch_login_type.setOnClickListener {
            UiUtils.disableClickFor(it, 500L)
            switchLoginMode(!localPhoneMessageLogin)
        }
        tv_country_code.setOnClickListener {
            UiUtils.disableClickFor(it, 500L)
            UiUtils.hideKeyboard(this)
            CountryCodePicker.pick(this, object : CountryCodePicker.Listener {
                override fun onGet(country: Country) {
                    // The label holds the code with a "+" prefix (for example, code 86 shows
                    // "+86"). That same string is later passed as countryCode to sendSmsCode and
                    // login, and the field is rewritten only when the pick differs.
                    if ("+" + country.code != tv_country_code.text.toString()) {
                        tv_country_code.text = "+" + country.code
                        UiUtils.showToast("" + country.name, Toast.LENGTH_SHORT)
                    }
                }

            })
        }
        btn_getCode.setOnClickListener {
            UiUtils.disableClickFor(it, 500L)
            val phoneNumber = et_user_username.text.toString()
            if (TextUtils.isEmpty(phoneNumber)) {
                UiUtils.showToast("请输入手机号码", Toast.LENGTH_SHORT)
            } else {
                val countryCode = tv_country_code.text.toString()
                // Progress and results for this request arrive asynchronously through smsListener,
                // filtered to SmsCodeType.LOGIN.
                SmsLoginHelper.getInstance().sendSmsCode(this, SmsLoginHelper.SmsCodeType.LOGIN, countryCode, phoneNumber, LoginManager.buildUserHash("","").userhash)
            }
        }
        btn_user_login.setOnClickListener {
            UiUtils.disableClickFor(it, 500L)
            doLogin()
        }

        ib_clear_smscode.setOnClickListener { UiUtils.disableClickFor(it, 500L)
            // setText("") fires the field's TextWatcher, which resets the length counter and
            // re-evaluates the login button.
            et_phone_code.setText("")
            et_phone_code.requestFocus()
            UiUtils.showKeyboard(et_phone_code, this)
        }

        ib_clear_password.setOnClickListener { UiUtils.disableClickFor(it, 500L)
            et_user_password.setText("")
            et_user_password.requestFocus()
            UiUtils.showKeyboard(et_user_password, this)
        }

        ib_clear_username.setOnClickListener { UiUtils.disableClickFor(it, 500L)
            et_user_username.setText("")
            et_user_username.requestFocus()
            UiUtils.showKeyboard(et_user_username, this)
        }

        ib_eye.setOnClickListener {
            UiUtils.disableClickFor(it, 500L)
            ib_eye.isSelected=!ib_eye.isSelected
            if (ib_eye.isSelected){
                et_user_password.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
                ib_eye.contentDescription="隐藏密码明文"
            }else{
                et_user_password.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                ib_eye.contentDescription="显示密码明文"
            }
            // Changing inputType resets the cursor, so it is moved back to the end of the text.
            et_user_password.setSelection(et_user_password.length())
        }

        // Must come before sendSmsCode or login, since those use the endpoints configured here.
        initSmsConfig()
        smsListener = object : SmsLoginHelper.SmsListener() {
            // Swaps the get-code button and clear button for a spinner while a LOGIN code is being
            // sent. Other code types are ignored.
            override fun onSmsStart(type: SmsLoginHelper.SmsCodeType) {
                if (type == SmsLoginHelper.SmsCodeType.LOGIN){
                    pb_sms_send.start()
                    pb_sms_send.indeterminateDrawable.setColorFilter(resources.getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_OVER)
                    pb_sms_send.visibility= View.VISIBLE
                    btn_getCode.visibility = View.GONE
                    ib_clear_smscode.visibility = View.GONE
                }
            }

            // Shows a dialog that an outside touch cannot dismiss. Only the failure branch of
            // onLoginResult dismisses it; after a success it stays up until onDestroy.
            override fun onLoginStart() {
                if (progressDialog == null) {
                    progressDialog = UiUtils.createProgressDialog(this@LoginActivity)
                }
                progressDialog?.setMessage("")
                progressDialog?.setCanceledOnTouchOutside(false)
                progressDialog?.show()
            }

            override fun onLoginResult(success: Boolean, message: String?, userhash: String?, username: String?) {
                // The SMS exchange returns a userhash and username. These are fed into the same
                // login(first, second, false) call as username/password, with userhash in the
                // first position. If either value is empty, the code shows the message and closes
                // the dialog instead.
                if (success && UiUtils.isNotEmpty(userhash) && UiUtils.isNotEmpty(username)) {
                    mLoginActivityViewModel.login(userhash!!, username!!, false)
                } else {
                    UiUtils.showToast(message ?: "", Toast.LENGTH_SHORT)
                    progressDialog?.dismiss()
                }
            }

            override fun onSmsResult(type: SmsLoginHelper.SmsCodeType, success: Boolean, message: String?) {
                if (type == SmsLoginHelper.SmsCodeType.LOGIN){
                    // The 300 ms delay keeps the spinner visible briefly even after a fast
                    // response. The clear button comes back only if the code field is focused and
                    // non-empty.
                    pb_sms_send.postDelayed({
                        pb_sms_send.stop()
                        pb_sms_send.visibility= View.GONE
                        btn_getCode.visibility = View.VISIBLE
                        ib_clear_smscode.visibility = if (et_phone_code.hasFocus() && et_phone_code.text.isNotEmpty()) View.VISIBLE else View.GONE
                    }, 300)
                    if (success){
                        et_phone_code.requestFocus()
                    }
                    UiUtils.showToast(message, Toast.LENGTH_SHORT)
                }
            }

            override fun onCountdownTick(type: SmsLoginHelper.SmsCodeType, timeLeft: Long) {
                if (type == SmsLoginHelper.SmsCodeType.LOGIN) {
                    if (timeLeft > 0) {
                        // Milliseconds are rounded up to whole seconds, so 1500 ms shows 2 and
                        // 59001 ms shows 60. At zero or below, the else branch resets the button
                        // text.
                        val seconds = Math.ceil(timeLeft * 1f / 1000.0).toInt()
                        btn_getCode.text = "" + seconds + ""
                    } else {
                        btn_getCode.text = ""
                    }
                }
            }

        }
        // The helper is a singleton, so this registration outlives any single call until onDestroy
        // removes it.
        SmsLoginHelper.getInstance().addListener(smsListener)

        et_user_username.addTextChangedListener(UsernameWatcher())
        et_phone_code.addTextChangedListener(SmsCodeWatcher())
        et_user_password.addTextChangedListener(PasswordWatcher())
        et_user_username.setOnEditorActionListener(EditorDoneListener())
        et_phone_code.setOnEditorActionListener(EditorSubmitListener())
        et_user_username.setOnFocusChangeListener(UsernameFocusListener())
        et_user_password.setOnFocusChangeListener(PasswordFocusListener())
        et_phone_code.setOnFocusChangeListener(SmsCodeFocusListener())
        val policy = getString(R.string.login_privacy_policy)
        // Html.fromHtml returns a SpannableStringBuilder at runtime, and the cast relies on that
        // so spans can be replaced in place.
        val spannedPolicy = Html.fromHtml(policy) as SpannableStringBuilder
        val spans = spannedPolicy.getSpans(0, spannedPolicy.length, URLSpan::class.java)
        for (span: URLSpan in spans) {
            // Start and end are read before removeSpan, because a removed span no longer reports a
            // position.
            val start: Int = spannedPolicy.getSpanStart(span)
            val end: Int = spannedPolicy.getSpanEnd(span)
            spannedPolicy.removeSpan(span)
            // Each policy link is replaced by a span that opens WebBrowserActivity instead of the
            // default URLSpan handling.
            spannedPolicy.setSpan(PolicySpanClickListener(span, span.url), start, end, 0)
        }
        // Without LinkMovementMethod, taps on the spans would not be dispatched to their onClick.
        tv_policy.movementMethod = LinkMovementMethod()
        tv_policy.text = spannedPolicy
        tv_policy.setLinkTextColor(resources.getColor(R.color.textColor2))
        tv_policy.highlightColor = Color.TRANSPARENT
        // Applies the stored mode at startup. Through refreshLoginButton, this also sets the
        // initial enabled state of btn_user_login.
        switchLoginMode(localPhoneMessageLogin)
    }

    /**
     * Toggles the visible inputs and slides the country code in or out by animating its left
     * margin between -width and 0 over 200 ms. Afterwards it clears focus from all three fields,
     * which lets the focus listeners reset highlight and clear-button state. The username text is
     * carried across modes through lastUsername.
     */
    private fun switchLoginMode(phoneMessageLogin: Boolean) {
        localPhoneMessageLogin = phoneMessageLogin
        if (!TextUtils.isEmpty(et_user_username.text)){
            lastUsername = et_user_username.text.toString()
        }
        lastSwitchTime = System.currentTimeMillis()
        // the country code slides in and out by animating its left margin
        val layoutParams = tv_country_code.layoutParams as LinearLayout.LayoutParams
        // If the view has not been measured yet, width is 0, so target is 0 and no slide happens.
        // The password branch then hides the view outright instead.
        val target = -tv_country_code.width
        if (localPhoneMessageLogin){
            tv_login_type.text="手机快捷登录"
            rl_password_input.visibility = View.GONE

            tv_country_code.visibility = View.VISIBLE
            if (passwordLoginAnimator!=null){
                passwordLoginAnimator!!.cancel()
            }
            phoneLoginAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(200)
            phoneLoginAnimator!!.interpolator = LinearInterpolator()
            phoneLoginAnimator!!.addUpdateListener {
                val fraction = it.animatedValue as Float
                // Slides the margin from target to 0. With a width of 120, fraction 0.5 gives a
                // leftMargin of -60, and fraction 1 gives 0.
                layoutParams.leftMargin = ( target * (1 - fraction) ).toInt()
                tv_country_code.layoutParams = layoutParams
            }
            phoneLoginAnimator!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            phoneLoginAnimator!!.start()

            rl_smscode_input.visibility = View.VISIBLE
            tv_auto_create_account_tips.visibility = View.VISIBLE
            et_user_username.hint = ""
            et_user_username.inputType = InputType.TYPE_CLASS_NUMBER
            btn_switch_login_type.text = ""
            // An address containing "@" or "userid:" cannot be a phone number, so the numeric
            // field is emptied. The value stays in lastUsername for the switch back.
            if (!TextUtils.isEmpty(lastUsername) && (lastUsername.contains("@") || lastUsername.contains("userid:"))){
                et_user_username.setText("")
            }
            et_user_username.clearFocus()
            et_phone_code.clearFocus()
            et_user_password.clearFocus()
        }else{
            tv_login_type.text=""
            rl_smscode_input.visibility = View.GONE
            if (target == 0){
                tv_country_code.visibility = View.GONE
            }else{
                tv_country_code.visibility = View.VISIBLE
            }
            if (phoneLoginAnimator!=null){
                phoneLoginAnimator!!.cancel()
            }
            passwordLoginAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(200)
            passwordLoginAnimator!!.interpolator = LinearInterpolator()
            passwordLoginAnimator!!.addUpdateListener {
                val fraction = it.animatedValue as Float
                // Reverse slide from 0 to target, moving the country code off the left edge. With
                // a width of 120, the margin ends at -120.
                layoutParams.leftMargin = ( target * fraction ).toInt()
                tv_country_code.layoutParams = layoutParams
            }
            passwordLoginAnimator!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            passwordLoginAnimator!!.start()

            rl_password_input.visibility = View.VISIBLE
            tv_auto_create_account_tips.visibility = View.GONE
            et_user_username.hint="输入手机号或邮箱"
            et_user_username.inputType = InputType.TYPE_CLASS_TEXT
            btn_switch_login_type.text="手机号快捷登录"
            if (!TextUtils.isEmpty(lastUsername)){
                et_user_username.setText(lastUsername)
            }
            et_user_username.clearFocus()
            et_phone_code.clearFocus()
            et_user_password.clearFocus()
        }
        // Re-run because the required pair of fields differs between modes.
        refreshLoginButton()
    }

    /**
     * SMS mode needs both the username and the code to be non-empty, and password mode needs both
     * the username and the password. The enabled flag is written only when it changes to true, but
     * always on false. The mode is saved on every call, so every keystroke in a watched field also
     * writes the preference.
     */
    private fun refreshLoginButton() {
        if (localPhoneMessageLogin){
            if (usernameLength !=0 && phoneCodeLength !=0){
                if (!btn_user_login.isEnabled) btn_user_login.isEnabled = true
            }else{
                btn_user_login.isEnabled = false
            }
        }else{
            if (usernameLength != 0 && passwordLength != 0){
                if (!btn_user_login.isEnabled) btn_user_login.isEnabled = true
            }else{
                btn_user_login.isEnabled = false
            }
        }
        saveLoginType(localPhoneMessageLogin)
    }

    /**
     * The SMS path hands off to SmsLoginHelper, and its outcome returns through onLoginStart and
     * onLoginResult. The password path calls the view model directly. Either way, a successful
     * login reaches finishOnResult through the observed user.
     */
    fun doLogin() {
        if (localPhoneMessageLogin){
            val countryCode = tv_country_code.text.toString()
            val phoneNumber = et_user_username.text.toString()
            val smsCode = et_phone_code.text.toString()
            if (TextUtils.isEmpty(phoneNumber)) {
                UiUtils.showToast("请输入手机号码", Toast.LENGTH_SHORT)
            } else if (TextUtils.isEmpty(smsCode)) {
                UiUtils.showToast("请输入手机验证码", Toast.LENGTH_SHORT)
            } else {
                SmsLoginHelper.getInstance().login(countryCode, phoneNumber, smsCode)
            }
        }else{
            val username = et_user_username.text.toString()
            val password = et_user_password.text.toString()
            if (TextUtils.isEmpty(username)) {
                UiUtils.showToast("", Toast.LENGTH_SHORT)
            } else if (TextUtils.isEmpty(password)) {
                UiUtils.showToast("", Toast.LENGTH_SHORT)
            } else {
                mLoginActivityViewModel.login(username, password, false)
            }
        }
    }

    override fun onDestroy() {
        if (needResult) setResult(Activity.RESULT_CANCELED, null)
        // Unregisters this activity's listener from the SmsLoginHelper singleton, then dismisses
        // any dialog still open before teardown.
        SmsLoginHelper.getInstance().removeListener(smsListener)
        progressDialog?.dismiss()
        super.onDestroy()
    }


    /**
     * Keeps usernameLength current and re-evaluates the login button after each edit.
     */
    private inner class UsernameWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            usernameLength = s?.length?:0
            refreshLoginButton()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }

    private inner class SmsCodeWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // The clear button is toggled only in SMS mode and while smsSending is false. The
            // counter and button refresh below run in every case.
            if (smsSending.not()) {
                if (localPhoneMessageLogin){
                    ib_clear_smscode?.visibility = if (s!!.isEmpty()) View.GONE else View.VISIBLE
                }
            }
            phoneCodeLength = s?.length?:0
            refreshLoginButton()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }

    private inner class PasswordWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // The clear button is shown only while the password field is focused. Unfocused state
            // is handled by PasswordFocusListener.
            if (et_user_password.hasFocus()) {
                ib_clear_password?.visibility = if (s!!.isEmpty()) View.GONE else View.VISIBLE
            }
            passwordLength = s?.length?:0
            refreshLoginButton()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }

    private inner class EditorDoneListener : TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            // Next or Enter in the username field moves focus to the code field or the password
            // field, depending on the mode. The event is consumed unless the progress dialog is
            // showing, in which case false lets default handling proceed.
            if (actionId == EditorInfo.IME_ACTION_NEXT || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                if (localPhoneMessageLogin) et_phone_code.requestFocus()
                else et_user_password.requestFocus()
                if (progressDialog == null || !progressDialog!!.isShowing()) {
                    return true
                }
            }
            return false
        }

    }

    private inner class EditorSubmitListener : TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            // GO or Enter in the code field submits only when the login button is enabled and no
            // progress dialog is showing. The key is consumed either way, so it never falls
            // through to default handling.
            if (actionId == EditorInfo.IME_ACTION_GO || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                if (btn_user_login.isEnabled){
                    if (progressDialog == null || !progressDialog!!.isShowing()) {
                        doLogin()
                    }
                }
                return true
            }
            return false
        }

    }

    /**
     * Mirrors focus onto the wrapper views' selected state. The country code is included only in
     * SMS mode, and the clear button is shown only when the field has focus and text.
     */
    private inner class UsernameFocusListener : View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if (hasFocus) {
                if (localPhoneMessageLogin){
                    tv_country_code.isSelected=true
                }
                ll_user_username.isSelected = true
                rl_login_username.isSelected = true
                viewStroke_user.isSelected = true
                ib_clear_username.visibility = if (et_user_username.text.isEmpty()) View.GONE else View.VISIBLE
            } else {
                if (tv_country_code!=null && localPhoneMessageLogin){
                    tv_country_code.isSelected=false
                }
                ll_user_username.isSelected = false
                rl_login_username.isSelected = false
                viewStroke_user.isSelected = false
                ib_clear_username.visibility = View.GONE
            }
        }

    }

    /**
     * The eye toggle and clear button appear only while the password field is focused. Leaving the
     * field hides both, but keeps ib_eye's selected state and the current inputType.
     */
    private inner class PasswordFocusListener : View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if (hasFocus) {
                ll_user_password.isSelected = true
                rl_login_password.isSelected = true
                viewStroke_password.isSelected = true
                ib_clear_password.visibility = if (et_user_password.text.isEmpty()) View.GONE else View.VISIBLE
                ib_eye.visibility = View.VISIBLE
            } else {
                ll_user_password.isSelected = false
                rl_login_password.isSelected = false
                viewStroke_password.isSelected = false
                ib_clear_password.visibility = View.GONE
                ib_eye.visibility = View.GONE
            }
        }

    }

    /**
     * Same selection mirroring as the username field, applied to the SMS code row.
     */
    private inner class SmsCodeFocusListener : View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if (hasFocus) {
                if (localPhoneMessageLogin){
                    tv_country_code.isSelected=true
                }
                ll_phone_code.isSelected = true
                rl_login_smscode.isSelected = true
                viewStroke_smscode.isSelected = true
                ib_clear_smscode.visibility = if (et_phone_code.text.isEmpty()) View.GONE else View.VISIBLE
            } else {
                if (localPhoneMessageLogin){
                    tv_country_code.isSelected=false
                }
                ll_phone_code.isSelected = false
                rl_login_smscode.isSelected = false
                viewStroke_smscode.isSelected = false
                ib_clear_smscode.visibility = View.GONE
            }
        }

    }

    private inner class LoginButtonStateWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            btn_login.isEnabled=s.isNotEmpty()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    private inner class LoginFormWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            btn_login.isEnabled=tie_login_name.text?.isNotEmpty() == true
        }
    }

    override fun getResources(): Resources {
        return super.getResources()
    }

    /**
     * Holds the link target and opens it in WebBrowserActivity using the view's context. A null
     * url makes the click do nothing.
     */
    private class PolicySpanClickListener(span: URLSpan?, val url: String?) : URLSpan(url) {

        override fun onClick(widget: View) {
            url?.let { WebBrowserActivity.start(widget.context, it, true) }
        }

    }

    private fun saveLoginType(type: Boolean) {
        localLoginPref.set(type)
    }

    /**
     * Starts QQ authorization through ShareHelper. Nothing happens unless a unionid comes back.
     * The bind lookup key is openid and unionid joined by "|". If the account is already bound,
     * the returned account and password are sent to the view model and the QQ authorization is
     * removed. Otherwise the callback URL opens in the in-app browser, carrying the
     * DES-hex-encoded ids and the URI-encoded nickname, avatar and gender.
     */
    private class QqLoginClickListener(internal val activity: LoginActivity) : ClickListener {
        override fun click(o: Any?) {
            ShareHelper.fetchPlatformInfo(activity, SHARE_MEDIA.QQ,
                    object : ShareHelper.AuthCallback {
                        override fun onSuccess(info: MutableMap<String, String>) {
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
                                        activity.mLoginActivityViewModel.login(account, password, false)
                                        ShareHelper.removeOauth(activity, SHARE_MEDIA.QQ)
                                    }

                                    override fun onNotBound() {
                                        WebBrowserActivity.start(activity, callbackUrl, true)
                                    }
                                })

                            }
                        }

                        override fun onError(message: String) {
                            UiUtils.showToast(message, Toast.LENGTH_SHORT)
                        }
                    })

        }
    }

    /**
     * Same bind-or-register flow as QQ, keyed on the WeChat unionid alone. The callback URL
     * carries only that one encoded id.
     */
    private class WeChatLoginClickListener(internal val activity: LoginActivity) : ClickListener {
        override fun click(o: Any?) {
            ShareHelper.fetchPlatformInfo(activity, SHARE_MEDIA.WEIXIN,
                    object : ShareHelper.AuthCallback {
                        override fun onSuccess(info: MutableMap<String, String>) {
                            val key = info["unionid"]
                            val name = info["name"]
                            val iconurl = info["iconurl"]
                            val gender = info["gender"]
                            if (key != null) {
                                val callbackUrl = ("https://accounts.example/openplat/app/callback.aspx"
                                        + "?type=wx" + "&code=" + DesUtils.desEncryptToHex(key, "app!abcd") + "&nick=" + Uri.encode(name) + "&avatar=" + Uri.encode(iconurl) + "&gender=" + Uri.encode(gender) + "&from=mytime_android")

                                LoginManager.checkBindStatus("wx", key, object : LoginManager.BindCallback {
                                    override fun onBound(account: String, password: String) {
                                        activity.mLoginActivityViewModel.login(account, password, false)
                                        ShareHelper.removeOauth(activity, SHARE_MEDIA.WEIXIN)
                                    }

                                    override fun onNotBound() {
                                        WebBrowserActivity.start(activity, callbackUrl, true)
                                    }
                                })

                            }
                        }

                        override fun onError(message: String) {
                            UiUtils.showToast(message, Toast.LENGTH_SHORT)
                        }
                    })

        }
    }

    /**
     * Same flow for Sina, keyed on uid. After the null check, parseString equals uid, so the
     * encoded code and the bind key come from the same value.
     */
    private class SinaLoginClickListener(internal val activity: LoginActivity) : ClickListener {
        override fun click(o: Any?) {
            ShareHelper.fetchPlatformInfo(activity, SHARE_MEDIA.SINA,
                    object : ShareHelper.AuthCallback {
                        override fun onSuccess(info: MutableMap<String, String>) {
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
                                        activity.mLoginActivityViewModel.login(account, password, false)
                                        ShareHelper.removeOauth(activity, SHARE_MEDIA.SINA)
                                    }

                                    override fun onNotBound() {
                                        WebBrowserActivity.start(activity, callbackUrl, true)
                                    }
                                })

                            }
                        }

                        override fun onError(message: String) {
                            UiUtils.showToast(message, Toast.LENGTH_SHORT)
                        }
                    })

        }
    }

    /**
     * Sets RESULT_OK only when a result was requested, then leaves through onBackPressed so the
     * normal back handling closes the screen.
     */
    internal class FinishOnResultRunnable(action: LoginActivity.FinishOnResultAction) : Runnable {

        internal val action = action
        override fun run() {
            if (action.activity.needResult) {
                action.activity.setResult(Activity.RESULT_OK, null)
            }
            action.activity.onBackPressed()
        }

    }

    /**
     * A function object that posts FinishOnResultRunnable to baseHandler instead of finishing
     * inside the observer callback. It returns whatever post returns.
     */
    internal class FinishOnResultAction(activity: LoginActivity) : () -> Any? {

        internal val activity = activity

        override fun invoke(): Any? {
            return activity.baseHandler.post(LoginActivity.FinishOnResultRunnable(this))

        }

    }

    /**
     * Requests auth through RmAuthHelper and logs in with the first returned account, passing its
     * token where the other paths pass a password. A failed result or an empty account list is
     * ignored without feedback.
     */
    internal class ItHomeLoginListener(activity: LoginActivity) : ClickListener {
        internal val activity = activity
        override fun click(o: Any?) {
            RmAuthHelper.getInstance()
                    .requestAuth(activity, AuthProvider.ITHOME, object : RmAuthHelper.AuthCallback {
                        override fun onAuthResult(result: RmAuthHelper.AuthResult) {
                            if (result.success && result.accounts.isNotEmpty()) {
                                val accountInfo = result.accounts[0]
                                val userAccount = accountInfo.userAccount
                                val token = accountInfo.token
                                activity.mLoginActivityViewModel.login(userAccount, token, false)
                            }
                        }
                    })
        }
    }
}
