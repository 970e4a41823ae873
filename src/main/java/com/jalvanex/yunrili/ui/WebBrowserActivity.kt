package com.jalvanex.yunrili.ui

import android.content.DialogInterface
import android.content.Context
import android.content.Intent
import android.net.http.SslError
import android.text.TextUtils
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.databinding.ActivityWebBrowserBinding
import com.jalvanex.yunrili.helper.ChannelHelper
import com.jalvanex.yunrili.helper.UrlLauncherHelper
import com.jalvanex.yunrili.ui.base.BaseActivity
import com.jalvanex.yunrili.ui.base.BaseWebView
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.vm.LoginActivityViewModel
import com.jalvanex.yunrili.vm.WebBrowserActivityViewModel
import jalvanex.jssdk.RMWebView

class WebBrowserActivity : BaseActivity() {

    private lateinit var viewModel: WebBrowserActivityViewModel

    /**
     * Set from the launch intent; when true, every finished page load calls
     * enableJalvanexAccountRegisterSupport on the web view.
     */
    private var isLoginPage = false
    /**
     * When true, the toolbar holding the back, forward and refresh buttons is hidden.
     */
    private var closeBar = false
    /**
     * Target address; a built-in default is used when the intent has no url extra.
     */
    private var url = ""
    override fun initView() {
        url = intent.getStringExtra("url") ?: "https://docs.example/188"
        isLoginPage = intent.getBooleanExtra("isLoginPage", false)
        closeBar = intent.getBooleanExtra("closeBar", false)
        if(closeBar)
        {
            findViewById<LinearLayout>(R.id.ll_tool_bar).visibility = View.GONE
        }
        // Pages loaded from file URLs cannot use script to read other file URLs.
        findViewById<BaseWebView>(R.id.browser).settings.allowFileAccessFromFileURLs = false
        findViewById<BaseWebView>(R.id.browser).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // At 100 the bar is hidden but keeps its layout space (INVISIBLE, not GONE), so
                // the page does not shift; any lower value shows it at that value, e.g. 40 fills
                // 40 of its default maximum of 100.
                if (newProgress == 100) {
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
                } else {
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                    findViewById<ProgressBar>(R.id.progressBar).progress = newProgress
                }
            }
        }
        findViewById<BaseWebView>(R.id.browser).webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Runs after each page finish, not only the first, so later pages in the login
                // flow also get register support.
                if (isLoginPage) {
                    findViewById<BaseWebView>(R.id.browser)?.enableJalvanexAccountRegisterSupport()
                }
                view?.let {
                    // The action bar title follows the title of the page that just finished.
                    supportActionBar?.title = it.title
                }
            }

            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
                // canGoBack and canGoForward change with the history, so the buttons are
                // re-checked here.
                updateNavButtons()
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                if (TextUtils.isEmpty(url)) {
                    return true
                }

                if (url.startsWith("intent://")) {
                    try {
                        // 清除component和selector，只允许打开可浏览的页面
                        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        intent.addCategory("android.intent.category.BROWSABLE")
                        intent.component = null
                        intent.selector = null
                        // Parse failures and a missing target activity both end in the catch, and
                        // the url is still reported as handled, so the web view never tries to
                        // load it.
                        startActivity(intent)
                    } catch (e: Exception) { }

                    return true
                }

                if (!url.startsWith("http")) {
                    //非http链接无法在webview中打开，交给UrlLauncherHelper处理
                    UrlLauncherHelper.handleUrl(this@WebBrowserActivity, url)
                    return true
                }
                // startsWith("http") also matches https, so both stay in the web view.
                return false
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // The prompt appears only on the googleplay channel and when a view is there to
                // supply a context; every other case cancels the load at once.
                if (view != null && ChannelHelper.getChannel() == "googleplay") {

                    val builder = AlertDialog.Builder(view.context)
                    builder.setMessage("SSL认证失败，是否继续访问？")
                    builder.setPositiveButton("确定", ProceedClickListener(handler))
                    builder.setNegativeButton("取消", CancelClickListener(handler))
                    // Leaving the dialog by back press or an outside touch also cancels, so the
                    // request does not stay pending.
                    builder.setOnCancelListener { handler?.cancel() }
                    val dialog = builder.create()
                    dialog.show()
                } else {
                    handler?.cancel()
                }
            }
        }
        findViewById<BaseWebView>(R.id.browser).setDownloadListener(NoOpDownloadListener)
        findViewById<BaseWebView>(R.id.browser).setJalvanexAccountLoginRequestListener(object : RMWebView.LoginRequestListener{
            // Only the register, reset-password and third-party-binding flows log in with the
            // supplied credentials and close this screen; any other origin is ignored. The view
            // model comes from getAppViewModelProvider, not from this activity's own provider.
            override fun onLoginRequest(account: String, password: String, from: RMWebView.LoginFrom) {
                when(from){
                    RMWebView.LoginFrom.REGISTER_ACCOUNT,
                    RMWebView.LoginFrom.RESET_PASSWORD,
                    RMWebView.LoginFrom.BIND_THIRD_ACCOUNT -> {
                        getAppViewModelProvider().get(LoginActivityViewModel::class.java).login(account, password)
                        finish()
                    }
                    else -> { }
                }
            }

        })

        // Buttons are set once here, before any history exists, and are then kept current by
        // doUpdateVisitedHistory.
        findViewById<BaseWebView>(R.id.browser).loadUrl(url)
        updateNavButtons()
        findViewById<ImageButton>(R.id.ib_forward).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                UiUtils.disableClickFor(v, 500)
                if (findViewById<BaseWebView>(R.id.browser) != null && findViewById<BaseWebView>(R.id.browser).canGoForward()) {
                    findViewById<BaseWebView>(R.id.browser).goForward()
                }
            }
        })
        findViewById<ImageButton>(R.id.ib_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                UiUtils.disableClickFor(v, 500)
                if (findViewById<BaseWebView>(R.id.browser) != null && findViewById<BaseWebView>(R.id.browser).canGoBack()) {
                    findViewById<BaseWebView>(R.id.browser).goBack()
                } else {
                    // With no history left, this button closes the screen, as onBackPressed does.
                    finish()
                }
            }
        })
        findViewById<ImageButton>(R.id.ib_refresh).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                UiUtils.disableClickFor(v, 500)
                if (findViewById<BaseWebView>(R.id.browser) != null) {
                    // Reloads by loading the web view's current url again.
                    findViewById<BaseWebView>(R.id.browser).loadUrl(findViewById<BaseWebView>(R.id.browser).url)
                }
            }
        })
    }

    /**
     * Both dialog listeners pass the user's choice to the pending SslErrorHandler; a null handler
     * makes the click do nothing.
     */
    private class ProceedClickListener(private val handler: SslErrorHandler?) : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            handler?.proceed()
        }
    }

    private class CancelClickListener(private val handler: SslErrorHandler?) : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            handler?.cancel()
        }
    }

    /**
     * System back walks the web history first and closes the screen only when none is left.
     */
    override fun onBackPressed() {
        if (findViewById<BaseWebView>(R.id.browser).canGoBack()) {
            findViewById<BaseWebView>(R.id.browser).goBack()
        } else {
            finish()
        }
    }

    /**
     * On the first page both buttons are off. After following one link, back turns on; after going
     * back, forward turns on.
     */
    private fun updateNavButtons() {
        findViewById<ImageButton>(R.id.ib_back).isEnabled = findViewById<BaseWebView>(R.id.browser) != null && findViewById<BaseWebView>(R.id.browser).canGoBack()
        findViewById<ImageButton>(R.id.ib_forward).isEnabled = findViewById<BaseWebView>(R.id.browser) != null && findViewById<BaseWebView>(R.id.browser).canGoForward()
    }

    /**
     * Installs the layout through data binding, binds the view model to it, and passes the same
     * view model to observeLoadable.
     */
    override fun initData() {
        viewModel = ViewModelProviders.of(this).get(WebBrowserActivityViewModel::class.java)
        val binding : ActivityWebBrowserBinding = DataBindingUtil.setContentView(this, R.layout.activity_web_browser)
        binding.setViewModel(viewModel)
        observeLoadable(viewModel)
    }

    companion object {
        /**
         * Opens the browser from any context; isLoginPage defaults to false.
         */
        fun start(context: Context, url: String, isLoginPage: Boolean = false) {
            launch(context, url, isLoginPage)
        }

        private fun launch(context: Context, url: String, isLoginPage: Boolean) {
            context.startActivity(createIntent(context, url, isLoginPage))
        }

        /**
         * Uses the application context. That is why createIntent adds FLAG_ACTIVITY_NEW_TASK:
         * starting an activity from a non-activity context requires it.
         */
        fun startFromUrl(url: String) {
            val context = MainApplication.context
            context.startActivity(createIntent(context, url, false))
        }

        /**
         * Builds the intent whose extras initView reads. closeBar is never put here, so initView's
         * false default applies to these callers.
         */
        private fun createIntent(context: Context, url: String, isLoginPage: Boolean): Intent {
            return Intent(context, WebBrowserActivity::class.java).apply {
                putExtra("url", url)
                putExtra("isLoginPage", isLoginPage)
                putExtra("intentString", null.toString())
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        }
    }

}
