/*
 * Full news article: title, creation time, content body and visit count.
 */
package com.gallalia.expressway.customService.model;

public class RecentNewsDetail {
	
	public String title;
	
	public String createTime;
	
	public String content;
	
	public int visitQuantity;

}
