/*
 * An Android screen for finding recordings on a device: the user picks a channel, a record type
 * and a start/end time, then the code connects with EyeSocket, sends a login packet and, once the
 * device accepts, a record-search packet. Incoming bytes go from the read loop in runSearchLoop
 * into a StreamDecoder, and parseBuffer walks each frame's TLV items. It stores the announced
 * record count and appends each RecordFile until the list size matches that count, then posts
 * message 0 to uiHandler so the list can be shown. Failures post 1 and an empty result posts 2.
 * The many static accessors give the helper listener and handler classes access to the private
 * state, chiefly the searching flag, waitSeconds, recordRequested and recordList.
 */
package com.pritevo.def;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritevo.topsview.R;
import com.gooclinet.adapter.OWSP_DateTime;
import com.gooclinet.adapter.RecordFile;
import com.goolink.comm.EyeSocket;
import com.umeng.analytics.MobclickAgent;
import com.video.h264.EyeProtocolParser.ParserState;
import com.video.h264.EyeVideoView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.Vector;

import unnamed.VodStateConst;
import unnamed.StreamTypeConst;
import unnamed.FrameHeader;
import unnamed.SearchResultHandler;
import unnamed.SearchStartTimeListener;
import unnamed.SearchEndTimeListener;
import unnamed.SearchStartDateListener;
import unnamed.SearchEndDateListener;
import unnamed.SearchPageHandler;
import unnamed.SocketReadThread;
import unnamed.ChannelMaskClickListener;
import unnamed.SearchTabClickListener;
import unnamed.RecordItemClickListener;
import unnamed.SearchClickListener;
import unnamed.VideoTypeDialogListener;
import unnamed.TlvHeader;
import unnamed.InfoHeader;
import unnamed.LoginResultHeader;
import unnamed.SearchResultHeader;
import unnamed.StreamDecoder;
import unnamed.PacketBuffer;
import unnamed.LoginPacketBuilder;
import unnamed.AppConfig;
import unnamed.DeviceInfo;
import unnamed.DeviceManager;
import unnamed.StreamBuffer;

/**
 * The screen switches between the search form, the record list and playback by calling
 * setContentView, and viewState tracks which one is showing.
 */
public class SearchPage extends Activity {
	
	private TextView startTimeText = null;
	private TextView endTimeText = null;
	
	/**
	 * channelIndex indexes channelNames, where 0 means all channels and any other value is itself
	 * the channel number.
	 */
	private TextView channelText = null;
	private String channelNames[] = null;
	private int channelIndex;
	
	public Timer searchTimer;
	
	/**
	 * recordTypeIndex indexes recordTypeNames (five entries set in onCreate), and recordMask is
	 * the separate bit mask sent in the search packet, starting with every low 8 bits set.
	 */
	private String recordTypeNames[] = null;
	
	private int recordTypeIndex = 0;
	
	private int recordMask = 0xff;
	
	/**
	 * Passed to initTimeRange: modeChannel resets the range to today 00:00–23:59, while modeRecord
	 * keeps the range from the previous search when returning from the list.
	 */
	private final int modeNone = 0;
	private final int modeChannel = 1;
	private final int modeRecord = 2;
	
	
	public  TextView recordTypeText;
	
	ListView resultList = null;
	private RelativeLayout searchAgainLayout;
	
	private int viewState = 0;
	private int viewSearchForm = 1;
	private int viewRecordList = 2;
	private int viewPlayback = 3;
	
	/**
	 * Turns 1-based channel numbers into a bit mask with channel n on bit n-1, so {1,3} gives 1 +
	 * 4 = 5. Any number below 1 returns -1 at once, which sets every bit. A duplicate is added
	 * twice, so {2,2} yields 4.
	 */
	private static long toChannelMask(int channels[]) {
		long mask = 0;
		for (int i = 0; i < channels.length; ++i) {
			if (channels[i] < 1) {
				mask = -1;
				return mask;
			}
			mask += Math.pow(2, channels[i] - 1);
		}
		System.out.println("转化后" + mask);
		return mask;
	}
	
	/**
	 * Result messages posted from the search thread: 0 when every announced record has arrived, 1
	 * on connect, read, parse or login failure, and 2 when the device reports zero records.
	 */
	public Handler uiHandler = new SearchResultHandler(this);
	
	/**
	 * Picker callbacks that write the chosen values back through the static setters. The date
	 * listeners are handed to the DatePickerDialogs built in onCreateDialog.
	 */
	private TimePickerDialog.OnTimeSetListener startTimeListener = new SearchStartTimeListener(this);
	private TimePickerDialog.OnTimeSetListener endTimeListener = new SearchEndTimeListener(this);
	private DatePickerDialog.OnDateSetListener startDateListener = new SearchStartDateListener(this);
	private DatePickerDialog.OnDateSetListener endDateListener = new SearchEndDateListener(this);
	
	/**
	 * Months are kept 0-based as Calendar and DatePickerDialog use them. They become 1-based only
	 * for display and for the request packet.
	 */
	private int startYear;
	private int endYear;
	private int startMonth;
	private int endMonth;
	private int startDay;
	private int endDay;
	private int startHour;
	private int endHour;
	private int startMinute;
	private int endMinute;
	
	private boolean startPickerShown = false;
	private boolean endPickerShown = false;
	
	/**
	 * Static accessors take the page as a parameter so the separate listener and handler classes
	 * can read and change this private state.
	 */
	public static void setStartHour(SearchPage sp, int val) { sp.startHour = val; }
	public static int getStartHour(SearchPage sp) { return sp.startHour; }
	public static void setEndHour(SearchPage sp, int val) { sp.endHour = val; }
	public static int getEndHour(SearchPage sp) { return sp.endHour; }
	public static void setStartMinute(SearchPage sp, int val) { sp.startMinute = val; }
	public static int getStartMinute(SearchPage sp) { return sp.startMinute; }
	public static void setEndMinute(SearchPage sp, int val) { sp.endMinute = val; }
	public static int getEndMinute(SearchPage sp) { return sp.endMinute; }
	
	public static void setStartPickerShown(SearchPage sp, boolean val) { sp.startPickerShown = val; }
	public static void setEndPickerShown(SearchPage sp, boolean val) { sp.endPickerShown = val; }
	public static boolean isStartPickerShown(SearchPage sp) { return sp.startPickerShown; }
	public static boolean isEndPickerShown(SearchPage sp) { return sp.endPickerShown; }
	
	
	public Handler workerHandler = new SearchPageHandler(this);
	
	private ProgressDialog progressDialog = null;
	/**
	 * searching keeps the read loop in runSearchLoop alive, and parseBuffer returns an error as
	 * soon as it is false. onDestroy clears it so a running search ends with the screen.
	 */
	private boolean searching = false;
	private int waitSeconds = 0;
	boolean loggedIn = false;
	/**
	 * Set by requestRecordList so a later login reply or a type 39/40 item does not send the
	 * search request a second time.
	 */
	private boolean recordRequested = false;
	byte[] sentPacket;
	private int sequenceNo = 1;
	private StreamBuffer streamBuffer = null;
	private PacketBuffer receiveBuffer = null;
	
	/**
	 * Each frame begins with an 8-byte header whose 4-byte length field counts every byte after
	 * the first 4 bytes.
	 */
	final int headerLength = 8;
	final int lengthFieldSize = 4;
	private int recordCount = 0;
	private Vector recordList = new Vector();
	RecordFile recordBuffer = new RecordFile();
	private int selectedRecord = 0;
	
	public DeviceInfo m_device_info;
	
	EyeSocket socket;
	
	
	public static void setProgressDialog(SearchPage sp, ProgressDialog dlg) { sp.progressDialog = dlg; }
	
	public static void setSearching(SearchPage sp, boolean yes) { sp.searching = yes; }
	
	public static boolean isSearching(SearchPage sp) { return sp.searching; }
	public static int getWaitSeconds(SearchPage sp) { return sp.waitSeconds; }
	public static ProgressDialog getProgressDialog(SearchPage sp) { return sp.progressDialog; }
	public static void setWaitSeconds(SearchPage sp, int val) { sp.waitSeconds = val; }
	public static void setRecordRequested(SearchPage sp, boolean yes) { sp.recordRequested = yes; }
	
	public static void setSelectedRecord(SearchPage sp, int value) { sp.selectedRecord = value; }
	public static int getSelectedRecord(SearchPage sp) { return sp.selectedRecord; }
	
	public static StreamBuffer getStreamBuffer(SearchPage sp) { return sp.streamBuffer; }
	public static PacketBuffer getReceiveBuffer(SearchPage sp) { return sp.receiveBuffer; }

	
	public static void showRecords(SearchPage sp) { sp.showRecordList(); }
	
	public static TextView getChannelText(SearchPage sp) { return sp.channelText; }
	public static String[] getChannelNames(SearchPage sp) { return sp.channelNames; }
	public static int getChannelIndex(SearchPage sp) { return sp.channelIndex; }
	public static void setChannelIndex(SearchPage sp, int val) { sp.channelIndex = val; }
	
	public static void setRecordTypeIndex(SearchPage sp, int val) { sp.recordTypeIndex = val; }
	public static void setRecordMask(SearchPage sp, int val) { sp.recordMask = val; }
	public static int getRecordTypeIndex(SearchPage sp) { return sp.recordTypeIndex; }
	public static String[] getRecordTypeNames(SearchPage sp) { return sp.recordTypeNames; }
	
	public static void setRecordCount(SearchPage sp, int value) { sp.recordCount = value; }
	public static Vector getRecordList(SearchPage sp) { return sp.recordList; }
	public static void refreshTimeText(SearchPage sp) { sp.updateTimeText(); }
	
	public static int getStartYear(SearchPage sp) { return sp.startYear; }
	public static int getEndYear(SearchPage sp) { return sp.endYear; }
	public static int getStartMonth(SearchPage sp) { return sp.startMonth; }
	public static int getEndMonth(SearchPage sp) { return sp.endMonth; }
	public static int getStartDay(SearchPage sp) { return sp.startDay; }
	public static int getEndDay(SearchPage sp) { return sp.endDay; }
	
	public static void setStartYear(SearchPage sp, int value) { sp.startYear = value; }
	public static void setEndYear(SearchPage sp, int value) { sp.endYear = value; }
	public static void setStartMonth(SearchPage sp, int value) { sp.startMonth = value; }
	public static void setEndMonth(SearchPage sp, int value) { sp.endMonth = value; }
	public static void setStartDay(SearchPage sp, int value) { sp.startDay = value; }
	public static void setEndDay(SearchPage sp, int value) { sp.endDay = value; }
	
	public static TimePickerDialog.OnTimeSetListener getStartTimeListener(SearchPage sp) { return sp.startTimeListener; }
	public static TimePickerDialog.OnTimeSetListener getEndTimeListener(SearchPage sp) { return sp.endTimeListener; }
	
	public static void triggerSearch(SearchPage sp) { sp.startSearch(); }
	
	public static void closeStream(SearchPage sp) { sp.releaseBuffers(); }
	
	RelativeLayout channelLayout;
	public RelativeLayout startTimeLayout;
	public RelativeLayout endTimeLayout;
	RelativeLayout recordTypeLayout;
	Animation showAnimation;
	Animation hideAnimation;
	
	private void startSearch()
	{
		
		runSearchLoop();
	}
	
	/**
	 * buildChannelNames must run before channelText is filled, because channelNames[channelIndex]
	 * is read right away. It gets one slot more than the channel count for the "all" entry.
	 */
	private void showSearchLayout(int searchMode)
	{
		
		buildChannelNames(m_device_info.getChannelCount() + 1);
		setContentView(R.layout.searchpage);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);  
		
		searchAgainLayout = (RelativeLayout) findViewById(R.id.searchagainlayout);
		channelText = (TextView) findViewById(R.id.channelMask2);
		channelText.setText(channelNames[channelIndex]);
		startTimeText = (TextView) findViewById(R.id.startTime2);
		endTimeText = (TextView) findViewById(R.id.endTime2);
		recordTypeText = (TextView) findViewById(R.id.recordtypetext);
		recordTypeText.setText(recordTypeNames[recordTypeIndex]);
		Button button = (Button) findViewById(R.id.searchFlies2);
		button.setOnClickListener(new SearchClickListener(this));
		
		initTimeRange(searchMode);
		
		
		
		
		// 动画显示和隐藏
		showAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		showAnimation.setDuration(500);
		
		hideAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		hideAnimation.setDuration(500);
		
		channelLayout = (RelativeLayout) findViewById(R.id.channellayout);
		startTimeLayout = (RelativeLayout) findViewById(R.id.starttimelayout);
		endTimeLayout = (RelativeLayout) findViewById(R.id.endtimelayout);
		recordTypeLayout = (RelativeLayout) findViewById(R.id.recodrtype);
		
		channelLayout.setOnClickListener(new ChannelMaskClickListener(this));
		startTimeLayout.setOnClickListener(new SearchTabClickListener(this));
		endTimeLayout.setOnClickListener(new SearchTabClickListener(this));
		recordTypeLayout.setOnClickListener(new VideoTypeDialogListener(this));
		
		viewState = viewSearchForm;
	}
	/**
	 * Both strings use the same dash-separated form with seconds fixed at 00. The stored month is
	 * 0-based, so a startMonth of 2 prints as 03, and every field below 10 gets a leading zero.
	 */
	private void updateTimeText()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(startYear + "-");
		sb.append((startMonth+1)<10?"0"+(startMonth+1):(startMonth+1)).append("-");
		sb.append(startDay<10?"0"+startDay:startDay).append("-");
		sb.append(startHour<10?"0"+startHour:startHour).append("-");
		sb.append(startMinute<10?"0"+startMinute:startMinute).append("-");
		sb.append("00");
		startTimeText.setText(sb);
		
		sb = new StringBuilder();
		sb.append(endYear + "-");
		sb.append((endMonth+1)<10?"0"+(endMonth+1):(endMonth+1)).append("-");
		sb.append(endDay<10?"0"+endDay:endDay).append("-");
		sb.append(endHour<10?"0"+endHour:endHour).append("-");
		sb.append(endMinute<10?"0"+endMinute:endMinute).append("-");
		sb.append("00");
		endTimeText.setText(sb);
	}
	/**
	 * Any mode other than modeChannel leaves the stored fields as they are and only redraws the
	 * text.
	 */
	private void initTimeRange(int searchMode) 
	{
		if( searchMode == modeChannel )
		{
			Calendar c = Calendar.getInstance();
			startYear = c.get(Calendar.YEAR);
			endYear = c.get(Calendar.YEAR);
			endMonth = c.get(Calendar.MONTH);
			startMonth = c.get(Calendar.MONTH);
			startDay = c.get(Calendar.DAY_OF_MONTH);
			endDay = c.get(Calendar.DAY_OF_MONTH);
			startHour = 0;
			endHour = 23;
			startMinute = 0;
			endMinute = 59;
		}
		updateTimeText();
	}
	
	/**
	 * The ListView and adapter are rebuilt from recordList on each call. List positions match
	 * recordList indices, which the item click listener can rely on.
	 */
	private void showRecordList()
	{
		int cnt = recordList.size();
		
		resultList = new ListView(this);
		ArrayList recordNames = new ArrayList();
		
		for( int i = 0; i < cnt; i++ ) {
			RecordFile rf = (RecordFile) recordList.elementAt(i);
			recordNames.add(new String(rf.fileName));
		}
		ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.listtext, recordNames);
		resultList.setAdapter(arrayAdapter);
		resultList.setOnItemClickListener(new RecordItemClickListener(this));
		setContentView(resultList);
		viewState = viewRecordList;
	}
	
	/**
	 * Must run before the parse thread starts and before the StreamDecoder is built, since the
	 * decoder gets streamBuffer and parseBuffer reads receiveBuffer.
	 */
	private void initBuffers()
	{
		streamBuffer = new StreamBuffer(1048576 / 2); // 512KB
		receiveBuffer = new PacketBuffer();
	}
	
	private void releaseBuffers() {
		if (streamBuffer != null) {
			streamBuffer.release();
		}
		streamBuffer = null;
		receiveBuffer = null;
	}
	
	
	private void startParseThread() {
		SocketReadThread th = new SocketReadThread(this, "onParseData");
		th.start();
	}
	
	/**
	 * Consumes at most one frame per call and moves the buffer's start past it before looking at
	 * its TLV items, so a bad item still skips the whole frame. None means there is not enough
	 * data yet and nothing was consumed, Suc means a frame was handled, and Err means the search
	 * stopped or the data was malformed.
	 */
	public ParserState parseBuffer(PacketBuffer buffer)
	{
		ParserState result = ParserState.ParserStateNone;
		if(null == buffer)
		{
			return ParserState.ParserStateNone;
		}
		
		int data_len, type, tlv_len;
		
		result = ParserState.ParserStateSuc;
		byte[] data = buffer.getData();
		
		// 当前包位置
		int start = buffer.getStart();
		// 当前包结束位置
		int end = buffer.getEnd();
		buffer.setStart(start);
	
		try
		{
			if( searching == false ) {
				return ParserState.ParserStateErr;
			}
			// An incomplete header or body returns None with start unchanged, so the same frame is
			// tried again once more bytes arrive.
			if( start >= end )
			{
				return ParserState.ParserStateNone;
			}
			
			if(end - start >= headerLength)
			{
				FrameHeader header = FrameHeader.parse(data, start);
				data_len = header.dataLength;
				// A length below 4 cannot hold the second half of the header, so the frame is
				// rejected.
				if(data_len < headerLength - lengthFieldSize)
				{
					return ParserState.ParserStateErr;
				}
				if(end - start - (headerLength - lengthFieldSize) < data_len)
				{
					return ParserState.ParserStateNone;
				}
				Log.e("", "packet_length:" + data_len);
				// Example: a length field of 24 gives a 28-byte frame (4 + 24), so start advances
				// by 28 and 20 bytes of TLV data remain after the 8-byte header.
				buffer.setStart(start + data_len + headerLength - lengthFieldSize);
				data_len = data_len - (headerLength - lengthFieldSize);
				// Each item is a 4-byte TLV header plus tlv_len bytes of value, read at the local
				// start + 8. For 20 bytes holding items of 8 and 4 bytes, data_len drops 20 → 8 →
				// 0.
				while(data_len > lengthFieldSize)
				{
					try
					{
						TlvHeader tlvHeader = TlvHeader.parse(data, start+headerLength);
						type = tlvHeader.type;
						tlv_len = tlvHeader.length;
						Log.i("", "header.tlv_type"+tlvHeader.type+"header.tlv_len"+tlvHeader.length);
						// A length running past the remaining frame bytes stops the walk here and
						// keeps the items after it from being read.
						if(tlv_len < 0 || tlv_len > data_len - lengthFieldSize)
						{
							result = ParserState.ParserStateErr;
							break;
						}
						switch(type)
						{
						
							case 42:
							{
								// 授权密码
								onLoginResponse(data,start+headerLength+lengthFieldSize);
								break;
							}
							// Either of these item types also starts the record search, but only
							// once per search because of recordRequested.
							case 39:
							case 40:
								if(searching && !recordRequested) {
									requestRecordList();
								}
								break;
							case 334:
								onSearchResult(data, start + headerLength + lengthFieldSize);
								break;
							case 335:
							{
								onRecordInfo(data, start + headerLength + lengthFieldSize);
								Log.e("", "录像文件:" + recordList.size());
								break;
							}
							default:
								break;
						}
						data_len -= tlv_len + lengthFieldSize;
						
						start += tlv_len + lengthFieldSize;
					}
					catch (IOException e)
					{
						e.printStackTrace();
						result = ParserState.ParserStateErr;
						break;
					}
				}
				// The flag can be cleared while a frame is being handled, for example by
				// onDestroy, and the caller is then told to stop.
				if( searching == false ) {
					result = ParserState.ParserStateErr;
				}
			}
			else
			{
				result = ParserState.ParserStateNone;
			}
			
		} catch (IOException e) {
			e.printStackTrace();
			result = ParserState.ParserStateErr;
		}
		return result;
	}
	
	@SuppressWarnings("unused")
	public void requestRecordList()
	{
		// Set before the packet is written so that any reply arriving on another path finds the
		// request already made.
		recordRequested = true;

		OWSP_DateTime sTime = new OWSP_DateTime();
		OWSP_DateTime eTime = new OWSP_DateTime();

		sTime.m_year = startYear;
		sTime.m_month = startMonth + 1;
		sTime.m_day = startDay;
		sTime.m_hour = startHour;
		sTime.m_minute = startMinute;

		eTime.m_year = endYear;
		eTime.m_month = endMonth + 1;
		eTime.m_day = endDay;
		eTime.m_hour = endHour;
		eTime.m_minute = endMinute;
		
		int channelArray[];
		// Index 0 ("all") lists channels 1..N, so 4 channels give {1,2,3,4} and a mask of 15. Any
		// other index selects only that channel.
		if( channelIndex == 0 ) {
			channelArray = new int[m_device_info.getChannelCount()];
			for(int i = 0; i<m_device_info.getChannelCount();i++)
			{
				channelArray[i] = i+1;
			}
		}
		else {
			channelArray = new int[1];
			channelArray[0] = channelIndex;
		}
		// The cast keeps the low 32 bits of the mask, and -1 stays all ones. The sequence number
		// rises with every packet sent on this connection.
		byte[] requestPacket = LoginPacketBuilder.buildSearchRecordPacket(0, (int)
				toChannelMask(channelArray), recordMask, 0,
				AppConfig.maxRecordCount, sTime, eTime, sequenceNo++);

		socket.write(requestPacket, 0, requestPacket.length, true);
		Log.e("", "SerachRecordRequest");
	}
	
	/**
	 * Entry 0 joins the "all" and channel strings, and entry i is the channel string followed by
	 * i. A count of 5 therefore gives "all" plus channels 1–4.
	 */
	public void buildChannelNames(int channelCount) {
		channelNames = new String[channelCount];
		for (int i = 0; i < channelCount; i++) {
			if (i == 0) {
				channelNames[i] = getResources().getString(R.string.all) + getResources().getString(R.string.IDS_Channel);
			} else {
				channelNames[i] = getResources().getString(R.string.IDS_Channel) + i;
			}
		}
	}
	
	private void onLoginResponse(byte[] data,int start)
	{
		LoginResultHeader loginResult = null;
		try
		{
			loginResult = LoginResultHeader.parse(data, start);
		} catch (IOException e)
		{
			e.printStackTrace();
			uiHandler.sendEmptyMessage(1);
			return;
		}
		// Only the low byte of result counts, and 0x01 means accepted. Any other value, or a parse
		// failure, ends the search with message 1.
		if (((loginResult.result & 0xFF)) == 0x01)
		{
			Log.e("", "Login success");
			if( searching && !recordRequested )
				requestRecordList();
		} else {
			Log.e("", "Login Fail");
			uiHandler.sendEmptyMessage(1);
		}
	}
	
	public void onSearchResult(byte[] data,int start)
	{
		SearchResultHeader head = null;
		try
		{
			head = SearchResultHeader.parse(data, start);
		} catch (IOException e)
		{
			e.printStackTrace();
			uiHandler.sendEmptyMessage(1);
			return;
		}
		byte res = head.result;
		// count is the unsigned value of one byte (0–255), and the string round trip returns the
		// same number. It becomes recordCount, the target that onRecordInfo compares the list size
		// against.
		int count = Integer.parseInt(Integer.toString(head.count&0xff));
		byte reserve = head.reserved;
		Log.e("搜索结果", res+"");
		Log.e("搜索count", count+"");
		Log.e("搜索reserve", reserve+"");
		// With result 1 a zero count means the search ran but found nothing (message 2). Otherwise
		// a zero count is a failure (message 1). A nonzero count in either case lowers
		// waitSeconds, which the handler classes read through getWaitSeconds.
		if(res==1)
		{
			Log.e("搜索录像数", count+"");
			recordCount = count;
			if (recordCount <= 0) {
				uiHandler.sendEmptyMessage(2);
			} else {
				waitSeconds = waitSeconds - 10;
			}
		}else
		{
			recordCount = count;
			if (recordCount <= 0) {
				uiHandler.sendEmptyMessage(1);
			} else {
				waitSeconds = waitSeconds - 10;
			}
			Log.e("搜索录像", "失败");
		}
	}
	
	@SuppressWarnings({ "deprecation", "unused" })
	public void onRecordInfo(byte[] data,int begin)
	{
		OWSP_DateTime start_time = new OWSP_DateTime();
		OWSP_DateTime end_time = new OWSP_DateTime();
		InfoHeader recordInfo = null;
		try {
			recordInfo = InfoHeader.parse(data, begin);
		} catch (IOException e) {
			e.printStackTrace();
			uiHandler.sendEmptyMessage(1);
			return;
		}
		String fileName = new String(recordInfo.nameBuffer);
		int deviceId = recordInfo.deviceId;
		int length = recordInfo.length;
		int frames = recordInfo.frames;
		start_time.m_year = recordInfo.startYear;
		start_time.m_month = recordInfo.startMonth;
		start_time.m_day = recordInfo.startDay;
		start_time.m_hour = recordInfo.startHour;
		start_time.m_minute = recordInfo.startMinute;
		start_time.m_second = recordInfo.startSecond;
		start_time.m_microsecond = recordInfo.startMicrosecond;
		end_time.m_year = recordInfo.endYear;
		end_time.m_month = recordInfo.endMonth;
		end_time.m_day = recordInfo.endDay;
		end_time.m_hour = recordInfo.endHour;
		end_time.m_minute = recordInfo.endMinute;
		end_time.m_second = recordInfo.endSecond;
		end_time.m_microsecond = recordInfo.endMicrosecond;
		byte channel = recordInfo.channel;
		
		String fn = null;
		// The name comes from a fixed-size byte field padded with NUL characters, so it is cut at
		// the first NUL when one is present.
		int fnpos = fileName.indexOf(0);
		if (fnpos != -1) {
			fn = fileName.substring(0, fnpos);
		} else {
			fn = fileName;
		}
		RecordFile recordFile = new RecordFile();
		recordFile.fileName = fn;
		recordFile.deviceId = deviceId;
		recordFile.length = length;
		recordFile.frames = frames;
		recordFile.startTime = start_time;
		recordFile.endTime = end_time;
		recordFile.channel = channel;
		
		recordList.add(recordFile);
		// size % 2 is 1 after the 1st, 3rd, 5th… record, so waitSeconds drops by one for every
		// second record.
		waitSeconds = waitSeconds - recordList.size() % 2;
		
		// The match must be exact: message 0 is posted once, when the list reaches the announced
		// count, and records arriving after that post nothing.
		if (recordList.size() == recordCount) {
			uiHandler.sendEmptyMessage(0);
		}
		return;
	
	}
	
	/**
	 * Blocks the calling thread until searching is cleared or a read returns 0 or less. The steps
	 * go in this order: connect, send the login packet, create the buffers, start the parse
	 * thread, then read 64 KB chunks into the decoder.
	 */
	private void runSearchLoop() {
		try {
			socket = new EyeSocket(m_device_info);
			socket.setReceiveBufferSize(65536);
			if (!socket.connect(m_device_info.getAddress(), 0)) {
				uiHandler.sendEmptyMessage(1); // 连接失败
				return;
			} else {
				sendSearchRequest();
				initBuffers();
				StreamDecoder decoder = new StreamDecoder(null, null, streamBuffer, socket);
	    	    startParseThread();
	    	    byte socketBuffer[] = decoder.allocBuffer(65536);
	    	    int result;
	    	    // The decoder is released in the finally block even when the read loop fails. Any
	    	    // exception is turned into message 1, and the socket is closed on every path that
	    	    // created it.
	    	    try {
		    	    while (searching) {
			    	    result = socket.read(socketBuffer, 0, socketBuffer.length);
			    	    if (result <= 0) {
			    	    	Log.e("", "data = -1");
			    	    	uiHandler.sendEmptyMessage(1);
			    	    	break;
			    	    }
			    	    decoder.pushData(socketBuffer, 0, result);
		    	    }
	    	    } finally {
		    	    decoder.release(true);
	    	    }
			}		
		} catch (Exception e) {

			uiHandler.sendEmptyMessage(1);
		}
		if (socket != null) {
			socket.close(true);
		}
	}
	
	private void sendSearchRequest() {
		
		// Only the stream type differs between the two packets: TYPE_MOTION when called from
		// playback, TYPE_ALARM otherwise. Both use the device's stored credentials and the next
		// sequence number.
		if( viewState == viewPlayback ) {
			sentPacket = LoginPacketBuilder.buildLoginPacket(
					m_device_info.getDeviceId(),
					m_device_info.getUserName(),
					m_device_info.getPassword(),
					new byte[] {1},
					StreamTypeConst.TYPE_MOTION,
					VodStateConst.STATE_STOP,
					sequenceNo++);
		} else {
			sentPacket = LoginPacketBuilder.buildLoginPacket(
					m_device_info.getDeviceId(),
					m_device_info.getUserName(),
					m_device_info.getPassword(),
					new byte[] {1},
					StreamTypeConst.TYPE_ALARM,
					VodStateConst.STATE_STOP,
					sequenceNo++);
			Log.e("", "sendUserPass : search");
		}
		
		socket.write(sentPacket, 0, sentPacket.length, true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_Black_NoTitleBar);
		Intent intent= getIntent();
		
		// The "current" extra is the key for looking up the device, and m_device_info must be set
		// before showSearchLayout reads its channel count.
		String deviceSerial = intent.getStringExtra("current");
		DeviceManager manager = DeviceManager.getInstance();
		assert(manager.isLoaded());
		manager.load();
		m_device_info= manager.getDevice(deviceSerial);
		
		// The order of these names sets what each recordTypeIndex value means. Index 0 is the
		// default shown on the form.
		recordTypeNames = new String[] {
				 new StringBuilder(getString(R.string.videoall)).toString(),
		   		 new StringBuilder(getString(R.string.videoswitch)).toString(),
		   		 new StringBuilder(getString(R.string.videomove)).toString(),
		   		 new StringBuilder(getString(R.string.videocommand)).toString(),
		   		 new StringBuilder(getString(R.string.videohand)).toString()
		};
		
		showSearchLayout(modeChannel);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog dateDlg = null;
		switch( id )
		{
			case 1:
				dateDlg = new DatePickerDialog(this,
                        startDateListener,
                        startYear, startMonth, startDay);
				break;
			case 3:
				dateDlg = new DatePickerDialog(this,
                        endDateListener,
                        endYear, endMonth, endDay);
				break;
		}
		return dateDlg;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// a search still running stops with the screen
		searching = false;
		// The timer may never have been started, hence the null check.
		if (searchTimer != null) {
			searchTimer.cancel();
		}
		if (socket != null) {
			socket.close(true);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {
		boolean result = false;
		
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
			// Back from the record list returns to the form with modeRecord, so the last range is
			// kept. Back from playback stops the video and reshows the list, and only the search
			// form lets the activity handle Back itself.
			if( viewState == viewRecordList ) {
				showSearchLayout(modeRecord);
				result = true;
			} else if( viewState == viewPlayback ) {
				videoView.stopPlay(true);
				showRecordList();
				result = true;
			}
			else
			{
				result = super.onKeyDown(keyCode, event);
			}
        }
        else
        {
        	result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
	
	private EyeVideoView videoView = null;
}
