/*
 * Holds shared public static values: twenty-one zero-padded two-digit string codes from "01" to
 * "21", and three int values spaced 10000 apart. None is final, so any assignment anywhere changes
 * the value for every later reader.
 */
package com.gallalia.expressway.utils;

public class Constants {

	public static String CODE_01 = "01";
	public static String CODE_02 = "02";
	public static String CODE_03 = "03";
	public static String CODE_04 = "04";
	public static String CODE_05 = "05";
	public static String CODE_06 = "06";
	public static String CODE_07 = "07";
	public static String CODE_08 = "08";
	public static String CODE_09 = "09";
	public static String CODE_10 = "10";
	public static String CODE_11 = "11";
	public static String CODE_12 = "12";
	public static String CODE_13 = "13";
	public static String CODE_14 = "14";
	public static String CODE_15 = "15";
	public static String CODE_16 = "16";
	public static String CODE_17 = "17";
	public static String CODE_18 = "18";
	public static String CODE_19 = "19";
	public static String CODE_20 = "20";
	public static String CODE_21 = "21";
	/**
	 * These three ints rise in steps of 10000: 10000, 20000 and 30000.
	 */
	public static int RANGE_1 = 10000;
	public static int RANGE_2 = 20000;
	public static int RANGE_3 = 30000;
}
