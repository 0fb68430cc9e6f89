/*
 * Stand-in for the channel SDK com.cy.yyjia.sdk (a sign-in and billing service, not rebuilt here):
 * its exit dialog listener.
 */
package com.cy.yyjia.sdk.listener;

public interface ExitGameListener {

    void onCancel();

    void onSuccess();
}
