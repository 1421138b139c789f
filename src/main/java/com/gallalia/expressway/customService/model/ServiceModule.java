/*
 * Maps a ServiceModuleID to the drawable and string resource ids shown for that module. The
 * constructor picks both ids once through a switch. The getters only return them, and the category
 * passed in is kept as given.
 */
package com.gallalia.expressway.customService.model;

import com.gallalia.expressway.R;

public class ServiceModule {
	private int img_Id;
	private int string_Id;
    private ServiceModuleID category_Id;
    public ServiceModule(ServiceModuleID category_Id) {
    	
    	this.category_Id = category_Id;
    	// A null category throws NullPointerException here, since a switch on an enum reads its
    	// ordinal.
    	switch (category_Id) {
    	case HIGHWAY_CONDITION:
    		//高速资讯
			img_Id = R.drawable.ic_highway_condition;
			string_Id = R.string.highway_condition_module;
			break;
		case NAVIGATION_QUERY:
			
			//高速导航
			img_Id = R.drawable.ice_highway_navi;
			string_Id =  R.string.highway_navi_route;
			break;
		case HIGHWAY_FEE_RULE:
			//高速费用查询
			img_Id = R.drawable.ic_highway_fee;
			string_Id = R.string.highway_fee_rule;
			break;
			
		case WEATHER_CONDITION:
			
			//天气路况
			img_Id = R.drawable.ic_highway_weather;
			string_Id = R.string.highway_weather;
			break;
		case SERVICE_DISTRICT_AREA:
			//服务区
			img_Id = R.drawable.ic_highway_district;
			string_Id = R.string.highway_district_module;
			break;
		case HIGHWAY_ILLEAGAL:
			//违章
			img_Id = R.drawable.ic_highway_illegal;
			string_Id = R.string.highway_illegal_moedule;
			break;
		case FEE_STANDARD:
			img_Id = R.drawable.ic_highway_fee_standard;
			string_Id = R.string.highway_fee_standard;
			break;
		case HIGWAY_RESCUE:
			//救援
			img_Id = R.drawable.ic_highway_rescue;
			string_Id = R.string.highway_rescue_module;
			break;
			
    		
    	// IFLY_MODULE has no case and lands here, as would any constant added later. It gets the
    	// blank icon and string_Id -1, which is not a resource id, so test for -1 before resolving
    	// the text.
    	default:
    		img_Id = R.drawable.ic_info_blank;
    		string_Id = -1;
			break;
		}
    	
    	
    	
        
    }
    

    

	public int get_img_Id() {
		return img_Id;
	}




	/**
	 * May return -1 for categories handled by the default branch.
	 */
	public int getString_Id() {
		return string_Id;
	}
	
	public ServiceModuleID getCategory_Id() {
		return category_Id;
	}
	
    
    
}
