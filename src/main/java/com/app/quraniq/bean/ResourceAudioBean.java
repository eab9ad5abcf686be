/*
 * Mutable name and URL pair for one audio resource. The no-argument constructor leaves both fields
 * null until the setters run.
 */
package com.app.quraniq.bean;

public class ResourceAudioBean {
	private String resource_audio_name;
	private String resource_audio_url;

	public ResourceAudioBean() {
		super();
	}

	public ResourceAudioBean(String resource_audio_name,
			String resource_audio_url) {
		super();
		this.resource_audio_name = resource_audio_name;
		this.resource_audio_url = resource_audio_url;
	}

	public String getResource_audio_name() {
		return resource_audio_name;
	}

	public void setResource_audio_name(String resource_audio_name) {
		this.resource_audio_name = resource_audio_name;
	}

	public String getResource_audio_url() {
		return resource_audio_url;
	}

	public void setResource_audio_url(String resource_audio_url) {
		this.resource_audio_url = resource_audio_url;
	}

	/**
	 * Produces text like ResourceAudioBean [resource_audio_name=x, resource_audio_url=null],
	 * printing null for unset fields. ResourcesMainBean's toString includes this output through
	 * its list.
	 */
	@Override
	public String toString() {
		return "ResourceAudioBean [resource_audio_name=" + resource_audio_name
				+ ", resource_audio_url=" + resource_audio_url + "]";
	}

}
