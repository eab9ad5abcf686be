/*
 * Holds one chart data point, with all ten values passed to the constructor and no setters, so
 * nothing changes after construction. Only score is a float. Counts, minutes and dates stay
 * Strings returned unparsed, so callers convert them before doing arithmetic or plotting.
 */
package com.app.quraniq.bean;

public class ChartBean {

	private String total_xp;
	private String dateof;
	private float score;
	private String dd;
	private String _id;

	private String user_id, total_session, total_min, total_lesson,
			online_users;

	/**
	 * Most parameters are Strings assigned by position, so swapping two of them, such as total_min
	 * and total_lesson, still compiles but stores each value in the other's field.
	 */
	public ChartBean(String total_xp, String dateof, float score, String dd,
			String _id, String user_id, String total_session, String total_min,
			String total_lesson, String online_users) {
		super();
		this.total_xp = total_xp;
		this.dateof = dateof;
		this.score = score;
		this.dd = dd;
		this._id = _id;
		this.user_id = user_id;
		this.total_session = total_session;
		this.total_min = total_min;
		this.total_lesson = total_lesson;
		this.online_users = online_users;
	}

	public String getTotal_xp() {
		return total_xp;
	}

	public String getDateof() {
		return dateof;
	}

	public float getScore() {
		return score;
	}

	public String getDd() {
		return dd;
	}

	public String get_id() {
		return _id;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getTotal_session() {
		return total_session;
	}

	public String getTotal_min() {
		return total_min;
	}

	public String getTotal_lesson() {
		return total_lesson;
	}

	public String getOnline_users() {
		return online_users;
	}
}
