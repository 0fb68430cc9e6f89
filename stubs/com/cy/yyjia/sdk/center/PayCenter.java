/*
 * Stand-in for the channel SDK com.cy.yyjia.sdk (a sign-in and billing service, not rebuilt here):
 * where the login and pay listeners are kept for its screens.
 */
package com.cy.yyjia.sdk.center;

import com.cy.yyjia.sdk.listener.LoginListener;
import com.cy.yyjia.sdk.listener.PayListener;

public class PayCenter {

    private static final PayCenter INSTANCE = new PayCenter();

    private LoginListener loginListener;
    private PayListener callback;

    public static PayCenter getInstance() {
        return INSTANCE;
    }

    public LoginListener getLoginListener() {
        return loginListener;
    }

    void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public PayListener getCallback() {
        return callback;
    }

    void setCallback(PayListener callback) {
        this.callback = callback;
    }
}
