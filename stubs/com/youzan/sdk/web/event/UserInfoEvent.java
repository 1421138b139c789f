/* Stand-in for the YouZan shop SDK (not served by any registry): called when the shop page asks for the signed-in user. */
package com.youzan.sdk.web.event;

import com.youzan.sdk.web.bridge.IBridgeEnv;

public abstract class UserInfoEvent {

    public abstract void call(IBridgeEnv bridgeEnv);
}
