/*
 * Mutable record for one video resource, with nine String fields and a getter and setter for each.
 * The seven-argument constructor leaves other_video_link and section_id null. The nine-argument
 * one sets all nine but takes other_video_link fourth, between youtube_video and title. toString
 * lists every field and prints null for unset ones.
 */
package com.app.quraniq.bean;

public class ResourseVidoesBean {

	private String _id;

	private String juzz_id;

	private String youtube_video;

	private String title;

	private String topics;

	private String description;

	private String video_image;

	private String other_video_link;

	public String getOther_video_link() {
		return other_video_link;
	}

	public void setOther_video_link(String other_video_link) {
		this.other_video_link = other_video_link;
	}

	public String getSection_id() {
		return section_id;
	}

	public void setSection_id(String section_id) {
		this.section_id = section_id;
	}

	/**
	 * Declared after its accessors, which has no effect on initialisation. It starts null.
	 */
	private String section_id;

	public ResourseVidoesBean() {
		super();
	}

	/**
	 * Leaves other_video_link and section_id null. Callers that need them must call the setters
	 * afterwards or use the other constructor.
	 */
	public ResourseVidoesBean(String _id, String juzz_id,
			String youtube_video, String title, String topics,
			String description, String video_image) {
		super();
		this._id = _id;
		this.juzz_id = juzz_id;
		this.youtube_video = youtube_video;
		this.title = title;
		this.topics = topics;
		this.description = description;
		this.video_image = video_image;
	}

	/**
	 * Argument order differs from the seven-argument form. Because every parameter is a String, a
	 * misplaced argument still compiles: a title passed fourth, for example, is stored as
	 * other_video_link.
	 */
	public ResourseVidoesBean(String _id, String juzz_id,
			String youtube_video, String other_video_link, String title,
			String topics, String description, String video_image,
			String section_id) {
		super();
		this._id = _id;
		this.juzz_id = juzz_id;
		this.youtube_video = youtube_video;
		this.other_video_link = other_video_link;
		this.title = title;
		this.topics = topics;
		this.description = description;
		this.video_image = video_image;
		this.section_id = section_id;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getJuzz_id() {
		return juzz_id;
	}

	public void setJuzz_id(String juzz_id) {
		this.juzz_id = juzz_id;
	}

	public String getYoutube_video() {
		return youtube_video;
	}

	public void setYoutube_video(String youtube_video) {
		this.youtube_video = youtube_video;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTopics() {
		return topics;
	}

	public void setTopics(String topics) {
		this.topics = topics;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getVideo_image() {
		return video_image;
	}

	public void setVideo_image(String video_image) {
		this.video_image = video_image;
	}

	@Override
	public String toString() {
		return "ResourseVidoesBean [_id=" + _id + ", juzz_id=" + juzz_id
				+ ", youtube_video=" + youtube_video + ", other_video_link="
				+ other_video_link + ", title=" + title + ", topics=" + topics
				+ ", description=" + description + ", video_image="
				+ video_image + ", section_id=" + section_id + "]";
	}

}
