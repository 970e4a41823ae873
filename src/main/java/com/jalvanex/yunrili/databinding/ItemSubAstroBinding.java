/*
 * Holds a root ConstraintLayout and three row layouts as public fields for a SubAstroViewModel
 * item. Two bindable variables, the view model and a BaseViewModel listener, are left for a
 * subclass to write. The 1 passed to ViewDataBinding reserves one observable field slot for that
 * subclass to register.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalvanex.yunrili.vm.BaseViewModel;
import com.jalvanex.yunrili.vm.SubAstroViewModel;

public abstract class ItemSubAstroBinding extends ViewDataBinding {
  @Bindable
  protected SubAstroViewModel viewModel;

  @Bindable
  protected BaseViewModel listener;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LinearLayoutCompat firstRow;

  @NonNull
  public final LinearLayoutCompat secondRow;

  @NonNull
  public final LinearLayoutCompat thirdRow;

  protected ItemSubAstroBinding(DataBindingComponent _bindingComponent, View _root, ConstraintLayout rootLayout,
      LinearLayoutCompat firstRow, LinearLayoutCompat secondRow, LinearLayoutCompat thirdRow) {
    super(_bindingComponent, _root, 1);
    this.rootLayout = rootLayout;
    this.firstRow = firstRow;
    this.secondRow = secondRow;
    this.thirdRow = thirdRow;
  }
}
