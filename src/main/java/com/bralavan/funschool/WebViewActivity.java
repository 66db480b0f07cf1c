/*
 * Shows a web page: loads the URL from the Intent extra "url" into a WebView, for example the
 * privacy page opened from the profile screen, with a back button that finishes the activity.
 */
package com.bralavan.funschool;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;

public class WebViewActivity extends ChatableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_view);

        WebView webView = findViewById(R.id.web_view);
        webView.loadUrl(getIntent().getStringExtra("url"));

        ImageView returnButton = findViewById(R.id.backBtn);
        clickStatusChange(returnButton);
        returnButton.setOnClickListener(v -> {
            finish();
        });
    }
}
