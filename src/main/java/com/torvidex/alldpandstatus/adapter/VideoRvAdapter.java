/*
 * Lists video entries in the order they were added, backed by a plain ArrayList, and binds each
 * row to a list-mode player with a Glide thumbnail, a tag label and save and share actions. addAll
 * appends and notifies only the new range, while filterList swaps in a new list and redraws
 * everything. Saving is passed to the VideoFragment set through setFragment, which must be called
 * before a save is tapped. Sharing sends the downloaded file download_<name>.mp4 under
 * SahyriDpStatus/Video through a FileProvider URI, and shows a toast until that file exists.
 */
package com.torvidex.alldpandstatus.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appnext.ads.interstitial.Interstitial;
import com.bumptech.glide.Glide;
import com.torvidex.alldpandstatus.R;
import com.torvidex.alldpandstatus.fragment.VideoFragment;
import com.torvidex.alldpandstatus.model.VideosFeild;

import java.io.File;
import java.util.ArrayList;

import cn.jzvd.JzvdStd;

public class VideoRvAdapter extends RecyclerView.Adapter<VideoRvAdapter.ItemHolder> {


    private Context context;
    /**
     * Unsorted, so row positions follow arrival order; filterList may replace it with the caller's
     * own list.
     */
    private ArrayList<VideosFeild> videosArrayList;
    private Bitmap bitmap;
    private VideoFragment videoFragment;
    /**
     * Replaced on every onCreateViewHolder, so a save click on any row shows the interstitial
     * built for the latest holder.
     */
    Interstitial interstitial_Ad;

    public VideoRvAdapter(Context context) {
        this.context = context;
        videosArrayList = new ArrayList<>();
    }

    @NonNull
    @Override
    public VideoRvAdapter.ItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.videos_cell_layout, viewGroup, false);

        interstitial_Ad = new Interstitial(context, context.getString(R.string.appnextkey));
        interstitial_Ad.setBackButtonCanClose(true);
        interstitial_Ad.loadAd();

        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder itemHolder, int i) {


        final VideosFeild videosFeild = videosArrayList.get(i);

        itemHolder.videoName.setText(videosFeild.getVideoName());

        // A tag of Sad is shown as Sad Status.
        itemHolder.videoTag.setText(videosFeild.getVideoTag() + " Status");

        itemHolder.vidStd.setUp(videosFeild.getVideoUrl(),
                videosFeild.getVideoName(), JzvdStd.SCREEN_WINDOW_LIST);


        Glide.with(itemHolder.vidStd.getContext()).load(videosFeild.getThumbUrl())
                .into(itemHolder.vidStd.thumbImageView);

        // Same path rule as VideoAdapter: a video named Rain maps to download_Rain.mp4.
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
                if (file.exists()) {
                    Toast.makeText(context, "file is already downloaded", Toast.LENGTH_SHORT).show();
                } else {

                    // After the URL and name go to the fragment, notifyDataSetChanged rebinds all
                    // rows so their file checks run again, and then the latest interstitial is
                    // shown.
                    videoFragment.setSaveUrl(videosFeild.getVideoUrl(), videosFeild.getVideoName());
                    notifyDataSetChanged();
                    interstitial_Ad.showAd();
                }
            }
        });


        itemHolder.whatsappShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (file.exists()) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    // getUriForFile needs the authority of a FileProvider declared for this app
                    // and a file under its configured paths; the file is checked to exist first.
                    Uri myUri = FileProvider.getUriForFile(context, "com.torvidex.alldpandstatus.provider", file);
                    intent.putExtra(Intent.EXTRA_STREAM, myUri);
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
                // With no package set, the chooser lists every app that accepts a send of this
                // type.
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
        return videosArrayList.size();
    }

    public void addAll(ArrayList<VideosFeild> videoFeildArrayList) {
        // The old size is the first new position: with 10 rows and 4 added, rows 10 to 13 are
        // reported as inserted.
        int startPosition = this.videosArrayList.size();
        this.videosArrayList.addAll(videoFeildArrayList);
        notifyItemRangeInserted(startPosition, videoFeildArrayList.size());
    }

    public void setFragment(VideoFragment videoFragment) {
        this.videoFragment = videoFragment;
    }


    public class ItemHolder extends RecyclerView.ViewHolder {

        private TextView videoName;
        private ImageView videoThumbnil;
        private LinearLayout saveVideoLayout, whatsappShareLayout, allShareVideoLayout;
        private JzvdStd vidStd;
        private TextView videoTag;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);

            videoName = itemView.findViewById(R.id.main_heading_text_video);
            videoThumbnil = itemView.findViewById(R.id.video_thumbnil_value);
            saveVideoLayout = itemView.findViewById(R.id.save_video_layout);
            whatsappShareLayout = itemView.findViewById(R.id.whatsapp_share_video_layout);
            allShareVideoLayout = itemView.findViewById(R.id.all_share_video_layout);
            vidStd = itemView.findViewById(R.id.videoplayer_check);
            videoTag = itemView.findViewById(R.id.tag_text);
            // The tag view is made visible once per holder, because onBindViewHolder fills it for
            // every row.
            videoTag.setVisibility(View.VISIBLE);

        }
    }

    public void filterList(ArrayList<VideosFeild> videosFeilds) {

        // The adapter keeps the caller's list itself rather than a copy, so later changes to that
        // list, or an addAll here, affect both; notifyDataSetChanged rebinds every row because the
        // whole list changed.
        videosArrayList = videosFeilds;
        notifyDataSetChanged();

    }
}
