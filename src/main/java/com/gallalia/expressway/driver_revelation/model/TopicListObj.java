/*
 * Wraps a private list of TopicListItem records; the getter returns the held list itself, so
 * changes made through it alter this object's contents.
 */
package com.gallalia.expressway.driver_revelation.model;

import java.util.ArrayList;

public class TopicListObj {
	private ArrayList<TopicListItem> ridersBrokeNewsDetailVos;

	public ArrayList<TopicListItem> getRidersBrokeNewsDetailVos() {
		return ridersBrokeNewsDetailVos;
	}

	public void setRidersBrokeNewsDetailVos(ArrayList<TopicListItem> ridersBrokeNewsDetailVos) {
		this.ridersBrokeNewsDetailVos = ridersBrokeNewsDetailVos;
	}

}
