package com.app.quraniq.bean;

/**
 * A friend request received by the current user: the sender's id, first name and image URL.
 */
public class FriendRequestBean {

	private String id;
	private String first_name;
	private String image;

	public FriendRequestBean(String id, String first_name, String image) {
		this.id = id;
		this.first_name = first_name;
		this.image = image;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return first_name;
	}

	public String getImage() {
		return image;
	}

}
