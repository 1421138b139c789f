package com.gallalia.expressway.model;

public class ShopEvaluate extends CateDetailRecyclerBean {
	public int serviceId;
	public String evaluateUserName;
	public String evaluateContent;
	public String evaluateUserImage;
	public String evaluateImage;
	public String createTime;
	public float evaluateValue;
	public String evaluateUserAccount;
	public int shopId;

	/**
	 * CATE_DETAIL_USER_COMMENT equals ServiceRecyclerBean.SERVICE_NEARBY_HEADER (0x8896). The two
	 * must never appear in one adapter.
	 */
	@Override
	public int getItemViewType() {
		return CATE_DETAIL_USER_COMMENT;
	}

	public ShopEvaluate() {
	}
}
