/*
 * Process-wide holder that forwards events to two listeners: success goes to the XinyouListener
 * given to setConnectionStateListener, and callback goes to the XinyouBottomListener given to
 * setConnectionStateBottomListener. Each setter replaces the previous listener, and a forward made
 * before its matching setter has run throws a NullPointerException.
 */
package com.belvenor;

public class XinyouManagerListener {
    /**
     * Created eagerly when the class loads, so getInstance always returns this same object.
     */
    private static final XinyouManagerListener sington = new XinyouManagerListener();

    private XinyouManagerListener() {
    }

    public static XinyouManagerListener getInstance() {
        return sington;
    }

    private XinyouListener mListener;

    public void setConnectionStateListener(XinyouListener listener) {
        this.mListener = listener;
    }

    public void setConnectionStateBottomListener(XinyouBottomListener xinyouBottomListener) {
        this.xinyouBottomListener = xinyouBottomListener;
    }

    private XinyouBottomListener xinyouBottomListener;

    /**
     * mListener is the one given to setConnectionStateListener.
     */
    public void success(int value, String msg){
        mListener.onSuccess(value,msg);
    }

    public void callback(int what, String msg){

        // Throws NullPointerException if setConnectionStateBottomListener has not been called with
        // a non-null listener.
        xinyouBottomListener.callback(what,msg);
    }
}
