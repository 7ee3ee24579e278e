/*
 * Shows every document of the Firestore "jokes" collection as a pull-to-refresh list, newest
 * first, and opens a tapped joke in OpenSmsActivity. allDataBaseList rebuilds the adapter, runs
 * the asynchronous query and, from its callback, switches three layouts between progress, content
 * and empty states. Each document becomes a TextFeild whose category is fixed to "jokes", and the
 * adapter is given this activity through setActivity.
 */
package com.torvidex.alldpandstatus;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.torvidex.alldpandstatus.adapter.JokesLiveSetAdapter;
import com.torvidex.alldpandstatus.model.TextFeild;
import com.torvidex.alldpandstatus.utils.ThemeUtils;

import java.util.ArrayList;

public class JokesLiveAll extends BaseActivity {
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private JokesLiveSetAdapter jokesLiveSetAdapter;
    private LinearLayout mainLayout,progressLayout,emptyLayout;

    /**
     * Built newest first by the query callback and passed to the adapter in one addAll.
     */
    ArrayList<TextFeild> textFeildArrayList = new ArrayList<>();

    FirebaseFirestore db = FirebaseFirestore.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tah_activity);

        // The banner is loaded only when a connected network exists at creation time.
        if(this.isNetwork()){
            final BannerView bannerview4 = findViewById(R.id.banner4);
            final BannerAdRequest bannerRequest4 = new BannerAdRequest();
            bannerview4.loadAd(bannerRequest4);
        }
            Toolbar toolbar = findViewById(R.id.toolbar_set);
        toolbar.setTitle("Jokes");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ThemeUtils.initStatusBarColor(this, ThemeUtils.getPrimaryDarkColor(this));
        
        
        recyclerView = findViewById(R.id.recycler_view);
        swipeRefresh=findViewById(R.id.swipe_container);
        mainLayout=findViewById(R.id.main_layout);
        progressLayout=findViewById(R.id.progress_layout);
        emptyLayout=findViewById(R.id.empty_layout);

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
                        // once the new query is sent, before its results return.
                        textFeildArrayList.clear();
                        allDataBaseList();
                        swipeRefresh.setRefreshing(false);
                    }
                }, 1000);
            }
        });
    }


    /**
     * Returns false when no network is active, or when the active one is not both available and
     * connected.
     */
    public boolean isNetwork(){
        ConnectivityManager cm;
        cm=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo()!=null
                && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected();
    }
    
    /**
     * A fresh adapter on each call means rows from a previous load disappear until this query
     * completes.
     */
    private void allDataBaseList() {
        progressLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);

        jokesLiveSetAdapter = new JokesLiveSetAdapter(this);
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(jokesLiveSetAdapter);
        jokesLiveSetAdapter.setActivity(this);
        // Clearing here also covers the first load, where onRefresh has not cleared the list.
        textFeildArrayList.clear();

        // load all jokes from Firestore, ordered by time
        db.collection("jokes").orderBy("TimeStamp", Query.Direction.ASCENDING)
                .get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                // The query is ascending by TimeStamp and each row is inserted at index 0 below,
                // so the newest joke comes first; for example, stamps 5 and 9 end up in the order
                // 9, 5.
                if (task.isSuccessful()) {
                    for (DocumentSnapshot document : task.getResult()) {
                        // Each document needs a Timestamp under TimeStamp and a jokesValue field,
                        // and both are dereferenced without checks. Only whole seconds of the time
                        // are kept.
                        Timestamp times = (Timestamp) document.get("TimeStamp");
                        Long timestamp = times.getSeconds();
                        String data = document.get("jokesValue").toString();

                        TextFeild textFeild = new TextFeild();

                        // fill the item from the document fields
                        textFeild.setTimeStamp(timestamp);
                        textFeild.setValue(data);
                        textFeild.setCategory("jokes");


                        //add every items into the list
                        textFeildArrayList.add(0,textFeild);
                        // Switches to the content layout as soon as a document has been read.
                        if(textFeild!=null){
                            mainLayout.setVisibility(View.VISIBLE);
                            progressLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.GONE);
                        }
                        // The adapter is notified once per document, while the list is still being
                        // filled.
                        jokesLiveSetAdapter.notifyDataSetChanged();
                    }
                    // add the whole data items list to the recycler view using adapter
                    jokesLiveSetAdapter.addAll(textFeildArrayList);
                    // The whole list has just been handed to the adapter; an empty result selects
                    // the empty layout here.
                    if(textFeildArrayList.size()==0){
                        emptyLayout.setVisibility(View.VISIBLE);
                        progressLayout.setVisibility(View.GONE);
                        mainLayout.setVisibility(View.GONE);
                    }
                    else{
                        progressLayout.setVisibility(View.GONE);
                        mainLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                } else {
                    // On failure the error goes to standard output and the empty layout replaces
                    // the spinner; mainLayout is still gone from the start of the method.
                    System.out.println("Error getting documents: " + task.getException());
                    emptyLayout.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The chosen item reaches OpenSmsActivity through a static setter that is called before
     * startActivity.
     */
    public void setAllText(TextFeild textFeild){
        Intent intent = new Intent(this, OpenSmsActivity.class);
        OpenSmsActivity.setSmsValue(textFeild);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes this screen.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
