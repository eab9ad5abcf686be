/*
 * Flat record of one question row, with every column kept as a raw string. It holds an id, a test
 * id, the question and the answer, each in a base form plus five language variants, and type,
 * audio, ordering and link columns. A single 22-argument constructor fills every field, and each
 * field also has a plain getter and setter, so an object can be built in one step and changed
 * field by field afterwards. No parsing or checking happens here: values such as is_advance or
 * position stay text until a caller converts them.
 */
package com.app.quraniq.beans;

public class DatabaseQuestionBean {




	/**
	 * The fields are package-private, so other classes in com.app.quraniq.beans can read or
	 * overwrite them directly without the setters.
	 */
	String _id;

	String test_id;

	String question;

	String q_urdu;

	String q_french;

	String q_malay;

	String q_spanish;

	String q_turkish;

	/**
	 * This is kept separate from question; nothing in this class derives one from the other.
	 */
	String question_for_mobile;

	String answer;

	String answer_urdu;

	String answer_french;

	String answer_malay;

	String answer_spanish;

	String answer_turkish;

	String question_type;

	/**
	 * Unlike the audio_links array of AllQuestionBean, this is a single string, and no splitting
	 * happens in this class.
	 */
	String audio_links;

	String is_advance;
	String position;
	String option_type;

	/**
	 * ayah_id and question_word_id are stored only as text; this class does no lookup with them.
	 */
	String ayah_id;

	String question_word_id;

	/**
	 * Every argument is a String and they are positional, in the same order as the field
	 * declarations. Passing two of them in the wrong order still compiles and silently stores the
	 * values in the wrong fields.
	 */
	public DatabaseQuestionBean(String _id, String test_id, String question, String q_urdu, String q_french, String q_malay, String q_spanish,
			String q_turkish, String question_for_mobile, String answer, String answer_urdu, String answer_french, String answer_malay,
			String answer_spanish, String answer_turkish, String question_type, String audio_links, String is_advance,
			String position, String option_type, String ayah_id, String question_word_id) {
		super();
		this._id = _id;
		this.test_id = test_id;
		this.question = question;
		this.q_urdu = q_urdu;
		this.q_french = q_french;
		this.q_malay = q_malay;
		this.q_spanish = q_spanish;
		this.q_turkish = q_turkish;
		this.question_for_mobile = question_for_mobile;
		this.answer = answer;
		this.answer_urdu = answer_urdu;
		this.answer_french = answer_french;
		this.answer_malay = answer_malay;
		this.answer_spanish = answer_spanish;
		this.answer_turkish = answer_turkish;
		this.question_type = question_type;
		this.audio_links = audio_links;
		this.is_advance = is_advance;
		this.position = position;
		this.option_type = option_type;
		this.ayah_id = ayah_id;
		this.question_word_id = question_word_id;

	}

	/**
	 * The accessors for _id keep the leading underscore, giving get_id and set_id.
	 */
	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getTest_id() {
		return test_id;
	}

	public void setTest_id(String test_id) {
		this.test_id = test_id;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getQ_urdu() {
		return q_urdu;
	}

	public void setQ_urdu(String q_urdu) {
		this.q_urdu = q_urdu;
	}

	public String getQ_french() {
		return q_french;
	}

	public void setQ_french(String q_french) {
		this.q_french = q_french;
	}

	public String getQ_malay() {
		return q_malay;
	}

	public void setQ_malay(String q_malay) {
		this.q_malay = q_malay;
	}

	public String getQ_spanish() {
		return q_spanish;
	}

	public void setQ_spanish(String q_spanish) {
		this.q_spanish = q_spanish;
	}

	public String getQ_turkish() {
		return q_turkish;
	}

	public void setQ_turkish(String q_turkish) {
		this.q_turkish = q_turkish;
	}

	public String getQuestion_for_mobile() {
		return question_for_mobile;
	}

	public void setQuestion_for_mobile(String question_for_mobile) {
		this.question_for_mobile = question_for_mobile;
	}

	/**
	 * answer and its five language variants are independent, so setting one leaves the others
	 * unchanged.
	 */
	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getAnswer_urdu() {
		return answer_urdu;
	}

	public void setAnswer_urdu(String answer_urdu) {
		this.answer_urdu = answer_urdu;
	}

	public String getAnswer_french() {
		return answer_french;
	}

	public void setAnswer_french(String answer_french) {
		this.answer_french = answer_french;
	}

	public String getAnswer_malay() {
		return answer_malay;
	}

	public void setAnswer_malay(String answer_malay) {
		this.answer_malay = answer_malay;
	}

	public String getAnswer_spanish() {
		return answer_spanish;
	}

	public void setAnswer_spanish(String answer_spanish) {
		this.answer_spanish = answer_spanish;
	}

	public String getAnswer_turkish() {
		return answer_turkish;
	}

	public void setAnswer_turkish(String answer_turkish) {
		this.answer_turkish = answer_turkish;
	}

	public String getQuestion_type() {
		return question_type;
	}

	public void setQuestion_type(String question_type) {
		this.question_type = question_type;
	}

	public String getAudio_links() {
		return audio_links;
	}

	public void setAudio_links(String audio_links) {
		this.audio_links = audio_links;
	}

	public String getIs_advance() {
		return is_advance;
	}

	public void setIs_advance(String is_advance) {
		this.is_advance = is_advance;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getOption_type() {
		return option_type;
	}

	public void setOption_type(String option_type) {
		this.option_type = option_type;
	}

	public String getAyah_id() {
		return ayah_id;
	}

	public void setAyah_id(String ayah_id) {
		this.ayah_id = ayah_id;
	}

	public String getQuestion_word_id() {
		return question_word_id;
	}

	public void setQuestion_word_id(String question_word_id) {
		this.question_word_id = question_word_id;
	}

	/**
	 * Lists all 22 fields in declaration order, and null fields print as null.
	 */
	@Override
	public String toString() {
		return "DatabaseQuestionBean [_id=" + _id + ", test_id=" + test_id + ", question=" + question + ", q_urdu=" + q_urdu + ", q_french="
				+ q_french + ", q_malay=" + q_malay + ", q_spanish=" + q_spanish + ", q_turkish=" + q_turkish + ", question_for_mobile="
				+ question_for_mobile + ", answer=" + answer + ", answer_urdu=" + answer_urdu + ", answer_french=" + answer_french + ", answer_malay="
				+ answer_malay + ", answer_spanish=" + answer_spanish + ", answer_turkish=" + answer_turkish + ", question_type=" + question_type
				+ ", audio_links=" + audio_links + ", is_advance=" + is_advance + ", position=" + position + ", option_type=" + option_type + ", ayah_id="
				+ ayah_id + ", question_word_id=" + question_word_id + "]";
	}

}
