// Stand-in for PictureSelector 2.x (com.luck.picture.lib): ImageEngine, how the picker's grid loads thumbnails (the app gives a Glide one).
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);

    void loadFolderAsBitmapImage(Context context, String url, ImageView imageView, int placeholderId);

    void loadAsGifImage(Context context, String url, ImageView imageView);

    void loadAsBitmapGridImage(Context context, String url, ImageView imageView, int placeholderId);
}
