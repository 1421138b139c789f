/*
 * Holds a list of LiveListObj entries, reachable through the public field or its accessors.
 */
package com.gallalia.expressway.driver_revelation.model;

import java.util.ArrayList;

public class LiveListItemObj {
	/**
	 * Null until assigned.
	 */
	public ArrayList<LiveListObj> ridersBrokeNewsVos;

	public ArrayList<LiveListObj> getRidersBrokeNewsVos() {
		return ridersBrokeNewsVos;
	}

	public void setRidersBrokeNewsVos(ArrayList<LiveListObj> ridersBrokeNewsVos) {
		this.ridersBrokeNewsVos = ridersBrokeNewsVos;
	}
}
