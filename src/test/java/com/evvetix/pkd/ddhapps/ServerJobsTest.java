/*
 * Robolectric tests for the screens that talk to the school API, run against the Python stub that
 * Helpers starts on the http.proxyPort port before each test. Private helpers chain the real user
 * path: home, sign-in, profile, activity entry with its answer dialogs, then the review screen
 * that submits. Waits go through Helpers.await because the app's AsyncTasks finish on background
 * threads. The stub writes submitted answers to Helpers.ANSWERS, while local answers are counted
 * in the Dbadopter table.
 */
package com.evvetix.pkd.ddhapps;

import static com.evvetix.pkd.ddhapps.Helpers.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The jobs that talk to the school's servers, run against the replacement in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    /**
     * Base url that the stub's file links start with; expected PDF and image urls are built on it.
     */
    static final String FILES = "http://school-api.example/BDS_App/Uploads/";
    /**
     * Prefix the app puts before a PDF url to show it in the docs viewer.
     */
    static final String VIEWER = "https://docs.google.com/viewer?url=";

    @Before
    public void server() throws Exception {
        // Returns at once when the port already listens, so the stub process is started once and
        // shared by all tests.
        startSchoolApi();
    }

    private static void awaitCount(final AdapterView<?> list, final int count) throws Exception {
        // The adapter is null until the fetching task's onPostExecute sets it, so both conditions
        // are needed.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }

    private static void awaitToast(final String text) throws Exception {
        // Matches only the latest toast; within a test, an earlier identical toast that is still
        // the latest satisfies it immediately.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The sign-in screen, opened by the home screen's contact icon. */
    private static LoginPanel signInScreen() throws Exception {
        launch(FirstActivity.class).findViewById(R.id.contact).performClick();
        return open(next());
    }

    /** Signs in through the home screen's contact icon; returns the sign-in screen. */
    private static LoginPanel signIn(String user, String password) throws Exception {
        LoginPanel login = signInScreen();
        ((EditText) login.findViewById(R.id.user_id)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // Only starts the request; callers wait for a toast or for the screen to finish.
        login.findViewById(R.id.login).performClick();
        return login;
    }

    private static Profile_Displayer profile() throws Exception {
        // stu101 with maple101 is a pair the stub accepts; LoginPanel finishes only after a
        // successful answer.
        LoginPanel login = signIn("stu101", "maple101");
        await(() -> login.isFinishing());
        return open(next());
    }

    /** The profile's FAB opens activity entry, whose list then comes from the server. */
    private static Activity_Creater_new entry(int rows) throws Exception {
        profile().findViewById(R.id.fab).performClick();
        Activity_Creater_new entry = open(next());
        awaitCount((ListView) entry.findViewById(R.id.list), rows);
        return entry;
    }

    /** Taps the answer button of row pos and returns the dialog it opens. */
    private static Dialog dialog(Activity_Creater_new entry, int pos) {
        ListView list = (ListView) entry.findViewById(R.id.list);
        // A row built with a null convertView carries its own button listener, and the dialog it
        // opens is taken as the newest one.
        list.getAdapter().getView(pos, null, list).findViewById(R.id.button).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void pickTime(Dialog dialog, int field, int hour, int minute) {
        dialog.findViewById(field).performClick();
        // Clicking the time field opens a TimePickerDialog, which is the newest dialog at that
        // moment.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        // press idles the main looper so that the picker's time-set callback reaches the answer
        // dialog.
        press(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static void save(Dialog dialog, String refusal) {
        dialog.findViewById(R.id.button3).performClick();
        // A null refusal means the save is expected to pass; callers then check that the dialog
        // closed or the list shrank.
        if (refusal != null) {
            assertEquals(refusal, ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
        }
    }

    private static int stored() {
        // Counts all stored answers and closes both the cursor and the database, so tests can call
        // it repeatedly.
        Dbadopter db = new Dbadopter(RuntimeEnvironment.getApplication());
        db.open();
        Cursor c = db.getrecord();
        int count = c.getCount();
        c.close();
        db.close();
        return count;
    }

    /** Answers all four activities of student 101, each dialog's own check first. */
    private static Activity_Creater_new answerAll() throws Exception {
        // Student 101 has four pending activities, and submitting with none answered is refused.
        Activity_Creater_new entry = entry(4);
        entry.findViewById(R.id.submit).performClick();
        assertEquals("Please give at least one answer", ShadowToast.getTextOfLatestToast());

        // Always row 0, because each saved answer removes its row and moves the next activity to
        // the top; for example, four rows become three.
        Dialog one = dialog(entry, 0);
        assertEquals("Wake-up time", text(one.getWindow().getDecorView(), R.id.activity_name));
        save(one, "Please select time");
        // A time of 6:05 is stored as 06:05 AM, as the later database check shows.
        pickTime(one, R.id.editText, 6, 5);
        save(one, null);
        assertFalse(one.isShowing());
        assertEquals(3, ((ListView) entry.findViewById(R.id.list)).getAdapter().getCount());

        Dialog two = dialog(entry, 0);
        save(two, "Please enter start time");
        // Start and end are checked in that order; 17:00 to 18:30 is stored as 05:00 PM-06:30 PM.
        pickTime(two, R.id.editText, 17, 0);
        save(two, "Please enter end time");
        pickTime(two, R.id.end_time, 18, 30);
        save(two, null);

        Dialog three = dialog(entry, 0);
        save(three, "Please enter value in box");
        ((EditText) three.findViewById(R.id.editText)).setText("45");
        ((Spinner) three.findViewById(R.id.spin)).setSelection(1);
        // Lets the spinner's selection callback run before the save reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        save(three, null);

        Dialog four = dialog(entry, 0);
        save(four, "Please select one  oprion");
        ((android.widget.CheckBox) four.findViewById(R.id.checkBox2)).setChecked(true);
        four.cancel(); // backed out: the tick is not carried into the next dialog
        four = dialog(entry, 0);
        save(four, "Please select one  oprion");
        ((android.widget.CheckBox) four.findViewById(R.id.checkBox2)).setChecked(true);
        ((android.widget.CheckBox) four.findViewById(R.id.checkBox)).setChecked(true);
        save(four, null);
        // With every activity answered, the list is empty and four rows are stored locally.
        assertEquals(0, ((ListView) entry.findViewById(R.id.list)).getAdapter().getCount());
        assertEquals(4, stored());
        return entry;
    }

    private static Display_Data_db review() throws Exception {
        Activity_Creater_new entry = answerAll();
        // With answers stored, submit finishes the entry screen and starts the review.
        entry.findViewById(R.id.submit).performClick();
        assertTrue(entry.isFinishing());
        return open(next());
    }

    @Test
    public void galleryOpensACategoryThenThePagerAtTheTappedImage() throws Exception {
        // Tile 3 is the gallery; the stub serves two categories, the second titled Sports Meet.
        Gallery gallery = open(tile(launch(FirstActivity.class), 3));
        GridView categories = (GridView) gallery.findViewById(R.id.grids);
        awaitCount(categories, 2);
        assertEquals("Sports Meet", text(categories.getAdapter().getView(1, null, categories), R.id.textView2));

        tap(categories, 1);
        Intent category = next();
        // Category 2 is the one at grid position 1, and its title becomes the next screen's title.
        assertEquals("2", category.getStringExtra("id"));
        Cat_Display_Gallery_MainActivity images = open(category);
        assertEquals("Sports Meet", images.getTitle().toString());
        assertEquals(Gallery.class.getName(), NavUtils.getParentActivityName(images));
        GridView grid = (GridView) images.findViewById(R.id.grids);
        awaitCount(grid, 2);

        tap(grid, 1);
        // The pager opens on the tapped image, position 1 of two, with full upload urls.
        Display_Gallery_MainActivity pager = open(next());
        ViewPager view_pager = (ViewPager) pager.findViewById(R.id.view_pager);
        assertEquals(2, view_pager.getAdapter().getCount());
        assertEquals(1, view_pager.getCurrentItem());
        assertEquals(FILES + "gallery/sports-2.png", pager.img_list.get(1));
    }

    @Test
    public void homeworkDiaryNeedsADateThenShowsThatDaysHomework() throws Exception {
        Home_Work_Diary diary = open(tile(launch(FirstActivity.class), 7));
        diary.findViewById(R.id.button).performClick();
        assertEquals("Please select date", ShadowToast.getTextOfLatestToast());
        assertNull(next());

        ((Spinner) diary.findViewById(R.id.class_spin)).setSelection(4);
        diary.findViewById(R.id.date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so month 11 shows as 12 in the field.
        picker.updateDate(2026, 11, 14);
        press(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("2026-12-14", text(diary.getWindow().getDecorView(), R.id.date));
        diary.findViewById(R.id.button).performClick();
        Intent day = next();
        assertEquals("5", day.getStringExtra("get_class"));
        assertEquals("A", day.getStringExtra("get_secction"));
        assertEquals("2026-12-14", day.getStringExtra("get_date"));

        Display_Homework homework = open(day);
        ListView list = (ListView) homework.findViewById(R.id.list);
        awaitCount(list, 3); // the header and two subjects
        // Row 0 is the header, so the subjects start at position 1.
        assertEquals("Maths", text(list.getAdapter().getView(1, null, list), R.id.subjet));
        assertEquals("Write a paragraph on winter", text(list.getAdapter().getView(2, null, list), R.id.task));
    }

    @Test
    public void dateSheetShowsTheLastDateSheetInTheDocsViewer() throws Exception {
        final DateSheet sheet = open(tile(launch(FirstActivity.class), 9));
        // The date sheet url is Uri-encoded inside the viewer url; the last date sheet the stub
        // lists is the one expected.
        final String pdf = VIEWER + Uri.encode(FILES + "forms/datesheet-term2.pdf");
        await(() -> pdf.equals(page(sheet, R.id.webs)));
    }

    @Test
    public void admissionFormsShowTheLastFormInTheDocsViewer() throws Exception {
        final AdmissionActivity forms = launch(AdmissionActivity.class);
        // As with the date sheet, the last form the stub lists is shown, encoded inside the viewer
        // url.
        final String pdf = VIEWER + Uri.encode(FILES + "forms/admission-secondary.pdf");
        await(() -> pdf.equals(page(forms, R.id.webs)));
    }

    @Test
    public void syllabusShowsTheChosenClassPdf() throws Exception {
        final SyallabusActivity syllabus = launch(SyallabusActivity.class);
        Spinner classes = (Spinner) syllabus.findViewById(R.id.spin);
        // Three classes arrive from the stub; the first selection shows class 4, and position 2
        // shows class 6.
        awaitCount(classes, 3);
        // Unlike the forms, the syllabus url is appended to the viewer prefix without encoding.
        await(() -> (VIEWER + FILES + "syllabus/class-4.pdf").equals(page(syllabus, R.id.webs)));
        classes.setSelection(2);
        await(() -> (VIEWER + FILES + "syllabus/class-6.pdf").equals(page(syllabus, R.id.webs)));

        HttpServer none = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0); // a server with no classes
        none.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Connection", "close");
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("[]".getBytes());
            exchange.close();
        });
        none.start();
        String port = System.getProperty("http.proxyPort");
        // The app's HTTP requests go through the proxy on this port, so the next launch reaches
        // the empty server instead of the stub.
        System.setProperty("http.proxyPort", String.valueOf(none.getAddress().getPort()));
        try {
            final SyallabusActivity empty = launch(SyallabusActivity.class);
            // The progress dialog closing marks the end of the fetch, and an empty class list
            // loads no page.
            await(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertNull(page(empty, R.id.webs));
        } finally {
            // Restored in finally so that later tests reach the stub again even if an assertion
            // fails.
            System.setProperty("http.proxyPort", port);
            none.stop(0);
        }
    }

    @Test
    public void signInChecksFieldsAndPasswordThenOpensTheProfile() throws Exception {
        // An empty password is refused locally with a toast, before any request is made.
        LoginPanel empty = signIn("stu101", "");
        assertEquals("Please enter user id and password", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());

        // The stub refuses a wrong password; nothing is cached, so the student id stays empty.
        LoginPanel refused = signIn("stu101", "wrong");
        awaitToast("Invalid user id or password");
        assertFalse(refused.isFinishing());
        assertEquals("", new Prefs(refused).get_StudentID());

        // A correct pair caches the student's details, which are read back here through Prefs.
        LoginPanel login = signIn("stu101", "maple101");
        await(() -> login.isFinishing());
        assertEquals(Profile_Displayer.class.getName(), next().getComponent().getClassName());
        Prefs prefs = new Prefs(login);
        assertEquals("101", prefs.get_StudentID());
        assertEquals("Asha Rao", prefs.get_Student());
        assertEquals("5", prefs.get_cls());

        // With a student id cached, the sign-in screen forwards to the profile and finishes at
        // once.
        LoginPanel again = signInScreen();
        assertTrue(again.isFinishing());
        assertEquals(Profile_Displayer.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void profileShowsTheStudentAndLogoutKeepsThePrivacyFlag() throws Exception {
        // Agreeing first stores the privacy flag, which logout must leave in place.
        launch(PrivacyPolicy.class).findViewById(R.id.i_agree).performClick();
        Profile_Displayer profile = profile();
        ListView list = (ListView) profile.findViewById(R.id.list);
        assertEquals("Asha Rao", text(list, R.id.name_header));
        final ImageView photo = (ImageView) list.findViewById(R.id.imageView8);
        await(() -> ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 64); // the photo, not the placeholder
        assertEquals(7, list.getAdapter().getCount()); // the header and six rows
        // Row 3 is the mother's row, with the label in textView5 and the name in textView6.
        View mother = list.getAdapter().getView(3, null, list);
        assertEquals("Mother", text(mother, R.id.textView5));
        assertEquals("Meera Rao", text(mother, R.id.textView6));

        // The settings item signs out: it clears the student id, opens home and finishes, but
        // keeps the PrivacyPolicy preference.
        assertTrue(shadowOf(profile).clickMenuItem(R.id.action_settings));
        assertEquals(FirstActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(profile.isFinishing());
        assertEquals("", new Prefs(profile).get_StudentID());
        assertTrue(profile.getSharedPreferences("PrivacyPolicy", 0).contains("PrivacyPolicy"));

        // stu102 has no photo, so the profile keeps the girls_icns placeholder drawable.
        LoginPanel noPhoto = signIn("stu102", "cedar102");
        await(() -> noPhoto.isFinishing());
        ImageView placeholder = (ImageView) open(next()).findViewById(R.id.imageView8);
        assertEquals(R.drawable.girls_icns, shadowOf(placeholder.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void activityEntryStoresEachAnswerAndOpensTheReview() throws Exception {
        Activity_Creater_new entry = answerAll();
        Dbadopter db = new Dbadopter(entry);
        db.open();
        Cursor c = db.getrecord();
        c.moveToFirst(); // newest first: the yes/no answer, then the value, the two times, the time
        // Column 9 holds the yes/no answer as 1; columns 6 to 8 hold the value dialog's 45, MIN
        // and 2; columns 4 and 5 hold the start and end; column 3 holds the single time.
        assertEquals("1", c.getString(9));
        c.moveToNext();
        assertEquals("45 MIN 2", c.getString(6) + " " + c.getString(7) + " " + c.getString(8));
        c.moveToNext();
        assertEquals("05:00 PM-06:30 PM", c.getString(4) + "-" + c.getString(5));
        c.moveToNext();
        assertEquals("06:05 AM", c.getString(3));
        db.close();
        entry.findViewById(R.id.submit).performClick();
        // Submit opens the review screen once answers are stored.
        assertEquals(Display_Data_db.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void studentWithNoActivitiesGetsTheNoDataAlert() throws Exception {
        // stu103 has no activities, so the entry screen shows an alert whose OK button finishes
        // it.
        LoginPanel login = signIn("stu103", "birch103");
        await(() -> login.isFinishing());
        open(next()).findViewById(R.id.fab).performClick();
        final Activity_Creater_new entry = open(next());
        await(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        android.support.v7.app.AlertDialog alert = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No data avaliable", text(alert.getWindow().getDecorView(), android.R.id.message));
        press(alert.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void reviewDeletesAnAnswerAndSubmitsTheRest() throws Exception {
        final Display_Data_db review = review();
        ListView list = (ListView) review.findViewById(R.id.list);
        // Row 0 is the yes/no answer, so its four layout is visible and its one layout is hidden.
        assertEquals(4, list.getAdapter().getCount());
        View yesNo = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, yesNo.findViewById(R.id.four).getVisibility());
        assertEquals(View.GONE, yesNo.findViewById(R.id.one).getVisibility());
        assertEquals("Yes", text(yesNo, R.id.four_status));
        assertEquals("45 (MIN)", text(list.getAdapter().getView(1, null, list), R.id.three_dual_value));

        // Row 3 is the oldest answer, the wake-up time; deleting it removes both the row and the
        // stored record.
        list.getAdapter().getView(3, null, list).findViewById(R.id.del_btn).performClick();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(3, stored());

        // The floating button submits; on success the screen finishes and the local table is
        // emptied.
        review.findViewById(R.id.fab).performClick();
        awaitToast("Record Is Submitted");
        assertTrue(review.isFinishing());
        assertEquals(0, stored());
        String answers = new String(Files.readAllBytes(ANSWERS.toPath()), "UTF-8");
        // The stub's saved file holds the submitted answers, including the yes/no and value ones.
        assertTrue(answers, answers.contains("[\"14\", \"4\", \"0\", \"0\", \"0\", \"0\", \"0\", \"1\"]"));
        assertTrue(answers, answers.contains("[\"13\", \"3\", \"0\", \"0\", \"0\", \"45\", \"2\", \"0\"]"));
        // The deleted wake-up time is not among them.
        assertFalse(answers, answers.contains("06:05AM"));
    }

    @Test
    public void reviewRefusedByTheServerShowsErrorInApi() throws Exception {
        Display_Data_db review = review();
        // Class id 9 makes the stub refuse the submission, so the error toast shows and the
        // answers stay stored.
        new Prefs(review).Insert_class_id("9");
        review.findViewById(R.id.fab).performClick();
        awaitToast("Error In API !...");
        assertFalse(review.isFinishing());
        assertEquals(4, stored()); // kept for another try
    }
}
