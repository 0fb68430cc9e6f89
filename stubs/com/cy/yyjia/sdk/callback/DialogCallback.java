/*
 * Stand-in for the channel SDK com.cy.yyjia.sdk (a sign-in and billing service, not rebuilt here):
 * the callback by which a row or a dialog closes the dialog that holds it.
 */
package com.cy.yyjia.sdk.callback;

public interface DialogCallback {

    void close();
}
