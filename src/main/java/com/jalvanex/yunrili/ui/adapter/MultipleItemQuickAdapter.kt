/*
 * Renders a feed of MultipleItem cards, mapping each itemType to its own data-binding layout. Rows
 * are inflated through DataBindingUtil, and the binding is stored in the view tag, where
 * DataBindViewHolder reads it back. During convert, a hidden item collapses to a zero-size GONE
 * view. The binding then gets a vm and a new BaseViewModel as its click variable. Types 0 to 4 and
 * 6 to 8 take an application-scoped ViewModel from ViewModelProvider. Types 5, 9 and 10 look up
 * the per-item view model that FMHomeViewModel keeps in vmBeans, matched by id.
 */
package com.jalvanex.yunrili.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvanex.yunrili.BR
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.MultipleItem
import com.jalvanex.yunrili.vm.BaseViewModel
import com.jalvanex.yunrili.vm.FMHomeViewModel
import com.jalvanex.yunrili.vm.FixedFestivalViewModel
import com.jalvanex.yunrili.vm.FixedReminderViewModel
import com.jalvanex.yunrili.vm.SubArticleViewModel
import com.jalvanex.yunrili.vm.SubAstroViewModel
import com.jalvanex.yunrili.vm.SubClockViewModel
import com.jalvanex.yunrili.vm.SubLotteryViewModel
import com.jalvanex.yunrili.vm.SubLunarSuitableTabooViewModel
import com.jalvanex.yunrili.vm.SubTrafficLimitViewModel
import com.jalvanex.yunrili.vm.SubWeatherViewModel
import com.jalvanex.yunrili.vm.SubWebViewModel

class MultipleItemQuickAdapter(list:List<MultipleItem>): BaseMultiItemQuickAdapter<MultipleItem, MultipleItemQuickAdapter.DataBindViewHolder>(list) {

    /**
     * Types 4 and 8 share item_sub_taboo and get the same view model in convert. An item needs one
     * of these eleven ids, 0 to 10, to have a layout registered.
     */
    init {
        addItemType(0, R.layout.item_sub_fixed_festival)
        addItemType(1, R.layout.item_sub_fixed_reminder)
        addItemType(4, R.layout.item_sub_taboo)
        addItemType(3, R.layout.item_sub_astro)
        addItemType(2, R.layout.item_sub_weather)
        addItemType(5,R.layout.item_sub_article)
        addItemType(6,R.layout.item_sub_clock)
        addItemType(7,R.layout.item_sub_traffic_limit)
        addItemType(8,R.layout.item_sub_taboo)
        addItemType(9,R.layout.item_sub_lottery)
        addItemType(10,R.layout.item_sub_web)

    }

    override fun getItemView(layoutResId: Int, parent: ViewGroup?): View {
        // A layout without a data-binding root gives no binding and falls back to plain inflation.
        // Every registered layout must be a binding layout, because DataBindViewHolder reads the
        // tag back with a non-null cast.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(mLayoutInflater,layoutResId,parent,false)                                       ?: return super.getItemView(layoutResId, parent)
        val view:View = binding.root
        // The tag is the only link between a row view and its binding, and
        // DataBindViewHolder.binding reads it back under the same id.
        view.setTag(R.id.BaseQuickAdapter_databinding_support,binding)

        return view
    }

    override fun convert(helper: DataBindViewHolder, item: MultipleItem?) {

        // An item is shown only when both visibility and localVisibility are true; a null item
        // counts as hidden.
        if (item == null || !item.visibility || !item.localVisibility){
            if (helper.itemView.visibility != View.GONE){
                helper.itemView.visibility = View.GONE
                // The 0×0 params also drop the card margins, so the collapsed row takes no space.
                // The GONE check above avoids replacing the params again on every rebind of a row
                // that is already hidden.
                helper.itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
            }
        }
        else{
            // Showing a row again must rebuild the full params, because the hidden branch replaced
            // them. A row that is already visible keeps the params it has.
            if (helper.itemView.visibility != View.VISIBLE){
                helper.itemView.visibility = View.VISIBLE
                // MATCH_PARENT width and WRAP_CONTENT height, with card_margin on both sides,
                // card_margin_top above and no bottom margin.
                RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT).apply {
                    val l = helper.itemView.context.resources.getDimension(R.dimen.card_margin).toInt()
                    val t = helper.itemView.context.resources.getDimension(R.dimen.card_margin_top).toInt()
                    setMargins(l,t,l,0)
                }.also {
                    helper.itemView.layoutParams = it
                }
            }
        }

        // For a null item, itemType is null and falls to else, so nothing is bound.
        when (item?.itemType) {
            0 -> {
                // The application is cast from MainApplication.context and used as the
                // ViewModelStoreOwner. Every row of this type therefore binds the same
                // FixedFestivalViewModel instance held in the application's store.
                val application = MainApplication.context as MainApplication?
                val vm = application?.let {
                    ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it)).get(FixedFestivalViewModel::class.java)
                }
                helper.binding.setVariable(BR.vm,vm)
                // A new BaseViewModel is created on each bind to serve as the click variable.
                helper.binding.setVariable(BR.click, BaseViewModel())
            }
            1 -> {
                val application = MainApplication.context as MainApplication?
                val vm = application?.let {
                    ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it)).get(FixedReminderViewModel::class.java)
                }
                helper.binding.setVariable(BR.vm,vm)
                helper.binding.setVariable(BR.click, BaseViewModel())
            }
            // Because 4 and 8 share one layout and one view model, both rows show the same
            // SubLunarSuitableTabooViewModel state.
            4, 8 -> {
                val application = MainApplication.context as MainApplication?
                val vm = application?.let {
                    ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it)).get(SubLunarSuitableTabooViewModel::class.java)
                }
                helper.binding.setVariable(BR.vm,vm)
                helper.binding.setVariable(BR.click, BaseViewModel())

            }
            7 -> {
                val application = MainApplication.context as MainApplication?
                val vm = application?.let {
                    ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it)).get(SubTrafficLimitViewModel::class.java)
                }
                helper.binding.setVariable(BR.vm,vm)
                helper.binding.setVariable(BR.click, BaseViewModel())

            }
            2 -> {
                val application = MainApplication.context as MainApplication?
                val vm = application?.let {
                    ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it)).get(SubWeatherViewModel::class.java)
                }
                helper.binding.setVariable(BR.vm,vm)
                helper.binding.setVariable(BR.click, BaseViewModel())
            }

            3 -> {
                val application = MainApplication.context as MainApplication?
                val vm = application?.let {
                    ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it)).get(SubAstroViewModel::class.java)
                }
                helper.binding.setVariable(BR.vm,vm)
                helper.binding.setVariable(BR.click, BaseViewModel())
            }

            6 -> {
                val application = MainApplication.context as MainApplication?
                val vm = application?.let {
                    ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it)).get(SubClockViewModel::class.java)
                }
                helper.binding.setVariable(BR.vm,vm)
                helper.binding.setVariable(BR.click, BaseViewModel())
            }

            9 -> {
                val application = MainApplication.context as MainApplication?
                val viewModel = application?.let {
                    ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it)).get(FMHomeViewModel::class.java)
                }

                if (viewModel != null) {
                    // The match is by item id, so two items with the same id bind to the first
                    // bean's view model. If no bean matches, the holder keeps whatever variables
                    // it was bound with before.
                    val vmBean = viewModel.vmBeans.firstOrNull {
                        it.id == item?.id
                    }
                    if (vmBean != null) {
                        // The cast expects the bean found for a type-9 item to hold a
                        // SubLotteryViewModel; any other class throws ClassCastException.
                        val subViewModel = vmBean.vm as SubLotteryViewModel
                        helper.binding.setVariable(BR.vm, subViewModel)
                        helper.binding.setVariable(BR.click, BaseViewModel())
                    }
                }
            }

            5 -> {
                //文章
                val application = MainApplication.context as MainApplication?
                val viewModel = application?.let {
                    ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it)).get(FMHomeViewModel::class.java)
                }

                if (viewModel != null) {
                    val vmBean = viewModel.vmBeans.firstOrNull {
                        it.id == item?.id
                    }
                    if (vmBean != null) {
                        // This uses the same id lookup as type 9, expecting a SubArticleViewModel
                        // in the bean.
                        val subViewModel = vmBean.vm as SubArticleViewModel
                        helper.binding.setVariable(BR.vm, subViewModel)
                        helper.binding.setVariable(BR.click, BaseViewModel())
                    }
                }
            }

            10 -> {
                val application = MainApplication.context as MainApplication?
                val viewModel = application?.let {
                    ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it)).get(FMHomeViewModel::class.java)
                }

                if (viewModel != null) {
                    val vmBean = viewModel.vmBeans.firstOrNull {
                        it.id == item?.id
                    }
                    if (vmBean != null) {
                        // This uses the same id lookup as type 9, expecting a SubWebViewModel in
                        // the bean.
                        val subViewModel = vmBean.vm as SubWebViewModel
                        helper.binding.setVariable(BR.vm, subViewModel)
                        helper.binding.setVariable(BR.click, BaseViewModel())
                    }
                }
            }

            else -> return
        }
    }




    /**
     * Holder that exposes the binding getItemView stored in the row's tag.
     */
    class DataBindViewHolder(view: View) : BaseViewHolder(view) {

        /**
         * The binding is read from the tag on every access rather than cached, so it follows
         * whatever binding the view currently carries.
         */
        val binding:ViewDataBinding
            get() = itemView.getTag(R.id.BaseQuickAdapter_databinding_support) as ViewDataBinding

    }

}
