package com.jalvanex.yunrili.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.b_2;
import com.bumptech.glide.load.engine.j;
import com.bumptech.glide.request.a.b;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * Image loader for the picture selector, backed by Glide, with one shared instance.
 */
public class GlideImageEngine implements ImageEngine {

    private static GlideImageEngine instance;

    private GlideImageEngine() {
    }

    public static GlideImageEngine getInstance() {
        // The second null check inside the lock stops two concurrent first calls from each
        // creating an instance.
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
        b_2.b(context).a(url).a(imageView);
    }

    /**
     * 加载相册目录图片
     */
    @Override
    public void loadFolderAsBitmapImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView,
            int fallbackResId) {
        // Folder covers pass 180, 180 where the grid passes 200, 200. The result goes to a target
        // that rounds the corners instead of straight into the view.
        com.bumptech.glide.e options = b_2.b(context).d().a(180, 180).e()
                .a(0.5f).a(j.a)
                .a(fallbackResId)
                .a((Object) url);
        options.a(new b(imageView) {
            @Override
            public final void a(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                // The 8f radius is applied to the decoded bitmap, and the rounded drawable is then
                // set on the view.
                circularBitmapDrawable.setCornerRadius(8f);
                imageView.setImageDrawable(circularBitmapDrawable);
            }
        });
    }

    @Override
    public void loadAsGifImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        b_2.b(context).e().a((Object) url).a(imageView);
    }

    @Override
    public void loadAsBitmapGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView,
            int fallbackResId) {
        // Grid images are loaded straight into the view, with no corner rounding.
        com.bumptech.glide.e options = b_2.b(context).d().a(200, 200).e()
                .a(j.a)
                .a(fallbackResId)
                .a((Object) url);
        options.a(imageView);
    }

}
