/*
 * Provides a PTZ control panel: it inflates one layout, attaches shared touch and click handlers
 * to its buttons, and forwards each press or click by view id to a single ControlEventListener.
 * The static helpers dispatchPtzPress, dispatchClick, getChannelFlipper and getMainTabListener
 * give outside listener objects access to private handlers and fields. A device list held in
 * devices is drawn as reusable checkbox rows inside deviceLayout. selectedIndex, the last chosen
 * row, is shared by row clicks, selectDevice, clearSelection and getSelectDevice. mainFlipper
 * switches between child 0 (panels hidden), 1 (main panel) and 2 (second panel), while
 * channelFlipper pages between two children on horizontal drags.
 */
package com.ui.pack;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pritevo.topsview.R;

import java.util.ArrayList;
import java.util.LinkedList;

import unnamed.AppConfig;
import unnamed.ClickFilter;
import unnamed.ControlEventListener;
import unnamed.DeviceInfo;
import unnamed.FrameSwipeTouchListener;
import unnamed.ItemSelectListener;
import unnamed.PtzButtonClickListener;
import unnamed.PtzClickListener;
import unnamed.ViewFinder;

public class FrameShowPTZ extends LinearLayout implements GestureDetector.OnGestureListener,
		View.OnTouchListener {

	public Context context;
	/**
	 * Log tag taken from the runtime class, so a subclass logs under its own simple name.
	 */
	private final String tag = getClass().getSimpleName();
	// 主面板切换
	private ViewFlipper mainFlipper;
	/**
	 * Holds two pages, 0 and 1, which onTouch switches between by drag direction;
	 * getChannelFlipper hands it to outside code.
	 */
	private ViewFlipper channelFlipper;
	// 设备列表滚动视图
	HorizontalScrollView scrollView;
	// 设备列表布局
	LinearLayout deviceLayout;
	// 通道数据集合
	LinkedList devices;

	/**
	 * Each id gets its own PtzButtonClickListener in initViews; the last one is the stream-switch
	 * checkbox, which initViews hides when stream switching is disabled.
	 */
	private int mainButtonIds[] = new int[] { R.id.btn_main_add,
			R.id.btn_main_file_manager, R.id.btn_main_videotage_remote,
			R.id.btn_main_set, R.id.btn_main_help,
			R.id.cb_maintab_fliptab_switchstream };
	/**
	 * Twelve PTZ buttons; lock and unlock have click callbacks but no press callbacks in
	 * onPtzPress.
	 */
	private int ptzButtonIds[] = new int[] {
			// 方向
			R.id.btn_frame_ptz_up, R.id.btn_frame_ptz_down,
			R.id.btn_frame_ptz_left, R.id.btn_frame_ptz_right,
			// 变倍
			R.id.btn_frame_ptz_bigger, R.id.btn_frame_ptz_smaller,
			// 亮暗
			R.id.btn_frame_ptz_lighten, R.id.btn_frame_ptz_darken,
			// 光圈
			R.id.btn_frame_ptz_irisbigger, R.id.btn_frame_ptz_irissmaller,
			// 锁定
			R.id.btn_frame_ptz_lock, R.id.btn_frame_ptz_unlock };
	// 上次选中的通道索引
	private int selectedIndex = 0;
	
	/**
	 * While this is null, onPtzPress and onViewClick drop every event.
	 */
	ControlEventListener ctrlListener;
	private ItemSelectListener mainTabListener;
	private Animation standAnim;
	private Animation pullBottomInAnim;
	private Animation pullBottomOutAnim;
	// 手指按压监听器
	private OnTouchListener touchHandler = new FrameSwipeTouchListener(this);
	// 点击事件
	private OnClickListener clickHandler = new PtzClickListener (this);

	/**
	 * context must be stored before inflateLayout runs, since inflation and animation loading both
	 * read it.
	 */
	public FrameShowPTZ(Context context) {
		super(context);
		this.context = context;
		inflateLayout();
	}

	public FrameShowPTZ(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		inflateLayout();
	}

	public static ViewFlipper getChannelFlipper(FrameShowPTZ ptz) {
		return ptz.channelFlipper;
	}

	private void initViews(View v) {

		// PTZ
		for (int i = 0; i < ptzButtonIds.length; i++) {
			// Every PTZ button gets both the touch handler and the click handler; an id absent
			// from the inflated layout makes findViewById return null and this line throw.
			v.findViewById(ptzButtonIds[i]).setOnTouchListener(touchHandler);
			v.findViewById(ptzButtonIds[i]).setOnClickListener(clickHandler);
		}
		/* 添加设备 */
		v.findViewById(R.id.bt_frameshow_ptz_layout_add_device).setOnClickListener(clickHandler);
		/* main flipper */
		mainFlipper = (ViewFlipper) v.findViewById(R.id.vf_frameshow_ptz_layout);
		// With false, the flipper measures only the shown child rather than the largest one.
		mainFlipper.setMeasureAllChildren(false);
		/* channel flipper */
		channelFlipper = (ViewFlipper) v.findViewById(R.id.vf_frameshow_ptz_viewfli);
		// Touches on the channel area go to onTouch below, which pages channelFlipper on drags.
		channelFlipper.setOnTouchListener(this);
		channelFlipper.setMeasureAllChildren(false);
		/* 通道滚动条 */
		scrollView = (HorizontalScrollView) v.findViewById(R.id.devicelayout);
		/* 通道布局 */
		deviceLayout = (LinearLayout) v.findViewById(R.id.frameshow_ptz_layout_devices);
		//强制从主码流或者子码流切换父组件的子控件
		if(!AppConfig.streamSwitchEnabled){
			v.findViewById(R.id.cb_maintab_fliptab_switchstream).setVisibility(View.GONE);
		}
		
		/*
		 * Button 点击事件
		 */
		for (int i = 0; i < mainButtonIds.length; i++) {
			// Uses this view's findViewById rather than v; that works only because inflateLayout
			// adds v before calling initViews.
			findViewById(mainButtonIds[i]).setOnClickListener(
					new PtzButtonClickListener(this));
		}
	}

	// 设置通道UI背景
	private void setDeviceBackground(View v, int type) {
		
		// Builds a looping two-frame blink, online then offline at 300 ms each; type 1 or less
		// picks the NVR pair and larger values the DVR pair, so a device with 4 channels blinks
		// DVR drawables.
		AnimationDrawable d = new AnimationDrawable();
		
		if (type <= 1) {
			d.addFrame(getResources().getDrawable(
					R.drawable.frameshow_ptz_layout_device_bg_nvronline), 300);
			d.addFrame(getResources().getDrawable(
					R.drawable.frameshow_ptz_layout_device_bg_nvroffline), 300);
		} else {
			d.addFrame(getResources().getDrawable(
					R.drawable.frameshow_ptz_layout_device_bg_dvronline), 300);
			d.addFrame(getResources().getDrawable(
					R.drawable.frameshow_ptz_layout_device_bg_dvroffline), 300);
		}
		
		d.setOneShot(false);
		v.setBackgroundDrawable(d);
		// Started after being set as background so the frames cycle on screen.
		d.start();
	}
	
	public static void dispatchPtzPress(FrameShowPTZ ptz, View v) {
		ptz.onPtzPress(v);
	}

	/**
	 * Maps the pressed view id to the matching press callback; lock, unlock and any other id do
	 * nothing.
	 */
	private void onPtzPress(View v) {

		/*
		 * 判断是否监听事件
		 */
		if (ctrlListener != null) {
			switch (v.getId()) {
			/* 方向 */
			case R.id.btn_frame_ptz_up:
				ctrlListener.onUpPress();
				break;
			case R.id.btn_frame_ptz_down:
				ctrlListener.onDownPress();
				break;
			case R.id.btn_frame_ptz_left:
				ctrlListener.onLeftPress();
				break;
			case R.id.btn_frame_ptz_right:
				ctrlListener.onRightPress();
				break;
				/* 变倍 */
			case R.id.btn_frame_ptz_bigger:
				ctrlListener.onZoomInPress();
				break;
			case R.id.btn_frame_ptz_smaller:
				ctrlListener.onZoomOutPress();
				break;
				/* 亮度 */
			case R.id.btn_frame_ptz_lighten:
				ctrlListener.onBrightenPress();
				break;
			case R.id.btn_frame_ptz_darken:
				ctrlListener.onDarkenPress();
				break;
				/* 光圈 */
			case R.id.btn_frame_ptz_irisbigger:
				ctrlListener.onIrisOpenPress();
				break;
			case R.id.btn_frame_ptz_irissmaller:
				ctrlListener.onIrisClosePress();
				break;
			}
		}		
	}

	public static ItemSelectListener getMainTabListener(FrameShowPTZ fptz) {
		return fptz.mainTabListener;
	}

	public static void dispatchClick(FrameShowPTZ fsptz, View v) {
		fsptz.onViewClick(v);
	}
	
	/**
	 * Maps a clicked id to a ctrlListener callback, including device-row checkboxes, which are
	 * located among deviceLayout's rows.
	 */
	private void onViewClick(View v) {
		/*
		 * 判断是否监听事件
		 */
		if (ctrlListener != null) {

			switch (v.getId()) {
			case R.id.bt_frameshow_ptz_layout_add_device:
				/* 添加设备 */
				ctrlListener.onAddDeviceClick();
				break;
				
			/* 方向 */
			case R.id.btn_frame_ptz_up:
				ctrlListener.onUpClick();
				break;
			case R.id.btn_frame_ptz_down:
				ctrlListener.onDownClick();
				break;
			case R.id.btn_frame_ptz_left:
				ctrlListener.onLeftClick();
				break;
			case R.id.btn_frame_ptz_right:
				ctrlListener.onRightClick();
				break;
			/* 变倍 */
			case R.id.btn_frame_ptz_bigger:
				ctrlListener.onZoomInClick();
				break;
			case R.id.btn_frame_ptz_smaller:
				ctrlListener.onZoomOutClick();
				break;
			/* 亮度 */
			case R.id.btn_frame_ptz_lighten:
				ctrlListener.onBrightenClick();
				break;
			case R.id.btn_frame_ptz_darken:
				ctrlListener.onDarkenClick();
				break;
			/* 光圈 */
			case R.id.btn_frame_ptz_irisbigger:
				ctrlListener.onIrisOpenClick();
				break;
			case R.id.btn_frame_ptz_irissmaller:
				ctrlListener.onIrisCloseClick();
				break;
			/* 锁定/解锁 */
			case R.id.btn_frame_ptz_lock:
				ctrlListener.onLockClick();
				break;
			case R.id.btn_frame_ptz_unlock:
				ctrlListener.onUnlockClick();
				break;
				
			case R.id.frameshow_ptz_layout_device_ck:
                
				// A click within 500 ms of the previous one is dropped, and the checkbox toggle
				// the click already made is undone so the checked state stays as before.
				if(ClickFilter.isFastClick(v, 500)) {
                    ((CheckBox)v).setChecked(!((CheckBox) v).isChecked());
                    break;
                }
				// Scans the rows for the one holding v; if none matches, index ends equal to the
				// child count and that value is still reported.
				int index = 0;
				for(; index<this.deviceLayout.getChildCount(); index++) {
					View compoundClip = this.deviceLayout.getChildAt(index).findViewById(R.id.frameshow_ptz_layout_device_ck);
					if(compoundClip != null && compoundClip.equals(v)) {
						break;
					}
				}
				// The flag is true when the same row is clicked again, e.g. clicking row 2 after
				// row 2 passes true, after row 0 passes false; selectedIndex is updated after the
				// callback.
				ctrlListener.onDeviceClick(index, selectedIndex == index ? true : false);
	    		selectedIndex = index;
	    		break;
			}
		}		
	}
	
	/**
	 * Order matters: the layout is attached first so initViews can find the main buttons through
	 * this view, then animations are loaded for the panel methods.
	 */
	private void inflateLayout() {
		View v = LayoutInflater.from(context).inflate(
				R.layout.frameshow_ptz_layout, null);
		addView(v, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		initViews(v);
		loadAnimations();
	}

	// 加载动画
	private void loadAnimations() {
		standAnim = AnimationUtils.loadAnimation(context,
				R.anim.stand_without_move);
		pullBottomInAnim = AnimationUtils.loadAnimation(context,
				R.anim.pull_bottom_in);
		pullBottomOutAnim = AnimationUtils.loadAnimation(context,
				R.anim.pull_bottom_out);
	}

	/**
	 * Syncs deviceLayout rows to devices: rows are reused by position and new ones inflated as
	 * needed, e.g. 3 rows and 5 devices reuse rows 0 to 2 and inflate rows 3 and 4, while 5 rows
	 * and 2 devices hide rows 2 to 4 with GONE. A null or empty list makes all rows INVISIBLE
	 * instead, so they keep their space.
	 */
	private void refreshDevices() {
		// 列表
		int thisSize = deviceLayout.getChildCount();

		if (devices == null || devices.isEmpty()) {
			for (int i = 0; i < thisSize; i++)
				deviceLayout.getChildAt(i).setVisibility(View.INVISIBLE);
			return;
		}

		// 设置参数
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		int deviceCount = devices.size();
		for (int i = 0; i < deviceCount; i++) {
			// The list is raw, so any element that is not a DeviceInfo throws ClassCastException
			// here.
			DeviceInfo device = (DeviceInfo) devices.get(i);
			View convertView = null;
			String name = device.getName();
			byte channelCount = device.getChannelCount();
			/*
			 * 创建或重用
			 */
			if (i <= thisSize - 1)
				convertView = deviceLayout.getChildAt(i);
			else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.frameshow_ptz_layout_device, null);
				deviceLayout.addView(convertView, p);
			}
			/*
			 * 设置数据
			 */
			convertView.setVisibility(View.VISIBLE);
			CheckBox compView = ViewFinder.findCheckBox(convertView, R.id.frameshow_ptz_layout_device_ck);
			TextView tv = ViewFinder.findTextView(convertView, R.id.frameshow_ptz_layout_device_tv);
			// 名称
			tv.setText(name);
			// 监听事件
			compView.setOnClickListener(clickHandler);
			
			/*
			 * 设置状态
			 * 
			 * 通道数 > 1 为 DVR
			 */
			if(device.getStatus() == -1) {
				// Status -1 gives the blinking background, 1 a static online one and any other
				// value a static offline one; more than one channel picks the DVR drawables.
				setDeviceBackground(convertView.findViewById(R.id.frameshow_ptz_layout_device_ck), channelCount);
			} else if(device.getStatus() == 1) {
				if(channelCount > 1)
					compView.setBackgroundResource(R.drawable.frameshow_ptz_layout_device_bg_dvronline);
				else
					compView.setBackgroundResource(R.drawable.frameshow_ptz_layout_device_bg_nvronline);
			} else {
				if(channelCount > 1)
					compView.setBackgroundResource(R.drawable.frameshow_ptz_layout_device_bg_dvroffline);
				else
					compView.setBackgroundResource(R.drawable.frameshow_ptz_layout_device_bg_nvroffline);
			}	
		}

		if (thisSize > deviceCount) {
			for (int i = deviceCount; i < thisSize; i++) {
				deviceLayout.getChildAt(i).setVisibility(View.GONE);
			}
		}

	}

	/**
	 * From the hidden state the main panel slides in from the bottom; from any other child,
	 * including the second panel, it switches to child 1 with only the slide-out animation.
	 */
	private void showMainPanel() {

		if (mainFlipper.getDisplayedChild() == 0) {
			mainFlipper.setInAnimation(pullBottomInAnim);
			mainFlipper.setOutAnimation(standAnim);
			mainFlipper.setDisplayedChild(1);
		} else {
			mainFlipper.setInAnimation(null);
			mainFlipper.setOutAnimation(pullBottomOutAnim);
			mainFlipper.setDisplayedChild(1);
		}
	}

	private void hideMainPanel() {

		mainFlipper.setInAnimation(null);
		mainFlipper.setOutAnimation(pullBottomOutAnim);
		mainFlipper.setDisplayedChild(0);
	}

	// 闪烁动画
	private void setAnimation(View v) {
		// Fades alpha between 0.1 and 1.0 every 200 ms, reversing without end.
		final AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
		animation.setDuration(200);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);
		v.setAnimation(animation);
		animation.start();
	}

	/**
	 * Ignores indexes outside the device list and requires devices to be set. The scroll position
	 * estimates equal-width rows, e.g. a measured width of 1000 with index 3 of 5 devices scrolls
	 * to 600 (integer division); other rows are not unchecked.
	 */
	public void selectDevice(int index, boolean scroll) {

		int deviceCount = devices.size();
		if (index >= deviceCount || index < 0 || deviceCount <= 0)
			return;

		selectedIndex = index;

		Log.d(tag, " w " + deviceLayout.getMeasuredWidth() + " deviceindex " + index + " len " + deviceCount);
		if (scroll) {
			scrollView.scrollTo(deviceLayout.getMeasuredWidth() * index / deviceCount, 0);
		}
		ViewFinder.findCheckBox(deviceLayout.getChildAt(index), R.id.frameshow_ptz_layout_device_ck).setChecked(true);
	}

	/**
	 * Returns early when the device is not in the list (matched by equals) or has no row;
	 * otherwise it logs its id, status and channel count and changes no view.
	 */
	public void updateDeviceStatus(DeviceInfo deviceInfo, int oid) {
		if (deviceInfo == null)
			return;

		int deviceIndex;
		if (devices != null
				&& (deviceIndex = devices.indexOf(deviceInfo)) != -1) {

			byte channel = deviceInfo.getChannelCount();
			if (deviceLayout == null
					|| deviceLayout.getChildAt(deviceIndex) == null)
				return;

			int status = deviceInfo.getStatus();
		
			Log.i(tag, deviceInfo.getDeviceId() + " updataStatus UI " + status + " chan " + channel);
		}


	}

	/**
	 * oid and res are not used; the changed device just becomes the highlighted row.
	 */
	public void onDeviceChanged(DeviceInfo deviceInfo, int oid,
			ArrayList res) {
		highlightDevice(deviceInfo);
	}
	
	// 高亮显示指定的设备
	private void highlightDevice(DeviceInfo device) {

		if (devices == null)
			return;

		int pos = devices.indexOf(device);
		int count = devices.size();
		if (pos >= count)
			return;

		boolean checked;
		for (int i = 0; i < count; i++) {
			checked = (i == pos) ? true : false;
			ViewFinder.findCheckBox(deviceLayout.getChildAt(i), R.id.frameshow_ptz_layout_device_ck).setChecked(checked);
		}
	}

	// 第一次点击的位置
	public float touchStartX;

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * A fling counts only with more than 120 px of horizontal travel: rightward shows the previous
	 * channel page, leftward the next; it returns true either way.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		if (e2.getX() - e1.getX() > 120) {
			Animation leftInAnim = AnimationUtils.loadAnimation(context,
					R.anim.pull_left_in);
			Animation leftOutAnim = AnimationUtils.loadAnimation(context,
					R.anim.pull_left_out);
			channelFlipper.setInAnimation(leftInAnim);
			channelFlipper.setOutAnimation(leftOutAnim);
			channelFlipper.showPrevious();
		} else if (e2.getX() - e1.getX() < -120) {
			Animation leftInAnim = AnimationUtils.loadAnimation(context,
					R.anim.push_left_in);
			Animation leftOutAnim = AnimationUtils.loadAnimation(context,
					R.anim.push_left_out);
			channelFlipper.setInAnimation(leftInAnim);
			channelFlipper.setOutAnimation(leftOutAnim);
			channelFlipper.showNext();
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	// 手指按住已经滑动的距离
	public float lastTouchX;

	/**
	 * ACTION_MASK strips the pointer index, so multi-touch actions map to the base cases. A move
	 * past 50 px from the down point flips the page, e.g. down at 300 and move to 240 gives -60
	 * and shows page 1 unless already shown. touchStartX is reset on up and cancel, and every
	 * event is consumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
		// 按下
		case MotionEvent.ACTION_DOWN:
			touchStartX = event.getX();
			break;
		// 松开
		case MotionEvent.ACTION_UP:
			touchStartX = 0;
			break;
		// 移动
		case MotionEvent.ACTION_MOVE:
			// This local hides the field of the same name, so the field is not updated here.
			float lastTouchX = event.getX();
			float realMoved = lastTouchX - touchStartX;
			// 向右移动，向前翻页
			if (realMoved > 50 && channelFlipper.getDisplayedChild() != 0) {
				Animation leftInAnim = AnimationUtils.loadAnimation(
						context, R.anim.pull_left_in);
				Animation leftOutAnim = AnimationUtils.loadAnimation(
						context, R.anim.pull_left_out);
				channelFlipper.setInAnimation(leftInAnim);
				channelFlipper.setOutAnimation(leftOutAnim);
				channelFlipper.setDisplayedChild(0);
			}
			// 向左移动，向后翻页
			else if (realMoved < -50
					&& channelFlipper.getDisplayedChild() != 1) {
				Animation leftInAnim = AnimationUtils.loadAnimation(
						context, R.anim.push_left_in);
				Animation leftOutAnim = AnimationUtils.loadAnimation(
						context, R.anim.push_left_out);
				channelFlipper.setInAnimation(leftInAnim);
				channelFlipper.setOutAnimation(leftOutAnim);
				channelFlipper.setDisplayedChild(1);
			}
			break;
		// 取消
		case MotionEvent.ACTION_CANCEL:
			touchStartX = 0;
			break;
		}
		return true;
	}

	public void setMainPanelShown(boolean shown) {
		if (shown)
			showMainPanel();
		else
			hideMainPanel();
	}

	public boolean isMainPanelShown() {
		// Only child 1 counts as shown; the second panel returns false.
		return mainFlipper.getDisplayedChild() == 1;
	}

	/**
	 * Returns from either panel to child 0 with the slide-out; when already at 0 nothing changes.
	 */
	public void resetMainPanel() {
		if (mainFlipper.getDisplayedChild() == 1) {
			mainFlipper.setInAnimation(null);
			mainFlipper.setOutAnimation(pullBottomOutAnim);
			mainFlipper.setDisplayedChild(0);
		} else if (mainFlipper.getDisplayedChild() == 2) {
			mainFlipper.setInAnimation(null);
			mainFlipper.setOutAnimation(pullBottomOutAnim);
			mainFlipper.setDisplayedChild(0);
		}
	}

	/**
	 * Shows child 2 sliding in, or returns to child 0 sliding out.
	 */
	public void setSecondPanelShown(boolean shown) {
		if (shown) {
			mainFlipper.setInAnimation(pullBottomInAnim);
			mainFlipper.setOutAnimation(standAnim);
			mainFlipper.setDisplayedChild(2);
		} else {
			mainFlipper.setInAnimation(null);
			mainFlipper.setOutAnimation(pullBottomOutAnim);
			mainFlipper.setDisplayedChild(0);
		}
	}

	public void clearSelection() {
		// Bound check guards against a stale index after the list shrank.
		if (selectedIndex >= 0 && selectedIndex < deviceLayout.getChildCount()) {
			ViewFinder.findCheckBox(deviceLayout.getChildAt(selectedIndex),
					R.id.frameshow_ptz_layout_device_ck)
					.setChecked(false);
		}
		// Resets to 0, not to a no-selection value, so getSelectDevice afterwards returns the
		// first device when the list is not empty.
		selectedIndex = 0;
	}

	public boolean isSecondPanelShown() {
		return mainFlipper.getDisplayedChild() == 2;
	}

	public DeviceInfo getSelectDevice() {
		// Returns null past the end of the list; devices must be set, or this throws.
		if (selectedIndex >= devices.size()) {
			return null;
		} else {
			return (DeviceInfo) devices.get(selectedIndex);
		}
	}

	/**
	 * 设置强制主辅码流
	 */
	public void setFoceSteamType(boolean substream) {
		((CheckBox) findViewById(R.id.cb_maintab_fliptab_switchstream)).setChecked(substream);
	}
	
	public void setDevices(LinkedList devices) {
		// Keeps the caller's list as given, then rebuilds the rows from it.
		this.devices = devices;
		refreshDevices();
	}

	/*
	 * 监听事件
	 */
	public void setOnFrameShowCtrlListener(final ControlEventListener listener) {
		// The one receiver for every PTZ press and click; passing null silences them.
		this.ctrlListener = listener;
	}

	/**
	 * 主TAB栏事件
	 */
	public void setOnMainTab_FlipTabTabClickListener(ItemSelectListener listener) {
		// Stored only; outside listener objects read it through getMainTabListener.
		this.mainTabListener = listener;
	}

}
