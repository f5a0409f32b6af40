/*
 * Shows a bundled HTML page from the app assets in a WebView under a toolbar with an up arrow. The
 * back key steps back through the WebView's page history before it closes the screen.
 */
package com.evvetix.pkd.ddhapps;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.webkit.WebView;

public class News extends AppCompatActivity {
    WebView webs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        webs=(WebView) findViewById(R.id.webs);
        webs.loadUrl("file:///android_asset/about_us/news.html");
        webs.getSettings().setJavaScriptEnabled(true);
        webs.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of back is handled here, and returning true stops the default back
        // action from also finishing the activity. The screen closes only when the WebView has no
        // earlier page.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webs.canGoBack()) {
                webs.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
