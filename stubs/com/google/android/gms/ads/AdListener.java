// Stand-in for Google Mobile Ads (not served here, and no ad server exists): every load fails, so the no-ad path runs.
package com.google.android.gms.ads;

/**
 * The library's AdListener also has load, open, close and click callbacks.
 */
public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
