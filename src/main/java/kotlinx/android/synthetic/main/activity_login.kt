/*
 * Exposes each view of the login layout as an extension property on Activity, so activity code
 * reads views by their id names. Every getter calls findViewById again on each read without
 * caching, searching the activity's current content view. It finds the view only once a layout
 * holding that id is set. Each declared type is the type findViewById casts to, so a view of
 * another class at that id fails with ClassCastException when the property is read.
 */
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.textfield.TextInputEditText
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.views.ProgressViewMe

// The views of layout activity_login by id, looked up in an activity (what the Kotlin Android Extensions
// plugin generated for `import kotlinx.android.synthetic.main.activity_login.*`).

val Activity.btn_getCode: TextView
    get() = findViewById(R.id.btn_getCode)

val Activity.btn_login: Button
    get() = findViewById(R.id.btn_login)

/**
 * Typed TextView, not Button, so any TextView subclass at this id passes the cast.
 */
val Activity.btn_switch_login_type: TextView
    get() = findViewById(R.id.btn_switch_login_type)

val Activity.btn_user_login: Button
    get() = findViewById(R.id.btn_user_login)

val Activity.et_phone_code: EditText
    get() = findViewById(R.id.et_phone_code)

val Activity.et_user_password: EditText
    get() = findViewById(R.id.et_user_password)

val Activity.et_user_username: EditText
    get() = findViewById(R.id.et_user_username)

val Activity.ib_clear_password: ImageButton
    get() = findViewById(R.id.ib_clear_password)

val Activity.ib_clear_smscode: ImageButton
    get() = findViewById(R.id.ib_clear_smscode)

val Activity.ib_clear_username: ImageButton
    get() = findViewById(R.id.ib_clear_username)

val Activity.ib_eye: ImageButton
    get() = findViewById(R.id.ib_eye)

/**
 * Imported AppCompatImageView, so the view at this id must be that class or a subclass.
 */
val Activity.iv_it: AppCompatImageView
    get() = findViewById(R.id.iv_it)

val Activity.iv_qq: AppCompatImageView
    get() = findViewById(R.id.iv_qq)

val Activity.iv_wb: AppCompatImageView
    get() = findViewById(R.id.iv_wb)

val Activity.iv_wx: AppCompatImageView
    get() = findViewById(R.id.iv_wx)

val Activity.ll_it_login: LinearLayout
    get() = findViewById(R.id.ll_it_login)

/**
 * Typed plain View, so callers get only View members, such as visibility, without a further cast.
 */
val Activity.ll_phone_code: View
    get() = findViewById(R.id.ll_phone_code)

val Activity.ll_user_password: View
    get() = findViewById(R.id.ll_user_password)

val Activity.ll_user_username: View
    get() = findViewById(R.id.ll_user_username)

/**
 * ProgressViewMe is an app class; the inflated view at this id must be that class or extend it.
 */
val Activity.pb_sms_send: ProgressViewMe
    get() = findViewById(R.id.pb_sms_send)

val Activity.rl_login_password: View
    get() = findViewById(R.id.rl_login_password)

val Activity.rl_login_smscode: View
    get() = findViewById(R.id.rl_login_smscode)

val Activity.rl_login_username: View
    get() = findViewById(R.id.rl_login_username)

val Activity.rl_password_input: RelativeLayout
    get() = findViewById(R.id.rl_password_input)

val Activity.rl_smscode_input: RelativeLayout
    get() = findViewById(R.id.rl_smscode_input)

/**
 * TextInputEditText extends EditText, so EditText calls work here as on the et_ fields.
 */
val Activity.tie_login_name: TextInputEditText
    get() = findViewById(R.id.tie_login_name)

val Activity.tie_login_pwd: TextInputEditText
    get() = findViewById(R.id.tie_login_pwd)

val Activity.tv_auto_create_account_tips: TextView
    get() = findViewById(R.id.tv_auto_create_account_tips)

val Activity.tv_country_code: TextView
    get() = findViewById(R.id.tv_country_code)

/**
 * Declared AppCompatTextView, narrower than the TextView fields, so the view at this id must be an
 * AppCompatTextView.
 */
val Activity.tv_forget: AppCompatTextView
    get() = findViewById(R.id.tv_forget)

val Activity.tv_login_type: TextView
    get() = findViewById(R.id.tv_login_type)

val Activity.tv_policy: TextView
    get() = findViewById(R.id.tv_policy)

val Activity.tv_register: AppCompatTextView
    get() = findViewById(R.id.tv_register)

val Activity.tv_user_forgetPassword: TextView
    get() = findViewById(R.id.tv_user_forgetPassword)

val Activity.viewStroke_password: View
    get() = findViewById(R.id.viewStroke_password)

val Activity.viewStroke_smscode: View
    get() = findViewById(R.id.viewStroke_smscode)

/**
 * Like every property here, it resolves against the current content view at each read.
 */
val Activity.viewStroke_user: View
    get() = findViewById(R.id.viewStroke_user)
