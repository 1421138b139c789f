/*
 * Declares the view-type codes shared by all list rows.
 */
package com.gallalia.expressway.model;

/**
 * @描述: RecyclerView的item都继承的Base类，每个item的type及renderer会有不同。
 */
public abstract class BaseRecyclerBean {

    /**
     * The base codes run from 0x8891 to 0x8893; CateDetailRecyclerBean continues from 0x8894, so
     * the codes never overlap.
     */
    public static final int COMMON_RECORD = 0x8891;

    public static final int LOAD_MORE = 0x8892;

    public static final int EMPTY_RECORD = 0x8893;


    public abstract int getItemViewType();

}
