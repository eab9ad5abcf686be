/*
 * Read-only record for one friend: an id, registration date, first name, image string and four
 * totals. All are Strings assigned once by the constructor and returned by matching getters.
 * Because the totals stay text, a caller ranking friends must parse them first, since comparing
 * "9" and "10" as Strings puts "10" first.
 */
package com.app.quraniq.bean;

public class MyFriendBean {

	private String id;
	private String registration_date;
	private String first_name;
	private String image;
	private String total_score;
	private String total_lessons;
	private String total_sessions;

	private String total_min;

	public MyFriendBean(String id, String registration_date,
			String first_name, String image, String total_score,
			String total_lessons, String total_sessions, String total_min) {
		this.id = id;
		this.registration_date = registration_date;
		this.first_name = first_name;
		this.image = image;
		this.total_score = total_score;
		this.total_lessons = total_lessons;
		this.total_sessions = total_sessions;
		this.total_min = total_min;
	}

	public String getId() {
		return id;
	}

	public String getRegistration_date() {
		return registration_date;
	}

	public String getFirst_name() {
		return first_name;
	}

	public String getImage() {
		return image;
	}

	public String getTotal_score() {
		return total_score;
	}

	public String getTotal_lessons() {
		return total_lessons;
	}

	public String getTotal_sessions() {
		return total_sessions;
	}

	public String getTotal_min() {
		return total_min;
	}

}
