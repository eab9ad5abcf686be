/*
 * Loads one downloaded section's JSON text into the local QuranIQDatabase. It writes the section
 * record first, then its lessons, questions, answer options and video topics, each in one batch
 * call. getStringFromFile turns a file into the string that readJsonFromFile parses. The database
 * handle is a static field set only by the constructor, so an instance must be created before
 * readJsonFromFile is called. A missing key stops the import at that point, leaving earlier
 * batches written and later ones skipped.
 */
package com.app.quraniq.downloading;

import android.content.Context;

import com.app.quraniq.bean.GetLessonByJuzzBean;
import com.app.quraniq.bean.VideoTopics;
import com.app.quraniq.beans.DatabaseQuestionBean;
import com.app.quraniq.beans.DatabaseQuestionOptionBean;
import com.app.quraniq.beans.DatabaseSectionBean;
import com.app.quraniq.database.QuranIQDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadDataFromFolders {

	/**
	 * Replaced on each constructor call; readJsonFromFile, though static, uses whichever handle
	 * the last constructor created.
	 */
	private static QuranIQDatabase quran_iq_database;

	public ReadDataFromFolders(Context context) {
		quran_iq_database = new QuranIQDatabase(context);
	}

	/**
	 * Decodes with the platform default charset, UTF-8 on Android, and ends every line with "\n",
	 * so "a\r\nb" comes back as "a\nb\n". Closing the reader also closes the given stream.
	 */
	public static String convertStreamToString(InputStream is) throws Exception {

		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		while ((line = reader.readLine()) != null) {
			sb.append(line).append("\n");
		}
		reader.close();
		return sb.toString();
	}

	/**
	 * Returns the whole file as text; a missing file throws FileNotFoundException to the caller.
	 */
	public static String getStringFromFile (String filePath) throws Exception {

		System.out.println("--file name "+filePath);
		File fl = new File(filePath);

		FileInputStream fin = new FileInputStream(fl);
		String ret = convertStreamToString(fin);
		//Make sure you close all streams.
		fin.close();        
		return ret;
	}


	/**
	 * Expects a top-level object holding a "sections" object and "lessons", "questions", "options"
	 * and "topics" arrays. Only JSONException is caught, so other errors, such as calling this
	 * before any constructor has set the database handle, reach the caller.
	 */
	public static void readJsonFromFile(String json_data){

		ArrayList<GetLessonByJuzzBean> list = new ArrayList<>();
		try {

			JSONObject jsonResponse = new JSONObject(json_data);


			JSONObject section_object = jsonResponse.getJSONObject("sections");

			String section_iid = section_object.getString("id");
			String section_name = section_object.getString("name");
			String juzz_ids = section_object.getString("juzz_id");
			String section_audio_url = section_object.getString("audio_url");

			String section_point_1 = section_object.getString("point_1");
			String section_point_2 = section_object.getString("point_2");
			String section_point_3 = section_object.getString("point_3");

			// The section id is passed both as the first and as the last argument of the bean.
			quran_iq_database.addSection(new DatabaseSectionBean(section_iid, section_name, section_audio_url, juzz_ids, section_point_1, section_point_2, section_point_3, section_iid));


			JSONArray lesson_array = jsonResponse.getJSONArray("lessons");

			// Each array is read fully into a list before its batch call, so one bad entry keeps
			// that whole batch and all later ones from being written.
			for (int i = 0; i < lesson_array.length(); i++) {

				JSONObject obj = lesson_array.getJSONObject(i);

				String _id = obj.getString("_id");
				String title = obj.getString("title");



				String juzz_id = obj.getString("juzz_id");
				String surah_id = obj.getString("surah_id");
				String description = obj.getString("description");
				String review_lesson = obj.getString("review_lesson");

				String startin_ending_ayah = obj.getString("starting_ending_ayah");

				String accept_review = obj.getString("accept_review");
				String point_1 = obj.getString("point_1");
				String point_2 = obj.getString("point_2");
				String point_3 = obj.getString("point_3");

				String point_4 = obj.getString("point_4");
				String audio_url = obj.getString("audio_url");
				String arabic_tips = obj.getString("arabic_tips");
				String information = obj.getString("information");

				String youtube_video = obj.getString("youtube_video");
				String video_image = obj.getString("video_image");
				String video_point_1 = obj.getString("video_point_1");
				String video_point_2 = obj.getString("video_point_2");
				String position = obj.getString("position");
				String video_number = obj.getString("video_number");

				String other_link = obj.getString("other_link");
				String other_video_link = obj.getString("other_video_link");
				String topics = obj.getString("topics");
				String section_id = obj.getString("section_id");


				// The last six bean fields have no JSON source here and are filled with empty
				// strings.
				list.add(new GetLessonByJuzzBean(
						_id,
						title,
						juzz_id,
						surah_id,
						description,
						review_lesson,
						startin_ending_ayah,
						accept_review,
						point_1,
						point_2,
						point_3,
						point_4,
						audio_url,
						arabic_tips,
						information,
						youtube_video,
						video_image,
						video_point_1,
						video_point_2,
						position,
						video_number,
						other_link,
						other_video_link,
						topics,
						section_id,
						"",
						"",
						"",
						"",
						"",
						""));
			}

			// The second argument is the section object's juzz_id, not the juzz_id read from each
			// lesson.
			quran_iq_database.addAllLessonRecords(list, juzz_ids);


			ArrayList<DatabaseQuestionBean> db_question_list = new ArrayList<>();

			JSONArray question_array = jsonResponse.getJSONArray("questions");

			for (int i = 0; i < question_array.length(); i++) {

				JSONObject obj = question_array.getJSONObject(i);

				String _id = obj.getString("_id");
				String test_id = obj.getString("test_id");
				String question = obj.getString("question");


				String q_urdu = obj.getString("q_urdu");
				String q_french = obj.getString("q_french");
				String q_malay = obj.getString("q_malay");
				String q_spanish = obj.getString("q_spanish");

				String q_turkish = obj.getString("q_turkish");


				String question_for_mobile = obj.getString("question_for_mobile");
				String answer = obj.getString("answer");
				String answer_urdu = obj.getString("answer_urdu");
				String answer_french = obj.getString("answer_french");

				String answer_malay = obj.getString("answer_malay");
				String answer_spanish = obj.getString("answer_spanish");
				String answer_turkish = obj.getString("answer_turkish");
				String question_type = obj.getString("question_type");

				String audio_links = obj.getString("audio_links");
				String is_advance = obj.getString("is_advance");
				String position = obj.getString("position");
				String option_type = obj.getString("option_type");

				String ayah_id = obj.getString("ayah_id");
				String question_word_id = obj.getString("question_word_id");


				db_question_list.add(new DatabaseQuestionBean(_id,
						test_id,
						question,
						q_urdu,
						q_french,
						q_malay,
						q_spanish,
						q_turkish,
						question_for_mobile,
						answer,
						answer_urdu,
						answer_french,
						answer_malay,
						answer_spanish,
						answer_turkish,
						question_type,
						audio_links,
						is_advance,
						position,
						option_type,
						ayah_id,
						question_word_id
				));


			}

			// Runs only after every lesson was stored, so questions never land without their
			// section's lessons.
			quran_iq_database.addAllQuestion(db_question_list);

			////Add Options in local database from local file
			ArrayList<DatabaseQuestionOptionBean> db_option_list = new ArrayList<>();

			JSONArray option_array = jsonResponse.getJSONArray("options");

			for (int i = 0; i < option_array.length(); i++) {

				JSONObject obj = option_array.getJSONObject(i);

				String _id = obj.getString("_id");
				String option = obj.getString("option");
				String image_text = obj.getString("image_text");
				String question_id = obj.getString("question_id");

				String word_id = obj.getString("word_id");
				String language = obj.getString("language");


				System.out.println("--db url option "+option);

				db_option_list.add(new DatabaseQuestionOptionBean(_id, option, image_text, question_id,
						word_id, language));

			}

			quran_iq_database.addAllQuestionOptions(db_option_list);



			ArrayList<VideoTopics> topicList = new ArrayList<>();

			// Topics are the final batch, so an error anywhere earlier leaves them unwritten.
			JSONArray topics_array = jsonResponse.getJSONArray("topics");

			for (int i = 0; i < topics_array.length(); i++) {

				JSONObject obj = topics_array.getJSONObject(i);

				String _id = obj.getString("_id");
				String name = obj.getString("name");


				topicList.add(new VideoTopics(_id, name));

			}

			quran_iq_database.addAllTpics(topicList);



		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
