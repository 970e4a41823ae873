package kotlinx.android.synthetic.main.fragment_sub_setting

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import com.jalvanex.yunrili.R

// The views of layout fragment_sub_setting by id, looked up in a fragment's view (what the Kotlin Android Extensions
// plugin generated for `import kotlinx.android.synthetic.main.fragment_sub_setting.*`).

val Fragment.btn_center: AppCompatButton
    get() = requireView().findViewById(R.id.btn_center)
