/*
 * Robolectric tests that drive the screens needing no network through their real lifecycle, using
 * Helpers to launch activities, tap rows and read the next started intent. They cover the splash
 * timer and the stored privacy-policy agreement. They also check the ten home tiles with their
 * parent screen and person extra, the bundled HTML pages, the news WebView's back handling and the
 * feedback form's number check.
 */
package com.evvetix.pkd.ddhapps;

import static com.evvetix.pkd.ddhapps.Helpers.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.NavUtils;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.InputStream;
import java.time.Duration;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The jobs that need no server: splash, privacy policy, home, bundled pages, news, feedback. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Runs the home screen through create, start and resume via Helpers.launch.
     */
    private static FirstActivity home() {
        return launch(FirstActivity.class);
    }

    private static String asset(String path) throws Exception {
        // The \A delimiter matches only at the start of input, so next() returns the whole asset
        // as one token; it throws on an empty file.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void splashShowsCreditThenOpensPrivacyPolicyAfterThreeSeconds() throws Exception {
        SplashScreen splash = launch(SplashScreen.class);
        assertEquals("Developed by Sample Apps Studio", ((TextView) splash.findViewById(R.id.snackbar_text)).getText().toString());
        // Nothing starts before the delay; idling three seconds of looper time lets the delayed
        // start run.
        assertNull(next());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(PrivacyPolicy.class.getName(), next().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void privacyPolicyAgreedOnceIsSkippedOnLaterLaunches() throws Exception {
        PrivacyPolicy policy = launch(PrivacyPolicy.class);
        assertEquals("file:///android_asset/privicy.html", page(policy, R.id.webs));
        assertTrue(asset("privicy.html").contains("Privacy Policy"));
        assertNull(next());
        ((Button) policy.findViewById(R.id.i_agree)).performClick();
        assertEquals(FirstActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(policy.isFinishing());

        // The agreement saved by the first tap persists within the test, so a fresh launch
        // forwards to home at once and finishes.
        PrivacyPolicy again = launch(PrivacyPolicy.class);
        assertEquals(FirstActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void homeTilesFabAndContactOpenTheirScreens() throws Exception {
        FirstActivity home = home();
        GridView tiles = (GridView) home.findViewById(R.id.lv);
        assertEquals(10, tiles.getAdapter().getCount());
        // The array index matches the tile position: tile 0 opens Aboutus and tile 9 opens
        // DateSheet.
        Class<?>[] screens = {Aboutus.class, Academics.class, Achievements.class, Gallery.class, Admission.class,
                Discipline.class, News.class, Home_Work_Diary.class, Contactus.class, DateSheet.class};
        for (int i = 0; i < screens.length; i++) {
            // getView with a null convertView builds a fresh cell, whose icon must already carry a
            // drawable.
            ImageView icon = (ImageView) tiles.getAdapter().getView(i, null, tiles).findViewById(R.id.imageView2);
            assertNotNull(icon.getDrawable());
            Intent intent = tile(home, i);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // NavUtils reads the parent declared for the started activity, so every tile's up
            // arrow leads home.
            assertEquals(FirstActivity.class.getName(), NavUtils.getParentActivityName(home, intent.getComponent()));
            assertEquals("Developed by Sam Example", ((Person) intent.getSerializableExtra("person")).get_name());
        }
        // The floating button leads to Feedback, and the contact icon leads to the sign-in screen.
        home.findViewById(R.id.fab).performClick();
        assertEquals(Feedback.class.getName(), next().getComponent().getClassName());
        home.findViewById(R.id.contact).performClick();
        assertEquals(LoginPanel.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void bundledPageTilesShowTheirOwnPages() throws Exception {
        FirstActivity home = home();
        // Only these tiles show bundled pages: tile 4 shows admission.html and tile 5 shows
        // sports-academy.html; for example, i = 5 pairs tile 8 with contact-us.
        int[] tiles = {0, 1, 2, 4, 5, 8};
        String[] pages = {"about-us", "academics", "achievements", "admission", "sports-academy", "contact-us"};
        for (int i = 0; i < tiles.length; i++) {
            String path = "about_us/" + pages[i] + ".html";
            Activity screen = open(tile(home, tiles[i]));
            assertEquals("file:///android_asset/" + path, page(screen, R.id.webView));
            // Checks that the asset really exists and has a heading, not just that its url was
            // requested.
            assertTrue(asset(path).contains("<h2>"));
            // the toolbar's up arrow leads to the parent the manifest names
            assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
        }
    }

    @Test
    public void newsBackKeyStepsBackThroughPagesBeforeClosing() throws Exception {
        // Tile 6 is News, which loads the bundled news page into its WebView.
        News news = open(tile(home(), 6));
        WebView webs = (WebView) news.findViewById(R.id.webs);
        assertEquals("file:///android_asset/about_us/news.html", shadowOf(webs).getLastLoadedUrl());
        assertTrue(asset("about_us/news.html").contains("href=\"achievements.html\""));
        // the page, then the one its link leads to, as the WebView's history holds them
        shadowOf(webs).pushEntryToHistory("file:///android_asset/about_us/news.html");
        shadowOf(webs).pushEntryToHistory("file:///android_asset/about_us/achievements.html");

        // The first back press is consumed by goBack, so the screen stays open; with no history
        // left, the second press finishes it.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(news.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(news.isFinishing());
        assertEquals(1, shadowOf(webs).getGoBackInvocations());
        news.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(news.isFinishing());
    }

    @Test
    public void feedbackChecksTheNumberThenOpensAnEmailChooser() throws Exception {
        FirstActivity home = home();
        home.findViewById(R.id.fab).performClick();
        Feedback feedback = open(next());
        Spinner subject = (Spinner) feedback.findViewById(R.id.spinner);
        EditText mob = (EditText) feedback.findViewById(R.id.mob);
        // Subject position 1 is the one that arrives as Complaint; idling lets the spinner's
        // selection listener run.
        subject.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();

        // Nine digits are refused with a toast and no intent; ten digits pass.
        mob.setText("987654321");
        feedback.findViewById(R.id.button).performClick();
        assertEquals("please enter a valid mobile number", ShadowToast.getTextOfLatestToast());
        assertNull(next());

        mob.setText("9876543210");
        feedback.findViewById(R.id.button).performClick();
        // The email intent is wrapped in a chooser, and the number field is cleared after sending.
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Complaint", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Mobile number - 9876543210"));
        assertEquals("", mob.getText().toString());
    }
}
