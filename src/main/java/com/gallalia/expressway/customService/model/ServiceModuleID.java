package com.gallalia.expressway.customService.model;

import java.io.Serializable;

public enum ServiceModuleID implements Serializable{
	HIGHWAY_CONDITION,//高速资讯1
	NAVIGATION_QUERY,//高速导航2
	HIGHWAY_FEE_RULE,//高速费用查询3
	WEATHER_CONDITION,//天气路况4
	SERVICE_DISTRICT_AREA,//服务区5
	HIGHWAY_ILLEAGAL,//高速违章查询6
	FEE_STANDARD,//车型收费标准7
	HIGWAY_RESCUE,//高速救援查询8
	IFLY_MODULE;//智能语义9
}
