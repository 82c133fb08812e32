/*
 * Stand-in for youth Banner's ImageLoader (com.youth.banner.loader): written for this app.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Image loader whose pages are plain ImageViews; subclasses load the image.
 */
public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
