/*
 * Holds one photo item as four mutable properties (tag, timestamp, full photo URL and thumbnail
 * URL) with plain getters and setters and no checks. timeStamp is a boxed Long, so it may be null.
 */
package com.torvidex.alldpandstatus.model;

public class PhotosFeild {
    private String tag;
    private Long timeStamp;
    private String photoUrl;
    private String thumbUrl;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
