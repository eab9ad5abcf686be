package com.app.quraniq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.app.quraniq.beans.AllQuestionBean;
import com.app.quraniq.util.AppData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The five question screens, from a lesson taken online: answers, the retry queue, leaving. */
@RunWith(RobolectricTestRunner.class)
public class QuestionScreensTest {

    @Before
    public void signedIn() throws Exception {
        new LessonFlowTest().signedIn();
    }

    /** Takes the lesson of a card in the given plan and shows its first question's screen. */
    static Activity takeLesson(int card, String plan) throws Exception {
        AppHost.prefs().edit().putString("plan", plan).commit();
        LessonFlowTest.card(LessonFlowTest.openLesson(), card).findViewById(R.id.btn_lessonDialog_takeLesson).performClick();
        return AppHost.start(LessonFlowTest.started());
    }

    static AllQuestionBean current() {
        return AppData.index_counter < AppData.all_question_list.size() ? AppData.all_question_list.get(AppData.index_counter)
                : AppData.incorrect_answer_list.get(AppData.incorrect_index_counter);
    }

    /** Picks the given option (by its place in the question's options) as the user would, and checks it. */
    static void answer(Activity screen, int option) {
        AllQuestionBean q = current();
        int[] cards = {R.id.ans1_lay, R.id.ans2_lay, R.id.ans3_lay, R.id.ans4_lay};
        if (screen instanceof TranslateAyat) {
            for (String word : q.getAnswer().split("\\|")) {
                if (!word.trim().isEmpty()) {
                    AppHost.withText(screen.findViewById(R.id.flow_btn_group), word.trim()).performClick();
                }
            }
            screen.findViewById(R.id.btn_check_question).performClick();
            return;
        } else if (screen instanceof SelectMeaning) {
            screen.findViewById(cards[Arrays.asList(q.getOptions()).indexOf(option < 0 ? q.getAnswer() : q.getOptions()[option])]).performClick();
        } else if (screen instanceof PictureQuiz) {
            screen.findViewById(cards[option < 0 ? Arrays.asList(q.getOptions()).indexOf(q.getAnswer()) : option]).performClick();
        } else if (screen instanceof ChooseSoundType) {
            int[] speakers = {R.id.ll_first_speaker, R.id.ll_second_speaker, R.id.ll_third_speaker, R.id.ll_fourth_speaker};
            screen.findViewById(speakers[option < 0 ? Arrays.asList(q.getOptions()).indexOf(q.getAnswer()) : option]).performClick();
        } else {
            for (char c : q.getAnswer().toCharArray()) {
                AppHost.withText(screen.findViewById(R.id.root), "" + c).performClick();
            }
        }
        screen.findViewById(R.id.btn_checkQueston).performClick();
    }

    static Activity nextScreen() throws Exception {
        Intent next = LessonFlowTest.started();
        return next.getComponent().getClassName().equals(LessonCongratulationScreen.class.getName()) ? null : AppHost.start(next);
    }

    static Class<?> screenOf(String type) {
        return type.matches("[14]") ? TranslateAyat.class : type.matches("[23678]") ? SelectMeaning.class
                : type.equals("5") ? PictureQuiz.class : type.equals("9") ? ChooseSoundType.class : TypeWordQuestion.class;
    }

    @Test
    public void eachQuestionTypeAnsweredRightShowsCorrectAndMovesOnToTheCongratulations() throws Exception {
        Activity screen = takeLesson(0, "Advanced");
        StringBuilder types = new StringBuilder();
        while (screen != null) {
            String type = current().getQuestion_type();
            types.append(type);
            assertEquals(screenOf(type), screen.getClass());
            answer(screen, -1);
            assertNotNull(screen.findViewById(R.id.tv_correct_image_label));
            screen = nextScreen();
        }
        assertEquals("1235910", types.toString());
        // every first-time right answer earns 30 / 6 points
        assertEquals(30f, AppData.obtained_points, 0.01f);
        assertEquals(6, AppData.correct_answer_list.size());
    }

    @Test
    public void aMissedQuestionComesBackAndTheThirdMissRevealsTheAnswer() throws Exception {
        final Activity first = takeLesson(3, "Advanced");
        final AllQuestionBean q = current();
        int wrong = q.getAnswer().equals(q.getOptions()[0]) ? 1 : 0;
        answer(first, wrong);
        assertNotNull(first.findViewById(R.id.tv_iccorrect_image_label));
        Activity again = nextScreen();
        assertEquals(SelectMeaning.class, again.getClass());
        assertEquals(q, current());
        answer(again, wrong);
        final Activity third = nextScreen();
        answer(third, wrong);
        assertEquals(3, q.getCounter());
        // the right option is marked, then shown in the correct overlay
        final int right = Arrays.asList(q.getOptions()).indexOf(q.getAnswer());
        final int[] radios = {R.id.rb_ans1, R.id.rb_ans2, R.id.rb_ans3, R.id.rb_ans4};
        AppHost.runUntil(() -> ((RadioButton) third.findViewById(radios[right])).isChecked());
        AppHost.runUntil(() -> third.findViewById(R.id.tv_correct_image_label) != null);
        assertEquals(q.getAnswer(), ((TextView) third.findViewById(R.id.tv_correct_image_label)).getText().toString());
        assertEquals(null, nextScreen());
        // no points for a question missed three times
        assertEquals(0f, AppData.obtained_points, 0.01f);
    }

    @Test
    public void theBackIconAsksAndReturnsToTheLessons() throws Exception {
        Activity screen = takeLesson(0, "Beginner");
        AppHost.withText(screen.getWindow().getDecorView(), "Back").performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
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
        AppHost.runUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(lesson.getString(R.string.lesson_no_question_available), ShadowToast.getTextOfLatestToast());
        assertTrue(!lesson.isFinishing());
    }
}
