/*
 * Holds one chat entry: its text, a question flag and type, and optional payloads for weather,
 * highway question lists and service areas. Each field is package-private and reached through a
 * plain getter and setter pair with no checks. Any combination of payloads may be set at once, and
 * unset ones stay null, false or 0.
 */
package com.gallalia.expressway.customService.model;

import com.gallalia.expressway.model.ServiceDistrictItem;
import com.gallalia.expressway.weather.model.WeatherObj;

import java.util.ArrayList;

public class ChatContentObj {


    String text;

    boolean isQuestion;

    int questionType;
    
    /**
     * Starts at -1 rather than 0, so a code that was never set can be told apart from a set 0.
     */
    int weatherCode = -1;
    
    String secondaryText;
    
    WeatherObj weatherObj;
    
    String weatherCity;
    
    
	boolean isHeader;
    
	ArrayList<HighWayInfoObj> highWayInfoList;
	
	ArrayList<ServiceDistrictItem> districtItemList;
	
	ServiceDistrictItem serviceDistrictItem;

	

    public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
	

	public boolean isQuestion() {
		return isQuestion;
	}

	public void setQuestion(boolean isQuestion) {
		this.isQuestion = isQuestion;
	}

	public void setQuestionType(int type) {
		this.questionType = type;
	}

	public int getQuestionType() {
		return questionType;
	}

	public void setWeatherCode(int weatherCode) {
		this.weatherCode = weatherCode;
	}

	public int getWeatherCode() {
		return weatherCode;
	}
	
	

	public String getSecondaryText() {
		return secondaryText;
	}

	public void setSecondaryText(String secondaryText) {
		this.secondaryText = secondaryText;
	}

	public void setWeatherObj(WeatherObj weatherObj) {
		this.weatherObj = weatherObj;
	}

	public WeatherObj getWeatherObj() {
		return weatherObj;
	}
	
	
	public String getWeatherCity() {
		return weatherCity;
	}

	public void setWeatherCity(String weatherCity) {
		this.weatherCity = weatherCity;
	}

	public boolean isHeader() {
		return isHeader;
	}

	public void setHeader(boolean isHeader) {
		this.isHeader = isHeader;
	}

	/**
	 * Returns the stored list itself, not a copy, and getDistrictItemList does the same, so a
	 * caller that edits the result edits this entry.
	 */
	public ArrayList<HighWayInfoObj> getHighWayInfoList() {
		return highWayInfoList;
	}

	/**
	 * Keeps the caller's list reference, so later edits to that list show up here.
	 */
	public void setHighWayInfoList(ArrayList<HighWayInfoObj> highWayInfoList) {
		this.highWayInfoList = highWayInfoList;
	}
	
	

	public ArrayList<ServiceDistrictItem> getDistrictItemList() {
		return districtItemList;
	}

	public void setDistrictItemList(ArrayList<ServiceDistrictItem> districtItemList) {
		this.districtItemList = districtItemList;
	}

	

	public ServiceDistrictItem getServiceDistrictItem() {
		return serviceDistrictItem;
	}

	public void setServiceDistrictItem(ServiceDistrictItem serviceDistrictItem) {
		this.serviceDistrictItem = serviceDistrictItem;
	}

}
