package com.torvidex.alldpandstatus.videoPlayer;

import android.content.Context;
import android.util.AttributeSet;

/** The player the layouts hold; setUp takes the app's screen numbers (1 a list row, 2 fullscreen). */
public class VideoPlayerStd extends VideoPlayer {

    public VideoPlayerStd(Context context) {
        super(context);
    }

    public VideoPlayerStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setUp(String url, String title, int screen) {
        super.setUp(url, title, screen - 1);
    }
}
