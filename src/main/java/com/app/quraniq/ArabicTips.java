/*
 * Shows a lesson's Arabic tip: the description of the entry at AppData.lesson_gallery_position in
 * AppData.list, plus its video. With a connection, the video is cued in the embedded YouTube
 * player once initialize calls back onInitializationSuccess. Offline, a stored thumbnail is shown
 * instead. Tapping it copies the stored mp4 on a background task and hands the copy to a video
 * viewer. The Next button picks the following screen from a saved feedback flag, the lesson number
 * and the score kept in AppData. init must run first, since setfonts and the preference read use
 * fields it sets.
 */
package com.app.quraniq;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.quraniq.ads.AdsHandler;
import com.app.quraniq.downloading.AudioVideoOffline;
import com.app.quraniq.util.AppData;
import com.app.quraniq.util.CheckInternetConnection;
import com.app.quraniq.youtube.YouTubeFailureRecoveryActivity;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.util.regex.Pattern;

import me.drakeet.materialdialog.MaterialDialog;

public class ArabicTips extends YouTubeFailureRecoveryActivity {
    private Typeface mFace700;
    private Typeface mFace900;
    private TextView tv_quick_tips, tv_arabic_tips_juzz_no, tv_arabic_tips_description;
    private YouTubePlayerView youtube_view;
    private Button btn_arabic_tipcs_next;
    private ImageView imageView;
    // check internet connection
    private CheckInternetConnection checkInternetConnection;
    /**
     * Video id cut from the lesson's video link in onInitializationSuccess.
     */
    private String url;
    private ImageView iv_placeholder;
    // SharedPreferences
    private SharedPreferences sp = null;

    private RelativeLayout header;
    private AdsHandler adsHandler = null;
    private StringBuilder log;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_tips);

        init();
        AppData.changeStatusBar(this); // status bar color
        setfonts(mFace900, mFace700);

        // Read once here and captured by the Next handler, so a later change to the preference is
        // not seen while this screen is open. A missing key gives "", which is not "0".
        final String totalfeedback = sp.getString("feedback", "");

        // Initialization is asynchronous; the video is cued only when onInitializationSuccess is
        // called back.
        youtube_view.initialize("YOUR_YOUTUBE_API_KEY", this);

        // The description is set only when the position is before the last index; for the last
        // entry the layout's own text stays. Concatenation turns a null description into the text
        // "null".
        if (AppData.lesson_gallery_position < AppData.list.size() - 1)
            tv_arabic_tips_description.setText(AppData.list.get(AppData.lesson_gallery_position).getInformation() + "");


        if (checkInternetConnection.isConnectedToInternet()) {
            youtube_view.setVisibility(View.VISIBLE);
            iv_placeholder.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            iv_placeholder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iv_placeholder.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);
                }
            });
        } else {
            // INVISIBLE keeps the player's space, so the placeholder does not move the layout.
            youtube_view.setVisibility(View.INVISIBLE);
            // Kept in the obj field because the placeholder's click listener reads it later.
            obj = new AudioVideoOffline(this, AppData.list.get(AppData.lesson_gallery_position));
            // decodeFile returns null for a missing or undecodable file, and the placeholder then
            // shows no image.
            Bitmap myBitmap = BitmapFactory.decodeFile(obj.getArabicTipsVideoURL("jpg"));
            iv_placeholder.setImageBitmap(myBitmap);

            iv_placeholder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // exportDB copies the file at the returned location.
                    new copyFile().execute(obj.getArabicTipsVideoURL("mp4"));
                }
            });

        }

        btn_arabic_tipcs_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The score is computed in float. For example, 9 correct of 10 questions gives
                // 90.0. With no questions, 0/0 gives NaN, which fails the > 80 test, and any other
                // count over 0 gives Infinity, which passes it.
                float got_point = AppData.progress_bar_correct_bar;
                float total_point = AppData.all_question_list.size();
                float percentage = (got_point / total_point) * 100;
                // A title such as "Lesson 4" becomes 4. A title that does not reduce to an integer
                // makes parseInt throw NumberFormatException.
                final int lesson_no = Integer.parseInt(AppData.list.get(AppData.lesson_gallery_position).getTitle().replace("Lesson ", ""));
                // Feedback "0" always leads to Lesson, whatever the lesson or score.
                if (totalfeedback.equalsIgnoreCase("0")) {
                    startActivity(new Intent(ArabicTips.this, Lesson.class));
                    finish();
                } else if (lesson_no > 0) {
                    if (lesson_no > 1) {

                        // Only an even lesson above 2 with a score strictly over 80 goes to
                        // review. Lesson 4 at 90 goes to ReviewQuranIQ, while lesson 4 at exactly
                        // 80 and lesson 3 at 95 both go to Lesson. Each branch finishes this
                        // activity, so back does not return here.
                        if (lesson_no % 2 == 0 && percentage > 80) {
                            startActivity(new Intent(ArabicTips.this, ReviewQuranIQ.class));
                            finish();
                        } else {
                            startActivity(new Intent(ArabicTips.this, Lesson.class));
                            finish();
                        }
                    } else {
                        startActivity(new Intent(ArabicTips.this, Lesson.class));
                        finish();
                    }

                } else {
                    startActivity(new Intent(ArabicTips.this, Lesson.class));
                    finish();
                }
            }
        });


    }

    /**
     * Opens the file at this path through a content URI from FileProvider. The authority, the
     * package name plus ".provider", must match the app's declared provider. The read grant lets
     * the chosen video viewer open it.
     */
    private void newApproachFor(String url) {
        File profile_image = new File(url);
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri apkURI = FileProvider.getUriForFile(ArabicTips.this, getApplicationContext().getPackageName() + ".provider", profile_image);
        install.setDataAndType(apkURI, "video/mp4");
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(install);
    }

    /**
     * Set only in the offline branch of onCreate.
     */
    AudioVideoOffline obj;

    /**
     * Copies the file at pathToAppDU to 001.mp4 at the
     * external storage root, overwriting any earlier copy. pathtosdcard is not read. Errors are
     * printed, and a failed copy deletes 001.mp4.
     */
    private void exportDB(String pathToAppDU, String pathtosdcard) {
        File sd = Environment.getExternalStorageDirectory();
        File data = Environment.getDataDirectory();
        FileChannel source = null;
        FileChannel destination = null;

        String currentDBPath = "" + pathToAppDU;
        String backupDBPath = "001.mp4";
        File currentDB = new File(currentDBPath);
        File backupDB = new File(sd, backupDBPath);
        try {
            source = new FileInputStream(currentDB).getChannel();
            destination = new FileOutputStream(backupDB).getChannel();
            // FileOutputStream truncated 001.mp4 when it opened it, so no tail of a longer earlier
            // copy remains after size() bytes are transferred from position 0.
            destination.transferFrom(source, 0, source.size());
            source.close();
            destination.close();
        } catch (IOException e) {
            e.printStackTrace();
            // No copy is left behind, so the caller does not open an earlier lesson's or a
            // partial copy as this one.
            backupDB.delete();
        } finally {
            try {
                if (source != null) {
                    source.close();
                }
                if (destination != null) {
                    destination.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs "logcat -d", which dumps the current log and exits. It joins the lines with no
     * separators and writes them to myLogcat/logcat.txt under external storage, creating the
     * folder if needed.
     */
    private void debuging() {
        try {
            Process process = Runtime.getRuntime().exec("logcat -d");
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));

            log = new StringBuilder();
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                log.append(line);
            }
        } catch (IOException e) {
        }
        String s1 = new String(log.toString());
        File sdCard = Environment.getExternalStorageDirectory();
        File dir = new File(sdCard.getAbsolutePath() + "/myLogcat");
        dir.mkdirs();
        File file = new File(dir, "logcat.txt");
        FileOutputStream fOut;
        try {
            fOut = new FileOutputStream(file);
            OutputStreamWriter osw = new OutputStreamWriter(fOut);
            osw.write(s1);
            osw.flush();
            osw.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the typefaces as parameters, so callers must pass the ones init loaded.
     */
    private void setfonts(Typeface tf900, Typeface tf700) {
        tv_quick_tips.setTypeface(tf900);
        tv_arabic_tips_juzz_no.setTypeface(tf900);
        tv_arabic_tips_description.setTypeface(tf700);
        btn_arabic_tipcs_next.setTypeface(tf900);
    }

    /**
     * Binds the views and loads the fonts and preferences that onCreate and setfonts use
     * afterwards. The Juz label is built from AppData.getLessonByJuzzId, for example 3 gives "Juz
     * 3".
     */
    private void init() {
        tv_quick_tips = (TextView) findViewById(R.id.tv_quick_tips);
        tv_arabic_tips_juzz_no = (TextView) findViewById(R.id.tv_arabic_tips_juzz_no);
        tv_arabic_tips_description = (TextView) findViewById(R.id.tv_arabic_tips_description);
        youtube_view = (YouTubePlayerView) findViewById(R.id.youtube_view);
        btn_arabic_tipcs_next = (Button) findViewById(R.id.btn_arabic_tipcs_next);

        imageView = (ImageView) findViewById(R.id.imageView);
        checkInternetConnection = new CheckInternetConnection(this);

        header = (RelativeLayout) findViewById(R.id.asda);
        iv_placeholder = (ImageView) findViewById(R.id.iv_placeholder);

        tv_arabic_tips_juzz_no.setText("Juz " + AppData.getLessonByJuzzId);
        mFace900 = Typeface.createFromAsset(getAssets(), "MuseoSans_900.otf");
        mFace700 = Typeface.createFromAsset(getAssets(), "MuseoSans_700.otf");
        sp = getSharedPreferences("QuranIQ_pre", MODE_PRIVATE);
    }

    // implementing youtube player
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // When wasRestored is true, the player has restored its own state, so no video is cued
        // again.
        if (!wasRestored) {
            try {

                // Trace for a link ending in "watch?v=abc123&t=5": the split on a literal "?"
                // (quoted because ? is a regex metacharacter) gives "v=abc123&t=5", and
                // substring(2) gives "abc123&t=5". The "&" split below then leaves "abc123".
                url = AppData.list.get(AppData.lesson_gallery_position).getYoutube_video().split(Pattern.quote("?"))[1].substring(2);
                if (url != null) {
                    if (url.contains("&")) {

                        String splited_url = url.split("&")[0];
                        System.out.println("--url splited " + splited_url);


                        // cueVideo loads the video's thumbnail without starting playback.
                        player.cueVideo(splited_url);
                    } else {
                        System.out.println("--url  " + url);
                        player.cueVideo(url);
                    }

                }
            } catch (Exception e) {
                // Any parsing failure ends here, for example a link with no "?" throws
                // ArrayIndexOutOfBoundsException at index 1.
                Toast.makeText(ArabicTips.this, "Error" + e.toString(),
                        Toast.LENGTH_SHORT).show();
            }

        }

    }

    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {

        return null;
    }

    SurfaceHolder _videoHolder;

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker, so the
     * file copy does not block the screen while the progress dialog shows.
     */
    private class copyFile extends AsyncTask<String, Void, Void> {

        ProgressDialog progressDialog;

        public copyFile() {
            progressDialog = new ProgressDialog(ArabicTips.this);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            // Expects the source path as the first argument; execute with no arguments would throw
            // here.
            System.out.println("params " + params[0]);
            exportDB(params[0], "");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();


            // Same fixed name exportDB writes to. Because a failed copy is deleted, an existing
            // file means this run's copy succeeded.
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

    private MaterialDialog mMaterialDialog;

    /**
     * YES dismisses the dialog, opens AskSigninOrLogin and finishes this screen; NO only dismisses
     * it. The dialog is kept in a field so both listeners can reach it.
     */
    public void showMaterialDialog(String tittle, String content) {
        mMaterialDialog = new MaterialDialog(this)
                .setTitle(tittle)
                .setMessage(content)
                .setPositiveButton("YES", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                        startActivity(new Intent(ArabicTips.this, AskSigninOrLogin.class));
                        finish();
                    }
                })
                .setNegativeButton("NO", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();

                    }
                });

        mMaterialDialog.show();
    }
}
