// Stand-in for Google Mobile Ads (not served here, and no ad server exists): every load fails, so the no-ad path runs.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A plain, empty view where the banner would be. */
public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here, as is setAdSize, whereas the library's AdView keeps both values.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /** Nothing loads; no listener is set to hear of it. */
    public void loadAd(AdRequest adRequest) {
    }
}
