/*
 * Arranges a fixed set of EyeVideoView children, one per channel slot, into a grid of 1, 4, 9 or
 * 16 cells and pages through the channels by a first index. changeView or changeViewOption picks
 * the cell count, sets each view's pause and visibility state and flags needLayout. onLayout then
 * places the views of the current page and applies any pending full-view or page-turn touch
 * action. One view holds the focus, marked by its background, and audio, talk, recording,
 * snapshots, PTZ and stream settings act on it. setEventListener must come first, since it builds
 * the views and receives both the focus notices and the callbacks forwarded from the views.
 */
package com.ui.pack;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pritevo.topsview.R;
import com.goolink.comm.EyeRemoteCommand;
import com.video.h264.EyeVideoView;

import java.util.ArrayList;

import unnamed.AllViewSetTouchListener;
import unnamed.DeviceInfo;
import unnamed.DeviceManager;
import unnamed.EyeSource;
import unnamed.ItemListener;
import unnamed.NetworkInitializer;
import unnamed.PlayStateListener;
import unnamed.SizeChangeListener;
import unnamed.TurnLeftListener;
import unnamed.TurnRightListener;

/**
 * Implements ItemListener so each EyeVideoView connected through connectView reports its source
 * events back here, passing them on to eventListener.
 */
public class AllViewSet extends RelativeLayout implements ItemListener{
	private final boolean enabled = true;
	private final String tag = "AllViewSet";
	private Context context;
	private PlayStateListener eventListener;

	private SizeChangeListener sizeChangeListener;
	private int layoutTop, layoutBottom, layoutRight, layoutLeft;
	
	/**
	 * Read once when the instance is built; it sets how many views initView creates and bounds
	 * every loop over videoViews.
	 */
	private int viewCount = NetworkInitializer.channelCount;
	/**
	 * Channel index shown in the first cell of the current page; the grid and paging code set it
	 * to a multiple of viewNumber, but setFirstIndex accepts any value.
	 */
	private int firstIndex =0;
	/**
	 * Cells per page: 1, 4, 9 or 16 once a grid is chosen; it stays 0 until changeView or
	 * changeViewOption runs.
	 */
	private int viewNumber = 0;
	private int focusIndex = 0;
	
	private final int maxViewCount = 4;
	/**
	 * Cell counts chosen by position in changeViewOption; layoutMode 0 to 3 names the same choices
	 * in the same order.
	 */
	private final int viewNumberOptions[] = { 1, 4, 9, 16 };
	
	/**
	 * layoutMode records the current grid choice; lastLayoutMode keeps the one before the last
	 * change and is read through getPreviewNumIndex.
	 */
	private int layoutMode = 0;
	private int lastLayoutMode = 0;

	
	private EyeVideoView videoViews[] = null;
	private EyeVideoView focusVideoView = null;

	/**
	 * Forces onLayout to re-place the children even when the bounds did not change; onLayout
	 * clears it as soon as it acts on it.
	 */
	private boolean needLayout = false;

	/**
	 * Number of channels on the device; a value of 0 or 1 forces the single-cell layout, and page
	 * turns stop before this limit.
	 */
	private int channelMax = 1;
	
	private String devName = null;
	/**
	 * Pending gesture result read by onLayout; page turns reset it to TACTION_NONE once applied,
	 * while TACTION_FULL stays until a grid change clears it.
	 */
	private TouchAction touchAction = TouchAction.TACTION_NONE;
	AllViewSetTouchListener touchListener = null;
	
	public AllViewSet(Context context) {
		super(context);
		this.context = context;
	}

	public AllViewSet(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
	}
	/**
	 * Creates one view per slot, passing the slot number as the view's index, attaches the shared
	 * touch listener and focuses slot 0. It runs from setEventListener, because setFoceView
	 * reports to eventListener, which must not be null.
	 */
	private void initView()
	{
		Log.d(tag, "initView ");
		videoViews = new EyeVideoView[viewCount];
		touchListener= new AllViewSetTouchListener(this, null);
		for (int index = 0; index < viewCount; index++) 
		{
			videoViews[index] = new EyeVideoView(context, index);
			videoViews[index].setBackgroundResource(R.drawable.fourview_0);
			this.addView(videoViews[index]);
			videoViews[index].setOnTouchListener(touchListener);
		}
		setFoceView(videoViews[0]);
		this.setBackground(getResources().getConfiguration());
	}
	
	/**
	 * Gives the given view the focus background and every other view the plain one, stores it as
	 * the focus, then tells the listener the focused source followed by its audio, talk,
	 * talk-image and recording flags. The view must be an EyeVideoView, or the cast throws.
	 */
	private void setFoceView(View view) {
		Log.d(tag, "setFoceView ");
		for (int i = 0; i < viewCount; i++) {
			if (view == videoViews[i]) {
				Log.d(tag, "setFoceView index " + videoViews[i].getIndex() );
				videoViews[i].setBackgroundResource(R.drawable.fourview_1);
			} else {
				videoViews[i].setBackgroundResource(R
						.drawable.fourview_0);
			}
		}
		focusVideoView = (EyeVideoView) view;
		EyeSource source = focusVideoView.getIndet();
		eventListener.onFocusChanged(source);
		eventListener.onFocusStateChanged(focusVideoView.getAudio(),focusVideoView.getTalk(),focusVideoView.getTalkImageVisib(),focusVideoView.isRecording());
	}
	
	/**
	 * Focuses by array slot rather than by view. A slot outside 0 to viewCount-1 paints every view
	 * unfocused, leaves focusVideoView unchanged and skips the listener calls.
	 */
	public void setFoceView(int index)
	{
		boolean findIndex = false;
		for (int i = 0; i < viewCount; i++) {
			if (index== i ) {
				videoViews[i].setBackgroundResource(R.drawable.fourview_1);
				focusVideoView = videoViews[i];
				findIndex = true;
			} else {
				videoViews[i].setBackgroundResource(R
						.drawable.fourview_0);
			}
		}
		if (findIndex == false) {
			Log.e(tag, "setFoceView findIndex false");
		} else {
			EyeSource source = focusVideoView.getIndet();
			eventListener.onFocusChanged(source);
			eventListener.onFocusStateChanged(focusVideoView.getAudio(),focusVideoView.getTalk(),focusVideoView.getTalkImageVisib(),focusVideoView.isRecording());
		}
	}
	public void setVideoStyle(boolean isStretch)
	{
		for(int i=0;i<viewCount;i++)
		{
			videoViews[i].setVideoStyle(isStretch);
		}
	}
	
	/**
	 * Running flags in slot order, one for each view.
	 */
	public boolean[] getAllRun()
	{
		boolean isAllRun[] = new boolean[viewCount];
		for (int i = 0; i < viewCount; i++) {
			isAllRun[i] = videoViews[i].isRunning();
		}
		return isAllRun;
	}

	public EyeSource[] getAllIdent()
	{
		EyeSource videoSource[] = new EyeSource[viewCount];
		for (int i = 0; i < viewCount; i++) {
			videoSource[i] = videoViews[i].getIndet();
		}
		return videoSource;
	}
	
	/**
	 * Sources of the running views only, in slot order; the list is empty when nothing plays.
	 */
	public ArrayList<EyeSource> getAllPlayIdent()
	{
		ArrayList<EyeSource> allSource = new ArrayList<EyeSource>();
		for (int i = 0; i < viewCount; i++) {
			if(videoViews[i].isRunning())
			{
				allSource.add(videoViews[i].getIndet());
			}
		}
		return allSource;
	}
	
	public String getDevName() {
		return devName;
	}

	public EyeVideoView getFoceVideo()
	{
		return focusVideoView;
	}
	
	public boolean getFoceVideoIsStreamMain()
	{
		return focusVideoView.getIsVideoStreamMain();
	}
	
	public int getFoceVideoIndex()
	{
		return focusVideoView.getIndex();
	}
	
	public boolean getFoceAudio() {
		return focusVideoView.getAudio();
	};
	
	public boolean getFoceTalk()
	{
		return focusVideoView.getTalk();
	}
	
	public EyeSource getFocusePlayIndet()
	{
		return focusVideoView.getIndet();
	}
	
	public boolean isFocusRunning()
	{
		return focusVideoView.isRunning();
	}
	
	/**
	 * Uses the same test as isFocusRunning.
	 */
	public boolean isFocusPlaying()
	{
		return focusVideoView.isRunning();
	}
	public int getViewFirstIndex()
	{
		return firstIndex;
	}
	/**
	 * Stops at the first running view, so the array holds only the flags read up to that point.
	 */
	public boolean hasPlayingView()
	{
		boolean isRun[] = new boolean[viewCount];
		boolean result = false;
		for (int i = 0; i < viewCount; i++) {
			isRun[i] = videoViews[i].isRunning();
			if(isRun[i])
			{
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Starts the views of the current page that are not running and stops the others.
	 */
	public void playCurrentPage()
	{
		for (int i = 0; i < viewCount; i++) {
			// The view's own index is used both as the channel tested against the page range and
			// as the array slot to act on.
			int index = videoViews[i].getIndex();
			if (index >= firstIndex && index < firstIndex + viewNumber && index < channelMax)
			{
				if (videoViews[index].isRunning() == false)
				{
					videoViews[index].setPause(false);
					playView(devName, index);
				}
			} else {
				// Views outside the page or at or beyond channelMax are stopped, not just paused.
				videoViews[index].stopPlay(true);
			}
		}
	}

	/**
	 * Must be called before any other method: it stores the listener and then builds the child
	 * views, whose first focus change is reported to this listener. Calling it again adds another
	 * full set of children.
	 */
	public void setEventListener(PlayStateListener eventListener) {
		this.eventListener = eventListener;
		initView();
	}
	
	public void setDevName(String m_devName) {
		this.devName = m_devName;
	}

	public void setFoceVidedeoStreamType(boolean isMain) {
		focusVideoView.setVideoStreamMode(isMain);
	}
	
	/**
	 * Caps paging and playback; 0 or 1 makes changeView and changeViewOption fall back to one
	 * cell.
	 */
	public void setChannelMax(int max) {
		this.channelMax = max;
	}

	/**
	 * Orientations other than portrait or landscape leave the background unchanged.
	 */
	public void setBackground(Configuration cf) {
		if (cf.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			this.setBackgroundResource(R.drawable.paduistyle2_portrait_bg);
		}
		else if (cf.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			this.setBackgroundResource(R.drawable.paduistyle2_landscap_bg);
		}
	}
	
	/**
	 * Tries index values from 0 upward and returns the slot of the first view with that index that
	 * is not running, or -1 when every view runs. Example: if the views with index 0 and 1 run and
	 * index 2 is idle, it returns the slot holding index 2.
	 */
	private int getNeedPlayIndex()
	{
			for (int videoIndex = 0; videoIndex < viewCount; videoIndex++) {

				for (int j = 0; j < viewCount; j++) {

					if (videoViews[j].getIndex() == videoIndex) {
						if(videoViews[j].isRunning() == false) {
							return j;
						} 
					}
				}
			}
			return -1;
	}
	
	/**
	 * Shows a short toast when external storage is not mounted; snapshot and toggleRecord call it
	 * before they touch the focused view.
	 */
	private boolean checkSdcard()
	{
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) //判断sd卡是否存在
		{
			Toast.makeText(getContext(), R.string.nosdcard, Toast.LENGTH_SHORT).show();
			return false;
		}
		else
		{
			return true;
		}
	}

	public void turnViewsByChannel(int channel) {
        firstIndex = 0;
        // Rounds the channel down to the start of its page: channel 6 with 4 cells gives 6/4*4 =
        // 4. viewNumber must already be set, since integer division by 0 throws
        // ArithmeticException.
        firstIndex += channel/viewNumber * viewNumber;
        Log.i(tag, "turnViewsByChannel mFirstIndex " + firstIndex);
        // Goes through setFirstIndex so the new page is laid out.
        setFirstIndex(firstIndex);
	}
	
	
	
	/**
	 * ui change
	 */
	public void changeViewOption(int num,int channel) {
		// num is a position in viewNumberOptions; a value outside 0 to 3 throws
		// ArrayIndexOutOfBoundsException.
		int viewNumbers = viewNumberOptions[num];
		
		// A device with at most one channel always gets the single-cell layout.
		if(channelMax >=0 && channelMax <=1)
		{
			viewNumbers =1;
		}
		Log.d(tag, "changeView viewNumber " + viewNumbers);

		// Nothing happens when the cell count is unchanged, so the same count with a different
		// channel does not move the page here.
		if (viewNumbers != viewNumber)
		{
			touchAction = TouchAction.TACTION_NONE;
			lastLayoutMode = layoutMode;

			// maxViewCount/4 is 1, the full-view case. firstIndex becomes the channel itself, and
			// only the view with that index is unpaused, focused and started if idle.
			if (viewNumbers == maxViewCount /4)
			{
				/**
				 * full screen
				 */
				layoutMode =0;
				firstIndex = channel;
				for (int i = 0; i < viewCount; i++)
				{
					if (videoViews[i].getIndex() == channel) {

						focusIndex = i;
						videoViews[focusIndex].setPause(false);
						setFoceView(videoViews[focusIndex]);

						if (videoViews[i].isRunning() == false) {

							playView(devName, i);
						}
					} else {

						videoViews[i].setPause(true);
						videoViews[i].setVisibility(View.GONE);
					}
				}
			}
			else if (viewNumbers == maxViewCount)
			{
				// Rounds down to the page start: channel 6 gives 6/4*4 = 4, so the views for
				// channels 4 to 7 are shown and started if idle.
				firstIndex = channel/viewNumbers * viewNumbers;
				/**
				 * four ui
				 */
				layoutMode =1;
				for (int i = 0; i < viewCount; i++) {
					if ((videoViews[i].getIndex() >= firstIndex)
							&& videoViews[i].getIndex() < firstIndex + viewNumbers)
					{
						videoViews[i].setPause(false);
						videoViews[i].setVisibility(View.VISIBLE);

						if (videoViews[i].isRunning() == false)
						{
							playView(devName, i);
						}
					} else {
						videoViews[i].setPause(true);
						videoViews[i].setVisibility(View.GONE);
					}
				}
			} else if (viewNumbers == 9) {
				layoutMode =2;

				// Channel 11 gives 11/9*9 = 9, so indices 9 to 17 are on the page; the channelMax
				// test keeps slots past the device's channels hidden and paused.
				firstIndex = channel/viewNumbers * viewNumbers;
				for (int i = 0; i < viewCount; i++) {
					if ((videoViews[i].getIndex() >= firstIndex)
							&& (videoViews[i].getIndex() < firstIndex + viewNumbers) &&
							(videoViews[i].getIndex() < channelMax)) 
					{
						videoViews[i].setPause(false);
						videoViews[i].setVisibility(View.VISIBLE);
						if (videoViews[i].isRunning() == false)
						{
							playView(devName, i);
						}
					} else {
						videoViews[i].setPause(true);
						videoViews[i].setVisibility(View.GONE);
					}
				}
			} else if (viewNumbers == maxViewCount * maxViewCount) {
				layoutMode =3;

				// Same rounding with 16 cells: channel 20 gives firstIndex 16.
				firstIndex = channel/viewNumbers * viewNumbers;
				for (int i = 0; i < viewCount; i++) {

					if ((videoViews[i].getIndex() >= firstIndex)
							&& (videoViews[i].getIndex() < firstIndex + viewNumbers) &&
							(videoViews[i].getIndex() < channelMax))
					{
						videoViews[i].setPause(false);
						videoViews[i].setVisibility(View.VISIBLE);

						if (videoViews[i].isRunning()== false)
						{
							playView(devName, i);
						}
					} else {
						videoViews[i].setPause(true);
						videoViews[i].setVisibility(View.GONE);
					}
				}
			}
			// Storing the count and flagging needLayout lets the next onLayout pass place the
			// cells; this method only sets visibility, pause and playback.
			this.viewNumber = viewNumbers;
			needLayout = true;
		}
	}

	/**
	 * Unlike changeViewOption, this takes the cell count directly, always returns to the first
	 * page and starts no playback. force reapplies the state even when the count is unchanged.
	 */
	public void changeView(int viewNumbers,boolean force)
	{
		Log.d(tag, "changeView viewNumber " + viewNumbers);
		
		if(channelMax >=0 && channelMax <=1)
		{
			viewNumbers =1;
		}
		if (viewNumbers != this.viewNumber || force == true) 
		{
			touchAction = TouchAction.TACTION_NONE;
			firstIndex= 0;
			
			lastLayoutMode = layoutMode;

			// maxViewCount / maxViewCount is 1, so the view with index 0 is unpaused and focused,
			// and every other view is paused and hidden.
			if (viewNumbers == maxViewCount / maxViewCount)
			{
				/**
				 * full screen
				 */
				layoutMode =0;
				for (int i = 0; i < viewCount; i++)
				{
					if (videoViews[i].getIndex() < viewNumbers) {

						focusIndex = i;
						videoViews[focusIndex].setPause(false);
						setFoceView(videoViews[focusIndex]);
					} else {

						videoViews[i].setPause(true);
						videoViews[i].setVisibility(View.GONE);
					}
				}
			} else if (viewNumbers == maxViewCount)
			{
				/**
				 * four ui
				 */
				layoutMode =1;
				for (int i = 0; i < viewCount; i++) {
					// Views with an index below the count, which is the first page, are unpaused
					// and shown; the rest are paused and hidden.
					if (videoViews[i].getIndex() < viewNumbers) {
						videoViews[i].setPause(false);
						videoViews[i].setVisibility(View.VISIBLE);
					} else {
						videoViews[i].setPause(true);
						videoViews[i].setVisibility(View.GONE);
					}
				}
			} else if (viewNumbers == 9) {
				layoutMode =2;
				for (int i = 0; i < viewCount; i++) {
					if ((videoViews[i].getIndex() < viewNumbers)) 
					{
						videoViews[i].setPause(false);
						videoViews[i].setVisibility(View.VISIBLE);
						
					} else {
						videoViews[i].setPause(true);
						videoViews[i].setVisibility(View.GONE);
					}
				}
			} else if (viewNumbers == maxViewCount * maxViewCount) {
				layoutMode =3;
				for (int i = 0; i < viewCount; i++)
				{

					if ((videoViews[i].getIndex() < viewNumbers)) 
					{	
						videoViews[i].setPause(false);
						videoViews[i].setVisibility(View.VISIBLE);
					} else {
						videoViews[i].setPause(true);
						videoViews[i].setVisibility(View.GONE);
					}
				}
			}
			this.viewNumber = viewNumbers;
			needLayout = true;
		}
	}

	public void pauseAll() {
		for (int i = 0; i < viewCount; i++) {
			videoViews[i].setPause(true);
		}
	}

	public void resumeAll() {
		for (int i = 0; i < viewCount; i++) {
			videoViews[i].setPause(false);
		}
	}

	/**
	 * Sets the view's max connect number to 3 and connects it to the source, with this instance as
	 * the ItemListener for its events.
	 */
	private void connectView(int index, EyeSource source)
	{
		videoViews[index].setMaxConnectNum(3);
		videoViews[index].connect(source,this);
	}
	
	/**
	 * Builds a source for the named device and channel, copies the device's connection info from
	 * DeviceManager and connects the view in that slot. It returns false when the source cannot be
	 * created, the device is unknown or index is negative. The channel is cast to byte, so indices
	 * above 127 wrap to negative values.
	 */
	public boolean playView(String name,int index)
	{
		EyeSource source = null;
		boolean result = false;

		source = EyeSource.create(name, (byte) index);
		if (source != null)
		{
			DeviceManager deviceManager = DeviceManager.getInstance();
			// Checked only when Java assertions are enabled.
			assert (deviceManager.isInitialized() == true);

			DeviceInfo deviceInfo = deviceManager.findDevice(name);
			if (deviceInfo != null) {
				source.setDevName(name);
				source.setConnectInfo(deviceInfo.getConnectInfo());
			}
			else
				return result;
			if(index >=0)
			{
				connectView(index, source);
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Returns the first slot whose source matches both the device name and the channel and is
	 * running, or -1 if there is none; slots with no source are skipped. name must not be null,
	 * since equals is called on it.
	 */
	public int findPlayingIndex(String name,int sourceIndex)
	{
		int playingIndex =-1;
		EyeSource playSource = null;
		boolean isPlay = false;
		for(int index=0; index<viewCount; index++)
		{
			playSource = videoViews[index].getIndet();
			if(playSource == null)
				continue;
			if(name.equals(playSource.getDevName()) && sourceIndex == playSource.getIndex())
			{
				isPlay = videoViews[index].isRunning();
				if(isPlay)
				{
					playingIndex = index;
					break;
				}
			}
		}
		return playingIndex;
	}
	
	/**
	 * Stops, rather than pauses, the matching running view through pauseView; nothing happens when
	 * no view matches.
	 */
	public void pauseByDevice(String name,int indx)
	{
		int index =0 ;
		index=findPlayingIndex(name,indx);
		
		if(index !=-1)
		{
			pauseView(index);
		}
	}
	
	private void pauseView(int index)
	{
		videoViews[index].stopPlay(true);
	}
	
	/**
	 * After stopping every view, this also resets the shared touch listener's mode when one
	 * exists.
	 */
	public void stopAll()
	{
		for(int index = 0; index < viewCount; index++)
		{
			videoViews[index].stopPlay(true);
		}
		if(touchListener!=null)
		{
			touchListener.resetMode();
		}
	}
	
	/**
	 * Sends only when the focused view is running and already has a frame bitmap; otherwise the
	 * command is dropped without notice.
	 */
	public void sendPtzCommand(EyeRemoteCommand evt) {
		if (focusVideoView.isRunning()) {

			if (focusVideoView.getBitmap() != null) {
				focusVideoView.sendCommand(evt);
			}
		}
	}

	/**
	 * Sends a null command through the same checks as sendPtzCommand.
	 */
	public void stopPtz() {
		sendPtzCommand(null);
	}

	public boolean isPtzEnabled() {
		return focusVideoView.isRunning();
	}

	public void setLockPassword(String password, int passwordType) {
		focusVideoView.setLockPassword(password, passwordType);
	}

	/**
	 * 设置焦点通道
	 */
	public void setFocusChannel(String devName, int devIndex) {
		focusVideoView.setChannel(devName, devIndex);
	}

	/**
	 * 焦点通道截屏
	 */
	public void snapshot()
	{
		if (checkSdcard())
		{
			focusVideoView.snapshot();
		}
	}

	/**
	 * 焦点通道启动或者停止声音输出
	 */
	public boolean setAudioEnabled(boolean play) {
		// When the focused view accepts the change, audio is switched off on every other view.
		boolean result = focusVideoView.playAudio(play);
		if (result) {
			
			for (int i = 0;  i < viewCount; i++) {
				if (videoViews[i] == focusVideoView) {
				} else {
					videoViews[i].playAudio(false);
				}
			}
		}
		return result;
	}

	/**
	 * 焦点通道启动或者停止音频输出
	 */
	public boolean setTalkEnabled(boolean talk) {
		boolean result = false;
		// When the focused view accepts the change, talk is switched off on every other view.
		result = focusVideoView.playTalk(talk);
		if (result) {
			
			for (int i = 0; i <viewCount; i++) {
				if (videoViews[i] == focusVideoView) {
				} else {
					videoViews[i].playTalk(false);
				}
			}
		}
		return result;
	}

	/**
	 * 代码调用发起关闭焦点通道的视频
	 */
	public void stopFocus() {
		focusVideoView.closeVideo();
	}

	/**
	 * 启动或关闭视频录像
	 */
	public boolean toggleRecord()
	{
		// The result is true only when recording has just started. Stopping, a missing card, a
		// focused view that is not running or has no frame yet, and any exception all leave it
		// false.
		boolean result = false;
		if (checkSdcard())
		{
			try
			{
				if(focusVideoView.isRunning())
				{
					if(focusVideoView.isRecording()==false
							&& focusVideoView.getBitmap()!= null) 
					{
						focusVideoView.startRecord(); 
						result = true;
					}
					else if(focusVideoView.isRecording())
					{
						focusVideoView.stopRecord();
						result = false;
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				result = false;
			}
	}
		// onRecordStopped fires for every false result, including when nothing was recording.
		if(!result)
		{
			eventListener.onRecordStopped();
		}
		return result;
	}

	///////////////////////////////////////////////////////////////
	/// callback ItemListener
	@Override
	public void onAdd(EyeSource eyeSource)
	{
		eventListener.onAdd(eyeSource);
	}
	
	@Override
	public void onRemove(EyeSource eyeSource)
	{
		eventListener.onRemove(eyeSource);
	}
	
	/**
	 * onClear and onAddAt are not passed on to the listener.
	 */
	@Override
	public void onClear() {

	}
	
	@Override
	public void onSelect(EyeSource eyeSource,boolean isFocus)
	{
		eventListener.onSelect(eyeSource, isFocus);
	}
	
	@Override
	public void onAddAt(EyeSource eyeSource,int index)
	{
		
	}
	
	@Override
	public void onUpdate(EyeSource eyeSource)
	{
		eventListener.onUpdate(eyeSource);
	}
	
	///////////////////////////////////////////////////////////////

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// The bounds are stored on every pass for the static accessors, but children are re-placed
		// only when the bounds changed or needLayout is set.
		layoutLeft = l;
		layoutTop = t;
		layoutRight = r;
		layoutBottom = b;
		
		if (changed || needLayout) {
			
			needLayout = false;
			super.onLayout(changed, l, t, r, b);
			
			Log.d(tag, "onLayout " + l + t + r + b);
			Log.i(tag, "onLayout " + touchAction);

			if (viewNumber == maxViewCount)
			{
				
				// TACTION_FULL stretches the focused view over the whole area and pauses and hides
				// the rest; firstIndex is left as it is.
				if (touchAction == TouchAction.TACTION_FULL)
				{
					focusVideoView.setPause(false);
					focusVideoView.setVisibility(View.VISIBLE);
					focusVideoView.layout(l, t, r, b);
					focusVideoView.bringToFront();
					for (int i = 0; i < viewCount; i++)
					{
						int index = videoViews[i].getIndex();
						if (index == focusVideoView.getIndex()) {

						} else {
							videoViews[index].setVisibility(View.GONE);
							videoViews[index].setPause(true);
						}
					}
				}
				else 
				{
					
					int layoutWidth = (r - l);
					int layoutHeight = (b - t);

					// Quadrants in reading order, offset by l and t: with l=t=0, width 800 and
					// height 600, cell 1 is {400, 0, 800, 300} and cell 3 is {400, 300, 800, 600}.
					int position[][] = { 
							{ l, t, l + layoutWidth * 1 / 2,t + layoutHeight * 1 / 2 }, 
							{ l + layoutWidth * 1 / 2, t,r, t + layoutHeight * 1 / 2 },
							{ l, t + layoutHeight * 1 / 2, l + layoutWidth * 1 / 2, b }, 
							{ l + layoutWidth * 1 / 2, t + layoutHeight * 1 / 2, r, b } 
							};
					
					
					int lastPosition[][] = { 
							{ l, t + layoutHeight * 1/ 2,l + layoutWidth * 1 / 2,b }, 
							{ l, t, l + layoutWidth * 1 / 2,t + layoutHeight * 1 / 2 }, 
							{ l + layoutWidth * 1 / 2, t + layoutHeight * 1/ 2, r, b },
							{ l + layoutWidth * 1 / 2,t, r, t + layoutHeight * 1/ 2 } 
							};


					for (int i = 0; i < viewCount; i++) {
						int index = videoViews[i].getIndex();
						// Only indices on the current page get a cell, with cell = index -
						// firstIndex: with firstIndex 4, index 6 takes cell 2, the lower left
						// quadrant.
						if (index >= firstIndex && index < firstIndex + viewNumber) {

							int indx = index - firstIndex;
							videoViews[index].setVisibility(VISIBLE);
							videoViews[index].layout(
									position[indx][0],
									position[indx][1],
									position[indx][2],
									position[indx][3]);

						} else {
							videoViews[index].setVisibility(GONE);
						}
					}
				}
			}
			else if (viewNumber == 9)
			{
				if (touchAction == TouchAction.TACTION_FULL)
				{
					focusVideoView.setPause(false);
					focusVideoView.setVisibility(View.VISIBLE);
					focusVideoView.layout(l, t, r, b);
					focusVideoView.bringToFront();
					for (int i = 0; i < viewCount; i++)
					{
						int index = videoViews[i].getIndex();
						if (index == focusVideoView.getIndex()) {

						} else {
							videoViews[index].setVisibility(View.GONE);
							videoViews[index].setPause(true);
						}
					}
				}
				else 
				{
					// Page turns are applied here in the 9, 16 and 1 cell modes. firstIndex moves
					// by one page only if the next page starts below channelMax, or the previous
					// one starts at 0 or above, and the action is then consumed.
					if(touchAction == TouchAction.TACTION_TURN_RIGHT)
					{
						if((firstIndex+viewNumber)< channelMax)
							firstIndex+=viewNumber;
						touchAction = TouchAction.TACTION_NONE;
					}
					else if (touchAction == TouchAction.TACTION_TURN_LEFT) 
					{
						if((firstIndex-viewNumber)>=0)
							firstIndex-=viewNumber;
						touchAction = TouchAction.TACTION_NONE;
					}
					
					// Thirds are taken of r and b rather than of the width and height: with r=900
					// and b=600, cell 4 is {300, 200, 600, 400}.
					int position[][] = { 
							{ l, t, r * 1 / 3,b*1/3 }, 
							{ r*1/3, t,r*2/3, b*1/3 },
							{ r*2/3, t, r * 3/3, b*1/3 }, 
							
							{ l, b*1/3,r*1/3,b*2/3 }, 
							{ r*1/3,b*1/3,r*2/3,b*2/3 },
							{ r*2/3,b*1/3, r*3/3, b*2/3 },
							
							{ l, b*2/3,r*1/3,b*3/3 }, 
							{ r*1/3,b*2/3,r*2/3,b*3/3 },
							{ r*2/3,b*2/3, r*3/3, b*3/3 }
							};
					
					int lastPosition[][] = { 
							{ l, b*2/3,r*1/3,b*3/3 }, 
							{ l, b*1/3,r*1/3,b*2/3 }, 
							{ l, t, r * 1/3, b*1/3 },
							
							{ r*1/3,b*2/3,r*2/3,b*3/3 }, 
							{ r*1/3,b*1/3, r*2/3,b*2/3 },
							{ r*1/3, t,r*2/3, b*1/3 }, 
							
							{ r*2/3,b*2/3, r*3/3,b*3/3 }, 
							{ r*2/3, b*1/3, r*3/3,b*2/3 },
							{ r*2/3, t, r * 3/3, b*1/3 }};

					
					for (int i = 0; i < viewCount; i++) 
					{
						int index = videoViews[i].getIndex();
						if (index >= firstIndex && index < firstIndex + viewNumber) {
							
							int indx = index - firstIndex;
							videoViews[index].setVisibility(VISIBLE);
							videoViews[index].layout(position[indx][0],
									position[indx][1],
									position[indx][2],
									position[indx][3]);
							// Views on the page are unpaused and the rest paused, so turning a
							// page also moves playback.
							videoViews[index].setPause(false);
						} else {
							videoViews[index].setVisibility(GONE);
							videoViews[index].setPause(true);
						}
					}
				}
			}
			else if (viewNumber ==maxViewCount *maxViewCount )
			{
				// Unlike the 4 and 9 cell cases, this full-view branch does not unpause the
				// focused view.
				if (touchAction == TouchAction.TACTION_FULL)
				{
					focusVideoView.setVisibility(View.VISIBLE);
					focusVideoView.layout(l, t, r, b);
					focusVideoView.bringToFront();
					for (int i = 0; i < viewCount; i++)
					{
						int index = videoViews[i].getIndex();
						if (index == focusVideoView.getIndex()) {
						} else {
							videoViews[index].setVisibility(View.GONE);
							videoViews[index].setPause(true);
						}
					}
				}
				else 
				{
					if(touchAction == TouchAction.TACTION_TURN_RIGHT)
					{
						if((firstIndex+viewNumber)< channelMax)
							firstIndex+=viewNumber;
						touchAction = TouchAction.TACTION_NONE;
					}
					else if (touchAction == TouchAction.TACTION_TURN_LEFT) 
					{
						if((firstIndex-viewNumber)>=0)
							firstIndex-=viewNumber;
						touchAction = TouchAction.TACTION_NONE;
					}
					
					// Quarters of r and b in reading order; maxViewCount is 4, so r*2/maxViewCount
					// equals r*2/4. With r=b=800, cell 5 is {200, 200, 400, 400}.
					int position[][] = { 
							{ l, t, r * 1/ maxViewCount,b*1/4 }, 
							{ r*1/4, t,r*2/maxViewCount, b*1/4 },
							{ r*2/4, t, r * 3/maxViewCount, b*1/4 }, 
							{ r * 3/maxViewCount, t, r * 4/maxViewCount, b*1/4 }, 
							
							{ l, b*1/maxViewCount,r*1/4,b*2/maxViewCount }, 
							{ r*1/4,b*1/maxViewCount,r*2/4,b*2/maxViewCount },
							{ r*2/4,b*1/4, r*3/4, b*2/4 }, 
							{ r * 3/4, b*1/4, r * 4/maxViewCount, b*2/maxViewCount}, 
							
							{ l, b*2/maxViewCount,r*1/4,b*3/maxViewCount }, 
							{ r*1/4,b*2/maxViewCount,r*2/maxViewCount,b*3/maxViewCount },
							{ r*2/4,b*2/4, r*3/4, b*3/4 }, 
							{ r * 3/4, b*2/4, r * 4/4, b*3/4 }, 
							
							{ l, b*3/maxViewCount,r*1/4,b*4/maxViewCount }, 
							{ r*1/4,b*3/maxViewCount,r*2/maxViewCount,b*4/maxViewCount },
							{ r*2/4,b*3/4, r*3/4, b*4/4 }, 
							{ r * 3/4, b*3/4, r * 4/4, b*4/4 },
							};
					
					int lastPosition[][] = { 
							{ l, b*3/4,r*1/4,b }, 
							{ l, b*2/4,r*1/4,b*3/4 }, 
							{ l, b*1/4,r*1/4,b*2/4 }, 
							{ l, t, r * 1/4, b*1/4 },
							
							{ r*1/4,b*3/4,r*2/4,b }, 
							{ r*1/4,b*2/4, r*2/4,b*3/4 },
							{ r*1/4, b*1/4,r*2/4, b*2/4 }, 
							{ r*1/4, t,r*2/4, b*1/4 },
							
							{ r*2/4,b*3/4, r*3/4,b }, 
							{ r*2/4, b*2/4, r*3/4,b*3/4 },
							{ r*2/4, b*1/4, r*3/4,b*2/4 }, 
							{ r*2/4, t, r*3/4, b*1/4 },
							
							{ r*3/4,b*3/4, r*4/4,b }, 
							{ r*3/4, b*2/4, r*4/4,b*3/4 },
							{ r*3/4, b*1/4, r*4/4,b*2/4 }, 
							{ r*3/4, t, r * 4/4, b*1/4 },
							};
					
					for (int i = 0; i < viewCount; i++) 
					{
						int index = videoViews[i].getIndex();
						if (index >= firstIndex && index < firstIndex + viewNumber) {
							
							int indx = index - firstIndex;
							videoViews[index].setVisibility(VISIBLE);
							videoViews[index].layout(position[indx][0],
									position[indx][1],
									position[indx][2],
									position[indx][3]);
							videoViews[index].setPause(false);
						} else {
							videoViews[index].setVisibility(GONE);
							videoViews[index].setPause(true);
						}
					}
				}
			}
			else if (viewNumber ==1)
			{
				// In the single-cell layout, one page step is one channel, bounded by 0 and
				// channelMax.
				if(touchAction == TouchAction.TACTION_TURN_RIGHT)
				{
					if((firstIndex+viewNumber)< channelMax)
						firstIndex+=viewNumber;
					touchAction = TouchAction.TACTION_NONE;
				}
				else if (touchAction == TouchAction.TACTION_TURN_LEFT) 
				{
					if((firstIndex-viewNumber)>=0)
						firstIndex-=viewNumber;
					touchAction = TouchAction.TACTION_NONE;
				}
				// The one cell fills the whole area.
				int position[][] = { 
						{ l, t, r, b }
						};

				for (int i = 0; i < viewCount; i++) 
				{
					int index = videoViews[i].getIndex();
					if (index >= firstIndex && index < firstIndex + viewNumber) 
					{
						int indx = index - firstIndex;
						videoViews[index].setPause(false);
						videoViews[index].setVisibility(VISIBLE);
						videoViews[index].layout(position[indx][0],
								position[indx][1],
								position[indx][2],
								position[indx][3]);
					}
					else {
						videoViews[index].setPause(true);
						videoViews[index].setVisibility(GONE);
					}
				}
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The new size is passed on to the listener set by setSizeChangeListener, if there is one.
		super.onSizeChanged(w, h, oldw, oldh);
		Log.d(tag, "onSizeChanged " + w + h + oldw + oldh);
		
		if(sizeChangeListener!=null)
		{
			sizeChangeListener.onSizeChanged(w, h);
		}
	}

	public void setSizeChangeListener(SizeChangeListener onSizeChangeListener) {
		this.sizeChangeListener = onSizeChangeListener;
	}
	
	/**
	 * These static accessors hand private state to code that holds an instance. This one returns
	 * the layout mode from before the last grid change, not the current one.
	 */
	public static int getPreviewNumIndex(AllViewSet allViewSet) {
		return allViewSet.lastLayoutMode;
	}

	public static PlayStateListener getEventListener(AllViewSet allViewSet) {
		return allViewSet.eventListener;
	}

	public static int getLayoutRight(AllViewSet allViewSet) {
		return allViewSet.layoutRight;
	}

	public static int getViewCount(AllViewSet allViewSet)
	{
		return allViewSet.viewCount;
	}

	/**
	 * Returns the array itself, so changes made through it affect this layout.
	 */
	public static EyeVideoView[] getVideoViews(AllViewSet allViewSet)
	{
		return allViewSet.videoViews;
	}

	public static int getFirstIndex(AllViewSet allViewSet)
	{
		return allViewSet.firstIndex;
	}

	public static int getViewNumber(AllViewSet allViewSet)
	{
		return allViewSet.viewNumber;
	}

	public static TouchAction getTouchAction(AllViewSet allViewSet)
	{
		return allViewSet.touchAction;
	}

	/**
	 * Sets the action that onLayout reads next; it does not request a layout itself.
	 */
	public static void setTouchAction(AllViewSet allViewSet,
			TouchAction action)
	{
		allViewSet.touchAction = action;
	}

	public static void shiftPage(AllViewSet allViewSet, TouchAction action) 
	{
		allViewSet.shiftPage(action);
	}

	/**
	 * Moves one page right or left within 0 and channelMax, then lays out again. Example:
	 * firstIndex 4, viewNumber 4 and channelMax 8 turning right gives 4+4 = 8, which is not below
	 * 8, so the page stays but is still laid out.
	 */
	private void shiftPage(TouchAction action)
	{
		if(action == TouchAction.TACTION_TURN_RIGHT)
		{
			if((firstIndex+viewNumber)< channelMax)
				firstIndex+=viewNumber;
		}
		else if (action == TouchAction.TACTION_TURN_LEFT) 
		{
			if((firstIndex-viewNumber)>=0)
			firstIndex-=viewNumber;
		}
		setFirstIndex(firstIndex);
	}
	
	/**
	 * needLayout makes onLayout re-place the children even though the bounds are unchanged, and
	 * requestLayout schedules that pass. position is not range checked.
	 */
	public void setFirstIndex(int position)
	{
		firstIndex = position;
		needLayout= true;
		requestLayout();
	}

	public static int getLayoutLeft(AllViewSet allViewSet)
	{
		return allViewSet.layoutLeft;
	}

	public static void focusView(AllViewSet allViewSet,
			View view)
	{
		allViewSet.setFoceView(view);
	}

	public static int[] getViewNumberOptions(AllViewSet allViewSet)
	{
		return allViewSet.viewNumberOptions;
	}

	public static void startTurnAnimation(AllViewSet allViewSet,
			TouchAction action)
	{
		allViewSet.startTurnAnimation(action);
	}

	/**
	 * Checks the same bounds as shiftPage but leaves firstIndex alone. It starts a 500 ms fade
	 * from full to 10% opacity, whose listener receives this instance, and requests a layout;
	 * outside the bounds nothing happens.
	 */
	private void startTurnAnimation(TouchAction action)
	{
		if(action == TouchAction.TACTION_TURN_RIGHT)
		{
			if((firstIndex+viewNumber)< channelMax)
			{
				AlphaAnimation ani = new AlphaAnimation(1.0f,0.1f);
				ani.setDuration(500);
				ani.setAnimationListener(new TurnRightListener(this));
				this.setAnimation(ani);
				needLayout = true;
				requestLayout();
			}
		}
		else if (action == TouchAction.TACTION_TURN_LEFT)
		{
			if((firstIndex-viewNumber)>=0)
			{
				AlphaAnimation ani = new AlphaAnimation(1.0f,0.1f);
				ani.setDuration(500);
				ani.setAnimationListener(new TurnLeftListener(this));

				this.setAnimation(ani);
				needLayout = true;
				requestLayout();
			}
		}
	}

	public static int getChannelMax(AllViewSet allViewSet)
	{
		return allViewSet.channelMax;
	}

	public static int getLayoutMode(AllViewSet allViewSet)
	{
		return allViewSet.layoutMode;
	}

	/**
	 * FULL shows only the focused view, TURN_LEFT and TURN_RIGHT page inside onLayout, and NONE
	 * lets onLayout place the grid normally.
	 */
	public enum TouchAction { TACTION_NONE, TACTION_FULL, TACTION_TURN_LEFT, TACTION_TURN_RIGHT }

	public enum TouchMode { TOUCH_NONE, TOUCH_CHANGE }
}
