/*
 * Searches subscribable items by text and lists them, each row with a button whose label, colour
 * and tap action follow the item's mySubscribeState. onLazyLoad attaches the one shared adapter to
 * rv_list, and search fills that same adapter from a main-scope coroutine. Tapping a row's button
 * gets FMHomeViewModel from the application and calls its refreshSubscribes only after an add or
 * delete call reports success.
 */
package com.jalvanex.yunrili.ui.fragment.search

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.SubScribeBean
import com.jalvanex.yunrili.helper.SubScribeHelper
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.vm.FMHomeViewModel
import kotlinx.android.synthetic.main.fragment_search.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class SearchSubFragment : SearchBaseFragment() {

    /**
     * One adapter instance lives as long as the fragment; onLazyLoad binds it to the list and
     * search swaps its data, so both must work on this same object.
     */
    private val adapter = SearchSubAdapter(arrayListOf())

    override fun onViewInit(view: View) {
        super.onViewInit(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_search
    }

    override fun onLazyLoad() {
        // Load-more is turned off because search only ever requests page 1, and the empty layout
        // shows inside rv_list whenever the adapter holds no items.
        rv_list.layoutManager = LinearLayoutManager(context)
        adapter.setEnableLoadMore(false)
        adapter.setEmptyView(R.layout.view_message_empty, rv_list)
        rv_list.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    override fun search(text: String) {
        MainScope().launch {
            // The page is fixed at 1; a null result or null item list leaves whatever the adapter
            // already shows untouched.
            val result = SubScribeHelper.searchSubscribe(text, 1)
            result?.items?.let {
                if(it!=null){
                    if(1==1){
                        // setNewData replaces the whole list, so each search shows only its own
                        // results rather than adding them to the earlier ones.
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




    class SearchSubAdapter(list: MutableList<SubScribeBean>) :
        BaseQuickAdapter<SubScribeBean, BaseViewHolder>(R.layout.item_search_sub, list),
        CoroutineScope by MainScope() {

        /**
         * Fills title, description and a Glide-loaded icon, then sets up the subscribe button from
         * mySubscribeState.
         */
        override fun convert(holder: BaseViewHolder, item: SubScribeBean) {
            item?.let { bean ->
                holder.setText(R.id.tv_title, bean.name)
                holder.setText(R.id.tv_desc, bean.detail)
                val ivIcon = holder.getView<ImageView>(R.id.iv_icon)
                ivIcon?.let { Glide.with(holder.itemView.context).load(bean.icon).into(it) }
                val button = holder.getView<Button>(R.id.btn_go)
                button?.let {
                    // Enabled and selected are reset first because rows are recycled; without
                    // this, a row that was disabled for state -1 would stay disabled when reused
                    // for an item in state 0.
                    it.isEnabled = true
                    it.isSelected = false
                    // State 1 marks the button selected, state -1 disables it with a muted colour,
                    // and state 0 shows the plain subscribe label in white.
                    if(bean.mySubscribeState ==1){
                        it.text = "已订阅"
                        it.setTextColor(button.context.resources.getColor(R.color.markCheckColor))
                        button.isSelected = true
                    }else if(bean.mySubscribeState==-1){
                        it.text = "不可用"
                        it.setTextColor(button.context.resources.getColor(R.color.textColor3))
                        it.isEnabled = false
                    }
                    else if(bean.mySubscribeState==0){
                        it.text = "订阅"
                        it.setTextColor(button.context.resources.getColor(R.color.white))
                    }
                    it.setOnClickListener {
                        // Blocks the button for 500 ms so a quick double tap does not start two
                        // add or delete calls.
                        UiUtils.disableClickFor(it, 500L)
                        MainScope().launch {
                            val application = MainApplication.context as MainApplication?
                            val viewModel = if (application != null) {
                                // The application itself is the ViewModelStoreOwner here, so the
                                // view model is scoped to the application rather than to this
                                // fragment.
                                ViewModelProvider(
                                    application,
                                    ViewModelProvider.AndroidViewModelFactory.getInstance(application)
                                ).get(FMHomeViewModel::class.java)
                            } else null
                            viewModel?.let { model ->
                                if (bean.mySubscribeState == 1) {
                                    // A subscribed item is expected to carry an id; a null id
                                    // throws at this point.
                                    val subscribeId = bean.id!!

                                    val result = SubScribeHelper.deleteUserSubscribe(subscribeId)
                                    if (result) {
                                        // The list is refreshed only when the delete call returns
                                        // true; on failure nothing changes on screen.
                                        model.refreshSubscribes()
                                    }

                                } else if(bean.mySubscribeState==-1){
                                    // State -1 makes no network call and only shows a short toast.
                                    UiUtils.showToast("您的App版本过低，不支持订阅此日历", Toast.LENGTH_SHORT)
                                }else if(bean.mySubscribeState==0) {
                                    val result = SubScribeHelper.addUserSubscribe(bean)
                                    if (result) {
                                        model.refreshSubscribes()
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }
    }
}
