/*
 * List row with no data, typed EMPTY_RECORD.
 */
package com.gallalia.expressway.model;

public class EmptyRecycleBean extends BaseRecyclerBean {

    @Override
    public int getItemViewType() {
        return EMPTY_RECORD;
    }
}
