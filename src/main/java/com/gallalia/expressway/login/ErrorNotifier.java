/*
 * Forwards reported error messages to one statically registered callback; reports are silently
 * dropped while none is set.
 */
package com.gallalia.expressway.login;

public class ErrorNotifier {
	private static ErrorCallback errorCallback = null;

	public static void setErrorCallback(ErrorCallback errorCallback) {
		ErrorNotifier.errorCallback = errorCallback;
	}

	public void reportError(String message) {
		if (errorCallback != null)
			errorCallback.onError(message);
	}
}
