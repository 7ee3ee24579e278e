/*
 * Lists photo entries in a RecyclerView, newest timestamp first, using a SortedList whose
 * PersonListCallback turns inserts and removals into adapter notifications. Each bind loads the
 * thumbnail with Glide while a progress bar shows, and wires a tap action, a save action and two
 * share actions to the full photo URL. Opening and saving are handed to the PhotoFragment given
 * through setActivity, so it must be set before either is tapped. Saving also shows the
 * interstitial that the latest onCreateViewHolder call created and loaded.
 */
package com.torvidex.alldpandstatus.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.appnext.ads.interstitial.Interstitial;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.torvidex.alldpandstatus.R;
import com.torvidex.alldpandstatus.fragment.PhotoFragment;
import com.torvidex.alldpandstatus.model.PhotosFeild;

import java.util.ArrayList;

public class PhotoRvAdapter extends RecyclerView.Adapter<PhotoRvAdapter.ItemHolder>{

    private Context context;
    /**
     * Backing store; its sorted order, not insertion order, decides each row's position.
     */
    private SortedList<PhotosFeild> PhotosFeildArrayList;
    private PhotoFragment photoFragment;

    /**
     * Reassigned on each onCreateViewHolder call, so the save action shows whichever interstitial
     * was created last.
     */
    Interstitial interstitial_Ad;

    public PhotoRvAdapter(Context context){
        this.context = context;
        PhotosFeildArrayList = new SortedList<>(PhotosFeild.class, new PersonListCallback());
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photos_cell_layout,parent,false);


        // Building and loading happen once per created holder, not on each bind.
        interstitial_Ad = new Interstitial(context, context.getString(R.string.appnextkey));
        interstitial_Ad.setBackButtonCanClose(true);
        interstitial_Ad.loadAd();


        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemHolder itemHolder, int position) {

        // Position 0 is the entry with the largest timestamp.
        final PhotosFeild photosFeild = PhotosFeildArrayList.get(position);


        // Example: a tag of "sad" shows as "sad shayari".
        itemHolder.mainHeadingTag.setText(photosFeild.getTag() + " shayari");
        // Shown on every bind because a recycled holder may still have it hidden from its previous
        // item.
        itemHolder.homeProgress.setVisibility(View.VISIBLE);

        // Both caches are switched off, so the thumbnail is fetched again every time a row is
        // bound, including when the user scrolls back to it.
        Glide.with(context).load(photosFeild.getThumbUrl())
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache( true )
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on with its own failure handling; the
                        // progress bar is hidden only on success, so it stays visible when loading
                        // fails.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Hides the spinner once the thumbnail has loaded; returning false still
                        // lets Glide put the drawable into mainImageSet.
                        itemHolder.homeProgress.setVisibility(View.GONE);
                        return false;
                    }
                }).into(itemHolder.mainImageSet);

        itemHolder.mainImageSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The thumbnail URL is only used for the list; a tap passes the full photo URL to
                // the fragment.
                openImageUrl(photosFeild.getPhotoUrl());
            }
        });

        itemHolder.saveImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveImageDownload(photosFeild.getPhotoUrl());
                // The ad is shown after the URL has been handed to the fragment's save method.
                interstitial_Ad.showAd();
            }
        });

        itemHolder.whatsAppShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("image/*");
                // The stream is the photo URL parsed as a Uri, not a local file, so the receiving
                // app gets that URI unchanged.
                i.putExtra(Intent.EXTRA_STREAM, Uri.parse(photosFeild.getPhotoUrl()));
                // Setting the package limits the chooser to WhatsApp's targets.
                i.setPackage("com.whatsapp");
                context.startActivity(Intent.createChooser(i, "Share Image"));
            }
        });

        itemHolder.allShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("image/*");
                i.putExtra(Intent.EXTRA_STREAM, Uri.parse(photosFeild.getPhotoUrl()));
                context.startActivity(Intent.createChooser(i, "Share Image"));


            }
        });


    }

    @Override
    public int getItemCount() {
        // Counts every entry, repeats included, since no two items are ever treated as the same.
        return PhotosFeildArrayList.size();
    }

    public void addAll(ArrayList<PhotosFeild> photosFeilds){
        // The sorted list reports the inserts through PersonListCallback.onInserted.
        this.PhotosFeildArrayList.addAll(photosFeilds);
    }


    /**
     * The attach and detach overrides only call the superclass.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Views are looked up once per holder; an id missing from photos_cell_layout leaves its field
     * null.
     */
    public class ItemHolder extends RecyclerView.ViewHolder{

        private TextView mainHeadingTag;
        private ImageView mainImageSet;
        private LinearLayout saveImageLayout;
        private LinearLayout whatsAppShareLayout;
        private LinearLayout allShareLayout;
        private ProgressBar homeProgress;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);

            mainHeadingTag = itemView.findViewById(R.id.main_heading_text_photo);
            mainImageSet = itemView.findViewById(R.id.full_image_value);
            saveImageLayout = itemView.findViewById(R.id.save_image_layout);
            whatsAppShareLayout = itemView.findViewById(R.id.whatsapp_share_layout);
            allShareLayout = itemView.findViewById(R.id.all_share_layout);
            homeProgress = itemView.findViewById(R.id.home_progress);
        }
    }

    private class PersonListCallback extends SortedList.Callback<PhotosFeild> {

        @Override
        public int compare(PhotosFeild p1, PhotosFeild p2) {
            // Newest first: for timestamps 100 and 200, 200.compareTo(100) is positive, so the
            // older item sorts after the newer one.
            return p2.getTimeStamp().compareTo(p1.getTimeStamp());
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
        public boolean areContentsTheSame(PhotosFeild oldItem, PhotosFeild newItem) {
            return false;
        }

        /**
         * Always false, so SortedList never merges an added photo with an existing one, and
         * repeated addAll calls list the same photos again.
         */
        @Override
        public boolean areItemsTheSame(PhotosFeild item1, PhotosFeild item2) {
            return false;
        }

        /**
         * Left empty, so changes and moves are not forwarded; only inserts and removals refresh
         * rows.
         */
        @Override
        public void onChanged(int position, int count) {
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
        }


    }

    /**
     * Stores the fragment used by openImageUrl and saveImageDownload; both throw
     * NullPointerException until this has run.
     */
    public void setActivity(PhotoFragment photoFragment) {
        this.photoFragment = photoFragment;
    }

    /**
     * Forwards to the fragment; because the method is protected, a subclass may override it.
     */
    protected void openImageUrl(String url) {
        photoFragment.openImageUrl(url);
    }

    protected void saveImageDownload(String url) {
        photoFragment.saveImageDownload(url);
    }
}
