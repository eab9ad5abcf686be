/*
 * Finds downloaded lesson and section media on local storage by scanning folders named after a
 * section id and lesson title. The constructor fills the static fields from a GetLessonByJuzzBean
 * and resets BASE_PATH, and both lookups read those statics. As a result, the lookups reflect the
 * most recently constructed instance. Each lookup returns a path string or null.
 */
package com.app.quraniq.downloading;

import android.content.Context;

import com.app.quraniq.bean.GetLessonByJuzzBean;

import java.io.File;

public class AudioVideoOffline {

	private Context context;
	private static String lesson_no;
	private static String section_no;

	public static String BASE_PATH = "/data/data/"
			+ "com.app.quraniq"
			+ "/databases/section_";

	private static String url_name;

	public AudioVideoOffline(Context context,GetLessonByJuzzBean getLessonByJuzzBean) {

		this.context = context;
		// Replaces the default with the platform database path for the name section_, so appending
		// a section id 3 gives …/section_3.
		BASE_PATH = context.getDatabasePath("section_").getPath();

		section_no = getLessonByJuzzBean.getSection_id();
		lesson_no = getLessonByJuzzBean.getTitle();
		url_name = getLessonByJuzzBean.getAudio_url();


	}

	public String getArabicTipsVideoURL(String file_format) {

		String url = null;

		// Example: with section 3, lesson L1 and format mp4, the folder BASE_PATH3/L1 is scanned,
		// and the first entry whose name contains .mp4 is returned, such as
		// BASE_PATH3/L1/intro.mp4.
		String file_path = BASE_PATH +section_no+"/"+ lesson_no;
		System.out.println("--lesson no " + lesson_no + " : section id " + section_no);

		File f = new File(file_path);
		if (f.isDirectory()) {
			String children[] = f.list();
			String url_names = null;
			for (int i = 0; i < children.length; i++) {
				System.out.println("--children  lesson " + children[i]);
				if(children[i].contains("."+file_format)){
					url_names = children[i];
					System.out.println("--children  lesson " + BASE_PATH+ section_no+ "/"+ lesson_no+"/"+url_names);
					url = BASE_PATH+ section_no+ "/"+ lesson_no+"/"+url_names;
					break;
				}
			}	
		}		
		return url;
	}


	public String getSectionAudioURL(String file_format) {

		String url = null;

		String file_path = BASE_PATH +section_no;

		File f = new File(file_path);
		if (f.isDirectory()) {
			String children[] = f.list();
			String url_names = null;
			for (int i = 0; i < children.length; i++) {
				System.out.println("--children  lesson " + children[i]);
				// Unlike the lesson lookup, the whole entry name is compared with file_format,
				// ignoring case.
				if(children[i].equalsIgnoreCase(file_format)){
					url_names = children[i];
					System.out.println("--children  lesson  url " + BASE_PATH+ section_no+"/"+ lesson_no+"/"+url_names);
					url = BASE_PATH+ section_no+"/"+url_names;
					break;
				}
			}	
		}		
		return url;
	}
}
