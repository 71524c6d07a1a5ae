/*
 * Application-wide setup: installs the crash handler that routes to CrashActivity, records the
 * most recently started activity, and shows an app open ad each time the app as a whole comes to
 * the foreground. Foreground events from ProcessLifecycleOwner drive AppOpenAdManager. The manager
 * holds at most one loaded ad, treats it as stale after four hours, and starts loading the next
 * one after each show, after each failure and whenever no ad is ready. When
 * MainActivity.isDestroyedFlag is set, the next foreground event skips the ad once and clears the
 * flag.
 */
package com.ralvilia.frameandcollage;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.ralvilia.frameandcollage.Activity.CrashActivity;
import com.ralvilia.frameandcollage.Activity.MainActivity;

import java.util.Date;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import crash.CrashHandler;

public class MyApplication extends Application
        implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {

    /**
     * Set in onActivityStarted except while an ad is showing, so an activity started while the ad
     * is up is not recorded.
     */
    private Activity currentActivity;
    private AppOpenAdManager appOpenAdManager;

    static Activity getCurrentActivity(MyApplication application) {
        return application.currentActivity;
    }

    /** Notified once the app open ad flow is over. */
    public interface AdFlowCallback {
        void onFlowFinished();
    }
    
    public class AppOpenAdManager {
        private AppOpenAd appOpenAd = null;
        private boolean isLoadingAd = false;
        /**
         * Static so onActivityStarted can read it through the class; it is set just before show
         * and cleared when the ad is dismissed or fails to show.
         */
        public static boolean isShowingAd = false;
        private long loadTime = 0;

        private static void doNothing() { }

        private void loadAd(Context context) {
            // Returns early while a load is in flight or a fresh ad is held, so at most one
            // request runs and a valid ad is not replaced.
            if (isLoadingAd || isAdAvailable()) {
                return;
            }
            isLoadingAd = true;
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(context, getString(R.string.app_open_id), request, new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Clearing the flag on failure lets the next showAd or loadAppOpenAd call try
                    // again.
                    isLoadingAd = false;
                    Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.getMessage());
                }

                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    appOpenAd = ad;
                    isLoadingAd = false;
                    // The load time in epoch milliseconds, used by wasLoadedWithin to expire the
                    // ad.
                    loadTime = (new Date()).getTime();
                    Log.d("AppOpenAdManager", "onAdLoaded.");
                }
            });
        }

        private boolean wasLoadedWithin(long numHours) {
            long dateDifference = (new Date()).getTime() - loadTime;
            long numMilliSecondsPerHour = 3600000;
            // For 4 hours the limit is 14,400,000 ms; an ad loaded 5 hours ago differs by
            // 18,000,000 ms and counts as stale.
            return (dateDifference < (numMilliSecondsPerHour * numHours));
        }

        private boolean isAdAvailable() {
            return appOpenAd != null && wasLoadedWithin(4);
        }

        private void showAdIfAvailable(Activity activity) {
            // Passes a callback that does nothing, since this caller needs no notice when the flow
            // ends.
            showAd(activity, () -> doNothing());
        }

        private void showAd(Activity activity, AdFlowCallback flowCallback) {
            if (isShowingAd) {
                Log.d("AppOpenAdManager", "The app open ad is already showing.");
                return;
            }

            // With no usable ad the flow ends at once and a load starts with the current activity
            // as context, so an ad may be ready at the next foreground event.
            if (!isAdAvailable()) {
                Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
                flowCallback.onFlowFinished();
                loadAd(MyApplication.getCurrentActivity(MyApplication.this));
                return;
            }

            Log.d("AppOpenAdManager", "Will show ad.");
            // The callback is attached before show. Each ad is shown only once, so dismissal and
            // failure both drop it, end the flow and preload a replacement.
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    appOpenAd = null;
                    isShowingAd = false;
                    Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
                    flowCallback.onFlowFinished();
                    loadAd(activity);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    appOpenAd = null;
                    isShowingAd = false;
                    Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                    flowCallback.onFlowFinished();
                    loadAd(activity);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
                }
            });
            // Set before show so an activity started while the ad comes up is not recorded as
            // currentActivity.
            isShowingAd = true;
            appOpenAd.show(activity);
        }
    }

    public void loadAppOpenAd(Activity activity) {
        appOpenAdManager.loadAd(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        registerActivityLifecycleCallbacks(this);
        // Installed with CrashActivity as the screen to open after an uncaught exception.
        CrashHandler.Companion.install(this, CrashActivity.class);

        
        // Observes the whole process, so onStart below runs when the app as a whole moves to the
        // foreground, not for each activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        appOpenAdManager = new AppOpenAdManager();
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
        // A set flag skips the ad for this one foreground event and is cleared, so the next event
        // shows the ad as usual.
        if(MainActivity.isDestroyedFlag) {
            MainActivity.isDestroyedFlag = false;
            return;
        }
        appOpenAdManager.showAdIfAvailable(currentActivity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) { }

    @Override
    public void onActivityStarted(Activity activity) {
        if (!AppOpenAdManager.isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) { }

    @Override
    public void onActivityPaused(Activity activity) { }

    @Override
    public void onActivityStopped(Activity activity) { }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) { }

    @Override
    public void onActivityDestroyed(Activity activity) { }
}
