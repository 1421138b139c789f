/* Stand-in for the AMap search SDK (not served by any registry): named by RouteSearch.OnRouteSearchListener; the stand-in searches drive routes only. */
package com.amap.api.services.route;

public class BusRouteResult {
}
