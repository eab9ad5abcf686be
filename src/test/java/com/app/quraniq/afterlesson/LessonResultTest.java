/*
 * Robolectric tests for the lesson result screen and what follows it. They check the shown score,
 * the reward image chosen by percentage and how points are cut to whole numbers. They also cover
 * posting the score to the backend, and the local score rows with their is_uploaded flag when
 * offline or when a post fails. Later visits resend those rows for every user on the device.
 * Retake, the next-screen rule and the juz completion screen are covered too. The helpers read the
 * app's score table and the backend's score list to compare both sides.
 */
package com.app.quraniq.afterlesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.app.quraniq.AppHost;
import com.app.quraniq.R;
import com.app.quraniq.bean.LessonScoreBean;
import com.app.quraniq.database.QuranIQDatabase;
import com.app.quraniq.util.AppData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LessonResultTest {

    private static LessonScoreBean row(String lessonId) {
        // Looks up the row of the user currently stored in preferences.
        return row(lessonId, AppHost.prefs().getString("id", ""));
    }

    /** The stored score of a user for a lesson. */
    private static LessonScoreBean row(String lessonId, String user) {
        // Scans all stored scores; returns null until the result screen has written the row.
        for (LessonScoreBean s : new QuranIQDatabase(RuntimeEnvironment.getApplication()).getLessonsScores()) {
            if (s.getLesson_id().equals(lessonId) && s.getUser_id().equals(user)) {
                return s;
            }
        }
        return null;
    }

    /** The lesson ids of the user's scores that the backend holds, sorted. */
    private static List<String> sent(String user) {
        List<String> sent = new java.util.ArrayList<>();
        // Iterates a copy, so the backend can record scores while the loop runs.
        for (org.json.JSONObject s : new java.util.ArrayList<>(backend.BackendServer.scores())) {
            if (s.optString("user_id").equals(user)) {
                sent.add(s.optString("lesson_id"));
            }
        }
        // Sorting makes the check independent of the order in which posts arrived.
        java.util.Collections.sort(sent);
        return sent;
    }

    private static int reward(Activity result) {
        // The resource id the reward drawable was created from identifies which reward is shown.
        return shadowOf(((ImageView) result.findViewById(R.id.iv_remarks)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void onlineResultShowsTheScoreAndTheServerMarksTheLessonCompleted() throws Exception {
        Flow.signIn("611");
        Flow.openJuz("1");
        // 21.5 points show as "21 xp"; 7 of 10 gives the superb reward.
        Activity result = Flow.finish(0, 7, 10, 21.5f);
        List<String> texts = AppHost.texts(result.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Juz 1 - Lesson 1", "21 xp", "7 / 10")));
        assertEquals(R.drawable.reward_superb, reward(result));
        AppHost.waitFor(() -> "1".equals(Flow.onServer("1", "1").getComplete()));
        assertEquals("21", Flow.onServer("1", "1").getScore());
        assertEquals("7", Flow.onServer("1", "1").getCorrect_answer());
        // The result screen clears the flag once it has handled the finished test.
        assertFalse(AppData.isTestFinish);
    }

    @Test
    public void offlineResultIsQueuedAndTheNextOnlineResultSendsIt() throws Exception {
        Flow.signIn("612");
        Flow.openJuz("1");
        Flow.offline();
        // Offline, 10 of 10 worth 29.995 points is stored as "30" with is_uploaded "0", and the
        // server still has the lesson incomplete.
        Flow.finish(1, 10, 10, 29.995f);
        AppHost.waitFor(() -> row("2") != null);
        assertEquals("0", row("2").getIs_uploaded());
        assertEquals("30", row("2").getScore());
        assertEquals("0", Flow.onServer("1", "2").getComplete());

        // a later online visit to the result screen, shown without a new test, sends it
        Flow.online();
        // A visit without a new test still sends the queued row once the device is online.
        AppData.isTestFinish = false;
        Flow.open(com.app.quraniq.LessonCongratulationScreen.class);
        AppHost.waitFor(() -> "1".equals(row("2").getIs_uploaded()));
        assertEquals("30", Flow.onServer("1", "2").getScore());
    }

    @Test
    public void anOnlineResultWhosePostFailsIsQueuedAndTheNextOnlineVisitSendsIt() throws Exception {
        Flow.signIn("620");
        Flow.openJuz("1");
        // the server does not know the user for a while: it answers the score post with an error
        org.json.JSONObject user = null;
        // Locks BackendServer.class while changing its user list.
        synchronized (backend.BackendServer.class) {
            for (org.json.JSONObject u : backend.BackendServer.users()) {
                user = u.getString("_id").equals("620") ? u : user;
            }
            backend.BackendServer.users().remove(user);
        }
        Flow.finish(0, 4, 5, 20f);
        AppHost.waitFor(() -> row("1") != null);
        // Waits two more seconds so a pending post has time to finish before checking that nothing
        // was sent.
        final long settled = System.currentTimeMillis() + 2000;
        AppHost.waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals("0", row("1").getIs_uploaded());
        assertEquals(0, sent("620").size());

        synchronized (backend.BackendServer.class) {
            backend.BackendServer.users().add(user);
        }
        // With the user back, a later visit resends the queued score and marks the row uploaded.
        AppData.isTestFinish = false;
        Flow.open(com.app.quraniq.LessonCongratulationScreen.class);
        AppHost.waitFor(() -> "1".equals(row("1").getIs_uploaded()));
        assertEquals("20", Flow.onServer("1", "1").getScore());
    }

    @Test
    public void twoOfflineResultsThenAnOnlineOneSendEachScoreOnceAndMarkEveryRowUploaded() throws Exception {
        Flow.signIn("617");
        Flow.openJuz("1");
        Flow.offline();
        Flow.finish(1, 4, 5, 12f);
        AppHost.waitFor(() -> row("2") != null);
        Flow.finish(2, 5, 5, 20f);
        AppHost.waitFor(() -> row("3") != null);
        Flow.online();
        // Two offline results for lessons 2 and 3, then an online result for lesson 1.
        Flow.finish(0, 3, 5, 9f);
        AppHost.waitFor(() -> "1".equals(row("2").getIs_uploaded()) && "1".equals(row("3").getIs_uploaded()) && sent("617").size() >= 3);
        // Exactly ["1", "2", "3"] proves each score was posted once, not again with each result.
        assertEquals(Arrays.asList("1", "2", "3"), sent("617"));
    }

    @Test
    public void twoUsersOnOneDeviceKeepAndSendEachTheirOwnScore() throws Exception {
        Flow.signIn("618");
        Flow.openJuz("1");
        Flow.offline();
        Flow.finish(1, 2, 5, 12f);
        AppHost.waitFor(() -> row("2") != null);
        Flow.signIn("619");
        Flow.finish(1, 5, 5, 20f);
        AppHost.waitFor(() -> row("2") != null);
        assertEquals("12", row("2", "618").getScore());
        assertEquals("20", row("2", "619").getScore());

        // the second user's online visit sends both, each under its own user
        Flow.online();
        AppData.isTestFinish = false;
        Flow.open(com.app.quraniq.LessonCongratulationScreen.class);
        // A single online visit by the second user uploads both rows, each under the user who
        // earned it.
        AppHost.waitFor(() -> "1".equals(row("2", "618").getIs_uploaded()) && "1".equals(row("2", "619").getIs_uploaded()));
        assertEquals("12", row("2", "618").getScore());
        assertEquals("20", row("2", "619").getScore());
        assertEquals(Arrays.asList("2"), sent("618"));
        assertEquals(Arrays.asList("2"), sent("619"));
    }

    @Test
    public void retakeRestartsTheSameLesson() throws Exception {
        Flow.signIn("613");
        Flow.openJuz("1");
        Activity result = Flow.finish(0, 2, 10, 6f);
        // Retake starts Lesson again, closes the result, sets AppData.retake and empties the
        // question list.
        result.findViewById(R.id.btn_congo_retake).performClick();
        assertEquals("Lesson", Flow.next());
        assertTrue(result.isFinishing());
        assertTrue(AppData.retake);
        assertEquals(0, AppData.all_question_list.size());
    }

    @Test
    public void pointsAreCappedAndTruncatedAndTheRewardFollowsThePercentage() throws Exception {
        Flow.signIn("614");
        Flow.openJuz("1");
        // Each pair is correct answers out of 10 and the reward expected: 0 and 4 give good, 5
        // great, 7 superb, 9 exceptional.
        int[][] bands = {{0, R.drawable.reward_good}, {4, R.drawable.reward_good}, {5, R.drawable.reward_great}, {7, R.drawable.reward_superb}, {9, R.drawable.reward_exceptional}};
        for (int[] band : bands) {
            Activity result = Flow.finish(0, band[0], 10, 29.5f);
            assertEquals(band[1], reward(result));
            // 29.5 points show as "29 xp" and the description stays visible in every band.
            assertEquals("29 xp", AppHost.texts(result.findViewById(R.id.tv_congo_points)).get(0));
            assertEquals(View.VISIBLE, result.findViewById(R.id.tv_congo_description).getVisibility());
        }
        // 29.995 points show as "30 xp" and the description is hidden.
        Activity perfect = Flow.finish(0, 10, 10, 29.995f);
        assertEquals("30 xp", AppHost.texts(perfect.findViewById(R.id.tv_congo_points)).get(0));
        assertEquals(View.GONE, perfect.findViewById(R.id.tv_congo_description).getVisibility());
        AppHost.waitFor(() -> "30".equals(Flow.onServer("1", "1").getScore()));
    }

    /**
     * Stores the feedback flag, finishes the given lesson with this many of 10 correct, then
     * clicks next as a later visit would and returns the started screen.
     */
    private static String nextFrom(String feedback, int correct, com.app.quraniq.bean.GetLessonByJuzzBean lesson) throws Exception {
        AppHost.prefs().edit().putString("feedback", feedback).commit();
        AppData.list = new java.util.ArrayList<>(Arrays.asList(lesson, Flow.lesson("Lesson 9", "0", "0")));
        Activity result = Flow.finish(0, correct, 10, 10f);
        AppData.isTestFinish = false;
        result.findViewById(R.id.btn_congo_lesson).performClick();
        assertTrue(result.isFinishing());
        return Flow.next();
    }

    @Test
    public void nextGoesToTipsThenSectionThenReviewRuleElseLesson() throws Exception {
        Flow.signIn("615");
        // Tips "1" goes to ArabicTips even with accept_review "1"; with tips "0", accept_review
        // "1" goes to SectionCompletedScreen.
        assertEquals("ArabicTips", nextFrom("0", 10, Flow.lesson("Lesson 4", "1", "1")));
        assertEquals("SectionCompletedScreen", nextFrom("0", 10, Flow.lesson("Lesson 4", "1", "0")));
        // With neither, only lesson 8 with 9 of 10 and feedback "0" reaches the review prompt.
        // Lower scores, lessons 3 and 1, and feedback "1" or "" go back to Lesson.
        assertEquals("ReviewQuranIQ", nextFrom("0", 9, Flow.lesson("Lesson 8", "0", "0")));
        assertEquals("Lesson", nextFrom("0", 8, Flow.lesson("Lesson 4", "0", "0")));
        assertEquals("Lesson", nextFrom("0", 10, Flow.lesson("Lesson 3", "0", "0")));
        assertEquals("Lesson", nextFrom("0", 10, Flow.lesson("Lesson 1", "0", "0")));
        assertEquals("Lesson", nextFrom("1", 10, Flow.lesson("Lesson 4", "0", "0")));
        assertEquals("Lesson", nextFrom("", 10, Flow.lesson("Lesson 4", "0", "0")));
    }

    @Test
    public void theJuzsLastLessonShowsJuzCompletedWhoseNextAsksForARating() throws Exception {
        Flow.signIn("616");
        Flow.openJuz("1");
        // The last index of the loaded list is the juz's final lesson.
        Flow.finish(AppData.list.size() - 1, 5, 5, 30f);
        assertEquals("CongratulationJuzzCompletedScreen", Flow.next());
        Activity juz = Flow.open(com.app.quraniq.CongratulationJuzzCompletedScreen.class);
        assertTrue(AppHost.texts(juz.getWindow().getDecorView()).contains("Congratulations!"));
        juz.findViewById(R.id.btn_juz_complete_next).performClick();
        assertEquals("RateYourExperience", Flow.next());
        assertTrue(juz.isFinishing());
    }
}
