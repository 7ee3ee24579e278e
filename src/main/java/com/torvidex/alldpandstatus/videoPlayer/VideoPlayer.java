package com.torvidex.alldpandstatus.videoPlayer;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZDataSource;
import cn.jzvd.JzvdStd;

/**
 * The app's player over JzvdStd. currentScreen uses the app's numbers: 1 a player in a list row,
 * 2 fullscreen, 3 tiny; the player underneath counts them from 0.
 */
public class VideoPlayer extends JzvdStd {

    public JZDataSource dataSource;
    public int currentScreen;

    public VideoPlayer(Context context) {
        super(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setUp(JZDataSource jzDataSource, int screen, Class mediaInterfaceClass) {
        super.setUp(jzDataSource, screen, mediaInterfaceClass);
        dataSource = jzDataSource;
        currentScreen = this.screen + 1;
    }

    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        currentScreen = screen + 1;
    }

    @Override
    public void setScreenFullscreen() {
        super.setScreenFullscreen();
        currentScreen = screen + 1;
    }

    @Override
    public void setScreenTiny() {
        super.setScreenTiny();
        currentScreen = screen + 1;
    }
}
