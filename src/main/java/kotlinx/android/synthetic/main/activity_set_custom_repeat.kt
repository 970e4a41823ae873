/*
 * Typed view accessors for layout activity_set_custom_repeat, each an extension property on
 * Activity whose getter calls findViewById with the matching R.id on every read. Nothing is
 * cached, so a read walks the view hierarchy again and only works once the activity has set a
 * content view holding that id.
 */
package kotlinx.android.synthetic.main.activity_set_custom_repeat

import android.app.Activity
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.views.EntryLineView

// The views of layout activity_set_custom_repeat by id, looked up in an activity (what the Kotlin Android Extensions
// plugin generated for `import kotlinx.android.synthetic.main.activity_set_custom_repeat.*`).

val Activity.ll_content_month: View
    get() = findViewById(R.id.ll_content_month)

val Activity.ll_month_week: View
    get() = findViewById(R.id.ll_month_week)

/**
 * Each getter's declared type is non-null and becomes findViewById's target type, so an id absent
 * from the current hierarchy throws a NullPointerException on access instead of yielding null.
 */
val Activity.picker_frequency: EntryLineView
    get() = findViewById(R.id.picker_frequency)

val Activity.picker_frequency_count: EntryLineView
    get() = findViewById(R.id.picker_frequency_count)

val Activity.rl_content: RecyclerView
    get() = findViewById(R.id.rl_content)

val Activity.rl_month_day: View
    get() = findViewById(R.id.rl_month_day)

val Activity.rl_month_weekday: View
    get() = findViewById(R.id.rl_month_weekday)

val Activity.rl_week: View
    get() = findViewById(R.id.rl_week)

val Activity.sw_week: CompoundButton
    get() = findViewById(R.id.sw_week)

val Activity.tv_content: TextView
    get() = findViewById(R.id.tv_content)

val Activity.tv_month_day: TextView
    get() = findViewById(R.id.tv_month_day)

val Activity.tv_month_weekday: TextView
    get() = findViewById(R.id.tv_month_weekday)

val Activity.weekDesc: TextView
    get() = findViewById(R.id.weekDesc)
