/*
 * Builds the home screen from two two-column grids and three text labels. One grid holds photo
 * categories and the other holds video tags; each is filled from a string-array resource with its
 * first entry removed. The labels start the shayri, jokes and status screens. onCreateView looks
 * up the views, and onActivityCreated wires them. Both adapters hold this fragment, so setCategory
 * and setVideoTag are the public ways to open the photo and video screens. Each of these, like
 * newActivity, hands its string to the target activity through a static setter before starting it.
 */
package com.torvidex.alldpandstatus.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvidex.alldpandstatus.DpPhotosActivity;
import com.torvidex.alldpandstatus.JokesLiveAll;
import com.torvidex.alldpandstatus.LiveStatusShayri;
import com.torvidex.alldpandstatus.LiveVideoStatusActivity;
import com.torvidex.alldpandstatus.R;
import com.torvidex.alldpandstatus.adapter.DpCategoryAdapter;
import com.torvidex.alldpandstatus.adapter.VideoTagListAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class HomeFragment extends Fragment {

    private TextView shayriText,jokesText,statusText;
    private RecyclerView dpPhotosRv,videoTagRv;
    private DpCategoryAdapter dpCategoryAdapter;
    private VideoTagListAdapter videoTagListAdapter;
    private ArrayList<String> tagList,videoTagList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.home_activity_main,container,false);
        findViewById(view);
        return view;
    }

    /**
     * Every id must exist in home_activity_main. Otherwise the field stays null and the wiring in
     * onActivityCreated throws NullPointerException.
     */
    private void findViewById(View view) {
        shayriText=view.findViewById(R.id.shayri_text);
        jokesText=view.findViewById(R.id.jokes_text);
        statusText=view.findViewById(R.id.status_text);
        dpPhotosRv=view.findViewById(R.id.dp_photo_rv);
        videoTagRv=view.findViewById(R.id.video_tag_rv);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        dpPhotosRv.setHasFixedSize(true);
        dpPhotosRv.setLayoutManager(new GridLayoutManager(getContext(),2));
        dpCategoryAdapter=new DpCategoryAdapter(getContext());
        dpPhotosRv.setAdapter(dpCategoryAdapter);
        // Lets the adapter reach setCategory on this fragment.
        dpCategoryAdapter.setActivity(HomeFragment.this);

        tagList= new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.tag_image_name)));
        // Drops the first resource entry, as the video list does below. An empty array would make
        // remove(0) throw IndexOutOfBoundsException.
        tagList.remove(0);
        dpCategoryAdapter.addAll(tagList);

        videoTagRv.setHasFixedSize(true);
        videoTagRv.setLayoutManager(new GridLayoutManager(getContext(),2));
        videoTagListAdapter=new VideoTagListAdapter(getContext());
        videoTagRv.setAdapter(videoTagListAdapter);
        // Lets the adapter reach setVideoTag on this fragment.
        videoTagListAdapter.setActivity(HomeFragment.this);

        videoTagList= new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.tag_video_name)));
        videoTagList.remove(0);
        videoTagListAdapter.addAll(videoTagList);

        shayriText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label's visible text is the category sent on, so changing that string in the
                // layout changes what LiveStatusShayri receives.
                String cate=shayriText.getText().toString();
                newActivity(cate);
            }
        });
        jokesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jokes open their own screen with no category passed, unlike the shayri and
                // status labels, which share newActivity.
                Intent intent=new Intent(getContext(), JokesLiveAll.class);
                startActivity(intent);

            }
        });
        statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String status=statusText.getText().toString();
                newActivity(status);
            }
        });
    }

    /**
     * Shared by the shayri and status labels. The category is stored statically before
     * startActivity, so it is already set when LiveStatusShayri starts.
     */
    private void newActivity(String cate) {
        Intent intent=new Intent(getContext(),LiveStatusShayri.class);
        LiveStatusShayri.setCategory(cate);
        startActivity(intent);
    }

    /**
     * Opens DpPhotosActivity for category s, storing s through its static setter first.
     */
    public void setCategory(String s) {
        Intent intentCate=new Intent(getContext(),DpPhotosActivity.class);
        DpPhotosActivity.setCategory(s);
        startActivity(intentCate);
    }

    /**
     * Opens LiveVideoStatusActivity for tag s, storing s through its static setter first.
     */
    public void setVideoTag(String s) {
        Intent intentVideoStatus=new Intent(getContext(),LiveVideoStatusActivity.class);
        LiveVideoStatusActivity.setCategory(s);
        startActivity(intentVideoStatus);
    }
}
