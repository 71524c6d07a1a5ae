// Stand-in for Google Mobile Ads (not served here, and no ad server exists): every load fails, so the no-ad path runs.
package com.google.android.gms.ads;

import android.content.Context;

/** No banner is ever drawn, so a size carries nothing. */
public class AdSize {
    private AdSize() {
    }

    /**
     * Context and width are ignored, whereas the library works out a banner size from them.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
