/*
 * Shows the bundled help.htm page in a WebView with JavaScript enabled. The activity itself is
 * exposed to the page's scripts as a JavaScript interface.
 */
package com.pritevo.def;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.pritevo.topsview.R;
import com.umeng.analytics.MobclickAgent;

public class Image extends Activity {
	WebView webView = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_Black_NoTitleBar);
		setContentView(R.layout.image);
		webView = (WebView) this.findViewById(R.id.webview); 
		webView.getSettings().setJavaScriptEnabled(true);
		// Scripts in the loaded page reach this activity under the name javatojs.
		webView.addJavascriptInterface(this,"javatojs"); 
		webView.loadUrl("file:///android_asset/help.htm");
	}
	@Override 
	protected void onPause() {
		super.onPause();
		// MobclickAgent.onPause and onResume are called as a matched pair in each lifecycle
		// callback.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	};

}
