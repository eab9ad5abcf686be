/*
 * Read-only holder for a friend's id, name, image string and rate, all Strings fixed by the
 * constructor. The rate getter sits above the fields but works like the others.
 */
package com.app.quraniq.bean;

public class FriendStreakBean {

	public String getFriend_rate() {
		return friend_rate;
	}

	private String _id;
	private String friendName;
	private String friendImage;
	private String friend_rate;

	public FriendStreakBean(String _id, String friendName, String friendImage,String friend_rate) {
		this._id = _id;
		this.friendName = friendName;
		this.friendImage = friendImage;
		this.friend_rate = friend_rate;
	}

	public String get_id() {
		return _id;
	}

	public String getFriendName() {
		return friendName;
	}

	public String getFriendImage() {
		return friendImage;
	}

}
