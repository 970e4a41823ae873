package kotlinx.android.synthetic.main.activity_about

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.jalvanex.yunrili.R

// The views of layout activity_about by id, looked up in an activity (what the Kotlin Android Extensions
// plugin generated for `import kotlinx.android.synthetic.main.activity_about.*`).

val Activity.line_five_star: View
    get() = findViewById(R.id.line_five_star)

val Activity.line_update: View
    get() = findViewById(R.id.line_update)

val Activity.ll_has_new_badge: View
    get() = findViewById(R.id.ll_has_new_badge)

val Activity.rl_five_star: View
    get() = findViewById(R.id.rl_five_star)

val Activity.rl_recommend: View
    get() = findViewById(R.id.rl_recommend)

val Activity.rl_update: View
    get() = findViewById(R.id.rl_update)

val Activity.tv_agreement: TextView
    get() = findViewById(R.id.tv_agreement)

val Activity.tv_official: TextView
    get() = findViewById(R.id.tv_official)

val Activity.tv_privacy: TextView
    get() = findViewById(R.id.tv_privacy)

val Activity.tv_version: TextView
    get() = findViewById(R.id.tv_version)
