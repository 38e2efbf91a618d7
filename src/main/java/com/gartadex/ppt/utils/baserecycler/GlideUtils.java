/*
 * Loads an image from a URL into an ImageView with Glide, circle-cropped, with the request scoped
 * to that view.
 */
package com.gartadex.ppt.utils.baserecycler;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtils {

    public static void loadCircleImage(ImageView imageView, String url) {
        Glide.with(imageView).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }
}
