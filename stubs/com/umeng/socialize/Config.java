/* Stand-in for the Umeng share/sign-in SDK (not served by any registry): global settings, kept as given. */
package com.umeng.socialize;

import android.app.Dialog;

public class Config {

    public static Dialog dialog;
    public static String REDIRECT_URL;
    public static boolean IsToastTip = true;
}
