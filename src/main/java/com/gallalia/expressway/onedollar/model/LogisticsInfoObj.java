/*
 * Logistics tracking result holding shipper fields, a success flag, a state string and a list of
 * trace steps.
 */
package com.gallalia.expressway.onedollar.model;

import java.util.List;

public class LogisticsInfoObj {
    //    已揽件:[1]   在途中:[2]   签收:[3]   待处理:[4]
    public static final String STATE_PENDING = "4";
    public static final String STATE_SIGN = "3";
    public static final String STATE_IN_TRANSIT = "2";

    public String eBusinessID;
    public String shipperCode;
    public String logisticCode;
    public String shipperName;
    /**
     * The state constants are Strings, so match them with equals rather than ==.
     */
    public String state;
    public boolean success;
    public List<TraceItem> traces;
}
