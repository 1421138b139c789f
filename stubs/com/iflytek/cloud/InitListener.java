/* Stand-in for the iFlytek speech SDK (not served by any registry): told when an engine is ready (code 0). */
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
