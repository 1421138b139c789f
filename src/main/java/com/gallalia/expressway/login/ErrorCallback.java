/*
 * Callback that receives one reported error message as a string.
 */
package com.gallalia.expressway.login;

public interface ErrorCallback {
	public void onError(String message);
}
