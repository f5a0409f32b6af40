package com.evvetix.pkd.ddhapps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;

import java.io.File;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the school API replacement once for the test JVM, and walks the app as a user does. */
final class Helpers {
    /**
     * The stub writes submitted answers to this file; the review test reads them back.
     */
    static final File ANSWERS = new File("target/answers.json");

    private Helpers() {}

    /** Runs stubs/school_api.py on the port that http.proxyPort names, unless it already listens. */
    static synchronized void startSchoolApi() throws Exception {
        // The app's http requests reach the stub through this proxy port. parseInt fails if the
        // property is unset.
        int port = Integer.parseInt(System.getProperty("http.proxyPort"));
        // A stub started by an earlier test in this JVM is reused as it is.
        if (listening(port)) {
            return;
        }
        // The file is cleared only when a new stub starts, so answers from a reused stub pile up.
        ANSWERS.delete();
        final Process server = new ProcessBuilder("python3", "stubs/school_api.py", String.valueOf(port), ANSWERS.getPath())
                .redirectErrorStream(true).redirectOutput(new File("target/school_api.log")).start();
        // The stub is stopped when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Waits about 10 s at most (100 x 100 ms). A stub that never listens shows up later as
        // failed requests, not here.
        for (int i = 0; i < 100 && !listening(port); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean listening(int port) {
        try (Socket s = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Lets background work, the main looper and the clock run until the condition holds (at most 10 s). */
    static void await(Callable<Boolean> condition) throws Exception {
        // 200 rounds of 50 ms looper time plus 50 ms real sleep. The sleep lets the AsyncTask
        // threads finish their requests.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not met in time");
    }

    /** Presses a dialog button; the dialog hands the press on through the main looper. */
    static void press(Button button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the app started, with the intent it built. */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the screen that intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws Exception {
        // The class comes from the intent's component, so the intent must name its screen
        // explicitly.
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static <T extends Activity> T launch(Class<T> cls) {
        // Runs create, start and resume with an intent that carries no extras.
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** The page the WebView with that id last loaded. */
    static String page(Activity screen, int id) {
        return shadowOf((WebView) screen.findViewById(id)).getLastLoadedUrl();
    }

    /** Taps item pos of a list or grid; each row carries its own click listener. */
    static void tap(AdapterView<?> list, int pos) {
        // A fresh row from the adapter; clicking it fires the listener set in getView, not the
        // list's item click.
        list.getAdapter().getView(pos, null, list).performClick();
    }

    /** Taps home tile pos and returns the intent it started. */
    static Intent tile(FirstActivity home, int pos) {
        tap((AdapterView<?>) home.findViewById(R.id.lv), pos);
        return next();
    }
}
