/*
 * Downloads one section's zip archive into the app's databases folder, showing byte progress on a
 * PieView. On success it marks that section "exists" in Advanced.download_section_list and unzips
 * it on a second background task. The constructor stores its arguments in static fields and starts
 * the download at once, so a later constructor call replaces the tracked task, row and adapter.
 * stopDownloading works on those same static fields and sets the row back to "not_exists".
 * checkFileExists and the unzip task rebuild the archive path from ZipFilePath, which is set only
 * in the constructor.
 */
package com.app.quraniq.downloading;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import az.plainpie.PieView;

import com.app.quraniq.Advanced;
import com.app.quraniq.R;
import com.app.quraniq.adapter.SectionAdapter;
import com.app.quraniq.bean.SectionBean;
import com.app.quraniq.util.AppData;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFileFromUrl {
    /**
     * Static like most fields here, so the nested tasks and stopDownloading all see whatever the
     * latest constructor call stored.
     */
    private static Context context;
    private static ImageDownloadWithProgressDialog downoading;
    private RelativeLayout rl_delete_download_item;
    public static PieView piew;
    public static final float Progress_Dialog_Progress = 0;
    String GetPath;

    public static int list_position;
    public static String ZipFilePath;


    static URL url;
    static URLConnection urlconnection;
    static InputStream inputstream;
    int FileSize;
    ImageView imageview;

    long totalSize = 0;

    private static SectionAdapter adapter;

    String ImageURL = "http://www.android-examples.com/wp-content/uploads/2016/04/demo_download_image.jpg";

    byte dataArray[] = new byte[1024];
    static OutputStream outputstream;

    public DownloadFileFromUrl() {

    }

    /**
     * The ImageURL parameter shadows the field, so the URL passed in is the one fetched.
     * ZipFilePath becomes the folder that holds the app's databases, and the archive is saved
     * there as section_<id>.zip.
     */
    public DownloadFileFromUrl(Context context, PieView piew, String ImageURL, int list_position, RelativeLayout rl_delete_download_item, SectionAdapter adapter) {
        this.context = context;
        this.piew = piew;
        this.list_position = list_position;
        this.rl_delete_download_item = rl_delete_download_item;
        this.adapter = adapter;
        ZipFilePath = context.getDatabasePath("section_").getParent();

        downoading = new ImageDownloadWithProgressDialog();


        if (downoading.isCancelled()) {

            downoading.cancel(false);
            downoading.execute(ImageURL);
        } else {



            downoading.execute(ImageURL);
        }


    }


    /**
     * Acts only while a task exists and has not finished; cancel(true) may interrupt the worker
     * thread. It then sets the row at list_position back to "not_exists", refreshes the list and
     * clears the shared downloading flag.
     */
    public static void stopDownloading() {


        if (DownloadFileFromUrl.downoading != null) {
            if (DownloadFileFromUrl.downoading.getStatus() != AsyncTask.Status.FINISHED) {


                DownloadFileFromUrl.downoading.cancel(true);
                downoading = null;
                System.out.println("--async stop");

                SectionBean ob = Advanced.download_section_list.get(list_position);
                ob.setIs_Download("not_exists");

                Advanced.download_section_list.set(list_position, ob);
                adapter.notifyDataSetChanged();
                AppData.isDownloaing = false;

                url = null;
                urlconnection = null;
                inputstream = null;
                outputstream = null;

            }
        }


    }


    public class ImageDownloadWithProgressDialog extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            System.out.println("--async pre");
            piew.setmPercentage(Progress_Dialog_Progress);

        }

        @Override
        protected String doInBackground(String... aurl) {

            try {

                System.out.println("--async background");

                url = new URL(aurl[0]);
                urlconnection =  url.openConnection();
                urlconnection.connect();

                // getContentLength is -1 when the server sends no length, and the percentage below
                // then comes out negative. A length of 0 makes the division throw, and the catch
                // reports that as a failure.
                FileSize = urlconnection.getContentLength();

                inputstream = new BufferedInputStream(url.openStream());
                outputstream = new FileOutputStream(ZipFilePath + "/section_" + Advanced.download_section_list.get(list_position).get_id() + ".zip");

                /* Read into dataArray until -1 and write each chunk to outputstream */

                int counter;
                while ((counter = inputstream.read(dataArray)) != -1) {
                    totalSize += counter;
                    // Percentage of bytes so far, e.g. 524288 of 2097152 bytes gives 52428800 /
                    // 2097152 = 25; long arithmetic keeps totalSize*100 from overflowing an int.
                    publishProgress("" + (int)((totalSize*100)/FileSize));
                    outputstream.write(dataArray, 0, counter);
                }
                outputstream.flush();
                outputstream.close();
                inputstream.close();

            }
            catch (Exception e) {
                // A failed download returns the error, so onPostExecute does not mark it done.
                return "" + e;
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {

            // The percentage arrives as text and is parsed back to a float for the pie; it is also
            // copied into AppData with the downloading flag set.
            piew.setmPercentage(Float.parseFloat(progress[0]));
            System.out.println("--downloading "+Float.parseFloat(progress[0]));

            System.out.println("--downloading method "+piew.getmPercentage());
            System.out.println("--async post");
            AppData.isDownloaing = true;
            AppData.pie_percentage = piew.getmPercentage();

        }

        @Override
        protected void onPostExecute(String result) {

            // A non-null result is the exception text from doInBackground, so the row keeps its
            // old state and the user sees an error toast instead.
            if (result != null) {
                AppData.isDownloaing = false;
                adapter.notifyDataSetChanged();
                Toast.makeText(context, R.string.some_thing_went_wrong, Toast.LENGTH_LONG).show();
                return;
            }

            GetPath = ZipFilePath + "/section_" + Advanced.download_section_list.get(list_position).get_id() + ".zip";

            SectionBean ob = Advanced.download_section_list.get(list_position);
            ob.setIs_Download("exists");

            Advanced.download_section_list.set(list_position, ob);
            Toast.makeText(context, "Section Downloaded Successfully", Toast.LENGTH_LONG).show();



            if (Advanced.download_section_list.get(list_position).getIs_Download().equalsIgnoreCase("exists")) {
                adapter.notifyDataSetChanged();
            } else {
                rl_delete_download_item.setVisibility(View.VISIBLE);

                adapter.notifyDataSetChanged();
            }

            AppData.isDownloaing = false;


            // unzip the downloaded section archive
            if (DownloadFileFromUrl.checkFileExists(Advanced.download_section_list.get(list_position).get_id())) {
                // Extraction starts only if the archive is found at the expected path.
                new myAsync().execute();
            }

        }

    }

    /**
     * Returns whether ZipFilePath/section_<id>.zip exists; for id "7" it checks
     * ".../section_7.zip". Before any constructor call ZipFilePath is null, so the path starts
     * with "null/".
     */
    public static boolean checkFileExists(String id) {

        boolean file_exist = false;
        File local_folder = null;


        String my_string_Local_Path_of_Folder = ZipFilePath + "/section_" + id + ".zip";


        System.out.println("--qq my path " + my_string_Local_Path_of_Folder);

        local_folder = new File(my_string_Local_Path_of_Folder);


        if (local_folder.exists()) {

            file_exist = true;
            System.out.println("--qq file found " + id);
        }


        if (!local_folder.exists()) {

            file_exist = false;
            System.out.println("--qq file not found " + id);
        }

        return file_exist;

    }


    /**
     * Its field initializers run when it is created on the main thread, which fixes the archive
     * path for the current list_position. The archive is extracted into the folder it sits in,
     * behind a dialog the user cannot dismiss.
     */
    private class myAsync extends AsyncTask<Void, Void, Void> {
        ExtractZipFile zip;
        String zipFilename = ZipFilePath + "/section_" + Advanced.download_section_list.get(list_position).get_id() + ".zip";
        String unzipLocation = ZipFilePath;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Unzipping file Please wait..");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            zip = new ExtractZipFile(zipFilename, unzipLocation, context);

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            zip.unZipIt(zipFilename, unzipLocation);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            progressDialog.dismiss();
        }
    }

}
