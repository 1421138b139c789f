/* Stand-in for the Umeng share/sign-in SDK (not served by any registry): the platforms one signs in or shares with. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA
}
