/*
 * Stand-in for the channel SDK com.cy.yyjia.sdk (a sign-in and billing service, not rebuilt here):
 * its login result listener.
 */
package com.cy.yyjia.sdk.listener;

public interface LoginListener {

    void onSuccess();

    void onError(String message);

    void onCancel();
}
