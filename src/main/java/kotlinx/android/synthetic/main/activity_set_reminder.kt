package kotlinx.android.synthetic.main.activity_set_reminder

import android.app.Activity
import com.google.android.material.switchmaterial.SwitchMaterial
import com.jalvanex.yunrili.R

// The views of layout activity_set_reminder by id, looked up in an activity (what the Kotlin Android Extensions
// plugin generated for `import kotlinx.android.synthetic.main.activity_set_reminder.*`).

val Activity.sw_remind: SwitchMaterial
    get() = findViewById(R.id.sw_remind)
