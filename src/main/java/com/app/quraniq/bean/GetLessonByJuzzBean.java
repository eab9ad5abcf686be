/*
 * Carries one lesson record as thirty-one String fields, either filled all at once by the long
 * constructor or left null by the no-argument one. Callers read values through plain getters. Only
 * complete and _id can change afterwards, through setComplete and set_id, so a list of these beans
 * can be updated in place without rebuilding it. No value is parsed or checked, so numeric-looking
 * fields such as score, position or total_questions must be converted by the caller.
 */
package com.app.quraniq.bean;

public class GetLessonByJuzzBean {

	private String _id;

	private String title;

	private String juzz_id;

	private String surah_id;

	private String description;

	private String review_lessons;

	private String starting_ending_ayah;

	private String accept_review;

	private String point_1;

	private String point_2;

	private String point_3;

	private String point_4;

	private String audio_url;

	private String arabic_tips;

	private String information;

	private String youtube_video;

	private String video_image;

	private String video_point_1;

	private String video_point_2;

	private String position;

	private String video_number;

	private String other_link;

	private String other_video_link;

	private String topics;

	private String section_id;

	/**
	 * Held as text like every other value, and getScore returns it unparsed.
	 */
	private String score;

	private String total_questions;

	private String correct_answer;

	private String complete;

	private String complete_name;

	private String review_text;

	/**
	 * Every field stays null here until a setter runs. Only _id and complete have setters, so
	 * every other getter returns null on an instance built this way.
	 */
	public GetLessonByJuzzBean() {
		super();
	}

	/**
	 * Parameters are assigned strictly by position and all are Strings, so the compiler cannot
	 * catch a swapped pair. For instance, passing section_id where score belongs would silently
	 * store each value in the other's field. Null arguments are stored as given.
	 */
	public GetLessonByJuzzBean(String _id, String title, String juzz_id,
			String surah_id, String description, String review_lessons,
			String starting_ending_ayah, String accept_review, String point_1,
			String point_2, String point_3, String point_4, String audio_url,
			String arabic_tips, String information, String youtube_video,
			String video_image, String video_point_1, String video_point_2,
			String position, String video_number, String other_link,
			String other_video_link, String topics, String section_id,
			String score, String total_questions, String correct_answer,
			String complete, String complete_name, String review_text) {
		super();
		this._id = _id;
		this.title = title;
		this.juzz_id = juzz_id;
		this.surah_id = surah_id;
		this.description = description;
		this.review_lessons = review_lessons;
		this.starting_ending_ayah = starting_ending_ayah;
		this.accept_review = accept_review;
		this.point_1 = point_1;
		this.point_2 = point_2;
		this.point_3 = point_3;
		this.point_4 = point_4;
		this.audio_url = audio_url;
		this.arabic_tips = arabic_tips;
		this.information = information;
		this.youtube_video = youtube_video;
		this.video_image = video_image;
		this.video_point_1 = video_point_1;
		this.video_point_2 = video_point_2;
		this.position = position;
		this.video_number = video_number;
		this.other_link = other_link;
		this.other_video_link = other_video_link;
		this.topics = topics;
		this.section_id = section_id;
		this.score = score;
		this.total_questions = total_questions;
		this.correct_answer = correct_answer;
		this.complete = complete;
		this.complete_name = complete_name;
		this.review_text = review_text;
	}

	public String get_id() {
		return _id;
	}

	public String getTitle() {
		return title;
	}

	public String getJuzz_id() {
		return juzz_id;
	}

	public String getSurah_id() {
		return surah_id;
	}

	public String getDescription() {
		return description;
	}

	public String getReview_lessons() {
		return review_lessons;
	}

	public String getStarting_ending_ayah() {
		return starting_ending_ayah;
	}

	public String getAccept_review() {
		return accept_review;
	}

	public String getPoint_1() {
		return point_1;
	}

	public String getPoint_2() {
		return point_2;
	}

	public String getPoint_3() {
		return point_3;
	}

	public String getPoint_4() {
		return point_4;
	}

	public String getAudio_url() {
		return audio_url;
	}

	public String getArabic_tips() {
		return arabic_tips;
	}

	public String getInformation() {
		return information;
	}

	public String getYoutube_video() {
		return youtube_video;
	}

	public String getVideo_image() {
		return video_image;
	}

	public String getVideo_point_1() {
		return video_point_1;
	}

	public String getVideo_point_2() {
		return video_point_2;
	}

	public String getPosition() {
		return position;
	}

	public String getVideo_number() {
		return video_number;
	}

	public String getOther_link() {
		return other_link;
	}

	public String getOther_video_link() {
		return other_video_link;
	}

	/**
	 * Replaces only complete. complete_name is left untouched and keeps whatever the constructor
	 * set.
	 */
	public void setComplete(String complete) {
		this.complete = complete;
	}

	public String getTopics() {
		return topics;
	}

	public String getSection_id() {
		return section_id;
	}

	public String getScore() {
		return score;
	}

	public String getTotal_questions() {
		return total_questions;
	}

	public String getCorrect_answer() {
		return correct_answer;
	}

	public String getComplete() {
		return complete;
	}

	public String getComplete_name() {
		return complete_name;
	}

	public String getReview_text() {
		return review_text;
	}

	/**
	 * Gives an id to a bean made with the no-argument constructor, or re-keys an existing one. No
	 * other field changes.
	 */
	public void set_id(String _id) {
		this._id = _id;
	}

}
