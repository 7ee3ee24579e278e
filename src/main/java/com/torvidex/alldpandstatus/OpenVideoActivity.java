/*
 * Plays one video in a JzvdStd player that fills the screen: setVideoUrl stores the item in a
 * static field, and onCreate hands its URL and name to the player and starts playback. Back first
 * goes to the player, and pausing the activity releases all players.
 */
package com.torvidex.alldpandstatus;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.torvidex.alldpandstatus.model.VideosFeild;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/** Plays the video set by setVideoUrl. */
public class OpenVideoActivity extends BaseActivity {

    /**
     * Shared by all instances; the latest setVideoUrl call decides what the next onCreate plays.
     */
    private static VideosFeild VIDEO;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JzvdStd videoPlayer = new JzvdStd(this);
        setContentView(videoPlayer);
        videoPlayer.setUp(VIDEO.getVideoUrl(), VIDEO.getVideoName(), Jzvd.SCREEN_WINDOW_NORMAL);
        videoPlayer.startVideo();
    }

    public static void setVideoUrl(VideosFeild videosFeild) {
        VIDEO = videosFeild;
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player used the press itself, and then the activity
        // stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here stops playback as soon as the screen is covered or sent to the
        // background.
        Jzvd.releaseAllVideos();
    }
}
