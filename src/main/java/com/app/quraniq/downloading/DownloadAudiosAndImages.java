/*
 * Downloads question images and audio into one flat folder on external storage and maps remote
 * URLs back to the local files. createImageDirectory starts DownloadFileFromURL only when that
 * folder is missing, and both of its branches end in MyTestingAdapter.startFirstActivity. Saved
 * audio gets a -w or -j marker before its extension, and the lookup methods scan the folder
 * recursively and match on those names. The task's progress dialog uses the static context set by
 * the constructor, so an instance must be created before downloading.
 */
package com.app.quraniq.downloading;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.app.quraniq.adapter.MyTestingAdapter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class DownloadAudiosAndImages {

	public static final String BASE_PATH = Environment
			.getExternalStorageDirectory() + "/.QuranIQ online";
	public static final String IMAGES = "images";
	/**
	 * This is static, so each constructor call replaces it for the whole class, including the
	 * download task.
	 */
	private static Context context;

	public DownloadAudiosAndImages(Context context) {
		this.context = context;
	}

	/**
	 * An existing folder counts as complete and its contents are not checked; URLs are fetched
	 * only when the folder does not exist yet.
	 */
	public static void createImageDirectory(String[] image_url) {

		File directory = new File(BASE_PATH + "/" + IMAGES);

		if (!directory.exists()) {
			directory.delete();
			directory.mkdirs();
			System.out.println("--directory created ");
			new DownloadFileFromURL().execute(image_url);
		} else {
			MyTestingAdapter.startFirstActivity();
		}
	}

	/**
	 * Walks depth-first and flattens every regular file into one list; a null directory or a
	 * failed listing adds nothing.
	 */
	private static List<File> getListFiles(File parentDir) {
		ArrayList<File> inFiles = new ArrayList<File>();
		if (parentDir != null) {
			File[] files = parentDir.listFiles();
			if (files != null) {
				for (File file : files) {
					if (file.isDirectory()) {
						inFiles.addAll(getListFiles(file));
					} else {
						inFiles.add(file);
					}
				}
			}
		}
		return inFiles;
	}

	/**
	 * Compares only the last path segment, ignoring case, and returns the first match in walk
	 * order or null. For example, a URL ending in /img/cat.jpg finds images/cat.jpg.
	 */
	public static File getResourceURL(String file_url) {

		File url = null;

		String image_file_name = new File(file_url).getName();
		System.out.println("--image path " + image_file_name);

		List<File> file_list = getListFiles(new File(BASE_PATH + "/" + IMAGES));
		for (int i = 0; i < file_list.size(); i++) {
			if (file_list.get(i).getName().equalsIgnoreCase(image_file_name)) {
				url = new File(file_list.get(i).toString());
				System.out.println("--image url contains " + url);
				break;
			}else{
				url = null;
			}

		}

		return url;

	}

	/**
	 * Strips the -w or -j marker from each stored name before comparing, so hello.mp3 finds
	 * hello-w.mp3. The loop never breaks, so the last match in walk order wins, and the returned
	 * path has every copy of the marker removed.
	 */
	public static File getResourceAudioURL(String file_url) {

		File url = null;

		String image_file_name = new File(file_url).getName();
		System.out.println("--audio path " + image_file_name);

		List<File> file_list = getListFiles(new File(BASE_PATH + "/" + IMAGES));
		for (int i = 0; i < file_list.size(); i++) {
			if(file_list.get(i).getName().contains("-w")){
				if (file_list.get(i).getName().replace("-w", "").equalsIgnoreCase(image_file_name)) {
					url = new File(file_list.get(i).toString().replace("-w", ""));
					System.out.println("--audio url contains if " + url);
				}
			}else if(file_list.get(i).getName().contains("-j")){
				if (file_list.get(i).getName().replace("-j", "").equalsIgnoreCase(image_file_name)) {
					url = new File(file_list.get(i).toString().replace("-j", ""));
					System.out.println("--audio url contains else if " + url);
				}
			}

		}

		return url;

	}

	/**
	 * Result slot i corresponds to file_url[i]. It is filled only when a stored name equals the
	 * expected name built for that URL, and it stays null for null input or when nothing matches.
	 */
	public static File[] getResourceAudioURL(String[] file_url) {

		String getName[] = new String[file_url.length];
		File url[] = new File[file_url.length];


		for (int i = 0; i < file_url.length; i++) {
			if(file_url[i] != null){
				// replace acts on every dot, so a.mp3 becomes a-j.mp3 here and a-w.mp3 in the
				// other branch.
				if(file_url[i].contains("/joining-word")){
					getName[i] = new File(file_url[i]).getName().replace(".", "-j.");
					System.out.println("--audio path " + getName[i].toString());
				}else{
					getName[i] = new File(file_url[i]).getName().replace(".", "-w.");
					System.out.println("--audio path " + getName[i].toString());
				}
			}
		}

		List<File> file_list = getListFiles(new File(BASE_PATH + "/" + IMAGES));
		for (int j = 0; j < file_list.size(); j++) {

			if(file_list.get(j).getName().toString().contains("-w")){
				for(int i=0;i<getName.length;i++){
					if (file_list.get(j).getName().equals(getName[i])) {
						url[i] = new File(file_list.get(j).toString().replace(".", "-w.").replaceFirst("-j", ""));
						System.out.println("--audio url contains if " + url[i]);
					}

				}
			}else if(file_list.get(j).getName().toString().contains("-j")){
				for(int i=0;i<getName.length;i++){
					if (file_list.get(j).getName().equals(getName[i])) {
						url[i] = new File(file_list.get(j).toString().replace(".", "-j.").replaceFirst("-j", ""));
						System.out.println("--audio url contains if " + url[i]);
					}

				}
			}

		}

		return url;

	}

	/**
	 * Deletes children depth-first and returns false at the first failure, leaving whatever
	 * remains in place; a plain file is simply deleted.
	 */
	public static boolean deleteDir(File dir) {

		if (dir.isDirectory()) {
			String[] children = dir.list();
			if (children != null && children.length > 0) {
				for (int i = 0; i < children.length; i++) {
					System.out.println("--childs " + children[i]);
					boolean success = deleteDir(new File(dir, children[i]));
					if (!success) {
						return false;
					}
				}
			}
		}
		return dir.delete();
	}

	public static void deleteOnlineDirectory() {

		String file_path = BASE_PATH + "/" + IMAGES;
		File f = new File(file_path);
		if (f.exists() && f.isDirectory()) {
			deleteDir(f);
		}
	}

	// **********download files online offline*************


	static class DownloadFileFromURL extends AsyncTask<String, Integer, String> {
		/**
		 * Shown from onPreExecute until onPostExecute and not cancelable, so it blocks the screen
		 * while downloads run.
		 */
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			dialog = new ProgressDialog(context);
			dialog.setMessage("Loading Lesson...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(String... f_url) {

			int count=0;
			try {
				// Fetches files one after another on a single background thread. Any exception
				// ends the loop and skips the remaining URLs, and onPostExecute still runs. The
				// folder is then removed, so the next createImageDirectory call fetches them all.
				for(int i=0;i<f_url.length;i++){
					System.out.println("--in background "+f_url[i]);
					URL url = new URL(f_url[i]);
					URLConnection conection = url.openConnection();
					conection.connect();
					// getting file length
					int lenghtOfFile = conection.getContentLength();

					// input stream to read file - with 8k buffer
					InputStream input = new BufferedInputStream(url.openStream(),
							8192);
					System.out.println("Data::" + f_url[i]);
					File f = new File(f_url[i]);
					System.out.println("--file name " + f.getName() + " ");

					// Output stream to write file
					OutputStream output;
					System.out.println("--URL audio urls for downloading " + f_url[i].toString());
					// Naming follows the lookups. Example: .jpg URLs keep their name,
					// joining-words URLs get -j before each dot, and all others get -w, so
					// hello.mp3 becomes hello-w.mp3.
					if (f_url[i].contains(".jpg")) {
						 output = new FileOutputStream(  BASE_PATH + "/"+ IMAGES + "/"+ f.getName());
					} else if(f_url[i].contains("joining-words")){
						 output = new FileOutputStream(  BASE_PATH + "/"+ IMAGES + "/"+ f.getName().replace(".", "-j."));
					}else{
						 output = new FileOutputStream(  BASE_PATH + "/"+ IMAGES + "/"+ f.getName().replace(".", "-w."));
					}

					byte data[] = new byte[1024];

					long total = 0;

					// The percentage uses the length from the first connection: for 2048 bytes,
					// 1024 bytes read so far reports 50. A zero length makes the long division
					// throw, and the catch handles that like any other failure.
					while ((count = input.read(data)) != -1) {
						total += count;
						// publishing the progress....
						// After this onProgressUpdate will be called
						publishProgress((int) ((total * 100) / lenghtOfFile));

						output.write(data, 0, count);
					}

					// flushing output
					output.flush();
					// closing streams
					output.close();
					input.close();
				}


			} catch (Exception e) {
				deleteOnlineDirectory();
			}

			return null;
		}

		/**
		 * Logs the download progress
		 * */
		@Override
		protected void onProgressUpdate(Integer... progress) {
			System.out.println("--updated "+progress[0]);

		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after the file was downloaded
			dialog.dismiss();
			System.out.println("--"+getListFiles(new File(BASE_PATH + "/"
					+ IMAGES)));
			MyTestingAdapter.startFirstActivity();

		}

	}

}
