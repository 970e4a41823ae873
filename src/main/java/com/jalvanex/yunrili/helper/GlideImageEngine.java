/*
 * Loads images for the picture selector library through Glide, using one lazily created shared
 * instance. Each method binds a request to the given context and sets the result into the
 * ImageView. Folder covers are scaled down and given rounded corners, grid items are cropped to a
 * fixed size, and GIFs keep their animation.
 */
package com.jalvanex.yunrili.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;

public class GlideImageEngine implements ImageEngine {

    private static GlideImageEngine instance;

    private GlideImageEngine() {
    }

    public static GlideImageEngine getInstance() {
        // The outer check skips locking once the instance exists; the inner one stops two threads
        // that both saw null from creating two instances.
        if (null == instance) {
            synchronized (GlideImageEngine.class) {
                if (null == instance) {
                    instance = new GlideImageEngine();
                }
            }
        }
        return instance;
    }

    /**
     * 加载图片
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 加载相册目录图片
     */
    @Override
    public void loadFolderAsBitmapImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView,
            int fallbackResId) {
        // A 180 by 180 target scaled by 0.5 gives about 90 by 90 pixels, center-cropped, and the
        // disk cache keeps both source and resized data. The placeholder shows until the load
        // ends.
        Glide.with(context).asBitmap().override(180, 180).centerCrop()
                .sizeMultiplier(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(fallbackResId)
                .load(url)
                .into(new BitmapImageViewTarget(imageView) {
            @Override
            public final void setResource(Bitmap resource) {
                // The bitmap is wrapped instead of set directly, so its corners are rounded by 8
                // pixels.
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                circularBitmapDrawable.setCornerRadius(8f);
                imageView.setImageDrawable(circularBitmapDrawable);
            }
        });
    }

    @Override
    public void loadAsGifImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.with(context).asGif().load(url).into(imageView);
    }

    @Override
    public void loadAsBitmapGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView,
            int fallbackResId) {
        // Like the folder cover but at the full 200 by 200 size, with no size multiplier and no
        // corner rounding.
        Glide.with(context).asBitmap().override(200, 200).centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(fallbackResId)
                .load(url)
                .into(imageView);
    }

}
