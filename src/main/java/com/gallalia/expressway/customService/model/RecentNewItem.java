/*
 * One news list entry: id, title, image, abstract, creation time and visit count.
 */
package com.gallalia.expressway.customService.model;

import com.gallalia.expressway.model.BaseRecyclerBean;

import java.io.Serializable;

public class RecentNewItem extends BaseRecyclerBean implements Serializable {

	public String id;
	
	public String title;
	
	public String image;
	
	public String contentAbstract;
	
	public String createTime;
	
	public int visitQuantity;

	/**
	 * Always COMMON_RECORD, independent of the entry's data.
	 */
	@Override
	public int getItemViewType() {
		return COMMON_RECORD;
	}
}
