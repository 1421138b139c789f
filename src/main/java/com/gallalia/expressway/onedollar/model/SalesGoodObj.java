/*
 * Wraps a list of goods items in the saleGoods field.
 */
package com.gallalia.expressway.onedollar.model;

import java.util.List;

public class SalesGoodObj {
    public List<GoodsItem> saleGoods;
}
