package com.gallalia.expressway.driver_revelation.model;

/**
 * 爆料消息
 * 
 */
public class RevelationMsgCount {
	/** 数量 */

	public int sumNum;

}
