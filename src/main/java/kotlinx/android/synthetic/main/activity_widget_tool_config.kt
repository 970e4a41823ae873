package kotlinx.android.synthetic.main.activity_widget_tool_config

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import com.jalvanex.yunrili.R

// The views of layout activity_widget_tool_config by id, looked up in an activity (what the Kotlin Android Extensions
// plugin generated for `import kotlinx.android.synthetic.main.activity_widget_tool_config.*`).

val Activity.btn_cancel: Button
    get() = findViewById(R.id.btn_cancel)

val Activity.btn_ok: Button
    get() = findViewById(R.id.btn_ok)

val Activity.iv_widget_bg: ImageView
    get() = findViewById(R.id.iv_widget_bg)

val Activity.rg_theme: RadioGroup
    get() = findViewById(R.id.rg_theme)

val Activity.sb_opacity: SeekBar
    get() = findViewById(R.id.sb_opacity)

val Activity.tv_opacity: TextView
    get() = findViewById(R.id.tv_opacity)

val Activity.tv_widget: TextView
    get() = findViewById(R.id.tv_widget)
