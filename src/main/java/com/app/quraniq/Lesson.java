/*
 * Shows the lessons of one juz as a horizontally scrolling cover flow of cards, with a seek bar
 * and a side counter kept in step with the selected card. Each resume loads the lesson list,
 * either from the getLessonsByJuzz web service when online (parsed by readJsonResponse) or from
 * the local database when offline, and stores it in the shared AppData.list. setValues then sizes
 * the cover flow, attaches the adapter and wires the listeners. The is_seekbar_touch flag, flipped
 * by touch listeners on both widgets, decides which widget drives the other, while getLastProgress
 * carries the seek bar's latest value into the selection listener.
 */
package com.app.quraniq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;

import com.app.quraniq.adapter.MyTestingAdapter;
import com.app.quraniq.ads.AdsHandler;
import com.app.quraniq.bean.GetLessonByJuzzBean;
import com.app.quraniq.database.QuranIQDatabase;
import com.app.quraniq.resolution.CheckScreenSize;
import com.app.quraniq.util.AppData;
import com.app.quraniq.util.CheckInternetConnection;
import com.app.quraniq.util.SetFont;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Lesson extends Activity {

    /**
     * Preferences file "QuranIQ_pre": read for the user "id", the juz name and
     * "selectedLessonForAnimation", and written with "firstLogin" in onCreate.
     */
    private SharedPreferences prefs;
    public Activity activity;
    private Typeface mFont700, mFont900;
    private FancyCoverFlow fancyCoverflow;
    private TextView tv_juzz, tv_juzz_description, friendName, tv_side_counter;
    private SpotsDialog dialog;
    private SeekBar seekBar1;
    private FrameLayout frame_layout;
    private TextView tv_show_counter;
    private CheckInternetConnection Internetconnection;
    /**
     * True after the seek bar was last touched and false after the cover flow was; it keeps its
     * value until the other widget is touched.
     */
    private boolean is_seekbar_touch;
    private CheckScreenSize check_screen_size;
    private MaterialDialog mMaterialDialog;

    private AdsHandler adsHandler = null;
    QuranIQDatabase quran_iq_database = null;
    /**
     * Latest seek bar progress, written in onProgressChanged and read by the selection listener
     * while the seek bar is driving.
     */
    int getLastProgress = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson);
        overridePendingTransition(R.anim.in_right, R.anim.out_left);
        // Change status bar color
        AppData.changeStatusBar(this);
        // init must come first because setFontsOnWidgets and the code below use the views,
        // preferences and helpers it assigns.
        init();
        setFontsOnWidgets();
        // Every creation of this screen writes "firstLogin" as "2"; commit writes synchronously
        // before the ads are set up.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("firstLogin", "2");
        editor.commit();

        // Show advertisements
        adsHandler = new AdsHandler(activity);
        // The window's decor root view is passed to setAds, so the handler receives the whole view
        // tree of this screen.
        View rootView = getWindow().getDecorView().getRootView();
        adsHandler.setAds(rootView);

        // Track whether the seek bar or the cover flow is being touched
        seekBar1.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                is_seekbar_touch = true;
                System.out.println("--this is seek bar touch " + is_seekbar_touch);
                // Returning false only observes the touch, so the seek bar still handles the drag
                // itself.
                return false;
            }
        });

        fancyCoverflow.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                is_seekbar_touch = false;
                System.out.println("--this is fancyCoverflow touch  " + is_seekbar_touch);
                return false;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        CheckScreenSize checkScreenSize = new CheckScreenSize(Lesson.this);
        int w = checkScreenSize.getScreenWidth();
        int h = checkScreenSize.getScreenHeight();
        System.out.println("--scree dimensions by  " + w + " : " + h);

        // The online path refetches the list on every resume, while the offline path needs lessons
        // stored earlier for this user id and juz id.
        if (Internetconnection.isConnectedToInternet()) {
            getLessonByJuzzService();
        } else {
            // An absent user id reads as an empty string; the query runs once for the size check
            // and again to fill AppData.list.
            if (quran_iq_database.getAllLessonsRecordsByJuzzId(prefs.getString("id", ""), AppData.getLessonByJuzzId).size() > 0) {
                AppData.list = quran_iq_database.getAllLessonsRecordsByJuzzId(prefs.getString("id", ""), AppData.getLessonByJuzzId);
                setValues(AppData.list);
            } else {
                Toast.makeText(activity, "Please download section for using offline mode ", Toast.LENGTH_LONG).show();
            }
        }
        // In the online path the request is asynchronous, so these calls run before the response
        // arrives and before setValues sets the seek bar's max.
        seekBar1.incrementProgressBy(1);
        seekBar1.setProgress(1);

        // Check for screen sizes
        if (w == 480 && h == 800) {
            LinearLayout aaa = (LinearLayout) findViewById(R.id.aaa);
            RelativeLayout.LayoutParams parm1 = new RelativeLayout.LayoutParams(370, RelativeLayout.LayoutParams.WRAP_CONTENT);
            parm1.setMargins(0, 10, 0, 0);
            parm1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            parm1.addRule(RelativeLayout.ABOVE, aaa.getId());
            seekBar1.setLayoutParams(parm1);
            tv_juzz.setTextSize(20);
            tv_juzz_description.setTextSize(11);
            LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            parm.setMargins(0, -7, 0, 0);
            tv_juzz.setLayoutParams(parm);
            LinearLayout.LayoutParams parm2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            parm2.setMargins(0, -10, 0, 0);
            fancyCoverflow.setLayoutParams(parm2);
        }
    }

    private void init() {
        // The field must be set here, before onCreate passes it to AdsHandler. init() therefore
        // has to run first.
        activity = this;
        Internetconnection = new CheckInternetConnection(this);
        prefs = this.getSharedPreferences("QuranIQ_pre", Context.MODE_PRIVATE);
        tv_side_counter = (TextView) findViewById(R.id.tv_side_counter);
        mFont700 = Typeface.createFromAsset(getAssets(), "MuseoSans_700.otf");
        mFont900 = Typeface.createFromAsset(getAssets(), "MuseoSans_900.otf");
        // Applies the 700 weight face to the whole root tree first; setFontsOnWidgets then
        // overrides friendName with the 900 weight.
        new SetFont().setFont((RelativeLayout) findViewById(R.id.root), mFont700);
        fancyCoverflow = (FancyCoverFlow) findViewById(R.id.fancyCoverFlow1);
        tv_juzz = (TextView) findViewById(R.id.tv_juzz);
        tv_juzz_description = (TextView) findViewById(R.id.tv_juz_ayats);
        seekBar1 = (SeekBar) findViewById(R.id.seekBar1);
        tv_show_counter = (TextView) findViewById(R.id.tv_show_counter);
        frame_layout = (FrameLayout) findViewById(R.id.frame_layout);
        friendName = (TextView) findViewById(R.id.friendName);
        check_screen_size = new CheckScreenSize(activity);
        quran_iq_database = new QuranIQDatabase(activity);
    }

    private void setFontsOnWidgets() {
        tv_juzz.setTypeface(mFont700);
        tv_juzz_description.setTypeface(mFont700);
        friendName.setTypeface(mFont900);
        tv_side_counter.setTypeface(mFont700);

        // Only tablets resize the side counter, to 25 on a 1440 px wide screen and 36 otherwise;
        // phones keep the size from the layout.
        if (AppData.isTablet(activity)) {
            if (check_screen_size.getScreenWidth() == 1440) {
                tv_side_counter.setTextSize(25);
            } else {
                tv_side_counter.setTextSize(36);

            }
        }
    }

    /**
     * After 180 ms, settles the cover flow on the given index. If the current selection is one
     * past it, that is corrected directly. Coming back from the overview with a stored animation
     * lesson, it steps right once and reschedules itself for position + 1. Otherwise it either
     * selects directly, when the selection is beyond 2, or reschedules for position - 1 and steps
     * right. Example: releasing the seek bar at 4 while card 5 is selected takes the first branch
     * and selects 4.
     */
    public void postDelayedScrollNext(final int position) {
        // Scroll the cover flow towards the given position after a short delay
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (fancyCoverflow.getSelectedItemPosition() == position + 1) {
                    fancyCoverflow.setSelection(position);
                } else if (AppData.is_from_overview & prefs.getInt("selectedLessonForAnimation", 0) != 0) {
                    // Clearing the flag lets this branch run once per return from the overview;
                    // later rounds fall through to the other branches.
                    AppData.is_from_overview = false;
                    if (position + 1 < AppData.list.size()) {
                        postDelayedScrollNext(position + 1);
                        // The key event argument is null.
                        fancyCoverflow.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
                    }
                } else {
                    if (fancyCoverflow.getSelectedItemPosition() > 2) {
                        fancyCoverflow.setSelection(position);
                    } else {
                        postDelayedScrollNext(position - 1);
                        fancyCoverflow.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
                    }
                }
                // Runs after whichever branch was taken, so the selection is set to position here
                // even when another round was just scheduled.
                fancyCoverflow.setSelection(position);
            }
        }, 180);
    }

    /**
     * Moving the finger to the right (the end point has the larger x) counts as scrolling left,
     * which shows the previous card.
     */
    private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
        return e2.getX() > e1.getX();
    }

    /**
     * Turns a fling of any velocity into a single DPAD step left or right on the cover flow and
     * reports the event as consumed.
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        int kEvent;
        if (isScrollingLeft(e1, e2)) {
            kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
        } else {
            kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
        }
        fancyCoverflow.onKeyDown(kEvent, null);
        return true;
    }

    /**
     * Connectivity is checked again here; without a connection the screen shows a message and
     * closes instead of loading.
     */
    private void getLessonByJuzzService() {
        if (Internetconnection.isConnectedToInternet()) {
            dialog = new SpotsDialog(Lesson.this, "Loading...");
            dialog.show();

            // The shared list and the cover flow children are cleared before the request, so no
            // cards from an earlier load stay on screen.
            AppData.list.clear();
            fancyCoverflow.removeAllViewsInLayout();

            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            // The juz id is turned into a string by concatenating it with an empty string.
            params.put("juzz_id", AppData.getLessonByJuzzId + "");
            params.put("user_id", prefs.getString("id", ""));
            System.out.println("--params getLessonsByJuzz " + params.toString());
            // The request goes to the getLessonsByJuzz endpoint with the headers from AppData and
            // no explicit content type.
            client.post(activity, AppData.BASE_URL_QURAN_IQ + "/getLessonsByJuzz", AppData.getHeader(),
                    params, null, new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, String response) {
                            super.onSuccess(statusCode, response);

                            System.out.println("--response getLessonsByJuzz" + response);

                            // readJsonResponse returns an empty list on a non-success status or a
                            // parse failure, which leads to the toast and finish below.
                            AppData.list = readJsonResponse(response);
                            if (AppData.list.size() > 0) {
                                setValues(AppData.list);
                                dialog.dismiss();
                            } else {
                                Toast.makeText(Lesson.this, R.string.lesson_no_lesson_available, Toast.LENGTH_SHORT).show();
                                finish();
                                dialog.dismiss();
                            }

                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            // On failure the screen closes without a message to the user.
                            dialog.dismiss();
                            finish();
                        }

                    });
        } else {
            Toast.makeText(this, R.string.check_internet_connection, Toast.LENGTH_LONG).show();
            finish();
        }

    }

    /**
     * The negative spacing overlaps neighbouring cards, by an amount picked from device type and
     * exact screen width. Example: a phone 1080 px wide gets -350 plus wrap_content layout params;
     * a tablet 1440 px wide gets -600; any other phone width gets -210.
     */
    private void setValues(final ArrayList<GetLessonByJuzzBean> list) {
        if (!AppData.isTablet(this)) {
            if (check_screen_size.getScreenWidth() == 720) {
                fancyCoverflow.setSpacing(-220);
                System.out.println("--if " + check_screen_size.getScreenWidth());
            } else if (check_screen_size.getScreenWidth() == 1080) {
                fancyCoverflow.setSpacing(-350);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                fancyCoverflow.setLayoutParams(layoutParams);
                System.out.println("--else if " + check_screen_size.getScreenWidth());
            } else if (check_screen_size.getScreenWidth() == 1440) {
                fancyCoverflow.setSpacing(-400);
                System.out.println("--else if 2 : " + check_screen_size.getScreenWidth());
            } else {
                fancyCoverflow.setSpacing(-210);
            }

        } else {
            System.out.println("--is tablet true ");
            if (check_screen_size.getScreenWidth() == 1440) {
                fancyCoverflow.setSpacing(-600);
                System.out.println("--is tablet true 1111");

            } else {
                fancyCoverflow.setSpacing(-300);
            }

        }

        // With max = size - 1, progress equals the card index; both callers pass a non-empty list,
        // so the max is at least 0.
        seekBar1.setMax(list.size() - 1);
        // Side cards stay fully opaque at 70% scale with no rotation, shrunk towards their
        // vertical centre.
        fancyCoverflow.setUnselectedAlpha(1.0f);
        fancyCoverflow.setUnselectedSaturation(2.0f);
        fancyCoverflow.setUnselectedScale(0.7f);
        fancyCoverflow.setMaxRotation(0);
        fancyCoverflow.setScaleDownGravity(0.5f);
        fancyCoverflow.setActionDistance(FancyCoverFlow.ACTION_DISTANCE_AUTO);
        // The adapter receives the cover flow and the seek bar as well as the lesson list.
        fancyCoverflow.setAdapter(new MyTestingAdapter(list, this, fancyCoverflow,
                seekBar1));

        tv_juzz.setText("Juz " + AppData.getLessonByJuzzId);
        tv_juzz_description.setText("" + prefs.getString("getLessonJuzzByName", ""));


        fancyCoverflow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // While the seek bar drives, the counter follows the seek bar's last value instead
                // of the card position. Otherwise card position 2 shows "3", but shows "2" when
                // arriving from the lesson grid.
                if (is_seekbar_touch) {
                    tv_side_counter.setText("" + (getLastProgress + 1));
                    seekBar1.setProgress(getLastProgress);
                } else if (AppData.isFromLessonGrid) {
                    tv_side_counter.setText("" + position);
                    seekBar1.setProgress(position);
                } else {
                    tv_side_counter.setText("" + (position + 1));
                    seekBar1.setProgress(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release, below the max the cover flow steps right once; at the max there is
                // no card to the right, so it steps left. In both cases the delayed callback then
                // settles on the released progress.
                if (seekBar.getProgress() < seekBar.getMax()) {
                    postDelayedScrollNext(seekBar.getProgress());
                    fancyCoverflow.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
                } else {
                    postDelayedScrollNext(seekBar.getProgress());
                    fancyCoverflow.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
                }

                // Here the counter shows the raw progress, while onProgressChanged shows progress
                // + 1.
                if (is_seekbar_touch) {
                    tv_side_counter.setText("" + (seekBar.getProgress()));
                    seekBar1.setProgress(getLastProgress);
                }
                System.out.println("--this is seekbar 1");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Recorded on every change, whether it came from the user or from code.
                getLastProgress = seekBar.getProgress();
                if (!is_seekbar_touch) {
                    tv_side_counter.setText("" + (seekBar.getProgress() + 1));
                    seekBar1.setProgress(seekBar.getProgress());
                } else {
                    tv_side_counter.setText("" + (seekBar.getProgress() + 1));
                }
                System.out.println("--this is seekbar 2");
            }

        });

        // Forces a height of 130 px on the cover flow children that are attached at this moment.
        for (int i = 0; i < fancyCoverflow.getChildCount(); i++) {
            ViewGroup.LayoutParams params = fancyCoverflow.getChildAt(i).getLayoutParams();
            params.height = 130;
            fancyCoverflow.getChildAt(i).setLayoutParams(params);
        }

    }

    /**
     * Parses the service reply into beans. Items are read only when "status" equals "success",
     * ignoring case. Each required key is read with getString, so a missing one throws
     * JSONException, which is caught and ends parsing while keeping the lessons read so far.
     * Optional keys default to empty strings.
     */
    private ArrayList<GetLessonByJuzzBean> readJsonResponse(String response) {
        ArrayList<GetLessonByJuzzBean> list = new ArrayList<GetLessonByJuzzBean>();
        String msg = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            msg = jsonObject.getString("status");
            if (msg.equalsIgnoreCase("success")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    String id = obj.getString("id");
                    String title = obj.getString("title");
                    String description = obj.getString("description");
                    String score = obj.getString("score");
                    String total_questions = obj.getString("total_questions");
                    String correct_answer = obj.getString("correct_answers");
                    String section_id = obj.getString("section_id");
                    String isLessonCompleted = obj.getString("complete");
                    String complete_name = obj.getString("complete_name");
                    String starting_ending_ayah = obj.getString("starting_ending_ayah");
                    String accept_review = obj.getString("accept_review");
                    String arabic_tips = obj.getString("arabic_tips");
                    String point1 = "";
                    String point2 = "";
                    String point3 = "";
                    String point4 = "";
                    String audio_url = "";
                    String video_information = "";
                    String youtube_image = "";
                    String youtube_video = "";
                    String video_point_1 = "";
                    String video_point_2 = "";
                    String review_text = "";
                    if (obj.has("point_1")) {
                        point1 = obj.getString("point_1");
                    }

                    if (obj.has("point_2")) {
                        point2 = obj.getString("point_2");
                    }

                    if (obj.has("point_3")) {
                        point3 = obj.getString("point_3");
                    }

                    if (obj.has("point_4")) {
                        point4 = obj.getString("point_4");
                    }


                    if (obj.has("audio_link")) {
                        audio_url = obj.getString("audio_link");
                    }

                    if (obj.has("information")) {
                        video_information = obj.getString("information");
                    }

                    if (obj.has("youtube_video")) {
                        youtube_video = obj.getString("youtube_video");
                    }

                    if (obj.has("video_image")) {
                        youtube_image = obj.getString("video_image");
                    }

                    if (obj.has("video_point_1")) {
                        video_point_1 = obj.getString("video_point_1");
                    }

                    if (obj.has("video_point_2")) {
                        video_point_2 = obj.getString("video_point_2");
                    }

                    if (obj.has("review_text")) {
                        review_text = obj.getString("review_text");
                    }

                    // Empty strings fill the constructor slots that this reply does not provide.
                    // complete_name gets a space before each "(", so "Done(80%)" becomes "Done
                    // (80%)".
                    list.add(new GetLessonByJuzzBean(id, title, "", "", description, "", starting_ending_ayah, accept_review, point1, point2, point3, point4, audio_url, arabic_tips, video_information, youtube_video, youtube_image, video_point_1, video_point_2, "", "", "", "", "", section_id, score, total_questions, correct_answer, isLessonCompleted, complete_name.replace("(", " ("), review_text));

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Click handler with the View signature that layouts use for onClick, forwarding to the back
     * behaviour below.
     */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide animation runs opposite to the one set in onCreate, so leaving mirrors
        // entering.
        overridePendingTransition(R.anim.in_left, R.anim.out_right);

    }

    /**
     * The dialog is kept in a field so both button listeners can dismiss it. YES opens
     * AskSigninOrLogin and closes this screen; NO only dismisses.
     */
    public void showMaterialDialog(String tittle, String content) {
        mMaterialDialog = new MaterialDialog(Lesson.this).setTitle(tittle)
                .setMessage(content).setPositiveButton("YES",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                                startActivity(new Intent(Lesson.this, AskSigninOrLogin.class));
                                finish();
                            }
                        }).setNegativeButton("NO", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                });
        mMaterialDialog.show();
    }

    /**
     * Opens the lesson grid without finishing, so this screen stays on the back stack and reloads
     * its list on resume.
     */
    public void showLessonGrid(View view) {
        startActivity(new Intent(Lesson.this, LessonGridView.class));
    }

}
