package com.evvetix.pkd.ddhapps;

import static com.evvetix.pkd.ddhapps.Helpers.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: README's start command. Launches the app from SplashScreen under Robolectric (the
 * host here), lets its 3 s pass and follows it through the privacy policy to the home screen,
 * printing what each screen shows. Run only by name (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        startSchoolApi();
        SplashScreen splash = launch(SplashScreen.class);
        TextView credit = (TextView) splash.findViewById(R.id.snackbar_text);
        System.out.println("SplashScreen: snackbar \"" + credit.getText() + "\"");
        // Robolectric keeps the main looper paused, so this moves its clock 3 s to run the splash
        // screen's timed step before the next activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        PrivacyPolicy policy = open(next());
        System.out.println("PrivacyPolicy: page " + page(policy, R.id.webs));
        Button agree = (Button) policy.findViewById(R.id.i_agree);
        System.out.println("PrivacyPolicy: button \"" + agree.getText() + "\" pressed");
        agree.performClick();

        FirstActivity home = open(next());
        GridView tiles = (GridView) home.findViewById(R.id.lv);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh tile for each index, which does
            // not depend on the grid having laid out any children.
            TextView name = (TextView) tiles.getAdapter().getView(i, null, tiles).findViewById(R.id.textView3);
            // Line breaks in tile names are dropped so the list prints on one line.
            names.append(i == 0 ? "" : ", ").append(name.getText().toString().replace("\n", ""));
        }
        System.out.println("FirstActivity: " + ((TextView) home.findViewById(R.id.top_ttls)).getText() + ", tiles: " + names);
    }
}
