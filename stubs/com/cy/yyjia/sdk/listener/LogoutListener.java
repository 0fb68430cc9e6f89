/*
 * Stand-in for the channel SDK com.cy.yyjia.sdk (a sign-in and billing service, not rebuilt here):
 * its logout result listener.
 */
package com.cy.yyjia.sdk.listener;

public interface LogoutListener {

    void onSuccess();

    void onError();

    void onCancel();
}
