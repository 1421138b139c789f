/*
 * Carries one entry's values as strings and ints, set and read through plain accessors with no
 * checks or conversion. Unset ints stay 0 and unset strings stay null.
 */
package com.gallalia.expressway.driver_revelation.model;

import java.io.Serializable;

/**
 * Implements Serializable so an entry can travel through Java serialization; every field is a
 * String or int, which serialize as they are.
 */
public class LiveListObj implements Serializable{
	/**
	 * Kept as text; nothing here parses it into a date.
	 */
	private String createTime;
	private int createUserType;
	private String image;
	private int joinNum;
	private int roomNo;
	/**
	 * Stored as a raw int; this class defines and checks no codes for it.
	 */
	private int status;
	private String title;
	private String userName;
	private int isPersonal;

	public int getCreateUserType() {
		return createUserType;
	}

	public int getJoinNum() {
		return joinNum;
	}

	public int getRoomNo() {
		return roomNo;
	}

	public int getStatus() {
		return status;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}

	public String getUserName() {
		return userName;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setCreateUserType(int createUserType) {
		this.createUserType = createUserType;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setJoinNum(int joinNum) {
		this.joinNum = joinNum;
	}

	public void setRoomNo(int roomNo) {
		this.roomNo = roomNo;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getIsPersonal() {
		return isPersonal;
	}

	public void setIsPersonal(int isPersonal) {
		this.isPersonal = isPersonal;
	}

}
