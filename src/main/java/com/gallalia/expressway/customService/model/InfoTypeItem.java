/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.gallalia.expressway.customService.model;

public class InfoTypeItem {

}
