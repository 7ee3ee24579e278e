package com.torvidex.alldpandstatus.adapter;

import android.content.Context;

import com.torvidex.alldpandstatus.fragment.HashTagFragment;

/** The hashtags page; a tile opens the texts of that hashtag. */
public class HashTagAdapter extends TagTileAdapter {

    private HashTagFragment hashTagFragment;

    public HashTagAdapter(Context context) {
        super(context);
    }

    public void setFragment(HashTagFragment hashTagFragment) {
        this.hashTagFragment = hashTagFragment;
    }

    @Override
    protected void openTag(String tag) {
        hashTagFragment.setHashTags(tag);
    }
}
