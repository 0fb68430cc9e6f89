/*
 * Stand-in for the channel SDK com.cy.yyjia.sdk (a sign-in and billing service, not rebuilt here):
 * its init result listener.
 */
package com.cy.yyjia.sdk.listener;

public interface InitListener {

    void onSuccess();

    void onError(String message);
}
