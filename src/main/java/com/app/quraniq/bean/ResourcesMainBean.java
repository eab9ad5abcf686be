/*
 * Groups an audio list and a video list. The constructor and setters store the given ArrayList
 * references without copying, so later changes to those lists show through the getters. Both lists
 * are null after the no-argument constructor, and toString prints each list through its elements'
 * toString.
 */
package com.app.quraniq.bean;

import java.util.ArrayList;

public class ResourcesMainBean {

	private ArrayList<ResourceAudioBean> audio_list;
	private ArrayList<ResourseVidoesBean> video_list;

	public ResourcesMainBean() {
		super();
	}

	public ResourcesMainBean(ArrayList<ResourceAudioBean> audio_list,
			ArrayList<ResourseVidoesBean> video_list) {
		super();
		this.audio_list = audio_list;
		this.video_list = video_list;
	}

	public ArrayList<ResourceAudioBean> getaudio_list() {
		return audio_list;
	}

	public void setaudio_list(ArrayList<ResourceAudioBean> audio_list) {
		this.audio_list = audio_list;
	}

	public ArrayList<ResourseVidoesBean> getvideo_list() {
		return video_list;
	}

	public void setvideo_list(ArrayList<ResourseVidoesBean> video_list) {
		this.video_list = video_list;
	}

	@Override
	public String toString() {
		return "ResourcesMainBean [audio_list=" + audio_list + ", video_list="
				+ video_list + "]";
	}

}
