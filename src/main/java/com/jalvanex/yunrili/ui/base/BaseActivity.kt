/*
 * Base for the app's activities. onCreate runs setup in a fixed order: shared view model, the b.a
 * calls, super with no saved state, main-thread handler, subclass initData, toolbar and status-bar
 * wiring, then subclass initView. It also links a LoadableViewModel's loading flags to a
 * LoadingDialog, routes activity results to the SDKs and to per-request callbacks, and reports
 * resume and pause to analytics. Handlers, callbacks and the dialog are released in onDestroy.
 */
package com.jalvanex.yunrili.ui.base

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PersistableBundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.Observable
import androidx.lifecycle.ViewModelProvider
import com.alibaba.baichuan.android.trade.AlibcTradeSDK
import com.example.ruanmeiauthshare.RmAuthHelper
import com.kunminx.architecture.utils.AdaptScreenUtils
import com.kunminx.architecture.utils.b
import com.kunminx.architecture.utils.d
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.helper.WeakObservableBinder
import com.jalvanex.yunrili.utils.NightModeHelper
import com.jalvanex.yunrili.utils.ObservableUtils
import com.jalvanex.yunrili.utils.StatusBarUtils
import com.jalvanex.yunrili.views.LoadingDialog
import com.jalvanex.yunrili.vm.SharedViewModel
import com.umeng.analytics.MobclickAgent
import com.umeng.message.PushAgent
import com.umeng.socialize.UMShareAPI

abstract class BaseActivity : AppCompatActivity() {
    private var resultCallbacks: HashMap<Int,ResultCallback>? = null
    private var loadableViewModel:LoadableViewModel? = null
    private var loadingStateCallback: Observable.OnPropertyChangedCallback? = null
    private var loadingTextCallback: Observable.OnPropertyChangedCallback? = null
    lateinit var sharedViewModel: SharedViewModel
    protected val helper = WeakObservableBinder()
    var loadingDialog: LoadingDialog? = null
    lateinit var baseHandler: Handler
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {

    }

    abstract fun initData()
    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        sharedViewModel = getAppViewModelProvider().get(SharedViewModel::class.java)
        b.a(this)
        if (NightModeHelper.instance.nightMode != 1) {
            b.a(this, true)
        } else {
            b.a(this, false)
        }
        // super gets null instead of savedInstanceState, so the framework restores no saved view
        // or fragment state after recreation.
        super.onCreate(null)
        baseHandler = Handler(Looper.getMainLooper())
        // initData runs before the toolbar and status-bar lookups below, which only succeed if the
        // layout is in place by then. Otherwise both blocks are silently skipped.
        initData()
        // Posted so the status-bar placeholder is resized on a later main-thread pass, to the
        // status-bar height at full width.
        window.decorView.post {
            findViewById<View>(R.id.base_statusBar)?.let {
                    val layoutParams = it.layoutParams
                    layoutParams.height = StatusBarUtils.getStatusBarHeight(this@BaseActivity)
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    it.layoutParams = layoutParams
            }
        }
        findViewById<Toolbar>(R.id.toolbar)?.let {
            it.navigationContentDescription = getString(R.string.backward)
            setSupportActionBar(it)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setHomeButtonEnabled(true)
            it.setNavigationOnClickListener { onBackPressed() }
            supportActionBar?.setTitle("")
        }
        isInitialized = true
        initView()
        try {
            PushAgent.getInstance(this).onAppStart()
        } catch (ignored: Exception) {

        }
    }

    override fun getResources(): Resources {
        if(d.a()) {
            return AdaptScreenUtils.a(super.getResources())
        } else {
            return AdaptScreenUtils.b(super.getResources())
        }
    }

    /**
     * Only one view model is tracked at a time. The fields hold the latest one, and onDestroy
     * unregisters callbacks from that one.
     */
    protected fun observeLoadable(viewModel: LoadableViewModel) {
        loadableViewModel = viewModel
        loadingStateCallback = ObservableUtils.observeProperty(viewModel.isLoading) {
            if(it.get() == true) {
                // The dialog is created once per loading phase. Repeated true notifications while
                // it exists are ignored.
                if(loadingDialog == null) {
                    loadingDialog = LoadingDialog(this).apply {
                        // the second argument keeps its default value
                        show(0, text = viewModel.placeholder.get())
                    }
                }
            } else {
                if(loadingDialog != null) {
                    loadingDialog?.hide()
                    // The dialog is nulled before the placeholder is cleared, so the text callback
                    // that set(null) triggers finds no dialog to update.
                    loadingDialog = null
                    viewModel.placeholder.set(null)
                }
            }
        }
        loadingTextCallback = ObservableUtils.observeProperty(viewModel.placeholder) {
            loadingDialog?.contentText = it.get()
        }
        // Fires the state callback at once, so a view model that is already loading shows its
        // dialog right away.
        viewModel.isLoading.notifyChange()
    }

    fun getAppViewModelProvider(): ViewModelProvider {
        // The cast throws ClassCastException if the application is not a MainApplication. Its
        // value is otherwise unused.
        applicationContext as MainApplication
        return MainApplication.getAppViewModelProvider(this@BaseActivity)
    }

    override fun onDestroy() {
        helper.clear()
        // Drops every pending runnable and message posted to baseHandler, so none of them runs
        // after destruction.
        baseHandler.removeCallbacksAndMessages(null)
        loadableViewModel?.let {
            loadingDialog?.hide()
            loadingStateCallback?.let { cb ->
                it.isLoading.removeOnPropertyChangedCallback(cb)
            }
            loadingTextCallback?.let { cb ->
                it.placeholder.removeOnPropertyChangedCallback(cb)
            }
        }
        AlibcTradeSDK.destory()
        super.onDestroy()
    }

    /**
     *  helper function like onActivityResult: the result for [requestCode] is delivered to [callback]
     */
    fun startActivityWithCallback(intent: Intent, requestCode: Int, callback: ResultCallback) {
        if (resultCallbacks == null) resultCallbacks = HashMap()
        resultCallbacks?.also { it[requestCode] = callback }
        startActivityForResult(intent, requestCode)
    }

    private var isInitialized = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to the share and auth SDKs first, then to the callback registered for
        // that requestCode, if any.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        RmAuthHelper.getInstance().handleAuthResult(requestCode, resultCode, data)
        resultCallbacks?.also { callbacks ->
            if (callbacks.containsKey(requestCode)) {
                callbacks[requestCode]?.also { callback ->
                    callback.onResult(resultCode, data)
                }
            }
        }
    }

    override fun onBackPressed() {
        // Finishes directly instead of calling super, so default back handling, such as popping a
        // fragment back stack, does not run.
        finish()
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Lookups are cached by id. A miss stores null but is retried on the next call, while a found
     * view is returned from the cache from then on, even if it later leaves the hierarchy.
     */
    open fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v: View? = viewCache!![id]
        if (v == null) {
            v = findViewById(id)
            viewCache!![id] = v
        }
        return v
    }

    abstract class ResultCallback {
        abstract fun onResult(resultCode: Int, data: Intent?)
    }

    companion object {
    }
}
