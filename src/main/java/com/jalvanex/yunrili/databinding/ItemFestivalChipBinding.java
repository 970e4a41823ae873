/*
 * Holds the chip view of a festival item as a public field. The zero passed to ViewDataBinding
 * means no observable fields are tracked.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.chip.Chip;

public abstract class ItemFestivalChipBinding extends ViewDataBinding {
  @NonNull
  public final Chip chip;

  protected ItemFestivalChipBinding(DataBindingComponent _bindingComponent, View _root, Chip chip) {
    super(_bindingComponent, _root, 0);
    this.chip = chip;
  }
}
