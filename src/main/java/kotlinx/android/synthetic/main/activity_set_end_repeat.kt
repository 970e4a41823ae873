package kotlinx.android.synthetic.main.activity_set_end_repeat

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.jalvanex.yunrili.R

// The views of layout activity_set_end_repeat by id, looked up in an activity (what the Kotlin Android Extensions
// plugin generated for `import kotlinx.android.synthetic.main.activity_set_end_repeat.*`).

val Activity.rl_end_repeat: RecyclerView
    get() = findViewById(R.id.rl_end_repeat)
