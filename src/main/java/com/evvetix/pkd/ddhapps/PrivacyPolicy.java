/*
 * Shows the bundled privacy page with an agree button and records agreement in a separate
 * preferences file named PrivacyPolicy. If the flag is already stored, the screen forwards
 * straight to FirstActivity. Otherwise tapping the button stores the flag and then forwards.
 */
package com.evvetix.pkd.ddhapps;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

public class PrivacyPolicy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setVisibility(View.GONE);
        WebView webs=(WebView) findViewById(R.id.webs);
        Button ib=(Button) findViewById(R.id.i_agree);
        webs.loadUrl("file:///android_asset/privicy.html");

        SharedPreferences prefs_id = getSharedPreferences("PrivacyPolicy", MODE_PRIVATE);
        // Only the key's presence is checked, not its value. finish does not end onCreate, so the
        // listener below is still set up before the screen closes.
        if (prefs_id.contains("PrivacyPolicy")) {
            Intent next = new Intent(PrivacyPolicy.this, FirstActivity.class);
            startActivity(next);
            finish();
        }

        ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences pref = getSharedPreferences("PrivacyPolicy",MODE_PRIVATE);
                SharedPreferences.Editor edit = pref.edit();
                edit.putString("PrivacyPolicy","1");
                // commit writes synchronously, so the flag is saved before this screen finishes
                // and the next launch skips it.
                edit.commit();

                Intent next = new Intent(PrivacyPolicy.this, FirstActivity.class);
                startActivity(next);
                finish();
            }
        });
    }
}
