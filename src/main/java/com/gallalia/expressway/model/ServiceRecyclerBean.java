package com.gallalia.expressway.model;

public abstract class ServiceRecyclerBean extends BaseRecyclerBean {
    /**
     * These ids are 34964 to 34967 in decimal, the same values as CateDetailRecyclerBean's ids, so
     * the two kinds of rows must never share one list.
     */
    public static final int SERVICE_MAIN_HEADER = 0X8894;
    public static final int SERVICE_MAIN_CONTENT = 0X8895;
    public static final int SERVICE_NEARBY_HEADER = 0X8896;
    public static final int SERVICE_NEARBY_ITEM = 0X8897;
}
