/*
 * Serializable wrapper holding a list of HighWayInfoObj entries.
 */
package com.gallalia.expressway.customService.model;

import java.io.Serializable;
import java.util.ArrayList;

public class HighWayInfoListObj implements Serializable{

	public ArrayList<HighWayInfoObj> voiceAutoQuestionVos;
}
