/*
 * One question-and-answer entry with a level id and an int isHaveSubordinate flag.
 */
package com.gallalia.expressway.customService.model;

import java.io.Serializable;

public class HighWayInfoObj implements Serializable{
	

	
	public int levelId;
	
	public String question;
	
	public String answer;
	
	public int isHaveSubordinate;
}
