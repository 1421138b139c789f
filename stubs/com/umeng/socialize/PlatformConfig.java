/* Stand-in for the Umeng share/sign-in SDK (not served by any registry): each platform's app id and secret, which the sign-in stand-in does not need, so they are not kept. */
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
