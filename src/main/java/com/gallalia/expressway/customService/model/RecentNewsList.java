/*
 * Serializable wrapper around a list of RecentNewItem entries.
 */
package com.gallalia.expressway.customService.model;

import java.io.Serializable;
import java.util.List;

public class RecentNewsList implements Serializable{
	
	public List<RecentNewItem> recentNewsListVos;
	
	

}
