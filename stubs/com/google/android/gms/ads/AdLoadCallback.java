// Stand-in for Google Mobile Ads (not served here, and no ad server exists): every load fails, so the no-ad path runs.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
