/*
 * Named topic with an id and a mutable selection flag. The two-argument constructor leaves
 * is_selected at its default of false.
 */
package com.app.quraniq.bean;

public class VideoTopics {
	private String _id;
	private String name;

	private boolean is_selected = false;

	public VideoTopics(String _id, String name) {
		this._id = _id;
		this.name = name;
	}

	public VideoTopics(String _id, String name, boolean is_selected) {
		this._id = _id;
		this.name = name;
		this.is_selected = is_selected;
	}

	public boolean is_selected() {
		return is_selected;
	}

	public void setIs_selected(boolean is_selected) {
		this.is_selected = is_selected;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Omits is_selected, so two topics that differ only in selection print identically.
	 */
	@Override
	public String toString() {
		return "VideoTopics{" +
				"_id='" + _id + '\'' +
				", name='" + name + '\'' +
				'}';
	}
}
