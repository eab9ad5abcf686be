/*
 * Keeps a local SQLite database for juzz, lessons, sections, questions, options, scores and video
 * topics. The database file starts as a copy of an asset of the same name. Nearly every data
 * method calls open(), runs one query, insert, update or delete, then calls close(), so the shared
 * sqLiteDatabase field holds a live handle only during that call. createDatabase should run before
 * the other methods so the copied tables exist. The addAll methods loop over single-row adders,
 * which reopen the database for each row; some of them clear the table first. Reads turn cursor
 * rows into bean objects, and a few static helpers walk directories looking for media files.
 */
package com.app.quraniq.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.app.quraniq.bean.GetLessonByJuzzBean;
import com.app.quraniq.bean.JuzBean;
import com.app.quraniq.bean.LessonScoreBean;
import com.app.quraniq.bean.ResourceAudioBean;
import com.app.quraniq.bean.ResourseVidoesBean;
import com.app.quraniq.bean.SectionBean;
import com.app.quraniq.bean.VideoTopics;
import com.app.quraniq.beans.AllQuestionBean;
import com.app.quraniq.beans.DatabaseQuestionBean;
import com.app.quraniq.beans.DatabaseQuestionOptionBean;
import com.app.quraniq.beans.DatabaseSectionBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class QuranIQDatabase {

	/**
	 * This starting value is replaced in the constructor by the platform's database directory. The
	 * trailing slash lets DB_PATH + DB_NAME form the full file path.
	 */
	String DB_PATH = "data/data/com.app.quraniq/databases/";
	/**
	 * Used both as the asset name that copyDatabaseTable reads and as the database file name, so
	 * the asset and the on-disk database must share this exact name, spaces included.
	 */
	String DB_NAME = "QuranIQ Empty.sqlite";

	/**
	 * Set again by every open() call; close() closes whichever handle was stored last.
	 */
	SQLiteDatabase sqLiteDatabase;
	Context activity;

	/**
	 * Read only by getAllQuestionByLessonId, which checks the "plan" key to decide whether
	 * advanced questions are included.
	 */
	SharedPreferences preferences;

	public QuranIQDatabase(Context activity) {
		this.activity = activity;
		// Taking the directory from getDatabasePath makes the file written by copyDatabaseTable
		// the same file that openOrCreateDatabase(DB_NAME) opens later.
		DB_PATH = activity.getDatabasePath(DB_NAME).getParent() + "/";

		preferences = activity.getSharedPreferences("QuranIQ_pre", Context.MODE_PRIVATE);
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 * */
	public void createDatabase() {
		// If checkDatabase throws, dbExist stays false, so a failed check leads to a copy attempt
		// rather than a skip.
		boolean dbExist = false;
		try {
			dbExist = checkDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!dbExist) {
			try {

				// Creating and closing an empty database first makes the databases directory and
				// the target file exist, so FileOutputStream in copyDatabaseTable has a place to
				// write. Closing it means the handle is not held open while its file is
				// overwritten.
				sqLiteDatabase = activity.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

				sqLiteDatabase.close();

				// Overwrites the empty file with the asset bytes, which provides the tables that
				// every other method queries.
				copyDatabaseTable();

			} catch (Exception e) {
				// Errors are only printed. If the copy fails after the empty file was created, the
				// next call finds that file through checkDatabase and does not retry the copy.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Streams the whole asset over DB_PATH + DB_NAME, replacing whatever file is already there.
	 * The streams are closed only when the loop finishes.
	 */
	private void copyDatabaseTable() throws IOException {

		// Open your local db as the input stream
		InputStream myInput = activity.getAssets().open(DB_NAME);

		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// InputStream.read returns -1 at end of stream, which ends the loop. Each chunk is at most
		// 1024 bytes, and only the bytes actually read are written.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		// The output is flushed and closed before the input so that all bytes reach the file.
		myOutput.close();
		myInput.close();

	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDatabase() {

		// Stays null unless the open below succeeds, so a null value here means the database
		// counts as absent.
		SQLiteDatabase checkDB = null;

		String myPath = DB_PATH + DB_NAME;

		try {
			File file = new File(myPath);

			// A directory that happens to have the database's name is skipped, so only a regular
			// file is tried.
			if (file.exists() && !file.isDirectory())

				checkDB = SQLiteDatabase.openDatabase(myPath, null,
						SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);

		} catch (Exception e) {
			// A file that exists but cannot be opened, for example a corrupt one, is treated as
			// absent, and createDatabase then copies the asset over it.
			e.printStackTrace();
		}

		if (checkDB != null) {

			// The handle was needed only to prove the file opens, so it is closed at once.
			checkDB.close();

		}
		// Returns true only when the read-only open succeeded.
		return checkDB != null ? true : false;
	}

	public void open() {
		// Opens the database read-write by name, creating it if missing. The previous handle in
		// the field is not closed first, so every call here should be paired with close().
		sqLiteDatabase = activity.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

	}

	public void close() {
		// Throws a NullPointerException if no handle has ever been stored, because nothing before
		// this line checks the field.
		sqLiteDatabase.close();
	}

	/**
	 * Replaces the whole juzz table: every row is deleted, then each bean is inserted. An empty
	 * list leaves the table empty. No transaction covers the delete and inserts, and each row
	 * reopens the database.
	 */
	public void addAllJuzzRecords(ArrayList<JuzBean> listData) {

		emptyJuzzTable();

		for (JuzBean juzBean : listData) {

			addJuzzRecord(juzBean);
		}

	}

	/**
	 * Maps one bean to one juzz row; the purchased column takes its value from getIsPurchased.
	 */
	private void addJuzzRecord(JuzBean juzBean) {

		open();

		ContentValues cv = new ContentValues();
		cv.put("_id", juzBean.get_id());
		cv.put("JuzzNo", juzBean.getJuzNo());
		cv.put("Name", juzBean.getName());
		cv.put("juzz_status", juzBean.getJuzz_status());
		cv.put("Quran_iq_description", juzBean.getQuran_iq_description());
		cv.put("test_count", juzBean.getTest_count());
		cv.put("completed", juzBean.getCompleted());
		cv.put("lesson_id", juzBean.getLesson_id());
		cv.put("purchased", juzBean.getIsPurchased());
		// SQLiteDatabase.insert returns -1 instead of throwing when a row is rejected. That return
		// value is ignored, so callers are not told about failed rows.
		sqLiteDatabase.insert("juzz", null, cv);
		System.out.println("--juzz recored ");
		close();
	}

	/**
	 * Reads every juzz row, with all columns read as strings. There is no ORDER BY, so rows come
	 * back in whatever order SQLite returns them.
	 */
	public ArrayList<JuzBean> getAllJuzzRecords() {
		open();
		ArrayList<JuzBean> listData = new ArrayList<JuzBean>();

		JuzBean juzBean;

		String sql = "Select * from juzz";

		Cursor cur = sqLiteDatabase.rawQuery(sql, null);

		// moveToFirst returns false on an empty table, and the method then returns an empty list.
		if (cur.moveToFirst()) {

			do {
				// getColumnIndex returns -1 when a column name is not in the result, and getString
				// then throws, so these names must match the table's columns exactly.
				String _id = cur.getString(cur.getColumnIndex("_id"));
				String JuzzNo = cur.getString(cur.getColumnIndex("JuzzNo"));
				String juzz_status = cur.getString(cur.getColumnIndex("juzz_status"));
				String Name = cur.getString(cur.getColumnIndex("Name"));
				String Quran_iq_description = cur.getString(cur.getColumnIndex("Quran_iq_description"));

				String test_count = cur.getString(cur.getColumnIndex("test_count"));
				String completed = cur.getString(cur.getColumnIndex("completed"));
				String lesson_id = cur.getString(cur.getColumnIndex("lesson_id"));
				String purchased = cur.getString(cur.getColumnIndex("purchased"));

				// The constructor takes juzz_status before Name, which differs from the order the
				// columns were read in; keep this argument order if the constructor changes.
				juzBean = new JuzBean(_id, JuzzNo, juzz_status, Name, Quran_iq_description, test_count, completed, lesson_id, purchased);

				listData.add(juzBean);

			} while (cur.moveToNext());

		}

		cur.close();
		close();

		return listData;

	}

	public void emptyJuzzTable() {
		open();
		String sql = "delete from juzz";

		// Deletes every juzz row without a WHERE clause.
		sqLiteDatabase.execSQL(sql);

		close();

	}

	/**
	 * Replaces only the lessons of one juzz: rows with other juzz_id values stay untouched.
	 */
	public void addAllLessonRecords(ArrayList<GetLessonByJuzzBean> listData, String juzz_id) {

		System.out.println("d--download juzz I " + juzz_id);

		// Deletes the lessons of juzz_id before adding listData.
		emptyLessonTable(juzz_id);

		// Each row's juzz_id comes from its bean, not from the juzz_id argument. A bean whose
		// juzz_id differs is stored under its own value and is not removed by a later call with
		// this juzz_id.
		for (GetLessonByJuzzBean getLessonByJuzzBean : listData) {

			addLessonRecord(getLessonByJuzzBean);
		}

	}

	/**
	 * Writes one lesson row into quran_iq_test; the review_lesson column takes its value from
	 * getReview_lessons.
	 */
	private void addLessonRecord(GetLessonByJuzzBean getLessonByJuzzBean) {

		System.out.println("---add lesson record " + getLessonByJuzzBean.get_id());

		open();

		ContentValues cv = new ContentValues();
		cv.put("_id", getLessonByJuzzBean.get_id());
		cv.put("title", getLessonByJuzzBean.getTitle());
		cv.put("juzz_id", getLessonByJuzzBean.getJuzz_id());
		cv.put("surah_id", getLessonByJuzzBean.getSurah_id());
		cv.put("description", getLessonByJuzzBean.getDescription());
		cv.put("review_lesson", getLessonByJuzzBean.getReview_lessons());
		cv.put("starting_ending_ayah", getLessonByJuzzBean.getStarting_ending_ayah());
		cv.put("accept_review", getLessonByJuzzBean.getAccept_review());
		cv.put("point_1", getLessonByJuzzBean.getPoint_1());
		cv.put("point_2", getLessonByJuzzBean.getPoint_2());
		cv.put("point_3", getLessonByJuzzBean.getPoint_3());
		cv.put("point_4", getLessonByJuzzBean.getPoint_4());
		cv.put("audio_url", getLessonByJuzzBean.getAudio_url());

		cv.put("arabic_tips", getLessonByJuzzBean.getArabic_tips());
		cv.put("information", getLessonByJuzzBean.getInformation());
		cv.put("youtube_video", getLessonByJuzzBean.getYoutube_video());
		cv.put("video_image", getLessonByJuzzBean.getVideo_image());

		cv.put("video_point_1", getLessonByJuzzBean.getVideo_point_1());
		cv.put("video_point_2", getLessonByJuzzBean.getVideo_point_2());
		cv.put("position", getLessonByJuzzBean.getPosition());
		cv.put("video_number", getLessonByJuzzBean.getVideo_number());

		cv.put("other_link", getLessonByJuzzBean.getOther_link());
		cv.put("other_video_link", getLessonByJuzzBean.getOther_video_link());

		cv.put("topics", getLessonByJuzzBean.getTopics());

		cv.put("section_id", getLessonByJuzzBean.getSection_id());

		// A rejected insert returns -1, and that value is ignored here.
		sqLiteDatabase.insert("quran_iq_test", null, cv);

		close();

	}

	/**
	 * Returns the lessons of one juzz, ordered by position, together with this user's score and
	 * the surah and section details. All joins are LEFT JOINs, so a lesson with no score, surah or
	 * section still appears, with nulls in those columns.
	 */
	public ArrayList<GetLessonByJuzzBean> getAllLessonsRecordsByJuzzId(String user_id, String juzz_id) {

		open();

		ArrayList<GetLessonByJuzzBean> listData = new ArrayList<GetLessonByJuzzBean>();

		GetLessonByJuzzBean getLessonByJuzzBean;

		// The user filter sits in the ON clause of the score join rather than in WHERE. Moving it
		// to WHERE would drop every lesson that this user has not scored.
		String sql = "SELECT quran_iq_test.*,"
				+ "`lesson_score1`.`score`,`lesson_score1`.`total_questions`,`lesson_score1`.`correct_answers`,`starting_ending_ayah`,"
				+ "`surah`.`English` AS `surah_name`, `surah`.`English`,`surah`.`SurahNo`, `surah`.`Translation`,"
				+ "`sections`.`audio_url` FROM quran_iq_test LEFT JOIN `lesson_score1` ON `lesson_score1`.`lesson_id`=`quran_iq_test`.`_id` AND `lesson_score1`.`user_id`=?"
				+ " LEFT JOIN `surah` ON `surah`.`_id`=`quran_iq_test`.`surah_id` LEFT JOIN `sections` ON `sections`.`_id`=`quran_iq_test`.`section_id` WHERE quran_iq_test.`juzz_id`=?"
				+ " ORDER BY `quran_iq_test`.`position`";

		// The arguments must stay in placeholder order: user_id binds the ON clause, and juzz_id
		// binds the WHERE clause.
		Cursor cur = sqLiteDatabase.rawQuery(sql, new String[] { String.valueOf(user_id), String.valueOf(juzz_id) });

		if (cur.moveToFirst()) {

			do {
				String _id = cur.getString(cur.getColumnIndex("_id"));
				String title = cur.getString(cur.getColumnIndex("title"));
				String surah_id = cur.getString(cur.getColumnIndex("surah_id"));
				String description = cur.getString(cur.getColumnIndex("description"));

				String reveiw_lesson = cur.getString(cur.getColumnIndex("review_lesson"));
				String starting_ending_ayah = cur.getString(cur.getColumnIndex("starting_ending_ayah"));
				String accept_review = cur.getString(cur.getColumnIndex("accept_review"));

				String point_1 = cur.getString(cur.getColumnIndex("point_1"));
				String point_2 = cur.getString(cur.getColumnIndex("point_2"));
				String point_3 = cur.getString(cur.getColumnIndex("point_3"));
				String point_4 = cur.getString(cur.getColumnIndex("point_4"));
				String audio_url = cur.getString(cur.getColumnIndex("audio_url"));

				String arabic_tips = cur.getString(cur.getColumnIndex("arabic_tips"));
				String information = cur.getString(cur.getColumnIndex("information"));
				String youtube_video = cur.getString(cur.getColumnIndex("youtube_video"));
				String video_image = cur.getString(cur.getColumnIndex("video_image"));
				String video_point_1 = cur.getString(cur.getColumnIndex("video_point_1"));
				String video_point_2 = cur.getString(cur.getColumnIndex("video_point_2"));
				String position = cur.getString(cur.getColumnIndex("position"));

				String video_number = cur.getString(cur.getColumnIndex("video_number"));

				String other_link = cur.getString(cur.getColumnIndex("other_link"));
				String other_video_link = cur.getString(cur.getColumnIndex("other_video_link"));

				String topics = cur.getString(cur.getColumnIndex("topics"));
				String section_id = cur.getString(cur.getColumnIndex("section_id"));

				String score = cur.getString(cur.getColumnIndex("score"));

				System.out.println("--this is score " + score + " : " + user_id + " : " + title);

				// There are three outcomes. No score row gives "0". A score above zero gives "1".
				// A score of "0" or a negative score leaves an empty string. For example, "5"
				// gives "1" and "0" gives "". A score that is not an integer, such as "5.0", makes
				// parseInt throw NumberFormatException.
				String complete = "";
				if (score != null) {
					int total_score = Integer.parseInt(score);
					if (total_score > 0) {
						complete = "1";
					}

				} else {
					complete = "0";
				}

				String total_questions = cur.getString(cur.getColumnIndex("total_questions"));
				String correct_answer = cur.getString(cur.getColumnIndex("correct_answers"));

				String complete_name = cur.getString(cur.getColumnIndex("English"));
				String surah_no = cur.getString(cur.getColumnIndex("SurahNo"));
				String translatin = cur.getString(cur.getColumnIndex("Translation"));

				// Builds "English - SurahNo (Translation)". When no surah row joined, Java string
				// concatenation turns the nulls into text, giving "null - null (null)".
				complete_name = complete_name + " - " + surah_no + " (" + translatin + ")";

				// juzz_id comes from the method argument rather than the cursor; it matches the
				// row because the WHERE clause filters on it. The last field is always an empty
				// string.
				getLessonByJuzzBean = new GetLessonByJuzzBean(_id, title, juzz_id, surah_id, description, reveiw_lesson, starting_ending_ayah, accept_review,
						point_1, point_2, point_3, point_4, audio_url, arabic_tips, information, youtube_video, video_image, video_point_1, video_point_2,
						position, video_number, other_link, other_video_link, topics, section_id, score, total_questions, correct_answer, complete,
						complete_name, "");

				listData.add(getLessonByJuzzBean);

				System.out.println("--lesson list size " + complete_name+" : "+complete);

			} while (cur.moveToNext());

		}

		cur.close();
		close();

		return listData;

	}

	/**
	 * Deletes only the lessons whose juzz_id equals the argument, using a bound parameter.
	 * addAllLessonRecords calls this before inserting.
	 */
	public void emptyLessonTable(String juzz_id) {

		System.out.println("--this is juzz id  " + juzz_id);

		open();
		String sql = "DELETE FROM quran_iq_test WHERE juzz_id = ?";

		sqLiteDatabase.execSQL(sql, new Object[] { juzz_id });

		close();

		System.out.println("--delete qurey run ");

	}

	/**
	 * Inserts one section row without deleting anything first. Both _id and section_id are stored;
	 * deleteSectionWithSectionId matches on section_id.
	 */
	public void addSection(DatabaseSectionBean databaseSectionBean) {
		open();

		ContentValues cv = new ContentValues();
		cv.put("_id", databaseSectionBean.get_id());
		cv.put("name", databaseSectionBean.getName());
		cv.put("audio_url", databaseSectionBean.getAudio_url());
		cv.put("juzz_id", databaseSectionBean.getJuzz_id());
		cv.put("point_1", databaseSectionBean.getPoint_1());
		cv.put("point_2", databaseSectionBean.getPoint_2());
		cv.put("point_3", databaseSectionBean.getPoint_3());
		cv.put("section_id", databaseSectionBean.getSection_id());

		sqLiteDatabase.insert("sections", null, cv);
		close();

	}

	/**
	 * Counts lessons per section. The inner JOIN on sections means only sections that have at
	 * least one lesson appear.
	 */
	public ArrayList<SectionBean> getAllSection(String user_id) {
		open();
		ArrayList<SectionBean> listData = new ArrayList<SectionBean>();

		SectionBean sectionBean;

		// COUNT counts rows after the score join. A lesson with no score row or one score row for
		// this user adds 1; a lesson with two score rows for this user adds 2.
		String sql = "SELECT `sections`.`_id`,`sections`.`name` AS section_name, COUNT(`lessons`.`_id`) AS `total_lessons` FROM `quran_iq_test` AS lessons"
				+ " JOIN `sections` ON `lessons`.`section_id`=`sections`.`_id` LEFT JOIN `lesson_score1` ON `lesson_score1`.`lesson_id`=`lessons`.`_id` AND `lesson_score1`.`user_id`=?"
				+ " GROUP BY `sections`.`_id`";

		Cursor cur = sqLiteDatabase.rawQuery(sql, new String[] { String.valueOf(user_id) });

		if (cur.moveToFirst()) {

			do {
				String _id = cur.getString(cur.getColumnIndex("_id"));
				String section_name = cur.getString(cur.getColumnIndex("section_name"));

				String total_lessons = cur.getString(cur.getColumnIndex("total_lessons"));

				// Only id, name and total are filled; the three remaining fields are empty
				// strings.
				sectionBean = new SectionBean(_id, section_name, total_lessons, "", "", "");

				listData.add(sectionBean);

			} while (cur.moveToNext());

		}

		cur.close();
		close();

		return listData;

	}

	/**
	 * Counts this user's score rows for lessons in one section; every join is an inner join. An
	 * aggregate without GROUP BY always yields exactly one row, so the list holds one bean, whose
	 * count is "0" when nothing matches.
	 */
	public ArrayList<SectionBean> getUserLessonCount(String section_id, String user_id) {
		open();
		ArrayList<SectionBean> listData = new ArrayList<SectionBean>();

		SectionBean sectionBean;

		String sql = "select count(sections._id) as `user_lesson_count` from sections join quran_iq_test on quran_iq_test.section_id=sections._id join lesson_score1 on lesson_score1.lesson_id=quran_iq_test._id where sections._id = ?"
				+ " and user_id = ?";

		Cursor cur = sqLiteDatabase.rawQuery(sql, new String[] { String.valueOf(section_id), String.valueOf(user_id) });

		if (cur.moveToFirst()) {

			do {
				String user_lesson_count = cur.getString(cur.getColumnIndex("user_lesson_count"));

				// Only the fourth field carries the count; the other fields are empty strings.
				sectionBean = new SectionBean("", "", "", user_lesson_count, "", "");

				listData.add(sectionBean);

			} while (cur.moveToNext());

		}

		cur.close();
		close();

		return listData;

	}

	/**
	 * Returns only section rows whose section_id is set; rows without it are left out.
	 */
	public ArrayList<DatabaseSectionBean> getAllDownloadedSection() {
		open();
		ArrayList<DatabaseSectionBean> listData = new ArrayList<DatabaseSectionBean>();

		DatabaseSectionBean databaseSectionBean;

		String sql = "SELECT * FROM sections where section_id IS NOT NULL";

		Cursor cur = sqLiteDatabase.rawQuery(sql, null);

		if (cur.moveToFirst()) {

			do {
				String _id = cur.getString(cur.getColumnIndex("_id"));
				String name = cur.getString(cur.getColumnIndex("name"));

				String audio_url = cur.getString(cur.getColumnIndex("audio_url"));
				String juzz_id = cur.getString(cur.getColumnIndex("juzz_id"));
				String point_1 = cur.getString(cur.getColumnIndex("point_1"));
				String point_2 = cur.getString(cur.getColumnIndex("point_2"));
				String point_3 = cur.getString(cur.getColumnIndex("point_3"));
				String section_id = cur.getString(cur.getColumnIndex("section_id"));

				databaseSectionBean = new DatabaseSectionBean(_id, name, audio_url, juzz_id, point_1, point_2, point_3, section_id);

				listData.add(databaseSectionBean);

			} while (cur.moveToNext());

		}

		cur.close();
		close();

		return listData;

	}

	/**
	 * Builds the questions of one test, ordered by position, and picks a bean constructor for each
	 * question_type. A question appears only if it has at least one english option, because of the
	 * inner join on options. Options are grouped back to one row per question.
	 */
	public ArrayList<AllQuestionBean> getAllQuestionByLessonId(String test_id) {

		open();

		String sql = null;

		// A stored plan of "Advanced", in any letter case, returns every question. Any other
		// value, including the "" default when the key is missing, adds the is_advance = '0'
		// filter.
		if (preferences.getString("plan", "").equalsIgnoreCase("Advanced")) {
			// Three correlated subqueries join each question's english options into single
			// strings: word_id and option values joined with '*', and image_text values joined
			// with ','. GROUP_CONCAT skips NULLs, and SQLite does not promise the order of the
			// joined values.
			sql = "\n" + "\n" +

			"SELECT \n" + "\n" +
			
			"(SELECT GROUP_CONCAT(`quran_iq_question_option`.`word_id` ,'*') AS `word_ids` FROM`quran_iq_question_option` WHERE quran_iq_question_option.`language`='english' AND `quran_iq_question_option`.`question_id`=`questions`.`_id`) as word_ids,\n"
					+ "\n" +

					"(SELECT GROUP_CONCAT(`quran_iq_question_option`.`image_text` ,',') AS `image_text` FROM`quran_iq_question_option` WHERE quran_iq_question_option.`language`='english' AND `quran_iq_question_option`.`question_id`=`questions`.`_id`) as image_text,\n"
					+ "\n" +

					"(SELECT GROUP_CONCAT(`quran_iq_question_option`.`option` ,'*') AS `options` FROM`quran_iq_question_option` WHERE quran_iq_question_option.`language`='english' AND `quran_iq_question_option`.`question_id`=`questions`.`_id`) as options,\n"
					+ "\n" +

					"`questions`.`_id`,`questions`.`question`,`questions`.`question_for_mobile`,`questions`.`answer`, `questions`.`question_type`,`questions`.`audio_links` FROM `quran_iq_questions` AS `questions` JOIN `quran_iq_question_option` AS `options` ON `options`.`question_id`=`questions`.`_id` WHERE `options`.`language`='english' AND `questions`.`test_id`=?"
					+ " GROUP BY `questions`.`_id` ORDER BY `questions`.`position`";

		} else {

			sql = "\n" + "\n" +

			"SELECT \n" + "\n" +
			
			"(SELECT GROUP_CONCAT(`quran_iq_question_option`.`word_id` ,'*') AS `word_ids` FROM`quran_iq_question_option` WHERE quran_iq_question_option.`language`='english' AND `quran_iq_question_option`.`question_id`=`questions`.`_id`) as word_ids,\n"
					+ "\n" +

					"(SELECT GROUP_CONCAT(`quran_iq_question_option`.`image_text` ,',') AS `image_text` FROM`quran_iq_question_option` WHERE quran_iq_question_option.`language`='english' AND `quran_iq_question_option`.`question_id`=`questions`.`_id`) as image_text,\n"
					+ "\n" +

					"(SELECT GROUP_CONCAT(`quran_iq_question_option`.`option` ,'*') AS `options` FROM`quran_iq_question_option` WHERE quran_iq_question_option.`language`='english' AND `quran_iq_question_option`.`question_id`=`questions`.`_id`) as options,\n"
					+ "\n" +

					"`questions`.`_id`,`questions`.`question`,`questions`.`question_for_mobile`,`questions`.`answer`, `questions`.`question_type`,`questions`.`audio_links` FROM `quran_iq_questions` AS `questions` JOIN `quran_iq_question_option` AS `options` ON `options`.`question_id`=`questions`.`_id` WHERE `options`.`language`='english' AND `questions`.`test_id`=?"
					+ " AND `questions`.`is_advance` = '0'  GROUP BY `questions`.`_id` ORDER BY `questions`.`position`";

		}

		AllQuestionBean questionBean;
		ArrayList<AllQuestionBean> listData = new ArrayList<>();

		Cursor cur = sqLiteDatabase.rawQuery(sql, new String[] { String.valueOf(test_id) });

		if (cur.moveToFirst()) {

			do {
				String _id = cur.getString(cur.getColumnIndex("_id"));
				System.out.println("--question id db " + _id);
				String question = cur.getString(cur.getColumnIndex("question"));
				String answer = cur.getString(cur.getColumnIndex("answer"));
				String question_type = cur.getString(cur.getColumnIndex("question_type"));
				String options = cur.getString(cur.getColumnIndex("options"));
				String audio_links = cur.getString(cur.getColumnIndex("audio_links"));

				String question_for_mobile = cur.getString(cur.getColumnIndex("question_for_mobile"));

				String image_text = cur.getString(cur.getColumnIndex("image_text"));

				String options_audio = cur.getString(cur.getColumnIndex("word_ids"));

				System.out.println("--quest for mobile array " + question_for_mobile);

				// Question types 1 and 4 rebuild the answer with '|' separators whose positions
				// come from the options, while the other types pass the answer through unchanged.
				if (question_type.equalsIgnoreCase("1") || question_type.equalsIgnoreCase("4")) {

					// question types 1 and 4: insert '|' word separators into the
					// answer at the positions they have in the joined options

					String s = "";
					// Builds s by prefixing every option with "| ". For example, options "ab*cd"
					// give s = "| ab| cd", and the '|' characters sit at positions 0 and 4.
					for (int i = 0; i < getArrayFromString("*", options).length; i++) {
						s = s + "| " + getArrayFromString("*", options)[i];

						System.out.println("--this is string " + s);
					}

					ArrayList<Integer> pos_list = new ArrayList<Integer>();

					for (int i = 0; i < s.toCharArray().length; i++) {
						if (s.toCharArray()[i] == '|') {
							pos_list.add(i);
						}
					}

					ArrayList<String> words_list = new ArrayList<String>();

					for (int i = 0; i < answer.toCharArray().length; i++) {
						words_list.add("" + answer.charAt(i));
					}

					// Whenever the list index i equals a '|' position plus one, a "|" is inserted
					// at that position, which moves later characters right and grows the list. For
					// example, answer "abcdef" with positions [0,4] inserts at 0 when i is 1 and
					// at 4 when i is 5, giving "|abc|def". A shorter answer, "abcd", stops before
					// i reaches 5 and gives "|abcd".
					for (int i = 0; i < words_list.size(); i++) {
						for (int j = 0; j < pos_list.size(); j++) {
							if (i == pos_list.get(j) + 1) {
								words_list.add(pos_list.get(j), "|");

								System.out.println("--get testing indeex " + pos_list.get(j));

							}
						}
					}

					System.out.println("--get ans words list " + words_list);

					System.out.println("--get index " + pos_list);

					String correct_answer = "";

					for (int i = 0; i < words_list.size(); i++) {
						correct_answer = correct_answer + words_list.get(i);
					}

					System.out.println("--here is the correc options " + correct_answer);

					// question_for_mobile is split on '|', audio_links on ',' and options on '*'.
					// All three must be non-null, because getArrayFromString does not accept null.
					questionBean = new AllQuestionBean(getArrayFromString("|", question_for_mobile), _id, question, correct_answer, question_type,
							getArrayFromString(",", audio_links), getArrayFromString("*", options));
					listData.add(questionBean);

					System.out.println("--mobile array offline " + Arrays.toString(getArrayFromString("*", options)));

					System.out.println("--mobile array answer = " + answer);

				} else if (question_type.equalsIgnoreCase("2")) {

					questionBean = new AllQuestionBean(_id, question, answer, question_type, getArrayFromString(",", audio_links),
							getArrayFromString("*", options));
					listData.add(questionBean);

				} else if (question_type.equalsIgnoreCase("3")) {

					System.out.println("--db audio " + audio_links.toString());

					// Type 3 also passes the '*'-joined word ids, which are split in the same way
					// as the options.
					questionBean = new AllQuestionBean(_id, question, answer, question_type, getArrayFromString(",", audio_links),
							getArrayFromString("*", options), getArrayFromString("*", options_audio));
					listData.add(questionBean);
				}

				else if (question_type.equalsIgnoreCase("5")) {

					// This type-5 constructor takes no question id, and it adds the ','-joined
					// image_text split into an array.
					questionBean = new AllQuestionBean(question, answer, question_type, getArrayFromString(",", audio_links),
							getArrayFromString("*", options), getArrayFromString(",", image_text));
					listData.add(questionBean);

				} else if (question_type.equalsIgnoreCase("6")) {

					// String.split drops trailing empty strings. A non-empty audio_links value
					// with any text gives at least one element, and "" also gives one element.
					// Only a value made solely of commas, such as ",,", gives length 0 and reaches
					// the shorter constructor.
					if (getArrayFromString(",", audio_links).length > 0) {
						questionBean = new AllQuestionBean(_id, question, answer, question_type, getArrayFromString(",", audio_links),
								getArrayFromString("*", options));
						listData.add(questionBean);
					} else {

						questionBean = new AllQuestionBean(_id, question, answer, question_type, getArrayFromString("*", options));
						listData.add(questionBean);
					}

				} else if (question_type.equalsIgnoreCase("7")) {

					questionBean = new AllQuestionBean(_id, question, answer, question_type, getArrayFromString(",", audio_links),
							getArrayFromString("*", options));
					listData.add(questionBean);

				} else if (question_type.equalsIgnoreCase("8")) {

					questionBean = new AllQuestionBean(_id, question, answer, question_type, getArrayFromString(",", audio_links),
							getArrayFromString("*", options));
					listData.add(questionBean);
				}

				else if (question_type.equalsIgnoreCase("9")) {

					System.out.println("--my audio text " + image_text);

					// The split image_text is passed before question_type here, unlike the
					// argument order of the other types.
					questionBean = new AllQuestionBean(_id, question, answer, getArrayFromString(",", image_text), question_type,

					getArrayFromString(",", audio_links), getArrayFromString("*", options));
					listData.add(questionBean);

				}

				else if (question_type.equalsIgnoreCase("10")) {

					System.out.println("--get question options " + options.toString());

					// Options are split on '-', not '*'. For example, "a*b" gives the single
					// element "a*b", while "a-b*c" gives "a" and "b*c". A question_type outside 1
					// to 10 matches no branch and is not added to the list.
					questionBean = new AllQuestionBean(null, _id, question, answer, question_type, getArrayFromString(",", audio_links), getArrayFromString("-", options));
					listData.add(questionBean);

				}

			} while (cur.moveToNext());

		}

		System.out.println("--my records " + listData.size());

		cur.close();
		close();

		return listData;

	}

	/**
	 * Pattern.quote makes the symbol literal, which matters because '*' and '|' are regex
	 * metacharacters. Trailing empty pieces are dropped, so "a*b*" gives ["a","b"]. A null
	 * sentence throws NullPointerException.
	 */
	private String[] getArrayFromString(String symbol, String sentence) {
		return sentence.split(Pattern.quote(symbol));
	}

	/**
	 * Recursively collects every file whose name ends with ".jpg", checked case-sensitively, under
	 * parentDir. listFiles returns null for a non-directory or an unreadable one, and such a
	 * directory contributes nothing.
	 */
	public static List<File> getListFiles(File parentDir) {
		ArrayList<File> inFiles = new ArrayList<File>();
		File[] files = parentDir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					inFiles.addAll(getListFiles(file));
				} else {
					if (file.getName().endsWith(".jpg")) {
						inFiles.add(file);
					}
				}
			}
		}
		return inFiles;
	}

	/**
	 * Adds ".aac" files found directly in parentDir; the match is case-sensitive.
	 */
	public static List<File> getAudioFilesList(File parentDir) {
		ArrayList<File> audio_files_list = new ArrayList<File>();
		File[] files = parentDir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					// Entries from subdirectories come from getListFiles, so they follow that
					// method's filter.
					audio_files_list.addAll(getListFiles(file));
				} else {
					if (file.getName().endsWith(".aac")) {
						audio_files_list.add(file);
					}
				}
			}
		}
		return audio_files_list;
	}

	/**
	 * Collects ".aac" files directly in parentDir, each wrapped in a new File built from the same
	 * path. Subdirectories are handed to getListFiles, as in getAudioFilesList.
	 */
	public static List<File> getJoiningWordsAudioFilesList(File parentDir) {
		ArrayList<File> audio_files_list = new ArrayList<File>();
		File[] files = parentDir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					audio_files_list.addAll(getListFiles(file));
				} else {
					if (file.getName().endsWith(".aac")) {

						String path = file.getPath();
						File f = new File(path);

						audio_files_list.add(f);

					}
				}
			}
		}
		return audio_files_list;
	}

	/**
	 * Inserts each question without clearing the table first; emptyQuestionTabel is the separate
	 * method that clears it.
	 */
	public void addAllQuestion(ArrayList<DatabaseQuestionBean> questionList) {

		for (DatabaseQuestionBean databaseQuestionBean : questionList) {

			addQuestion(databaseQuestionBean);

		}

	}

	// add questions to the local database
	private void addQuestion(DatabaseQuestionBean databaseQuestionBean) {

		open();

		ContentValues cv = new ContentValues();
		cv.put("_id", databaseQuestionBean.get_id());
		cv.put("test_id", databaseQuestionBean.getTest_id());
		cv.put("question", databaseQuestionBean.getQuestion());
		cv.put("q_urdu", databaseQuestionBean.getQ_urdu());
		cv.put("q_french", databaseQuestionBean.getQ_french());
		cv.put("q_malay", databaseQuestionBean.getQ_malay());
		cv.put("q_spanish", databaseQuestionBean.getQ_spanish());
		cv.put("q_turkish", databaseQuestionBean.getQ_turkish());
		cv.put("question_for_mobile", databaseQuestionBean.getQuestion_for_mobile());

		cv.put("answer", databaseQuestionBean.getAnswer());
		cv.put("answer_urdu", databaseQuestionBean.getAnswer_urdu());
		cv.put("answer_french", databaseQuestionBean.getAnswer_french());
		cv.put("answer_malay", databaseQuestionBean.getAnswer_malay());
		cv.put("answer_spanish", databaseQuestionBean.getAnswer_spanish());
		cv.put("answer_turkish", databaseQuestionBean.getAnswer_turkish());

		cv.put("question_type", databaseQuestionBean.getQuestion_type());
		cv.put("audio_links", databaseQuestionBean.getAudio_links());

		cv.put("is_advance", databaseQuestionBean.getIs_advance());
		cv.put("position", databaseQuestionBean.getPosition());
		cv.put("option_type", databaseQuestionBean.getOption_type());

		cv.put("ayah_id", databaseQuestionBean.getAyah_id());
		cv.put("question_word_id", databaseQuestionBean.getQuestion_word_id());

		// This log calls length() on getAudio_links() before the insert, so the bean's audio_links
		// must be non-null or the method throws before anything is written.
		System.out.println("--lesosnn question--lesosnn question id " + databaseQuestionBean.get_id() + " : " + databaseQuestionBean.getAudio_links().length());

		// A rejected insert returns -1, and that value is ignored here.
		sqLiteDatabase.insert("quran_iq_questions", null, cv);

		close();
	}

	public void emptyQuestionTabel() {

		open();
		// Deletes every question row for all tests; the option rows are cleared separately by
		// emptyQuestionOptionTabel.
		String sql = "DELETE FROM quran_iq_questions;";

		sqLiteDatabase.execSQL(sql);

		close();

		System.out.println("--delete qurey run ");
	}

	// start adding question options

	public void addAllQuestionOptions(ArrayList<DatabaseQuestionOptionBean> optionList) {
		// Inserts each option as its own row, reopening the database each time. The language value
		// stored here has to be "english" for getAllQuestionByLessonId to see the option.
		for (DatabaseQuestionOptionBean databaseQuestionOptionBean : optionList) {

			addQuestionOptions(databaseQuestionOptionBean);
		}
	}

	// add question options to the local database
	private void addQuestionOptions(DatabaseQuestionOptionBean databaseQuestionOptionBean) {

		open();

		ContentValues cv = new ContentValues();
		cv.put("_id", databaseQuestionOptionBean.get_id());

		// The option column takes its value from getOptions.
		cv.put("option", databaseQuestionOptionBean.getOptions());
		cv.put("image_text", databaseQuestionOptionBean.getImage_text());
		cv.put("question_id", databaseQuestionOptionBean.getQuestion_id());

		cv.put("word_id", databaseQuestionOptionBean.getWord_id());
		cv.put("language", databaseQuestionOptionBean.getLanguage());

		sqLiteDatabase.insert("quran_iq_question_option", null, cv);

		close();
	}

	public void emptyQuestionOptionTabel() {

		open();
		String sql = "DELETE FROM quran_iq_question_option;";

		sqLiteDatabase.execSQL(sql);

		close();

		System.out.println("--delete qurey run ");
	}

	// end adding question options

	// start adding lesson scores

	public void addAllLessonScore(ArrayList<LessonScoreBean> scoresBeans) {

		// Appends every score without removing existing rows; updateRecordIfExists changes rows in
		// place instead.
		for (LessonScoreBean lessonScoreBean : scoresBeans) {

			addLessonScore(lessonScoreBean);

		}

	}

	/**
	 * Inserts one score row without setting _id; the dateof column takes its value from getDaetof.
	 */
	public void addLessonScore(LessonScoreBean lessonScoreBean) {

		open();

		ContentValues cv = new ContentValues();

		cv.put("user_id", lessonScoreBean.getUser_id());
		cv.put("lesson_id", lessonScoreBean.getLesson_id());
		cv.put("score", lessonScoreBean.getScore());
		cv.put("dateof", lessonScoreBean.getDaetof());
		cv.put("total_questions", lessonScoreBean.getTotal_questions());
		cv.put("correct_answers", lessonScoreBean.getCorrect_answer());
		cv.put("is_uploaded", lessonScoreBean.getIs_uploaded());

		sqLiteDatabase.insert("lesson_score1", null, cv);

		System.out.println("--lesson scores dumpedd " + lessonScoreBean);

		close();
	}

	public void emtpyLessonScoreTable() {

		open();
		// Deletes every score row for all users; delteTAble runs the same delete.
		String sql = "DELETE FROM lesson_score1;";

		sqLiteDatabase.execSQL(sql);

		close();

		System.out.println("--delete qurey run ");

	}

	// end adding lesson scores

	public ArrayList<LessonScoreBean> getLessonsScores() {

		// Returns every score row for all users, with all values read as strings.
		open();

		ArrayList<LessonScoreBean> listData = new ArrayList<LessonScoreBean>();

		LessonScoreBean scoreBean;

		String sql = "Select * from lesson_score1";

		Cursor cur = sqLiteDatabase.rawQuery(sql, null);

		if (cur.moveToFirst()) {

			do {
				String _id = cur.getString(cur.getColumnIndex("_id"));

				String user_id = cur.getString(cur.getColumnIndex("user_id"));
				String lesson_id = cur.getString(cur.getColumnIndex("lesson_id"));
				String score = cur.getString(cur.getColumnIndex("score"));

				String dateof = cur.getString(cur.getColumnIndex("dateof"));
				String total_questions = cur.getString(cur.getColumnIndex("total_questions"));
				String correct_answer = cur.getString(cur.getColumnIndex("correct_answers"));
				String is_uploaded = cur.getString(cur.getColumnIndex("is_uploaded"));

				System.out.println("--get scores " + user_id + " : " + lesson_id);

				scoreBean = new LessonScoreBean(_id, user_id, lesson_id, score, dateof, total_questions, correct_answer, is_uploaded);

				listData.add(scoreBean);

			} while (cur.moveToNext());

		}

		cur.close();
		close();

		return listData;

	}

	public void updatedetails() {

		open();

		// Marks every score row as uploaded, with no filter by user or lesson.
		String sql = "update lesson_score1 set is_uploaded = 1";

		System.out.println("--update query  " + sql);

		sqLiteDatabase.execSQL(sql);

		close();

	}

	// start to check if user lesson id already exists
	public void updateRecordIfExists(LessonScoreBean lessonScoreBean) {

		open();

		System.out.println("--this is id " + lessonScoreBean.getLesson_id());

		// Matches this user's row for the lesson only. When no row matches, nothing is inserted,
		// and the count in i is only logged.
		String[] whereArgs = { String.valueOf(lessonScoreBean.getLesson_id()), String.valueOf(lessonScoreBean.getUser_id()) };
		String where = "lesson_id = ? AND user_id = ? ";

		ContentValues cv = new ContentValues();
		cv.put("user_id", lessonScoreBean.getUser_id());
		cv.put("lesson_id", lessonScoreBean.getLesson_id());
		cv.put("score", lessonScoreBean.getScore());
		cv.put("dateof", lessonScoreBean.getDaetof());
		cv.put("total_questions", lessonScoreBean.getTotal_questions());
		cv.put("correct_answers", lessonScoreBean.getCorrect_answer());
		cv.put("is_uploaded", lessonScoreBean.getIs_uploaded());

		// update returns the number of rows it changed, and that count is only logged.
		int i = sqLiteDatabase.update("lesson_score1", cv, where, whereArgs);

		// Printing an array with toString shows its identity, not the lesson and user values
		// inside it.
		System.out.println("--lesson lesson_score1 updated " + lessonScoreBean.getUser_id() + " : " + lessonScoreBean.getLesson_id() + " : "
				+ lessonScoreBean.getScore() + " : " + lessonScoreBean.getCorrect_answer() + " : " + i + " : " + whereArgs.toString());

		close();

	}

	// end to check if user lesson id already exists

	public void delteTAble() {

		open();
		// Has the same effect as emtpyLessonScoreTable: it deletes every score row.
		String sql = "delete from lesson_score1";
		sqLiteDatabase.execSQL(sql);

		close();

	}

	/**
	 * Treats lesson rows whose arabic_tips is '1' as video resources. video_number becomes the
	 * title and information becomes the description.
	 */
	public ArrayList<ResourseVidoesBean> getAllVideoResource() {
		open();
		ArrayList<ResourseVidoesBean> listData = new ArrayList<ResourseVidoesBean>();

		ResourseVidoesBean resourseVidoesBean;

		String sql = "SELECT `quran_iq_test`.`_id`,juzz_id,`quran_iq_test`.`youtube_video`,`other_video_link`,`quran_iq_test`.`video_number`,`quran_iq_test`.`topics`,`quran_iq_test`.`information`,`quran_iq_test`.`video_image`,`quran_iq_test`.`section_id` FROM `quran_iq_test` WHERE `quran_iq_test`.`arabic_tips`='1'";

		Cursor cur = sqLiteDatabase.rawQuery(sql, null);

		if (cur.moveToFirst()) {

			do {
				String _id = cur.getString(cur.getColumnIndex("_id"));
				String juzz_id = cur.getString(cur.getColumnIndex("juzz_id"));
				String youtube_video = cur.getString(cur.getColumnIndex("youtube_video"));
				String other_video_link = cur.getString(cur.getColumnIndex("other_video_link"));
				String title = cur.getString(cur.getColumnIndex("video_number"));
				String topics = cur.getString(cur.getColumnIndex("topics"));
				String description = cur.getString(cur.getColumnIndex("information"));
				String video_image = cur.getString(cur.getColumnIndex("video_image"));
				String section_id = cur.getString(cur.getColumnIndex("section_id"));
				resourseVidoesBean = new ResourseVidoesBean(_id, juzz_id, youtube_video, other_video_link, title, topics, description, video_image, section_id);
				listData.add(resourseVidoesBean);
			} while (cur.moveToNext());
		}
		cur.close();
		close();
		return listData;
	}

	/**
	 * Lists sections that have an audio_url. The _id is read but not passed to the bean, which
	 * holds only the name and URL.
	 */
	public ArrayList<ResourceAudioBean> getAllAudioResource() {
		open();
		ArrayList<ResourceAudioBean> listData = new ArrayList<ResourceAudioBean>();

		ResourceAudioBean resourceAudioBean;

		String sql = "SELECT sections.`_id`,sections.`name`,`sections`.`audio_url` FROM `sections` WHERE sections.`audio_url` IS NOT NULL";

		Cursor cur = sqLiteDatabase.rawQuery(sql, null);

		if (cur.moveToFirst()) {

			do {
				String _id = cur.getString(cur.getColumnIndex("_id"));
				String name = cur.getString(cur.getColumnIndex("name"));
				String audio_url = cur.getString(cur.getColumnIndex("audio_url"));
				resourceAudioBean = new ResourceAudioBean(name, audio_url);
				listData.add(resourceAudioBean);
			} while (cur.moveToNext());
		}
		cur.close();
		close();
		return listData;
	}

	// filter
	public ArrayList<ResourceAudioBean> getFilterResources(ArrayList<String> selected_list) {
		// Returns section audio for the selected juzz ids, limited to juzz whose status is
		// 'active'. The list must not be empty: with no entries, sql is just "(", and substring(0,
		// -2) throws StringIndexOutOfBoundsException.
		open();

		String query = "SELECT sections.`name`,`sections`.`audio_url` FROM `sections` JOIN `juzz` ON `juzz`.`_id` = sections.`juzz_id` WHERE sections.`audio_url` IS NOT NULL AND `juzz`.`juzz_status` = 'active' AND ";
		String sql = "";
		ArrayList<ResourceAudioBean> listData = new ArrayList<ResourceAudioBean>();
		ArrayList<String> juzz_args = new ArrayList<String>();

		ResourceAudioBean resourceAudioBean;

		sql += "(";
		for (int i = 0; i < selected_list.size(); i++) {

			// Each id adds one placeholder followed by " OR", and its value is bound in the same
			// order.
			sql += "`sections`.`juzz_id`=? OR";
			juzz_args.add(String.valueOf(selected_list.get(i)));

		}
		// Cuts the trailing " OR". For example, two ids give "(`sections`.`juzz_id`=?
		// OR`sections`.`juzz_id`=?" and then ")" is appended.
		String new_sql = sql.substring(0, sql.length() - 3);
		new_sql += ")";
		System.out.println("--my sql " + new_sql);

		System.out.println("--my query " + query + new_sql);

		Cursor cur = sqLiteDatabase.rawQuery(query + new_sql, juzz_args.toArray(new String[0]));

		if (cur.moveToFirst()) {

			do {
				String name = cur.getString(cur.getColumnIndex("name"));
				String audio_url = cur.getString(cur.getColumnIndex("audio_url"));
				resourceAudioBean = new ResourceAudioBean(name, audio_url);
				listData.add(resourceAudioBean);
			} while (cur.moveToNext());
		}
		cur.close();
		close();
		return listData;
	}

	// video filter
	public ArrayList<ResourseVidoesBean> getVideoFilterResources(ArrayList<String> selected_topics, ArrayList<String> selected_juz_list) {
		// Filters the video lessons, those with arabic_tips = '1', by topic and by juzz. An empty
		// list adds no condition for its column, so two empty lists return every video lesson.
		open();

		ArrayList<ResourseVidoesBean> resourseVidoesList = new ArrayList<ResourseVidoesBean>();

		String sql_topics = "";
		String sql_juz = "";
		String new_sql = "";
		String new_sql_juzz = "";
		ArrayList<String> topic_args = new ArrayList<String>();
		ArrayList<String> juz_args = new ArrayList<String>();

		String query = "SELECT `quran_iq_test`.`_id`,juzz_id,`quran_iq_test`.`youtube_video`,`other_video_link`,`quran_iq_test`.`video_number`,`quran_iq_test`.`topics`,`quran_iq_test`.`information`,`quran_iq_test`.`video_image`,`quran_iq_test`.`section_id` FROM `quran_iq_test` WHERE `quran_iq_test`.`arabic_tips`='1'";

		if (selected_topics.size() > 0) {
			sql_topics += " AND `quran_iq_test`.`topics` IN (";

			for (int i = 0; i < selected_topics.size(); i++)

			{

				sql_topics += "?,";
				topic_args.add(String.valueOf(selected_topics.get(i)));

			}

			// Drops the last comma. For example, topics [a,b] give " AND `quran_iq_test`.`topics`
			// IN (?,?)".
			new_sql = sql_topics.substring(0, sql_topics.length() - 1);
			new_sql += ")";

		}

		if (selected_juz_list.size() > 0) {
			sql_juz += " AND `quran_iq_test`.`juzz_id` IN (";

			for (int i = 0; i < selected_juz_list.size(); i++)

			{

				sql_juz += "?,";
				juz_args.add(String.valueOf(selected_juz_list.get(i)));

			}

			new_sql_juzz = sql_juz.substring(0, sql_juz.length() - 1);
			new_sql_juzz += ")";
		}

		System.out.println("--my query video resources" + query + "" + new_sql + "" + new_sql_juzz);

		// Topic values come first and juzz values second, matching the order of the two IN clauses
		// in the query text.
		ArrayList<String> query_args = new ArrayList<String>(topic_args);
		query_args.addAll(juz_args);

		Cursor cur = sqLiteDatabase.rawQuery(query + "" + new_sql + "" + new_sql_juzz, query_args.toArray(new String[0]));

		if (cur.moveToFirst()) {

			do {
				String _id = cur.getString(cur.getColumnIndex("_id"));
				String juzz_id = cur.getString(cur.getColumnIndex("juzz_id"));
				String youtube_video = cur.getString(cur.getColumnIndex("youtube_video"));
				String title = cur.getString(cur.getColumnIndex("video_number"));
				String topics = cur.getString(cur.getColumnIndex("topics"));
				String description = cur.getString(cur.getColumnIndex("information"));
				String video_image = cur.getString(cur.getColumnIndex("video_image"));
				String other_video_link = cur.getString(cur.getColumnIndex("other_video_link"));
				String section_id = cur.getString(cur.getColumnIndex("section_id"));

				ResourseVidoesBean resourseVidoesBean = new ResourseVidoesBean(_id, juzz_id, youtube_video, other_video_link, title, topics, description,
						video_image, section_id);
				resourseVidoesList.add(resourseVidoesBean);
			} while (cur.moveToNext());

		}
		cur.close();
		close();
		return resourseVidoesList;
	}

	/**
	 * Searches dir depth-first and returns the first file whose name equals name exactly and
	 * contains ".jpg". A subdirectory is searched fully before later siblings, in listFiles order.
	 * Returns null when nothing matches or dir cannot be listed.
	 */
	public File findThumbnailImageDirectory(File dir, String name) {

		System.out.println("---file path and name image in db" + name + " : " + dir.toString());

		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory()) {
					// The recursive result replaces the loop variable; a null result means that
					// subtree had no match, so the search moves on to the next sibling.
					child = findThumbnailImageDirectory(child, name);
					if (child != null) {
						return child;
					}
				} else if (name.equals(child.getName())) {

					if (child.getName().contains(".jpg")) {

						System.out.println("--directory name urls image in db " + name + " : " + child.getAbsolutePath());

						return child;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Works like findThumbnailImageDirectory but matches names containing ".mp4". It returns the
	 * first exact-name match found depth-first, or null.
	 */
	public File findVideoFileFromWholeSdCard(File dir, String name) {
		System.out.println("---file path and name mp4s " + name + " : " + dir.toString());

		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory()) {
					child = findVideoFileFromWholeSdCard(child, name);
					if (child != null) {
						return child;
					}
				} else if (name.equals(child.getName())) {

					if (child.getName().contains(".mp4")) {

						System.out.println("--directory name urls mp4s " + name + " : " + child.getAbsolutePath());

						return child;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns the ids of the lessons in one section. Every other bean field is null, so callers
	 * can rely only on _id.
	 */
	public ArrayList<GetLessonByJuzzBean> getLessonsIds_BySectionId(String section_id) {

		open();
		ArrayList<GetLessonByJuzzBean> section_ids = new ArrayList<GetLessonByJuzzBean>();

		GetLessonByJuzzBean ids_bean;

		String sql = "SELECT _id FROM quran_iq_test WHERE section_id=? ";

		Cursor cur = sqLiteDatabase.rawQuery(sql, new String[] { String.valueOf(section_id) });

		if (cur.moveToFirst()) {
			do {
				String _id = cur.getString(cur.getColumnIndex("_id"));

				ids_bean = new GetLessonByJuzzBean(_id, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
						null, null, null, null, null, null, null, null, null, null, null, null, null);
				section_ids.add(ids_bean);

			} while (cur.moveToNext());

		}
		cur.close();
		close();
		return section_ids;
	}

	/**
	 * Returns the ids of one test's questions; the other four constructor arguments are null.
	 */
	public ArrayList<AllQuestionBean> getQuestionsByLessonId(String lesson_id) {
		open();

		ArrayList<AllQuestionBean> question_list = new ArrayList<AllQuestionBean>();

		AllQuestionBean ques_ids;

		String sql = "SELECT _id FROM quran_iq_questions WHERE test_id= ?";

		Cursor cur = sqLiteDatabase.rawQuery(sql, new String[] { String.valueOf(lesson_id) });

		if (cur.moveToFirst()) {
			do {
				String _id = cur.getString(cur.getColumnIndex("_id"));

				ques_ids = new AllQuestionBean(_id, null, null, null, null);
				question_list.add(ques_ids);

			} while (cur.moveToNext());

		}
		cur.close();
		close();
		return question_list;
	}

	public void deleteQuestionOptionsByQuestionId(String question_id) {

		open();
		// Deletes the options of one question; it is run separately from deleting the question or
		// the lesson.
		String sql = "DELETE FROM quran_iq_question_option WHERE question_id = ?";
		sqLiteDatabase.execSQL(sql, new Object[] { question_id });
		close();

	}

	public void deleteQuestionWithLessonId(String lesson_id) {

		open();
		// Deletes the lesson row in quran_iq_test whose _id is the argument; it does not touch the
		// quran_iq_questions table.
		String sql = "DELETE FROM quran_iq_test WHERE _id = ?";
		sqLiteDatabase.execSQL(sql, new Object[] { lesson_id });
		close();

	}

	public void deleteSectionWithSectionId(String section_id) {

		open();
		// Matches on the section_id column, not _id, so a section stored without a section_id is
		// never removed here.
		String sql = "DELETE FROM sections WHERE section_id = ?";
		sqLiteDatabase.execSQL(sql, new Object[] { section_id });
		close();

	}

	// add topics
	public void addAllTpics(ArrayList<VideoTopics> topics) {

		// Replaces the whole topics table: all rows are deleted first, so an empty list leaves no
		// topics.
		deleteTopics();

		for (VideoTopics videoTopics : topics) {

			addTopics(videoTopics);

		}

	}

	private void addTopics(VideoTopics bean) {

		open();

		ContentValues cv = new ContentValues();
		cv.put("_id", bean.get_id());
		cv.put("name", bean.getName());

		sqLiteDatabase.insert("topics", null, cv);

		System.out.println("--topics added " + bean);

		close();
	}

	public ArrayList<VideoTopics> getAllTopics() {
		open();
		ArrayList<VideoTopics> listData = new ArrayList<VideoTopics>();

		VideoTopics topics_Bean;

		// SQLite table names are case-insensitive, so TOPICS is the same table as the lowercase
		// topics used by addTopics.
		String sql = "SELECT * FROM TOPICS";

		Cursor cur = sqLiteDatabase.rawQuery(sql, null);

		if (cur.moveToFirst()) {

			do {
				String _id = cur.getString(cur.getColumnIndex("_id"));
				String name = cur.getString(cur.getColumnIndex("name"));

				// Every topic starts with the boolean flag set to false.
				topics_Bean = new VideoTopics(_id, name, false);

				listData.add(topics_Bean);

			} while (cur.moveToNext());

		}
		cur.close();
		close();

		return listData;
	}

	public void deleteTopics() {

		open();
		String sql = "DELETE FROM TOPICS";
		sqLiteDatabase.execSQL(sql);
		close();

	}

}
