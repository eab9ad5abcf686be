/*
 * Robolectric tests for the Advanced home screen, run against a local backend that AppHost starts.
 * Before each test a new user is signed up over HTTP and the preferences are seeded so the app
 * opens signed in. After each test the test purchase is cleared. The first group follows whole
 * user jobs: the juz list, billing, the continue card, downloading, stopping, deleting, offline
 * use and navigation. The second group checks the adapter rules directly. The helpers bind rows,
 * read row states, fake a payment or drop the network. Statics on AppData and Advanced carry over
 * between tests, so several tests set them first.
 */
package com.app.quraniq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.PlayBilling;
import com.app.quraniq.adapter.JuzListViewAdapter;
import com.app.quraniq.adapter.SectionAdapter;
import com.app.quraniq.bean.JuzBean;
import com.app.quraniq.bean.SectionBean;
import com.app.quraniq.beans.DatabaseSectionBean;
import com.app.quraniq.database.QuranIQDatabase;
import com.app.quraniq.downloading.DownloadFileFromUrl;
import com.app.quraniq.downloading.ExtractZipFile;
import com.app.quraniq.downloading.ReadDataFromFolders;
import com.app.quraniq.inappbilling.InAppBillingActivity;
import com.app.quraniq.util.AppData;

import az.plainpie.PieView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** The home screen: juz list, continue card, section downloads, offline, and the way to the other screens. */
@RunWith(RobolectricTestRunner.class)
public class AdvancedTest {

    /**
     * Path prefix of the backend API; post joins it to the server root read from the
     * quraniq.server system property.
     */
    private static final String API = "/admin_v2/index.php/quran_iq_api_v2/";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Backend id of the user created for the current test; pay and the purchase test find that
     * user's record by it.
     */
    private String userId;

    /** A user signed up on the backend and signed in on the device, unpaid, with a daily goal. */
    @Before
    public void signIn() throws Exception {
        AppHost.startBackend();
        AppData.isDownloaing = false; // statics outlive a test in the same sandbox
        // nanoTime in the email makes each signup a new address. The _id inside the response's
        // userData becomes userId.
        userId = new JSONObject(post(API + "signup", "request_type=signup&first_name=Test&password=pw&email=u"
                + System.nanoTime() + "@example.org")).getJSONObject("userData").getString("_id");
        // amount "0" is the unpaid state that pay and the billing test later replace with 4.99.
        AppHost.prefs().edit().putString("isFirstTimeLoginIntoApp", "yes").putString("isWelcomeScreenFirstTime", "yes")
                .putBoolean("isLogin", true).putString("goal", "60").putString("id", userId).putString("amount", "0").commit();
    }

    @After
    public void unpaid() {
        // Clears the price the purchase test sets through setPaidForTest, so later tests start
        // unpaid.
        PlayBilling.setPaidForTest(null);
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void homeShowsJuzListAndContinueCardFromAppStart() throws Exception {
        // Juz 2 stored as the last lesson is what the continue card is expected to offer after
        // launch.
        AppHost.prefs().edit().putString("getLessonJuzzById", "2").putString("getLessonJuzzByName", "The Cow, the change of the qiblah").commit();
        AppHost.launch();
        // next returns the activity the launch opened, which must be the home screen.
        Activity home = AppHost.next();
        assertEquals(Advanced.class, home.getClass());
        // Advanced keeps a static reference to its live instance.
        assertEquals(home, Advanced.activity);
        List<String> rows = juzRows(home);
        // Juz 1 and 2 show a name, a progress count and Locked because the user is unpaid; juz 3
        // shows only Coming soon.
        assertEquals("[Juz 1, Alif Lam Meem, 0/5, Locked, Juz 2, Sayaqool, 0/2, Locked, Juz 3, Tilka ar-Rusul, Coming soon]", rows.toString());
        assertEquals(3, AppData.main_juz_list.size());
        // The juz are held both in AppData.main_juz_list and in the database; the offline juz test
        // reads them back from the database.
        assertEquals(3, new QuranIQDatabase(home).getAllJuzzRecords().size());
        View card = home.findViewById(R.id.fancyCoverFlow);
        assertEquals(View.VISIBLE, card.getVisibility());
        // The card's first view shows the stored juz name with a Start button.
        assertEquals("[Juz 2, The Cow, the change of the qiblah, Start]", AppHost.texts(((Gallery) card).getAdapter().getView(0, null, null)).toString());
    }

    @Test
    public void lockedJuzOpensBillingAndPaidJuzOpensLesson() throws Exception {
        Activity home = home();
        // Unpaid, tapping juz 2 opens billing instead of its lessons.
        row(home, 1).performClick();
        assertEquals(InAppBillingActivity.class.getName(), AppHost.nextIntent().getComponent().getClassName());

        pay();
        // A new home screen is needed to see the row unlocked; its overlay now reads Lessons.
        home = home();
        assertEquals("[Juz 2, Sayaqool, 0/2, Lessons]", AppHost.texts(row(home, 1)).toString());
        row(home, 1).performClick(); // no storage permission yet: it is asked for, nothing opens
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", AppHost.nextIntent().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(home, 1).performClick();
        assertEquals(Lesson.class.getName(), AppHost.nextIntent().getComponent().getClassName());
        // Opening a lesson stores its juz both in AppData and in the preferences;
        // continueCardStartsLessonForTheStoredJuz starts from those preferences alone.
        assertEquals("2", AppData.getLessonByJuzzId);
        assertEquals("2", AppHost.prefs().getString("getLessonJuzzById", ""));
        assertEquals("The Cow, the change of the qiblah", AppHost.prefs().getString("getLessonJuzzByName", ""));
    }

    @Test
    public void purchaseReachesTheBackendAndUnlocksJuzAndDownloadsOnReturnFromBilling() throws Exception {
        AppHost.launch();
        // Built through a controller rather than AppHost.start, so this same instance can be
        // paused and resumed as if returning from billing.
        ActivityController<Advanced> c = Robolectric.buildActivity(Advanced.class, AppHost.nextIntent()).setup();
        Activity home = c.get();
        RecyclerView sections = (RecyclerView) home.findViewById(R.id.rv_sections);
        // Both lists load asynchronously. The unpaid section adapter is kept so the wait below can
        // tell when it has been replaced.
        AppHost.waitFor(() -> ((ListView) home.findViewById(R.id.lv_juz)).getAdapter() != null && sections.getAdapter() != null);
        RecyclerView.Adapter<?> unpaid = sections.getAdapter();
        row(home, 0).performClick();
        // Set before billing opens, so its purchase completes as paid at 4.99.
        PlayBilling.setPaidForTest("4.99");
        Activity billing = AppHost.next();
        assertEquals(InAppBillingActivity.class, billing.getClass());
        // The purchase must reach the backend: this user's record gets amount 4.99.
        AppHost.waitFor(() -> backend.BackendServer.users().stream().anyMatch(u -> u.optString("_id").equals(userId) && u.optString("amount").equals("4.99")));
        billing.findViewById(R.id.btn_billing_close).performClick();
        // Replays leaving home and coming back. The wait after it shows that this return refreshes
        // purchases and swaps in a new section adapter.
        c.pause().stop().restart().start().resume();
        AppHost.waitFor(() -> AppData.checkForPurchasedLessons() && sections.getAdapter() != unpaid);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(home, 0).performClick();
        assertEquals(Lesson.class.getName(), AppHost.nextIntent().getComponent().getClassName());
        ShadowPausedAsyncTask.overrideExecutor(task -> { }); // the download stays running
        RecyclerView.ViewHolder section = sectionRow(home, 0);
        section.itemView.findViewById(R.id.rl_start_downloading).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.btn_confirm_download);
        // With the task never run, the row stays in the downloading state and shows its stop
        // button.
        assertEquals(View.VISIBLE, section.itemView.findViewById(R.id.rl_stop_downloading).getVisibility());
    }

    @Test
    public void continueCardStartsLessonForTheStoredJuz() throws Exception {
        AppHost.prefs().edit().putString("getLessonJuzzById", "2").putString("getLessonJuzzByName", "The Cow").commit();
        AppData.getLessonByJuzzId = null; // a new start of the app
        Activity home = home();
        Gallery card = (Gallery) home.findViewById(R.id.fancyCoverFlow);
        // The card fills asynchronously, so the test waits for its single child before clicking.
        AppHost.waitFor(() -> card.getChildCount() == 1);
        card.getChildAt(0).findViewById(R.id.btn_start_juzz).performClick();
        assertEquals(Lesson.class.getName(), AppHost.nextIntent().getComponent().getClassName());
        // The click restores AppData.getLessonByJuzzId, cleared above, from the stored
        // preferences.
        assertEquals("2", AppData.getLessonByJuzzId);
    }

    @Test
    public void downloadedSectionLandsInTheDatabaseAndReadsDownloaded() throws Exception {
        pay();
        Activity home = home();
        final RecyclerView.ViewHolder row = download(home, 0);
        // Once the import is done the pie reads 100 and the delete button appears.
        assertEquals(100f, ((PieView) row.itemView.findViewById(R.id.piew_view_download)).getmPercentage(), 0f);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.rl_delete_download_item).getVisibility());
        // The archive unzips under the databases directory into a folder named after the section
        // id.
        assertTrue(new File(app.getDatabasePath("section_1"), "words").isDirectory());
        QuranIQDatabase db = new QuranIQDatabase(app);
        // These counts come from the section 1 archive served by the backend: 5 lessons, 6
        // questions in lesson 1, 2 topics.
        assertEquals(5, db.getLessonsIds_BySectionId("1").size());
        assertEquals(6, db.getQuestionsByLessonId("1").size());
        assertEquals(2, db.getAllTopics().size());
        assertEquals("1", db.getAllDownloadedSection().get(0).get_id());
        home();
        assertEquals("[exists, not_exists]", sections()); // a new home screen finds the folder
        offline();
        // A home screen built with no active network.
        Robolectric.buildActivity(Advanced.class).setup();
        assertEquals("[exists]", sections()); // offline, the sections on the device
        assertEquals("1", Advanced.download_section_list.get(0).get_id());
    }

    @Test
    public void stopCancelsARunningDownloadAndOfflineStartSaysSo() throws Exception {
        pay();
        Activity home = home();
        RecyclerView.ViewHolder row = sectionRow(home, 0);
        ShadowPausedAsyncTask.overrideExecutor(task -> { }); // the download stays running
        row.itemView.findViewById(R.id.rl_start_downloading).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.btn_confirm_download);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.rl_stop_downloading).getVisibility());
        row.itemView.findViewById(R.id.rl_stop_downloading).performClick();
        // The same dialog layout serves confirm, stop and delete; only its heading tells them
        // apart.
        Dialog stop = ShadowDialog.getLatestDialog();
        assertEquals("Cancel Download", ((TextView) stop.findViewById(R.id.tv_download_heading)).getText().toString());
        click(stop, R.id.btn_confirm_download);
        AppHost.waitFor(() -> row.itemView.findViewById(R.id.rl_start_downloading).getVisibility() == View.VISIBLE);
        // Cancelling resets the row to not_exists, clears the downloading flag and removes the
        // section folder.
        assertEquals("not_exists", Advanced.download_section_list.get(0).getIs_Download());
        assertFalse(AppData.isDownloaing);
        assertFalse(app.getDatabasePath("section_1").exists());

        offline();
        // Offline, starting a download only shows the connection toast.
        row.itemView.findViewById(R.id.rl_start_downloading).performClick();
        assertEquals(app.getString(R.string.check_internet_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedDownloadSaysSoAndOffersTheSectionAgain() throws Exception {
        pay();
        Activity home = home();
        Advanced.download_section_list.set(0, new SectionBean("99", "Gone", "1", "0", "0.01", "not_exists")); // no archive on the server
        sectionRow(home, 0).itemView.findViewById(R.id.rl_start_downloading).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.btn_confirm_download);
        // The failure arrives asynchronously, so the test waits for any toast and then checks that
        // it is the generic error.
        AppHost.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.some_thing_went_wrong), ShadowToast.getTextOfLatestToast());
        // A failed download leaves the row as a cancel does: not_exists, start shown, flag
        // cleared.
        assertEquals("not_exists", Advanced.download_section_list.get(0).getIs_Download());
        assertEquals(View.VISIBLE, sectionRow(home, 0).itemView.findViewById(R.id.rl_start_downloading).getVisibility());
        assertFalse(AppData.isDownloaing);
    }

    @Test
    public void deletedSectionLosesFolderAndRowsAndOffersDownloadAgain() throws Exception {
        pay();
        Activity home = home();
        final RecyclerView.ViewHolder row = download(home, 0);
        row.itemView.findViewById(R.id.rl_delete_download_item).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Delete Lesson", ((TextView) dialog.findViewById(R.id.tv_download_heading)).getText().toString());
        click(dialog, R.id.btn_confirm_download);
        // Deletion runs asynchronously; the start button coming back marks its end.
        AppHost.waitFor(() -> row.itemView.findViewById(R.id.rl_start_downloading).getVisibility() == View.VISIBLE);
        assertFalse(app.getDatabasePath("section_1").exists());
        QuranIQDatabase db = new QuranIQDatabase(app);
        assertTrue(db.getAllDownloadedSection().isEmpty());
        assertTrue(db.getAllQuestionByLessonId("1").isEmpty()); // the options of its questions are gone
        home();
        // A new home screen sees neither section as downloaded.
        assertEquals("[not_exists, not_exists]", sections());
    }

    @Test
    public void offlineJuzListComesFromTheDatabase() throws Exception {
        // The online rows are captured first, because opening home online stores the juz in the
        // database that the offline screen must render from.
        List<String> online = juzRows(home());
        offline();
        Activity home = Robolectric.buildActivity(Advanced.class).setup().get();
        assertEquals(online, juzRows(home));
        assertEquals(3, AppData.main_juz_list.size());
    }

    @Test
    public void otherScreensOpenFromHome() throws Exception {
        Activity home = home();
        // The two arrays are paired by index: each button must open the screen at the same
        // position.
        int[] buttons = { R.id.btn_leaderboard, R.id.btn_friends, R.id.btn_resources, R.id.btn_downloads, R.id.btn_settings };
        Class<?>[] screens = { Leaderboard.class, FriendAndRequest.class, Resources.class, DownloadSection.class, Setting.class };
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), AppHost.nextIntent().getComponent().getClassName());
        }
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void juzRowOverlayFollowsStatusAndPurchase() throws Exception {
        // A bare Activity hosts the adapter, so rows are checked without the home screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Runs once unpaid ("0") and once paid ("1"); the last JuzBean argument carries that flag.
        for (String paid : new String[] { "0", "1" }) {
            ArrayList<JuzBean> juz = new ArrayList<JuzBean>();
            juz.add(new JuzBean("1", "1", "active", "One", "", "4", "1", "1", paid));
            juz.add(new JuzBean("2", "2", "inactive", "Two", "", "4", "0", "5", paid));
            AppData.main_juz_list = juz;
            JuzListViewAdapter adapter = new JuzListViewAdapter(host, juz);
            // Juz 2 is inactive, so it shows Coming soon in both runs.
            View soon = adapter.getView(1, null, null);
            assertEquals(R.id.rl_coming_soon, overlay(soon));
            View active = adapter.getView(0, soon, null); // a reused row shows only its own overlay
            assertEquals(paid.equals("1") ? R.id.rl_unlocked_juz : R.id.rl_locked_juz, overlay(active));
            // The percentage sits on the pie of whichever overlay is shown, and that pie differs
            // between paid and unpaid rows.
            assertEquals(25f, ((PieView) active.findViewById(paid.equals("1") ? R.id.pieView1 : R.id.pie_unlock2)).getmPercentage(), 0f);
        }
    }

    @Test
    public void sectionRowStateFollowsPurchaseDownloadAndConnection() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<SectionBean> list = new ArrayList<SectionBean>();
        list.add(new SectionBean("1", "One", "3", "0", "0.02", "not_exists"));
        list.add(new SectionBean("2", "Two", "2", "0", "0.01", "exists"));
        list.add(new SectionBean("3", "Three", "2", "0", "0.01", "downloading"));
        Advanced.download_section_list = list;
        // Unpaid, every row offers start, whatever its stored state.
        assertEquals("[start, start, start]", states(new SectionAdapter(host, list), host));
        assertEquals("[One, 0.02mb, Download]", AppHost.texts(bind(new SectionAdapter(host, list), host, 0).itemView).toString());
        // Unpaid, start sends the user to billing.
        bind(new SectionAdapter(host, list), host, 0).itemView.findViewById(R.id.rl_start_downloading).performClick();
        assertEquals(InAppBillingActivity.class.getName(), AppHost.nextIntent().getComponent().getClassName());

        AppHost.prefs().edit().putString("amount", "4.99").commit();
        // Paid, a downloaded section offers delete, while a stored "downloading" state without a
        // running download still offers start.
        assertEquals("[start, delete, start]", states(new SectionAdapter(host, list), host));
        // selected_position is a private static field; setting it to 2 through reflection marks
        // row 2 as the one being downloaded.
        java.lang.reflect.Field selected = SectionAdapter.class.getDeclaredField("selected_position");
        selected.setAccessible(true);
        selected.setInt(null, 2);
        DownloadFileFromUrl.piew = new PieView(host); // row 2's download is running, at 40 %
        DownloadFileFromUrl.piew.setmPercentage(40);
        AppData.isDownloaing = true;
        // With both the flag and the selected row set, row 2 shows stop.
        assertEquals("[start, delete, stop]", states(new SectionAdapter(host, list), host));
        final PieView pie = (PieView) bind(new SectionAdapter(host, list), host, 2).itemView.findViewById(R.id.piew_view_download);
        AppHost.waitFor(() -> pie.getmPercentage() == 40f); // the row's pie follows the download's
        SectionAdapter rebound = new SectionAdapter(host, list); // the row bound again and again keeps one refresh going
        final int[] refreshes = { 0 };
        rebound.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshes[0]++;
            }
        });
        for (int i = 0; i < 3; i++) {
            bind(rebound, host, 2);
        }
        // Waiting 300 ms and then counting one onChanged shows that three bindings of the same row
        // start a single refresh, not three.
        final long later = System.currentTimeMillis() + 300;
        AppHost.waitFor(() -> System.currentTimeMillis() > later);
        assertEquals(1, refreshes[0]);
        AppData.isDownloaing = false;
        offline();
        assertEquals("[delete, delete, start]", states(new SectionAdapter(host, list), host));
        assertEquals("[One, Downloaded, Delete]", AppHost.texts(bind(new SectionAdapter(host, list), host, 0).itemView).toString());
    }

    @Test
    public void archiveUnzipsIntoItsFolderAndImportsEachSection() throws Exception {
        // The schema must exist before any section is imported.
        new QuranIQDatabase(app).createDatabase();
        // The parent of any database path is the databases directory, where archives are saved and
        // unzipped.
        String databases = app.getDatabasePath("x").getParent();
        new ReadDataFromFolders(app); // a section whose id is not its juz's
        // Imports a section 7 with juz 3 and empty lists; it has no archive, yet it must appear
        // among the downloaded sections.
        ReadDataFromFolders.readJsonFromFile("{sections:{id:'7',name:'Seven',juzz_id:'3',audio_url:'',point_1:'',point_2:'',point_3:''},"
                + "lessons:[],questions:[],options:[],topics:[]}");
        for (String id : new String[] { "1", "2" }) {
            // Each archive is fetched from the resources URL into the databases directory and then
            // unzipped in place.
            String zip = databases + "/section_" + id + ".zip";
            try (InputStream in = new URL(AppData.RESOURCES_URL_QURAN_IQ + "/section_" + id + ".zip").openStream();
                    OutputStream out = new FileOutputStream(zip)) {
                in.transferTo(out);
            }
            new ExtractZipFile(zip, databases, app).unZipIt(zip, databases);
        }
        // Nested folders and images keep their layout, including folder names with spaces.
        assertTrue(new File(databases, "section_1/Lesson 1/options_images/book.jpg").isFile());
        assertTrue(new File(databases, "section_1/joining-words").isDirectory());
        assertTrue(new File(databases, "section_2/Lesson 1/tips_1.jpg").isFile());
        QuranIQDatabase db = new QuranIQDatabase(app);
        assertEquals(5, db.getLessonsIds_BySectionId("1").size()); // still there after section 2
        assertEquals(2, db.getLessonsIds_BySectionId("2").size());
        assertEquals(2, db.getQuestionsByLessonId("4").size());
        // The downloaded list holds both unzipped sections and the one read from JSON: 1, 2 and 7.
        assertEquals("[1, 2, 7]", ids(db.getAllDownloadedSection()));
        List<String> review = new ArrayList<String>(); // Lesson 3 asks for a review
        for (com.app.quraniq.bean.GetLessonByJuzzBean lesson : db.getAllLessonsRecordsByJuzzId(userId, "1")) {
            review.add(lesson.getAccept_review());
        }
        assertEquals("[0, 0, 1, 0, 0]", review.toString());

        // Unzipping an archive that does not exist throws nothing and adds no section.
        new ExtractZipFile("none.zip", databases, app).unZipIt(databases + "/section_9.zip", databases);
        assertEquals("[1, 2, 7]", ids(db.getAllDownloadedSection()));
    }

    // ------------------------------------------------------------------ helpers

    private static int overlay(View row) {
        // Returns the id of the single visible overlay, or 0 when none is visible; the assert
        // inside fails as soon as a second overlay is visible too.
        int shown = 0;
        for (int id : new int[] { R.id.rl_unlocked_juz, R.id.rl_locked_juz, R.id.rl_coming_soon }) {
            if (row.findViewById(id).getVisibility() == View.VISIBLE) {
                assertEquals(0, shown);
                shown = id;
            }
        }
        return shown;
    }

    private static SectionAdapter.ViewHolder bind(SectionAdapter adapter, Activity host, int position) {
        // onCreateViewHolder needs a parent to inflate into. Each call yields a fresh holder, so
        // nothing carries over from an earlier bind.
        SectionAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    private static String states(SectionAdapter adapter, Activity host) {
        List<String> states = new ArrayList<String>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View row = bind(adapter, host, i).itemView;
            // A row counts as delete when neither start nor stop is visible.
            states.add(row.findViewById(R.id.rl_start_downloading).getVisibility() == View.VISIBLE ? "start"
                    : row.findViewById(R.id.rl_stop_downloading).getVisibility() == View.VISIBLE ? "stop" : "delete");
        }
        return states.toString();
    }

    private static String ids(List<DatabaseSectionBean> sections) {
        List<String> ids = new ArrayList<String>();
        for (DatabaseSectionBean section : sections) {
            ids.add(section.get_id());
        }
        return ids.toString();
    }

    private Activity home() throws Exception {
        final Activity home = AppHost.start(new Intent(app, Advanced.class));
        // Waits for both adapters, because the juz list and the sections load asynchronously.
        AppHost.waitFor(() -> ((ListView) home.findViewById(R.id.lv_juz)).getAdapter() != null
                && ((RecyclerView) home.findViewById(R.id.rv_sections)).getAdapter() != null);
        return home;
    }

    private View row(Activity home, int position) throws Exception {
        ListView list = (ListView) home.findViewById(R.id.lv_juz);
        // The row comes from the adapter with no view to reuse, so it exists even if the list has
        // not laid it out.
        return list.getAdapter().getView(position, null, list);
    }

    private List<String> juzRows(Activity home) throws Exception {
        List<String> texts = new ArrayList<String>();
        ListView list = (ListView) home.findViewById(R.id.lv_juz);
        AppHost.waitFor(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.addAll(AppHost.texts(row(home, i)));
        }
        return texts;
    }

    private String sections() {
        List<String> states = new ArrayList<String>();
        for (int i = 0; i < Advanced.download_section_list.size(); i++) {
            states.add(Advanced.download_section_list.get(i).getIs_Download());
        }
        return states.toString();
    }

    private RecyclerView.ViewHolder sectionRow(Activity home, int position) {
        RecyclerView list = (RecyclerView) home.findViewById(R.id.rv_sections);
        // Measuring and laying out at 480×800 makes the RecyclerView create its holders; unlaid,
        // findViewHolderForAdapterPosition has none to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Downloads a section through its row and waits until it is unzipped and imported. */
    private RecyclerView.ViewHolder download(Activity home, int position) throws Exception {
        RecyclerView.ViewHolder row = sectionRow(home, position);
        row.itemView.findViewById(R.id.rl_start_downloading).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm text must name the first section, Al-Fatihah.
        assertTrue(((TextView) confirm.findViewById(R.id.tv_download_text)).getText().toString().contains("Al-Fatihah"));
        click(confirm, R.id.btn_confirm_download);
        // unzipping shows a progress dialog until the import is done
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
        // Looked up again after the import, so the holder returned is the current one.
        return sectionRow(home, position);
    }

    private void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    /** The test's own purchase: the user's amount on the backend and on the device. */
    private void pay() throws Exception {
        // Edits this user's record in the backend's user list directly instead of going through
        // billing.
        for (JSONObject user : backend.BackendServer.users()) {
            if (user.getString("_id").equals(userId)) {
                user.put("amount", "4.99");
            }
        }
        // The price is mirrored in the preferences, which decide the row states, as
        // sectionRowStateFollowsPurchaseDownloadAndConnection shows.
        AppHost.prefs().edit().putString("amount", "4.99").commit();
    }

    private void offline() {
        // A null active network is what CheckInternetConnection treats as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("quraniq.server") + path).openConnection();
        c.setDoOutput(true);
        // Sends the same Authorization header value the app takes from AppData.getHeader.
        c.setRequestProperty("Authorization", AppData.getHeader()[0].getValue());
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes next() return the whole response body as one token.
            return s.useDelimiter("\\A").next();
        }
    }
}
