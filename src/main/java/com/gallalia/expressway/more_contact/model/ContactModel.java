package com.gallalia.expressway.more_contact.model;

/**
 * A service contact: a name and a phone number. The number's field is spelled "moblie", as the
 * contact list service names it.
 */
public class ContactModel {

    private String name;

    private String moblie;

    public String getName() {
        return name;
    }

    public String getMoblie() {
        return moblie;
    }
}
