package kotlinx.android.synthetic.main.fragment_message

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jalvanex.yunrili.R

// The views of layout fragment_message by id, looked up in a fragment's view (what the Kotlin Android Extensions
// plugin generated for `import kotlinx.android.synthetic.main.fragment_message.*`).

val Fragment.rv_list: RecyclerView
    get() = requireView().findViewById(R.id.rv_list)

val Fragment.srl_refresh: SwipeRefreshLayout
    get() = requireView().findViewById(R.id.srl_refresh)
