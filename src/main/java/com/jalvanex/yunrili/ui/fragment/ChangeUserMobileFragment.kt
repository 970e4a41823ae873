/*
 * Lets the user change the account's mobile number, with an SMS check code. The screen binds a
 * ChangeUserInfoActivityViewModel from appViewModelProvider, and the change button hands off to
 * viewModel.submit(). The country picker and the number field both keep viewModel.mobile in the
 * form "code-number". The shared SmsLoginHelper singleton sends codes and reports results and
 * countdown ticks to a listener, which updates the send button. That listener is registered in
 * onViewInit and must be removed in onDestroyView.
 */
package com.jalvanex.yunrili.ui.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import com.example.ruanmeiauthshare.SmsLoginHelper
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.databinding.FragmentChangeUserMobileBinding
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.ui.LoginActivity
import com.jalvanex.yunrili.ui.base.BaseFragment
import com.jalvanex.yunrili.utils.ClickUtils
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.views.BorderTextView
import com.jalvanex.yunrili.views.ClearEditText
import com.jalvanex.yunrili.vm.ChangeUserInfoActivityViewModel
import com.sahooz.library.Country
import com.sahooz.library.CountryCodePicker
import kotlin.math.ceil

/**
 * 修改手机
 */
class ChangeUserMobileFragment : BaseFragment() {

    /**
     * Obtained from appViewModelProvider, the same way as in the nick and password fragments.
     */
    private lateinit var viewModel: ChangeUserInfoActivityViewModel

    override fun onViewInit(view: View) {
        viewModel =
            appViewModelProvider.get(ChangeUserInfoActivityViewModel::class.java)
        val binding = FragmentChangeUserMobileBinding.bind(view)
        // Binding the view model lets the layout's fields read and write the view model's state.
        binding.setViewModel(viewModel)

        ClickUtils.bindClicks(
            { _: Any? ->
                viewModel.submit()
            },
            requireView().findViewById(R.id.changeButton)
        )

        // The country code, the number and LoginManager's userHash are read when the button is
        // tapped, not when it is bound, so the latest input is sent.
        ClickUtils.bindClicks(
            { _: Any? ->
                SmsLoginHelper.getInstance().sendSmsCode(
                    getHostActivity(),
                    SmsLoginHelper.SmsCodeType.CHANGE_MOBILE,
                    requireView().findViewById<BorderTextView>(R.id.tv_country_code).text.toString(),
                    requireView().findViewById<ClearEditText>(R.id.tv_mobile).text.toString(),
                    LoginManager.getInstance().userHash
                )
            },
            requireView().findViewById(R.id.btn_sendCheckCode)
        )

        // Runs during view setup, so the SMS config is initialised before the user can tap the
        // send button.
        LoginActivity.SmsInitHelper.initSmsConfig()
        requireView().findViewById<BorderTextView>(R.id.tv_country_code)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Blocks taps for 500 ms so a quick double tap does not open two pickers.
                    UiUtils.disableClickFor(v, 500)
                    activity?.let { UiUtils.hideKeyboard(it) }
                    CountryCodePicker.pick(this@ChangeUserMobileFragment,
                        object : CountryCodePicker.Listener {
                            override fun onGet(country: Country) {
                                // Acts only when the picked code differs from the one shown: if
                                // "+44" is shown and the code picked is 44, nothing changes and no
                                // toast appears.
                                if("+" + country.code != requireView().findViewById<BorderTextView>(R.id.tv_country_code).text) {
                                    requireView().findViewById<BorderTextView>(R.id.tv_country_code)
                                        .text = "+" + country.code
                                    UiUtils.showToast("切换至${country.name}", Toast.LENGTH_SHORT)
                                    // Rebuilds the combined value, so a code of "+44" and a number
                                    // of "1234" give "+44-1234". The text watcher below uses the
                                    // same format.
                                    viewModel.mobile.set(requireView().findViewById<BorderTextView>(R.id.tv_country_code).text.toString() + "-" +
                                            requireView().findViewById<ClearEditText>(
                                                R.id.tv_mobile
                                            ).text)
                                }
                            }
                        })
                }
            })
        requireView().findViewById<ClearEditText>(R.id.tv_mobile)
            .addTextChangedListener(object : TextWatcher {
                //监听手机号改变

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Reads both views instead of s, so the value keeps the current country code
                    // on every keystroke.
                    viewModel.mobile.set(requireView().findViewById<BorderTextView>(R.id.tv_country_code).text.toString() + "-" +
                            requireView().findViewById<ClearEditText>(
                                R.id.tv_mobile
                            ).text)
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun afterTextChanged(s: Editable) {}
            })

        // 使用同一按钮：根据是否处于倒计时显示"重新发送(Xs)"或"获取验证码"
        smsListener = object : SmsLoginHelper.SmsListener() {
            override fun onSmsStart(type: SmsLoginHelper.SmsCodeType) {}
            override fun onSmsResult(
                type: SmsLoginHelper.SmsCodeType,
                success: Boolean,
                message: String
            ) {
                // The helper is a singleton that reports every code type, so events for other
                // types are ignored.
                if (type != SmsLoginHelper.SmsCodeType.CHANGE_MOBILE) return
                // Focus moves to the check-code field only on success. The message toast is shown
                // either way.
                if (success) requireView().findViewById<ClearEditText>(R.id.tv_checkCode)
                    .requestFocus()
                UiUtils.showToast(message, Toast.LENGTH_SHORT)
            }

            override fun onCountdownTick(type: SmsLoginHelper.SmsCodeType, remainingMs: Long) {
                if (type != SmsLoginHelper.SmsCodeType.CHANGE_MOBILE) return
                updateSendButton(remainingMs)
            }
        }
        val helper = SmsLoginHelper.getInstance()
        helper.addListener(smsListener)
        // Syncs the button with any countdown already running, so a reopened screen shows the
        // disabled "resend" state at once instead of waiting for the next tick.
        updateSendButton(helper.getRemainingMillis(SmsLoginHelper.SmsCodeType.CHANGE_MOBILE))
    }

    /**
     * Rounds the remaining time up to whole seconds: 1500 ms gives ceil(1.5) = 2 and shows
     * "重新发送(2s)" with the button disabled. Zero or a negative value restores "获取验证码" and enables
     * the button.
     */
    private fun updateSendButton(remainingMs: Long) {
        if (remainingMs > 0) {
            val sec = ceil(remainingMs * 1.0f / 1000.0).toInt()
            requireView().findViewById<AppCompatButton>(R.id.btn_sendCheckCode).text =
                "重新发送(${sec}s)"
            requireView().findViewById<AppCompatButton>(R.id.btn_sendCheckCode).isEnabled = false
        } else {
            requireView().findViewById<AppCompatButton>(R.id.btn_sendCheckCode).text = "获取验证码"
            requireView().findViewById<AppCompatButton>(R.id.btn_sendCheckCode).isEnabled = true
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_change_user_mobile
    }

    /**
     * Nothing is loaded lazily; all setup happens in onViewInit.
     */
    override fun onLazyLoad() {}

    /**
     * Assigned in onViewInit. onDestroyView reads it, so the view must have been initialised
     * first, or the lateinit access throws.
     */
    lateinit var smsListener: SmsLoginHelper.SmsListener

    override fun onDestroyView() {
        // Removed before super so the singleton stops calling back into this fragment. After the
        // view is gone, requireView() in the callbacks would throw.
        SmsLoginHelper.getInstance().removeListener(smsListener)
        super.onDestroyView()
    }

}
