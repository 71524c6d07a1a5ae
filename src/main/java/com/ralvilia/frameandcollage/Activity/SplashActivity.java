/*
 * Runs a full-screen splash screen, then opens MainActivity after 2000 ms. When the network is up,
 * it starts loading an interstitial ad and the application's app-open ad. On every launch it
 * records today's date and reschedules a daily alarm. The interstitialAd field is shared state:
 * the load callback sets or clears it, showInterstitialAd reads it when MainActivity opens, and
 * the show callback clears it. If the ad has not loaded within the 2000 ms delay, the field is
 * still null and no interstitial is shown.
 */
package com.ralvilia.frameandcollage.Activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;

import app.frame.WindowUtils;

import com.ralvilia.frameandcollage.MyApplication;
import com.ralvilia.frameandcollage.R;
import com.ralvilia.frameandcollage.receiver.AlarmReceiver;

import app.photo.PhotoUtils;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class SplashActivity extends androidx.appcompat.app.AppCompatActivity {

    Context context = this;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN
                | android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // On API 28 and above the window attributes are set to let content draw into the
        // short-edge display cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Let the content extend into the display cutout area
            WindowUtils.setCutoutMode(getWindow().getAttributes(),
                    android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        }
        // setFlags only changes the bits named in the mask, so on API 28 and above this keeps
        // FLAG_LAYOUT_NO_LIMITS set and turns FLAG_FULLSCREEN back off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        // Hide navigation and status bars
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // Without a connection neither ad is requested, so interstitialAd stays null and
        // openMainActivity skips the ad.
        if (PhotoUtils.isNetworkConnected(this)) {
            loadInterstitialAd();

            ((MyApplication) getApplication()).loadAppOpenAd(this);
        }

        scheduleNotification();

        // The Handler is bound to the looper of the thread running onCreate, so openMainActivity
        // later runs on that same thread.
        new Handler().postDelayed(this::openMainActivity, 2000);
    }


    // Stores today's date and schedules a daily alarm at 9:00
    private void scheduleNotification() {
        // The calendar starts at the current moment and later has only its hour, minute and second
        // changed, so milliseconds are kept. For example, at 14:30 the trigger becomes 09:00
        // today, which is already past, and AlarmManager fires a past trigger right away.
        Calendar calendar = Calendar.getInstance();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        String currentDate = dateFormat.format(calendar.getTime());
        SharedPreferences notificationPrefs = getSharedPreferences("noticheck", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorNotificationPrefs = notificationPrefs.edit();
        // The date is saved as text in the "noticheck" preferences under "noti", for example
        // "05-03-2024". commit() writes it synchronously before the alarm is set.
        editorNotificationPrefs.putString("noti", currentDate);
        editorNotificationPrefs.commit();
        calendar.set(Calendar.HOUR_OF_DAY, 9);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        // Above API 30 a PendingIntent must state whether it is mutable, so FLAG_IMMUTABLE is
        // added there.
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R)
            flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

        Intent intent = new Intent(SplashActivity.this, AlarmReceiver.class);
        // Request code 0 and the same receiver intent make the same PendingIntent on every launch.
        // AlarmManager therefore replaces the earlier alarm instead of adding another one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(SplashActivity.this, 0, intent, flag);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    private void openMainActivity() {
        Intent intent = new Intent(context, MainActivity.class);
        startActivity(intent);
        // The ad is shown after MainActivity is started but before this activity finishes, while
        // this activity can still be used to show it.
        showInterstitialAd();
        finish();
    }

    void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(
                this,
                getString(R.string.full_id),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        onInterstitialLoaded(ad);
                    }

                    // Helper called from onAdLoaded that keeps the loaded ad for
                    // showInterstitialAd.
                    public void onInterstitialLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Clearing the field on a failed load makes showInterstitialAd do nothing.
                        interstitialAd = null;
                    }
                });
    }

    void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.show(SplashActivity.this);
            interstitialAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Clearing the field once the ad is on screen keeps the same ad object
                            // from being shown twice.
                            interstitialAd = null;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                        }
                    });
        }
    }
}
