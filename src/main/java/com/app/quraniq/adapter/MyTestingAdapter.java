/*
 * Supplies the cards of a cover-flow gallery of lessons. Each card is one of three layouts: a
 * lesson to take, a completed lesson with its score, or a locked lesson to buy. The layout is
 * chosen from the connection state, the purchase state and the lesson's own flags. Taking or
 * retaking a lesson saves its position, section and number in shared preferences. The questions
 * then come from the server or, offline, from the local database. Server questions are parsed into
 * the shared AppData lists and their audio is downloaded on a thread pool; when that completes, or
 * at once when there is nothing to fetch, startFirstActivity opens the screen for the current
 * question's type and finishes the current activity.
 */
package com.app.quraniq.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;
import at.technikum.mti.fancycoverflow.FancyCoverFlowAdapter;

import com.app.quraniq.ChooseSoundType;
import com.app.quraniq.Lesson;
import com.app.quraniq.PictureQuiz;
import com.app.quraniq.R;
import com.app.quraniq.SelectMeaning;
import com.app.quraniq.TranslateAyat;
import com.app.quraniq.TypeWordQuestion;
import com.app.quraniq.bean.GetLessonByJuzzBean;
import com.app.quraniq.beans.AllQuestionBean;
import com.app.quraniq.database.QuranIQDatabase;
import com.app.quraniq.downloading.LongThread;
import com.app.quraniq.inappbilling.InAppBillingActivity;
import com.app.quraniq.resolution.CheckScreenSize;
import com.app.quraniq.util.AppData;
import com.app.quraniq.util.CheckInternetConnection;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides being the gallery's adapter it is a Handler.Callback: handleMessage near the end counts
 * messages against a fixed total of 50. It shares its counter with the per-download callbacks that
 * DownloadTest creates.
 */
public class MyTestingAdapter extends FancyCoverFlowAdapter implements Handler.Callback {
    /**
     * Opened on "QuranIQ_pre" by the four-argument constructor and left null by the empty one.
     * Keys used here are selectedLessonForAnimation, section_id, lesson_id, plan and isFrom.
     */
    private SharedPreferences prefs;
    /**
     * Static so that the static startFirstActivity can reach it. Each four-argument construction
     * overwrites it, so the activity that is started from and finished is always the one passed to
     * the latest adapter.
     */
    private static Activity activity;
    /**
     * Spinner that DownloadTest shows while the question request runs. It is dismissed on failure,
     * on an empty data array, and at the end of every onSuccess.
     */
    private SpotsDialog dialog;
    /**
     * Created in init, so it exists only after some card has been inflated. The offline click
     * paths read questions through it, and they can only be reached from an inflated card.
     */
    private QuranIQDatabase quran_iq_database;
    /**
     * Created in the four-argument constructor, bound to the looper of the thread that builds the
     * adapter. It drives every tick of postDelayedScrollNext.
     */
    private Handler handler;
    private Handler handlerss;
    private ProgressDialog pDialog;
    /**
     * DownloadTest declares a local array of the same name. Its download callbacks read that local
     * array, not this field.
     */
    String[] img_urls;
    /**
     * Built in the constructor and built again by every init call, which replaces the earlier
     * instance.
     */
    private CheckInternetConnection check_internet_connection;
    /**
     * The 700 weight goes to body text and buttons, the 900 weight to headings and lesson numbers.
     */
    private Typeface mFaces700, mFaces900;
    /**
     * These widget fields point into the most recently inflated card of each layout, since init
     * overwrites them for every new card. Code that writes to them has to run right after the init
     * that set them, before another card is built.
     */
    private TextView tv_lessonDialog_heading, tv_lessonDialog_surah, tv_lessonDialog_surahName, tv_lessonDialog_ayat;
    private TextView tv_lessonDialog_ayatNumber, tv_lessonDialog_lessonNumber, tv_lessonCompleteDialog_heading;
    private TextView tv_lessonCompleteDialog_lessonNumber, tv_lessonCompleteDialog_surah, tv_lessonCompleteDialog_rekate;
    private TextView tv_lessonCompleteDialog_surahName, tv_lessonCompleteDialog_ayat, tv_lessonCompleteDialog_ayatNumber;
    private TextView tv_lessonBuyDialog_heading, tv_lessonBuyDialog_lessonNumber, tv_lessonBuyDialog_surah;
    private TextView tv_lessonBuyDialog_surahName, tv_lessonBuyDialog_ayat, tv_lessonBuyDialog_ayatNumber;
    private TextView tv_lessonCompleteDialog_scored, tv_lessonCompleteDialog_answered;
    /**
     * Take-lesson button on a lesson card and unlock button on a buy card. Each gets a click
     * listener bound to the position of the card it was found in.
     */
    private Button btn_lessonDialog_takeLesson, btn_lessonBuyDialog_unlock;
    /**
     * Rows on the completed card. hideScoresLayoutForPreviouUser collapses them when no answer
     * counts were stored.
     */
    private LinearLayout ll_total_score, ll_total_answer;
    private TextView tv_your_answer;

    /**
     * Leaves data, prefs, fancy, handler and activity unset. getCount, the scroll helpers and the
     * click paths all need the four-argument constructor instead.
     */
    public MyTestingAdapter() {
    }

    /**
     * Loads both typefaces and builds the database, connectivity and screen-size helpers. It then
     * looks up the widgets of whichever view argument is non-null and applies fonts. Every caller
     * passes exactly one non-null view and calls this once per freshly inflated card.
     */
    private void init(View lessonView, View lessonCompletedView, View lessonBuyview) {
        mFaces700 = Typeface.createFromAsset(activity.getAssets(), "MuseoSans_700.otf");
        mFaces900 = Typeface.createFromAsset(activity.getAssets(), "MuseoSans_900.otf");
        quran_iq_database = new QuranIQDatabase(activity);
        check_internet_connection = new CheckInternetConnection(activity);
        checkScreenSize = new CheckScreenSize(activity);

        // The null checks let one method serve all three layouts: only the group matching the
        // passed view is looked up, and the other groups keep their earlier values.
        if (lessonView != null) {
            tv_lessonDialog_heading = (TextView) lessonView.findViewById(R.id.tv_lessonDialog_heading);
            tv_lessonDialog_lessonNumber = (TextView) lessonView.findViewById(R.id.tv_lessonDialog_lessonNumber);
            tv_lessonDialog_surah = (TextView) lessonView.findViewById(R.id.tv_lessonDialog_surah);
            tv_lessonDialog_surahName = (TextView) lessonView.findViewById(R.id.tv_lessonDialog_surahName);
            tv_lessonDialog_ayat = (TextView) lessonView.findViewById(R.id.tv_lessonDialog_ayat);
            tv_lessonDialog_ayatNumber = (TextView) lessonView.findViewById(R.id.tv_lessonDialog_ayatNumber);
            btn_lessonDialog_takeLesson = (Button) lessonView.findViewById(R.id.btn_lessonDialog_takeLesson);
        }

        if (lessonCompletedView != null) {
            tv_lessonCompleteDialog_heading = (TextView) lessonCompletedView.findViewById(R.id.tv_lessonCompleteDialog_heading);
            tv_lessonCompleteDialog_lessonNumber = (TextView) lessonCompletedView.findViewById(R.id.tv_lessonCompleteDialog_lessonNumber);
            tv_lessonCompleteDialog_surah = (TextView) lessonCompletedView.findViewById(R.id.tv_lessonCompleteDialog_surah);
            tv_lessonCompleteDialog_surahName = (TextView) lessonCompletedView.findViewById(R.id.tv_lessonCompleteDialog_surahName);
            tv_lessonCompleteDialog_ayat = (TextView) lessonCompletedView.findViewById(R.id.tv_lessonCompleteDialog_ayat);
            tv_lessonCompleteDialog_ayatNumber = (TextView) lessonCompletedView.findViewById(R.id.tv_lessonCompleteDialog_ayatNumber);
            tv_lessonCompleteDialog_rekate = (TextView) lessonCompletedView.findViewById(R.id.tv_lessonCompleteDialog_rekate);
            // Looked up alongside the other completed-card widgets; nothing else in this class
            // reads it after that.
            ll_completed = (FrameLayout) lessonCompletedView.findViewById(R.id.ll_completed);
            tv_lessonCompleteDialog_scored = (TextView) lessonCompletedView.findViewById(R.id.tv_lessonCompleteDialog_scored);
            tv_lessonCompleteDialog_answered = (TextView) lessonCompletedView.findViewById(R.id.tv_lessonCompleteDialog_answered);
            tv_your_answer = (TextView) lessonCompletedView.findViewById(R.id.tv_your_answer);
            ll_total_score = (LinearLayout) lessonCompletedView.findViewById(R.id.ll_total_score);
            ll_total_answer = (LinearLayout) lessonCompletedView.findViewById(R.id.ll_total_answer);
        }


        if (lessonBuyview != null) {
            tv_lessonBuyDialog_heading = (TextView) lessonBuyview.findViewById(R.id.tv_lessonBuyDialog_heading);
            tv_lessonBuyDialog_lessonNumber = (TextView) lessonBuyview.findViewById(R.id.tv_lessonBuyDialog_lessonNumber);
            tv_lessonBuyDialog_surah = (TextView) lessonBuyview.findViewById(R.id.tv_lessonBuyDialog_surah);
            tv_lessonBuyDialog_surahName = (TextView) lessonBuyview.findViewById(R.id.tv_lessonBuyDialog_surahName);
            tv_lessonBuyDialog_ayat = (TextView) lessonBuyview.findViewById(R.id.tv_lessonBuyDialog_ayat);
            tv_lessonBuyDialog_ayatNumber = (TextView) lessonBuyview.findViewById(R.id.tv_lessonBuyDialog_ayatNumber);
            btn_lessonBuyDialog_unlock = (Button) lessonBuyview.findViewById(R.id.btn_lessonBuyDialog_unlock);
        }


        // Must come after the lookups so that the widgets just found get their typefaces.
        setFontsOnWidgets();
    }

    /**
     * Used when a completed lesson reports 0 correct answers out of 0 questions. It hides the XP
     * row, shrinks the answered count to text size 0 rather than removing it, and drops the answer
     * row's padding. It then turns tv_your_answer into a centred red notice in the 700 weight. It
     * relies on the completed-card fields, so it must follow init for that card.
     */
    private void hideScoresLayoutForPreviouUser() {

        // GONE removes the score row from the layout entirely, so the remaining rows close up
        // around the notice.
        ll_total_score.setVisibility(View.GONE);
        // A text size of 0 keeps the view in place but makes its text take no visible space.
        tv_lessonCompleteDialog_answered.setTextSize(0);
        ll_total_answer.setPadding(0, 0, 0, 0);

        tv_your_answer.setTextColor(activity.getResources().getColor(R.color.red));
        tv_your_answer.setTypeface(mFaces700);
        tv_your_answer.setText("Lesson Previously Completed");
        tv_your_answer.setGravity(Gravity.CENTER);
        tv_your_answer.setTextSize(15);
        tv_your_answer.setPadding(10, 10, 10, 10);


    }

    /**
     * Each group is tested only through its heading field. Because fields keep their values from
     * earlier init calls, a group set on an older card is styled again on that older card.
     */
    private void setFontsOnWidgets() {
        if (tv_lessonDialog_heading != null) {
            tv_lessonDialog_heading.setTypeface(mFaces900);
            tv_lessonDialog_lessonNumber.setTypeface(mFaces900);
            tv_lessonDialog_surah.setTypeface(mFaces700);
            tv_lessonDialog_surahName.setTypeface(mFaces700);
            tv_lessonDialog_ayat.setTypeface(mFaces700);
            tv_lessonDialog_ayatNumber.setTypeface(mFaces700);
            btn_lessonDialog_takeLesson.setTypeface(mFaces700);
        }

        // The completed group includes the retake text, score and answered count, all in the 700
        // weight except the heading and lesson number.
        if (tv_lessonCompleteDialog_heading != null) {
            tv_lessonCompleteDialog_heading.setTypeface(mFaces900);
            tv_lessonCompleteDialog_lessonNumber.setTypeface(mFaces900);
            tv_lessonCompleteDialog_surah.setTypeface(mFaces700);
            tv_lessonCompleteDialog_surahName.setTypeface(mFaces700);
            tv_lessonCompleteDialog_ayat.setTypeface(mFaces700);
            tv_lessonCompleteDialog_ayatNumber.setTypeface(mFaces700);
            tv_lessonCompleteDialog_rekate.setTypeface(mFaces700);
            tv_lessonCompleteDialog_scored.setTypeface(mFaces700);
            tv_lessonCompleteDialog_answered.setTypeface(mFaces700);
        }

        if (tv_lessonBuyDialog_heading != null) {
            tv_lessonBuyDialog_heading.setTypeface(mFaces900);
            tv_lessonBuyDialog_lessonNumber.setTypeface(mFaces900);
            tv_lessonBuyDialog_surah.setTypeface(mFaces700);
            tv_lessonBuyDialog_surahName.setTypeface(mFaces700);
            tv_lessonBuyDialog_ayat.setTypeface(mFaces700);
            tv_lessonBuyDialog_ayatNumber.setTypeface(mFaces700);
            // This second call on the same heading replaces the 900 weight set above, so the buy
            // heading ends in the 700 weight, unlike the other two headings.
            tv_lessonBuyDialog_heading.setTypeface(mFaces700);
            btn_lessonBuyDialog_unlock.setTypeface(mFaces700);
        }
    }

    /**
     * Frame of the completed card, set only by init when a completed view is passed.
     */
    private FrameLayout ll_completed;
    /**
     * The lesson list for this gallery; its size is both the card count and the "of N" total shown
     * on every card.
     */
    private ArrayList<GetLessonByJuzzBean> data;
    private SeekBar seekbar1;
    /**
     * The gallery that receives the simulated key presses and selection changes from
     * postDelayedScrollNext and onFling.
     */
    private FancyCoverFlow fancy;

    /**
     * Stores the list, activity, seek bar and gallery, then opens preferences and the scroll
     * handler. It then replays a pending retake, if any, and decides how the gallery should land
     * on the saved lesson. The scrolling is posted through the handler, so it starts only after
     * construction returns and the gallery is running.
     */
    public MyTestingAdapter(ArrayList<GetLessonByJuzzBean> data, Activity activity, FancyCoverFlow fancyCoverFlow, SeekBar seekbar) {

        this.data = data;
        // Assigned through this but the field is static, so every instance and startFirstActivity
        // see the same activity.
        this.activity = activity;
        this.seekbar1 = seekbar;
        this.fancy = fancyCoverFlow;
        check_internet_connection = new CheckInternetConnection(activity);
        // Private preferences file shared with other screens of the app; the click listeners write
        // the lesson keys read back here.
        prefs = activity.getSharedPreferences("QuranIQ_pre", Context.MODE_PRIVATE);

        handler = new Handler();


        // When AppData.retake is set, the lesson at the saved gallery position is downloaded at
        // once, showing the spinner during construction. The flag is then cleared so the next
        // adapter built does not repeat the download.
        if (AppData.retake) {

            DownloadTest(prefs.getInt("selectedLessonForAnimation", 0));

            AppData.retake = false;
        }


        // Coming from the lesson grid wins over every other rule. The flag is cleared first so the
        // next adapter does not repeat it, and the scroll targets the grid position plus one, e.g.
        // grid position 2 targets gallery position 3.
        if (AppData.isFromLessonGrid) {
            AppData.isFromLessonGrid = false;

            System.out.println("--selected position " + (AppData.grid_position + 1));

            postDelayedScrollNext(AppData.grid_position + 1);

        } else if (prefs.getInt("selectedLessonForAnimation", 0) == 0 && AppData.is_from_overview) {

            // With nothing saved and the overview flag set, the flag is cleared and the gallery is
            // walked to position 1. The first tick presses right from item 0. The next tick sees
            // item 1 and selects position 1, provided the list has more than one entry.
            AppData.is_from_overview = false;

            postDelayedScrollNext(1);

            System.out.println("--this is run ");

        } else if (prefs.getInt("selectedLessonForAnimation", 0) < 1) {


            // A saved value below 1 with no overview flag shows the first card directly, with no
            // delayed key presses.
            fancyCoverFlow.setSelection(0);

            System.out.println("--this is run 2");

        } else {


            // For a saved lesson at position 1 or later, the gallery is animated there. If the
            // overview flag is still set, postDelayedScrollNext first takes its overview branch.
            postDelayedScrollNext(prefs.getInt("selectedLessonForAnimation", 0));

            System.out.println("--this is run 3");


            System.out.println("--this is else condition " + (prefs.getInt("selectedLessonForAnimation", 0) + 1));

        }


    }


    /**
     * Runs every 180 ms until the gallery settles. While the overview flag is set and a lesson is
     * saved, it presses right once, clears the flag and retries with position + 1. Otherwise, once
     * the gallery has left item 0 it jumps straight to position, or to item 0 when the saved
     * lesson is at or past the last index of AppData.list. While the gallery is still on item 0 it
     * presses right and retries. Example: position 5, saved 5, list of 10; tick one presses right
     * to item 1, tick two selects 5.
     */
    private void postDelayedScrollNext(final int position) {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Requires a saved lesson as well as the flag: with a saved value of 0 this branch
                // is skipped even when the flag is set.
                if (AppData.is_from_overview && prefs.getInt("selectedLessonForAnimation", 0) != 0) {

                    // When position + 1 exceeds the size of AppData.list nothing happens and no
                    // further tick is scheduled, so the walk stops where it is.
                    if (position + 1 <= AppData.list.size()) {

                        AppData.is_from_overview = false;

                        // The next tick runs with the flag cleared, so it falls through to the
                        // selection branches below.
                        postDelayedScrollNext(position + 1);

                        // Simulated right press that moves the gallery one card; the next
                        // scheduled tick sees the result.
                        fancy.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);

                    }
                } else if (fancy.getSelectedItemPosition() > 0) {


                    // The saved lesson, not position, is compared with the last index. For
                    // example, a list of 10 with saved 9 sends the gallery back to item 0.
                    if (prefs.getInt("selectedLessonForAnimation", 0) >= AppData.list.size() - 1) {

                        fancy.setSelection(0);

                        System.out.println("--else condition ");
                    } else {
                        // Jumps directly without animating through the cards in between.
                        fancy.setSelection(position);

                        System.out.println("--else  if condition ");

                    }
                } else {
                    // Rescheduled before the key press, so the loop keeps running until the press
                    // has moved the gallery off item 0.
                    postDelayedScrollNext(position);

                    fancy.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);


                }
            }
        }, 180);


    }


    /**
     * True when the second event lies further right than the first. Equal x values count as false.
     */
    private boolean isScrollingLeft(final MotionEvent e1, final MotionEvent e2) {
        return e2.getX() > e1.getX();
    }

    /**
     * Turns any fling into a single key press, so one swipe moves one card whatever its velocity.
     * A rightward drag maps to DPAD_LEFT; anything else, zero movement included, maps to
     * DPAD_RIGHT. It always reports the fling as handled.
     */
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX,
                           final float velocityY) {
        final int kEvent;

        if (isScrollingLeft(e1, e2)) {
            kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
        } else {
            kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
        }

        fancy.onKeyDown(kEvent, null);

        return true;
    }


    /**
     * One card per entry in data; buy cards are lesson entries shown locked, not extra items.
     */
    @Override
    public int getCount() {

        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    /**
     * The position doubles as the id, so ids follow list order and are not tied to a lesson.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Card width in pixels on tablets whose screen is 1440 wide. Phones of that width use 1300,
     * and every other width fills the parent.
     */
    final int Table_1440_width = 1750;
    /**
     * Non-cancellable progress dialog shown while audio downloads. It is dismissed by whichever
     * callback sees progress reach 100, or at once when nothing is queued.
     */
    ProgressDialog down_dialog;
    /**
     * Created in init and read right after each inflation to choose the card width.
     */
    private CheckScreenSize checkScreenSize;

    /**
     * Chooses a card in this order. Online with a non-empty juz list and no purchase gives lesson
     * cards for positions 0 to 3 and buy cards beyond. Online with a purchase, or offline, gives
     * lesson cards everywhere. Any lesson card whose complete flag is "1" is replaced by a freshly
     * inflated completed card. Online with an empty juz list returns convertView unchanged, which
     * is null on first use.
     */
    @Override
    public View getCoverFlowItem(final int position, View convertView, ViewGroup viewGroup) {

        // Overwritten for every card built, so it holds the most recently requested position, not
        // necessarily the one on screen.
        AppData.pie_percentage = position;


        if (check_internet_connection.isConnectedToInternet()) {

            if (AppData.main_juz_list.size() > 0) {

                // Free tier: the first four positions are playable and the rest get the locked buy
                // card.
                if (!AppData.checkForPurchasedLessons(activity)) {

                    if (position < 4) {

                        // Only a fresh card is filled in. A recycled convertView is returned as it
                        // was, still showing the lesson it was first bound to, unless the
                        // completed check below replaces it.
                        if (convertView == null) {
                            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            convertView = inflater.inflate(R.layout.new_custom_lessongallery_design, null);
                            init(convertView, null, null);

                            if (AppData.isTablet(activity)) {


                                // Only an exact width of 1440 gets the fixed width; a width of
                                // 1439 or 1441 falls to MATCH_PARENT.
                                if (checkScreenSize.getScreenWidth() == 1440) {

                                    convertView.setLayoutParams(new Gallery.LayoutParams(Table_1440_width, ViewGroup.LayoutParams.MATCH_PARENT));
                                } else {
                                    convertView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                }

                            } else {

                                if (checkScreenSize.getScreenWidth() == 1440) {
                                    convertView.setLayoutParams(new Gallery.LayoutParams(1300, ViewGroup.LayoutParams.MATCH_PARENT));
                                } else {
                                    convertView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                }

                            }


                            // Review lessons get a red "Review of Surah" label in place of the
                            // layout's default, 30 on tablets and 16 on phones, in scaled pixels.
                            if (data.get(position).getAccept_review().equalsIgnoreCase("1")) {

                                tv_lessonDialog_surah.setText("Review of Surah");

                                tv_lessonDialog_surah.setTextColor(activity.getResources().getColor(R.color.red));
                                tv_lessonDialog_surah.setTextSize(AppData.isTablet(activity) ? 30 : 16);

                            }

                            // Removing the word from "Lesson 3" leaves " 3", so in a list of 12
                            // this reads " 3 of 12" with a leading space.
                            tv_lessonDialog_lessonNumber.setText(data.get(position).getTitle().replace("Lesson", "") + " of " + data.size());

                            tv_lessonDialog_surahName.setText("" + data.get(position).getComplete_name());

                            tv_lessonDialog_ayatNumber.setText("" + data.get(position).getStarting_ending_ayah());


                            // The listener captures this card's position, so it always acts on
                            // that lesson even though the widget fields later move to other cards.
                            btn_lessonDialog_takeLesson.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Preferences are written before anything else so the chosen
                                    // lesson is saved even if the download later fails.
                                    SharedPreferences.Editor editor = prefs.edit();

                                    editor.putInt("selectedLessonForAnimation", position);

                                    // section_id must be numeric; otherwise parseInt throws inside
                                    // the click handler.
                                    editor.putInt("section_id", Integer.parseInt(data.get(position).getSection_id()));

                                    // Takes the second space-separated word of the title, e.g.
                                    // "Lesson 3" gives 3. A title with no space throws
                                    // ArrayIndexOutOfBoundsException.
                                    editor.putInt("lesson_id", Integer.parseInt(data.get(position).getTitle().split(" ")[1]));

                                    // commit writes synchronously, so the saved position is on
                                    // disk before the download or activity switch. The constructor
                                    // reads it back to scroll to this lesson and to replay a
                                    // retake.
                                    editor.commit();

                                    System.out.println("--section id " + data.get(position).getSection_id() + " : " + data.get(position).getTitle().split(" ")[1]);

                                    // Online fetches from the server through DownloadTest; offline
                                    // reads the questions cached in the database.
                                    if (check_internet_connection.isConnectedToInternet()) {

                                        DownloadTest(position);

                                    } else {

                                        // offline: load the lesson's questions from the local database

                                        AppData.resetAppFields();

                                        // Cached questions are keyed by the lesson's _id, the same
                                        // id DownloadTest sends as test_id.
                                        AppData.all_question_list = quran_iq_database.getAllQuestionByLessonId(data.get(position).get_id());

                                        if (AppData.all_question_list.size() > 0) {

                                            // The score starts at the question count, as in
                                            // DownloadTest after parsing.
                                            AppData.score = AppData.all_question_list.size();

                                            // 30 XP is split across the questions, e.g. 6
                                            // questions give 5.0 each. This line is reached only
                                            // with a non-empty list, so the division never sees
                                            // zero.
                                            AppData.test_experience_point = 30f / AppData.all_question_list.size();

                                            // Records the card position for whatever screen runs
                                            // the lesson; DownloadTest records it in the same
                                            // field.
                                            AppData.lesson_gallery_position = position;

                                            startFirstActivity();
                                        } else {

                                            // An empty result means the section was never stored
                                            // locally, so nothing is started.
                                            Toast.makeText(activity, "Not available on offline mode - Please download the section.", Toast.LENGTH_LONG).show();
                                        }

                                    }
                                }
                            });

                        }

                        // This is checked after the block above, so a completed lesson always gets
                        // a new completed card, even when convertView was recycled. Any lesson
                        // card built above is discarded.
                        if (data.get(position).getComplete().equalsIgnoreCase("1")) {

                            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            convertView = inflater.inflate(R.layout.new_custom_lessoncompleted_design, null);
                            // A new init call points the completed-card fields at this view, which
                            // the lines below and hideScoresLayoutForPreviouUser rely on.
                            init(null, convertView, null);

                            if (AppData.isTablet(activity)) {
                                if (checkScreenSize.getScreenWidth() == 1440) {
                                    convertView.setLayoutParams(new Gallery.LayoutParams(Table_1440_width, ViewGroup.LayoutParams.MATCH_PARENT));

                                } else {
                                    convertView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                }
                            } else {

                                if (checkScreenSize.getScreenWidth() == 1440) {
                                    convertView.setLayoutParams(new Gallery.LayoutParams(1300, ViewGroup.LayoutParams.MATCH_PARENT));

                                } else {
                                    convertView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                }

                            }


                            if (data.get(position).getAccept_review().equalsIgnoreCase("1")) {

                                tv_lessonCompleteDialog_surah.setText("Review of Surah");
                                tv_lessonCompleteDialog_surah.setTextColor(activity.getResources().getColor(R.color.red));
                                tv_lessonCompleteDialog_surah.setTextSize(AppData.isTablet(activity) ? 30 : 16);
                            }

                            tv_lessonCompleteDialog_lessonNumber.setText(data.get(position).getTitle().replace("Lesson", "") + " of " + data.size());
                            tv_lessonCompleteDialog_surahName.setText("" + data.get(position).getComplete_name());
                            tv_lessonCompleteDialog_ayatNumber.setText("" + data.get(position).getStarting_ending_ayah());

                            // The stored score gets an " Xp" suffix, e.g. 27 shows "27 Xp".
                            tv_lessonCompleteDialog_scored.setText(data.get(position).getScore() + " Xp");

                            // The correct and total counts are joined as "c/t". "0/0" means no
                            // counts were recorded, and then the scores area is hidden instead of
                            // showing them.
                            String previous = data.get(position).getCorrect_answer() + "/" + data.get(position).getTotal_questions();

                            System.out.println("--this is previous user " + previous);

                            // Exact text match, so "0/5" or "3/3" still shows the counts normally.
                            if (previous.equalsIgnoreCase("0/0")) {

                                hideScoresLayoutForPreviouUser();

                            } else {

                                tv_lessonCompleteDialog_answered.setText(data.get(position).getCorrect_answer() + "/" + data.get(position).getTotal_questions());
                            }


                            // Retaking runs the same save-then-load steps as taking the lesson.
                            // Online it fetches fresh questions, offline it loads the cached ones.
                            tv_lessonCompleteDialog_rekate.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    SharedPreferences.Editor editor = prefs.edit();

                                    editor.putInt("selectedLessonForAnimation", position);

                                    editor.putInt("section_id", Integer.parseInt(data.get(position).getSection_id()));

                                    editor.putInt("lesson_id", Integer.parseInt(data.get(position).getTitle().split(" ")[1]));

                                    editor.commit();

                                    if (check_internet_connection.isConnectedToInternet()) {

                                        // A retake online goes through the same request and
                                        // download as a first attempt.
                                        DownloadTest(position);

                                    } else {

                                        // offline: load the lesson's questions from the local database

                                        AppData.resetAppFields();

                                        AppData.all_question_list = quran_iq_database.getAllQuestionByLessonId(data.get(position).get_id());

                                        if (AppData.all_question_list.size() > 0) {

                                            AppData.score = AppData.all_question_list.size();

                                            AppData.test_experience_point = 30f / AppData.all_question_list.size();

                                            AppData.lesson_gallery_position = position;

                                            startFirstActivity();
                                        } else {

                                            Toast.makeText(activity, "Not available on offline mode - Please download the section.", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                }
                            });

                        }

                    } else {

                        // The buy card is only built for a fresh view; a recycled one is returned
                        // as is.
                        if (convertView == null) {
                            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            convertView = inflater.inflate(R.layout.new_custom_lessonbuy_design, null);
                            init(null, null, convertView);


                            if (AppData.isTablet(activity)) {
                                if (checkScreenSize.getScreenWidth() == 1440) {
                                    convertView.setLayoutParams(new Gallery.LayoutParams(Table_1440_width, ViewGroup.LayoutParams.MATCH_PARENT));

                                } else {
                                    convertView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                }
                            } else {


                                if (checkScreenSize.getScreenWidth() == 1440) {
                                    convertView.setLayoutParams(new Gallery.LayoutParams(1300, ViewGroup.LayoutParams.MATCH_PARENT));

                                } else {
                                    convertView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                }
                            }

                            // Locked review lessons still show the red review label so the card
                            // matches its playable form.
                            if (data.get(position).getAccept_review().equalsIgnoreCase("1")) {

                                tv_lessonBuyDialog_surah.setText("Review of Surah");
                                tv_lessonBuyDialog_surah.setTextColor(activity.getResources().getColor(R.color.red));
                                tv_lessonBuyDialog_surah.setTextSize(AppData.isTablet(activity) ? 30 : 16);

                            }

                            // Same " N of total" form as the lesson card.
                            tv_lessonBuyDialog_lessonNumber.setText(data.get(position).getTitle().replace("Lesson", "") + " of " + data.size());
                            tv_lessonBuyDialog_surahName.setText("" + data.get(position).getComplete_name());
                            tv_lessonBuyDialog_ayatNumber.setText("" + data.get(position).getStarting_ending_ayah());


                            // Users whose isFrom is "skipSection" get a login prompt through the
                            // hosting Lesson activity, which this cast requires. Everyone else is
                            // sent to the in-app billing screen.
                            btn_lessonBuyDialog_unlock.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!prefs.getString("isFrom", "").equalsIgnoreCase("skipSection")) {
                                        activity.startActivity(new Intent(activity, InAppBillingActivity.class));
                                    } else {
                                        ((Lesson) activity).showMaterialDialog("Login Alert!", "Please create account/login first to purchase.\nDo you want to proceed");
                                    }
                                }
                            });


                        }

                    }

                } else {

                    // On this path the earlier call returned true, so every position gets a
                    // playable card rather than the first four only.
                    if (AppData.checkForPurchasedLessons(activity)) {


                        if (convertView == null) {

                            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            convertView = inflater.inflate(R.layout.new_custom_lessongallery_design, null);
                            init(convertView, null, null);

                            if (AppData.isTablet(activity)) {

                                if (checkScreenSize.getScreenWidth() == 1440) {
                                    convertView.setLayoutParams(new Gallery.LayoutParams(Table_1440_width, ViewGroup.LayoutParams.MATCH_PARENT));
                                } else {
                                    convertView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                }

                            } else {

                                if (checkScreenSize.getScreenWidth() == 1440) {
                                    convertView.setLayoutParams(new Gallery.LayoutParams(1300, ViewGroup.LayoutParams.MATCH_PARENT));
                                } else {
                                    convertView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                }


                            }

                            // Guards the data lookups below, so a position past the list leaves
                            // the fresh card unbound.
                            if (position < data.size()) {


                                if (data.get(position).getAccept_review().equalsIgnoreCase("1")) {

                                    tv_lessonDialog_surah.setText("Review of Surah");
                                    tv_lessonDialog_surah.setTextColor(activity.getResources().getColor(R.color.red));
                                    tv_lessonDialog_surah.setTextSize(AppData.isTablet(activity) ? 30 : 16);

                                }

                                tv_lessonDialog_lessonNumber.setText(data.get(position).getTitle().replace("Lesson", "") + " of " + data.size());

                                tv_lessonDialog_surahName.setText("" + data.get(position).getComplete_name());

                                tv_lessonDialog_ayatNumber.setText("" + data.get(position).getStarting_ending_ayah());


                                // Identical flow to the free-tier take button: save lesson keys,
                                // then download online or load from the database offline.
                                btn_lessonDialog_takeLesson.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {


                                        SharedPreferences.Editor editor = prefs.edit();

                                        editor.putInt("selectedLessonForAnimation", position);

                                        editor.putInt("section_id", Integer.parseInt(data.get(position).getSection_id()));

                                        editor.putInt("lesson_id", Integer.parseInt(data.get(position).getTitle().split(" ")[1]));

                                        editor.commit();


                                        if (check_internet_connection.isConnectedToInternet()) {

                                            DownloadTest(position);

                                        } else {

                                            // offline: load the lesson's questions from the local database

                                            AppData.resetAppFields();

                                            // Offline lookup by _id; an empty result means the
                                            // lesson was never cached.
                                            AppData.all_question_list = quran_iq_database.getAllQuestionByLessonId(data.get(position).get_id());


                                            if (AppData.all_question_list.size() > 0) {
                                                AppData.score = AppData.all_question_list.size();

                                                // For example, 12 cached questions give 2.5 XP each.
                                                AppData.test_experience_point = 30f / AppData.all_question_list.size();

                                                System.out.println("--xp " + AppData.test_experience_point);

                                                AppData.lesson_gallery_position = position;

                                                startFirstActivity();


                                            } else {

                                                Toast.makeText(activity, "Not available on offline mode - Please download the section.", Toast.LENGTH_LONG).show();

                                            }
                                        }
                                    }
                                });

                            }


                        }

                        // Unlike the free-tier branch, this test tolerates a null complete flag
                        // and treats it as not completed.
                        if (position < data.size() && data.get(position).getComplete() != null
                                && data.get(position).getComplete().equalsIgnoreCase("1")) {


                            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            convertView = inflater.inflate(R.layout.new_custom_lessoncompleted_design, null);
                            // A completed card replaces whatever the block above built, recycled
                            // or fresh.
                            init(null, convertView, null);

                            if (AppData.isTablet(activity)) {
                                if (checkScreenSize.getScreenWidth() == 1440) {
                                    convertView.setLayoutParams(new Gallery.LayoutParams(Table_1440_width, ViewGroup.LayoutParams.MATCH_PARENT));

                                } else {
                                    convertView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                }
                            } else {

                                if (checkScreenSize.getScreenWidth() == 1440) {
                                    convertView.setLayoutParams(new Gallery.LayoutParams(1300, ViewGroup.LayoutParams.MATCH_PARENT));

                                } else {
                                    convertView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                }

                            }


                            if (data.get(position).getAccept_review().equalsIgnoreCase("1")) {

                                tv_lessonCompleteDialog_surah.setText("Review of Surah");
                                tv_lessonCompleteDialog_surah.setTextColor(activity.getResources().getColor(R.color.red));
                                tv_lessonCompleteDialog_surah.setTextSize(AppData.isTablet(activity) ? 30 : 16);
                            }


                            tv_lessonCompleteDialog_lessonNumber.setText(data.get(position).getTitle().replace("Lesson", "") + " of " + data.size());
                            tv_lessonCompleteDialog_surahName.setText("" + data.get(position).getComplete_name());
                            tv_lessonCompleteDialog_ayatNumber.setText("" + data.get(position).getStarting_ending_ayah());

                            tv_lessonCompleteDialog_scored.setText(data.get(position).getScore() + " Xp");

                            String previous = data.get(position).getCorrect_answer() + "/" + data.get(position).getTotal_questions();


                            System.out.println("--this is previous user " + previous);

                            // "0/0" hides the counts, as for the free tier.
                            if (previous.equalsIgnoreCase("0/0")) {

                                hideScoresLayoutForPreviouUser();

                            } else {
                                tv_lessonCompleteDialog_answered.setText(data.get(position).getCorrect_answer() + "/" + data.get(position).getTotal_questions());
                            }

                            // Same retake flow as the free-tier completed card.
                            tv_lessonCompleteDialog_rekate.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    SharedPreferences.Editor editor = prefs.edit();


                                    editor.putInt("selectedLessonForAnimation", position);

                                    editor.putInt("section_id", Integer.parseInt(data.get(position).getSection_id()));

                                    editor.putInt("lesson_id", Integer.parseInt(data.get(position).getTitle().split(" ")[1]));

                                    editor.commit();


                                    if (check_internet_connection.isConnectedToInternet()) {

                                        DownloadTest(position);

                                    } else {

                                        // offline: load the lesson's questions from the local database

                                        AppData.resetAppFields();

                                        AppData.all_question_list = quran_iq_database.getAllQuestionByLessonId(data.get(position).get_id());

                                        if (AppData.all_question_list.size() > 0) {

                                            AppData.score = AppData.all_question_list.size();


                                            AppData.test_experience_point = 30f / AppData.all_question_list.size();

                                            AppData.lesson_gallery_position = position;

                                            startFirstActivity();
                                        } else {

                                            Toast.makeText(activity, "Not available on offline mode - Please download the section.", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                }
                            });
                        }
                    }
                }
            }
        } else {


            // Offline the purchase and free-tier rules are not applied: completed lessons get the
            // completed card and all others a playable card.
            if (data.get(position).getComplete().equalsIgnoreCase("1")) {

                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.new_custom_lessoncompleted_design, null);
                // init again retargets the completed-card fields to this new view before they are
                // filled.
                init(null, convertView, null);

                if (AppData.isTablet(activity)) {
                    if (checkScreenSize.getScreenWidth() == 1440) {
                        convertView.setLayoutParams(new Gallery.LayoutParams(Table_1440_width, ViewGroup.LayoutParams.MATCH_PARENT));

                    } else {
                        convertView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                } else {

                    if (checkScreenSize.getScreenWidth() == 1440) {
                        convertView.setLayoutParams(new Gallery.LayoutParams(1300, ViewGroup.LayoutParams.MATCH_PARENT));

                    } else {
                        convertView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }

                }


                if (data.get(position).getAccept_review().equalsIgnoreCase("1")) {

                    tv_lessonCompleteDialog_surah.setText("Review of Surah");
                    tv_lessonCompleteDialog_surah.setTextColor(activity.getResources().getColor(R.color.red));
                    tv_lessonCompleteDialog_surah.setTextSize(AppData.isTablet(activity) ? 30 : 16);
                }


                tv_lessonCompleteDialog_lessonNumber.setText(data.get(position).getTitle().replace("Lesson", "") + " of " + data.size());
                tv_lessonCompleteDialog_surahName.setText("" + data.get(position).getComplete_name());
                tv_lessonCompleteDialog_ayatNumber.setText("" + data.get(position).getStarting_ending_ayah());

                tv_lessonCompleteDialog_scored.setText(data.get(position).getScore() + " Xp");

                String previous = data.get(position).getCorrect_answer() + "/" + data.get(position).getTotal_questions();

                System.out.println("--this is previous user " + previous);

                // Same "0/0" rule as the online completed cards.
                if (previous.equalsIgnoreCase("0/0")) {

                    hideScoresLayoutForPreviouUser();

                } else {

                    tv_lessonCompleteDialog_answered.setText(data.get(position).getCorrect_answer() + "/" + data.get(position).getTotal_questions());
                }

                // Retake works offline too: the connectivity check inside the listener decides the
                // path at click time, not when the card was built.
                tv_lessonCompleteDialog_rekate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        SharedPreferences.Editor editor = prefs.edit();

                        editor.putInt("selectedLessonForAnimation", position);

                        editor.putInt("section_id", Integer.parseInt(data.get(position).getSection_id()));

                        editor.putInt("lesson_id", Integer.parseInt(data.get(position).getTitle().split(" ")[1]));

                        editor.commit();


                        // The card was built offline, but if a connection exists when clicked, the
                        // server path is used.
                        if (check_internet_connection.isConnectedToInternet()) {

                            DownloadTest(position);

                        } else {
                            // offline: load the lesson's questions from the local database

                            AppData.resetAppFields();

                            AppData.all_question_list = quran_iq_database.getAllQuestionByLessonId(data.get(position).get_id());

                            if (AppData.all_question_list.size() > 0) {

                                AppData.score = AppData.all_question_list.size();

                                AppData.test_experience_point = 30f / AppData.all_question_list.size();

                                AppData.lesson_gallery_position = position;

                                startFirstActivity();
                            } else {

                                Toast.makeText(activity, "Not available on offline mode - Please download the section.", Toast.LENGTH_LONG).show();
                            }

                        }
                    }
                });

            } else {

                // As in the online branches, only a fresh view is bound; a recycled one keeps its
                // earlier lesson.
                if (convertView == null) {

                    LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(R.layout.new_custom_lessongallery_design, null);
                    init(convertView, null, null);

                    if (AppData.isTablet(activity)) {

                        if (checkScreenSize.getScreenWidth() == 1440) {
                            convertView.setLayoutParams(new Gallery.LayoutParams(Table_1440_width, ViewGroup.LayoutParams.MATCH_PARENT));
                        } else {
                            convertView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        }

                    } else {

                        if (checkScreenSize.getScreenWidth() == 1440) {
                            convertView.setLayoutParams(new Gallery.LayoutParams(1300, ViewGroup.LayoutParams.MATCH_PARENT));
                        } else {
                            convertView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        }

                    }


                    // Review label, same sizes as the other cards.
                    if (data.get(position).getAccept_review().equalsIgnoreCase("1")) {

                        tv_lessonDialog_surah.setText("Review of Surah");
                        tv_lessonDialog_surah.setTextColor(activity.getResources().getColor(R.color.red));
                        tv_lessonDialog_surah.setTextSize(AppData.isTablet(activity) ? 30 : 16);

                    }

                    tv_lessonDialog_lessonNumber.setText(data.get(position).getTitle().replace("Lesson", "") + " of " + data.size());

                    tv_lessonDialog_surahName.setText("" + data.get(position).getComplete_name());

                    tv_lessonDialog_ayatNumber.setText("" + data.get(position).getStarting_ending_ayah());


                    // The take button follows the same save-then-load sequence as in the online
                    // branches.
                    btn_lessonDialog_takeLesson.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPreferences.Editor editor = prefs.edit();

                            editor.putInt("selectedLessonForAnimation", position);

                            editor.putInt("section_id", Integer.parseInt(data.get(position).getSection_id()));

                            editor.putInt("lesson_id", Integer.parseInt(data.get(position).getTitle().split(" ")[1]));

                            editor.commit();


                            // Checked at click time, so connectivity may differ from when the card
                            // was drawn.
                            if (check_internet_connection.isConnectedToInternet()) {

                                DownloadTest(position);

                            } else {
                                // offline: load the lesson's questions from the local database

                                AppData.resetAppFields();

                                // The offline load needs the lesson's _id to match a stored
                                // lesson.
                                AppData.all_question_list = quran_iq_database.getAllQuestionByLessonId(data.get(position).get_id());

                                if (AppData.all_question_list.size() > 0) {

                                    AppData.score = AppData.all_question_list.size();

                                    AppData.test_experience_point = 30f / AppData.all_question_list.size();

                                    AppData.lesson_gallery_position = position;

                                    startFirstActivity();
                                } else {

                                    Toast.makeText(activity, "Not available on offline mode - Please download the section.", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });
                }
            }

        }

        // May be null when online with an empty juz list and no view to reuse.
        return convertView;
    }


    /**
     * Resets the score, records the lesson, shows the spinner and posts the lesson id and level to
     * getQuestionByTest. The response is parsed in server order into AppData.all_question_list,
     * with each question's numeric type appended to question_position at the same index. Then its
     * audio is downloaded. startFirstActivity is called only from the download callbacks or when
     * no URLs were collected, so it always sees a filled list.
     */
    private void DownloadTest(final int position) {
        // The score stays 0 until parsing sets it to the question count.
        AppData.score = 0;

        AppData.lesson_gallery_position = position;


        // The lesson number is the title with "Lesson " removed, so "Lesson 7" gives 7. Any other
        // shape throws NumberFormatException before the request is sent.
        AppData.lesson_number = Integer.parseInt(data.get(position).getTitle().replace("Lesson ", ""));


        dialog = new SpotsDialog(activity, "Preparing Question...");


        dialog.show();

        // Called after the score and position are set and before the request, so the parse below
        // appends to whatever state the reset leaves.
        AppData.resetAppFields();


        AsyncHttpClient client = new AsyncHttpClient();

        RequestParams params = new RequestParams();

        // test_id is the lesson's _id, the same key the offline path uses in the database.
        params.put("test_id", "" + data.get(position).get_id());

        // The plan is lowercased before the check. "beginner" sends is_advance 0; anything else,
        // including a missing plan read as "", sends 1. The lowered plan is also kept in
        // AppData.is_advance.
        AppData.is_advance = prefs.getString("plan", "").toLowerCase();

        if (AppData.is_advance.equals("beginner")) {
            params.put("is_advance", "0");
        } else {
            params.put("is_advance", "1");
        }

        // Posted with the app's headers. The callbacks below run when the response or failure
        // arrives, after this method has returned.
        client.post(activity, AppData.BASE_URL_QURAN_IQ + "/getQuestionByTest", AppData.getHeader(), params, null,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);

                        System.out.println("--response getQuestionByTest" + content);

                        try {
                            // Any missing key or array in the response throws JSONException. This
                            // abandons the rest of the parse, and nothing is downloaded or
                            // started.
                            JSONObject jsonObject = new JSONObject(content);

                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            // An empty data array shows a toast and leaves the gallery in place.
                            if (jsonArray.length() > 0) {

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject obj = jsonArray.getJSONObject(i);

                                    String id;

                                    // Compared as text; every branch reads its own fields and
                                    // calls a different AllQuestionBean constructor.
                                    String q_type = obj.getString("question_type");

                                    // Types 1 and 4 take the answer from answer2 and add the
                                    // question_for_mobile array.
                                    if (q_type.equalsIgnoreCase("1")) {


                                        // Appended before the fields are read, so a JSONException
                                        // in this object leaves question_position one entry longer
                                        // than the question list.
                                        AppData.question_position.add(1);

                                        id = obj.getString("id");

                                        String question = obj.getString("question");

                                        String answer = obj.getString("answer2");

                                        String question_type = obj.getString("question_type");


                                        JSONArray audioArr = obj.getJSONArray("audio_links");

                                        JSONArray optionArr = obj.getJSONArray("options");

                                        JSONArray question_mobile_arr = obj.getJSONArray("question_for_mobile");


                                        String[] audio_links = new String[audioArr.length()];

                                        for (int j = 0; j < audioArr.length(); j++) {

                                            // JSON nulls are skipped and leave a null slot in
                                            // audio_links; the collection loop checks for null
                                            // before using an entry.
                                            if (!audioArr.isNull(j)) {

                                                audio_links[j] = audioArr.optString(j);

                                                System.out.println("--arrays " + audio_links[j].toString().isEmpty());
                                            }
                                        }

                                        String[] options = new String[optionArr.length()];

                                        for (int k = 0; k < optionArr.length(); k++) {

                                            options[k] = optionArr.optString(k);
                                        }

                                        String[] question_for_mobile_array = new String[question_mobile_arr.length()];


                                        for (int a = 0; a < question_mobile_arr.length(); a++) {
                                            question_for_mobile_array[a] = question_mobile_arr.optString(a);
                                        }

                                        AppData.all_question_list.add(new AllQuestionBean(question_for_mobile_array, id, question, answer, question_type, audio_links, options));

                                    } else if (q_type.equalsIgnoreCase("2")) {

                                        // Type 2 reads answer, audio links and options only.
                                        AppData.question_position.add(2);

                                        id = obj.getString("id");

                                        String question = obj.getString("question");

                                        String answer = obj.getString("answer");

                                        String question_type = obj.getString("question_type");

                                        JSONArray audioArr = obj.getJSONArray("audio_links");

                                        JSONArray optionArr = obj.getJSONArray("options");

                                        String[] audio_links = new String[audioArr.length()];

                                        for (int j = 0; j < audioArr.length(); j++) {

                                            audio_links[j] = audioArr.optString(j);
                                        }

                                        String[] options = new String[optionArr.length()];


                                        for (int k = 0; k < optionArr.length(); k++) {

                                            options[k] = optionArr.optString(k);
                                        }


                                        // The six-argument form has no mobile question array or
                                        // option audio.
                                        AppData.all_question_list.add(new AllQuestionBean(id, question, answer, question_type, audio_links, options));

                                    } else if (q_type.equals("3")) {

                                        // Type 3 also carries option_audio, one string per entry,
                                        // which the collection loop downloads.
                                        AppData.question_position.add(3);


                                        id = obj.getString("id");

                                        String question = obj.getString("question");

                                        String answer = obj.getString("answer");

                                        String question_type = obj.getString("question_type");

                                        JSONArray audioArr = obj.getJSONArray("audio_links");

                                        JSONArray optionArr = obj.getJSONArray("options");

                                        JSONArray optionAudio = obj.getJSONArray("option_audio");

                                        String[] options_audio = new String[optionAudio.length()];

                                        for (int a = 0; a < optionAudio.length(); a++) {
                                            options_audio[a] = optionAudio.optString(a);
                                        }


                                        String[] audio_links = new String[audioArr.length()];

                                        for (int j = 0; j < audioArr.length(); j++) {

                                            audio_links[j] = audioArr.optString(j);
                                        }

                                        String[] options = new String[optionArr.length()];


                                        for (int k = 0; k < optionArr.length(); k++) {

                                            options[k] = optionArr.optString(k);
                                        }

                                        AppData.all_question_list.add(new AllQuestionBean(id, question, answer, question_type, audio_links, options, options_audio));

                                    } else if (q_type.equals("4")) {

                                        // Parsed exactly like type 1, including the answer2 field
                                        // and null-skipping of audio.
                                        AppData.question_position.add(4);


                                        id = obj.getString("id");

                                        String question = obj.getString("question");

                                        String answer = obj.getString("answer2");

                                        String question_type = obj.getString("question_type");


                                        JSONArray audioArr = obj.getJSONArray("audio_links");

                                        JSONArray optionArr = obj.getJSONArray("options");

                                        JSONArray question_mobile_arr = obj.getJSONArray("question_for_mobile");


                                        String[] audio_links = new String[audioArr.length()];

                                        for (int j = 0; j < audioArr.length(); j++) {

                                            if (!audioArr.isNull(j)) {

                                                audio_links[j] = audioArr.optString(j);

                                                System.out.println("--arrays " + audio_links[j].toString().isEmpty());
                                            }
                                        }

                                        String[] options = new String[optionArr.length()];

                                        for (int k = 0; k < optionArr.length(); k++) {

                                            options[k] = optionArr.optString(k);
                                        }

                                        String[] question_for_mobile_array = new String[question_mobile_arr.length()];


                                        for (int a = 0; a < question_mobile_arr.length(); a++) {
                                            question_for_mobile_array[a] = question_mobile_arr.optString(a);
                                        }

                                        AppData.all_question_list.add(new AllQuestionBean(question_for_mobile_array, id, question, answer, question_type, audio_links, options));


                                    } else if (q_type.equals("5")) {

                                        // Type 5 adds images_text. The id is read, but this
                                        // constructor takes question, answer, type, audio, options
                                        // and image text only.
                                        AppData.question_position.add(5);


                                        id = obj.getString("id");

                                        String question = obj.getString("question");

                                        String answer = obj.getString("answer");

                                        String question_type = obj.getString("question_type");

                                        JSONArray audioArr = obj.getJSONArray("audio_links");

                                        JSONArray optionArr = obj.getJSONArray("options");

                                        JSONArray imageText = obj.getJSONArray("images_text");

                                        String[] audio_links = new String[audioArr.length()];

                                        for (int j = 0; j < audioArr.length(); j++) {

                                            audio_links[j] = audioArr.optString(j);
                                        }

                                        String[] options = new String[optionArr.length()];


                                        for (int k = 0; k < optionArr.length(); k++) {

                                            options[k] = optionArr.optString(k);
                                        }

                                        String[] option_imageText = new String[imageText.length()];

                                        for (int l = 0; l < imageText.length(); l++) {

                                            option_imageText[l] = imageText.optString(l);
                                        }

                                        AppData.all_question_list.add(new AllQuestionBean(question, answer, question_type, audio_links, options, option_imageText));

                                    } else if (q_type.equals("6")) {

                                        // Type 6 may come without audio; both arrays are read, and
                                        // audio_links decides which constructor is used.
                                        AppData.question_position.add(6);


                                        id = obj.getString("id");

                                        String question = obj.getString("question");

                                        String answer = obj.getString("answer");

                                        String question_type = obj.getString("question_type");

                                        JSONArray optionArr = obj.getJSONArray("options");

                                        JSONArray audioArr = obj.getJSONArray("audio_links");

                                        String[] options = new String[optionArr.length()];


                                        for (int k = 0; k < optionArr.length(); k++) {

                                            options[k] = optionArr.optString(k);
                                        }

                                        String[] audio_links = new String[audioArr.length()];

                                        for (int k = 0; k < audioArr.length(); k++) {

                                            audio_links[k] = audioArr.optString(k);
                                        }

                                        // An empty audio array picks the constructor without
                                        // audio, so getAudio_links for that bean is whatever that
                                        // constructor sets.
                                        if (audio_links.length > 0) {

                                            AppData.all_question_list.add(new AllQuestionBean(id, question, answer, question_type, audio_links, options));

                                        } else {

                                            AppData.all_question_list.add(new AllQuestionBean(id, question, answer, question_type, options));
                                        }
                                    } else if (q_type.equals("7")) {

                                        // Types 7 and 8 share type 2's fields and constructor.
                                        AppData.question_position.add(7);



                                        id = obj.getString("id");

                                        String question = obj.getString("question");

                                        String answer = obj.getString("answer");

                                        String question_type = obj.getString("question_type");


                                        JSONArray audioArr = obj.getJSONArray("audio_links");

                                        JSONArray optionArr = obj.getJSONArray("options");


                                        String[] audio_links = new String[audioArr.length()];

                                        for (int j = 0; j < audioArr.length(); j++) {

                                            audio_links[j] = audioArr.optString(j);
                                        }

                                        String[] options = new String[optionArr.length()];

                                        for (int k = 0; k < optionArr.length(); k++) {

                                            options[k] = optionArr.optString(k);
                                        }

                                        AppData.all_question_list.add(new AllQuestionBean(id, question, answer, question_type, audio_links, options));

                                    } else if (q_type.equals("8")) {

                                        AppData.question_position.add(8);



                                        id = obj.getString("id");

                                        String question = obj.getString("question");

                                        String answer = obj.getString("answer");

                                        String question_type = obj.getString("question_type");


                                        JSONArray audioArr = obj.getJSONArray("audio_links");

                                        JSONArray optionArr = obj.getJSONArray("options");


                                        String[] audio_links = new String[audioArr.length()];

                                        for (int j = 0; j < audioArr.length(); j++) {

                                            audio_links[j] = audioArr.optString(j);
                                        }

                                        String[] options = new String[optionArr.length()];

                                        for (int k = 0; k < optionArr.length(); k++) {

                                            options[k] = optionArr.optString(k);
                                        }

                                        AppData.all_question_list.add(new AllQuestionBean(id, question, answer, question_type, audio_links, options));

                                    } else if (q_type.equalsIgnoreCase("9")) {
                                        // Type 9 adds an audio_text array, passed in its own
                                        // constructor slot after the answer.
                                        AppData.question_position.add(9);



                                        id = obj.getString("id");

                                        String question = obj.getString("question");

                                        String answer = obj.getString("answer");

                                        String question_type = obj.getString("question_type");


                                        JSONArray optionArr = obj.getJSONArray("options");

                                        JSONArray audioArr = obj.getJSONArray("audio_links");

                                        JSONArray audio_txt = obj.getJSONArray("audio_text");

                                        String[] audio_links = new String[audioArr.length()];

                                        for (int j = 0; j < audioArr.length(); j++) {

                                            audio_links[j] = audioArr.optString(j);
                                        }

                                        String[] options = new String[optionArr.length()];

                                        for (int k = 0; k < optionArr.length(); k++) {

                                            options[k] = optionArr.optString(k);
                                        }

                                        String[] audio_text_arr = new String[audio_txt.length()];

                                        for (int k = 0; k < audio_txt.length(); k++) {
                                            audio_text_arr[k] = audio_txt.optString(k);
                                        }

                                        AppData.all_question_list.add(new AllQuestionBean(id, question, answer, audio_text_arr, question_type, audio_links, options));

                                    } else {
                                        // Any other type, values above 9 included, is recorded as
                                        // 10 and parsed like type 1 but with answer instead of
                                        // answer2. Its question_type string is kept as the server
                                        // sent it, so startFirstActivity sees the original number.
                                        AppData.question_position.add(10);



                                        id = obj.getString("id");

                                        String question = obj.getString("question");

                                        String answer = obj.getString("answer");

                                        String question_type = obj.getString("question_type");

                                        JSONArray audioArr = obj.getJSONArray("audio_links");

                                        JSONArray optionArr = obj.getJSONArray("options");

                                        JSONArray question_mobile_arr = obj.getJSONArray("question_for_mobile");


                                        String[] audio_links = new String[audioArr.length()];

                                        for (int j = 0; j < audioArr.length(); j++) {

                                            audio_links[j] = audioArr.optString(j);
                                        }

                                        String[] options = new String[optionArr.length()];

                                        for (int k = 0; k < optionArr.length(); k++) {

                                            options[k] = optionArr.optString(k);
                                        }

                                        String[] question_for_mobile_array = new String[question_mobile_arr.length()];


                                        for (int a = 0; a < question_mobile_arr.length(); a++) {
                                            question_for_mobile_array[a] = question_mobile_arr.optString(a);
                                        }

                                        AppData.all_question_list.add(new AllQuestionBean(question_for_mobile_array, id, question, answer, question_type, audio_links, options));
                                    }
                                }

                                // The score starts at the question count, e.g. 10 questions give a
                                // score of 10.
                                AppData.score = AppData.all_question_list.size();

                                // Each question is worth 30 / count XP. For example, 10 questions
                                // give 3.0 each and 12 give 2.5. The data length check keeps count above
                                // zero here.
                                AppData.test_experience_point = 30f / AppData.all_question_list.size();

                                System.out.println("--xp " + AppData.test_experience_point);


                                // Collects every non-empty download URL into the auido_links_urls
                                // set, so a URL shared by several questions is fetched once. Only
                                // questions with at least one audio link contribute, their options
                                // and option audio included.
                                for (int d = 0; d < AppData.all_question_list.size(); d++) {

                                    if (AppData.all_question_list.get(d).getAudio_links() != null && AppData.all_question_list.get(d).getAudio_links().length > 0) {


                                        // Types 5 and 9 also add their non-empty option strings to
                                        // the download set.
                                        if (AppData.all_question_list.get(d).getQuestion_type().equalsIgnoreCase("5") || AppData.all_question_list.get(d).getQuestion_type().equalsIgnoreCase("9")) {

                                            for (int k = 0; k < AppData.all_question_list.get(d).getOptions().length; k++) {

                                                if (!AppData.all_question_list.get(d).getOptions()[k].isEmpty()) {

                                                    auido_links_urls.add(AppData.all_question_list.get(d).getOptions()[k]);

                                                    System.out.println("--question type 9 " + AppData.all_question_list.get(d).getOptions()[k].indexOf("b"));
                                                }

                                            }
                                        }

                                        for (int j = 0; j < AppData.all_question_list.get(d).getAudio_links().length; j++) {

                                            // The null check matters for types 1, 4 and the
                                            // fallback type, whose audio arrays can hold null
                                            // slots.
                                            if (AppData.all_question_list.get(d).getAudio_links()[j] != null && !AppData.all_question_list.get(d).getAudio_links()[j].isEmpty()) {

                                                auido_links_urls.add(AppData.all_question_list.get(d).getAudio_links()[j]);
                                            }
                                        }

                                        // Option audio is only filled by the type 3 constructor
                                        // among the parses above.
                                        if (AppData.all_question_list.get(d).getOptions_audio() != null && AppData.all_question_list.get(d).getOptions_audio().length > 0) {
                                            for (int j = 0; j < AppData.all_question_list.get(d).getOptions_audio().length; j++) {

                                                if (!AppData.all_question_list.get(d).getOptions_audio()[j].isEmpty()) {

                                                    auido_links_urls.add(AppData.all_question_list.get(d).getOptions_audio()[j]);
                                                }
                                            }
                                        }
                                    }
                                }

                                System.out.println("--this is resources url " + auido_links_urls.toString());


                                // Copies the set into a list for indexed access. The set, both
                                // lists and curCount are fields, so a later DownloadTest on the
                                // same adapter adds to what an earlier one left.
                                auido_links_urls_array_list2.addAll(auido_links_urls);

                                // Rewrites each collected URL to a host prefix plus path before
                                // download.
                                for (int i = 0; i < auido_links_urls_array_list2.size(); i++) {

                                    // With the quraniq.server setting the host is that server's and the path is kept.
                                    int pos = System.getProperty("quraniq.server") == null ? auido_links_urls_array_list2.get(i).indexOf("b") : auido_links_urls_array_list2.get(i).indexOf("/", auido_links_urls_array_list2.get(i).indexOf("//") + 2);


                                    String str = System.getProperty("quraniq.server", "https://www.");

                                    String audioPath = auido_links_urls_array_list2.get(i).substring(pos, auido_links_urls_array_list2.get(i).length());


                                    // The prefix and the cut path are joined directly, with no
                                    // separator added between them.
                                    String complete_str = str + audioPath;

                                    System.out.println("--audio replace links " + complete_str);

                                    auido_links_urls_array_list.add(complete_str);
                                }


                                // This local array shadows the field. Its order comes from
                                // iterating a HashSet, so downloads start in no defined order.
                                String[] img_urls = auido_links_urls_array_list.toArray(new String[auido_links_urls_array_list.size()]);


                                // download the audio files on a thread pool
                                int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
                                System.out.println("--android cores " + NUMBER_OF_CORES);
                                // A fixed pool of two threads per core with an unbounded queue, so
                                // every URL is accepted and the extras wait. For example, 4 cores
                                // run 8 downloads at once.
                                ThreadPoolExecutor executor =
                                        new ThreadPoolExecutor(NUMBER_OF_CORES * 2, NUMBER_OF_CORES * 2, 60L,
                                                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());


                                for (int i = 0; i < img_urls.length; i++) {

                                    // Copied into a final local so the anonymous callback can use
                                    // the index when logging.
                                    final int finalI = i;
                                    // Each LongThread gets its index, URL, a Handler wrapping the
                                    // callback below, and the activity. Handler(Callback) binds to
                                    // the looper of the thread running onSuccess, so messages are
                                    // handled there.
                                    executor.execute
                                            (new LongThread(

                                                    i
                                                    , img_urls[i], new Handler(new Handler.Callback() {


                                                @Override
                                                public boolean handleMessage(Message message) {


                                                    // A shared field, not per download; every message,
                                                    // from any task, advances it by one.
                                                    curCount++;

                                                    System.out.println("--thread message " + message.toString() + " : " + img_urls[finalI]);

                                                    // Both operands are int, so the division truncates.
                                                    // With 3 URLs it gives 0, 0, then 1 on the third
                                                    // message, making per 100 only when every download
                                                    // has reported.
                                                    per = curCount / img_urls.length * 100;


                                                    System.out.println("--this is progress call bar lister " + curCount + " : " + per);


                                                    // At 100 the progress dialog closes and the first
                                                    // question's screen opens, which also finishes the
                                                    // gallery activity.
                                                    if (per >= 100) {
                                                        System.out.println("--this is progress progress " + curCount);

                                                        down_dialog.dismiss();

                                                        startFirstActivity();
                                                    }


                                                    return true;
                                                }
                                            }), activity)


                                            );

                                    System.out.println("--in loop " + executor.getCompletedTaskCount());

                                }


                                // Created after the tasks are queued. Messages handled on this
                                // thread's looper are only processed once onSuccess returns, by
                                // which time the dialog is set.
                                down_dialog = new ProgressDialog(activity);
                                down_dialog.setMessage("Loading Lesson...");
                                down_dialog.setCancelable(false);
                                down_dialog.show();

                                // Nothing to download: no message will come, so the lesson starts here.
                                if (img_urls.length == 0) {
                                    down_dialog.dismiss();
                                    startFirstActivity();
                                }


                            } else {

                                // The server answered with no questions, so only the spinner is
                                // closed and nothing is started.
                                Toast.makeText(activity, R.string.lesson_no_question_available, Toast.LENGTH_LONG).show();

                                dialog.dismiss();
                            }


                        } catch (JSONException e) {

                            // Questions parsed before the error stay in the AppData lists. No
                            // download starts and no activity opens.
                            e.printStackTrace();

                        }

                        // Runs on every success path, so the spinner gives way to the progress
                        // dialog or simply closes.
                        dialog.dismiss();

                    }

                    @Override
                    public void onFailure(Throwable t, String content) {
                        // Any transport failure or error status ends here with a connection toast;
                        // the saved preferences stay as written.
                        super.onFailure(t, content);

                        Toast.makeText(activity, R.string.check_internet_connection, Toast.LENGTH_LONG).show();

                        dialog.dismiss();
                    }
                });
    }

    /**
     * A set, so a URL used by several questions is queued once.
     */
    Set<String> auido_links_urls = new HashSet<>();
    /**
     * Rewritten URLs in download order.
     */
    ArrayList<String> auido_links_urls_array_list = new ArrayList<>();
    /**
     * Unrewritten copies of the set, indexed for the rewrite loop.
     */
    ArrayList<String> auido_links_urls_array_list2 = new ArrayList<>();
    Set<String> image_links_urls = new HashSet<>();

    /**
     * Fixed divisor for handleMessage below, which reaches 100 percent after 50 messages.
     */
    float totalCount = 50;
    /**
     * Shared by handleMessage and the per-download callbacks. Nothing in this class resets it.
     */
    int curCount = 0;
    /**
     * Written by the per-download callbacks; handleMessage declares its own local of the same
     * name.
     */
    float per;


    Handler h = new Handler();

    /**
     * Callback for the adapter as a Handler.Callback. It uses float division against totalCount,
     * e.g. 25 of 50 gives 50 percent. On the 50th message and every later one it dismisses
     * down_dialog and starts the question screen. Shares curCount with the callbacks in
     * DownloadTest.
     */
    @Override
    public boolean handleMessage(Message message) {

        curCount++;

        System.out.println("--this is progress if outside " + curCount);

        // totalCount is a float, so this is not truncated: 1 of 50 already gives 2.0.
        float per = curCount / totalCount * 100;

        if (per < 100) {
            System.out.println("--this is progress if " + per);
        } else {
            down_dialog.dismiss();

            System.out.println("--this is progress else " + per);
            startFirstActivity();
        }


        return true;
    }


    /**
     * Opens the screen for the question at AppData.index_counter by its numeric type. Types 1 and
     * 4 open TranslateAyat; 2, 3, 6, 7 and 8 open SelectMeaning; 5 opens PictureQuiz; 9 opens
     * ChooseSoundType; 10 opens TypeWordQuestion. Each case finishes the current activity. Other
     * numbers start nothing, while a non-numeric type or an index outside the list throws. It
     * needs the static activity set by the constructor.
     */
    public static void startFirstActivity() {
        // The type string is the one stored from the server or database, so a fallback question
        // from the server keeps its original number here rather than 10.
        switch (Integer.parseInt(AppData.all_question_list.get(AppData.index_counter).getQuestion_type())) {
            case 1:
                activity.startActivity(new Intent(activity, TranslateAyat.class));
                // Finishing right after starting removes the gallery from the back stack, so Back
                // from the question does not return to it.
                activity.finish();
                break;
            case 2:
                activity.startActivity(new Intent(activity, SelectMeaning.class));
                activity.finish();
                break;
            case 3:
                activity.startActivity(new Intent(activity, SelectMeaning.class));
                activity.finish();
                break;
            case 4:
                activity.startActivity(new Intent(activity, TranslateAyat.class));
                activity.finish();
                break;
            case 5:
                activity.startActivity(new Intent(activity, PictureQuiz.class));
                activity.finish();
                break;
            case 6:
                activity.startActivity(new Intent(activity, SelectMeaning.class));
                activity.finish();
                break;
            case 7:
                activity.startActivity(new Intent(activity, SelectMeaning.class));
                activity.finish();
                break;
            case 8:
                activity.startActivity(new Intent(activity, SelectMeaning.class));
                activity.finish();
                break;
            case 9:
                activity.startActivity(new Intent(activity, ChooseSoundType.class));
                activity.finish();
                break;
            case 10:
                activity.startActivity(new Intent(activity, TypeWordQuestion.class));
                activity.finish();
                break;

        }

    }
}
