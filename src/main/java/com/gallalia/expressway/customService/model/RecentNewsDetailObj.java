/*
 * Wrapper holding a single RecentNewsDetail in recentNewsDetailVo.
 */
package com.gallalia.expressway.customService.model;

public class RecentNewsDetailObj {

	public RecentNewsDetail recentNewsDetailVo;
}
