/*
 * Shows a help and feedback menu whose close button and three rows share one click listener. It
 * also shows the app name with the installed version name. The update agent is configured here to
 * report check results to a listener instead of opening its own popup.
 */
package com.pritevo.def;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritevo.topsview.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import unnamed.HelpAndFeedbackClickListener;
import unnamed.UpdateCheckListener;

public class HelpAndFeedbackActivity extends Activity {
	public Button closeButton;
	public RelativeLayout helpLayout;
	public RelativeLayout feedbackLayout;
	public RelativeLayout versionLayout;
	
	/**
	 * A single HelpAndFeedbackClickListener instance handles clicks from all four views.
	 */
	private View.OnClickListener clickListener = new HelpAndFeedbackClickListener(
			this);

	private void initViews() {
		closeButton = (Button) this
				.findViewById(R.id.help_and_feedback_close);
		helpLayout = (RelativeLayout) this
				.findViewById(R.id.help_and_feedback_help);
		feedbackLayout = (RelativeLayout) this
				.findViewById(R.id.help_and_feedback_feedback);
		versionLayout = (RelativeLayout) findViewById(R.id.help_and_feedback_version_layout);
		
		closeButton.setOnClickListener(clickListener);
		helpLayout.setOnClickListener(clickListener);
		feedbackLayout.setOnClickListener(clickListener);
		versionLayout.setOnClickListener(clickListener);
		
		// If the package lookup throws NameNotFoundException, the exception is ignored and the
		// version label keeps its layout text.
		PackageInfo pi;  
        try {  
            pi = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);  
            String versionName = pi.versionName;  
            int versionCode = pi.versionCode;  
            TextView tv = (TextView)findViewById(R.id.about_version);  
            // The label reads as the app name, one space, then the version name.
            tv.setText(getResources().getString(R.string.app_name)+" "+versionName);  
        } catch (PackageManager.NameNotFoundException e) {  
        }  
        
        initUpdate();
	}
	
	private void initUpdate() {
		// These calls change the update agent's global settings. Turning off the automatic popup
		// leaves the handling of check results to UpdateCheckListener, and no update check is
		// started here.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UpdateCheckListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_Black_NoTitleBar);
		// The no-title request and the theme are set before setContentView, which is required for
		// them to take effect.
		setContentView(R.layout.help_and_feedback_activity);
	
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
