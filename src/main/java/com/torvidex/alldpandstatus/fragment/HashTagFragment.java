/*
 * Shows the tag names from a string-array resource, minus its first entry, in a three-column grid,
 * and opens a tag screen when setHashTags is called. onCreateView inflates the layout and looks up
 * the views. The adapter, grid and list are only built later, in onActivityCreated, so any code
 * that uses hashTagAdapter must run after that. Pulling to refresh waits one second, stops the
 * spinner and redraws the same list without reloading it.
 */
package com.torvidex.alldpandstatus.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvidex.alldpandstatus.OpenHashTagActivity;
import com.torvidex.alldpandstatus.R;
import com.torvidex.alldpandstatus.adapter.HashTagAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class HashTagFragment extends Fragment {

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private HashTagAdapter hashTagAdapter;
    private LinearLayoutManager mLayoutManager;
    private ArrayList<String> tagList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.hashtag_activity,container,false);
        findViewById(view);

        return view;
    }

    private void findViewById(View view) {
        recyclerView=view.findViewById(R.id.recycler_view);
        swipeRefresh = view.findViewById(R.id.swipe_container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        hashTagAdapter=new HashTagAdapter(getContext());
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getContext());
        // Three tags per row. This grid manager is the one attached to the RecyclerView.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getContext(),3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(hashTagAdapter);
        // Hands the adapter this fragment, the object on which the public setHashTags can be
        // called.
        hashTagAdapter.setFragment(this);

        tagList= new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.tag_name)));
        // Skips the first array entry before display. A one-item array leaves the grid empty, and
        // an empty array makes remove(0) throw IndexOutOfBoundsException.
        tagList.remove(0);
        hashTagAdapter.addAll(tagList);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A no-argument Handler posts to the looper of the thread that creates it.
                // onRefresh runs on the main thread, so the delayed Runnable may touch views after
                // 1000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(false);
                        hashTagAdapter.notifyDataSetChanged();
                        // Calls this fragment's own onResume, which runs super.onResume and a
                        // second notifyDataSetChanged.
                        onResume();
                    }
                },1000);
            }
        });


    }


    /**
     * The tag reaches OpenHashTagActivity through a static setter rather than an Intent extra, so
     * setTag must run before startActivity.
     */
    public void setHashTags(String s) {
        Intent intent=new Intent(getContext(), OpenHashTagActivity.class);
        OpenHashTagActivity.setTag(s);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The lifecycle runs onActivityCreated before onResume, and onActivityCreated is where
        // hashTagAdapter is created; before that it is null.
        hashTagAdapter.notifyDataSetChanged();
    }
}
