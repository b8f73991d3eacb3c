/*
 * Shows help pages inside a ScrollLayout, with a row of CheckBox dots that mark the current page.
 * The dots are the children of one LinearLayout, so the page count is the number of children.
 * ScrollLayout reports page changes to the HelpActivityListener it is given, and selectPoint
 * checks only the dot at a given position.
 */
package com.pritevo.def;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.pritevo.topsview.R;
import com.ui.pack.ScrollLayout;
import com.umeng.analytics.MobclickAgent;

import unnamed.HelpActivityListener;
import unnamed.HelpMoreClickListener;
import unnamed.PositionCallback;

public class HelpActivity extends Activity {
	private ScrollLayout scrollLayout;
	private CheckBox[] pointBoxes;
	PositionCallback pageListener = new HelpActivityListener(this);
	
	private int currentPage = 0;
		
	int pageCount = 0;
	
	Button moreButton;
	
	private View.OnClickListener moreClickListener = new HelpMoreClickListener(this);
	
	private void initViews() {
		moreButton = (Button)findViewById(R.id.help_activity_more);
		moreButton.setOnClickListener(moreClickListener);
		// The more button starts hidden.
		moreButton.setVisibility(View.GONE);
		
		scrollLayout = (ScrollLayout) findViewById(R.id.help_activity_scll);
		scrollLayout.setPageListener(pageListener);
		initPoints();
	}
	
	/**
	 * 初始化小圆点
	 */
	private void initPoints() {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.lnl_select_sign_point);
		// Every child of this layout is cast to CheckBox, so the layout must contain only
		// CheckBoxes.
		pageCount = linearLayout.getChildCount();
	
		if (pageCount > 0) {
			pointBoxes = new CheckBox[pageCount];
			for (int i = 0; i < pageCount; i++) {
				pointBoxes[i] = (CheckBox) linearLayout.getChildAt(i);
				pointBoxes[i].setTouchDelegate(null);
			}
			// currentPage is 0 here, so the first dot starts checked.
			pointBoxes[currentPage].setChecked(true);
		}
	}
		
	/**
	 * 设置当前的小圆点
	 * @param position
	 */
	public void selectPoint(int position) {
		// Checks only the dot whose index equals position. For example, position 2 with four dots
		// checks index 2 and unchecks indexes 0, 1 and 3. A position outside the range unchecks
		// every dot.
		for (int i = 0; i < pointBoxes.length; i++) 
			pointBoxes[i].setChecked(i == position);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_Black_NoTitleBar);
		setContentView(R.layout.help_activity);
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
