/*
 * Carries one login outcome flag, fixed at construction and only read afterwards.
 */
package com.gallalia.expressway.model;

public class LoginEvent {


    private boolean loginResult;

    public LoginEvent(boolean loginResult) {
        this.loginResult = loginResult;
    }

    public boolean getLoginResult() {
        return this.loginResult;
    }



}
