/*
 * Shows a bundled HTML page in a WebView under a toolbar with an up button.
 */
package com.evvetix.pkd.ddhapps;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

public class Discipline extends AppCompatActivity {
    WebView webs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discipline);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        webs=(WebView)findViewById(R.id.webView);
        // Calls page() rather than a fixed address, so a subclass that overrides it changes the
        // page while reusing this setup.
        webs.loadUrl(page());


    }

    // the bundled page this screen shows; the other about pages extend it with their own
    String page() {
        return "file:///android_asset/about_us/sports-academy.html";
    }


}
