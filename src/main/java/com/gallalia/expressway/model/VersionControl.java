package com.gallalia.expressway.model;

/**
 * Latest app version as the check-version service reports it. versionNumber is compared with
 * the client's own version number.
 */
public class VersionControl {

    private int versionNumber;

    private String versionName;

    private String downloadUrl;

    private String description;

    public int getVersionNumber() {
        return versionNumber;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDescription() {
        return description;
    }
}
