/* Stand-in for the iFlytek speech SDK (not served by any registry): the JSON result of one understanding session. */
package com.iflytek.cloud;

public class UnderstanderResult {

    private final String resultString;

    public UnderstanderResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
