/*
 * Shows a paged list of one kind of message, with subclasses supplying getType, onReset and
 * loadData. onLazyLoad wires up the list, its load-more hook and pull-to-refresh, then starts the
 * first fetch. Every fetch passes through fetchData, which lets only one load run at a time using
 * the loading flag. A reload asked for during a load is queued in pendingReload and replayed on
 * the main thread once that load ends. clearCloud and readAll act through MessageManager, then
 * update the list and the unread count held in a shared FMHomeViewModel.
 */
package com.jalvanex.yunrili.ui.fragment

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.manager.MessageManager
import com.jalvanex.yunrili.ui.base.BaseFragment
import com.jalvanex.yunrili.vm.FMHomeViewModel
import kotlinx.android.synthetic.main.fragment_message.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

abstract class MessageFragment : BaseFragment(), CoroutineScope {

    protected abstract fun getType(): Int
    protected abstract fun onReset()
    protected abstract suspend fun loadData()

    private val scope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun getLayoutId(): Int = R.layout.fragment_message

    /**
     * Checked and set only inside the fragment's monitor; Volatile so the unlocked reset in reload
     * is seen by the IO thread running fetchData.
     */
    @Volatile
    private var loading = false
    // A reload asked for while a load runs; it runs when that load ends.
    private var pendingReload: Boolean? = null
    /**
     * Reset to 1 by reload; nothing in this class advances it.
     */
    internal var page = 1
    internal val adapter = MessageItemAdapter(mutableListOf())

    override fun onLazyLoad() {
        rv_list.layoutManager = LinearLayoutManager(context)
        rv_list.adapter = adapter
        adapter.setEnableLoadMore(true)
        adapter.setEmptyView(R.layout.view_message_empty, rv_list)
        adapter.setOnLoadMoreListener({
            launch {
                fetchData()
            }
        }, rv_list)
        srl_refresh.setOnRefreshListener {
            reload(true)
        }

        launch {
            fetchData()
        }
    }

    fun reload(needRequest: Boolean) {
        synchronized(this) {
            if (loading) {
                // Runs when the current load ends, so that load's page is not appended to the new
                // list.
                pendingReload = needRequest || pendingReload == true
                return
            }
            loading = true
        }

        onReset()

        page = 1
        adapter.data.clear()
        adapter.notifyDataSetChanged()
        // Frees the flag before the fetch below, which would otherwise see loading and return at
        // once.
        loading = false
        adapter.setEnableLoadMore(true)
        adapter.loadMoreComplete()

        if (needRequest) {
            launch {
                fetchData()
                // Runs only after fetchData has returned, back on the main scope's dispatcher.
                srl_refresh.isRefreshing = false
            }
        }
        else {
            srl_refresh.isRefreshing = false
        }
    }

    internal suspend fun fetchData() = withContext(Dispatchers.IO) {
        synchronized(this@MessageFragment) {
            // A load-more or refresh that arrives mid-load is dropped here and yields false.
            if (loading) return@withContext false
            loading = true
        }

        try {
            loadData()
        }
        catch (e: Exception) {
            // load errors are ignored; the flag is reset below
        }
        // Reading and clearing the queued reload under the same lock as the flag release means a
        // later reload either finds loading true and queues, or finds it false and runs directly.
        val again = synchronized(this@MessageFragment) { loading = false; pendingReload.also { pendingReload = null } }
        // reload touches views, so it is switched back to the main thread.
        if (again != null) withContext(Dispatchers.Main) { reload(again) }
    }

    fun clearCloud() {
        launch {
            if (MessageManager.clearMessages(getType())) {
                srl_refresh.isRefreshing = true
                reload(false)
                // A null context leaves model null and skips the unread-count update.
                val application = MainApplication.getContext() as MainApplication?
                val model = if (application != null)
                    // The owner is the application, so every message fragment gets the same
                    // FMHomeViewModel instance.
                    ViewModelProvider(application, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
                        .get(FMHomeViewModel::class.java)
                else null
                model?.apply {
                    unreadCount.set(0)
                    refreshUnreadCount()
                }
            }
        }
    }
    fun readAll() {
        launch {
            if (MessageManager.markAllRead(getType())) {
                // Rows are replaced by index with read copies, without refetching; no items are
                // added or removed, so the iteration stays valid.
                adapter.data.forEachIndexed { index, v ->
                    adapter.data[index] = v.copy(isRead = true)
                }
                adapter.notifyDataSetChanged()
                val application = MainApplication.getContext() as MainApplication?
                val model = if (application != null)
                    ViewModelProvider(application, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
                        .get(FMHomeViewModel::class.java)
                else null
                model?.apply {
                    refreshUnreadCount()
                }
            }
        }
    }

    override fun onDestroyView() {
        // cancelChildren stops running loads but keeps the scope active, so later launch calls
        // still run.
        scope.coroutineContext.cancelChildren()
        super.onDestroyView()
    }

}
