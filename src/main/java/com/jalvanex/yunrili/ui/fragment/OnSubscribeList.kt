package com.jalvanex.yunrili.ui.fragment

import android.view.View
import androidx.databinding.ObservableField
import androidx.recyclerview.widget.RecyclerView
import com.jalvanex.yunrili.data.bean.MultipleItem
import com.jalvanex.yunrili.data.bean.SubScribeBean
import com.jalvanex.yunrili.ui.adapter.MultipleItemQuickAdapter
import java.lang.ref.WeakReference

/**
 * Rebuilds the Home card list from the subscriptions: one item per subscription, typed by its
 * display type; the adapter is attached on the list's next frame.
 */
internal class OnSubscribeList internal constructor(
    private val fragment: HomeFragment,
    private val listView: View
) : (ObservableField<List<SubScribeBean>>) -> Unit {
    override fun invoke(field: ObservableField<List<SubScribeBean>>) {
        val subscribes = field.get() ?: return
        val items = subscribes.map { MultipleItem(it.displaytype, it.subscribedetailid) }
        val adapter = MultipleItemQuickAdapter(items)
        HomeFragment.adapterRef = WeakReference(adapter)
        if (fragment.view != null) {
            listView.post(AdapterAttachRunnable(listView as RecyclerView, adapter))
        }
    }
}
