/*
 * Declares the web browser screen's binding: six final view references plus a view model slot, all
 * filled in by a subclass that also implements setViewModel. Callers reach views directly through
 * the fields and read the last value set through getViewModel.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalvanex.yunrili.vm.WebBrowserActivityViewModel;

public abstract class ActivityWebBrowserBinding extends ViewDataBinding {
    @NonNull
    public final com.jalvanex.yunrili.ui.base.BaseWebView webView;

    @NonNull
    public final android.widget.ImageButton backButton;

    @NonNull
    public final android.widget.ImageButton forwardButton;

    @NonNull
    public final android.widget.ImageButton refreshButton;

    @NonNull
    public final android.widget.LinearLayout toolbarLayout;

    @NonNull
    public final android.widget.ProgressBar progressBar;

    /**
     * Written only through the abstract setViewModel; it stays null until a view model is set.
     */
    @Bindable
    protected WebBrowserActivityViewModel viewModel;

    protected ActivityWebBrowserBinding(DataBindingComponent bindingComponent, View root
        , com.jalvanex.yunrili.ui.base.BaseWebView webView
        , android.widget.ImageButton backButton
        , android.widget.ImageButton forwardButton
        , android.widget.ImageButton refreshButton
        , android.widget.LinearLayout toolbarLayout
        , android.widget.ProgressBar progressBar
    ) {
        // The 0 tells the base class this binding tracks no observable fields.
        super(bindingComponent, root, 0);
        this.webView = webView;
        this.backButton = backButton;
        this.forwardButton = forwardButton;
        this.refreshButton = refreshButton;
        this.toolbarLayout = toolbarLayout;
        this.progressBar = progressBar;
    }
    public abstract void setViewModel(@Nullable WebBrowserActivityViewModel viewModel);

    @Nullable
    public WebBrowserActivityViewModel getViewModel() {
      return viewModel;
    }

}
