package com.jalvanex.yunrili.ui.fragment

import androidx.recyclerview.widget.RecyclerView
import com.jalvanex.yunrili.ui.adapter.MultipleItemQuickAdapter

internal class AdapterAttachRunnable(val listView: RecyclerView, private val adapter: MultipleItemQuickAdapter) : Runnable {
    override fun run() {
        // The runnable holds the adapter until it is attached: HomeFragment.adapterRef is weak,
        // and a collection before this frame would leave the list with no adapter.
        listView.adapter = adapter
    }
}
