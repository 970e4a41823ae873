/*
 * Focus listener for the login password field: it records focus in LoginActivity.focusPassword and
 * shows the clear button only while the field is focused and non-empty.
 */
package com.jalvanex.yunrili.ui

import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import com.jalvanex.yunrili.R

class PasswordFocusListener//密码获取焦点时才显示清除按钮
    (private val activity: LoginActivity) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        activity.focusPassword = hasFocus

        val clearBtn = activity.findViewById<ImageButton>(R.id.ib_clear_password)
        if (hasFocus) {
            val password = activity.findViewById<EditText>(R.id.et_user_password)
            // An empty field keeps the button hidden even while it has focus.
            clearBtn.visibility = if (password.text.isNotEmpty()) View.VISIBLE else View.GONE
        } else {
            clearBtn.visibility = View.GONE
        }
    }

}
