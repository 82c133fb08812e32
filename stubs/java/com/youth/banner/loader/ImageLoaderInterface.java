/*
 * Stand-in for youth Banner's ImageLoaderInterface (com.youth.banner.loader): written for this app.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * Creates the page views of a banner and loads an image into them.
 */
public interface ImageLoaderInterface<T extends View> {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
