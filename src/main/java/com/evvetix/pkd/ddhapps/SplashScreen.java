/*
 * Shows a splash screen for three seconds with a credit bar at the bottom, then replaces itself
 * with PrivacyPolicy. On API 21 and later, RevealEffects.Layout_Animations is applied to both the
 * root layout and the bar.
 */
package com.evvetix.pkd.ddhapps;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import effects.dhand.RevealEffects;

public class SplashScreen extends AppCompatActivity {

    Snackbar snack;
    /**
     * Created during construction on the main thread, so the posted Runnable also runs on the main
     * thread.
     */
    Handler han = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setVisibility(View.GONE);
        CoordinatorLayout lvs = (CoordinatorLayout) findViewById(R.id.lvs);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            new RevealEffects().Layout_Animations(SplashScreen.this,lvs,2,2);
        }


        // LENGTH_INDEFINITE keeps the bar up until it is dismissed or the activity goes away, so
        // it lasts through the whole delay.
        snack = Snackbar.make(findViewById(android.R.id.content), "Developed by Sample Apps Studio",
                Snackbar.LENGTH_INDEFINITE);
        View sbView = snack.getView();
        sbView.setBackgroundColor(Color.BLACK);
        sbView.setMinimumHeight(50);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            new RevealEffects().Layout_Animations(SplashScreen.this,sbView,2,2);
        }
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);

        // Snackbar.make stops at android.R.id.content, a FrameLayout, so these are FrameLayout
        // params. CENTER is 0x11 and BOTTOM is 0x50; their OR, 0x51, keeps the bar at the bottom
        // and adds horizontal centering.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbView.getLayoutParams();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
        sbView.setLayoutParams(params);
        snack.show();

        // After 3000 ms this starts PrivacyPolicy and finishes, so back does not return to the
        // splash.
        han.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent next = new Intent(SplashScreen.this, PrivacyPolicy.class);
                startActivity(next);
                finish();
            }
        }, 3000);
    }
}
