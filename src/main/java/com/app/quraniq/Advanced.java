/*
 * Builds the home screen's two lists on every resume. Online, it posts the stored user id to
 * getAllJuzz and getSections and fills the lists from the JSON answers; offline, it fills them
 * from the local database. onCreate must run first, because it sets up the preferences, the
 * database and the views that onResume and the handlers rely on. Both lists go through showJuzList
 * and showSections, which also place them in AppData.main_juz_list and the static
 * download_section_list where other classes can read them.
 */
package com.app.quraniq;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;

import com.app.quraniq.adapter.GalleryAdapter;
import com.app.quraniq.adapter.JuzListViewAdapter;
import com.app.quraniq.adapter.SectionAdapter;
import com.app.quraniq.bean.JuzBean;
import com.app.quraniq.bean.SectionBean;
import com.app.quraniq.beans.DatabaseSectionBean;
import com.app.quraniq.database.QuranIQDatabase;
import com.app.quraniq.util.AppData;
import com.app.quraniq.util.CheckInternetConnection;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * The home screen: the juz list, the continue card for the last juz opened, the downloadable
 * sections, and the way to the leaderboard, friends, resources, downloads and settings.
 */
public class Advanced extends Activity {

    /**
     * Points at the newest instance from onCreate and is never cleared here; the handlers use it
     * as the context for their error toasts.
     */
    public static Activity activity;
    /**
     * Replaced, not refilled, by each showSections call, so a reference to an older list stops
     * tracking the screen.
     */
    public static ArrayList<SectionBean> download_section_list = new ArrayList<SectionBean>();

    /**
     * Passed with the storage request so that a result can be matched to it.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    private SharedPreferences prefs;
    private QuranIQDatabase quranIQDatabase;
    private CheckInternetConnection checkInternetConnection;
    private ListView lv_juz;
    private FancyCoverFlow fancyCoverFlow;
    private RecyclerView rv_sections;
    // loopj holds a response handler only weakly while its answer waits for the main thread.
    private AsyncHttpResponseHandler juzHandler, sectionsHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_advanced);
        AppData.changeStatusBar(this);
        // The same preferences file holds the user id sent with both requests and the
        // getLessonJuzzById key that onResume checks.
        prefs = getSharedPreferences("QuranIQ_pre", MODE_PRIVATE);
        checkInternetConnection = new CheckInternetConnection(this);
        // The bundled database is copied into place before anything reads it.
        quranIQDatabase = new QuranIQDatabase(this);
        quranIQDatabase.createDatabase();

        lv_juz = (ListView) findViewById(R.id.lv_juz);
        fancyCoverFlow = (FancyCoverFlow) findViewById(R.id.fancyCoverFlow);
        rv_sections = (RecyclerView) findViewById(R.id.rv_sections);
        // A RecyclerView lays out no rows until it has a layout manager, so this must be set
        // before any adapter arrives.
        rv_sections.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The continue card shows once a juz has been opened.
        if (prefs.getString("getLessonJuzzById", "").isEmpty()) {
            fancyCoverFlow.setVisibility(View.GONE);
        } else {
            fancyCoverFlow.setVisibility(View.VISIBLE);
            // A fresh adapter on each resume lets the card follow the latest stored juz.
            fancyCoverFlow.setAdapter(new GalleryAdapter(this));
        }

        // Both lists are built on each resume, so a purchase shows on return from billing.
        if (checkInternetConnection.isConnectedToInternet()) {
            getAllJuzzService();
            getSectionsService();
        } else {
            // These are the records that getAllJuzzService saved on its last successful answer;
            // before any such answer, the list is whatever the bundled database holds.
            showJuzList(quranIQDatabase.getAllJuzzRecords());
            // Offline, only the sections on the device are listed.
            ArrayList<SectionBean> list = new ArrayList<SectionBean>();
            for (DatabaseSectionBean section : quranIQDatabase.getAllDownloadedSection()) {
                // Offline rows have empty strings for lesson totals, user count and size, and are
                // marked "exists", the flag online rows get when their folder is found.
                list.add(new SectionBean(section.get_id(), section.getName(), "", "", "", "exists"));
            }
            showSections(list);
        }
    }

    private void showJuzList(ArrayList<JuzBean> list) {
        // Stored before the adapter is set, so AppData and the ListView hold the same list object.
        AppData.main_juz_list = list;
        lv_juz.setAdapter(new JuzListViewAdapter(this, list));
    }

    /**
     * The adapter and download_section_list are the same list, so both see a row's state by the
     * same index.
     */
    private void showSections(ArrayList<SectionBean> list) {
        // Because the field is replaced and not cleared, an adapter built earlier keeps its own
        // old list.
        download_section_list = list;
        rv_sections.setAdapter(new SectionAdapter(this, download_section_list));
    }

    /**
     * Loads the juz list with the user's progress and purchase, keeps it for offline use and shows
     * it.
     */
    private void getAllJuzzService() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Sends an empty user_id when no "id" has been stored.
        params.put("user_id", prefs.getString("id", ""));
        client.post(this, AppData.BASE_URL_QURAN_IQ + "/getAllJuzz", AppData.getHeader(), params, null,
                juzHandler = new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        try {
                            // Expects {"data":[{...},...]}. A missing key or malformed body throws
                            // JSONException, which leads to the toast with the list and database
                            // left as they were.
                            JSONArray data = new JSONObject(content).getJSONArray("data");
                            ArrayList<JuzBean> list = new ArrayList<JuzBean>();
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject obj = data.getJSONObject(i);
                                // Each of the nine fields is read with getString, so a numeric
                                // value arrives as its text and a missing field aborts the whole
                                // answer.
                                list.add(new JuzBean(obj.getString("_id"), obj.getString("juzNo"),
                                        obj.getString("juzz_status"), obj.getString("name"),
                                        obj.getString("quran_iq_description"), obj.getString("test_count"),
                                        obj.getString("completed"), obj.getString("lesson_id"),
                                        obj.getString("isPurchased")));
                            }
                            // Saved before it is shown, so the offline branch of onResume can show
                            // this same list later.
                            quranIQDatabase.addAllJuzzRecords(list);
                            showJuzList(list);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Uses the static activity, which may be a newer instance than the one
                            // that sent the request.
                            Toast.makeText(activity, R.string.some_thing_went_wrong, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        Toast.makeText(activity, R.string.some_thing_went_wrong, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Loads every section; a section whose folder is on the device reads as downloaded.
     */
    private void getSectionsService() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("user_id", prefs.getString("id", ""));
        client.post(this, AppData.BASE_URL_QURAN_IQ + "/getSections", AppData.getHeader(), params, null,
                sectionsHandler = new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        try {
                            JSONArray sections = new JSONObject(content).getJSONArray("sections");
                            ArrayList<SectionBean> list = new ArrayList<SectionBean>();
                            for (int i = 0; i < sections.length(); i++) {
                                JSONObject obj = sections.getJSONObject(i);
                                // For id 7 this is the file named section_7 in the app's database
                                // directory; a directory there makes the row "exists", anything
                                // else "not_exists".
                                File folder = getDatabasePath("section_" + obj.getString("_id"));
                                list.add(new SectionBean(obj.getString("_id"), obj.getString("section_name"),
                                        obj.getString("total_lessons"), obj.getString("user_lesson_count"),
                                        obj.getString("size"), folder.isDirectory() ? "exists" : "not_exists"));
                            }
                            // Unlike the juz list, sections are not stored locally; offline they
                            // come from the downloaded-section table instead.
                            showSections(list);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(activity, R.string.some_thing_went_wrong, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        Toast.makeText(activity, R.string.some_thing_went_wrong, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /** The lesson flow writes its media to external storage. */
    public boolean checkPermission() {
        // Returns true only when the permission is granted now; it does not ask the user.
        return ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission() {
        // Returns at once; the user's answer arrives later through the activity's permission
        // result callback.
        ActivityCompat.requestPermissions(this,
                new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, PERMISSION_REQUEST_CODE);
    }

    /**
     * Each open method ignores its View and takes the form that android:onClick needs, starting
     * the screen on top of this one without finishing it.
     */
    public void openLeaderboard(View view) {
        startActivity(new Intent(this, Leaderboard.class));
    }

    public void openFriends(View view) {
        startActivity(new Intent(this, FriendAndRequest.class));
    }

    public void openResources(View view) {
        startActivity(new Intent(this, Resources.class));
    }

    public void openDownloads(View view) {
        startActivity(new Intent(this, DownloadSection.class));
    }

    public void openSettings(View view) {
        startActivity(new Intent(this, Setting.class));
    }
}
