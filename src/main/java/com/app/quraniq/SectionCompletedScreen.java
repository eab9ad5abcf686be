/*
 * Shows the results screen after a section of lessons is finished. It sums the score and the
 * correct and total answers of every lesson whose section id matches the lesson at
 * AppData.lesson_gallery_position, and it formats that lesson's surah description. Online the rows
 * come from AppData.list; offline they come from database rows fetched by the saved user id, but
 * the section id is always read from AppData.list. onCreate runs init, which finds the views and
 * loads the typefaces, before setFontsOnWidgets applies them. onClick retakes the lesson, moves
 * on, or plays the section audio.
 */
package com.app.quraniq;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.quraniq.bean.GetLessonByJuzzBean;
import com.app.quraniq.database.QuranIQDatabase;
import com.app.quraniq.downloading.AudioVideoOffline;
import com.app.quraniq.util.AppData;
import com.app.quraniq.util.CheckInternetConnection;

import java.util.ArrayList;

public class SectionCompletedScreen extends Activity implements View.OnClickListener
{
	private Button btn_congo_lesson, btn_section_completed_listen, btn_congo_retake;
	private Activity activity;
	private TextView juz_complete_your_scored, juz_complete_scored, juz_complete_your_answered, juz_complete_answered, tv_retake, tv_next;
	private SharedPreferences preferences;
	private TextView tv_section_completed_header, tv_section_completed_text, tv_section_completed_surah_text, tv_section_completed_listen_text;
	private Typeface mFaces500, mFaces700, mFaces900;
	private QuranIQDatabase quranIQDatabase;
	private CheckInternetConnection checkInternetConnection;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_section_completed_screen);
		
		// init has to come first: it assigns the view fields and typefaces that setFontsOnWidgets
		// uses, so swapping the two calls would dereference null fields.
		init();
		setFontsOnWidgets();
	}

	/** Initialize all views and widgets */
	private void init()
	{
		activity = this;
		
		checkInternetConnection = new CheckInternetConnection(activity);
		
		// The same QuranIQ_pre file the other screens use; its "id" entry is the user id passed to
		// the offline database query below.
		preferences = getSharedPreferences("QuranIQ_pre", MODE_PRIVATE);
		
		tv_section_completed_header = (TextView) findViewById(R.id.tv_section_completed_header);
		tv_section_completed_text = (TextView) findViewById(R.id.tv_section_completed_text);
		tv_section_completed_surah_text = (TextView) findViewById(R.id.tv_section_completed_surah_text);
		tv_section_completed_listen_text = (TextView) findViewById(R.id.tv_section_completed_listen_text);
		
		juz_complete_your_scored = (TextView) findViewById(R.id.juz_complete_your_scored);
		juz_complete_scored = (TextView) findViewById(R.id.juz_complete_scored);
		juz_complete_your_answered = (TextView) findViewById(R.id.juz_complete_your_answered);
		juz_complete_answered = (TextView) findViewById(R.id.juz_complete_answered);
		
		btn_section_completed_listen = (Button) findViewById(R.id.btn_section_completed_listen);
		btn_congo_retake = (Button) findViewById(R.id.btn_congo_retake);
		btn_congo_lesson = (Button) findViewById(R.id.btn_congo_lesson);
		btn_congo_lesson.setOnClickListener(this);
		btn_congo_retake.setOnClickListener(this);
		
		tv_retake = (TextView)  findViewById(R.id.tv_retake);
		tv_next = (TextView)  findViewById(R.id.tv_next);
		
		
		mFaces500 = Typeface.createFromAsset(getAssets(), "MuseoSans_500.otf");
		mFaces700 = Typeface.createFromAsset(getAssets(), "MuseoSans_700.otf");
		mFaces900 = Typeface.createFromAsset(getAssets(), "MuseoSans_900.otf");
		
		
		btn_section_completed_listen.setOnClickListener(this);	
		
		quranIQDatabase = new QuranIQDatabase(activity);
		
		// The next-lesson button gets a transparent pill with a 4 px white border and the retake
		// button a solid orange pill; the 55 corner radius is in pixels, not dp.
		GradientDrawable gdDefault = new GradientDrawable();
		gdDefault.setColor(activity.getResources().getColor(android.R.color.transparent));
		gdDefault.setCornerRadius(55);
		gdDefault.setStroke(4, getResources().getColor(R.color.white));
		
		btn_congo_lesson.setBackground(gdDefault);
		
		GradientDrawable gdDefault2 = new GradientDrawable();
		gdDefault2.setColor(activity.getResources().getColor(R.color.orange));
		gdDefault2.setCornerRadius(55);
		gdDefault2.setStroke(4, getResources().getColor(R.color.orange));
		
		btn_congo_retake.setBackground(gdDefault2);
		
		/********************Dynamically setting texts to view******************/
		
		if(checkInternetConnection.isConnectedToInternet())
		{
			// getting records from array list from server
    		juz_complete_scored.setText(getAllScroesCountBySectionId(AppData.list, AppData.list.get(AppData.lesson_gallery_position).getSection_id())+" xp");
			// Both totals match on the section id of the entry at lesson_gallery_position, so that
			// index has to be valid in AppData.list in either branch.
			juz_complete_answered.setText(getAllQuestionsCountBySectionId(AppData.list, AppData.list.get(AppData.lesson_gallery_position).getSection_id()));
			
		}else
		{
			// getting records from array list from database
			juz_complete_scored.setText(getAllScroesCountBySectionId(quranIQDatabase.getAllLessonsRecordsByJuzzId(preferences.getString("id", ""), AppData.getLessonByJuzzId),AppData.list.get(AppData.lesson_gallery_position).getSection_id())+" xp");
			// Offline, the database query runs once per total, keyed by the saved user id, or by
			// an empty string when none is stored.
			juz_complete_answered.setText(getAllQuestionsCountBySectionId(quranIQDatabase.getAllLessonsRecordsByJuzzId(preferences.getString("id", ""), AppData.getLessonByJuzzId), AppData.list.get(AppData.lesson_gallery_position).getSection_id()));
		}
		
		
		// Review descriptions carry an ayah range in parentheses. Example: "REVIEW of Surah (1-7)"
		// loses its prefix and s becomes "1-7". The next lines strip "1-7", both brackets and the
		// prefix from the full description, leaving "Surah " followed by the bean's
		// starting/ending ayah in brackets. Without a bracket pair, s is null and the description
		// is shown unchanged.
		String s = substringBetween(AppData.list.get(AppData.lesson_gallery_position).getDescription().replace("REVIEW of ", ""), "(", ")");
		
		System.out.println("--this is substring "+ s);
		
		if(s != null)
		{
			String ss = AppData.list.get(AppData.lesson_gallery_position).getDescription().replace(s, "").replace(")", "").replace("(", "");
			
			// In Revisal Surah Case
			tv_section_completed_surah_text.setText(ss.replace("REVIEW of ", "")+"("+AppData.list.get(AppData.lesson_gallery_position).getStarting_ending_ayah()+")");
		}else
		{
			
			//In Normal Surah Case
			tv_section_completed_surah_text.setText(AppData.list.get(AppData.lesson_gallery_position).getDescription()+"");
		}
		
	}
	
	/** Set fonts to views and widgets */
	private void setFontsOnWidgets()
	{
		tv_section_completed_header.setTypeface(mFaces900);
		tv_section_completed_text.setTypeface(mFaces500);
		tv_section_completed_surah_text.setTypeface(mFaces700);
		tv_section_completed_listen_text.setTypeface(mFaces500);
		
		btn_section_completed_listen.setTypeface(mFaces900);
		juz_complete_your_scored.setTypeface(mFaces700);
		juz_complete_scored.setTypeface(mFaces700);
		juz_complete_your_answered.setTypeface(mFaces700);
		juz_complete_answered.setTypeface(mFaces900);
		
		btn_congo_retake.setTypeface(mFaces700);
		// This second call wins, so the score text ends in weight 900 rather than the 700 set
		// above.
		juz_complete_scored.setTypeface(mFaces900);
		btn_congo_lesson.setTypeface(mFaces700);
		
		tv_next.setTypeface(mFaces700);
		tv_retake.setTypeface(mFaces700);
	}
	
	/***
	 * This is use to get the substring between 2 characters
	 * 
	 * @param str - total string
	 * @param open - starting string
	 * @param close - ending string
	 * 
	 * @return String*/
	public static String substringBetween( String str, String open, String close )
    {
       // Returns null for any null argument, when open is absent, or when close does not occur
       // after the first open; only the first open is used. Example: ("a(b)c", "(", ")") finds
       // start 1, searches for ")" from index 2, finds 3 and returns "b"; "()" yields an empty
       // string.
       if ( str == null || open == null || close == null ) {
           return null;
       }
       int start = str.indexOf( open );
       if ( start != -1 )
       {
           int end = str.indexOf( close, start + open.length());
           if ( end != -1 ) {
               return str.substring( start + open.length(), end );
           }
       }
       return null;
    }

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		
		case R.id.btn_congo_retake:
			
			// startActivity only queues the launch, so the flags and resets done after it and
			// after finish are in place before Lesson is created. retake is set after
			// resetAppFields, so it ends true whatever that reset does.
			AppData.is_from_overview=true;
			startActivity(new Intent(activity, Lesson.class));
			finish();
			AppData.resetAppFields();
			AppData.resetPlayer();
			AppData.retake = true;
			break;
			
		case R.id.btn_congo_lesson:
			
			// Percentage of correct answers; for example, 9 correct of 10 questions gives 90.
			// Float division never throws: an empty question list gives NaN (0/0), which fails the
			// greater-than-80 test, or Infinity.
			float got_point = AppData.progress_bar_correct_bar;
			float total_point = AppData.all_question_list.size();
			float percentage = ((got_point/total_point)*100);
			// The title is expected in the form "Lesson N", so "Lesson 8" gives 8; any other form
			// makes parseInt throw NumberFormatException.
			int lesson_no = Integer.parseInt((AppData.list.get(AppData.lesson_gallery_position).getTitle()).replace("Lesson ", ""));
			
			//***************************Stopping Sound********************************************/
			
			AppData.resetPlayer();
			
			// The review screen opens only when all of these hold: a stored feedback value parses
			// to zero or less, the lesson number is a positive multiple of 4, and more than 80
			// percent were correct. Lesson 8 at 90 percent opens ReviewQuranIQ; lesson 8 at
			// exactly 80 does not. Every other path opens Lesson, and a non-numeric feedback value
			// makes parseInt throw.
			if(!preferences.getString("feedback", "").equals(""))
			{
				if(Integer.parseInt(preferences.getString("feedback", "")) <= 0)
				{
					if(lesson_no > 0)
					{
						if(lesson_no % 4 == 0 && (percentage > 80))
						{
							startActivity(new Intent(activity, ReviewQuranIQ.class));
							finish();
							
							System.out.println("--this is credential2  "+ got_point+ " : "+ total_point+" : "+percentage+" : "+ lesson_no);

						}else
						{
							// Only this path resets the app fields before reopening Lesson.
							AppData.resetAppFields();
							startActivity(new Intent(activity, Lesson.class));
							finish();
							
							System.out.println("--this is credential3  "+ got_point+ " : "+ total_point+" : "+percentage+" : "+ lesson_no);

						}
						
					}
					else
					{
						startActivity(new Intent(activity, Lesson.class));
						finish();
						System.out.println("--this is credential4  "+ got_point+ " : "+ total_point+" : "+percentage+" : "+ lesson_no);

					}
					
				}else
				{
					startActivity(new Intent(activity, Lesson.class));
					finish();
				}
			
			}else
			{
				startActivity(new Intent(activity, Lesson.class));
				finish();
			}
			
			break;
			
		case R.id.btn_section_completed_listen:
			
			// Online, the bean's audio_url is played directly. Offline, AudioVideoOffline, built
			// for the current bean, turns that URL into the section audio location it returns. The
			// listen button is handed to playOverviewSound along with the source.
			if(checkInternetConnection.isConnectedToInternet())
    		{
				System.out.println("--list items "+ AppData.list.get(AppData.lesson_gallery_position).getAudio_url());
				
				AppData.playOverviewSound(AppData.list.get(AppData.lesson_gallery_position).getAudio_url(), btn_section_completed_listen);
    		}
			
			else
			{
				AudioVideoOffline audioVideoOffline = new AudioVideoOffline(activity, AppData.list.get(AppData.lesson_gallery_position));
				
				System.out.println("--list items "+ audioVideoOffline.getSectionAudioURL(AppData.list.get(AppData.lesson_gallery_position).getAudio_url()));
				
				AppData.playOverviewSound(audioVideoOffline.getSectionAudioURL(AppData.list.get(AppData.lesson_gallery_position).getAudio_url()), btn_section_completed_listen);
				
			}
		
			break;

		default:
			break;
		}
		
	}
	
	/***
	 * This is use to get the result of all questions in specific section defined by factor
	 * 
	 * @param list -  list having data 
	 * @param factor - section id on which you want data
	 * 
	 * @return String*/
	 private String getAllQuestionsCountBySectionId(ArrayList<GetLessonByJuzzBean> list, String factor)
	{
		 // Sums total_questions and correct_answer over rows whose section id equals factor,
		 // ignoring case, and skips rows with null total_questions. Returns "correct / total":
		 // rows of 3 of 5 and 4 of 5 give "7 / 10", and no match gives "0 / 0". Values are parsed
		 // from their string form, so a non-numeric one throws.
		 int total = 0;
		 int corect = 0;
		 
			for (int i = 0; i < list.size(); i++) 
			{
				if(list.get(i).getSection_id().equalsIgnoreCase(factor))
				{
					if(list.get(i).getTotal_questions()!=null)
					{	
						total = total + Integer.parseInt(list.get(i).getTotal_questions()+"");
						
						corect = corect + Integer.parseInt(list.get(i).getCorrect_answer()+"");
						System.out.println("--titles " + total);
					}
				}
			}
			
			return corect+" / "+total;
	}
	 
	 /***
		 * This is use to get the total score of all lessons in specific section defined by factor
		 * 
		 * @param list -  list having data 
		 * @param factor - section id on which you want data
		 * 
		 * @return String*/
		 private String getAllScroesCountBySectionId(ArrayList<GetLessonByJuzzBean> list, String factor)
		{
			 // Adds up the score of every row in the section, skipping null scores, and returns
			 // the bare number as text: 20 and 30 give "50", and no match gives "0". The caller
			 // appends " xp".
			 int corect = 0;
			 
				for (int i = 0; i < list.size(); i++) 
				{
					if(list.get(i).getSection_id().equalsIgnoreCase(factor))
					{
						if(list.get(i).getScore()!=null)
						{	
							corect = corect + Integer.parseInt(list.get(i).getScore()+"");
							System.out.println("--counter " + corect);
						}
					}
				}
				
				return corect+"";
		}

}
