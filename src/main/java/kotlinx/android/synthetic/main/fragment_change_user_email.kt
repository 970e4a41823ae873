package kotlinx.android.synthetic.main.fragment_change_user_email

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.jalvanex.yunrili.R

// The views of layout fragment_change_user_email by id, looked up in a fragment's view (what the Kotlin Android Extensions
// plugin generated for `import kotlinx.android.synthetic.main.fragment_change_user_email.*`).

val Fragment.btn_sendCheckCode: TextView
    get() = requireView().findViewById(R.id.btn_sendCheckCode)

val Fragment.changeButton: TextView
    get() = requireView().findViewById(R.id.changeButton)
