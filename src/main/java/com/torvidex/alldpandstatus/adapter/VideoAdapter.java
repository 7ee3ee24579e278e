/*
 * Lists video entries newest first, using a SortedList ordered by timestamp, and binds each row to
 * an inline list-mode player, a thumbnail, and save and share actions. Rows come in through
 * addAll, whose insertions reach RecyclerView through PersonListCallback, or are replaced all at
 * once through filterList. Each row's actions key on a local file named after the video,
 * download_<name>.mp4 under SahyriDpStatus/Video on external storage. Saving is passed to the
 * LiveVideoStatusActivity set through setActivity, and the share actions send that file through a
 * FileProvider URI once it exists.
 */
package com.torvidex.alldpandstatus.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.torvidex.alldpandstatus.LiveVideoStatusActivity;
import com.torvidex.alldpandstatus.R;
import com.torvidex.alldpandstatus.model.VideosFeild;

import java.io.File;
import java.util.ArrayList;

import cn.jzvd.JzvdStd;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ItemHolder> {

    private Context context;
    private LiveVideoStatusActivity liveVideoStatusActivity;
    /**
     * Replaced by filterList; the same PersonListCallback class, bound to this adapter, orders and
     * reports changes for both the first list and any replacement.
     */
    private SortedList<VideosFeild> videosArrayList;
    private Bitmap bitmap;

    public VideoAdapter(Context context) {
        this.context = context;
        videosArrayList = new SortedList<>(VideosFeild.class, new PersonListCallback());
    }

    @NonNull
    @Override
    public VideoAdapter.ItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.videos_cell_layout, viewGroup, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder itemHolder, int i) {

        final VideosFeild videosFeild = videosArrayList.get(i);

        itemHolder.videoName.setText(videosFeild.getVideoName());

        // The player is set up with the row's URL and name in list-window mode, and Glide fills
        // the player's own thumbnail view so the row shows an image before playback.
        itemHolder.jzvdStd.setUp(videosFeild.getVideoUrl(),
                videosFeild.getVideoName(), JzvdStd.SCREEN_WINDOW_LIST);

        Glide.with(itemHolder.jzvdStd.getContext()).load(videosFeild.getThumbUrl())
                .into(itemHolder.jzvdStd.thumbImageView);

        // The thumbnail, shown on this screen's rows only, opens the video in its own player.
        itemHolder.videoThumbnil.setVisibility(View.VISIBLE);
        Glide.with(itemHolder.videoThumbnil.getContext()).load(videosFeild.getThumbUrl())
                .into(itemHolder.videoThumbnil);
        itemHolder.videoThumbnil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity decides how to play the chosen entry; setActivity must have been
                // called before a thumbnail is tapped.
                liveVideoStatusActivity.setVideoUrl(videosFeild);
            }
        });

        // The name goes into the file name as it is: a video named Rain maps to download_Rain.mp4
        // in the SahyriDpStatus/Video folder on external storage.
        final String fileName = "download_" + videosFeild.getVideoName() + ".mp4";
        final File file = new File(Environment.getExternalStorageDirectory()
                + "/SahyriDpStatus/Video", fileName);

        if (file.exists()) {
            itemHolder.saveVideoLayout.setVisibility(View.VISIBLE);
            itemHolder.whatsappShareLayout.setVisibility(View.VISIBLE);
            itemHolder.allShareVideoLayout.setVisibility(View.VISIBLE);
        } else {
            itemHolder.saveVideoLayout.setVisibility(View.VISIBLE);
            itemHolder.whatsappShareLayout.setVisibility(View.VISIBLE);
            itemHolder.allShareVideoLayout.setVisibility(View.VISIBLE);
        }

        itemHolder.saveVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Existence is checked again at click time rather than at bind time, so a download
                // that finished after the row was bound is seen here.
                if (file.exists()) {
                    Toast.makeText(context, "file is already downloaded", Toast.LENGTH_SHORT).show();
                } else {
                    // Only the URL and name are passed; the save step itself happens in the
                    // activity.
                    liveVideoStatusActivity.setSaveUrl(videosFeild.getVideoUrl(), videosFeild.getVideoName());
                }
            }
        });


        itemHolder.whatsappShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (file.exists()) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    // The authority must match a FileProvider declared for this app and the file
                    // must lie under one of its configured paths, or getUriForFile throws
                    // IllegalArgumentException.
                    Uri myUri = FileProvider.getUriForFile(context, "com.torvidex.alldpandstatus.provider", file);
                    intent.putExtra(Intent.EXTRA_STREAM, myUri);
                    // This share differs from the one below only by this package, which limits the
                    // send to WhatsApp.
                    intent.setPackage("com.whatsapp");
                    context.startActivity(Intent.createChooser(intent, "Share Video"));
                } else {
                    Toast.makeText(context, "Please first Download", Toast.LENGTH_SHORT).show();
                }
            }
        });

        itemHolder.allShareVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same file check and URI as the WhatsApp action but with no package, so the
                // chooser offers any app that accepts a send with a stream.
                if (file.exists()) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    Uri myUri = FileProvider.getUriForFile(context, "com.torvidex.alldpandstatus.provider", file);
                    intent.putExtra(Intent.EXTRA_STREAM, myUri);
                    context.startActivity(Intent.createChooser(intent, "Share Video"));
                } else {
                    Toast.makeText(context, "Please first Download", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the list currently held, which after filterList is the replacement list.
        return videosArrayList.size();
    }

    public void addAll(ArrayList<VideosFeild> videoFeildArrayList) {
        // The sorted list reports the inserts through PersonListCallback.onInserted.
        this.videosArrayList.addAll(videoFeildArrayList);
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private TextView videoName;
        private ImageView videoThumbnil;
        private LinearLayout saveVideoLayout, whatsappShareLayout, allShareVideoLayout;
        private JzvdStd jzvdStd;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);

            videoName = itemView.findViewById(R.id.main_heading_text_video);
            videoThumbnil = itemView.findViewById(R.id.video_thumbnil_value);
            saveVideoLayout = itemView.findViewById(R.id.save_video_layout);
            whatsappShareLayout = itemView.findViewById(R.id.whatsapp_share_video_layout);
            allShareVideoLayout = itemView.findViewById(R.id.all_share_video_layout);
            jzvdStd = itemView.findViewById(R.id.videoplayer_check);
        }
    }

    public void setActivity(LiveVideoStatusActivity activity) {
        liveVideoStatusActivity = activity;
    }

    private class PersonListCallback extends SortedList.Callback<VideosFeild> {

        /**
         * Compares o2 to o1 so newer timestamps come first; getTimeStamp must not return null.
         */
        @Override
        public int compare(VideosFeild o1, VideosFeild o2) {
            return o2.getTimeStamp().compareTo(o1.getTimeStamp());
        }

        @Override
        public void onInserted(int position, int count) {
            notifyItemRangeInserted(position, count);
        }

        @Override
        public void onRemoved(int position, int count) {
            notifyItemRangeRemoved(position, count);
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {

        }

        @Override
        public void onChanged(int position, int count) {

        }

        @Override
        public boolean areContentsTheSame(VideosFeild oldItem, VideosFeild newItem) {
            return false;
        }

        @Override
        public boolean areItemsTheSame(VideosFeild item1, VideosFeild item2) {
            // Returning false keeps every added entry as its own row, even one whose timestamp
            // equals another's.
            return false;
        }
    }

    public void filterList(ArrayList<VideosFeild> videosFeilds) {
        // A new sorted list is built and filled from the given entries, so the result is again
        // newest first whatever order they were passed in. Swapping it in and calling
        // notifyDataSetChanged rebinds every row.
        SortedList<VideosFeild> filterList = new SortedList<>(VideosFeild.class, new PersonListCallback());
        filterList.addAll(videosFeilds);
        videosArrayList = filterList;
        notifyDataSetChanged();
    }
}
