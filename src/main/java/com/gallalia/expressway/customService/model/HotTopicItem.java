/*
 * Plain holder for a topic's title, content and creation time.
 */
package com.gallalia.expressway.customService.model;

public class HotTopicItem {
	
	public String content;
	
	public String title;
	
	public String createTime;

}
