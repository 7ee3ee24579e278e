/*
 * Shows the photos of one category, fetched from the Firestore "photos" collection, in a
 * pull-to-refresh list, and lets rows open a photo full screen or download it. The category lives
 * in a static field that setCategory must fill before the activity starts, because onCreate uses
 * it for the toolbar title and allDataBaseList uses it as the query filter. allDataBaseList
 * rebuilds the adapter and switches three layouts between progress, content and empty states as
 * the asynchronous query completes. saveImageDownload queues downloads and records their ids in
 * list; a receiver registered in onCreate removes each finished id and posts one notification when
 * list becomes empty.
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
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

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
import com.torvidex.alldpandstatus.adapter.DpPhotosAdapter;
import com.torvidex.alldpandstatus.model.PhotosFeild;
import com.torvidex.alldpandstatus.utils.ThemeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DpPhotosActivity extends BaseActivity {
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private DpPhotosAdapter dpPhotosAdapter;
    /**
     * Only one of these is meant to show at a time: progress while loading, main with results,
     * empty when there are none or the query fails.
     */
    private LinearLayout mainLayout,progressLayout,emptyLayout;
    /**
     * Static, so it is shared by every instance and keeps the last value passed to setCategory.
     */
    private static String PHOTOS_CATEGORY;

    private DownloadManager downloadManager;
    /**
     * Id of the most recently queued download; each id is also kept in list.
     */
    private long refid;
    private BroadcastReceiver onComplet;

    FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Filled newest first by the query callback and then handed to the adapter with addAll.
     */
    private ArrayList<PhotosFeild> photosFeildArrayList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tah_activity);

        // The banner is made visible and loaded only when a connected network exists at creation
        // time.
        if(this.isNetwork()){
            final BannerView bannerview4 = findViewById(R.id.banner4);
            bannerview4.setVisibility(View.VISIBLE);
            final BannerAdRequest bannerRequest4 = new BannerAdRequest();
            bannerview4.loadAd(bannerRequest4);
        }
            Toolbar toolbar = findViewById(R.id.toolbar_set);
        toolbar.setTitle(PHOTOS_CATEGORY);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ThemeUtils.initStatusBarColor(this, ThemeUtils.getPrimaryDarkColor(this));

        // Used by saveImageDownload to queue file downloads.
        downloadManager = (DownloadManager) this.getApplicationContext().getSystemService(DOWNLOAD_SERVICE);


        recyclerView = findViewById(R.id.recycler_view);
        swipeRefresh=findViewById(R.id.swipe_container);
        mainLayout=findViewById(R.id.main_layout);
        progressLayout=findViewById(R.id.progress_layout);
        emptyLayout=findViewById(R.id.empty_layout);

        // Initial loading state; allDataBaseList sets the same state again on every call.
        progressLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);

        allDataBaseList();

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // called when the user swipes down: clear the list and reload it
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 1000 ms after the swipe on the main thread; the spinner is cleared
                        // as soon as the new query is sent, before its results return.
                        photosFeildArrayList.clear();
                        allDataBaseList();
                        swipeRefresh.setRefreshing(false);
                    }
                }, 1000);
            }
        });

        // Registered on the application context and removed in onDestroy; it receives every
        // download completion broadcast, not only those queued here.
        getApplicationContext().registerReceiver(onComplet = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctxt, Intent intent) {
                // get the refid from the download manager
                long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                Log.e("IN",""+referenceId);
                // remove the same from the list
                list.remove(referenceId);
                // The id is a long, so list.remove boxes it and calls remove(Object), dropping the
                // matching id rather than an index; an unknown id leaves list unchanged. list is
                // empty here after the last tracked download finishes, or when nothing was
                // tracked.
                if(list.isEmpty()) {
                    // notify once all downloads have finished
                    NotificationCompat.Builder mBuilder =
                            new NotificationCompat.Builder(getApplicationContext())
                                    .setSmallIcon(R.mipmap.ic_launcher)
                                    .setContentTitle("GadgetSaint")
                                    .setContentText("All Download completed");

                    NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    // The fixed id 455 makes each new notification replace the previous one.
                    notificationManager.notify(455, mBuilder.build());
                }
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }


    /**
     * Needs an active network that reports both available and connected; with no active network
     * the first test short-circuits to false.
     */
    public boolean isNetwork(){
        ConnectivityManager cm;
        cm=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo()!=null
                && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected();
    }


    /**
     * Each call builds a fresh adapter and layout manager, so rows from an earlier load disappear
     * until this query's results arrive.
     */
    private void allDataBaseList() {
        progressLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);

        dpPhotosAdapter = new DpPhotosAdapter(getApplicationContext());
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(dpPhotosAdapter);
        dpPhotosAdapter.setActivity(this);
        photosFeildArrayList.clear();

        // load the photos of the current category from Firestore
        final CollectionReference docref = db.collection("photos");
        // Ascending by timeStamp here; inserting each row at index 0 below reverses it, so the
        // list shows newest first. For example, stamps 10, 20, 30 arrive in that order and end up
        // as 30, 20, 10.
        Query ordered = docref.orderBy("timeStamp", Query.Direction.ASCENDING);
        ordered.whereEqualTo("tag",PHOTOS_CATEGORY)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            // Each document must hold tag, a Timestamp under timeStamp, imageUrl
                            // and thumbUrl, since their values are dereferenced without checks.
                            for (DocumentSnapshot document : task.getResult()) {
                                // Switches to the content layout as soon as any document is read.
                                mainLayout.setVisibility(View.VISIBLE);
                                progressLayout.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.GONE);

                                String tag = document.get("tag").toString();
                                Timestamp times = (Timestamp) document.get("timeStamp");
                                // Only whole seconds are kept; the nanosecond part is dropped.
                                Long timestamp1 = times.getSeconds();
                                String data = document.get("imageUrl").toString();
                                String thumb = document.get("thumbUrl").toString();

                                PhotosFeild photosFeild = new PhotosFeild();

                                // fill the item from the document fields
                                photosFeild.setTag(tag);
                                photosFeild.setTimeStamp(timestamp1);
                                photosFeild.setPhotoUrl(data);
                                photosFeild.setThumbUrl(thumb);

                                //add every items into the list
                                photosFeildArrayList.add(0, photosFeild);
                                // The list refresh happens once per document, while the list is
                                // still being built.
                                dpPhotosAdapter.notifyDataSetChanged();

                            }
                            // add the whole data items list to the recycler view using adapter
                            dpPhotosAdapter.addAll(photosFeildArrayList);
                            // The full list is given to the adapter just before this test; zero
                            // documents leave it empty and select the empty layout.
                            if (photosFeildArrayList.size() == 0) {
                                emptyLayout.setVisibility(View.VISIBLE);
                                progressLayout.setVisibility(View.GONE);
                                mainLayout.setVisibility(View.GONE);
                            } else {
                                progressLayout.setVisibility(View.GONE);
                                mainLayout.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // On failure mainLayout is still gone from the start of this method,
                            // so only the empty layout shows.
                            emptyLayout.setVisibility(View.VISIBLE);
                            progressLayout.setVisibility(View.GONE);
                        }
                    }
                });

    }


    /**
     * Must be called before this activity starts, since onCreate and every query read the value.
     */
    public static void setCategory(String category){
        PHOTOS_CATEGORY = category;
    }

    /**
     * The URL goes to OpenImageActivity through a static setter rather than an intent extra, and
     * is set before startActivity.
     */
    public void openImageUrl(String url){
        Intent intent = new Intent(this, OpenImageActivity.class);
        OpenImageActivity.setImage(url);
        startActivity(intent);
    }

    /**
     * Ids of downloads queued here that the receiver has not yet seen complete.
     */
    ArrayList<Long> list = new ArrayList<>();
    public void saveImageDownload(String s){
        Uri image_uri = Uri.parse(s);
        // instantiating the Download manager request object
        DownloadManager.Request request = new DownloadManager.Request(image_uri);
        // setting which kind of network/wifi is required for download
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        // no download while roaming
        request.setAllowedOverRoaming(false);
        // setting the title for the request
        request.setTitle("Image Downloading...");
        // to make the downloads downloads appear in the notification bar
        request.setVisibleInDownloadsUi(true);
        // this will make the download downloaded to the specified destination
        request.setDestinationUri(Uri.fromFile(new java.io.File(android.os.Environment.getExternalStorageDirectory() + "/SahyriDpStatus/Image", "download_"+new SimpleDateFormat("dd-MM-yyyy_HH:mm:SS").format(new Date())+".png")));
        // The destination is an Image folder on external storage, with a .png name built from the
        // current day, month, year, hour, minute and the pattern's SS field. enqueue returns the
        // id that the completion broadcast later carries in EXTRA_DOWNLOAD_ID.
        refid = downloadManager.enqueue(request);
        list.add(refid);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver stays on the application context
        // until this runs.
        getApplicationContext().unregisterReceiver(onComplet);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes this screen.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
