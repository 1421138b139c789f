/*
 * Process-wide holder of award notices keyed by order id, created on the first getInstance call.
 * GetIntentService reads and writes the returned map directly, which is how repeated type 2
 * notices for an order are suppressed.
 */
package com.gallalia.expressway.push;

import com.gallalia.expressway.onedollar.model.AwardNoticePushObj;

import java.util.HashMap;

public class PendingNoticeCache {
    private static PendingNoticeCache instance;

    private HashMap<Long, AwardNoticePushObj> notices = new HashMap<>();

    private PendingNoticeCache() {

    }

    public static synchronized PendingNoticeCache getInstance() {
        if (instance == null) {
            instance = new PendingNoticeCache();
        }
        return instance;
    }

    public HashMap<Long, AwardNoticePushObj> getNotices() {
        return notices;
    }
}
