/*
 * Holds one question's id, text, answer, type and several string arrays. Only counter can change
 * after construction, through setCounter. Each constructor fills a different subset of the array
 * fields, and any field a constructor does not take stays null. Callers must therefore know which
 * constructor built an object before reading, for example, getAudio_text or getImage_text.
 */
package com.app.quraniq.beans;

import java.util.Arrays;

public class AllQuestionBean {

	private String id;
	private String question;
	private String answer;
	private String question_type;
	private String audio_links[];
	private String options[];
	private String options_audio[];
	private String image_text[];
	private String question_mobile_array[];
	private String audio_text[];

	/**
	 * No constructor sets this, so it starts at 0 until setCounter is called.
	 */
	private int counter;

	/**
	 * This is the only constructor that fills question_mobile_array, which getQuestionWrod
	 * returns; audio_text, image_text and options_audio stay null.
	 */
	public AllQuestionBean(String[] question_mobile_array, String id,
			String question, String answer, String question_type,
			String[] audio_links, String[] options) {
		super();

		this.id = id;
		this.question = question;
		this.answer = answer;
		this.question_type = question_type;
		// The array is stored as passed and the getter returns the same object, so edits through
		// either reference show up in the bean.
		this.audio_links = audio_links;
		this.options = options;
		this.question_mobile_array = question_mobile_array;
	}

	public AllQuestionBean(String id, String question, String answer,
			String question_type, String[] audio_links, String[] options) {
		super();

		this.id = id;
		this.question = question;
		this.answer = answer;
		this.question_type = question_type;
		this.audio_links = audio_links;
		this.options = options;
	}

	/**
	 * This is the only constructor that sets audio_text. Overload resolution tells it apart from
	 * the options_audio constructor because its first array is the fourth parameter, before
	 * question_type.
	 */
	public AllQuestionBean(String id, String question, String answer,
			String[] audio_txt, String question_type, String[] audio_links,
			String[] options) {
		super();

		this.id = id;
		this.question = question;
		this.answer = answer;
		this.question_type = question_type;
		this.audio_links = audio_links;
		this.options = options;
		this.audio_text = audio_txt;
	}

	public AllQuestionBean(String question, String answer,
			String question_type, String[] audio_links, String[] options,
			String[] image_text) {
		super();

		this.id = id;
		this.question = question;
		this.answer = answer;
		this.question_type = question_type;
		this.audio_links = audio_links;
		this.options = options;
		this.image_text = image_text;
	}

	/**
	 * No audio array is taken here, so getAudio_links returns null for these objects.
	 */
	public AllQuestionBean(String id, String question, String answer,
			String question_type, String[] options2) {
		super();

		this.id = id;
		this.question = question;
		this.answer = answer;
		this.question_type = question_type;
		this.options = options2;
	}

	/**
	 * This is the only constructor that fills options_audio.
	 */
	public AllQuestionBean(String id, String question, String answer,
			String question_type, String[] audio_links, String[] options,
			String[] options_audio) {
		super();

		this.id = id;
		this.question = question;
		this.answer = answer;
		this.question_type = question_type;
		this.audio_links = audio_links;
		this.options = options;
		this.options_audio = options_audio;
	}

	public String[] getAudio_text() {
		return audio_text;
	}

	public String[] getQuestionWrod() {
		return question_mobile_array;
	}

	public String[] getImage_text() {
		return image_text;
	}

	public int getCounter() {
		return counter;
	}

	public String getId() {
		return id;
	}

	public String getQuestion() {
		return question;
	}

	public String getAnswer() {
		return answer;
	}

	public String getQuestion_type() {
		return question_type;
	}

	public String[] getAudio_links() {
		return audio_links;
	}

	public String[] getOptions() {
		return options;
	}

	public String[] getOptions_audio() {
		return options_audio;
	}

	public void setCounter(int counter) {
		this.counter = counter;
	}

	/**
	 * Arrays.toString prints a null array as null, so unset fields appear without throwing.
	 */
	@Override
	public String toString() {
		return "AllQuestionBean [id=" + id + ", question=" + question
				+ ", answer=" + answer + ", question_type=" + question_type
				+ ", audio_links=" + Arrays.toString(audio_links)
				+ ", options=" + Arrays.toString(options) + ", options_audio="
				+ Arrays.toString(options_audio) + ", image_text="
				+ Arrays.toString(image_text) + ", question_mobile_array="
				+ Arrays.toString(question_mobile_array) + ", audio_text="
				+ Arrays.toString(audio_text) + ", counter=" + counter + "]";
	}

}
