/*
 * Holds the four views of a market item as public fields filled by the subclass constructor: an
 * action button, an icon, a title text and a description text. The zero passed to ViewDataBinding
 * means no observable fields are tracked.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ItemMarketBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView descText;

  protected ItemMarketBinding(DataBindingComponent _bindingComponent, View _root, AppCompatButton actionButton,
      AppCompatImageView icon, AppCompatTextView titleText, AppCompatTextView descText) {
    super(_bindingComponent, _root, 0);
    this.actionButton = actionButton;
    this.icon = icon;
    this.titleText = titleText;
    this.descText = descText;
  }
}
