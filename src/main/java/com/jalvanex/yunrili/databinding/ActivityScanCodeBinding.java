/*
 * Holds typed references to the scan screen's views for a subclass to fill. The constructor
 * receives each view already looked up and stores it in a public final field. It registers no
 * observable fields with the base class, so nothing in this layout is watched for changes.
 */
package com.jalvanex.yunrili.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityScanCodeBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView albumIv;

  @NonNull
  public final com.google.android.material.appbar.AppBarLayout baseAppbar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat scanLayout;

  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat flashLayout;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView flashIv;

  @NonNull
  public final cn.bingoogolapple.qrcode.zxing.ZXingView zxingView;

  @NonNull
  public final TextView tipTv;

  protected ActivityScanCodeBinding(DataBindingComponent _bindingComponent, View _root,
      AppCompatImageView albumIv,
      com.google.android.material.appbar.AppBarLayout baseAppbar, Toolbar toobar,
      androidx.appcompat.widget.LinearLayoutCompat scanLayout,
      androidx.appcompat.widget.LinearLayoutCompat flashLayout,
      androidx.appcompat.widget.AppCompatImageView flashIv,
      cn.bingoogolapple.qrcode.zxing.ZXingView zxingView, TextView tipTv) {
    // 0 is the number of observable local fields this binding tracks.
    super(_bindingComponent, _root, 0);
    this.albumIv = albumIv;
    this.baseAppbar = baseAppbar;
    // The toolbar field is filled from the toobar parameter, matching the R.id.toolbar view mapped
    // in the subclass.
    this.toolbar = toobar;
    // Each argument is stored as given, so a subclass must pass its views in this parameter order.
    this.scanLayout = scanLayout;
    this.flashLayout = flashLayout;
    this.flashIv = flashIv;
    this.zxingView = zxingView;
    this.tipTv = tipTv;
  }
}
