/*
 * Loads a URL into an ImageView with Glide, center-cropped, showing one empty-picture drawable
 * both while loading and on failure.
 */
package com.framework.common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.framework.common.R;

public class ImageLoaderUtils {

    public static void display(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).centerCrop()
                .placeholder(R.drawable.ic_empty_picture)
                .error(R.drawable.ic_empty_picture)
                .into(imageView);
    }
}
