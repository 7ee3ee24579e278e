/*
 * Holds one video item: tag, timestamp, video URL, display name and thumbnail URL, all as plain
 * mutable properties. OpenVideoActivity passes videoUrl and videoName to the player, and the boxed
 * Long timestamp may be null.
 */
package com.torvidex.alldpandstatus.model;

public class VideosFeild {
    private String videoTag;
    private Long timeStamp;
    private String videoUrl;
    private String videoName;
    private String thumbUrl;

    public String getVideoTag() {
        return videoTag;
    }

    public void setVideoTag(String videoTag) {
        this.videoTag = videoTag;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
