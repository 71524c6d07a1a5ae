/*
 * Builds a themed dialog from the given layout, wires its later and rate buttons by id, and shows
 * it; the two entry points differ only in whether cancelling the dialog also finishes the
 * activity.
 */
package com.ralvilia.frameandcollage.RatingLib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

/**
 * Asks the user to rate the app: the rate button opens the app's store page, the later button
 * closes the dialog. From Back, closing the dialog also finishes the activity.
 */
public class RateDialog {

    public static void show(Activity activity, int layout, int theme, int laterButton, int rateButton, String tag) {
        create(activity, layout, theme, laterButton, rateButton).show();
    }

    public static void showOnBackPressed(Activity activity, int layout, int theme, int laterButton, int rateButton, String tag) {
        Dialog dialog = create(activity, layout, theme, laterButton, rateButton);
        dialog.setOnCancelListener(d -> activity.finish());
        dialog.show();
    }

    private static Dialog create(Activity activity, int layout, int theme, int laterButton, int rateButton) {
        Dialog dialog = new Dialog(activity, theme);
        dialog.setContentView(layout);
        // Later cancels rather than dismisses, so in showOnBackPressed it fires the cancel
        // listener and finishes the activity, just as the back key does.
        dialog.findViewById(laterButton).setOnClickListener(v -> dialog.cancel());
        dialog.findViewById(rateButton).setOnClickListener(v -> {
            // Dismiss does not fire the cancel listener, so the activity stays open to launch the
            // store.
            dialog.dismiss();
            openStorePage(activity);
        });
        return dialog;
    }

    private static void openStorePage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        // With no app that handles the market scheme, the same intent falls back to the store's
        // web page for this package.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        }
        activity.startActivity(intent);
    }
}
