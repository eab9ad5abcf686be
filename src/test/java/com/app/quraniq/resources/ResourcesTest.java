/*
 * Tests the Resources screen, which lists videos and audios with filters. It runs online against
 * BackendServer and offline from downloaded section archives. Every test starts signed in and
 * reaches the screen as a user does, through the splash and home screens. The stored amount
 * decides whether taps play or open billing. Helpers wait on AppHost until lists are laid out or a
 * search has swapped the adapter. download() unpacks sections and cuts the network so the screen
 * falls back to the database and the files on disk.
 */
package com.app.quraniq.resources;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.app.quraniq.AppHost;
import com.app.quraniq.FullScreenResourceView;
import com.app.quraniq.R;
import com.app.quraniq.Resources;
import com.app.quraniq.downloading.ExtractZipFile;
import com.app.quraniq.inappbilling.InAppBillingActivity;
import com.app.quraniq.player.QuranIQMediaPlayer;
import com.app.quraniq.util.AppData;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The video and audio library (Resources) online against the backend replacement, and offline. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signedIn() {
        AppHost.startBackend();
        // The flags and goal let the start screens route the signed-in user to the home screen; an
        // amount of 0 means unpaid until open() overwrites it.
        AppHost.prefs().edit().putString("isFirstTimeLoginIntoApp", "yes").putString("isWelcomeScreenFirstTime", "yes")
                .putBoolean("isLogin", true).putString("goal", "60").putString("amount", "0").commit();
    }

    @After
    public void leave() {
        // The player and topic list are static, so without this they would carry into the next
        // test.
        QuranIQMediaPlayer.resetPlayer();
        Resources.topics.clear();
    }

    // ------------------------------------------------------------------ helpers

    private Activity open(String amount) throws Exception {
        // The amount is stored before the screens open, so the paid state applies from the first
        // tap.
        AppHost.prefs().edit().putString("amount", amount).commit();
        home().findViewById(R.id.btn_resources).performClick();
        // AppHost.next is the activity the click started, which must be Resources.
        Activity a = AppHost.next();
        assertEquals(Resources.class, a.getClass());
        // Waits for the video rows, so each test starts on a filled list.
        rows(a, R.id.lv_resources_vidoes);
        return a;
    }

    /** The app's start: the splash screen routes the signed-in user to the home screen, which lists the juz. */
    private static Activity home() throws Exception {
        // Launches from the splash screen; the activity it leads to is the home screen.
        AppHost.launch();
        final Activity home = AppHost.next();
        // Waits for the juz list, so the home screen has finished loading before the next step.
        AppHost.waitFor(() -> ((ListView) home.findViewById(R.id.lv_juz)).getAdapter() != null);
        return home;
    }

    /** Waits until the list shows its rows, and returns them. */
    private static List<View> rows(Activity a, int list) throws Exception {
        final ListView lv = (ListView) a.findViewById(list);
        // All rows must be laid out as children, so this holds only for lists that fit on screen;
        // only visible children are ever read.
        AppHost.waitFor(() -> lv.getAdapter() != null && lv.getChildCount() == lv.getAdapter().getCount());
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            rows.add(lv.getChildAt(i));
        }
        return rows;
    }

    private static List<String> texts(List<View> rows, int id) {
        List<String> out = new ArrayList<String>();
        for (View row : rows) {
            out.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return out;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Taps the cell of a filter grid whose text is the label. */
    private static void pick(Activity a, int grid, String label) throws Exception {
        final AdapterView<?> g = (AdapterView<?>) a.findViewById(grid);
        AppHost.waitFor(() -> g.getChildCount() > 0);
        for (int i = 0; i < g.getChildCount(); i++) {
            View cell = g.getChildAt(i);
            if (AppHost.texts(cell).contains(label)) {
                // Topic cells are clicked as views, while the juz grids get item clicks at their
                // adapter position, the first visible position plus the child index.
                if (g.getId() == R.id.gv_topics) {
                    cell.performClick();
                } else {
                    g.performItemClick(cell, g.getFirstVisiblePosition() + i, i);
                }
                return;
            }
        }
        // Fails the test when no cell shows the label.
        throw new AssertionError(label + " not in " + grid);
    }

    /** Presses a search button and waits until the list got its answer. */
    private static List<View> search(Activity a, int button, int list) throws Exception {
        final ListView lv = (ListView) a.findViewById(list);
        // The adapter from before the tap is kept; the search counts as done once the list holds a
        // different adapter, so a search that refilled the same adapter would time out.
        final Adapter before = lv.getAdapter();
        click(a, button);
        AppHost.waitFor(() -> lv.getAdapter() != before);
        return rows(a, list);
    }

    private static List<View> audioTab(Activity a) throws Exception {
        click(a, R.id.rb_audio);
        // The audio tab flips the ViewFlipper to its second child, index 1.
        assertEquals(1, ((ViewFlipper) a.findViewById(R.id.vflipper_resources)).getDisplayedChild());
        return rows(a, R.id.lv_resources_audio);
    }

    private static String started() throws Exception {
        return AppHost.nextIntent().getComponent().getClassName();
    }

    /** Downloads and unpacks section archives into the databases folder, as the home screen's download does, then goes offline. */
    private File download(String... sections) throws Exception {
        home(); // online, the home screen creates the database and stores the juz list
        // Only the folder matters: the file name x is never created and just yields the databases
        // directory.
        File dir = app.getDatabasePath("x").getParentFile();
        for (String id : sections) {
            File zip = new File(dir, "section_" + id + ".zip");
            // Fetches each section's archive from the resources URL into that folder, replacing
            // any copy from an earlier run, and then unpacks it there.
            try (InputStream in = new URL(AppData.RESOURCES_URL_QURAN_IQ + "/section_" + id + ".zip").openStream()) {
                Files.copy(in, zip.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            new ExtractZipFile(zip.getPath(), dir.getPath(), app).unZipIt(zip.getPath(), dir.getPath());
        }
        // With no active network, the Resources screen takes its offline path.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        return dir;
    }

    // ------------------------------------------------------------------ jobs, online

    @Test
    public void videoTabListsTitleTopicsDescriptionAndThumbnail() throws Exception {
        Activity a = open("0");
        final List<View> rows = rows(a, R.id.lv_resources_vidoes);
        assertEquals(Arrays.asList("Grammar", "Pronunciation"), texts(rows, R.id.tv_video_title));
        assertEquals(Arrays.asList("Arabic tip 1", "Arabic tip 2"), texts(rows, R.id.tv_video_lesson));
        assertEquals(Arrays.asList("How a prefix marks the future tense", "Saying the heavy letters from the throat"),
                texts(rows, R.id.tv_video_description));
        final ImageView thumb = (ImageView) rows.get(0).findViewById(R.id.iv_placeHoler);
        // Glide loads the thumbnail asynchronously, so the test waits for its bitmap drawable.
        AppHost.waitFor(() -> thumb.getDrawable() instanceof GlideBitmapDrawable);
    }

    @Test
    public void paidTapPlaysTheVideoIdOfItsUrl() throws Exception {
        // An amount of 4.99 counts as paid, so taps play instead of opening billing.
        Activity a = open("4.99");
        ListView lv = (ListView) a.findViewById(R.id.lv_resources_vidoes);
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < 2; i++) {
            // Each tap starts FullScreenResourceView with the row's link; the YouTube player there
            // is given the id parsed from it.
            lv.performItemClick(lv.getChildAt(i), i, i);
            Intent next = AppHost.nextIntent();
            assertEquals(FullScreenResourceView.class.getName(), next.getComponent().getClassName());
            Activity player = AppHost.start(next);
            ids.add(((YouTubePlayerView) player.findViewById(R.id.youtube_view)).getPlayer().getCurrentVideoId());
        }
        // watch?v=qiqTips0001 and watch?v=qiqTips0002&t=5s
        assertEquals(Arrays.asList("qiqTips0001", "qiqTips0002"), ids);
        // a short link, and a link whose first parameter is not the id
        for (String link : Arrays.asList("https://youtu.be/qiqTips0003", "https://www.youtube.com/watch?feature=share&v=qiqTips0004")) {
            Activity player = AppHost.start(new Intent(app, FullScreenResourceView.class).putExtra("video_url", link));
            ids.add(((YouTubePlayerView) player.findViewById(R.id.youtube_view)).getPlayer().getCurrentVideoId());
        }
        // Traced: the trailing &t=5s is dropped from the second link, the short link's path gives
        // the id, and a v parameter that is not first is still found by its name.
        assertEquals(Arrays.asList("qiqTips0001", "qiqTips0002", "qiqTips0003", "qiqTips0004"), ids);

        // the connection is lost: the tapped row's own link is viewed
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Offline, the tap hands the unchanged link to a viewer through ACTION_VIEW instead of
        // starting the player.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        Intent view = AppHost.nextIntent();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.youtube.com/watch?v=qiqTips0002&t=5s", view.getDataString());
    }

    @Test
    public void unpaidVideoTapOpensBilling() throws Exception {
        Activity a = open("0");
        ListView lv = (ListView) a.findViewById(R.id.lv_resources_vidoes);
        // With amount 0, a video tap opens billing.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        assertEquals(InAppBillingActivity.class.getName(), started());
    }

    @Test
    public void audioPlaysWithSeekBarAndTimingPausesResumesAndSeeks() throws Exception {
        // The audio row's URL is built from the server address in the quraniq.server property,
        // matching the media info registered below.
        String url = System.getProperty("quraniq.server") + "/media/section_1_overview.aac";
        byte[] served = new URL(url).openStream().readAllBytes();
        // The served file must begin with a RIFF header, so the check reads its first four bytes.
        assertEquals("RIFF", new String(served, 0, 4, "US-ASCII"));
        // Robolectric decodes no audio: the player is told how long the served file plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(65000, 0));

        // 65000 ms is the 1:05 duration the timing text shows.
        Activity a = open("4.99");
        View row = audioTab(a).get(0);
        assertEquals("Al-Fatihah", ((TextView) row.findViewById(R.id.tv_pause_surah_name)).getText().toString());
        row.findViewById(R.id.ll_pause_speaker).performClick();
        // Tapping the row's speaker starts the static player.
        AppHost.waitFor(() -> QuranIQMediaPlayer.player.isPlaying());
        // The first row is read again from the list after playback started; its play panel and
        // seek bar must be visible.
        final View playing = rows(a, R.id.lv_resources_audio).get(0);
        assertEquals(View.VISIBLE, playing.findViewById(R.id.rl_play).getVisibility());
        assertEquals(View.VISIBLE, playing.findViewById(R.id.seekbar_audio).getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The pattern accepts 0:05 to 0:09 and 0:10 to 0:59 after 1:05, for example 1:05 / 0:06.
        final TextView timing = (TextView) playing.findViewById(R.id.tv_timing);
        // duration / position, the position at least the 5 s played
        AppHost.waitFor(() -> timing.getText().toString().matches("1:05 / 0:([1-5][0-9]|0[5-9])"));

        ImageView icon = (ImageView) playing.findViewById(R.id.iv_play_audio);
        // The playing row's speaker pauses it: the icon becomes audio_play, and the position stays
        // the same over 3 more seconds.
        playing.findViewById(R.id.ll_speaker).performClick();
        assertFalse(QuranIQMediaPlayer.player.isPlaying());
        assertEquals(R.drawable.audio_play, shadowOf(icon.getDrawable()).getCreatedFromResId());
        int at = QuranIQMediaPlayer.player.getCurrentPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(at, QuranIQMediaPlayer.player.getCurrentPosition());

        // Read anew, the row still shows its play panel while paused, and its speaker resumes
        // playback.
        View paused = rows(a, R.id.lv_resources_audio).get(0);
        assertEquals(View.VISIBLE, paused.findViewById(R.id.rl_play).getVisibility());
        paused.findViewById(R.id.ll_speaker).performClick();
        assertTrue(QuranIQMediaPlayer.player.isPlaying());
        assertEquals(R.drawable.audio_pause, shadowOf(((ImageView) paused.findViewById(R.id.iv_play_audio)).getDrawable()).getCreatedFromResId());

        SeekBar seek = (SeekBar) paused.findViewById(R.id.seekbar_audio);
        // A tap at 75% of the width aims at about 48750 of 65000 ms, so the wait below asks for
        // more than 40000 and for the player to be within 100 ms of the bar.
        float x = seek.getWidth() * 0.75f, y = seek.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // the seek-bar timer may post the position from before the seek once more: wait for the seek
        AppHost.waitFor(() -> seek.getProgress() > 40000
                && Math.abs(seek.getProgress() - QuranIQMediaPlayer.player.getCurrentPosition()) <= 100);

        // rebinding the rows reports no change of their data, and the playing row keeps one seek-bar timer
        final int timers = timerThreads();
        // A one-element array, so the anonymous observer can count.
        final int[] changes = {0};
        BaseAdapter adapter = (BaseAdapter) ((ListView) a.findViewById(R.id.lv_resources_audio)).getAdapter();
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        for (int i = 0; i < 3; i++) {
            // Each call rebinds the rows, with 1 s of looper time between them.
            adapter.notifyDataSetChanged();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // The observer sees only the three notifies, none caused by the rebinding itself.
        assertEquals(3, changes[0]);
        // After the rebinds the number of live timer threads returns to its earlier value, so no
        // timer is added per rebind.
        AppHost.waitFor(() -> timerThreads() == timers);
    }

    /**
     * java.util.Timer names its threads Timer-N by default, so this counts the live timers started
     * without a name.
     */
    private static int timerThreads() {
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("Timer-") && t.isAlive()) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void unpaidAudioOpensBilling() throws Exception {
        Activity a = open("0");
        View row = audioTab(a).get(0);
        // Unpaid, both the speaker and the row tap open billing, and nothing plays.
        row.findViewById(R.id.ll_pause_speaker).performClick();
        assertEquals(InAppBillingActivity.class.getName(), started());
        ListView lv = (ListView) a.findViewById(R.id.lv_resources_audio);
        lv.performItemClick(row, 0, 0);
        assertEquals(InAppBillingActivity.class.getName(), started());
        assertFalse(QuranIQMediaPlayer.player.isPlaying());
    }

    @Test
    public void filtersVideosByTopicsAndJuzOnline() throws Exception {
        Activity a = open("0");
        // rl_add opens the video filter panel sf, and a search hides it again.
        click(a, R.id.rl_add);
        assertEquals(View.VISIBLE, a.findViewById(R.id.sf).getVisibility());
        pick(a, R.id.gv_topics, "Grammar");
        List<View> rows = search(a, R.id.btn_search, R.id.lv_resources_vidoes);
        assertEquals(Arrays.asList("Arabic tip 1"), texts(rows, R.id.tv_video_lesson));
        assertEquals(View.GONE, a.findViewById(R.id.sf).getVisibility());

        click(a, R.id.rl_add);
        // Juz 1 has no video, so the search yields an empty list.
        pick(a, R.id.gv_juz, "1");
        assertEquals(0, search(a, R.id.btn_search, R.id.lv_resources_vidoes).size());

        click(a, R.id.rl_add);
        pick(a, R.id.gv_juz, "2");
        // Juz 2 together with Pronunciation leaves only the second tip.
        pick(a, R.id.gv_topics, "Pronunciation");
        rows = search(a, R.id.btn_search, R.id.lv_resources_vidoes);
        assertEquals(Arrays.asList("Arabic tip 2"), texts(rows, R.id.tv_video_lesson));
    }

    @Test
    public void filtersAudiosByJuzOnline() throws Exception {
        Activity a = open("0");
        audioTab(a);
        click(a, R.id.rl_audio_filter);
        assertEquals(View.VISIBLE, a.findViewById(R.id.sf_audio).getVisibility());
        // Juz 2 leaves only the audio from Al-Baqarah.
        pick(a, R.id.gv_juz_audio, "2");
        List<View> rows = search(a, R.id.btn_search_audio, R.id.lv_resources_audio);
        assertEquals(Arrays.asList("Al-Baqarah 142"), texts(rows, R.id.tv_pause_surah_name));
    }

    // ------------------------------------------------------------------ jobs, offline

    @Test
    public void offlineListsComeFromTheDatabaseAndTheDownloadedFiles() throws Exception {
        // Sections 1 and 2 are unpacked, and then the network is off.
        File dir = download("1", "2");
        Activity a = open("0");
        List<View> rows = rows(a, R.id.lv_resources_vidoes);
        assertEquals(Arrays.asList("Arabic tip 1", "Arabic tip 2"), texts(rows, R.id.tv_video_lesson));
        assertEquals(Arrays.asList("Grammar", "Pronunciation"), texts(rows, R.id.tv_video_title));
        // Offline entries point to the unpacked files: videos under section_2 with one folder per
        // lesson, and the audio under section_1.
        assertEquals(new File(dir, "section_2/Lesson 1/tips_1.mp4").getPath(), Resources.db_video_list.get(0).getYoutube_video());
        assertEquals(new File(dir, "section_2/Lesson 1/tips_1.jpg").getPath(), Resources.db_video_list.get(0).getVideo_image());
        assertEquals(Arrays.asList("Al-Fatihah", "Al-Baqarah 142"), texts(audioTab(a), R.id.tv_pause_surah_name));
        assertEquals(new File(dir, "section_1/section_1_overview.aac").getPath(), Resources.db_audio_list.get(0).getResource_audio_url());
    }

    @Test
    public void offlineFiltersRunOnTheDatabase() throws Exception {
        download("1", "2");
        Activity a = open("0");
        // Offline, the same filter taps query the database: Pronunciation with juz 2 gives tip 2,
        // and juz 1 gives Al-Fatihah.
        click(a, R.id.rl_add);
        pick(a, R.id.gv_topics, "Pronunciation");
        pick(a, R.id.gv_juz, "2");
        List<View> rows = search(a, R.id.btn_search, R.id.lv_resources_vidoes);
        assertEquals(Arrays.asList("Arabic tip 2"), texts(rows, R.id.tv_video_lesson));

        audioTab(a);
        click(a, R.id.rl_audio_filter);
        pick(a, R.id.gv_juz_audio, "1");
        rows = search(a, R.id.btn_search_audio, R.id.lv_resources_audio);
        assertEquals(Arrays.asList("Al-Fatihah"), texts(rows, R.id.tv_pause_surah_name));
    }

    @Test
    public void offlineVideoTapOpensItsCopy() throws Exception {
        File dir = download("1", "2");
        Activity a = open("4.99");
        ListView lv = (ListView) a.findViewById(R.id.lv_resources_vidoes);
        // Offline and paid, a tap opens an mp4 through ACTION_VIEW; the file opened has the same
        // bytes as the unpacked video.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent view = AppHost.nextIntent();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/mp4", view.getType());
        assertArrayEquals(Files.readAllBytes(new File(dir, "section_2/Lesson 1/tips_1.mp4").toPath()),
                Files.readAllBytes(new File(view.getData().getPath()).toPath()));

        // the second video's file is gone since the list was built: its copy fails, the error shows,
        // and no earlier copy opens in its place
        assertTrue(new File(dir, "section_2/Lesson 2/tips_2.mp4").delete());
        // The row was built while its file existed, so the tap's copy fails; the wait ends once
        // the toast shows and the progress dialog is closed.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        AppHost.waitFor(() -> ShadowToast.getLatestToast() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("tips_2.mp4"));
        // No activity may start, so the copy left from the first tap is not opened instead.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void offlineListsOnlyWhatIsOnDisk() throws Exception {
        File dir = download("1", "2");
        // Deletes a video, the audio and a thumbnail after unpacking.
        assertTrue(new File(dir, "section_2/Lesson 2/tips_2.mp4").delete());
        assertTrue(new File(dir, "section_1/section_1_overview.aac").delete());
        assertTrue(new File(dir, "section_2/Lesson 1/tips_1.jpg").delete()); // a video without its thumbnail is listed
        Activity a = open("0");
        // Only entries whose media file exists are listed; the video without its thumbnail stays,
        // with an empty image field.
        assertEquals(Arrays.asList("Arabic tip 1"), texts(rows(a, R.id.lv_resources_vidoes), R.id.tv_video_lesson));
        assertEquals("", Resources.db_video_list.get(0).getVideo_image());
        click(a, R.id.rl_add);
        pick(a, R.id.gv_topics, "Grammar");
        pick(a, R.id.gv_juz, "2");
        // Filters see only the entries on disk: Grammar with juz 2 finds tip 1.
        assertEquals(Arrays.asList("Arabic tip 1"), texts(search(a, R.id.btn_search, R.id.lv_resources_vidoes), R.id.tv_video_lesson));
        // With Al-Fatihah's audio deleted, only Al-Baqarah 142 remains.
        assertEquals(Arrays.asList("Al-Baqarah 142"), texts(audioTab(a), R.id.tv_pause_surah_name));
    }
}
