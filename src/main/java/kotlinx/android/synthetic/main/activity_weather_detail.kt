package kotlinx.android.synthetic.main.activity_weather_detail

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.views.SimpleToolbar
import com.ogaclejapan.smarttablayout.SmartTabLayout

// The views of layout activity_weather_detail by id, looked up in an activity (what the Kotlin Android Extensions
// plugin generated for `import kotlinx.android.synthetic.main.activity_weather_detail.*`).

val Activity.st_bar: SimpleToolbar
    get() = findViewById(R.id.st_bar)

val Activity.stl_weather: SmartTabLayout
    get() = findViewById(R.id.stl_weather)

val Activity.vp_content: ViewPager
    get() = findViewById(R.id.vp_content)
