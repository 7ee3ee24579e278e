/*
 * Shows one image filling the screen: a caller first stores its URL with setImage, then starts
 * this activity, whose onCreate loads that URL into a bare ImageView with Glide.
 */
package com.torvidex.alldpandstatus;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Shows the full image set by setImage. */
public class OpenImageActivity extends BaseActivity {

    /**
     * Static, so every instance reads the value from the most recent setImage call, and it lasts
     * only as long as the process.
     */
    private static String IMAGE_URL;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        setContentView(imageView);
        Glide.with(this).load(IMAGE_URL).into(imageView);
    }

    public static void setImage(String imageUrl) {
        IMAGE_URL = imageUrl;
    }
}
