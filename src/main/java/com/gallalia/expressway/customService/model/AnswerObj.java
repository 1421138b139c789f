/*
 * Pairs a text string with a ChatContentObj answer in public fields.
 */
package com.gallalia.expressway.customService.model;

public class AnswerObj{
	
	public String text;
	
	public ChatContentObj answer;

}
