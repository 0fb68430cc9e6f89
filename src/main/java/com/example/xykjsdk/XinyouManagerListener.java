package com.example.xykjsdk;

public class XinyouManagerListener {

	private static final XinyouManagerListener sington = new XinyouManagerListener();
	private XinyouListener mListener;

	private XinyouManagerListener() {
	};

	public static XinyouManagerListener getInstance() {
		return sington;
	};

	public void setConnectionStateListener(XinyouListener l) {
		mListener = l;
	}

	public void statusCode(int connectionState) {
		mListener.statusCode(connectionState);
	}
	
	public void statusCode(int code,String uid,String uname) {
		mListener.statusCode(code, uid, uname);
	}

}
