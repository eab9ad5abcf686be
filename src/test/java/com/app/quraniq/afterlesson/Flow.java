/*
 * Test steps that put the app in the states the post-lesson screens expect. signIn registers a
 * backend user if needed, stores its id in preferences, creates the database and resets AppData.
 * openJuz fetches the juz's lessons over HTTP and parses them with the Lesson screen's own parser.
 * finish fills AppData as the question screens leave it and starts the result screen. signIn must
 * come first, because the lesson fetch sends the stored user id.
 */
package com.app.quraniq.afterlesson;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.app.quraniq.AppHost;
import com.app.quraniq.Lesson;
import com.app.quraniq.bean.GetLessonByJuzzBean;
import com.app.quraniq.beans.AllQuestionBean;
import com.app.quraniq.database.QuranIQDatabase;
import com.app.quraniq.util.AppData;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/** Test steps for the screens after a lesson: a signed-in user, the juz's lessons, a finished test. */
final class Flow {

    private Flow() {
    }

    /** A user of the backend, signed in on the device, with the app's database in place. */
    static void signIn(String id) throws Exception {
        // Starts the backend that this and the following fetches talk to.
        AppHost.startBackend();
        boolean known = false;
        for (JSONObject u : backend.BackendServer.users()) {
            // Scans every user, so a repeated sign-in with the same id adds no duplicate.
            known |= u.getString("_id").equals(id);
        }
        if (!known) {
            backend.BackendServer.users().add(new JSONObject().put("_id", id).put("first_name", "User " + id)
                    .put("email", id + "@example.org").put("image", ""));
        }
        AppHost.prefs().edit().putString("id", id).commit();
        // Creates the app's database so screens that store or read scores find it.
        new QuranIQDatabase(RuntimeEnvironment.getApplication()).createDatabase();
        // Clears AppData's static fields left by the previous test or user.
        AppData.resetAppFields();
    }

    static void offline() {
        // A null active network is what the app sees as offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static void online() {
        // Reports a connected Wi-Fi network, so the app treats the device as online.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The juz's lessons for the signed-in user as the server sends them to Lesson, read by Lesson. */
    static ArrayList<GetLessonByJuzzBean> lessons(String juz) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppData.BASE_URL_QURAN_IQ + "/getLessonsByJuzz").openConnection();
        // Enabling output makes HttpURLConnection send a POST with the form body below.
        c.setDoOutput(true);
        // Sends the same Authorization value that the app's own requests use.
        c.setRequestProperty("Authorization", AppData.getHeader()[0].getValue());
        c.getOutputStream().write(("juzz_id=" + juz + "&user_id=" + AppHost.prefs().getString("id", "")).getBytes("UTF-8"));
        String json = new String(c.getInputStream().readAllBytes(), "UTF-8");
        // Calls Lesson's private parser by reflection, so the beans match the ones the Lesson
        // screen builds from the same JSON.
        Method read = Lesson.class.getDeclaredMethod("readJsonResponse", String.class);
        read.setAccessible(true);
        // buildActivity().get() yields a Lesson instance that is never created or started, used
        // only to run the parser.
        return (ArrayList<GetLessonByJuzzBean>) read.invoke(Robolectric.buildActivity(Lesson.class).get(), json);
    }

    static void openJuz(String juz) throws Exception {
        AppData.getLessonByJuzzId = juz;
        AppData.list = lessons(juz);
    }

    /** A lesson for the rule tests: title, accept_review and arabic_tips as the server sends them. */
    static GetLessonByJuzzBean lesson(String title, String review, String tips) {
        // The constructor is positional: review fills the eighth argument and tips the fourteenth,
        // as the server's accept_review and arabic_tips fields.
        return new GetLessonByJuzzBean("9", title, "1", "1", "A lesson", "", "", review, "", "", "", "", "", tips, "Tip",
                "https://www.youtube.com/watch?v=x", "", "", "", "", "", "", "", "", "1", "0", "0", "0", "0", "", "");
    }

    /** The state that the question screens leave when a test ends, then the screen they start. */
    static Activity finish(int position, int correct, int total, float points) throws Exception {
        // Resetting first keeps questions from an earlier finish from adding to this test's total.
        AppData.resetAppFields();
        AppData.lesson_gallery_position = position;
        for (int i = 0; i < total; i++) {
            // Placeholder questions: only their count, the "total" in "correct / total", matters.
            AppData.all_question_list.add(new AllQuestionBean("" + i, "q", "a", "2", new String[0]));
        }
        AppData.progress_bar_correct_bar = correct;
        AppData.obtained_points = points;
        // Marks the result as a test that just ended; LessonResultTest clears it to model a later
        // visit.
        AppData.isTestFinish = true;
        return open(com.app.quraniq.LessonCongratulationScreen.class);
    }

    static Activity open(Class<? extends Activity> screen) throws Exception {
        // Starts the screen by package and class name through AppHost.
        return AppHost.start(new Intent().setClassName("com.app.quraniq", screen.getName()));
    }

    /**
     * Fetches the lessons again and returns the one with this id, or null.
     */
    static GetLessonByJuzzBean onServer(String juz, String lessonId) throws Exception {
        for (GetLessonByJuzzBean l : lessons(juz)) {
            if (l.get_id().equals(lessonId)) {
                return l;
            }
        }
        return null;
    }

    static String next() throws Exception {
        // getShortClassName gives ".Lesson" for classes in the app package; removing dots leaves
        // "Lesson".
        return AppHost.nextIntent().getComponent().getShortClassName().replace(".", "");
    }
}
