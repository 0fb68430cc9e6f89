/*
 * Shows one web page opened from a float-ball menu entry. onCreate takes the page title from the
 * "name" extra and the address from the "url" extra, then loads the page in a WebView with
 * JavaScript and DOM storage turned on. Leaving, by the back icon or the back key, sends "ontype"
 * "1" to XinyouFloatService and then finishes the activity.
 */
package com.example.xykjsdk.ui.ball.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xykjsdk.BaseActivity;
import com.example.xykjsdk.MResource;
import com.example.xykjsdk.ui.ball.XinyouFloatService;

/**
 * 悬浮球菜单的网页工具
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

	private ImageView xykjsdk_web_back;
	private TextView xykjsdk_web_title;
	private WebView xykjsdk_web_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(mContext, "layout", "xykjsdk_activity_web"));
		xykjsdk_web_back = findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_web_back"));
		xykjsdk_web_title = findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_web_title"));
		xykjsdk_web_view = findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_web_view"));
		xykjsdk_web_back.setOnClickListener(this);
		xykjsdk_web_title.setText(getIntent().getStringExtra("name"));
		xykjsdk_web_view.getSettings().setJavaScriptEnabled(true);
		xykjsdk_web_view.getSettings().setDomStorageEnabled(true);
		// A plain WebViewClient keeps followed links loading inside this WebView instead of
		// passing them to another app.
		xykjsdk_web_view.setWebViewClient(new WebViewClient());
		xykjsdk_web_view.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == MResource.getIdByName(mContext, "id", "xykjsdk_web_back")) {
			Intent intent = new Intent(getApplication(), XinyouFloatService.class);
			intent.putExtra("ontype", "1");
			startService(intent);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key never steps back through the WebView's history. It takes the same click
			// path, so the service restart happens on both routes, and returning true consumes the
			// key.
			xykjsdk_web_back.callOnClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
