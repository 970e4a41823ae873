package kotlinx.android.synthetic.main.fragment_tool

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.jalvanex.yunrili.R

// The views of layout fragment_tool by id, looked up in a fragment's view (what the Kotlin Android Extensions
// plugin generated for `import kotlinx.android.synthetic.main.fragment_tool.*`).

val Fragment.rl_tool: RecyclerView
    get() = requireView().findViewById(R.id.rl_tool)
