/*
 * Holds the root layout of a subscription article item and two bindable variables, a
 * SubArticleViewModel and a BaseViewModel event handler, which the subclass writes in setVariable.
 * The 1 passed to ViewDataBinding reserves one observable field slot.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalvanex.yunrili.vm.BaseViewModel;
import com.jalvanex.yunrili.vm.SubArticleViewModel;

public abstract class ItemSubArticleBinding extends ViewDataBinding {
  @Bindable
  protected SubArticleViewModel viewModel;

  @Bindable
  protected BaseViewModel eventHandler;

  @NonNull
  public final LinearLayoutCompat rootLayout;

  protected ItemSubArticleBinding(DataBindingComponent _bindingComponent, View _root,
      LinearLayoutCompat rootLayout) {
    super(_bindingComponent, _root, 1);
    this.rootLayout = rootLayout;
  }
}
