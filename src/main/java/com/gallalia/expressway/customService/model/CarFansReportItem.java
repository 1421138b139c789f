/*
 * Holds one report entry for a recycler list: author, classification, title, image, location
 * strings, counters, like and delete flags, and its CarFansCommentItem list in
 * cyclistsBrokeSubListVos.
 */
package com.gallalia.expressway.customService.model;

import com.gallalia.expressway.model.BaseRecyclerBean;

import java.util.List;

public class CarFansReportItem extends BaseRecyclerBean{
	
	public String userName;
	
	public String avatarUrl;
	
	public String id;
	
	public String classifyName;
	
	public String title;
	
	public String createTime;
	
	public String image;
	
	public String longitude;
	
	public String latitude;
	
	public String publishAddress;
	
	public int discussNum;
	
	public int likesNum;
	
	public boolean havaThumbUp;
	
	public String likesPeople;
	
	public boolean allowDelete;
	
	public List<CarFansCommentItem> cyclistsBrokeSubListVos;
	

	/**
	 * Returns the constant COMMON_RECORD whatever the field values are.
	 */
	@Override
	public int getItemViewType() {
		return COMMON_RECORD;
		
	}

}
