/*
 * Records one lesson attempt: ids, score, the daetof string, question and correct-answer counts,
 * and the is_uploaded value, all as Strings with a getter each and no setters.
 */
package com.app.quraniq.bean;

public class LessonScoreBean {

	private String _id;

	private String user_id;

	private String lesson_id;

	private String score;

	private String daetof;

	private String total_questions;

	private String correct_answer;

	private String is_uploaded;

	/**
	 * Leaves all eight fields null. Since the class has no setters, every getter on such an
	 * instance returns null.
	 */
	public LessonScoreBean() {

	}

	/**
	 * Values are stored in parameter order with no conversion, and the string passed as daetof is
	 * exactly what getDaetof returns.
	 */
	public LessonScoreBean(String _id, String user_id, String lesson_id,
			String score, String daetof, String total_questions,
			String correct_answer, String is_uploaded) {
		super();
		this._id = _id;
		this.user_id = user_id;
		this.lesson_id = lesson_id;
		this.score = score;
		this.daetof = daetof;
		this.total_questions = total_questions;
		this.correct_answer = correct_answer;
		this.is_uploaded = is_uploaded;
	}

	public String get_id() {
		return _id;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getLesson_id() {
		return lesson_id;
	}

	public String getScore() {
		return score;
	}

	public String getDaetof() {
		return daetof;
	}

	public String getTotal_questions() {
		return total_questions;
	}

	public String getCorrect_answer() {
		return correct_answer;
	}

	public String getIs_uploaded() {
		return is_uploaded;
	}
}
