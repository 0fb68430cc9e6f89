/*
 * Holds one XinyouListener in an eagerly created singleton and forwards status codes to it.
 * setConnectionStateListener must run first; otherwise mListener is null and either statusCode
 * overload throws a NullPointerException. A new listener replaces the old one.
 */
package com.example.xykjsdk;

public class XinyouManagerListener {

	private static final XinyouManagerListener sington = new XinyouManagerListener();
	private XinyouListener mListener;

	private XinyouManagerListener() {
	};

	public static XinyouManagerListener getInstance() {
		return sington;
	};

	public void setConnectionStateListener(XinyouListener listener) {
		mListener = listener;
	}

	public void statusCode(int code) {
		mListener.statusCode(code);
	}
	
	public void statusCode(int code,String uid,String uname) {
		mListener.statusCode(code, uid, uname);
	}

}
