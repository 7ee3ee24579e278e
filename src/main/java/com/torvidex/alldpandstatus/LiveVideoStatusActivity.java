/*
 * Lists videos from the Firestore "video" collection whose tag matches a static category, newest
 * first. A search box filters the list by name, and pull-to-refresh reruns the query. setCategory
 * must run before the activity starts, because the category is both the toolbar title and the
 * query filter. setSaveUrl adds each enqueued download id to a shared list, and the completion
 * receiver removes ids and posts a notice once none remain. Playback is released on pause and when
 * the playing row scrolls away.
 */
package com.torvidex.alldpandstatus;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.torvidex.alldpandstatus.adapter.VideoAdapter;
import com.torvidex.alldpandstatus.model.VideosFeild;
import com.torvidex.alldpandstatus.utils.ThemeUtils;

import java.util.ArrayList;

import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;

public class LiveVideoStatusActivity extends BaseActivity {

    //Set Toolbar Header
    private static String VIDEO_CATEGORY;

    //Declare all object veriable
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout mainLayout;
    private LinearLayout progressLayout;
    private LinearLayout emptyLayout;
    /**
     * Holds every item from the latest query, newest first. The search reads this full list, so
     * clearing the search text brings all items back.
     */
    private ArrayList<VideosFeild> videosFeildArrayList=new ArrayList<>();
    private VideoAdapter videoAdapter;
    private LinearLayoutManager mLayoutManager;
    FirebaseFirestore db;
    private EditText searchVideo;

    /**
     * Taken from the application context in onCreate; setSaveUrl enqueues every download on it.
     */
    private DownloadManager downloadManager;
    /**
     * Id of the most recent download only. Each call to setSaveUrl overwrites it, so earlier ids
     * are kept only in list.
     */
    private long refid;
    /**
     * Built in onCreate; this same instance must be passed to unregisterReceiver in onDestroy.
     */
    private BroadcastReceiver onComplet;

    /**
     * Ids of downloads enqueued here that have not yet been reported complete. The receiver posts
     * its notice only once this list is empty.
     */
    ArrayList<Long> list = new ArrayList<>();

    private  static String PHOTOS_CATEGORY;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tah_activity);

        //Baner add show
        if (isNetwork())
        {
            // Runs only when isNetwork finds a connected network; offline, the banner view gets no
            // request.
            BannerView bannerview4 = findViewById(R.id.banner4);
            BannerAdRequest request =new BannerAdRequest();
            bannerview4.loadAd(request);
        }


        // Must be set before allDataBaseList runs below, because the query goes through it.
        db=FirebaseFirestore.getInstance();
        //Set toolbar header
        Toolbar toolbar = findViewById(R.id.toolbar_set);
        // The title is read once here, so a later setCategory call shows up only in the next
        // onCreate, though a reload will already query by it.
        toolbar.setTitle(VIDEO_CATEGORY);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ThemeUtils.initStatusBarColor(LiveVideoStatusActivity.this, ThemeUtils.getPrimaryDarkColor(LiveVideoStatusActivity.this));


        //Get object value using id
         downloadManager= (DownloadManager) getApplicationContext().getSystemService(DOWNLOAD_SERVICE);
         recyclerView=findViewById(R.id.recycler_view);
         swipeRefresh=findViewById(R.id.swipe_container);
         mainLayout=findViewById(R.id.main_layout);
         progressLayout=findViewById(R.id.progress_layout);
         emptyLayout=findViewById(R.id.empty_layout);
         searchVideo=findViewById(R.id.edittext_search_vid_name_video);
         searchVideo.setVisibility(View.VISIBLE);

         //Set layout show and hide on app
         progressLayout.setVisibility(View.VISIBLE);
         mainLayout.setVisibility(View.GONE);
         emptyLayout.setVisibility(View.GONE);

        //Call the AllDataList Method
        allDataBaseList();

        //Swipe can Refresh
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a one-second delay on the main thread the list is cleared and the query
                // rerun. setRefreshing(false) hides the spinner just after the query starts, not
                // when it finishes, so the progress layout covers the rest of the wait.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        videosFeildArrayList.clear();
                        allDataBaseList();
                        swipeRefresh.setRefreshing(false);
                    }
                }, 1000);

            }
        });


        searchVideo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each text change reruns the filter on the full list, so typing narrows and
                // deleting widens the shown items without a new query.
                filter(editable.toString());
            }
        });

        //Release the playing video when its item leaves the screen
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                                             @Override
                                             public void onChildViewAttachedToWindow(View view) {

                                             }

                                             @Override
                                             public void onChildViewDetachedFromWindow(View view) {

                                                 // Three checks must pass before all videos are
                                                 // released. The detached row must hold a player,
                                                 // that player's source must contain the URL now
                                                 // playing, and the current player must not be full
                                                 // screen. A video that went full screen therefore
                                                 // keeps playing after its row scrolls away.
                                                 Jzvd videoPlayer = view.findViewById(R.id.videoplayer_check);
                                                 if (videoPlayer != null) {
                                                     if (videoPlayer.jzDataSource.containsTheUrl(JZMediaManager.getCurrentUrl())) {
                                                         Jzvd currentVideoPlayer = JzvdMgr.getCurrentJzvd();
                                                         if (currentVideoPlayer != null) {
                                                             if (currentVideoPlayer.currentScreen != Jzvd.SCREEN_WINDOW_FULLSCREEN) {
                                                                 Jzvd.releaseAllVideos();
                                                             }
                                                         }
                                                     }
                                                 }

                                             }
                                         });

        onComplet= new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Falls back to -1 when the intent carries no download id.
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,-1);
                Log.e("IN",""+id);

                // Passing the long boxes it, so the matching Long is removed by value, not by
                // index. An id that is not in the list leaves it unchanged, and an already empty
                // list still leads to the notice. Example: after enqueuing 12 and 15 the list is
                // [12, 15]. Completion of 12 leaves [15] and posts nothing; completion of 15
                // leaves [] and posts the notice.
                list.remove(id);
                if (list.isEmpty()){
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                            .setSmallIcon(R.mipmap.ic_launcher).setContentTitle("GadgetSaint").setContentText("All Download completed");
                    NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    // The fixed id 455 makes each new notice replace the previous one instead of
                    // stacking.
                    manager.notify(455,builder.build());
                }
            }
        };

        // Registered on the application context and released in onDestroy.
        getApplicationContext().registerReceiver(onComplet,new IntentFilter((DownloadManager.ACTION_DOWNLOAD_COMPLETE)));
    }

    //Check the Network Available or Not
    public boolean isNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when there is no active network. Otherwise it returns true only if that
        // network is both available and connected.
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    //Method for AllData on The firebase firestore
    private void allDataBaseList() {
        // Each call resets the screen to progress, then builds and attaches a new adapter and
        // layout manager. A refresh therefore replaces the old adapter rather than reusing it.
        progressLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);

        videoAdapter = new VideoAdapter(LiveVideoStatusActivity.this);
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(videoAdapter);
        videoAdapter.setActivity(LiveVideoStatusActivity.this);

        // Clearing here means every reload starts from an empty list, whichever path calls it.
        videosFeildArrayList.clear();
        CollectionReference data=db.collection("video");
        // Results arrive oldest first by timeStamp; inserting each one at index 0 below reverses
        // them.
        Query ordered=data.orderBy("timeStamp", Query.Direction.ASCENDING);
        // Only documents whose tag equals VIDEO_CATEGORY are fetched. If the task fails, the empty
        // layout replaces the progress layout.
        ordered.whereEqualTo("tag",VIDEO_CATEGORY)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for (DocumentSnapshot document : task.getResult()) {

                                // The list layout replaces the progress layout as soon as the
                                // first document is handled; the checks after the loop set the
                                // final state.
                                mainLayout.setVisibility(View.VISIBLE);
                                progressLayout.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.GONE);


                                String tag=document.get("tag").toString();
                                Timestamp ts = (Timestamp)document.get("timeStamp");
                                // Only the whole seconds of the Firestore Timestamp are kept.
                                Long timeStamp=ts.getSeconds();
                                String videoUrl=document.get("videoUrl").toString();
                                String videoName=document.get("videoName").toString();
                                String thumbUrl=document.get("thumbUrl").toString();


                                VideosFeild videosFeild=new VideosFeild();
                                videosFeild.setVideoTag(tag);
                                videosFeild.setTimeStamp(timeStamp);
                                videosFeild.setVideoUrl(videoUrl);
                                videosFeild.setVideoName(videoName);
                                videosFeild.setThumbUrl(thumbUrl);

                                // Inserting at the front leaves the list newest first. Documents
                                // with seconds 100, 200 and 300 arrive in that order and end up as
                                // 300, 200, 100.
                                videosFeildArrayList.add(0,videosFeild);
                                videoAdapter.notifyDataSetChanged();

                            }
                            // The adapter receives the full reversed list once the loop ends.
                            videoAdapter.addAll(videosFeildArrayList);

                            // An empty but successful result shows the same empty layout that the
                            // failure branch shows.
                            if (videosFeildArrayList.size()==0){
                                emptyLayout.setVisibility(View.VISIBLE);
                                progressLayout.setVisibility(View.GONE);
                                mainLayout.setVisibility(View.GONE);
                            }
                            else {
                                progressLayout.setVisibility(View.GONE);
                                mainLayout.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                            }

                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            progressLayout.setVisibility(View.GONE);
                        }
                    }
                });

    }

    //Filter method for search video name
    private void filter(String text) {
        //new array list that will hold the filtered data
        ArrayList<VideosFeild> filterdNames = new ArrayList<>();

        //looping through existing elements
        for (VideosFeild vids : videosFeildArrayList) {
            //if the existing elements contains the search input
            if (vids.getVideoName().toLowerCase().contains(text.toLowerCase())) {
                //adding the element to filtered list
                filterdNames.add(vids);
            }
        }
        //calling a method of the adapter class and passing the filtered list
        videoAdapter.filterList(filterdNames);
    }

    //Seter method for set toolbar header
     public  static void setCategory(String category){
         // Static, so one value is shared by every instance of this activity. Call it before
         // starting the activity, because onCreate uses it for the title and allDataBaseList for
         // the query.
         VIDEO_CATEGORY =category;
     }

     //Open the selected video
    public void setVideoUrl(VideosFeild videolist) {
        // The item goes through OpenVideoActivity's static setter before startActivity, so the
        // value is stored before that activity is launched.
        Intent intent=new Intent(getApplicationContext(),OpenVideoActivity.class);
        OpenVideoActivity.setVideoUrl(videolist);
        startActivity(intent);
    }

    //Seter method for set downloaded url in android device using downloadmanager
    public void setSaveUrl(String url,String videoName) {
        Uri uri=Uri.parse(url);
        // Every pending download is tracked, so the notice waits until all of them finish.
        DownloadManager.Request request=new DownloadManager.Request(uri);
        // Wi-Fi and mobile data are allowed; roaming is not.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setTitle("Video Downloading...");
        Toast.makeText(getApplicationContext(), "Download starting...", Toast.LENGTH_SHORT).show();
        request.setVisibleInDownloadsUi(true);
        // Saves to a fixed folder under the external storage root, with the file named from the
        // video name: "Rain" gives download_Rain.mp4. Two downloads with the same name target the
        // same path.
        request.setDestinationUri(Uri.fromFile(new java.io.File(android.os.Environment.getExternalStorageDirectory() + "/SahyriDpStatus/Video", "download_"+videoName+".mp4")));

        //refid is id of of enqued Download
        refid=downloadManager.enqueue(request);

        Log.e("OUT",""+refid);
        list.add(refid);
    }

    //Onbackpress go to previous activity
    @Override
    public void onBackPressed() {
        // When Jzvd.backPress returns true, the player has taken the back press and the activity
        // stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    //Set VideoLayout onpause Called
    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getApplicationContext().unregisterReceiver(onComplet);
    }

    //Set toolbar onback press go to previous activity
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar up arrow finishes this activity; the item is still passed on to the
        // superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
