/*
 * Serializable wrapper around a list of CarFansReportItem entries.
 */
package com.gallalia.expressway.customService.model;

import java.io.Serializable;
import java.util.List;

public class CarFansReportList implements Serializable{

	public List<CarFansReportItem> cyclistsBrokeMainListVoList;
	
	

}
