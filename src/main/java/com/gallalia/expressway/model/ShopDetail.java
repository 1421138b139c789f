package com.gallalia.expressway.model;

import java.util.List;

/**
 * id is text, while shopId is the numeric key.
 */
public class ShopDetail extends BaseRecyclerBean{
	public String id;
	public int shopId;
	public String logoUrl;
	public String shopName;
	public String shopStatus;
	public String businessScope;
	public String sort;
	public String recommendGreens;//推荐菜品
	public String perCapita;//人均消费
	public List<BusinessTime> businessTime;
	public String remark;
	public String firstImage;
	public String evaluateValue;
	public String contactPhone;

	/**
	 * Fixed view type COMMON_RECORD. It must differ from every other type shown in the same list.
	 */
	@Override
	public int getItemViewType() {
		return COMMON_RECORD;
	}

	public ShopDetail() {

	}
}
