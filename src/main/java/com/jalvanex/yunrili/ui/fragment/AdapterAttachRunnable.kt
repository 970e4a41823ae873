package com.jalvanex.yunrili.ui.fragment

import androidx.recyclerview.widget.RecyclerView

internal class AdapterAttachRunnable(val listView: RecyclerView) : Runnable {
    override fun run() {
        // The adapter is read when run, not when constructed. A null holder leaves the list with
        // no adapter.
        listView.adapter = HomeFragment.adapterRef?.get()
    }
}
