package com.torvidex.alldpandstatus.videoPlayer;

import cn.jzvd.Jzvd;

public class MediaManager {

    /** The URL the current player plays, or null when none plays. */
    public static Object getCurrentUrl() {
        return Jzvd.CURRENT_JZVD == null ? null : Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl();
    }
}
