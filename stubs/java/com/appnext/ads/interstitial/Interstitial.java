/* Stand-in for the appnext interstitial (an ad service, not served here): loads and shows no ad. */
package com.appnext.ads.interstitial;

import android.content.Context;

public class Interstitial {

    public Interstitial(Context context, String placementId) {
    }

    public void setBackButtonCanClose(boolean backButtonCanClose) {
    }

    public void loadAd() {
    }

    public void showAd() {
    }
}
