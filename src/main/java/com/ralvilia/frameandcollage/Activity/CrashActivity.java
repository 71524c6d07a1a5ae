/*
 * Screen shown after an uncaught crash, launched by CrashHandler: it reads the throwable back out
 * of its launching intent, can mail a plain-text report of its message and stack frames to the
 * feedback address, and can start MainActivity again.
 */
package com.ralvilia.frameandcollage.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvilia.frameandcollage.R;

import crash.CrashHandler;
import app.binding.ActivityCrashBinding;

public class CrashActivity extends AppCompatActivity {
    ActivityCrashBinding binding;
    /**
     * Captured when the activity is constructed and used as the context for intents, string
     * lookups and toasts.
     */
    Context activityContext = CrashActivity.this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityCrashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Handle buttons clicks
        binding.btnReport.setOnClickListener(this::onSendReportClicked);
        binding.btnRestartApp.setOnClickListener(this::openMainActivity);
    }

    private void onSendReportClicked(View view) {
        // Build report
        String report = "";
        // The report is one "Cause :" line with the localized message, then one line per stack
        // frame; with no frames it is only the cause line, e.g. "Cause : boom" and a newline.
        report += "Cause : " + CrashHandler.Companion.getThrowableFromIntent(getIntent()).getLocalizedMessage() + "\n";

        if (CrashHandler.Companion.getThrowableFromIntent(getIntent()).getStackTrace() != null &&
                CrashHandler.Companion.getThrowableFromIntent(getIntent()).getStackTrace().length > 0) {

            for (StackTraceElement element : CrashHandler.Companion.getThrowableFromIntent(getIntent()).getStackTrace()) {
                report += element.toString();
                report += "\n";
            }
        }

        // Send email
        sendReportByEmail(report);
    }

    /**
     * Starts MainActivity; this screen is not finished here, so it remains in the back stack.
     */
    private void openMainActivity(View view) {
        Intent intent = new Intent(activityContext, MainActivity.class);
        startActivity(intent);
    }

    /**
     * ACTION_SENDTO with a bare mailto: URI limits the choice to mail apps. Recipients, subject
     * and body travel as extras, and when no app resolves the intent a toast is shown instead.
     */
    private void sendReportByEmail(String report) {
        String[] recipients = {activityContext.getString(R.string.feedback_email)};
        String subject = "Crash report : " + activityContext.getString(R.string.app_name);

        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, recipients);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, report);

        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Toast.makeText(activityContext, "Unable to send mail.", Toast.LENGTH_SHORT).show();

        }

    }
}
