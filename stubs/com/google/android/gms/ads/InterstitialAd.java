// Stand-in for the ad service's SDK (not served by any registry here): an interstitial that never loads,
// so isLoaded() is always false and the app goes straight on.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Always false here, unlike the SDK once an ad has loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public boolean isLoading() {
        return false;
    }

    public void show() {
    }

    public void setAdListener(AdListener listener) {
    }
}
