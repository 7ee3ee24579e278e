package com.torvidex.alldpandstatus;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.torvidex.alldpandstatus.model.VideosFeild;
import com.torvidex.alldpandstatus.videoPlayer.VideoPlayer;
import com.torvidex.alldpandstatus.videoPlayer.VideoPlayerStd;

/** Plays the video set by setVideoUrl. */
public class OpenVideoActivity extends BaseActivity {

    private static VideosFeild VIDEO;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoPlayerStd videoPlayer = new VideoPlayerStd(this);
        setContentView(videoPlayer);
        videoPlayer.setUp(VIDEO.getVideoUrl(), VIDEO.getVideoName());
        videoPlayer.startVideo();
    }

    public static void setVideoUrl(VideosFeild videosFeild) {
        VIDEO = videosFeild;
    }

    @Override
    public void onBackPressed() {
        if (VideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoPlayer.releaseAllVideos();
    }
}
