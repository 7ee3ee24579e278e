package com.torvidex.alldpandstatus.adapter;

import android.content.Context;

import com.torvidex.alldpandstatus.fragment.HomeFragment;

/** The video tags on the Home page; a tile opens that tag's videos. */
public class VideoTagListAdapter extends TagTileAdapter {

    private HomeFragment homeFragment;

    public VideoTagListAdapter(Context context) {
        super(context);
    }

    public void setActivity(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    protected void openTag(String tag) {
        homeFragment.setVideoTag(tag);
    }
}
