/*
 * Shows a list of tools fetched through ToolHelper, with a network-error layout as the adapter's
 * empty view. On lazy load it sets up that empty view, attaches the adapter to rl_tool and starts
 * a fetch on the main scope. Tapping the error view runs the same fetch again. Each non-null
 * result is appended to the adapter's data, and a null result changes nothing.
 */
package com.jalvanex.yunrili.ui.fragment

import android.view.View
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.helper.ToolHelper
import com.jalvanex.yunrili.ui.adapter.ToolItemAdapter
import com.jalvanex.yunrili.ui.base.BaseFragment
import com.jalvanex.yunrili.utils.UiUtils
import kotlinx.android.synthetic.main.fragment_tool.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class ToolFragment : BaseFragment() {
    val toolAdapter = ToolItemAdapter(ArrayList())

    override fun onLazyLoad() {
        // 初始化空视图
        toolAdapter.setEmptyView(R.layout.view_net_error, rl_tool)
        val errView = toolAdapter.emptyView

        errView.setOnClickListener(View.OnClickListener {
            UiUtils.disableClickFor(it, 500L)

            MainScope().launch {
                val list = ToolHelper.fetchTools()
                // A null result adds nothing, so the error view is left in place for another tap.
                if (list != null) {
                    toolAdapter.run {
                        // addData appends, so each successful fetch adds to what is already shown.
                        addData(list)
                        notifyDataSetChanged()
                    }
                }
            }
        })

        // 配置 RecyclerView
        rl_tool.adapter = toolAdapter
        toolAdapter.notifyDataSetChanged()

        // 加载数据
        MainScope().launch {
            // This is the same fetch as the retry handler, started once per onLazyLoad call.
            val list = ToolHelper.fetchTools()
            if (list != null) {
                toolAdapter.run {
                    addData(list)
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_tool
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
