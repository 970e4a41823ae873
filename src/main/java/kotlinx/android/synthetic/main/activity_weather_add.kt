package kotlinx.android.synthetic.main.activity_weather_add

import android.app.Activity
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import com.jalvanex.yunrili.R

// The views of layout activity_weather_add by id, looked up in an activity (what the Kotlin Android Extensions
// plugin generated for `import kotlinx.android.synthetic.main.activity_weather_add.*`).

val Activity.et_input: AppCompatEditText
    get() = findViewById(R.id.et_input)

val Activity.panel_weather: RelativeLayout
    get() = findViewById(R.id.panel_weather)

val Activity.rl_hot_weather: RecyclerView
    get() = findViewById(R.id.rl_hot_weather)

val Activity.rl_weather: RecyclerView
    get() = findViewById(R.id.rl_weather)
