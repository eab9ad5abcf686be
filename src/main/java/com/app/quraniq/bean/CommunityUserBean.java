package com.app.quraniq.bean;

/**
 * A user listed on the add-friends screen, either from the community list or matched from the
 * phone book. status is "" (no request), "pending" or "accepted".
 */
public class CommunityUserBean {

	private String id;
	private String name;
	private String image;
	private String status;

	/**
	 * Set only for users matched from the phone book.
	 */
	private String number;
	private String is_member;
	private String is_friend;

	public CommunityUserBean(String id, String name, String image, String status) {
		this.id = id;
		this.name = name;
		this.image = image;
		this.status = status;
	}

	public CommunityUserBean(String id, String name, String image, String status, String number, String is_member,
			String is_friend) {
		this(id, name, image, status);
		this.number = number;
		this.is_member = is_member;
		this.is_friend = is_friend;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getStatus() {
		return status;
	}

}
