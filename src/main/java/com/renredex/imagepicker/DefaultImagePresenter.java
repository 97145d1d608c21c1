package com.renredex.imagepicker;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Loads a local image file into an ImageView with Glide.
 */
public class DefaultImagePresenter {

    /**
     * @param size the square size in px to load; 0 loads the image as is
     */
    public void onPresentImage(ImageView imageView, String imageUri, int size) {
        if (imageUri == null) {
            return;
        }
        if (size > 0) {
            Glide.with(imageView.getContext())
                    .load(new File(imageUri))
                    .override(size, size)
                    .centerCrop()
                    .into(imageView);
        } else {
            Glide.with(imageView.getContext())
                    .load(new File(imageUri))
                    .into(imageView);
        }
    }
}
