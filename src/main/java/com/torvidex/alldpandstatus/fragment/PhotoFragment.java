/*
 * Loads every document of the Firestore photos collection, shows them newest first in a vertical
 * list, and lets items be opened full screen or downloaded with the system DownloadManager.
 * allDataBaseList rebuilds the adapter and switches among the progress, main and empty layouts
 * around each query. Both the first load and the one-second delayed pull-to-refresh go through it.
 * Downloads share the list field with a broadcast receiver: saveImageDownload records each
 * enqueued id, and the receiver removes finished ids and posts a notification once the list is
 * empty. The receiver is registered in onActivityCreated and unregistered in onDestroyView.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.torvidex.alldpandstatus.OpenImageActivity;
import com.torvidex.alldpandstatus.R;
import com.torvidex.alldpandstatus.adapter.PhotoRvAdapter;
import com.torvidex.alldpandstatus.model.PhotosFeild;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PhotoFragment extends Fragment {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayoutManager mLayoutManager;
    private PhotoRvAdapter photoRVAdapter;
    private DownloadManager downloadManager;
    /**
     * Id returned by the most recent enqueue.
     */
    private long refid;
    private BroadcastReceiver onComplet;
    private View view;
    private LinearLayout mainLayout,progressLayout,emptyLayout;

    /**
     * Rows built by the current load, newest first. The list is cleared at the start of every
     * load.
     */
    ArrayList<PhotosFeild> photosFeildArrayList = new ArrayList<>();
    FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Download ids still pending. saveImageDownload clears it before adding, so it holds at most
     * one id.
     */
    ArrayList<Long> list=new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.activity_main,container,false);
        findViewById(view);
        return view;
    }


    private void findViewById(View view) {
        swipeRefresh = view.findViewById(R.id.swipe_container);
        recyclerView=view.findViewById(R.id.recycler_view);
        mainLayout=view.findViewById(R.id.main_layout);
        progressLayout=view.findViewById(R.id.progress_layout);
        emptyLayout=view.findViewById(R.id.empty_layout);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mainLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);

        allDataBaseList();

        // The first query runs asynchronously, so this manager is set before any row can exist to
        // trigger saveImageDownload.
        downloadManager=(DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);


        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // setRefreshing(false) runs right after the query starts, not when it
                        // finishes. The progress layout shown by allDataBaseList covers the wait
                        // instead.
                        photosFeildArrayList.clear();
                        allDataBaseList();
                        swipeRefresh.setRefreshing(false);
                    }
                },1000);
            }
        });



        onComplet=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // -1 is returned when the broadcast carries no id.
                long id=intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,-1);
                Log.e("IN",""+id);
                // The long argument cannot narrow to int, so it boxes to Long and calls
                // remove(Object). This removes the matching id, not an index, and an id not in the
                // list leaves the list unchanged.
                list.remove(id);
                // With list holding 42, the broadcast for 42 empties it and the notification is
                // posted. A broadcast arriving while list is already empty also posts it.
                if (list.isEmpty()){
                    NotificationCompat.Builder builder=new NotificationCompat.Builder(context)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentTitle("GadgetSaint")
                            .setContentText("All Download completed");
                    NotificationManager mNotificationmanager=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // The fixed id 455 makes each new notice replace the previous one instead of
                    // stacking.
                    mNotificationmanager.notify(455,builder.build());

                }

            }
        };

        //Registring receivers for download complete
        getContext().registerReceiver(onComplet,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    }

    /**
     * Each call makes a fresh adapter and layout manager, so earlier rows disappear until the
     * query returns. The whole collection is read in ascending timeStamp order.
     */
    private void allDataBaseList() {
        mainLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);

        photoRVAdapter=new PhotoRvAdapter(getContext());
        mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        mLayoutManager.onSaveInstanceState();
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(photoRVAdapter);
        photoRVAdapter.setActivity(PhotoFragment.this);


        photosFeildArrayList.clear();
        // Field names are case-sensitive; this collection uses timeStamp, while the text
        // collection in SmsFragment uses TimeStamp.
        db.collection("photos").orderBy("timeStamp",Query.Direction.ASCENDING)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for (DocumentSnapshot document : task.getResult()) {


                                // Shown on the first document. An empty result skips the loop and
                                // leaves the size check below to choose the empty layout.
                                mainLayout.setVisibility(View.VISIBLE);
                                progressLayout.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.GONE);

                                // get returns null for a missing field, so toString throws
                                // NullPointerException. Each document needs tag, imageUrl and
                                // thumbUrl, plus a timeStamp stored as a Firestore Timestamp, or
                                // the cast fails.
                                String tag=document.get("tag").toString();
                                Timestamp timestamp=(Timestamp)document.get("timeStamp");

                                // Only whole seconds are kept; the nanosecond part is dropped.
                                Long timeStamp=timestamp.getSeconds();
                                String photoUrl=document.get("imageUrl").toString();
                                String thumbUrl=document.get("thumbUrl").toString();
                                PhotosFeild photosFeild=new PhotosFeild();
                                photosFeild.setTag(tag);
                                photosFeild.setTimeStamp(timeStamp);
                                photosFeild.setPhotoUrl(photoUrl);
                                photosFeild.setThumbUrl(thumbUrl);
                                // Inserting at the front reverses the ascending query order.
                                // Documents at 10, 20 and 30 seconds end up as 30, 20, 10.
                                photosFeildArrayList.add(0,photosFeild);
                                photoRVAdapter.notifyDataSetChanged();
                            }
                            // The adapter receives the completed list once, after the loop.
                            photoRVAdapter.addAll(photosFeildArrayList);
                            if (photosFeildArrayList.size() == 0) {
                                emptyLayout.setVisibility(View.VISIBLE);
                                progressLayout.setVisibility(View.GONE);
                                mainLayout.setVisibility(View.GONE);

                            }else {
                                progressLayout.setVisibility(View.GONE);
                                mainLayout.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);

                            }
                        } else {
                            // A failed query shows the empty layout instead of the progress one.
                            emptyLayout.setVisibility(View.VISIBLE);
                            // mainLayout was hidden when the load began, so only the empty layout
                            // remains visible.
                            progressLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onActivityCreated registers the receiver again when the view comes back.
        getContext().unregisterReceiver(onComplet);
    }

    /**
     * The image URL reaches OpenImageActivity through a static setter set before the activity
     * starts.
     */
    public void openImageUrl(String s) {
        Intent intent=new Intent(getContext(),OpenImageActivity.class);
        OpenImageActivity.setImage(s);
        startActivity(intent);
    }

    /**
     * The file goes under SahyriDpStatus/Image on external storage as download_ plus the current
     * day-month-year and time, with a .png ending. In SimpleDateFormat, SS means milliseconds, not
     * seconds. Clearing list first drops any earlier id that has not yet completed.
     */
    public void saveImageDownload(String image) {
        Uri uri=Uri.parse(image);
        list.clear();
        DownloadManager.Request request=new DownloadManager.Request(uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setTitle("Image Downloading...");
        request.setVisibleInDownloadsUi(true);
        request.setDestinationUri(Uri.fromFile(new java.io.File(android.os.Environment.getExternalStorageDirectory() + "/SahyriDpStatus/Image", "download_"+new SimpleDateFormat("dd-MM-yyyy_HH:mm:SS")
                .format(new Date())+".png")));

        // enqueue returns the id that later arrives as EXTRA_DOWNLOAD_ID in the completion
        // broadcast, which is how the receiver matches it against list.
        refid=downloadManager.enqueue(request);
        Log.e("OUT",""+refid);
        list.add(refid);
    }

}
