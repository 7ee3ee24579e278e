/*
 * Lists the texts in the Firestore text collection whose category is Sms, newest first, and opens
 * one in OpenSmsActivity when setAllText is called. allDataBaseList recreates the adapter and
 * layout manager, shows the progress layout and runs the query. When the query returns, it shows
 * the main layout or the empty layout. The first load in onActivityCreated and the one-second
 * delayed pull-to-refresh both call it.
 */
package com.torvidex.alldpandstatus.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.torvidex.alldpandstatus.OpenSmsActivity;
import com.torvidex.alldpandstatus.R;
import com.torvidex.alldpandstatus.adapter.SmsRvAdapter;
import com.torvidex.alldpandstatus.model.TextFeild;

import java.util.ArrayList;

public class SmsFragment extends Fragment {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayoutManager mLayoutManager;
    private SmsRvAdapter rcAdapter;
    private View view;
    private LinearLayout mainLayout,progressLayout,emptyLayout;

    FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Rows from the current query, newest first. The list is cleared at the start of every load.
     */
    ArrayList<TextFeild> textFeildArrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.activity_main,container,false);
        findViewById(view);
        return view;
    }

    private void findViewById(View view) {
        recyclerView=view.findViewById(R.id.recycler_view);
        swipeRefresh=view.findViewById(R.id.swipe_container);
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

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        textFeildArrayList.clear();
                        allDataBaseList();
                        // Stops the spinner as soon as the new query starts; the progress layout
                        // covers the rest of the wait.
                        swipeRefresh.setRefreshing(false);
                    }
                },1000);
            }
        });

    }

    private void allDataBaseList() {
        mainLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);

        // view is the layout saved in onCreateView, so this method needs onCreateView to have run.
        rcAdapter = new SmsRvAdapter(view.getContext());
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(rcAdapter);
        rcAdapter.setActivity(SmsFragment.this);

        textFeildArrayList.clear();
        CollectionReference allTextList = db.collection("text");
        // An equality filter combined with ordering on another field needs a Firestore composite
        // index on category and TimeStamp. Without it the task fails and the else branch runs.
        Query ordered = allTextList.orderBy("TimeStamp", Query.Direction.ASCENDING);
        // Only documents whose category equals exactly Sms match; the comparison is
        // case-sensitive.
        ordered.whereEqualTo("category", "Sms")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for (DocumentSnapshot document : task.getResult()) {

                                // Tag and TimeStamp are capitalised here, unlike value and
                                // category. A document missing any of these fields makes toString
                                // throw NullPointerException.
                                String tag = document.get("Tag").toString();
                                Timestamp timestamp = (Timestamp) document.get("TimeStamp");
                                // Only whole seconds are kept from the Timestamp.
                                Long time_Stamp = timestamp.getSeconds();
                                String value = document.get("value").toString();
                                String category = document.get("category").toString();
                                TextFeild textFeild = new TextFeild();
                                textFeild.setTag(tag);
                                textFeild.setTimeStamp(time_Stamp);
                                textFeild.setValue(value);
                                textFeild.setCategory(category);
                                // Inserting at the front turns the ascending query order into
                                // newest first.
                                textFeildArrayList.add(0, textFeild);
                                // textFeild was just created with new, so the test passes and the
                                // main layout appears from the first document on.
                                if (textFeild != null) {
                                    mainLayout.setVisibility(View.VISIBLE);
                                    progressLayout.setVisibility(View.GONE);
                                    emptyLayout.setVisibility(View.GONE);

                                }
                                rcAdapter.notifyDataSetChanged();
                            }

                            // The adapter receives the completed list once, after the loop.
                            rcAdapter.addAll(textFeildArrayList);
                            // An empty result never enters the loop, so the empty layout is chosen
                            // here.
                            if (textFeildArrayList.size() == 0) {
                                emptyLayout.setVisibility(View.VISIBLE);
                                progressLayout.setVisibility(View.GONE);
                                mainLayout.setVisibility(View.GONE);

                            }else {
                                progressLayout.setVisibility(View.GONE);
                                mainLayout.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);

                            }
                        } else {
                            // On failure the error is printed and the empty layout replaces the
                            // progress layout.
                            System.out.println("Error getting documents: " + task.getException());
                            emptyLayout.setVisibility(View.VISIBLE);
                            progressLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * The chosen text is handed to OpenSmsActivity through a static setter before the activity
     * starts.
     */
    public void setAllText(TextFeild textFeild) {
        Intent intent=new Intent(getContext(),OpenSmsActivity.class);
        OpenSmsActivity.setSmsValue(textFeild);
        startActivity(intent);
    }
    @Override
    public void onResume() {
        super.onResume();
        // rcAdapter is created through allDataBaseList in onActivityCreated, which the lifecycle
        // runs before onResume.
        rcAdapter.notifyDataSetChanged();
    }
}
