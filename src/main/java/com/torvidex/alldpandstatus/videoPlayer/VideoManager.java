package com.torvidex.alldpandstatus.videoPlayer;

import cn.jzvd.Jzvd;

public class VideoManager {

    /** The player that plays now, or null when none of the app's players does. */
    public static VideoPlayer getCurrentJzvd() {
        return Jzvd.CURRENT_JZVD instanceof VideoPlayer ? (VideoPlayer) Jzvd.CURRENT_JZVD : null;
    }
}
