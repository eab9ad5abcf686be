/*
 * Holds one section's id, name, lesson totals, size and download value as Strings. Only
 * user_lesson_count and is_Download have setters, so those two can be updated in place while the
 * rest keep their constructed values. The empty constructor leaves all six fields null.
 */
package com.app.quraniq.bean;

public class SectionBean {

	private String _id, section_name, total_lessons, user_lesson_count, size,
			is_Download;

	public SectionBean() {
	}

	public SectionBean(String _id, String section_name, String total_lessons,
			String user_lesson_count, String size, String is_Download) {
		this._id = _id;
		this.section_name = section_name;
		this.total_lessons = total_lessons;
		this.user_lesson_count = user_lesson_count;
		this.size = size;
		this.is_Download = is_Download;
	}

	public String get_id() {
		return _id;
	}

	public String getSection_name() {
		return section_name;
	}

	public String getTotal_lessons() {
		return total_lessons;
	}

	public void setUser_lesson_count(String user_lesson_count) {
		this.user_lesson_count = user_lesson_count;
	}

	public String getUser_lesson_count() {
		return user_lesson_count;
	}

	public String getSize() {
		return size;
	}

	public String getIs_Download() {
		return is_Download;
	}

	public void setIs_Download(String is_Download) {
		this.is_Download = is_Download;
	}

}
