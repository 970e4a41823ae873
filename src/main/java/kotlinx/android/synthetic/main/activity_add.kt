package kotlinx.android.synthetic.main.activity_add

import android.app.Activity
import android.widget.RelativeLayout
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.views.ScrollViewCanControlPager
import com.ogaclejapan.smarttablayout.SmartTabLayout

// The views of layout activity_add by id, looked up in an activity (what the Kotlin Android Extensions
// plugin generated for `import kotlinx.android.synthetic.main.activity_add.*`).

val Activity.rl_calendar_select: RelativeLayout
    get() = findViewById(R.id.rl_calendar_select)

val Activity.stl_tab: SmartTabLayout
    get() = findViewById(R.id.stl_tab)

val Activity.vp_content: ScrollViewCanControlPager
    get() = findViewById(R.id.vp_content)
