package com.torvidex.alldpandstatus.adapter;

import android.content.Context;

import com.torvidex.alldpandstatus.fragment.HomeFragment;

/** The picture categories on the Home page; a tile opens that category's photos. */
public class DpCategoryAdapter extends TagTileAdapter {

    private HomeFragment homeFragment;

    public DpCategoryAdapter(Context context) {
        super(context);
    }

    public void setActivity(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    protected void openTag(String tag) {
        homeFragment.setCategory(tag);
    }
}
