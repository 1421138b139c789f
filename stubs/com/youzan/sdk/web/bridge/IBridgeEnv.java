/* Stand-in for the YouZan shop SDK (not served by any registry): what a page's bridge request comes from (the browser). */
package com.youzan.sdk.web.bridge;

public interface IBridgeEnv {
}
