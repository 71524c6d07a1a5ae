// Stand-in for Google Mobile Ads (not served here, and no ad server exists): every load fails, so the no-ad path runs.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/** Reports a failed load to the callback on the main thread, as the SDK delivers its callbacks. */
public final class NoAdServer {
    private NoAdServer() {
    }

    public static void failLoad(Consumer<LoadAdError> onFailedToLoad) {
        new Handler(Looper.getMainLooper()).post(() ->
                onFailedToLoad.accept(new LoadAdError(3, "No fill: no ad server in this build", "com.google.android.gms.ads")));
    }
}
