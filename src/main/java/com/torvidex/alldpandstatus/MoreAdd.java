/*
 * Shows nine tiles, each opening a store page through a market: link, blinks nine other views and
 * shows a banner ad when a network is connected. Clicks go through onClick to storeLink, which
 * fires a view intent and shows a toast when nothing can handle it. The back key asks for
 * confirmation before leaving the screen.
 */
package com.torvidex.alldpandstatus;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerView;

public class MoreAdd extends AppCompatActivity implements View.OnClickListener {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moreadd);
        // One Animation instance is started on all nine views, so they blink in step.
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blinkanimation);

        //Baner add show
        if (isNetwork()) {
        // Made visible and given a request only when online; otherwise it keeps the visibility set
        // in the layout.
        BannerView bannerview5 = findViewById(R.id.banner5);
        bannerview5.setVisibility(View.VISIBLE);
        BannerAdRequest bannerRequest5 = new BannerAdRequest();
        bannerview5.loadAd(bannerRequest5);
        }

        findViewById(R.id.me1).startAnimation(animation);
        findViewById(R.id.me2).startAnimation(animation);
        findViewById(R.id.me3).startAnimation(animation);
        findViewById(R.id.me4).startAnimation(animation);
        findViewById(R.id.me5).startAnimation(animation);
        findViewById(R.id.me6).startAnimation(animation);
        findViewById(R.id.me7).startAnimation(animation);
        findViewById(R.id.me8).startAnimation(animation);
        findViewById(R.id.me9).startAnimation(animation);

        // The activity itself is the click listener for all nine tiles, and onClick tells them
        // apart by id.
        findViewById(R.id.m1).setOnClickListener(this);
        findViewById(R.id.m2).setOnClickListener(this);
        findViewById(R.id.m3).setOnClickListener(this);
        findViewById(R.id.m4).setOnClickListener(this);
        findViewById(R.id.m5).setOnClickListener(this);
        findViewById(R.id.m6).setOnClickListener(this);
        findViewById(R.id.m7).setOnClickListener(this);
        findViewById(R.id.m8).setOnClickListener(this);
        findViewById(R.id.m9).setOnClickListener(this);
    }

    //onbackpress call
    @Override
    public void onBackPressed() {
        // Back press opens a dialog instead of going back at once; either answer leaves this
        // screen.
        AlertDialog.Builder alertbuilde = new AlertDialog.Builder(MoreAdd.this);
        alertbuilde.setMessage("Are You Exit This App?");
        alertbuilde.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Yes brings the home screen forward as a new task, then finishes this activity.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        alertbuilde.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // No calls the superclass back handling through MoreAdd.super, which skips this
                // override so the dialog does not open again.
                MoreAdd.super.onBackPressed();
            }
        });
        AlertDialog alertDialog = alertbuilde.create();
        alertDialog.show();

    }

    //onClickListener
    @Override
    public void onClick(View v) {
        // Each tile id maps to one store link. Any other id falls through to default and does
        // nothing.
        switch (v.getId()) {
            case R.id.m1:
                storeLink("market://details?id=shayari.photoimage");
                break;
            case R.id.m2:
                storeLink("market://details?id=status.friendsstatus");
                break;
            case R.id.m3:
                storeLink("market://details?id=shayari.christmasshayari");
                break;
            case R.id.m4:
                storeLink("market://details?id=statusdp.photo.frame.editor");
                break;
            case R.id.m5:
                storeLink("market://details?id=shayaridp.allvideo.status");
                break;
            case R.id.m6:
                storeLink("market://details?id=statusdp.flagtextletter.indianphoto.frame");
                break;
            case R.id.m7:
                storeLink("market://details?id=statusdp.musicplayerp");
                break;
            case R.id.m8:
                storeLink("market://details?id=videostatus.whatsupstatus.wishessms.loveshayariquotes");
                break;
            case R.id.m9:
                storeLink("market://details?id=com.secure.wastickerapp");
                break;
            default:
                break;
        }
    }

    //Open the given store link
    public void storeLink(String Link) {
        // Without an installed app that handles market: links, a toast says so.
        Uri uri = Uri.parse(Link);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the opened page out of the back stack once the user leaves it.
        // NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate entry in recent tasks on each
        // click.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No app found to open this link", Toast.LENGTH_SHORT).show();
        }
    }

    //Check the Network Available or Not
    public boolean isNetwork() {
        // Returns false when there is no active network. Otherwise it returns true only if that
        // network is both available and connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }
}
