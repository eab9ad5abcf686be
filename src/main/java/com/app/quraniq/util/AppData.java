/*
 * Holds app-wide state in static fields that many screens read and write: API base URLs, quiz
 * progress counters and answer lists, and one shared MediaPlayer. Every play method first calls
 * resetPlayer, which releases the current player and installs a new idle one, then sets a source,
 * starts an asynchronous prepare and attaches a listener that starts playback. Ayat playback steps
 * through an array with the static index, advancing it in the completion callback and calling
 * itself again. resetAppFields returns quiz state to zero, and the remaining helpers are
 * independent utilities.
 */
package com.app.quraniq.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.app.quraniq.bean.ContrycodeBean;
import com.app.quraniq.bean.GetLessonByJuzzBean;
import com.app.quraniq.bean.JuzBean;
import com.app.quraniq.beans.AllQuestionBean;
import com.app.quraniq.database.QuranIQDatabase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.impl.auth.BasicScheme;
import org.json.JSONArray;

@SuppressLint("NewApi")
public class AppData {
	public static String gcmRegId;
	public static String gcmMessage;
	 /**
	  * The JVM system property quraniq.server can replace the host part; the path is appended in
	  * either case.
	  */
	 public static  final String BASE_URL_QURAN_IQ = server("https://api.example") + "/admin_v2/index.php/quran_iq_api_v2";
	 public static final String RESOURCES_URL_QURAN_IQ = server("http://api.example") + "/admin_v2/sections_archives";
	/**
	 * Returns the quraniq.server system property, or the given value when that property is unset.
	 */
	private static String server(String given) { return System.getProperty("quraniq.server", given); }
	public static final String My_Prefrence = "QuranIQ_pre";
	public static final String SAVE_GOAL = "saveGoal";

	public static boolean check_interstitial_ad = true;
	public static  int inAppBillingstatus = 0;
	public static int is_first_time = 0;
	public static String isFromAudioOrVidoe = "";
	public static boolean retake = false;
	public static int grid_position = 0;
	public static boolean isDownloaing = false;
	public static boolean isFromLessonGrid = false;
	public static int score = 0;
	/**
	 * checkForPurchasedLessons reads this list when the device is online.
	 */
	public static ArrayList<JuzBean> main_juz_list = new ArrayList<JuzBean>();
	public static boolean isTestFinish = false;
	public static float pie_percentage;
	public static final String ON_APP_RESUME = "onAppResume";
	public static float obtained_points;
	public static ArrayList<JuzBean> global_jsonlist = new ArrayList<JuzBean>();
	public static boolean is_from_overview = false;
	public static float test_experience_point;
	public static boolean isFromSetting_language = false;
	public static boolean isFromProgressActivity = false;
	public static boolean isLogin = false;
	public static boolean isImageCaptured = false;
	public static boolean isFromSetting = false;
	public static String imagePath = "";
	public static String goal = "";
	public static String plan = "";
	public static int countLives = 0;
	public static int progress_bar_correct_bar = 0;
	public static boolean isAccountCreated = false;
	public static String getJuzzDescription;
	public static String date;
	/**
	 * Used by every play method in this class and separate from QuranIQMediaPlayer's player;
	 * resetPlayer replaces it on each play.
	 */
	public static MediaPlayer player = new MediaPlayer();
	/**
	 * The ayat playback methods start at whatever value this holds and advance it on each
	 * completion, and they never reset it, so set it before starting a sequence.
	 */
	public static  int index = 0;
	public static String total_time;
	public static ArrayList<Integer> question_position = new ArrayList<Integer>();
	public static ArrayList<AllQuestionBean> all_question_list = new ArrayList<AllQuestionBean>();
	public static int index_counter = 0;
	public static ArrayList<AllQuestionBean> correct_answer_list = new ArrayList<AllQuestionBean>();
	public static ArrayList<AllQuestionBean> incorrect_answer_list = new ArrayList<AllQuestionBean>();
	public static int incorrect_index_counter = 0;
	public static ArrayList<GetLessonByJuzzBean> list = new ArrayList<GetLessonByJuzzBean>();
	public static int lesson_gallery_position = 0;
	public static int lesson_number=0;
	public static String is_advance="";
	public static int list_repeatation = 0;
	public static String getLessonByJuzzId;

	/**
	 * Returns false for null or empty input before testing the pattern; otherwise the whole string
	 * must match Android's email pattern.
	 */
	public static boolean isValidEmail(CharSequence target) {
		return !TextUtils.isEmpty(target)	&& Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}

	/**
	 * Builds one Basic Authorization header from fixed credentials encoded as UTF-8; the false
	 * argument gives the normal header rather than the proxy one.
	 */
	public static Header[] getHeader() {
		
		Header header = BasicScheme.authenticate(new UsernamePasswordCredentials(
				"YOUR_API_USERNAME", "YOUR_API_PASSWORD"), "UTF-8",
				false);

		Header[] headers = { header };

		return headers;
	}

	
	/**
	 * This listener and the next three only start the shared player once it is prepared; each play
	 * method attaches its own.
	 */
	static final OnPreparedListener prepareListener = new OnPreparedListener() {
		public void onPrepared(MediaPlayer mp) {
			player.start();		
		}
	};
	
	static final OnPreparedListener prepareListenerLocal = new OnPreparedListener() {
		public void onPrepared(MediaPlayer mp) {
			player.start();	
		}
	};
	
	static final OnPreparedListener prepareListenerOption = new OnPreparedListener() {
		public void onPrepared(MediaPlayer mp) {
			player.start();	
		}
	};
	static final OnPreparedListener prepareListenerFileOption = new OnPreparedListener() {
		public void onPrepared(MediaPlayer mp) {
			player.start();	
		}
	};
	  /**
	   * Set by playOverviewSound before preparing starts, and read by prepareListenerOverview.
	   */
	  static Button tv_final = null;
	
	/**
	 * After preparing, starts playback and turns tv_final into a toggle: a tap while playing
	 * pauses and shows "Listen Now", and a tap while paused resumes and shows "Listening...".
	 */
	static final OnPreparedListener prepareListenerOverview = new OnPreparedListener() {
		public void onPrepared(MediaPlayer mp) {
			player.start();
				tv_final.setText("Listening...");
				tv_final.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(player.isPlaying()){
							player.pause();
							tv_final.setText("Listen Now");
						}else{
							tv_final.setText("Listening...");
							player.start();
								
						}
						
					}
				});
		}
	};

	/**
	 * Sets lives, counters, score and experience points back to zero, empties the question and
	 * answer lists, clears retake, re-enables the interstitial flag, and replaces the shared
	 * player, which stops any sound.
	 */
	public static void resetAppFields() {
		countLives = 0;
		all_question_list.clear();
		index_counter = 0;
		question_position.clear();
		incorrect_answer_list.clear();
		incorrect_index_counter = 0;
		correct_answer_list.clear();
		list_repeatation = 0;
		progress_bar_correct_bar = 0;
		AppData.score = 0;
		is_first_time = 0;
		resetPlayer();
		retake = false;
		check_interstitial_ad  = true;
		score=0;
		test_experience_point=0;;
		obtained_points=0;
	}
	

	/**
	 * Stops, resets and releases the current player, then assigns a new idle one; the branch taken
	 * changes only the log text.
	 */
	public static void resetPlayer() {
		
		if (player.isPlaying()) {
			
			System.out.println("--player playing true");
			player.stop();
			player.reset();
			player.release();
			player = null;
			player = new MediaPlayer();

		} else {			
			System.out.println("--player playing false");
			player.stop();
			player.reset();
			player.release();
			player = null;
			player = new MediaPlayer();

		}
	}

	
	 
	/**
	 * Plays urls[index] and, when it finishes, increments index and calls itself, so the array
	 * plays in order from the current index. Example: with 3 URLs and index 0 it plays entries 0,
	 * 1 and 2, then index becomes 3 and the next call plays nothing. A null or empty entry ends
	 * the sequence without advancing index.
	 */
	public static void playAudioOfAyat(final String[] urls) {

		// This runs even when index is past the end, so the finished player is still replaced.
		resetPlayer();

		try {
			if(index<urls.length){
			if (urls[index] != null && !urls[index].isEmpty()) {
					
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				player.setDataSource(urls[index]);
				System.out.println("--my set data sources "+urls[index]);
				player.prepareAsync();
				player.setOnPreparedListener(prepareListener);
			
				
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			        @Override
			        public void onCompletion(MediaPlayer mediaPlayer) {
			        	if(urls!=null){
			        		if(urls[index].toCharArray().length>0){
			        	// index is the shared static field, so the recursive call picks up the
			        	// next entry.
			        	index++; 
			        	playAudioOfAyat(urls);
			        }  
			        	}
			        }
			    });
			}
			}

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Plays local files in sequence with the same index chaining, but rewrites each path before
	 * use, and the completion callback itself stops at the end of the array or at a null entry.
	 */
	public static void playAudioOfAyatOnlineLocal(final File[] urls) {

		resetPlayer();
		System.out.println("--url length "+urls.length+" : "+index);
		try {
			if(index<urls.length){
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			if(urls[index]!=null){
			System.out.println("--url inside "+urls[index].toString().replace("-j", "").replace(".", "-j.").replaceFirst("-j", ""));
			
			// move the -j / -w suffix of the file name in front of the extension
			if(urls[index].toString().contains("-j")){
			// Every "-j" is removed, "-j" is put before every dot, then the first one is dropped,
			// so each dot after the first gets the suffix. Example: "/d/com.app/ay-j1.mp3" becomes
			// "/d/com.app/ay1.mp3", then "/d/com-j.app/ay1-j.mp3", then "/d/com.app/ay1-j.mp3".
			player.setDataSource(urls[index].toString().replace("-j", "").replace(".", "-j.").replaceFirst("-j", ""));
			System.out.println("--url inside if j");
			}else{
			// Paths without "-j" get the same rewrite using "-w".
			player.setDataSource(urls[index].toString().replace("-w", "").replace(".", "-w.").replaceFirst("-w", ""));	
			System.out.println("--url inside if w");
			}
			
			System.out.println("--urls links "+urls[index].toString());
			
			Log.i("--urls in log ", urls[index].toString());
			player.prepareAsync();
			player.setOnPreparedListener(prepareListenerLocal);
			
			
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
		        @Override
		        public void onCompletion(MediaPlayer mediaPlayer) {
		        	
		        	index++; 
		        	// index is advanced before the check, so when a null entry ends the sequence,
		        	// index is left pointing at it.
		        	if(index<urls.length && urls[index]!=null){
		        	playAudioOfAyatOnlineLocal(urls);
		        	}
		        	
		        	
		        }
		    });
			
			}
			}

		}  catch (Exception e) {
			e.printStackTrace();
		} 

	}
	
	/**
	 * Plays a single URL with no chaining; any failure is only printed.
	 */
	public static void playOptionSound(String options_url) {
		resetPlayer();
		 try {
			 System.out.println("--this is url "+options_url);
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				player.setDataSource(options_url);
				player.prepareAsync();
				player.setOnPreparedListener(prepareListenerOption);
				 } catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * replace puts ext before every dot, and replaceFirst treats ext as a regular expression and
	 * turns its first match back into a dot. Example with ext "-w.": "/d/com.app/op.mp3" becomes
	 * "/d/com-w.app/op-w.mp3", then "/d/com.app/op-w.mp3".
	 */
	public static void playFileOptionSound(File options_url,String ext) {
		resetPlayer();
		// With a null file the player is only reset and nothing plays.
		if(options_url!=null){
		
		
		 System.out.println("--url options "+options_url.toString()+" : "+options_url.getPath());
		 System.out.println("--url options with extension replace "+options_url.toString().replace(".", ext).replaceFirst(ext, "."));
			 try {
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				player.setDataSource(options_url.toString().replace(".", ext).replaceFirst(ext, "."));
				
				 player.prepareAsync();
				 
				 player.setOnPreparedListener(prepareListenerFileOption);
				 } catch (Exception e) {
				e.printStackTrace();
			}			
			
		}
	}
	
	/**
	 * Stores the button for prepareListenerOverview and shows a waiting label until playback
	 * starts.
	 */
	public static void playOverviewSound(String options_url, Button tv_exception_final) {
		resetPlayer();
		tv_final = tv_exception_final;
		System.out.println("--this is offline url "+options_url);
		 try {
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setDataSource(options_url);
			player.prepareAsync();
			// This is reached only if setDataSource and prepareAsync did not throw; otherwise the
			// button text stays as it was.
			tv_exception_final.setText("please wait...");
			player.setOnPreparedListener(prepareListenerOverview);
			 } catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Parses the countries.txt asset as a JSON array of objects with "name" and "dial_code" keys.
	 * On any read or parse error the exception is printed and the list is returned with whatever
	 * entries were already added, possibly none.
	 */
	public static ArrayList<ContrycodeBean> loadContCodes(Context context){
		ArrayList<ContrycodeBean> countryCodes = new ArrayList<ContrycodeBean>();
		try {
			InputStream is = context.getAssets().open(
					"countries.txt");
			// The buffer is sized from available() and filled by a single read call.
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			// Decodes with the platform default charset, which is UTF-8 on Android.
			String bufferString = new String(buffer);
			JSONArray jsonArray = new JSONArray(bufferString);
			for (int i = 0; i < jsonArray.length(); i++) {
				
				 String contName = jsonArray.getJSONObject(i).getString("name");
				 String contCode = jsonArray.getJSONObject(i).getString("dial_code");
				 ContrycodeBean contrycodeBean = new ContrycodeBean(contName, contCode);
				 countryCodes.add(contrycodeBean);
			}
		} catch (Exception e) {
			System.out.println("--exception in load countries");
			 e.printStackTrace();
		}
		return countryCodes;
	}

	/**
	 * On API 21 and above the window draws its own status bar background in a fixed colour; older
	 * versions are left unchanged.
	 */
	public static void changeStatusBar(Activity context) {
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = context.getWindow();
		  window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		  window.setStatusBarColor(Color.parseColor("#e67e22"));
		
		}
		
	}
	
	/**
	 * Finds the physical diagonal in inches from pixels and dpi on each axis, and 6 or more counts
	 * as a tablet. Example: 1080x1920 at 480 dpi gives 2.25 by 4 inches, about 4.59 diagonal, so
	 * false. Any error returns false.
	 */
	public static boolean isTablet(Context context) {
		try {		    
			 DisplayMetrics dm =	context.getResources().getDisplayMetrics();
		    float screenWidth  = dm.widthPixels / dm.xdpi;
		    float screenHeight = dm.heightPixels / dm.ydpi;
		    double size = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));		 
		    return size >= 6;
		    
		} catch(Throwable t) {
		    return false;
		}
	}
	
	
	/**
	 * True if an entry of main_juz_list has isPurchased equal to "1", ignoring case; the loop
	 * bound size()-1 leaves out the last entry, so an empty or one-item list returns false.
	 */
	public static boolean checkForPurchasedLessons(){
		boolean check = false;
		for(int i=0;i<AppData.main_juz_list.size()-1;i++){
			if(AppData.main_juz_list.get(i).getIsPurchased().equalsIgnoreCase("1")){
				check = true;
			}
		}
		return check;
	}
	
	/**
	 * When online it checks main_juz_list; otherwise it checks the database records the same way,
	 * also leaving out the last one. getAllJuzzRecords is called again on every loop test and
	 * every check.
	 */
	public static boolean checkForPurchasedLessons(Activity context){
		boolean check = false;
		CheckInternetConnection checkconnect = new CheckInternetConnection(context);
		if(checkconnect.isConnectedToInternet()){
			
			for(int i=0;i<AppData.main_juz_list.size()-1;i++){
				if(AppData.main_juz_list.get(i).getIsPurchased().equalsIgnoreCase("1")){
					check = true;
				}
			}
			
		}else{
			QuranIQDatabase db = new QuranIQDatabase(context);
			for(int i=0;i<db.getAllJuzzRecords().size()-1;i++){
				if(db.getAllJuzzRecords().get(i).getIsPurchased().equalsIgnoreCase("1")){
					check = true;
				}
			}			
		}
		return check;
	}
	
	/**
	 * Description:Here we are building a transparent rounded button background with a coloured border
	 * @param contect
	 * @param color
	 * @return GradientDrawable
	 */
	public static GradientDrawable changeButtonDrawable(Context contect,int color){
		// Corner radius 55 and stroke 8 are in pixels; the transparent fill means only the
		// coloured border shows.
		GradientDrawable gdDefault = new GradientDrawable();
		gdDefault.setColor(contect.getResources().getColor(android.R.color.transparent));
		gdDefault.setCornerRadius(55);
		gdDefault.setStroke(8, color);
		return gdDefault;	
	}
	
	/**
	 * Adds test_experience_point divided by the attempt level: counter 0 gives the full amount, 1
	 * gives half, and any other value gives a third. Example: 30 points adds 30, 15 or 10.
	 */
	public static void saveScore(AllQuestionBean ayat_bean) {
		
		if(ayat_bean.getCounter() == 0 ) {//this is first time
				obtained_points+=test_experience_point/1;
				System.out.println("--xp in select Meaning "+obtained_points);
			
		}else if(ayat_bean.getCounter() == 1) { //this is second time
				obtained_points+=test_experience_point/2;
				System.out.println("--xp in select Meaning "+obtained_points);
				
				
		}else{//this is third time			
					
					obtained_points+=test_experience_point/3;
					System.out.println("--xp in select Meaning "+obtained_points);
				
		}
		
			
		
		}
	
	/**
	 * This value persists between calls, so an empty date or a month outside 1 to 12 returns the
	 * previous call's month name, or "null" on the first call.
	 */
	static String new_month;
	public static String changeMonth(String date) {
		System.out.println("--date pick "+date);
		if(date.length()>0){
			// The second dash-separated field is the month number; a field of 03 yields "Mar"
			// followed by a space and the first field. A non-numeric field makes parseInt throw.
			String d = date.split("-")[1].split("-")[0];
			int month = Integer.parseInt(d);
			if(month == 1) {
				new_month = "Jan";
			}else if(month == 2) {
				new_month = "Feb";
			}else if(month == 3) {
				new_month = "Mar";
			}else if(month == 4) {
				new_month = "Apr";
			}else if(month == 5) {
				new_month = "May";
			}else if(month == 6) {
				new_month = "June";
			}else if(month == 7) {
				new_month = "July";
			}else if(month == 8) {
				new_month = "Aug";
			}else if(month == 9) {
				new_month = "Sept";
			}else if(month ==10) {
				new_month = "Oct";
			}else if(month == 11) {
				new_month = "Nov";
			}else if(month == 12) {
				new_month = "Dec";
			}
		}
		return new_month+" "+date.split("-")[0];
	}
	/**
	 * Description:Here we are building a transparent background with the given corner radius
	 * @param contect
	 * @param radius
	 * @return GradientDrawable
	 */
	public static GradientDrawable changeViewColorAndRadius(Context contect,int radius){
		// Only the radius varies; the stroke has zero width, so no border is drawn.
		GradientDrawable gdDefault = new GradientDrawable();
		gdDefault.setColor(contect.getResources().getColor(android.R.color.transparent));
		gdDefault.setCornerRadius(radius);
		gdDefault.setStroke(0, contect.getResources().getColor(android.R.color.transparent));
		return gdDefault;	
	}

}
