package kotlinx.android.synthetic.main.fragment_search

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.jalvanex.yunrili.R

// The views of layout fragment_search by id, looked up in a fragment's view (what the Kotlin Android Extensions
// plugin generated for `import kotlinx.android.synthetic.main.fragment_search.*`).

val Fragment.rv_list: RecyclerView
    get() = requireView().findViewById(R.id.rv_list)
