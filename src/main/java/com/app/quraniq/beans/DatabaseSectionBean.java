package com.app.quraniq.beans;

/**
 * One row of the sections table. Every value is a String.
 */
public class DatabaseSectionBean {

	private String _id;

	private String name;

	private String audio_url;

	private String juzz_id;

	private String point_1;

	private String point_2;

	private String point_3;

	private String section_id;

	/**
	 * All eight parameters are String, so their order must match the columns exactly.
	 */
	public DatabaseSectionBean(String _id, String name, String audio_url, String juzz_id, String point_1, String point_2,
			String point_3, String section_id) {
		this._id = _id;
		this.name = name;
		this.audio_url = audio_url;
		this.juzz_id = juzz_id;
		this.point_1 = point_1;
		this.point_2 = point_2;
		this.point_3 = point_3;
		this.section_id = section_id;
	}

	public String get_id() {
		return _id;
	}

	public String getName() {
		return name;
	}

	public String getAudio_url() {
		return audio_url;
	}

	public String getJuzz_id() {
		return juzz_id;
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

	public String getSection_id() {
		return section_id;
	}

}
