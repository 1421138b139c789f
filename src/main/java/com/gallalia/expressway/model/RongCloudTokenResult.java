/*
 * Outcome of a token request: a data string, an error code and an error message, all set together
 * in the constructor.
 */
package com.gallalia.expressway.model;

public class RongCloudTokenResult {

    public RongCloudTokenResult(String data, int errorCode, String errorMessage) {
        this.data = data;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String data;

    // 错误码
    public int errorCode;

    // 错误消息
    public String errorMessage;
}
