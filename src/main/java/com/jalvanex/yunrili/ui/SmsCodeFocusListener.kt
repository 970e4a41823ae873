/*
 * Focus listener for the SMS code field: it records focus in LoginActivity.clearPhoneCodeEnabled
 * and shows the clear button only while the field is focused and non-empty.
 */
package com.jalvanex.yunrili.ui

import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import com.jalvanex.yunrili.R

class SmsCodeFocusListener//验证码获取焦点时才显示清除按钮
    (private val activity: LoginActivity) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        activity.clearPhoneCodeEnabled = hasFocus

        val clearBtn = activity.findViewById<ImageButton>(R.id.ib_clear_smscode)
        if (hasFocus) {
            val smsCode = activity.findViewById<EditText>(R.id.et_phone_code)
            // An empty code field keeps the button hidden even while it has focus.
            clearBtn.visibility = if (smsCode.text.isNotEmpty()) View.VISIBLE else View.GONE
        } else {
            clearBtn.visibility = View.GONE
        }
    }

}
