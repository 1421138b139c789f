package com.gallalia.expressway.model;

/**
 * A user shown in comment and like lists.
 */
public class User {

    private String name;

    public String getName() {
        return name;
    }

    /**
     * The user's name, as shown in reply text.
     */
    @Override
    public String toString() {
        return name;
    }
}
