/*
 * Supplies a fragment base that, on attach, keeps the host activity and an app-wide
 * SharedViewModel, inflates the subclass layout, sizes a status-bar placeholder found in the host
 * activity, then calls onViewInit followed by onLazyLoad. The dataLoaded flag limits onLazyLoad to
 * the first view creation, so a view recreated later does not load again, and onDestroy resets it.
 * Views looked up by id are cached and the cache is dropped in onDestroyView.
 */
package com.jalvanex.yunrili.ui.base

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.helper.WeakObservableBinder
import com.jalvanex.yunrili.utils.StatusBarUtils
import com.jalvanex.yunrili.vm.SharedViewModel

/**
 * 用于实现页面的懒加载功能, fragment基类
 */
abstract class BaseFragment : Fragment() {
    protected lateinit var mActivity: AppCompatActivity
    protected lateinit var sharedViewModel: SharedViewModel

    private var viewCreated = false
    private var dataLoaded = false

    private var viewCache: HashMap<Int, View?>? = null

    protected val observableBinder = WeakObservableBinder()

    fun getHostActivity(): AppCompatActivity {
        return mActivity
    }

    protected val appViewModelProvider: ViewModelProvider
        get() = MainApplication.getAppViewModelProvider(mActivity)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must be an AppCompatActivity, otherwise this cast throws a
        // ClassCastException.
        mActivity = context as AppCompatActivity
        // Must come after mActivity is set, because appViewModelProvider reads mActivity.
        sharedViewModel = appViewModelProvider[SharedViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Searched in the host activity rather than in the fragment view; when found, it gets the
        // status bar height and full width, and when absent nothing is resized.
        val statusBar = activity?.findViewById<View>(R.id.base_statusBar)
        if (statusBar != null) {
            val lp = statusBar.layoutParams
            lp.height = StatusBarUtils.getStatusBarHeight(statusBar.context)
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            statusBar.layoutParams = lp
        }
        onViewInit(view)
        viewCreated = true
        // 只在第一次创建view后执行懒加载
        if (viewCreated && !dataLoaded) {
            // Set before onLazyLoad runs, so the load happens once even if onLazyLoad itself
            // throws or re-enters.
            dataLoaded = true
            onLazyLoad()
        }
    }

    /**
     * 一些view初始化，在onViewCreated中实现，可以在此做些初始化操作
     */
    protected open fun onViewInit(view: View) {

    }

    /**
     * 懒加载
     */
    abstract fun onLazyLoad()

    @LayoutRes
    abstract fun getLayoutId(): Int

    open override fun onDestroy() {
        // Releases observable bindings and resets the lazy-load flags before the framework
        // teardown; afterwards, when MainApplication.refWatcher is non-null, the destroyed
        // fragment is passed to its watch.
        observableBinder.clear()
        viewCreated = false
        dataLoaded = false
        super.onDestroy()
        val refWatcher = MainApplication.refWatcher
        if (refWatcher != null) {
            refWatcher.watch(this)
        }
    }

    open fun clearViewCache() {
        if (viewCache != null) {
            viewCache?.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy, so they are dropped here; otherwise a
        // new view would be served stale instances.
        clearViewCache()
    }

    /**
     * 利用viewCache保存view实例，增加对findViewById的调用效率
     */
    open fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A stored null counts as a miss, so an id that was not found is searched again on the
        // next call.
        var view = viewCache!![id]
        if (view == null) {
            // Without a fragment view, null is returned and nothing is cached.
            val myView = this.view ?: return null
            view = myView.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    companion object {
        private val mainHandler = Handler(Looper.getMainLooper())
        /** Read and cleared by the calendar views when they place the selection back view. */
        var isReloadPending = false
    }

}
