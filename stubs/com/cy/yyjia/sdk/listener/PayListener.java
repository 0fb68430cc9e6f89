/*
 * Stand-in for the channel SDK com.cy.yyjia.sdk (a sign-in and billing service, not rebuilt here):
 * its pay result listener; onSuccess gets the page's status and data.
 */
package com.cy.yyjia.sdk.listener;

public interface PayListener {

    void onSuccess(String status, String data);

    void onError();

    void onCancel();
}
