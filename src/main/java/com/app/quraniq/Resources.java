/*
 * Activity that lists video and audio study resources on two tabs of a ViewFlipper and lets the
 * user narrow them by juz number and, for video, by topic. When the device is online it loads both
 * lists from the server; when offline it reads them from the local QuranIQDatabase and keeps only
 * entries whose media file is found under the app's databases directory. The filter panels collect
 * juz ids in selectedStrings, and the search buttons send them to a server filter call or a
 * database query. The string in AppData.isFromAudioOrVidoe chooses which filter service runs. Taps
 * on a resource check the stored "amount" preference: a positive value plays the video, otherwise
 * the in-app billing screen opens.
 */
package com.app.quraniq;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.app.quraniq.adapter.FilterJuzzGridView;
import com.app.quraniq.adapter.ResourceAudioAdapter;
import com.app.quraniq.adapter.ResourceVideoAdapter;
import com.app.quraniq.adapter.VideoTopicsAdapter;
import com.app.quraniq.bean.GetLessonByJuzzBean;
import com.app.quraniq.bean.ResourceAudioBean;
import com.app.quraniq.bean.ResourcesMainBean;
import com.app.quraniq.bean.ResourseVidoesBean;
import com.app.quraniq.bean.VideoTopics;
import com.app.quraniq.database.QuranIQDatabase;
import com.app.quraniq.inappbilling.InAppBillingActivity;
import com.app.quraniq.player.QuranIQMediaPlayer;
import com.app.quraniq.resolution.CheckScreenSize;
import com.app.quraniq.util.AppData;
import com.app.quraniq.util.CheckInternetConnection;
import com.app.quraniq.util.SetFont;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks for back, settings, both filter openers, both tabs and both search
 * buttons. It is also the first item-click listener of the video list, until a successful online
 * load or video filter installs its own listener in its place.
 */
public class Resources extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ViewFlipper vflipper_resources;
    private RadioButton rb_audio, rb_video;
    List<File> audio_list, joining_audio_file;
    private Activity activity;
    /**
     * Static, so other classes can reach the current lists. Each init call points them at the
     * views of the newest instance.
     */
    public static ListView lv_resources_vidoes, lv_resources_audio;
    private RelativeLayout rl_add, rl_audio_filter;
    private SharedPreferences prefs;
    private ProgressDialog progress_dialog;
    private ImageView iv_back, iv_setting;
    /**
     * Holds the lists from the last successful online load; the online branch of the video click
     * listeners reads from its video list by position.
     */
    private ResourcesMainBean resources_bean = new ResourcesMainBean();
    private Typeface mFaces500, mFaces900, mFaces700;
    private CheckInternetConnection check_internet_connect;
    /**
     * Separate QuranIQDatabase instance used only by the offline audio search; the other queries
     * go through quran_iq_database.
     */
    private QuranIQDatabase database;
    private QuranIQDatabase quran_iq_database = null;
    /**
     * Offline results kept across activity instances because they are static, so every refill
     * clears them first. The offline branch of onItemClick indexes db_video_list by list position,
     * so its order must match the adapter's.
     */
    public static ArrayList<ResourseVidoesBean> db_video_list = new ArrayList<ResourseVidoesBean>();
    public static ArrayList<ResourceAudioBean> db_audio_list = new ArrayList<ResourceAudioBean>();
    /**
     * Flipper child to show: 0 is the video page, 1 the audio page. The tab handlers compare it
     * with the shown child to pick the slide direction.
     */
    int selectedChild = 0;

    private GridView gv_juz, gv_topics, gv_juz_audio;
    private RelativeLayout sf, sf_audio;
    private TextView tv_topic, tv_filter_videos, tv_filter_audios;
    private CheckScreenSize check_screen_size;
    private Button btn_search, btn_search_audio;
    private LinearLayout ll_topics, ll_topics_audio;
    private ProgressDialog progressDialog;
    /**
     * Juz ids the user has ticked, as strings such as "30" or "1". FilterJuzzList replaces it with
     * a new empty list, so each opening of a filter panel starts with nothing selected.
     */
    private ArrayList<String> selectedStrings;
    /**
     * Static topic names sent with a video search; this class only clears it, after each video
     * search and on each topic load.
     */
    public static ArrayList<String> topics = new ArrayList<String>();
    public static ArrayList<VideoTopics> videoTopicses = new ArrayList<>();
    private CheckInternetConnection checkInternetConnection;
    /**
     * Reused result holders for the two filter services: each request clears them at once and
     * fills them later, in the response callback.
     */
    ArrayList<ResourceAudioBean> audio_filter_list = new ArrayList<>();
    ArrayList<ResourseVidoesBean> list = new ArrayList<>();
    int lesson_id, section_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run before initForFilterRecoursces, because the latter builds helpers from the
        // activity field that init sets. setFontsOnWidgets needs the text views found by
        // initForFilterRecoursces.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resources);
        overridePendingTransition(R.anim.in_right, R.anim.out_left);

        try {
            init();
            initForFilterRecoursces();
            setFontsOnWidgets();

            resetRadioButtons();
            // The mode is set to video just before the check below, so at start-up the topics row
            // is shown.
            AppData.isFromAudioOrVidoe = "video";
            FilterJuzzList();

            if (!AppData.isFromAudioOrVidoe.isEmpty() && AppData.isFromAudioOrVidoe.equalsIgnoreCase("video")) {
                ll_topics.setVisibility(View.VISIBLE);
            } else {
                ll_topics.setVisibility(View.GONE);
                tv_filter_videos.setText("Video from Juz:");
                tv_filter_audios.setText("Audio from Juz:");
            }

            // Online, the lists come from the server; offline, they are rebuilt from database rows
            // whose files are present on the device.
            if (check_internet_connect.isConnectedToInternet()) {
                getAudioVideoResources();
            } else {
                // The static lists may still hold entries from an earlier visit, so they are
                // emptied before the rebuild.
                db_video_list.clear();
                db_audio_list.clear();
                final ArrayList<ResourseVidoesBean> get_video_list = quran_iq_database.getAllVideoResource();
                ArrayList<ResourceAudioBean> get_audio_list = quran_iq_database.getAllAudioResource();

                for (int i = 0; i < get_video_list.size(); i++) {
                    // A row is kept only if its video file, named by getOther_video_link, is found
                    // under the data directory's databases/section_<id> folder; for section id 3
                    // the search starts at "<app data dir>/databases/section_3".
                    if (findVideoFileFromWholeSdCard(new File(getFilesDir().getParent() + "/databases/section_" + get_video_list.get(i).getSection_id()), get_video_list.get(i).getOther_video_link()) != null) {
                        // Starts as an empty path; it is replaced by a thumbnail search only when
                        // the image name is non-empty and not the literal text "null". If the
                        // search finds nothing it returns null, and the bean then gets "" as its
                        // image path.
                        File image_file = new File("");
                        if (!get_video_list.get(i).getVideo_image().isEmpty()) {
                            if (!get_video_list.get(i).getVideo_image().equalsIgnoreCase("null")) {
                                image_file = findThumbnailImageDirectory(new File(getFilesDir().getParent() + "/databases/section_" + get_video_list.get(i).getSection_id()), get_video_list.get(i).getVideo_image());
                            }
                        }
                        // Runs the same search again to obtain the file found by the check above.
                        File file = findVideoFileFromWholeSdCard(new File(getFilesDir().getParent() + "/databases/section_" + get_video_list.get(i).getSection_id()), get_video_list.get(i).getOther_video_link());
                        String url = file.getPath();
                        // The local file path goes into the slot that the online load fills with
                        // getYoutube_video, so the offline click handlers read a file path from
                        // that getter.
                        ResourseVidoesBean bean = new ResourseVidoesBean(get_video_list.get(i).get_id(), get_video_list.get(i).getJuzz_id(), url, get_video_list.get(i).getTitle(), get_video_list.get(i).getTopics(), get_video_list.get(i).getDescription(), image_file != null ? image_file.getPath() : "");
                        db_video_list.add(bean);
                    }
                }

                for (int i = 0; i < get_audio_list.size(); i++) {
                    // Audio rows are searched from the databases folder itself, through any
                    // section or lesson subfolders, and kept only when the file is found and
                    // exists.
                    if (findFileFromWholeSdCard(new File(getFilesDir().getParent() + "/databases"), get_audio_list.get(i).getResource_audio_url()) != null && findFileFromWholeSdCard(new File(getFilesDir().getParent() + "/databases"), get_audio_list.get(i).getResource_audio_url()).exists()) {
                        File file = findFileFromWholeSdCard(new File(getFilesDir().getParent() + "/databases"), get_audio_list.get(i).getResource_audio_url());
                        String url = file.getPath();
                        ResourceAudioBean bean = new ResourceAudioBean(get_audio_list.get(i).getResource_audio_name(), url);
                        db_audio_list.add(bean);
                    }
                }

                // Offline the video list keeps this activity as its item-click listener, which
                // copies the chosen file before playing it.
                lv_resources_vidoes.setAdapter(new ResourceVideoAdapter(activity, db_video_list));
                lv_resources_audio.setAdapter(new ResourceAudioAdapter(activity, db_audio_list));
            }

        } catch (Exception ex) {
        }
    }

    /**
     * Depth-first search that returns the first file whose name equals name exactly and contains
     * ".aac" or ".mp4". It descends only into folders whose names contain "section" or "lesson".
     * For example, databases/lesson_5/a.aac is found, but databases/other/a.aac is not. It returns
     * null when nothing matches or when dir cannot be listed.
     */
    public File findFileFromWholeSdCard(File dir, String name) {

        // listFiles gives null for a missing or unreadable folder; that case falls through to
        // return null.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory() && (f.getName().contains("section") || f.getName().contains("lesson"))) {
                    // A match deep in one folder ends the whole search; a null result lets the
                    // loop go on to the next entry.
                    f = findFileFromWholeSdCard(f, name);
                    if (f != null) {
                        return f;
                    }
                } else if (name.equals(f.getName())) {
                    // The extension test is a contains check on the full name, so it also passes
                    // names that have ".mp4" in the middle.
                    if (f.getName().contains(".aac") || f.getName().contains(".mp4")) {
                        return f;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Same depth-first search as findFileFromWholeSdCard, except that it enters every subfolder
     * and accepts only names containing ".mp4".
     */
    public File findVideoFileFromWholeSdCard(File dir, String name) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    f = findVideoFileFromWholeSdCard(f, name);
                    if (f != null) {
                        return f;
                    }
                } else if (name.equals(f.getName())) {
                    if (f.getName().contains(".mp4")) {
                        return f;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same depth-first search over every subfolder, accepting only names that contain ".jpg"; it
     * returns null when no thumbnail matches.
     */
    public File findThumbnailImageDirectory(File dir, String name) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    f = findThumbnailImageDirectory(f, name);
                    if (f != null) {
                        return f;
                    }
                } else if (name.equals(f.getName())) {
                    if (f.getName().contains(".jpg")) {
                        return f;
                    }
                }
            }
        }
        return null;
    }

    private void init() {
        // Set first because the helpers, dialog and database below are all built from it.
        activity = Resources.this;

        check_internet_connect = new CheckInternetConnection(activity);
        gv_topics = (GridView) findViewById(R.id.gv_topics);
        // These preferences supply the "amount" value that every resource tap checks before
        // allowing playback.
        prefs = activity.getSharedPreferences("QuranIQ_pre", MODE_PRIVATE);
        quran_iq_database = new QuranIQDatabase(activity);

        // Shown during the combined online load; the filter services use the separate
        // progressDialog created in initForFilterRecoursces.
        progress_dialog = new ProgressDialog(activity);
        progress_dialog.setMessage("Please wait...");
        progress_dialog.setCanceledOnTouchOutside(false);

        mFaces700 = Typeface.createFromAsset(getAssets(), "MuseoSans_700.otf");
        mFaces900 = Typeface.createFromAsset(getAssets(), "MuseoSans_900.otf");
        mFaces500 = Typeface.createFromAsset(getAssets(), "MuseoSans_500.otf");


        rb_audio = (RadioButton) findViewById(R.id.rb_audio);
        rb_video = (RadioButton) findViewById(R.id.rb_video);
        // Both tabs and the two filter openers send their clicks to onClick below.
        rb_audio.setOnClickListener(this);
        rb_video.setOnClickListener(this);

        lv_resources_vidoes = (ListView) findViewById(R.id.lv_resources_vidoes);
        lv_resources_audio = (ListView) findViewById(R.id.lv_resources_audio);
        vflipper_resources = (ViewFlipper) findViewById(R.id.vflipper_resources);
        rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        rl_audio_filter = (RelativeLayout) findViewById(R.id.rl_audio_filter);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_setting = (ImageView) findViewById(R.id.iv_setting);

        iv_back.setOnClickListener(this);
        iv_setting.setOnClickListener(this);
        rl_add.setOnClickListener(this);
        rl_audio_filter.setOnClickListener(this);
        // This listener is replaced once an online load or a video filter succeeds.
        lv_resources_vidoes.setOnItemClickListener(this);

        new SetFont().setFont((RelativeLayout) findViewById(R.id.main), mFaces700);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_setting:
                startActivity(new Intent(activity, Setting.class));
                break;

            // Opens the video filter panel. Topics come from the server when online, or from the
            // database otherwise.
            case R.id.rl_add:

                if (check_internet_connect.isConnectedToInternet()) {
                    getTopics();
                } else {
                    videoTopicses.clear();
                    // The database result replaces the static list object, so other holders of the
                    // old list keep the cleared one.
                    videoTopicses = quran_iq_database.getAllTopics();
                    gv_topics.setAdapter(new VideoTopicsAdapter(activity,videoTopicses));
                }

                // FilterJuzzList rebuilds both grids and starts a new empty selection, so earlier
                // ticks are dropped each time the panel opens.
                AppData.isFromAudioOrVidoe = "video";
                FilterJuzzList();

                if (!AppData.isFromAudioOrVidoe.isEmpty()) {
                    if (AppData.isFromAudioOrVidoe.equalsIgnoreCase("video")) {
                        ll_topics.setVisibility(View.VISIBLE);
                    } else {
                        ll_topics.setVisibility(View.GONE);
                        tv_filter_videos.setText("Audio from Juz:");
                        tv_filter_audios.setText("Audio from Juz:");
                    }
                } else {
                    ll_topics.setVisibility(View.GONE);
                    tv_filter_videos.setText("Audio from Juz:");
                    tv_filter_audios.setText("Audio from Juz:");
                }

                sf.setVisibility(View.VISIBLE);
                break;

            // Opens the audio filter panel. With the mode set to audio, the juz selection feeds
            // audioFilterService, and the topics row and video panel are hidden.
            case R.id.rl_audio_filter:
                AppData.isFromAudioOrVidoe = "audio";
                FilterJuzzList();
                if (!AppData.isFromAudioOrVidoe.isEmpty()) {
                    if (AppData.isFromAudioOrVidoe.equalsIgnoreCase("video")) {
                        ll_topics.setVisibility(View.VISIBLE);
                        tv_filter_videos.setText("Video from Juz:");
                        tv_filter_audios.setText("Video from Juz:");
                    } else {
                        ll_topics.setVisibility(View.GONE);
                        tv_filter_videos.setText("Audio from Juz:");
                        tv_filter_audios.setText("Audio from Juz:");
                    }
                } else {
                    ll_topics.setVisibility(View.GONE);
                    tv_filter_videos.setText("Audio from Juz:");
                    tv_filter_audios.setText("Audio from Juz:");
                }
                sf.setVisibility(View.GONE);
                ll_topics_audio.setVisibility(View.GONE);
                sf_audio.setVisibility(View.VISIBLE);
                break;
            // Closes both filter panels and switches to the audio page. Moving from child 0 to
            // child 1 slides the new page in from the right; otherwise it slides in from the left.
            case R.id.rb_audio:
                sf.setVisibility(View.GONE);
                sf_audio.setVisibility(View.GONE);
                rb_video.setBackground(getResources().getDrawable(R.drawable.select_juzz_tab1_unselected));
                rb_audio.setBackground(getResources().getDrawable(R.drawable.select_juzz_tab3_selected));
                selectedChild = 1;
                if (selectedChild > vflipper_resources.getDisplayedChild()) {
                    vflipper_resources.setInAnimation(activity, R.anim.in_right);
                    vflipper_resources.setOutAnimation(activity, R.anim.out_left);
                } else {
                    vflipper_resources.setInAnimation(activity, R.anim.in_left);
                    vflipper_resources.setOutAnimation(activity, R.anim.out_right);
                }
                // The flipper changes only when another child is requested, so tapping the current
                // tab runs no animation.
                if (vflipper_resources.getDisplayedChild() != selectedChild) {
                    vflipper_resources.setDisplayedChild(selectedChild);
                }
                break;
            case R.id.rb_video:
                sf.setVisibility(View.GONE);
                sf_audio.setVisibility(View.GONE);
                rb_video.setBackground(getResources().getDrawable(R.drawable.select_juzz_tab1_selected));
                rb_audio.setBackground(getResources().getDrawable(R.drawable.select_juzz_tab3_unselected));
                selectedChild = 0;
                if (selectedChild > vflipper_resources.getDisplayedChild()) {
                    vflipper_resources.setInAnimation(activity, R.anim.in_right);
                    vflipper_resources.setOutAnimation(activity, R.anim.out_left);
                    // Unlike the audio tab, this also sets the activity's pending transition.
                    overridePendingTransition(R.anim.in_right, R.anim.out_left);
                } else {
                    vflipper_resources.setInAnimation(activity, R.anim.in_left);
                    vflipper_resources.setOutAnimation(activity, R.anim.out_right);
                    overridePendingTransition(R.anim.in_right, R.anim.out_left);
                }
                if (vflipper_resources.getDisplayedChild() != selectedChild) {
                    vflipper_resources.setDisplayedChild(selectedChild);
                }
                break;
            // Online, the mode string picks the server call: video sends topics and juz ids, and
            // audio sends juz ids only. Offline, the database is queried with the same topics and
            // juz ids, and rows are kept only if their video file is found, as in onCreate.
            case R.id.btn_search:
                if (checkInternetConnection.isConnectedToInternet()) {
                    if (AppData.isFromAudioOrVidoe.equalsIgnoreCase("video")) {
                        videoFilterService(topics, selectedStrings);
                    } else {
                        audioFilterService(selectedStrings);
                    }
                } else {
                    db_video_list.clear();
                    ArrayList<ResourseVidoesBean> get_video_list = quran_iq_database.getVideoFilterResources(topics, selectedStrings);
                    for (int i = 0; i < get_video_list.size(); i++) {
                        if (findVideoFileFromWholeSdCard(new File(getFilesDir().getParent() + "/databases/section_" + get_video_list.get(i).getSection_id()), get_video_list.get(i).getOther_video_link()) != null) {
                            File image_file = new File("");
                            if (!get_video_list.get(i).getVideo_image().isEmpty()) {
                                if (!get_video_list.get(i).getVideo_image().equalsIgnoreCase("null")) {
                                    image_file = findThumbnailImageDirectory(new File(getFilesDir().getParent() + "/databases/section_" + get_video_list.get(i).getSection_id()), get_video_list.get(i).getVideo_image());
                                }
                            }
                            File file = findVideoFileFromWholeSdCard(new File(getFilesDir().getParent() + "/databases/section_" + get_video_list.get(i).getSection_id()), get_video_list.get(i).getOther_video_link());
                            String url = file.getPath();
                            ResourseVidoesBean bean = new ResourseVidoesBean(get_video_list.get(i).get_id(), get_video_list.get(i).getJuzz_id(), url, get_video_list.get(i).getTitle(), get_video_list.get(i).getTopics(), get_video_list.get(i).getDescription(), image_file != null ? image_file.getPath() : "");
                            db_video_list.add(bean);
                        }
                    }
                    lv_resources_vidoes.setAdapter(new ResourceVideoAdapter(activity, db_video_list));
                    // Both branches close both panels, so the panels are hidden whatever the mode.
                    if (AppData.isFromAudioOrVidoe.equalsIgnoreCase("video")) {
                        sf.setVisibility(View.GONE);
                        sf_audio.setVisibility(View.GONE);
                    } else {
                        sf.setVisibility(View.GONE);
                        sf_audio.setVisibility(View.GONE);
                    }
                }
                // Topics are emptied after every search. This runs before an online request's
                // response arrives, but after videoFilterService has already copied them into the
                // request parameters.
                topics.clear();
                break;

            // Offline, the audio list is filled straight from the database filter result, without
            // checking for files on the device.
            case R.id.btn_search_audio:
                if (checkInternetConnection.isConnectedToInternet()) {
                    if (AppData.isFromAudioOrVidoe.equalsIgnoreCase("video")) {
                        videoFilterService(topics, selectedStrings);
                    } else {
                        audioFilterService(selectedStrings);
                    }
                } else {
                    lv_resources_audio.setAdapter(new ResourceAudioAdapter(activity, database.getFilterResources(selectedStrings)));
                    if (AppData.isFromAudioOrVidoe.equalsIgnoreCase("video")) {
                        sf.setVisibility(View.GONE);
                        sf_audio.setVisibility(View.GONE);
                    } else {
                        sf.setVisibility(View.GONE);
                        sf_audio.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity first, then resets the shared player so any playing audio stops,
        // and sets the slide-out animation.
        super.onBackPressed();
        QuranIQMediaPlayer.resetPlayer();
        overridePendingTransition(R.anim.in_left, R.anim.out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is a static field of the audio adapter, so it is checked for null and
        // cancelled here, while the activity is being destroyed.
        if (ResourceAudioAdapter.timer != null) {
            ResourceAudioAdapter.timer.cancel();
        }
    }

    /**
     * Loads both resource lists in one GET request. The response must be an object with
     * "audio_video_resources" holding a "videos" array and an "audios" array. Any missing key
     * raises JSONException; the dialog is then dismissed and the lists keep their old adapters.
     */
    private void getAudioVideoResources() {
        progress_dialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(activity, AppData.BASE_URL_QURAN_IQ + "/getAudioVideoResources", AppData.getHeader(), null, new AsyncHttpResponseHandler() {
            @Deprecated
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    JSONObject jsonResponse = new JSONObject(content);
                    jsonResponse = jsonResponse.getJSONObject("audio_video_resources");
                    JSONArray video_array = jsonResponse.getJSONArray("videos");
                    ArrayList<ResourseVidoesBean> video_list = new ArrayList<ResourseVidoesBean>();
                    // Each video entry needs all seven string keys. getString fails on a missing
                    // key, so one bad entry drops the whole response.
                    for (int i = 0; i < video_array.length(); i++) {
                        JSONObject obj = video_array.getJSONObject(i);
                        System.out.println("--video object " + obj);
                        String _id = obj.getString("_id");
                        String juzz_id = obj.getString("juzz_id");
                        String youtube_video = obj.getString("youtube_video");
                        String title = obj.getString("title");
                        String topics = obj.getString("topics");
                        String description = obj.getString("description");
                        String video_image = obj.getString("video_image");
                        video_list.add(new ResourseVidoesBean(_id, juzz_id, youtube_video, title, topics, description, video_image));
                    }
                    JSONArray audio_array = jsonResponse.getJSONArray("audios");
                    ArrayList<ResourceAudioBean> audio_list = new ArrayList<ResourceAudioBean>();
                    for (int i = 0; i < audio_array.length(); i++) {
                        JSONObject obj = audio_array.getJSONObject(i);
                        System.out.println("--audio obj " + obj);
                        String name = obj.getString("name");
                        String audio_url = obj.getString("audio_url");
                        audio_list.add(new ResourceAudioBean(name, audio_url));
                    }

                    // Stored so that the click listeners below can map a list position back to its
                    // bean.
                    resources_bean = new ResourcesMainBean(audio_list, video_list);
                    lv_resources_vidoes.setAdapter(new ResourceVideoAdapter(activity, resources_bean.getvideo_list()));
                    lv_resources_audio.setAdapter(new ResourceAudioAdapter(activity, resources_bean.getaudio_list()));
                    lv_resources_audio.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Opens billing only when the stored amount is not above zero; with a
                            // positive amount a tap on an audio row does nothing here.
                            if (!(Float.parseFloat(prefs.getString("amount", "")) > 0)) {
                                startActivity(new Intent(activity, InAppBillingActivity.class));
                            }
                        }
                    });
                    lv_resources_vidoes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // With a positive amount: online, the URL is passed to
                            // FullScreenResourceView; offline, the item taken from the adapter is
                            // handed to a video/mp4 viewer.
                            if (Float.parseFloat(prefs.getString("amount", "")) > 0) {
                                if (check_internet_connect.isConnectedToInternet()) {
                                    Intent intent = new Intent(activity, FullScreenResourceView.class);
                                    intent.putExtra("video_url", resources_bean.getvideo_list().get(position).getYoutube_video());
                                    startActivity(intent);
                                } else {
                                    ResourseVidoesBean shown = (ResourseVidoesBean) parent.getItemAtPosition(position);
                                    Intent intentView = new Intent(Intent.ACTION_VIEW, Uri.parse(shown.getYoutube_video()));
                                    intentView.setDataAndType(Uri.parse(shown.getYoutube_video()), "video/mp4");
                                    startActivity(intentView);
                                }
                            } else {
                                startActivity(new Intent(activity, InAppBillingActivity.class));
                            }
                        }
                    });
                    progress_dialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    progress_dialog.dismiss();
                }
            }

            @Deprecated
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                progress_dialog.dismiss();
                // Any failed request, whatever the status, ends with the dialog closed and a
                // generic error toast.
                Toast.makeText(activity, getResources().getString(R.string.some_thing_went_wrong), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Default video tap handler. Online, it reads the URL from resources_bean by position.
     * Offline, it passes the local path stored in db_video_list to copyFile, which copies the file
     * to external storage before opening it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (Float.parseFloat(prefs.getString("amount", "")) > 0) {
            if (check_internet_connect.isConnectedToInternet()) {
                Intent i_cat = new Intent(activity, FullScreenResourceView.class);
                i_cat.putExtra("video_url", resources_bean.getvideo_list().get(position).getYoutube_video());
                startActivity(i_cat);
            } else {
                new copyFile().execute(db_video_list.get(position).getYoutube_video());
            }
        } else {
            startActivity(new Intent(activity, InAppBillingActivity.class));

        }
    }

    // Copies the file at src to external storage as 001.mp4; if the copy fails, removes 001.mp4
    // (an earlier video's copy or a part) and shows the error on the UI thread
    private void exportDB(String src, String des) {
        File sd = Environment.getExternalStorageDirectory();
        File data = Environment.getDataDirectory();
        FileChannel source = null;
        FileChannel destination = null;
        // Concatenating with "" turns a null src into the path "null", so the stream fails to open
        // and the catch branch runs.
        String currentDBPath = "" + src;
        // A fixed name, so each copy overwrites the previous one; copyFile.onPostExecute opens the
        // file by this same name.
        String backupDBPath = "001.mp4";
        File currentDB = new File(currentDBPath);
        File backupDB = new File(sd, backupDBPath);
        try {

            source = new FileInputStream(currentDB).getChannel();
            destination = new FileOutputStream(backupDB).getChannel();
            // Copies source.size() bytes into the destination starting at its position 0.
            destination.transferFrom(source, 0, source.size());
            source.close();
            destination.close();

        } catch (final IOException e) {
            e.printStackTrace();
            // Runs on the background thread, so the toast is posted to the UI thread.
            backupDB.delete();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Resources.this, "" + e.toString(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Copies a local video off the UI thread and then opens it. onPreExecute shows a dialog,
     * doInBackground runs exportDB, and onPostExecute dismisses the dialog and opens 001.mp4 with
     * a video/mp4 viewer. If the copy failed, exportDB deleted the file, so nothing opens.
     */
    private class copyFile extends AsyncTask<String, Void, Void> {

        /**
         * The dialog is created along with each task object, which happens on the thread that
         * creates the task.
         */
        ProgressDialog progressDialog = new ProgressDialog(activity);


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            System.out.println("params " + params[0]);
            exportDB(params[0], "");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // Checking for the file is how success is detected, since doInBackground returns
            // nothing.
            File f = new File(Environment.getExternalStorageDirectory(), "001.mp4");
            if (f.exists()) {
                System.out.println("--file existss ");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(f));
                intent.setDataAndType(Uri.fromFile(f), "video/mp4");
                startActivity(intent);
            } else {
                System.out.println("--file not existss ");

            }

        }
    }

    /**
     * Filter Resources Methods
     */
    private void initForFilterRecoursces() {
        mFaces500 = Typeface.createFromAsset(getAssets(), "MuseoSans_500.otf");
        mFaces700 = Typeface.createFromAsset(getAssets(), "MuseoSans_700.otf");
        mFaces900 = Typeface.createFromAsset(getAssets(), "MuseoSans_900.otf");


        // Both filter panels, their grids, labels and search buttons are found here, and the
        // search buttons route to onClick.
        gv_juz = (GridView) findViewById(R.id.gv_juz);
        gv_juz_audio = (GridView) findViewById(R.id.gv_juz_audio);
        tv_topic = (TextView) findViewById(R.id.tv_topic);
        tv_filter_videos = (TextView) findViewById(R.id.tv_filter_videos);
        tv_filter_audios = (TextView) findViewById(R.id.tv_filter_audios);
        sf = (RelativeLayout) findViewById(R.id.sf);
        sf_audio = (RelativeLayout) findViewById(R.id.sf_audio);
        btn_search = (Button) findViewById(R.id.btn_search);
        btn_search_audio = (Button) findViewById(R.id.btn_search_audio);
        btn_search.setOnClickListener(Resources.this);
        btn_search_audio.setOnClickListener(Resources.this);
        check_screen_size = new CheckScreenSize(activity);
        checkInternetConnection = new CheckInternetConnection(activity);
        ll_topics = (LinearLayout) findViewById(R.id.ll_topics);
        ll_topics_audio = (LinearLayout) findViewById(R.id.ll_topics_audio);
        // Used by both filter services; it is separate from progress_dialog, which covers the
        // initial load.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Loading...");
        // get database
        database = new QuranIQDatabase(activity);
    }

    private void setFontsOnWidgets() {
        // Gives the three filter labels the 900 weight face loaded in initForFilterRecoursces.
        tv_topic.setTypeface(mFaces900);
        tv_filter_videos.setTypeface(mFaces900);
        tv_filter_audios.setTypeface(mFaces900);
    }

    private void resetRadioButtons() {
    }

    private void setLayoutsForMobiles(int h) {

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        params.height = h;
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.y = 0;

        this.getWindow().setAttributes(params);
    }


    /**
     * Builds the 30 juz cells in the order 30, 29, 28, 1, 2, ... 27: list holds 1 to 27, list2
     * gets 30 down to 28, and then list is appended. So position 0 is "30" and position 3 is "1".
     * Both grids share one adapter and one selectedStrings list.
     */
    private void FilterJuzzList() {

        // initialize
        selectedStrings = new ArrayList<String>();

        ArrayList<GetLessonByJuzzBean> list = new ArrayList<GetLessonByJuzzBean>();
        ArrayList<GetLessonByJuzzBean> list2 = new ArrayList<GetLessonByJuzzBean>();

        // set 1 to 27
        for (int i = 1; i <= 27; i++) {
            GetLessonByJuzzBean bean = new GetLessonByJuzzBean();
            bean.set_id(i + "");
            list.add(bean);
        }

        // 30 to 28, set these numbers in decreasing order
        for (int i = 30; i > 27; i--) {
            GetLessonByJuzzBean bean = new GetLessonByJuzzBean();
            bean.set_id(i + "");
            list2.add(bean);
        }
        list2.addAll(list);

        FilterJuzzGridView adapter = new FilterJuzzGridView(activity, list2);
        gv_juz.setAdapter(adapter);
        gv_juz_audio.setAdapter(adapter);
        // Multiplies the default scroll friction by 27 in both grids, so flings stop much sooner.
        gv_juz.setFriction(ViewConfiguration.getScrollFriction() * 27.0f);
        gv_juz_audio.setFriction(ViewConfiguration.getScrollFriction() * 27.0f);
        gv_juz.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {

                // Toggles the tapped juz. The first tap on position 4 ("2") shows the checked
                // overlay and adds "2"; a second tap hides it and removes "2". The tick exists
                // only in the tapped cell's view, and the list is the record that searches use.
                if (selectedStrings.contains(list2.get(position).get_id())) {

                    RelativeLayout rl_checked = (RelativeLayout) v.findViewById(R.id.rl_checked);
                    RelativeLayout rl_unchecked = (RelativeLayout) v.findViewById(R.id.rl_unchecked);
                    rl_checked.setVisibility(View.GONE);
                    rl_unchecked.setVisibility(View.VISIBLE);
                    selectedStrings.remove(list2.get(position).get_id());
                    System.out.println("--filter if " + position + " : " + selectedStrings);
                } else if (!selectedStrings.contains(list2.get(position).get_id())) {
                    RelativeLayout rl_checked = (RelativeLayout) v.findViewById(R.id.rl_checked);
                    RelativeLayout rl_unchecked = (RelativeLayout) v.findViewById(R.id.rl_unchecked);
                    rl_checked.setVisibility(View.VISIBLE);
                    rl_unchecked.setVisibility(View.GONE);
                    selectedStrings.add(list2.get(position).get_id());
                    System.out.println("--filter else " + position + " : " + selectedStrings);

                }

            }
        });

        gv_juz_audio.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Same toggle for the audio grid, writing to the same selectedStrings.
                if (selectedStrings.contains(list2.get(position).get_id())) {
                    RelativeLayout rl_checked = (RelativeLayout) v.findViewById(R.id.rl_checked);
                    RelativeLayout rl_unchecked = (RelativeLayout) v.findViewById(R.id.rl_unchecked);
                    rl_checked.setVisibility(View.GONE);
                    rl_unchecked.setVisibility(View.VISIBLE);
                    selectedStrings.remove(list2.get(position).get_id());
                } else if (!selectedStrings.contains(list2.get(position).get_id())) {
                    RelativeLayout rl_checked = (RelativeLayout) v.findViewById(R.id.rl_checked);
                    RelativeLayout rl_unchecked = (RelativeLayout) v.findViewById(R.id.rl_unchecked);
                    rl_checked.setVisibility(View.VISIBLE);
                    rl_unchecked.setVisibility(View.GONE);
                    selectedStrings.add(list2.get(position).get_id());

                }
            }
        });

    }


    /**
     * AudioFilter service
     */
    private ArrayList<ResourceAudioBean> audioFilterService(ArrayList<String> juzz_id) {
        progressDialog.show();
        audio_filter_list.clear();
        String url = AppData.BASE_URL_QURAN_IQ + "/audioFilter";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        for (int j = 0; j < juzz_id.size(); j++) {
            params.put("juzz_id[" + j + "]", "" + juzz_id.get(j));
        }
        System.out.println("--params audioFilter " + params.toString());
        client.post(activity, url, AppData.getHeader(), params, null, new AsyncHttpResponseHandler() {
            @Deprecated
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                System.out.println("--response videoFilter");

                try {
                    JSONObject resp = new JSONObject(content);
                    // The response must have an "audios" array whose entries carry "name" and
                    // "audio_url"; otherwise the catch shows the error toast.
                    JSONArray video_response_array = resp.getJSONArray("audios");
                    for (int i = 0; i < video_response_array.length(); i++) {
                        JSONObject obj = video_response_array.getJSONObject(i);

                        String name = obj.getString("name");
                        String audio_url = obj.getString("audio_url");

                        audio_filter_list.add(new ResourceAudioBean(name, audio_url));
                    }
                    progressDialog.dismiss();

                    lv_resources_audio.setAdapter(new ResourceAudioAdapter(activity,audio_filter_list));

                    // Both branches close both filter panels after a successful audio filter.
                    if (AppData.isFromAudioOrVidoe.equalsIgnoreCase("video")) {
                        sf.setVisibility(View.GONE);
                        sf_audio.setVisibility(View.GONE);
                    } else {
                        sf.setVisibility(View.GONE);
                        sf_audio.setVisibility(View.GONE);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, getResources().getString(R.string.some_thing_went_wrong), Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            }

            @Deprecated
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                Toast.makeText(activity, getResources().getString(R.string.some_thing_went_wrong), Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }

        });
        return audio_filter_list;
    }


    /**
     * Video Filter Service
     */
    private ArrayList<ResourseVidoesBean> videoFilterService(ArrayList<String> topics, ArrayList<String> juzz_id) {
        progressDialog.show();
        list.clear();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        for (int i = 0; i < topics.size(); i++) {
            params.put("topics[" + i + "]", "" + topics.get(i));
        }
        for (int j = 0; j < juzz_id.size(); j++) {
            params.put("juzz_id[" + j + "]", "" + juzz_id.get(j));
        }
        System.out.println("--params videoFilter " + params.toString());
        client.post(activity, AppData.BASE_URL_QURAN_IQ + "/videoFilter", AppData.getHeader(), params, null, new AsyncHttpResponseHandler() {
            @Deprecated
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                System.out.println("--response videoFilter");

                try {
                    JSONObject resp = new JSONObject(content);
                    // Entries need the same seven keys as the combined load; a missing key aborts
                    // the whole response.
                    JSONArray video_response_array = resp.getJSONArray("video_resources");
                    for (int i = 0; i < video_response_array.length(); i++) {
                        JSONObject obj = video_response_array.getJSONObject(i);

                        String _id = obj.getString("_id");
                        String juzz_id = obj.getString("juzz_id");
                        String youtube_video = obj.getString("youtube_video");
                        String title = obj.getString("title");
                        String topics = obj.getString("topics");
                        String description = obj.getString("description");
                        String video_image = obj.getString("video_image");

                        list.add(new ResourseVidoesBean(_id, juzz_id, youtube_video, title, topics, description, video_image));
                    }
                    progressDialog.dismiss();

                    lv_resources_vidoes.setAdapter(new ResourceVideoAdapter(activity, list));

                    if (AppData.isFromAudioOrVidoe.equalsIgnoreCase("video")) {
                        sf.setVisibility(View.GONE);
                        sf_audio.setVisibility(View.GONE);
                    } else {
                        sf.setVisibility(View.GONE);
                        sf_audio.setVisibility(View.GONE);
                    }

                    // Replaces the earlier video listener, so later taps read from the filtered
                    // list by position, not from resources_bean.
                    lv_resources_vidoes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Same rule as the other video handlers: a positive amount plays the
                            // video, online through FullScreenResourceView and offline through a
                            // video/mp4 viewer; otherwise billing opens.
                            if (Float.parseFloat(prefs.getString("amount", "")) > 0) {
                                if (check_internet_connect.isConnectedToInternet()) {
                                    Intent intent = new Intent(activity, FullScreenResourceView.class);
                                    intent.putExtra("video_url", list.get(position).getYoutube_video());
                                    startActivity(intent);
                                } else {
                                    Log.i("--vv url ", "" + list.get(position).getVideo_image());
                                    Intent intentView = new Intent(Intent.ACTION_VIEW, Uri.parse(list.get(position).getYoutube_video()));
                                    intentView.setDataAndType(Uri.parse(list.get(position).getYoutube_video()), "video/mp4");
                                    startActivity(intentView);
                                }
                            } else {
                                startActivity(new Intent(activity, InAppBillingActivity.class));
                            }
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, getResources().getString(R.string.some_thing_went_wrong), Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            }

            @Deprecated
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                Toast.makeText(activity, getResources().getString(R.string.some_thing_went_wrong), Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }

        });
        return list;

    }

    /**
     * Clears the static topic lists, then fills videoTopicses from the "topics" array, each entry
     * needing "_id" and "name" and built with false as its third argument. The topics grid is set
     * only on a successful parse; on a parse error or failure the lists stay empty and the grid
     * keeps its previous adapter.
     */
    private void getTopics() {
        videoTopicses.clear();
        topics.clear();
        AsyncHttpClient client = new AsyncHttpClient();
        String url = AppData.BASE_URL_QURAN_IQ + "/getTopics";

        client.get(activity, url, AppData.getHeader(), null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                System.out.println("--my response " + content);

                try {
                    JSONObject response = new JSONObject(content);
                    JSONArray jsonElements = response.getJSONArray("topics");
                    for (int i = 0; i < jsonElements.length(); i++) {
                        JSONObject obj = jsonElements.getJSONObject(i);
                        String _id = obj.getString("_id");
                        String name = obj.getString("name");
                        videoTopicses.add(new VideoTopics(_id, name, false));
                    }
                    System.out.println("--topics list " + videoTopicses);

                    gv_topics.setAdapter(new VideoTopicsAdapter(activity, videoTopicses));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });


    }
}
