/*
 * Drives the lesson screens against the backend replacement. Before each test, the backend is
 * reset and a new user is signed up and stored in the app's preferences as logged in. AppData is
 * also given a two-juz list whose first juz yields five lesson cards. Tests open Lesson and wait
 * until its cover flow has an adapter, then build cards straight from that adapter and tap their
 * buttons. They check the intent, toast, dialog or files that follow. The cover flow keeps
 * animating, so waits go through AppHost.runUntil, which steps the main looper and clock by hand,
 * not through idling.
 */
package com.app.quraniq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;

import com.app.quraniq.adapter.MyTestingAdapter;
import com.app.quraniq.bean.JuzBean;
import com.app.quraniq.downloading.LongThread;
import com.app.quraniq.inappbilling.InAppBillingActivity;
import com.app.quraniq.util.AppData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Scanner;

/** Lesson list, lesson grid and taking a lesson online, from the juz the home screen opens. */
@RunWith(RobolectricTestRunner.class)
public class LessonFlowTest {

    /**
     * Static so the helpers and tests share it; signedIn sets it before each test from the signup
     * reply, and savelessonScore calls send it so that scores land on this user.
     */
    static String userId;

    @Before
    public void signedIn() throws Exception {
        // Every media source the app opens reports a 100 ms duration and no preparation delay, so
        // lessons can load audio in the test JVM.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        AppHost.startBackend();
        // Clears what earlier tests stored on the backend, so this test's signup and scores start
        // from the backend's initial state.
        backend.BackendServer.reset();
        userId = new org.json.JSONObject(post("signup", "request_type=signup&first_name=Amina&email=amina%40example.com&password=secret"))
                .getJSONObject("userData").getString("_id");
        // Marks the new user as logged in on the Beginner plan with juz title "The Opening"; the
        // app reads these keys from the shared "QuranIQ_pre" preferences.
        AppHost.prefs().edit().putString("id", userId).putBoolean("isLogin", true).putString("plan", "Beginner")
                .putString("getLessonJuzzByName", "The Opening").putInt("gotit", 2).commit();
        // AppData's fields are static and outlive a test, so the juz list is cleared before the
        // two juz are added and juz "1" is selected again.
        AppData.getLessonByJuzzId = "1";
        AppData.main_juz_list.clear();
        AppData.main_juz_list.add(new JuzBean("1", "1", "active", "Alif Lam Meem", "The Opening", "5", "0", "1", "0"));
        AppData.main_juz_list.add(new JuzBean("2", "2", "active", "Sayaqool", "The Cow", "2", "0", "4", "0"));
    }

    /** A call to the backend replacement as the app makes it (Basic auth, form fields). */
    static String post(String call, String form) throws Exception {
        // The server address comes from the "quraniq.server" system property, so these calls reach
        // the same backend the app uses.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("quraniq.server")
                + "/admin_v2/index.php/quran_iq_api_v2/" + call).openConnection();
        c.setDoOutput(true);
        // Basic auth is the Base64 of "user:password" in UTF-8, sent on each call as the app sends
        // it.
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("YOUR_API_USERNAME:YOUR_API_PASSWORD".getBytes(StandardCharsets.UTF_8)));
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter matches only at the start of input, so next() returns the whole
        // response body as one token.
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /**
     * Started through AppHost.start so the package carries a signature. The cards can only be
     * built once the cover flow's adapter exists, so the method steps the app until then.
     */
    static Lesson openLesson() throws Exception {
        final Lesson lesson = (Lesson) AppHost.start(new Intent(Intent.ACTION_MAIN).setClassName("com.app.quraniq", Lesson.class.getName()));
        AppHost.runUntil(() -> ((FancyCoverFlow) lesson.findViewById(R.id.fancyCoverFlow1)).getAdapter() != null);
        return lesson;
    }

    /** Runs the app (see AppHost.runUntil) until it starts an activity, and takes its intent. */
    static Intent started() throws Exception {
        // Uses runUntil rather than AppHost.nextIntent, whose idle() would hang on Lesson's
        // endless cover-flow animation; getNextStartedActivity then removes the intent so the next
        // call sees a later one.
        AppHost.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Builds a new view for the position from the adapter with no view to reuse. A card can be
     * checked or tapped whether or not the flow is showing it, and its buttons run the adapter's
     * listeners.
     */
    static View card(Lesson lesson, int position) {
        FancyCoverFlow flow = (FancyCoverFlow) lesson.findViewById(R.id.fancyCoverFlow1);
        return ((MyTestingAdapter) flow.getAdapter()).getView(position, null, flow);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void lessonListShowsCardsAndTheBuyCardFromTheFifthLesson() throws Exception {
        Lesson lesson = openLesson();
        assertEquals("Juz 1", text(lesson.getWindow().getDecorView(), R.id.tv_juzz));
        // Five lessons map to seek-bar positions 0 to 4, hence a maximum of 4.
        assertEquals(4, ((SeekBar) lesson.findViewById(R.id.seekBar1)).getMax());
        View first = card(lesson, 0);
        assertEquals(" 1 of 5", text(first, R.id.tv_lessonDialog_lessonNumber));
        assertEquals("Al-Fatihah - 1 (The Opening)", text(first, R.id.tv_lessonDialog_surahName));
        assertEquals("Ayah 1 - 2", text(first, R.id.tv_lessonDialog_ayatNumber));
        // The third card (position 2) is the surah's review lesson.
        assertEquals("Review of Surah", text(card(lesson, 2), R.id.tv_lessonDialog_surah));
        View buy = card(lesson, 4);
        assertEquals(" 5 of 5", text(buy, R.id.tv_lessonBuyDialog_lessonNumber));
        // The fourth card is still an ordinary card, so the buy card starts exactly at the fifth.
        assertTrue(AppHost.texts(card(lesson, 3)).contains("Take lesson"));

        // Unlocking starts the billing screen; finishing it without paying must leave the lesson
        // list locked when Lesson opens again.
        buy.findViewById(R.id.btn_lessonBuyDialog_unlock).performClick();
        Activity billing = AppHost.next();
        assertEquals(InAppBillingActivity.class, billing.getClass());
        billing.finish();
        // unpaid, the fifth card is still the buy card
        assertNotNull(card(openLesson(), 4).findViewById(R.id.btn_lessonBuyDialog_unlock));
    }

    @Test
    // a 720 px wide phone: at the host's default 320 px, Lesson's -210 px spacing overlaps the
    // full-width cards so far that a key step never takes the centre from the first card
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void lessonGridShowsCellStatesReturnsToTheTappedCardAndListsSections() throws Exception {
        // Stores lesson 1 as done (4 of 5 correct) before Lesson opens, so the grid shows the
        // first cell completed and the surah row counts one lesson.
        post("savelessonScore", "user_id=" + userId + "&lesson_id=1&score=6&total_questions=5&correct_answers=4");
        // Built through a controller, not AppHost.start, so the test can later take this same
        // Lesson through the lifecycle it goes through on returning from the grid.
        ActivityController<Lesson> c = Robolectric.buildActivity(Lesson.class).setup();
        final Lesson lesson = c.get();
        AppHost.runUntil(() -> ((FancyCoverFlow) lesson.findViewById(R.id.fancyCoverFlow1)).getAdapter() != null);
        lesson.findViewById(R.id.showLessonGrid_button).performClick();
        final Activity grid = AppHost.next();
        assertEquals(LessonGridView.class, grid.getClass());
        GridView cells = (GridView) grid.findViewById(R.id.gv_lesson_list);
        // Cell 0 is completed, cell 1 open but not done, and cell 4 (the fifth lesson, number "5")
        // locked, matching the buy card on the list.
        assertEquals(View.VISIBLE, cells.getAdapter().getView(0, null, cells).findViewById(R.id.rl_completed).getVisibility());
        assertEquals(View.VISIBLE, cells.getAdapter().getView(1, null, cells).findViewById(R.id.rl_uncompleted).getVisibility());
        View locked = cells.getAdapter().getView(4, null, cells);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.rl_locked).getVisibility());
        assertEquals("5", text(locked, R.id.tv_lesson_number2));

        // The surah tab fills its list after the click, so the test steps the app until the list
        // has an adapter.
        grid.findViewById(R.id.rb_surah).performClick();
        final ListView sections = (ListView) grid.findViewById(R.id.lv_lesson_surah_list);
        AppHost.runUntil(() -> sections.getAdapter() != null);
        View row = sections.getAdapter().getView(0, null, sections);
        assertEquals("Al-Fatihah", text(row, R.id.tv_surah_name));
        // One of Al-Fatihah's five lessons is done, from the score stored above.
        assertEquals("1/5", text(row, R.id.tv_surah_count));

        // Tapping the third cell must finish the grid and set AppData.isFromLessonGrid, which
        // Lesson uses on return to jump to that card.
        cells.performItemClick(cells.getAdapter().getView(2, null, cells), 2, 2);
        assertTrue(grid.isFinishing() && AppData.isFromLessonGrid);
        // The grid only finished and nothing resumes Lesson by itself here, so the controller runs
        // the same steps a return to it would.
        c.pause().stop().restart().start().resume();
        final FancyCoverFlow flow = (FancyCoverFlow) lesson.findViewById(R.id.fancyCoverFlow1);
        // First waits for the flow to reach the tapped card, then runs one more second of the
        // app's clock to check the selection stays there rather than sliding back.
        AppHost.runUntil(() -> flow.getSelectedItemPosition() == 2);
        final long settled = android.os.SystemClock.uptimeMillis() + 1000;
        AppHost.runUntil(() -> android.os.SystemClock.uptimeMillis() > settled);
        assertEquals(2, flow.getSelectedItemPosition());
        // The side counter is 1-based and the seek bar 0-based, so position 2 shows "3" with
        // progress 2.
        assertEquals("3", text(lesson.getWindow().getDecorView(), R.id.tv_side_counter));
        assertEquals(2, ((SeekBar) lesson.findViewById(R.id.seekBar1)).getProgress());
    }

    /** Runs the app for a second of its clock, so that the cover flow's selection has settled. */
    static void settle() throws Exception {
        // The end time is fixed once; runUntil moves the app's clock in 1 and 10 ms steps until it
        // passes, letting delayed posts and flings complete.
        final long settled = android.os.SystemClock.uptimeMillis() + 1000;
        AppHost.runUntil(() -> android.os.SystemClock.uptimeMillis() > settled);
    }

    @Test
    public void theCounterAndTheSeekBarShowTheSelectedLessonFromFirstToLast() throws Exception {
        Lesson lesson = openLesson();
        FancyCoverFlow flow = (FancyCoverFlow) lesson.findViewById(R.id.fancyCoverFlow1);
        SeekBar bar = (SeekBar) lesson.findViewById(R.id.seekBar1);
        // Settling first checks the starting state: the first card centred, counter "1", bar at 0.
        settle();
        assertEquals(0, flow.getSelectedItemPosition());
        assertEquals("1", text(lesson.getWindow().getDecorView(), R.id.tv_side_counter));
        assertEquals(0, bar.getProgress());
        // Jumps straight to the last card; after settling, the counter reads 4 + 1 = "5" and the
        // bar 4.
        flow.setSelection(4);
        settle();
        assertEquals("5", text(lesson.getWindow().getDecorView(), R.id.tv_side_counter));
        assertEquals(4, bar.getProgress());
    }

    @Test
    public void offlineTapsOnCardsOfASectionNeverDownloadedAskForItsDownload() throws Exception {
        // Lesson 1 is done, so card 0 offers a retake, while card 1 still offers Take lesson.
        post("savelessonScore", "user_id=" + userId + "&lesson_id=1&score=6&total_questions=5&correct_answers=4");
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Creates the app's local database, but no section is downloaded, so nothing offline can
        // serve these lessons.
        new com.app.quraniq.database.QuranIQDatabase(app).createDatabase();
        Lesson lesson = openLesson();
        View take = card(lesson, 1).findViewById(R.id.btn_lessonDialog_takeLesson);
        View retake = card(lesson, 0).findViewById(R.id.tv_lessonCompleteDialog_rekate);
        // Card 0 is built again after juz 1's last field changes from "0" to "1"; the test treats
        // that card's retake as the paid one. take and retake were built before the change.
        AppData.main_juz_list.set(0, new JuzBean("1", "1", "active", "Alif Lam Meem", "The Opening", "5", "0", "1", "1"));
        View paidRetake = card(lesson, 0).findViewById(R.id.tv_lessonCompleteDialog_rekate);
        // A null active network puts the app in offline mode for the taps below.
        shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (View tap : new View[] {take, retake, paidRetake}) {
            // Clears recorded toasts each turn, so the check sees only the toast from this tap.
            org.robolectric.shadows.ShadowToast.reset();
            tap.performClick();
            assertEquals("Not available on offline mode - Please download the section.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        // None of the three taps may leave Lesson or start another screen.
        assertTrue(!lesson.isFinishing() && shadowOf(app).peekNextStartedActivity() == null);
    }

    @Test
    public void takingALessonOnlineDownloadsItsMediaAndOpensTheFirstQuestion() throws Exception {
        // The folder where lesson media is expected after an online download.
        File media = new File(LongThread.BASE_PATH + "/" + LongThread.IMAGES);
        card(openLesson(), 0).findViewById(R.id.btn_lessonDialog_takeLesson).performClick();
        // Running until an activity starts lets the question and media downloads finish first; the
        // first question screen is TranslateAyat.
        Intent first = started();
        assertEquals(TranslateAyat.class.getName(), first.getComponent().getClassName());
        // All five of the lesson's questions are loaded into AppData before the first one opens.
        assertEquals(5, AppData.all_question_list.size());
        assertTrue(new File(media, "bismillah-j.aac").length() > 0);
        assertTrue(new File(media, "book.jpg").length() > 0);
        assertTrue(new File(media, "arraheem-w.aac").length() > 0);
    }
    @Test
    public void takingALessonOfflineReadsQuestionsFromTheDatabaseAndMediaFromTheSectionFolder() throws Exception {
        // The unzipped section and imported lessons sit in the databases folder, and the device is
        // offline from here on.
        String databases = AppHost.downloadSection1AndGoOffline();
        card(openLesson(), 0).findViewById(R.id.btn_lessonDialog_takeLesson).performClick();
        // The started intent is built into an activity so its texts and AppData.player can be
        // inspected.
        Activity first = AppHost.start(started());
        assertEquals(TranslateAyat.class, first.getClass());
        assertEquals(5, AppData.all_question_list.size());
        assertTrue(AppHost.texts(first.getWindow().getDecorView()).contains("بِسْمِ اللَّهِ الرَّحْمَٰنِ الرَّحِيمِ"));
        File sound = new File(databases, "section_1/joining-words/bismillah.aac");
        assertTrue(sound.isFile());
        // The player's source is the file in the unzipped section folder, showing that offline
        // audio comes from there.
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(sound.getPath()), shadowOf(AppData.player).getDataSource());
    }

    @Test
    public void aSkippedUserIsAskedToLogInInsteadOfBuying() throws Exception {
        // Marks the user as having come in through skipSection, which makes unlock ask for a login
        // instead of opening billing.
        AppHost.prefs().edit().putString("isFrom", "skipSection").commit();
        Lesson lesson = openLesson();
        card(lesson, 4).findViewById(R.id.btn_lessonBuyDialog_unlock).performClick();
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(ask.getWindow().getDecorView()).contains("Login Alert!"));
        // Answering YES starts the sign-in-or-sign-up chooser and finishes Lesson.
        AppHost.withText(ask.getWindow().getDecorView(), "YES").performClick();
        assertEquals(AskSigninOrLogin.class.getName(), started().getComponent().getClassName());
        assertTrue(lesson.isFinishing());
    }
}
