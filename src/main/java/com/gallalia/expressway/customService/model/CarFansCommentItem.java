/*
 * Holds one comment in a report's list: author name, account, type, content, image and creation
 * time.
 */
package com.gallalia.expressway.customService.model;

public class CarFansCommentItem {
	
	public String discussUserName;
	
	public String discussUserAccount;
	
	public int discussUserType;
	
	public String discussContent;
	
	public String discussImg;
	
	public int discussType;
	
	public String createTime;

}
