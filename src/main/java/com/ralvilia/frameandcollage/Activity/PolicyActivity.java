/*
 * Shows a privacy policy page bundled in the app's assets inside a WebView, with a back button
 * that runs the default back behaviour.
 */
package com.ralvilia.frameandcollage.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvilia.frameandcollage.R;

public class PolicyActivity extends AppCompatActivity {

    ImageView backButton;
    WebView webView;
    /**
     * Private utility functions
     *
     * */
    private void onBackClicked(View view) {
        onBackPressed();
    }

    /** Lifecycle Callbacks */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);

        backButton = findViewById(R.id.btn_back_privacy_policy);
        backButton.setOnClickListener(v -> onBackClicked(v));
        webView = findViewById(R.id.webPrivacy);
        // JavaScript is enabled before loadUrl so the page's scripts can run. The white background
        // is set after loading has already started.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/privacypolicy.html");
        webView.setBackgroundColor(getResources().getColor(R.color.white));
    }

}
