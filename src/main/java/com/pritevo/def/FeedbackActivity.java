/*
 * Shows a title-less screen with a JavaScript-enabled WebView that loads a fixed feedback page,
 * plus a back button. Views are looked up and wired only after the layout is set. Pause and resume
 * are reported to MobclickAgent.
 */
package com.pritevo.def;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;

import com.pritevo.topsview.R;
import com.umeng.analytics.MobclickAgent;

import unnamed.BackClickListener;
import unnamed.FeedbackWebViewClient;

public class FeedbackActivity extends Activity {
	WebView webView;
	Button  backButton;
	
	/**
	 * Built at field initialization with this activity, and attached to the back button in
	 * initViews.
	 */
	private View.OnClickListener backListener = new BackClickListener(
			this);

	private void initViews() {
		webView=(WebView) this.findViewById(R.id.feedback_activity_webview);
		
		webView.getSettings().setJavaScriptEnabled(true);// 设置支持javascript脚本
		// Page navigation inside the WebView is handled by FeedbackWebViewClient, which receives
		// this activity.
		webView.setWebViewClient(new FeedbackWebViewClient(FeedbackActivity.this));
		webView.loadUrl("https://feedback.example/send.php?N=APlayer&V=1.0.1");
		
		backButton = (Button)findViewById(R.id.feedback_activity_back);
		backButton.setOnClickListener(backListener);
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_Black_NoTitleBar);
		setContentView(R.layout.feedback_activity);
	
		// Must follow setContentView, because findViewById returns null before the layout is
		// inflated.
		initViews();
	}
	
	@Override 
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
