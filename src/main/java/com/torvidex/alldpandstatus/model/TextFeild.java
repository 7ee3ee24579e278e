/*
 * Holds one text item: its tag, timestamp, the text value that OpenSmsActivity shows, and a
 * category. All fields are plain mutable properties with no checks, and the Long timestamp may be
 * null.
 */
package com.torvidex.alldpandstatus.model;

public class TextFeild {
    private String tag;
    private Long timeStamp;
    private String value;
    private String category;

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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
