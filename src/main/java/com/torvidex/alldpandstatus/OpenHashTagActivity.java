/*
 * Lists text entries from the Firestore "text" collection whose Tag field equals a static tag,
 * newest first, through HashTagSetAdapter. Pull-to-refresh reruns the query. setTag must be called
 * before the activity starts, because the tag is both the toolbar title and the query filter.
 * Picking an entry hands it to OpenSmsActivity through a static setter before that screen starts.
 * The progress, list and empty layouts are switched so that one of them shows the query state.
 */
package com.torvidex.alldpandstatus;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.torvidex.alldpandstatus.adapter.HashTagSetAdapter;
import com.torvidex.alldpandstatus.model.TextFeild;
import com.torvidex.alldpandstatus.utils.ThemeUtils;

import java.util.ArrayList;

public class OpenHashTagActivity extends BaseActivity {


    //Set Header Tag
    private static String TEXT_TAG;


    /**
     * Fetched when the activity object is constructed, before onCreate runs.
     */
    FirebaseFirestore db=FirebaseFirestore.getInstance();
    //Declare all object veriable
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout mainLayout;
    private LinearLayout progressLayout;
    private LinearLayout emptyLayout;
    private LinearLayoutManager mLayoutManager;
    private HashTagSetAdapter hashTagSetAdapter;
    /**
     * Filled newest first by allDataBaseList and passed whole to the adapter; cleared before every
     * reload.
     */
    ArrayList<TextFeild> textFeildArrayList=new ArrayList<>();



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tah_activity);

        //Baner add show
        if (isNetwork())
        {
            // Requested only when isNetwork reports a connected network.
            BannerView bannerview4 = findViewById(R.id.banner4);
            BannerAdRequest request =new BannerAdRequest();
            bannerview4.loadAd(request);
        }

        //Set toolbar header
        Toolbar toolbar = findViewById(R.id.toolbar_set);
        // TEXT_TAG is static and set by setTag before this activity starts. It serves as both
        // the title and the query tag.
        toolbar.setTitle(TEXT_TAG);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ThemeUtils.initStatusBarColor(OpenHashTagActivity.this, ThemeUtils.getPrimaryDarkColor(OpenHashTagActivity.this));

        //Get object value using id
        recyclerView=findViewById(R.id.recycler_view);
        swipeRefresh=findViewById(R.id.swipe_container);
        mainLayout=findViewById(R.id.main_layout);
        progressLayout=findViewById(R.id.progress_layout);
        emptyLayout=findViewById(R.id.empty_layout);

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
                // After a one-second delay the list is cleared and the query rerun. The spinner is
                // turned off right after the query starts, so the progress layout covers the rest
                // of the wait.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        textFeildArrayList.clear();
                        allDataBaseList();
                        swipeRefresh.setRefreshing(false);
                    }
                }, 1000);

            }
        });

    }

    //Check the Network Available or Not
    public boolean isNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false with no active network; otherwise true only if it is available and
        // connected.
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    //Method for AllData on The firebase firestore
    private void allDataBaseList() {
        // Each call resets the screen to progress, then builds and attaches a new adapter and
        // layout manager. A refresh therefore replaces the old adapter.
        progressLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);

        hashTagSetAdapter = new HashTagSetAdapter(OpenHashTagActivity.this);
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(hashTagSetAdapter);
        hashTagSetAdapter.setActivity(OpenHashTagActivity.this);

        textFeildArrayList.clear();
        CollectionReference data=db.collection("text");
        // This collection uses the capitalized field names TimeStamp and Tag, while value and
        // category are lowercase. The query and the reads below must use the same spelling.
        Query ordered=data.orderBy("TimeStamp",Query.Direction.ASCENDING);
        ordered.whereEqualTo("Tag",TEXT_TAG)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for (DocumentSnapshot document : task.getResult()) {

                                String tag=document.get("Tag").toString();
                                Timestamp ts = (Timestamp)document.get("TimeStamp");
                                // Only the whole seconds of the Timestamp are kept.
                                Long timeStamp= ts.getSeconds();
                                String value=document.get("value").toString();
                                String category=document.get("category").toString();

                                TextFeild textFeild=new TextFeild();
                                textFeild.setTag(tag);
                                textFeild.setTimeStamp(timeStamp);
                                textFeild.setValue(value);
                                textFeild.setCategory(category);

                                // Inserting at index 0 turns the ascending query into newest
                                // first. TimeStamp seconds 5, 9 and 12 end up as 12, 9, 5.
                                textFeildArrayList.add(0,textFeild);

                                // The first handled document switches the screen from progress to
                                // the list.
                                if (textFeild!=null) {
                                    mainLayout.setVisibility(View.VISIBLE);
                                    progressLayout.setVisibility(View.GONE);
                                    emptyLayout.setVisibility(View.GONE);
                                }
                                hashTagSetAdapter.notifyDataSetChanged();

                            }
                            // The adapter receives the full list after the loop. An empty but
                            // successful result then shows the same empty layout the failure
                            // branch uses.
                            hashTagSetAdapter.addAll(textFeildArrayList);


                            if (textFeildArrayList.size()==0){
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
                            // On failure the error is printed and the empty layout replaces the
                            // progress layout.
                            System.out.println("Error getting documents: "+ task.getException());
                            emptyLayout.setVisibility(View.VISIBLE);
                            progressLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    //Seter method for set toolbar header
    public static void setTag(String textTag)
    {
        // Static, so the value is shared by all instances of this activity. The next onCreate
        // reads it for the title, and every reload reads it for the query.
        TEXT_TAG=textTag;

    }

    //Open the selected text
    public void setAllText(TextFeild textlist) {
        // The entry is stored through OpenSmsActivity.setSmsValue before startActivity, so the
        // value is in place before that activity launches.
        Intent intent=new Intent(OpenHashTagActivity.this,OpenSmsActivity.class);
        OpenSmsActivity.setSmsValue(textlist);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar up arrow finishes this activity; the item is still passed on to the
        // superclass.
        if (menuItem.getItemId()==android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
