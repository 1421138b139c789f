/*
 * Stand-in for the YouZan shop SDK (not served by any registry): keeps the user the app registered with the shop
 * (getRegisteredUser) until userLogout clears it.
 */
package com.youzan.sdk;

import android.content.Context;

import com.youzan.sdk.web.plugin.YouzanBrowser;

public class YouzanSDK {

    private static YouzanUser registeredUser;

    public static synchronized void syncRegisterUser(YouzanBrowser browser, YouzanUser user) {
        registeredUser = user;
    }

    public static synchronized void userLogout(Context context) {
        registeredUser = null;
    }

    /** The user registered with the shop, or null when signed out. */
    public static synchronized YouzanUser getRegisteredUser() {
        return registeredUser;
    }
}
