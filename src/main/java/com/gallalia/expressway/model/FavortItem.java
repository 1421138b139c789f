package com.gallalia.expressway.model;

/**
 * One like on a post: who liked it.
 */
public class FavortItem {

    private User user;

    public User getUser() {
        return user;
    }
}
