/*
 * Provides a horizontally scrolling tab bar: it inflates one layout, registers a MainTabCallback
 * as the scroll-end listener of the SmoothHorizontalScrollView, and gives each tab checkbox its
 * own TabClickListener carrying that tab's id. The select listener set from outside is reachable
 * only through the static getFlipTabListener, and the bar's background switches between an
 * expanded and a collapsed drawable.
 */
package com.ui.pack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.pritevo.topsview.R;

import unnamed.ScrollEndListener;
import unnamed.ItemSelectListener;
import unnamed.MainTabCallback;
import unnamed.TabClickListener;
import unnamed.ViewFinder;

public class MainTab_scrolTab extends LinearLayout {

	private SmoothHorizontalScrollView scrollView;
	/**
	 * Seven tab checkbox ids; bindTabClicks skips entries equal to -1.
	 */
	private int id[] = new int[] { R.id.cb_main_switch, R.id.cb_main_console,
			R.id.cb_main_screenshot, R.id.cb_main_videotape,
			R.id.cb_main_monitor, R.id.cb_main_voice, R.id.cb_main_more, };
	private Context context;

	private ItemSelectListener flipTabListener;

	// 带有背景图片的布局
	private LinearLayout mainLayout;

	/**
	 * Created during field initialization, so it already exists when the constructors call
	 * initViews.
	 */
	private ScrollEndListener scrollListener = new MainTabCallback(this);
	
	public MainTab_scrolTab(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public MainTab_scrolTab(Context context, AttributeSet attributes) {
		super(context, attributes);
		this.context = context;
		initViews();
	}

	/**
	 * The layout must be added before the lookups below, which search this view's children.
	 */
	private void initViews() {
		/* inflate layout */ 
		addView(LayoutInflater.from(context).inflate(R.layout.maintab_scrolltab, null), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The layout must hold a SmoothHorizontalScrollView with this id, or the cast or the next
		// call fails.
		scrollView = (SmoothHorizontalScrollView) findViewById(R.id.shsv_main);
		scrollView.setOnSmoothHorizontalScrollViewListener(scrollListener);
		mainLayout = ViewFinder.findLinearLayout(this, R.id.ll_main);
		bindTabClicks();
	}
	
	private void bindTabClicks() {

		for (int i = 0; i < id.length; i++) {
			if (id[i] != -1)
				ViewFinder.findCheckBox(this, id[i]).setOnClickListener(new TabClickListener(this, id[i]));
		}
	}

	/**
	 * 设置背景展开/收缩
	 * @param expanded
	 */
	public void setBackgroundExpanded(boolean expanded) {
		// True shows the drop-down background, false the collapsed one.
		if(expanded) {
			mainLayout.setBackgroundResource(R.drawable.maintab_fliptab_bg4down);
		} else {
			mainLayout.setBackgroundResource(R.drawable.maintab_fliptab_bg4up);
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * 设置通道播放选中状态
	 */
	public void setChannelPlayCheck(boolean checked) {
		((CheckBox) findViewById(R.id.cb_main_switch)).setChecked(checked);
	}

	public void setChildIsChecked(int id, boolean ischeck) {
		// Works for any checkbox id inside this bar, not only the ids in the tab array.
		CheckBox checkBox = ViewFinder.findCheckBox(this, id);
		checkBox.setChecked(ischeck);
	}
	
	public static ItemSelectListener getFlipTabListener(MainTab_scrolTab tab) {
		return tab.flipTabListener;
	}

	/**
	 * 主TAB栏事件
	 */
	public void setOnMainTab_FlipTabTabClickListener(ItemSelectListener listener) {
		this.flipTabListener = listener;
	}

}
