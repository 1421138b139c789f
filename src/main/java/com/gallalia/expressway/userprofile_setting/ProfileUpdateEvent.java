package com.gallalia.expressway.userprofile_setting;

/**
 * Profile更新Event
 */
public class ProfileUpdateEvent {

    private boolean updated;

    public ProfileUpdateEvent(boolean updated) {
        this.updated = updated;
    }

    public boolean isUpdated() {
        return updated;
    }
}
