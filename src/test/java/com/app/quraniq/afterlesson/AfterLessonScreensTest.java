/*
 * Robolectric tests for the screens that follow a lesson: the section summary with its audio, the
 * Arabic tips screen online and offline, the tips screen's next step, the review prompt, lesson
 * feedback and the rating screen. Most tests sign in their own user id through Flow and load a
 * juz's lessons from the in-process backend into the static AppData. They then set the AppData
 * fields the screen reads, start the screen and click its buttons. The checks read the next
 * started activity, toasts, dialogs, the media player or what the backend stored. Because AppData
 * is static, each test sets every field it relies on before opening a screen.
 */
package com.app.quraniq.afterlesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.app.quraniq.AppHost;
import com.app.quraniq.ArabicTips;
import com.app.quraniq.LessonFeedback;
import com.app.quraniq.R;
import com.app.quraniq.RateYourExperience;
import com.app.quraniq.ReviewQuranIQ;
import com.app.quraniq.SectionCompletedScreen;
import com.app.quraniq.util.AppData;
import com.google.android.youtube.player.YouTubePlayerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AfterLessonScreensTest {

    /**
     * Returns the first string AppHost.texts collects under the view with this id; get(0) throws
     * if the view holds no text.
     */
    private static String text(Activity a, int id) {
        return AppHost.texts(a.findViewById(id)).get(0);
    }

    @Test
    public void sectionCompletedShowsTheSectionsScoresAndPlaysItsAudio() throws Exception {
        Flow.signIn("621");
        Flow.openJuz("1");
        // Lessons 1 and 2 of juz 1 end with 3 of 5 and 4 of 5 correct, worth 12 and 20 points;
        // their scores reach the backend asynchronously.
        Flow.finish(0, 3, 5, 12f);
        Flow.finish(1, 4, 5, 20f);
        // Blocks until the backend holds both scores, so the reload below sees them.
        AppHost.waitFor(() -> "20".equals(Flow.onServer("1", "2").getScore()) && "12".equals(Flow.onServer("1", "1").getScore()));
        // Reloads the lessons so AppData.list carries the scores just stored on the server.
        Flow.openJuz("1");
        // Position 2 is the entry after the two lessons, which the section screen reads.
        AppData.lesson_gallery_position = 2;
        Activity section = Flow.open(SectionCompletedScreen.class);
        // 32 xp is 12 + 20; "7 / 10" is 3 + 4 correct out of 5 + 5 questions.
        assertEquals("32 xp", text(section, R.id.juz_complete_scored));
        assertEquals("7 / 10", text(section, R.id.juz_complete_answered));
        assertEquals("Review of Al-Fatihah", text(section, R.id.tv_section_completed_surah_text));

        String audio = AppData.list.get(2).getAudio_url();
        assertTrue(audio, audio.endsWith("/media/section_1_overview.aac"));
        // Registers a 1000 ms duration and zero preparation delay for this data source, so the
        // shadow media player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(1000, 0));
        section.findViewById(R.id.btn_section_completed_listen).performClick();
        // Playback starts off the main flow, so the test waits until the shared player reports
        // playing.
        AppHost.waitFor(() -> AppData.player.isPlaying());
        assertEquals(DataSource.toDataSource(audio), shadowOf(AppData.player).getDataSource());
        assertEquals("Listening...", text(section, R.id.btn_section_completed_listen));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void nextOnTheLessonAndSectionResultsShowsItsText() throws Exception {
        Flow.signIn("627");
        Flow.openJuz("1");
        assertTrue(AppHost.textShows(Flow.finish(0, 3, 5, 12f).findViewById(R.id.btn_congo_lesson)));
        assertTrue(AppHost.textShows(Flow.open(SectionCompletedScreen.class).findViewById(R.id.btn_congo_lesson)));
    }

    @Test
    public void arabicTipsOnlineCuesTheLessonsVideo() throws Exception {
        Flow.signIn("622");
        Flow.openJuz("2");
        // Position 0 selects the first lesson of juz 2, whose tips carry the video id checked
        // below.
        AppData.lesson_gallery_position = 0;
        Activity tips = Flow.open(ArabicTips.class);
        List<String> texts = AppHost.texts(tips.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Juz 2", "How a prefix marks the future tense")));
        assertEquals("qiqTips0001", ((YouTubePlayerView) tips.findViewById(R.id.youtube_view)).getPlayer().getCurrentVideoId());
        // Online, the thumbnail placeholder is hidden and the player view shows the video.
        assertEquals(View.GONE, tips.findViewById(R.id.iv_placeholder).getVisibility());
        tips.findViewById(R.id.btn_arabic_tipcs_next).performClick();
        assertEquals("Lesson", Flow.next());
    }

    @Test
    public void arabicTipsOfflineShowsTheThumbnailThatOpensTheVideo() throws Exception {
        Flow.signIn("623");
        Flow.openJuz("2");
        AppData.lesson_gallery_position = 0;
        // Puts the tips files where the offline screen reads them: a "Lesson 1" folder under the
        // "section_2" database path.
        File lesson = new File(RuntimeEnvironment.getApplication().getDatabasePath("section_2").getPath(), "Lesson 1");
        lesson.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(lesson, "tips_1.jpg"))) {
            // An 8 x 8 JPEG is enough to decode into the bitmap the thumbnail must show.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        try (FileOutputStream out = new FileOutputStream(new File(lesson, "tips_1.mp4"))) {
            // The bytes "video" let the check further down prove that the opened file carries the
            // stored video's content.
            out.write("video".getBytes());
        }
        Flow.offline();
        // Ensures external storage exists, where the screen copies the video before opening it.
        android.os.Environment.getExternalStorageDirectory().mkdirs();
        Activity tips = Flow.open(ArabicTips.class);
        ImageView thumbnail = tips.findViewById(R.id.iv_placeholder);
        assertEquals(View.INVISIBLE, tips.findViewById(R.id.youtube_view).getVisibility());
        assertNotNull(((BitmapDrawable) thumbnail.getDrawable()).getBitmap());
        thumbnail.performClick();
        Intent video = AppHost.nextIntent();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("video/mp4", video.getType());
        // Reads the file behind the intent's Uri and compares it with the bytes written above.
        assertEquals("video", new String(java.nio.file.Files.readAllBytes(new File(video.getData().getPath()).toPath())));

        // the next lesson's tips, whose video was never stored: its copy fails and no video opens
        AppData.lesson_gallery_position = 1;
        Flow.open(ArabicTips.class).findViewById(R.id.iv_placeholder).performClick();
        // The latest dialog is the copy progress; once it closes, no activity may have been
        // started.
        final android.app.Dialog copying = ShadowDialog.getLatestDialog();
        AppHost.waitFor(() -> !copying.isShowing());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    /**
     * Stores the feedback flag, builds a two-lesson list whose first lesson has tips and no
     * review, finishes it with this many of 10 correct, then clicks next on the tips screen. It
     * returns the short name of the screen started.
     */
    private static String tipsNext(String feedback, String title, int correct) throws Exception {
        AppHost.prefs().edit().putString("feedback", feedback).commit();
        AppData.list = new java.util.ArrayList<>(Arrays.asList(Flow.lesson(title, "0", "1"), Flow.lesson("Lesson 9", "0", "0")));
        Flow.finish(0, correct, 10, 10f);
        Activity tips = Flow.open(ArabicTips.class);
        tips.findViewById(R.id.btn_arabic_tipcs_next).performClick();
        return Flow.next();
    }

    @Test
    public void arabicTipsNextFollowsTheReviewRule() throws Exception {
        Flow.signIn("624");
        // Offline, so the finished tests stay in the local queue instead of going to the backend.
        Flow.offline();
        // With feedback "" or "1", lessons 2 and 4 with 9 of 10 lead to the review prompt.
        // Feedback "0", 8 of 10, or lesson 3 all lead back to Lesson.
        assertEquals("ReviewQuranIQ", tipsNext("", "Lesson 2", 9));
        assertEquals("ReviewQuranIQ", tipsNext("1", "Lesson 4", 9));
        assertEquals("Lesson", tipsNext("0", "Lesson 2", 9));
        assertEquals("Lesson", tipsNext("", "Lesson 2", 8));
        assertEquals("Lesson", tipsNext("", "Lesson 3", 10));
    }

    @Test
    public void reviewYesOpensTheStoreNoAsksForFeedbackSkipReturns() throws Exception {
        // Opened without a signed-in user; the buttons only start screens.
        Activity review = Flow.open(ReviewQuranIQ.class);
        review.findViewById(R.id.btn_review_yes).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.app.quraniq&hl=en", AppHost.nextIntent().getDataString());
        review.findViewById(R.id.btn_review_no).performClick();
        assertEquals("LessonFeedback", Flow.next());
        // Two lives before the skip; the assertion below shows that skipping sets them to zero.
        AppData.countLives = 2;
        Flow.open(ReviewQuranIQ.class).findViewById(R.id.tv_review_skip).performClick();
        assertEquals("Lesson", Flow.next());
        assertEquals(0, AppData.countLives);
    }

    /**
     * Returns the newest feedback entry the backend received; throws IndexOutOfBoundsException
     * when it holds none.
     */
    private static JSONObject lastFeedback() {
        List<JSONObject> all = backend.BackendServer.feedback();
        return all.get(all.size() - 1);
    }

    @Test
    public void lessonFeedbackNeedsTextThenTheServerKeepsItAndThanks() throws Exception {
        Flow.signIn("625");
        Activity feedback = Flow.open(LessonFeedback.class);
        // An empty text field gives the generic error toast and sends nothing.
        feedback.findViewById(R.id.btn_send_feedback).performClick();
        assertEquals(feedback.getString(R.string.some_thing_went_wrong), ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_user_feedback)).setText("More juz please");
        feedback.findViewById(R.id.btn_send_feedback).performClick();
        // The thanks dialog appears only after the server has answered, so waiting for it also
        // waits for the post.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.app.quraniq.util.MyDialog);
        assertEquals("More juz please", lastFeedback().getString("feedback_data"));
        assertEquals("625", lastFeedback().getString("user_id"));
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(feedback.getString(R.string.feedback_thanks)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Confirming the dialog stores feedback "1", the preference value the review rules read.
        assertEquals("1", AppHost.prefs().getString("feedback", ""));
    }

    @Test
    public void rateYourExperienceOpensTheStoreOnceWhenTheRatingReachesFour() throws Exception {
        RatingBar stars = Flow.open(RateYourExperience.class).findViewById(R.id.ratingBar1);
        // A rating of 3 opens nothing; 4 opens the store, and the later 5 does not open it again,
        // so exactly one store intent is queued.
        stars.setRating(3);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        stars.setRating(4);
        stars.setRating(5);
        assertEquals("https://play.google.com/store/apps/details?id=com.app.quraniq&hl=en", AppHost.nextIntent().getDataString());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void rateYourExperienceNeedsTextThenSendsItWithTheRating() throws Exception {
        Flow.signIn("626");
        Activity rate = Flow.open(RateYourExperience.class);
        // Sending with no review text gives a toast and leaves the screen open.
        rate.findViewById(R.id.btnSendRate).performClick();
        assertEquals(rate.getString(R.string.rate_experience_empty_field_not_allowed), ShadowToast.getTextOfLatestToast());
        ((RatingBar) rate.findViewById(R.id.ratingBar1)).setRating(2);
        ((EditText) rate.findViewById(R.id.et_review)).setText("Too hard");
        rate.findViewById(R.id.btnSendRate).performClick();
        assertEquals("Lesson", Flow.next());
        assertEquals("Too hard", lastFeedback().getString("feedback_data"));
        // The rating reaches the server as the float's string, "2.0" for two stars.
        assertEquals("2.0", lastFeedback().getString("rating"));
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
    }
}
