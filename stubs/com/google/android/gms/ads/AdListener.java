// Stand-in for the ad service's SDK (not served by any registry here): the callback of an ad that never shows.
package com.google.android.gms.ads;

/**
 * Only onAdClosed here; the SDK class has more callbacks.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
