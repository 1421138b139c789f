/*
 * Holds one record's values with plain accessors, plus three int codes for content types. Setters
 * store any value unchecked, so a contentType of 0 (the default) or one above 3 matches none of
 * the codes, and callers must handle that case.
 */
package com.gallalia.expressway.driver_revelation.model;

/**
 * Unlike LiveListObj, this class does not implement Serializable.
 */
public class TopicListItem {
	public static final int LIVE_TYPE_TEXT = 1;//文本类型
	public static final int LIVE_TYPE_IMG = 2;//图片
	public static final int LIVE_TYPE_VOICE = 3;//语音
	private String address;
	private String avatarUrl;
	private String content;
	/**
	 * Only 1, 2 and 3 have named codes here; a value such as 4 is stored and returned unchanged.
	 */
	private int contentType;
	private String createTime;
	private int recordId;
	/**
	 * A String, not a number, so any length arithmetic needs parsing first.
	 */
	private String contentLength;
	private int roomNo;
	private int status;
	private String userAccount;
	private String userName;


	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getContentType() {
		return contentType;
	}
	public int getRecordId() {
		return recordId;
	}

	public int getRoomNo() {
		return roomNo;
	}

	public int getStatus() {
		return status;
	}

	public String getAddress() {
		return address;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public String getUserName() {
		return userName;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	public void setRoomNo(int roomNo) {
		this.roomNo = roomNo;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}


	public String getContentLength() {
		return contentLength;
	}

	public void setContentLength(String contentLength) {
		this.contentLength = contentLength;
	}

}
