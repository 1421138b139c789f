/* Stand-in for the iFlytek speech SDK (not served by any registry): told when a text has been spoken (error null) or not. */
package com.iflytek.cloud;

public interface SynthesizerListener {

    void onCompleted(SpeechError error);
}
