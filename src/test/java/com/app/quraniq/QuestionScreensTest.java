/*
 * Drives a lesson's question screens from end to end under Robolectric. Each test signs in through
 * LessonFlowTest and takes a lesson card under a chosen plan. It then loops: it answers the
 * current question through its screen's own views, then starts the activity that screen launched,
 * until the congratulation screen ends the loop. The current question is read from AppData's
 * shared lists and counters, so the helpers must run while that question's screen is showing, and
 * answer must come before nextScreen. The tests check which screen each type maps to, the order
 * missed questions return in, the points earned, and what leaving a lesson does.
 */
package com.app.quraniq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.quraniq.beans.AllQuestionBean;
import com.app.quraniq.downloading.LongThread;
import com.app.quraniq.util.AppData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The five question screens, from a lesson taken online: answers, the retry queue, leaving. */
@RunWith(RobolectricTestRunner.class)
public class QuestionScreensTest {

    @Before
    public void signedIn() throws Exception {
        // Runs LessonFlowTest's setup on a throwaway instance, so each test here begins from the
        // same signed-in state that the lesson tests use.
        new LessonFlowTest().signedIn();
    }

    /** Takes the lesson of a card in the given plan and shows its first question's screen. */
    static Activity takeLesson(int card, String plan) throws Exception {
        // The plan is written with commit so it is stored before the card is tapped; the tests
        // pass either Advanced or Beginner.
        AppHost.prefs().edit().putString("plan", plan).commit();
        LessonFlowTest.card(LessonFlowTest.openLesson(), card).findViewById(R.id.btn_lessonDialog_takeLesson).performClick();
        // LessonFlowTest.started() gives the intent the lesson launched, and AppHost.start builds
        // that activity, which is the first question's screen.
        return AppHost.start(LessonFlowTest.started());
    }

    static AllQuestionBean current() {
        // The main list is walked by index_counter. Once that counter reaches the list's size, the
        // question comes from the incorrect-answer list at incorrect_index_counter instead. For
        // example, with six questions an index_counter of 6 means the retry list's entry is
        // current.
        return AppData.index_counter < AppData.all_question_list.size() ? AppData.all_question_list.get(AppData.index_counter)
                : AppData.incorrect_answer_list.get(AppData.incorrect_index_counter);
    }

    /** Answers the current question as the user would, right or wrong, and checks it. */
    static void answer(Activity screen, boolean right) {
        // The question is read once, before any tap, so the answer comes from the question this
        // screen was built for.
        AllQuestionBean q = current();
        if (screen instanceof TranslateAyat) {
            List<String> words = new ArrayList<String>();
            // The answer holds segments separated by '|', and blank pieces are dropped. For
            // example, "|a |b" splits into "", "a " and "b", which leaves ["a", "b"].
            for (String word : q.getAnswer().split("\\|")) {
                if (!word.trim().isEmpty()) {
                    words.add(word.trim());
                }
            }
            if (!right) {
                // Reversing the segments gives a wrong order while keeping every segment.
                Collections.reverse(words);
            }
            // a chip tapped into the answer row leaves it when tapped there
            ViewGroup row = (ViewGroup) screen.findViewById(R.id.show_flow);
            // The first segment's chip is tapped in the option group (flow_btn_group), which
            // places it in the answer row; tapping it in the row must then empty the row.
            AppHost.withText(screen.findViewById(R.id.flow_btn_group), words.get(0)).performClick();
            AppHost.withText(row, words.get(0)).performClick();
            assertEquals(0, row.getChildCount());
            for (String word : words) {
                // Segments are tapped in list order, so the row ends up holding the answer in its
                // own order or in reverse.
                AppHost.withText(screen.findViewById(R.id.flow_btn_group), word).performClick();
            }
            // TranslateAyat has its own check button, so this branch returns before the shared
            // btn_checkQueston click at the end.
            screen.findViewById(R.id.btn_check_question).performClick();
            return;
        } else if (screen instanceof TypeWordQuestion) {
            // A wrong answer is the answer's letters in reverse.
            String word = right ? q.getAnswer() : new StringBuilder(q.getAnswer()).reverse().toString();
            TextView typed = (TextView) screen.findViewById(R.id.tv_type_answer);
            // space, then delete takes it and the letter back
            AppHost.withText(screen.findViewById(R.id.root), word.substring(0, 1)).performClick();
            screen.findViewById(R.id.btn_space).performClick();
            assertEquals(2, typed.length());
            screen.findViewById(R.id.btn_back).performClick();
            screen.findViewById(R.id.btn_back).performClick();
            assertEquals(0, typed.length());
            // Each letter key is found by its text under root, so every letter of the word must
            // appear as a key on the screen.
            for (char c : word.toCharArray()) {
                AppHost.withText(screen.findViewById(R.id.root), "" + c).performClick();
            }
            // typed again after all was erased, the check button shows again
            assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_checkQueston).getVisibility());
        } else {
            // Sound questions use speaker cards and the other option screens use answer layouts;
            // both arrays are indexed 0 to 3, like the options.
            int[] cards = screen instanceof ChooseSoundType
                    ? new int[] {R.id.ll_first_speaker, R.id.ll_second_speaker, R.id.ll_third_speaker, R.id.ll_fourth_speaker}
                    : new int[] {R.id.ans1_lay, R.id.ans2_lay, R.id.ans3_lay, R.id.ans4_lay};
            int pick = Arrays.asList(q.getOptions()).indexOf(q.getAnswer());
            // pick is the answer's position among the options, and a wrong choice takes the next
            // option with wrap-around: a pick of 3 gives a choice of 0.
            int choice = right ? pick : (pick + 1) % 4;
            // The player is kept from before the tap so the test can check that it ended once the
            // tap replaced it.
            android.media.MediaPlayer before = AppData.player;
            screen.findViewById(cards[choice]).performClick();
            if (screen instanceof ChooseSoundType) {
                // the speaker plays its option's downloaded sound on a new player; the one before is released
                String name = new java.io.File(q.getOptions()[choice]).getName().replace(".", "-w.");
                assertEquals(DataSource.toDataSource(LongThread.BASE_PATH + "/" + LongThread.IMAGES + "/" + name),
                        shadowOf(AppData.player).getDataSource());
                assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.END, shadowOf(before).getState());
            }
        }
        // Every screen except TranslateAyat is checked through this shared button.
        screen.findViewById(R.id.btn_checkQueston).performClick();
    }

    /** What the correct overlay shows once a question is missed the third time. */
    static String revealed(AllQuestionBean q) {
        int right = Arrays.asList(q.getOptions()).indexOf(q.getAnswer());
        String type = q.getQuestion_type();
        // Types 1 and 4 show the answer with its bars removed, so "|a |b" shows as "a b". Types 5
        // and 9 show the image text or the audio text at the answer's option index, and every
        // other type shows the stored answer.
        return type.matches("[14]") ? q.getAnswer().replace("|", "") : type.equals("5") ? q.getImage_text()[right]
                : type.equals("9") ? q.getAudio_text()[right] : q.getAnswer();
    }

    static Activity nextScreen() throws Exception {
        Intent next = LessonFlowTest.started();
        // Returns null when the launched intent names the congratulation screen, which ends the
        // tests' loops; otherwise it builds the next question's activity.
        return next.getComponent().getClassName().equals(LessonCongratulationScreen.class.getName()) ? null : AppHost.start(next);
    }

    static Class<?> screenOf(String type) {
        // Types 1 and 4 map to TranslateAyat; 2, 3, 6, 7 and 8 to SelectMeaning; 5 to PictureQuiz;
        // and 9 to ChooseSoundType. Any other type, such as 10, maps to TypeWordQuestion.
        return type.matches("[14]") ? TranslateAyat.class : type.matches("[23678]") ? SelectMeaning.class
                : type.equals("5") ? PictureQuiz.class : type.equals("9") ? ChooseSoundType.class : TypeWordQuestion.class;
    }

    @Test
    public void eachQuestionTypeAnsweredRightShowsCorrectAndMovesOnToTheCongratulations() throws Exception {
        // lesson 1 holds types 1, 2, 3, 5, 9 and 10, lesson 2 types 4, 6, 7, 8 and 2
        String[] expected = {"1 2 3 5 9 10 ", "4 6 7 8 2 "};
        for (int card = 0; card < 2; card++) {
            Activity screen = takeLesson(card, "Advanced");
            if (card == 1) {
                // a type 6 question may come without audio links: the loader then builds it without them
                AllQuestionBean q = AppData.all_question_list.get(1);
                // The question is rebuilt with the constructor that takes no audio links, keeping
                // its id, text, answer and options.
                AppData.all_question_list.set(1, new AllQuestionBean(q.getId(), q.getQuestion(), q.getAnswer(), "6", q.getOptions()));
            }
            StringBuilder types = new StringBuilder();
            // The loop stops when nextScreen returns null, that is, when the congratulation screen
            // is reached.
            while (screen != null) {
                String type = current().getQuestion_type();
                types.append(type).append(' ');
                assertEquals(screenOf(type), screen.getClass());
                answer(screen, true);
                assertNotNull(screen.findViewById(R.id.tv_correct_image_label));
                screen = nextScreen();
            }
            assertEquals(expected[card], types.toString());
            // every first-time right answer earns its share of 30 points
            assertEquals(30f, AppData.obtained_points, 0.01f);
            // Splitting "1 2 3 5 9 10 " drops the trailing empty piece, so six right answers are
            // expected for lesson 1 and five for lesson 2.
            assertEquals(expected[card].split(" ").length, AppData.correct_answer_list.size());
        }
    }

    @Test
    public void everyTypeMissedComesBackInTurnAndTheThirdMissRevealsTheAnswer() throws Exception {
        Activity screen = takeLesson(0, "Advanced");
        // the ayah's answer stored without a leading '|', as in TranslateAyat.checkQuestion's example
        AllQuestionBean ayah = AppData.all_question_list.get(0);
        // The full constructor keeps the question word, audio links and options; substring(1)
        // drops only the answer's first character.
        AppData.all_question_list.set(0, new AllQuestionBean(ayah.getQuestionWrod(), ayah.getId(), ayah.getQuestion(),
                ayah.getAnswer().substring(1), "1", ayah.getAudio_links(), ayah.getOptions()));
        StringBuilder order = new StringBuilder();
        while (screen != null) {
            AllQuestionBean q = current();
            order.append(q.getQuestion_type()).append(' ');
            answer(screen, false);
            // A final copy lets the lambda below capture the screen.
            final Activity shown = screen;
            // The counter is read from the bean taken before answering. Fewer than three misses
            // must show the incorrect overlay. On the third miss the test waits for the correct
            // overlay, whose label must read as revealed computes it.
            if (q.getCounter() < 3) {
                assertNotNull(shown.findViewById(R.id.tv_iccorrect_image_label));
            } else {
                AppHost.runUntil(() -> shown.findViewById(R.id.tv_correct_image_label) != null);
                assertEquals(revealed(q), ((TextView) shown.findViewById(R.id.tv_correct_image_label)).getText().toString());
                if (shown instanceof TranslateAyat) {
                    // the replay placed every segment of the answer
                    assertEquals(q.getAnswer().replace("|", ""), String.join("", AppHost.texts(shown.findViewById(R.id.show_flow))));
                } else if (shown instanceof ChooseSoundType) {
                    // the reveal plays the right option's sound
                    String name = new java.io.File(q.getAnswer()).getName().replace(".", "-w.");
                    assertEquals(DataSource.toDataSource(LongThread.BASE_PATH + "/" + LongThread.IMAGES + "/" + name),
                            shadowOf(AppData.player).getDataSource());
                }
            }
            screen = nextScreen();
        }
        // Each of the six questions is missed three times, and each round follows the same order,
        // giving 18 entries.
        assertEquals("1 2 3 5 9 10 1 2 3 5 9 10 1 2 3 5 9 10 ", order.toString());
        // no points for a question missed three times
        assertEquals(0f, AppData.obtained_points, 0.01f);
    }

    @Test
    public void aRightAnswerOnTheSecondTryEarnsHalfAndOnTheThirdAThird() throws Exception {
        Activity screen = takeLesson(0, "Advanced");
        // the first two questions missed, the first of them twice
        boolean[] right = {false, false, true, true, true, true, false, true, true};
        StringBuilder order = new StringBuilder();
        for (boolean r : right) {
            order.append(current().getQuestion_type()).append(' ');
            answer(screen, r);
            screen = nextScreen();
        }
        // After nine answers the congratulation screen has been reached.
        assertEquals(null, screen);
        assertEquals("1 2 3 5 9 10 1 2 1 ", order.toString());
        // Four first-try answers earn 5 each, the second try 5/2 and the third 5/3, so 20 + 2.5 +
        // 1.67 ≈ 24.17.
        assertEquals(4 * 5f + 5f / 2 + 5f / 3, AppData.obtained_points, 0.01f);
    }

    @Test
    public void aWordThereTwiceTappedOutOfTheAnswerRowLeavesItOnce() throws Exception {
        takeLesson(0, "Advanced");
        // an ayah whose meaning holds the same segment twice (Al-Asr 3)
        AllQuestionBean q = AppData.all_question_list.get(0);
        String[] words = {"and enjoin (each other)", "to the truth", "and enjoin (each other)", "to [the] patience"};
        AppData.all_question_list.set(0, new AllQuestionBean(q.getQuestionWrod(), q.getId(), q.getQuestion(),
                "|" + String.join(" |", words), "1", q.getAudio_links(), words.clone()));
        // TranslateAyat is started directly, so it is built from the replaced first question.
        Activity screen = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TranslateAyat.class));
        ViewGroup options = (ViewGroup) screen.findViewById(R.id.flow_btn_group);
        ViewGroup row = (ViewGroup) screen.findViewById(R.id.show_flow);
        List<View> enjoin = new ArrayList<View>();
        // The two "and enjoin" chips share their text, so they are collected by scanning the group
        // in order.
        for (int i = 0; i < options.getChildCount(); i++) {
            if (((TextView) options.getChildAt(i)).getText().toString().equals(words[0])) {
                enjoin.add(options.getChildAt(i));
            }
        }
        // placed in a wrong order; the second "and enjoin" and then "patience" tapped out and placed again
        enjoin.get(0).performClick();
        enjoin.get(1).performClick();
        AppHost.withText(options, words[1]).performClick();
        AppHost.withText(options, words[3]).performClick();
        // At this point the row holds enjoin, enjoin, truth and patience. Tapping child 1 removes
        // the second enjoin, leaving enjoin, truth and patience. Tapping child 2 then removes
        // patience, leaving enjoin and truth. Re-placing enjoin and then patience gives the right
        // order.
        row.getChildAt(1).performClick();
        row.getChildAt(2).performClick();
        enjoin.get(1).performClick();
        AppHost.withText(options, words[3]).performClick();
        screen.findViewById(R.id.btn_check_question).performClick();
        assertNotNull(screen.findViewById(R.id.tv_correct_image_label));
    }

    @Test
    public void offlineRetriedQuestionsPlayTheirJoiningWordSound() throws Exception {
        // lesson 1 taken offline from its downloaded section, as in LessonFlowTest
        String databases = AppHost.downloadSection1AndGoOffline();
        // The Beginner lesson taken offline holds five questions, of types 1, 2, 3, 5 and 9.
        Activity screen = takeLesson(0, "Beginner");
        // the meaning, picture and sound questions with the ayah's joining-word sound
        List<AllQuestionBean> qs = AppData.all_question_list;
        // The first question's first audio link serves as the joining-word sound for the replaced
        // questions.
        String joining = qs.get(0).getAudio_links()[0];
        AllQuestionBean q = qs.get(1), p = qs.get(3), s = qs.get(4);
        qs.set(1, new AllQuestionBean(q.getId(), q.getQuestion(), q.getAnswer(), "2", new String[] {joining}, q.getOptions()));
        qs.set(3, new AllQuestionBean(p.getQuestion(), p.getAnswer(), "5", new String[] {joining}, p.getOptions(), p.getImage_text()));
        String[] options = s.getOptions().clone();
        // The option after the answer, with wrap-around, is overwritten with the joining sound, so
        // tapping it is both a miss and a play of that sound.
        int wrong = (Arrays.asList(options).indexOf(s.getAnswer()) + 1) % 4;
        options[wrong] = joining;
        qs.set(4, new AllQuestionBean(s.getId(), s.getQuestion(), s.getAnswer(), s.getAudio_text(), "9", s.getAudio_links(), options));
        // The expected sound is read from the downloaded section under the databases path that
        // downloadSection1AndGoOffline returned.
        DataSource sound = DataSource.toDataSource(databases + "/section_1/joining-words/bismillah.aac");
        StringBuilder order = new StringBuilder();
        // everything missed once, then asked again from the retry list
        for (int i = 0; i < 10; i++) {
            String type = current().getQuestion_type();
            order.append(type).append(' ');
            // Meaning and picture questions must already be playing the joining sound when their
            // screen shows.
            if (type.matches("[25]")) {
                assertEquals(sound, shadowOf(AppData.player).getDataSource());
            }
            if (screen instanceof ChooseSoundType) {
                // The sound screen is answered here rather than through answer, whose check
                // expects an option's downloaded-file path rather than the joining sound.
                screen.findViewById(new int[] {R.id.ll_first_speaker, R.id.ll_second_speaker, R.id.ll_third_speaker, R.id.ll_fourth_speaker}[wrong]).performClick();
                assertEquals(sound, shadowOf(AppData.player).getDataSource());
                screen.findViewById(R.id.btn_checkQueston).performClick();
            } else {
                answer(screen, false);
            }
            screen = nextScreen();
        }
        assertEquals("1 2 3 5 9 1 2 3 5 9 ", order.toString());
    }

    @Test
    public void theBackIconOfEachScreenAsksAndYesReturnsToTheLessons() throws Exception {
        Activity screen = takeLesson(0, "Advanced");
        Dialog ask;
        // On each screen Back is tapped and the dialog declined, then the question is answered; at
        // TypeWordQuestion the dialog is left open for YES.
        while (true) {
            AppHost.withText(screen.getWindow().getDecorView(), "Back").performClick();
            ask = ShadowDialog.getLatestDialog();
            assertTrue(ask.isShowing());
            if (screen instanceof TypeWordQuestion) {
                break;
            }
            AppHost.withText(ask.getWindow().getDecorView(), "NO").performClick();
            assertTrue(!ask.isShowing() && !screen.isFinishing());
            answer(screen, true);
            screen = nextScreen();
        }
        // YES must start Lesson, finish the question screen and empty the question list.
        AppHost.withText(ask.getWindow().getDecorView(), "YES").performClick();
        assertEquals(Lesson.class.getName(), LessonFlowTest.started().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals(0, AppData.all_question_list.size());
    }

    @Test
    public void aLessonWithoutQuestionsSaysSo() throws Exception {
        // lesson 4 has only an advanced question
        final Lesson lesson = LessonFlowTest.openLesson();
        LessonFlowTest.card(lesson, 3).findViewById(R.id.btn_lessonDialog_takeLesson).performClick();
        // The toast arrives after background work, so the test waits for it before reading its
        // text.
        AppHost.runUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(lesson.getString(R.string.lesson_no_question_available), ShadowToast.getTextOfLatestToast());
        // The lesson screen stays open when there are no questions to take.
        assertTrue(!lesson.isFinishing());
    }
}
