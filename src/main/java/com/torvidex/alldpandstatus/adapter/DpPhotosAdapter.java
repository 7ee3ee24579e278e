package com.torvidex.alldpandstatus.adapter;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.torvidex.alldpandstatus.DpPhotosActivity;

/**
 * The photo rows of DpPhotosActivity: the rows and actions of PhotoRvAdapter, calling the
 * activity. The activity hands over its application context, so shares start in a new task.
 */
public class DpPhotosAdapter extends PhotoRvAdapter {

    private DpPhotosActivity dpPhotosActivity;

    public DpPhotosAdapter(Context context) {
        super(new ContextWrapper(context) {
            @Override
            public void startActivity(Intent intent) {
                super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }

    public void setActivity(DpPhotosActivity dpPhotosActivity) {
        this.dpPhotosActivity = dpPhotosActivity;
    }

    @Override
    protected void openImageUrl(String url) {
        dpPhotosActivity.openImageUrl(url);
    }

    @Override
    protected void saveImageDownload(String url) {
        dpPhotosActivity.saveImageDownload(url);
    }
}
