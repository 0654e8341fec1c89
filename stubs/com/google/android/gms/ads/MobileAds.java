// Stand-in for the ad service's SDK (not served by any registry here): no ad is ever loaded or shown.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Does nothing here, unlike the SDK.
     */
    public static void initialize(Context context, String appId) {
    }
}
