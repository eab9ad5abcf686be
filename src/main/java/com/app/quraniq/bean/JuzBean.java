/*
 * Holds one juz entry's nine values as Strings, set once by the constructor, with a getter for
 * each and no setters. The constructor parameter name is stored in the capitalised field Name,
 * which getName returns. Values such as isPurchased and completed are kept as raw text, so callers
 * decide how to interpret them.
 */
package com.app.quraniq.bean;

public class JuzBean {

	private String _id, juzNo, juzz_status, Name, quran_iq_description,
			test_count, completed, lesson_id, isPurchased;

	public JuzBean(String _id, String juzNo, String juzz_status, String name,
			String quran_iq_description, String test_count, String completed,
			String lesson_id, String isPurchased) {
		this._id = _id;
		this.juzNo = juzNo;
		this.juzz_status = juzz_status;
		this.Name = name;
		this.quran_iq_description = quran_iq_description;
		this.test_count = test_count;
		this.completed = completed;
		this.lesson_id = lesson_id;
		this.isPurchased = isPurchased;
	}

	public String get_id() {
		return _id;
	}

	public String getJuzNo() {
		return juzNo;
	}

	public String getJuzz_status() {
		return juzz_status;
	}

	public String getName() {
		return Name;
	}

	public String getQuran_iq_description() {
		return quran_iq_description;
	}

	public String getTest_count() {
		return test_count;
	}

	public String getCompleted() {
		return completed;
	}

	public String getLesson_id() {
		return lesson_id;
	}

	public String getIsPurchased() {
		return isPurchased;
	}

}
