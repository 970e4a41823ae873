/*
 * Abstract base for a layout with no bound views or variables; it passes zero observable fields to
 * ViewDataBinding.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityLocationSelectorBinding extends ViewDataBinding {
  protected ActivityLocationSelectorBinding(DataBindingComponent _bindingComponent, View _root) {
    super(_bindingComponent, _root, 0);
  }
}
