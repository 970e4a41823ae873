/*
 * Searches tools by text and lists them, opening a tool's url when its row is tapped. onLazyLoad
 * attaches the shared adapter to rv_list with paging off and an empty view. search fetches page 1
 * from ToolHelper.searchTools in a main-scope coroutine and replaces the adapter's list with the
 * items.
 */
package com.jalvanex.yunrili.ui.fragment.search

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.ToolBean
import com.jalvanex.yunrili.helper.ToolHelper
import com.jalvanex.yunrili.helper.UrlLauncherHelper
import com.jalvanex.yunrili.utils.UiUtils
import kotlinx.android.synthetic.main.fragment_search.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class SearchToolFragment : SearchBaseFragment() {

    /**
     * Both onLazyLoad and search act on this single adapter instance.
     */
    private val adapter = SearchToolAdapter(arrayListOf())
    override fun onViewInit(view: View) {
        super.onViewInit(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_search
    }


    override fun onLazyLoad() {
        rv_list.layoutManager = LinearLayoutManager(context)
        adapter.setEnableLoadMore(false)
        adapter.setEmptyView(R.layout.view_message_empty, rv_list)
        rv_list.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    override fun search(text: String) {
        MainScope().launch {
            // Only page 1 is requested, so a null result or null items keeps the current list as
            // it is.
            val result = ToolHelper.searchTools(text, 1)
            result?.items?.let {
                if(it!=null){
                    if(1==1){
                        // Replacing the data means each search shows only its own results.
                        adapter.setNewData(it)
                    }else{
                        adapter.addData(it)
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }




    class SearchToolAdapter(list: MutableList<ToolBean>) :
        BaseQuickAdapter<ToolBean, BaseViewHolder>(R.layout.item_search_tool, list),
        CoroutineScope by MainScope() {

        /**
         * Binds name, description and icon, and makes the whole row open the tool's url when
         * tapped.
         */
        override fun convert(holder: BaseViewHolder, item: ToolBean) {
            item?.let { bean ->
                holder.setText(R.id.tv_title, bean.name)
                holder.setText(R.id.tv_desc, bean.detail)
                val ivIcon = holder.getView<ImageView>(R.id.iv_icon)
                ivIcon?.let { Glide.with(holder.itemView.context).load(bean.icon).into(it) }
                holder.itemView.setOnClickListener {
                    // The row is blocked for 500 ms after a tap so one quick double tap opens the
                    // url only once.
                    UiUtils.disableClickFor(it, 500L)
                    // A null url returns from the let block, so the tap does nothing; otherwise
                    // UrlLauncherHelper gets the row's context and the url.
                    item?.let { UrlLauncherHelper.handleUrl(holder.itemView.context, item.url ?: return@let) }
                }
            }
        }
    }
}
