/*
 * Holds the four views of an article list row as public fields set by the subclass: a rounded
 * image, date and title texts, and the root layout. The zero passed to ViewDataBinding means no
 * observable fields are tracked.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;

public abstract class ItemSubArticleItemBinding extends ViewDataBinding {
  @NonNull
  public final RoundedImageView newsImage;

  @NonNull
  public final AppCompatTextView dateText;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final LinearLayoutCompat rootLayout;

  protected ItemSubArticleItemBinding(DataBindingComponent _bindingComponent, View _root,
      RoundedImageView newsImage, AppCompatTextView dateText, AppCompatTextView titleText,
      LinearLayoutCompat rootLayout) {
    super(_bindingComponent, _root, 0);
    this.newsImage = newsImage;
    this.dateText = dateText;
    this.titleText = titleText;
    this.rootLayout = rootLayout;
  }
}
