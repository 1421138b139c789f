/*
 * A serializable shop category: a numeric id and a display name.
 */
package com.gallalia.expressway.model;

import java.io.Serializable;

public class ShopCategory implements Serializable {
    public int id;
    public String categoryName;

	public ShopCategory() {

	}
}
