/*
 * Callback interface that passes an integer event code together with a text message.
 */
package com.belvenor;

public interface XinyouBottomListener {

    void callback(int what, String msg);
}
