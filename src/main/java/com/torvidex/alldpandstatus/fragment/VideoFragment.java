/*
 * Shows videos loaded from the Firestore "video" collection, lets the user filter them by name,
 * and downloads a chosen video through the system DownloadManager. onCreateView inflates the
 * layout and looks up the views. onActivityCreated then shows the progress layout, starts the
 * query in allDataBaseList, and wires up the search box, pull-to-refresh, the download-complete
 * receiver and a listener that releases the player. Query results land in videosFeildArrayList,
 * which filter reads to hand a subset to the adapter. setSaveUrl enqueues a download and records
 * its id in list; the receiver removes ids as downloads finish and notifies the user once list is
 * empty.
 */
package com.torvidex.alldpandstatus.fragment;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.torvidex.alldpandstatus.R;
import com.torvidex.alldpandstatus.adapter.VideoRvAdapter;
import com.torvidex.alldpandstatus.model.VideosFeild;

import java.util.ArrayList;

import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;

/**
 * Lifecycle order matters here: the views found in onCreateView must exist before
 * onActivityCreated uses them, and downloadManager is assigned only in onActivityCreated, so
 * setSaveUrl depends on that having run.
 */
public class VideoFragment extends Fragment {
    private DownloadManager downloadManager;
    /**
     * Holds the id from the most recent enqueue; completion is matched against list, not against
     * this field.
     */
    private long refid;
    private View view;

    private RecyclerView recyclerView;
    private VideoRvAdapter videoRVAdapter;
    private LinearLayoutManager mLayoutManager;

    /**
     * The code keeps one of these three shown at a time: progress while loading, main once results
     * arrive, and empty when there are no results or the query fails.
     */
    private LinearLayout mainLayout,progressLayout,emptyLayout;
    private EditText editTextSearchVidName;

    private SwipeRefreshLayout swipeRefresh;
    /**
     * Holds the full, unfiltered result of the last query, newest first. filter always searches
     * this list, so deleting the search text brings every item back.
     */
    ArrayList<VideosFeild> videosFeildArrayList = new ArrayList<>();

    FirebaseFirestore db = FirebaseFirestore.getInstance();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.video_activity_main, container, false);
        findViewById(view);

        return view;
    }

    /**
     * Must run before onActivityCreated, which dereferences every field set here.
     */
    private void findViewById(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        swipeRefresh = view.findViewById(R.id.swipe_container);
        mainLayout = view.findViewById(R.id.main_layout);
        progressLayout = view.findViewById(R.id.progress_layout);
        emptyLayout = view.findViewById(R.id.empty_layout);
        editTextSearchVidName = view.findViewById(R.id.edittext_search_vid_name);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mainLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);

        // allDataBaseList clears all child-attach listeners and adds its own, and it runs before
        // the similar listener added at the end of this method, so both are registered until the
        // next refresh.
        allDataBaseList();


        editTextSearchVidName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit; empty text matches every item, because contains("") is true.
                filter(s.toString());
            }
        });

        downloadManager = (DownloadManager)getContext().getSystemService(Context.DOWNLOAD_SERVICE);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 1000 ms before reloading. setRefreshing(false) stops the spinner as soon
                // as the query is started, and from then on the progress layout shows the loading
                // state.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        videosFeildArrayList.clear();
                        allDataBaseList();
                        swipeRefresh.setRefreshing(false);
                    }
                },1000);

            }
        });

        onComplet = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Falls back to -1 when the broadcast carries no download id.
                long referanceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                Log.e("IN", ""+referanceId);
                // The long is boxed to Long, so remove(Object) is chosen and the matching id is
                // removed by value, not by index; an id that is not in the list leaves it
                // unchanged.
                list.remove(referanceId);
                if(list.isEmpty())
                {
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext())
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentTitle("GadgetSaint")
                            .setContentText("All Download completed");
                    Toast.makeText(getContext(), "Download complete", Toast.LENGTH_SHORT).show();
                    NotificationManager notificationManager = (NotificationManager)getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    // Reusing the fixed id 455 replaces any earlier notification from here instead
                    // of stacking new ones.
                    notificationManager.notify(455, builder.build());
                }
            }
        };
        // Registered here and unregistered in onDestroyView, so each view creation pairs with one
        // teardown.
        getContext().registerReceiver(onComplet, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
            }
            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // When a row scrolls off screen and its player holds the URL that is currently
                // playing, every player is released, so audio does not keep playing from an
                // invisible row.
                Jzvd jzvd = view.findViewById(R.id.videoplayer_check);
                if (jzvd != null && jzvd.jzDataSource.containsTheUrl(JZMediaManager.getCurrentUrl())) {
                    Jzvd currentJzvd = JzvdMgr.getCurrentJzvd();
                    // keep playing when the current player is in fullscreen
                    if (currentJzvd != null && currentJzvd.currentScreen != Jzvd.SCREEN_WINDOW_FULLSCREEN) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });
    }

    /**
     * Each call builds a fresh adapter and layout manager. After a refresh the list is shown
     * unfiltered, even if the search box still holds text.
     */
    private void allDataBaseList() {

        mainLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);

        videoRVAdapter = new VideoRvAdapter(getContext());
        // Tells RecyclerView that changes to the adapter's contents do not change its own size, so
        // it skips a full relayout on each change.
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(videoRVAdapter);
        videoRVAdapter.setFragment(this);
        videosFeildArrayList.clear();


        // Removes every listener on the view, including the one onActivityCreated added, so
        // repeated refreshes leave only this one.
        recyclerView.clearOnChildAttachStateChangeListeners();
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                Jzvd jzvd = view.findViewById(R.id.videoplayer_check);
                if (jzvd != null && jzvd.jzDataSource.containsTheUrl(JZMediaManager.getCurrentUrl())) {
                    Jzvd currentJzvd = JzvdMgr.getCurrentJzvd();
                    if (currentJzvd != null && currentJzvd.currentScreen != Jzvd.SCREEN_WINDOW_FULLSCREEN) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });

        // Ascending order by timeStamp; the loop below reverses it.
        db.collection("video")
                .orderBy("timeStamp", Query.Direction.ASCENDING)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for (DocumentSnapshot document : task.getResult()) {

                                // Visibility is set once per document. An empty result never
                                // enters the loop and is handled after it.
                                mainLayout.setVisibility(View.VISIBLE);
                                progressLayout.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.GONE);

                                // Every document must hold tag, timeStamp, videoUrl, videoName and
                                // thumbUrl. get returns null for a missing field, and the toString
                                // call or cast would then throw.
                                String tag = document.get("tag").toString();

                                Timestamp timestamp = (Timestamp)document.get("timeStamp");
                                // Keeps whole seconds only and drops the nanosecond part.
                                Long timeStamp = timestamp.getSeconds();

                                String videourl = document.get("videoUrl").toString();
                                String videoname = document.get("videoName").toString();
                                String thumUrl = document.get("thumbUrl").toString();


                                // Inserting each item at index 0 reverses the ascending order:
                                // documents at 10, 20 and 30 seconds end up as 30, 20, 10.
                                VideosFeild videosFeild = new VideosFeild();

                                videosFeild.setVideoTag(tag);
                                videosFeild.setTimeStamp(timeStamp);
                                videosFeild.setVideoUrl(videourl);
                                videosFeild.setVideoName(videoname);
                                videosFeild.setThumbUrl(thumUrl);

                                // newest first
                                videosFeildArrayList.add(0, videosFeild);
                                videoRVAdapter.notifyDataSetChanged();

                            }

                            // The adapter gets the whole list once the loop ends.
                            videoRVAdapter.addAll(videosFeildArrayList);
                            // Zero documents means the collection is empty, so the empty layout
                            // replaces the progress layout.
                            if(videosFeildArrayList.size() == 0){
                                emptyLayout.setVisibility(View.VISIBLE);
                                progressLayout.setVisibility(View.GONE);
                                mainLayout.setVisibility(View.GONE);
                            } else {
                                progressLayout.setVisibility(View.GONE);
                                mainLayout.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // A failed query shows the empty layout instead of the progress one.
                            emptyLayout.setVisibility(View.VISIBLE);
                            // main_layout stays hidden from the start of allDataBaseList, so only
                            // the empty layout is shown.
                            progressLayout.setVisibility(View.GONE);
                        }
                    }
                });

    }

    /**
     * A case-insensitive substring match: with the text "SUN", a video named "Sunset" matches.
     * Matches keep the newest-first order of the full list.
     */
    private void filter(String text) {
        ArrayList<VideosFeild> filterList = new ArrayList<>();

        for(VideosFeild videosFeild : videosFeildArrayList)
        {

            // getVideoName is non-null for loaded items, because the loader stores the result of
            // toString.
            if(videosFeild.getVideoName().toLowerCase().contains(text.toLowerCase()))
            {
                filterList.add(videosFeild);
            }
        }

        videoRVAdapter.filterList(filterList);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback whenever the fragment leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter already exists here because onActivityCreated calls allDataBaseList before
        // the fragment resumes.
        videoRVAdapter.notifyDataSetChanged();
    }

    private BroadcastReceiver onComplet;
    /**
     * Ids of downloads the receiver still waits for; it notifies the user once this list becomes
     * empty.
     */
    ArrayList<Long> list = new ArrayList<>();


    /**
     * Saves the file under external storage in SahyriDpStatus/Video as download_<videoname>.mp4;
     * for example, videoname "sunset" gives download_sunset.mp4. Wi-Fi or mobile data may be used,
     * but not while roaming.
     */
    public void setSaveUrl(String saveurl, String videoname) {

        Uri uri = Uri.parse(saveurl);
        // Clearing first leaves only the newest id, so the completion notice follows the most
        // recently started download.
        list.clear();
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setTitle("Video Downloading...");
        Toast.makeText(getContext(), "Download starting...", Toast.LENGTH_SHORT).show();
        request.setVisibleInDownloadsUi(true);
        request.setDestinationUri(Uri.fromFile(new java.io.File(android.os.Environment.getExternalStorageDirectory() + "/SahyriDpStatus/Video", "download_"+videoname+ ".mp4")));
        // enqueue returns at once with the id that later arrives as EXTRA_DOWNLOAD_ID in the
        // completion broadcast.
        refid = downloadManager.enqueue(request);
        list.add(refid);
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onActivityCreated registers the receiver again when the view comes back.
        getContext().unregisterReceiver(onComplet);
    }

}
