/*
 * Mutable record of one answer-option row, tying option text and image text to a question id, a
 * word id and a language, all as strings. It can be created empty and filled through the setters,
 * or built whole with the six-argument constructor.
 */
package com.app.quraniq.beans;

public class DatabaseQuestionOptionBean {


	private String _id;
	
	private String options;

	private String image_text;

	private String question_id;

	private String word_id;

	private String language;

	
	/**
	 * Leaves every field null until the setters are called.
	 */
	public DatabaseQuestionOptionBean(){
		
	}

	/**
	 * All six arguments are Strings, so a swapped pair still compiles and lands in the wrong
	 * fields.
	 */
	public DatabaseQuestionOptionBean(String _id, String options, String image_text, String question_id, String word_id, String language) {
		super();
		this._id = _id;
		this.options = options;
		this.image_text = image_text;
		this.question_id = question_id;
		this.word_id = word_id;
		this.language = language;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getOptions() {
		return options;
	}

	public void setOptions(String options) {
		this.options = options;
	}

	public String getImage_text() {
		return image_text;
	}

	public void setImage_text(String image_text) {
		this.image_text = image_text;
	}

	public String getQuestion_id() {
		return question_id;
	}

	public void setQuestion_id(String question_id) {
		this.question_id = question_id;
	}

	public String getWord_id() {
		return word_id;
	}

	public void setWord_id(String word_id) {
		this.word_id = word_id;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	@Override
	public String toString() {
		return "DatabaseQuestionOptionBean [_id=" + _id + ", options=" + options + ", image_text=" + image_text + ", question_id=" + question_id
				+ ", word_id=" + word_id + ", language=" + language + "]";
	}
	
}
