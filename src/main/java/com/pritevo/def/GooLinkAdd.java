/*
 * Runs the add and edit screen for a camera device record. It fills the form from a stored record
 * and lets the user pick UID or IP/port addressing and a channel count. It saves records both
 * locally, through DeviceManager, and on the account server, through PushRequest posts that block
 * until their callback reports back. To learn a device's channel count and identity, getChannelrun
 * opens an EyeSocket, sends a login, and feeds received bytes through appendToBuffer into
 * processPackets, which parses frames of tag-length records. Results travel as numbered messages
 * to mainHandler, statusHandler and resultHandler, while the volatile flags connecting,
 * requestDone and responseOk coordinate the worker thread with waiting code.
 */
package com.pritevo.def;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritevo.topsview.R;
import com.goolink.comm.EyeSocket;
import com.goolink.comm.GooLinkPack.NetMode;
import com.umeng.analytics.MobclickAgent;
import com.zxing.activity.CaptureActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Timer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import unnamed.MainHandler;
import unnamed.AddDeviceCallback;
import unnamed.DevEditHandler;
import unnamed.EditModeClickListener;
import unnamed.ShowDialogClickListener;
import unnamed.DeleteDeviceClickListener;
import unnamed.EmptyDialogClickListener;
import unnamed.ConsumeKeyListener;
import unnamed.AlarmCloseClickListener;
import unnamed.AlarmOpenClickListener;
import unnamed.DeviceListClickListener;
import unnamed.AlarmHandler;
import unnamed.SaveRecordClickListener;
import unnamed.IpPortModeListener;
import unnamed.UidModeListener;
import unnamed.IdModeListener;
import unnamed.AutoConnectThread;
import unnamed.CountdownTimerTask;
import unnamed.MainMessageHandler;
import unnamed.ButtonDispatchListener;
import unnamed.RecordNameWatcher;
import unnamed.UidTextWatcher;
import unnamed.AddressTextWatcher;
import unnamed.PortTextWatcher;
import unnamed.DeleteDeviceCallback;
import unnamed.BooleanResultCallback;
import unnamed.VodStateConst;
import unnamed.StreamTypeConst;
import unnamed.FrameHeader;
import unnamed.TlvHeader;
import unnamed.LoginResultHeader;
import unnamed.DeviceInfoHeader;
import unnamed.VersionHeader;
import unnamed.PushRequest;
import unnamed.CrashReporterInitializer;
import unnamed.Base64Codec;
import unnamed.LoginPacketBuilder;
import unnamed.AppConfig;
import unnamed.DeviceInfo;
import unnamed.DeviceManager;
import unnamed.DeviceNameStore;
import unnamed.PrefKeys;
import unnamed.CipherUtil;

public class GooLinkAdd extends Activity implements View.OnTouchListener
{
	private static final String logTag = GooLinkAdd.class.getSimpleName();
	/**
	 * Name of the SharedPreferences file opened in onCreate; writePrefs and the account lookups
	 * all read or write this file.
	 */
	public static String prefsName = "sharefile";
	String newRecordName;
	String savedUser;
	String savedPassword;
	/**
	 * Action passed to startGetChannel; the value 2 skips the progress dialog and, in
	 * parseDeviceInfo, triggers a resultHandler message once device info arrives for a record
	 * whose channel count is already known.
	 */
	public int pendingAction;
	String savedServer;
	int savedPort;
	/**
	 * Device connection created anew by each getChannelrun call; closeSocket tolerates it still
	 * being null.
	 */
	public EyeSocket socket;
	private int pushFlag;
	private int shareFlag;
	private int talkFlag;
	private int voiceFlag;
	private int recordFlag;
	/**
	 * Filled from the "isRuns" intent extra only when an existing device is opened; stays null for
	 * a new device.
	 */
	private String[] runningDevices;
	/**
	 * Per-read scratch array of 1448 bytes; each read is copied into recvBuffer by appendToBuffer.
	 */
	public byte[] receiveBuffer;
	/**
	 * Toggled when a connection is reset by the peer; while true, sendLoginPacket sends the
	 * four-packet login form instead of a single packet.
	 */
	public boolean retryConnect;
	private EditText usernameEdit;
	private EditText passwordEdit;
	private EditText serverEdit;
	private EditText portEdit;
	private EditText recordNameEdit;
	private EditText uidEdit;
	private Button saveButton;
	private Button cancelButton;
	public SharedPreferences prefs;
	DeviceInfo currentRecord;
	public boolean versionMismatch;
	RadioGroup alarmRG;
	public RadioButton alarmCloseRadio;
	public RadioButton alarmOpenRadio;
	RadioGroup addTypeGroup;
	RadioButton normTypeRadio;
	RadioButton uidTypeRadio;
	RadioButton ddnsTypeRadio;
	/**
	 * Chooses the encrypted dtype sent by deleteDevice: 0 sends "1", any other value sends "2".
	 */
	int deviceType;
	private Context hostContext = this;
	/**
	 * Holds "companyId|deviceId|deviceName" as built by parseDeviceInfo; loadDevice splits it
	 * back, and fillRecord copies it onto the record.
	 */
	private String deviceInfo = "";
	/**
	 * Record name from the "current" intent extra; null marks the screen as adding a new device.
	 */
	public String deviceName = null;
	public String currentDeviceName;
	public static final boolean assertionsDisabled = !GooLinkAdd.class.desiredAssertionStatus();
	public boolean isNewDevice = true;
	/**
	 * Origin code from the "comefrom" extra; finishActivity, returnWithName, saveEditedDevice and
	 * onKeyDown all branch on it.
	 */
	int comeFrom = 0;
	/**
	 * Read from the "gengxin" extra in loadDevice, default true; when true the form is filled from
	 * the stored record, and initViews only shows the address-type choice when it is false.
	 */
	public boolean isUpdate = true;
	private ProgressDialog progressDialog = null;
	/**
	 * Volatile because the receive loop in getChannelrun runs on a worker thread and exits at the
	 * next read once this is cleared.
	 */
	private volatile boolean connecting = false;
	private int timerTicks = 0;
	private final static int LOGIN_SEARCH = 1;
	private final static int LOGIN_NET = 2;
	/**
	 * Starts equal to defaultLoginMode, so the first login uses the flagged packet builders;
	 * processPackets switches it to retryLoginMode when parseVersion reports an old firmware.
	 */
	private int loginMode = LOGIN_SEARCH;
	private int defaultLoginMode = LOGIN_SEARCH;
	private int retryLoginMode = LOGIN_NET;
	/**
	 * One checkbox per entry of chanIds; setChannelCheck keeps exactly one of them checked.
	 */
	private CheckBox[] chanCheckBoxes = new CheckBox[6];
	private final int defaultChanTotal = 0;
	/**
	 * Selected channel count, where 0 means automatic; the server requests send it as "0" whenever
	 * it is below 1.
	 */
	private int chanTotal = 0;
	private int[] chanIds = { R.id.set_chanCount_auto, R.id.set_chanCount_1,
			R.id.set_chanCount_4, R.id.set_chanCount_8, R.id.set_chanCount_16,
			R.id.set_chanCount_32 };
	/**
	 * Parallel to chanIds: checkbox i stands for chanCounts[i] channels, so index 0 is the
	 * automatic box and index 3 means 8 channels.
	 */
	private int[] chanCounts = { 0, 1, 4, 8, 16, 32 };
	/**
	 * 1 selects UID addressing (uid field, server and port cleared, socket.connect); 2 selects
	 * IP/port addressing (uid cleared, socket.connectDirect).
	 */
	private int addMode = 1;
	/**
	 * 0 means alarm push is off and shows the close radio button checked; any other value checks
	 * the open button.
	 */
	private int alarmState = 0;
	String cryptKey = "CRYPT_KEY_PLACEHOLDER";
	String companyId = "";
	public String deviceId = "";
	String displayName = "";
	String alarmValue = "0001";
	String pushMode = "3";
	String mediaPath = "0";
	/**
	 * Together with requestDone, the handshake between a blocking server request and its callback;
	 * each request method clears both before it executes.
	 */
	public volatile boolean responseOk = false;
	public volatile boolean requestDone = false;
	boolean savedAlarm = false;
	public DeviceManager recordManager = null;
	/**
	 * Receives request progress codes (0 before add, 10 before delete, 20 before edit) and code -1
	 * with an error text when input validation fails.
	 */
	public final Handler mainHandler = new MainHandler(this);
	public Handler resultHandler = new AlarmHandler(this);
	public int resultCode = -1;
	/**
	 * Receives connection results from the worker thread: 3 after a channel count is learned, 4 on
	 * every failure path.
	 */
	public Handler statusHandler = new MainMessageHandler(this);
	View.OnClickListener channelCheckListener = new ButtonDispatchListener(this);
	private TextWatcher recordNameWatcher = new RecordNameWatcher(this);
	private TextWatcher uidWatcher = new UidTextWatcher(this);
	private TextWatcher serverWatcher = new AddressTextWatcher(this);
	private TextWatcher portWatcher = new PortTextWatcher(this);
	/**
	 * appendToBuffer keeps parsing buffered frames only while this stays true.
	 */
	public boolean running = true;
	byte[] ipBytes = new byte[4];
	byte[] portBytes = new byte[2];
	byte[] macBytes = new byte[6];
	int defaultPort = 8888;
	String ipRemoteDomain = "www.camera-one.example";
	String netremoteDomain = "www.camera-two.example";
	String serverIp = "203.0.113.10";
	byte[] packetBuf = new byte[56];
	/**
	 * Every frame starts with an 8-byte header whose dataLength field drives the completeness
	 * check in processPackets.
	 */
	int headerLength = 8;
	/**
	 * Each record inside a frame starts with a 4-byte type and length tag.
	 */
	int tagLength = 4;
	private int loginType = 1;
	public boolean sendPending = false;
	private int readPos = 0;
	private int writePos = 0;
	private final int maxPacketSize = 10240;
	/**
	 * Accumulates received bytes between readPos (first unparsed byte) and writePos (end of data);
	 * its 307200 bytes equal the 1024 * 300 limit used by appendToBuffer.
	 */
	private byte[] recvBuffer = new byte[307200];
	boolean reconnectFlag = false;
	int tempChannel = 0;
	int tempState = 0;
	int tempCode = 0;
	String resultText = null;
	String extraInfo = "";

	/**
	 * Static pass-throughs like this one expose private members to code outside the class, which
	 * receives the activity as a parameter.
	 */
	public static ProgressDialog getProgressDialog(GooLinkAdd add)
	{
		return add.progressDialog;
	}

	public static DeviceInfo fillRecord(GooLinkAdd add, DeviceInfo record)
	{
		return add.fillRecord(record);
	}

	/**
	 * Copies the form into record, choosing the address fields by addMode; a null record is passed
	 * through as null so callers can hand in a failed lookup directly.
	 */
	private DeviceInfo fillRecord(DeviceInfo record)
	{
		if (record == null)
		{
			return null;
		}
		String userString = usernameEdit.getText().toString();
		String passwordString = passwordEdit.getText().toString();
		// The cast keeps only the low byte, which is enough for the largest choice of 32 channels.
		byte mChanCount = (byte) chanTotal;
		record.setUserName(userString);
		record.setPassword(passwordString);
		record.setChannelCount(mChanCount);
		record.setStreamType(0);
		record.setViewMode(0);
		record.setDeviceInfo(deviceInfo);

		if (addMode == 1)
		{
			String deviceSN = uidEdit.getText().toString();
			record.setUid(deviceSN);
			record.setServer("");
			record.setPort(0);
		}
		else
		{
			String strDeviceIp = serverEdit.getText().toString();

			int intDevicePort = 0;
			// A port that fails to parse, including an empty field, is stored as 0.
			try
			{
				intDevicePort = Integer.parseInt(portEdit.getText().toString());
			}
			catch (Exception n)
			{
			}

			record.setServer(strDeviceIp);
			record.setPort(intDevicePort);
			record.setUid("");
		}
		return record;
	}

	public static void setProgressDialog(GooLinkAdd add, ProgressDialog dialog)
	{
		add.progressDialog = dialog;
	}

	public static void saveAlarmState(GooLinkAdd add, String deviceToSelect)
	{
		add.updateStoredDevice(deviceToSelect);
	}

	public static void setConnecting(GooLinkAdd add, boolean connecting)
	{
		add.connecting = connecting;
	}

	/**
	 * Switches the form between edit mode and view mode; in view mode the edit button is shown and
	 * wired to switch back.
	 */
	private void setFieldsEnabled(boolean enabled)
	{
		findViewById(R.id.record_name).setEnabled(enabled);
		findViewById(R.id.record_name).setFocusableInTouchMode(enabled);

		findViewById(R.id.set_username).setEnabled(enabled);
		findViewById(R.id.set_username).setFocusableInTouchMode(enabled);

		findViewById(R.id.set_passworld).setEnabled(enabled);
		findViewById(R.id.set_passworld).setFocusableInTouchMode(enabled);

		findViewById(R.id.set_server).setEnabled(enabled);
		findViewById(R.id.set_server).setFocusableInTouchMode(enabled);

		findViewById(R.id.set_port).setEnabled(enabled);
		findViewById(R.id.set_port).setFocusableInTouchMode(enabled);

		findViewById(R.id.set_uid).setEnabled(enabled);
		findViewById(R.id.set_uid).setFocusableInTouchMode(enabled);

		// Focus moves to the name field only when entering edit mode.
		if (enabled)
			findViewById(R.id.record_name).requestFocus();
		for (int i = 0; i < chanIds.length; ++i)
			findViewById(chanIds[i]).setEnabled(enabled);

		if (enabled)
		{
			findViewById(R.id.edite_dele).setVisibility(View.GONE);
			findViewById(R.id.save_dele).setVisibility(View.VISIBLE);
			findViewById(R.id.alarmgoup).setVisibility(View.GONE);
		}
		else
		{
			findViewById(R.id.edite_dele).setVisibility(View.VISIBLE);
			findViewById(R.id.save_dele).setVisibility(View.GONE);
			findViewById(R.id.edite_dele).setOnClickListener(new EditModeClickListener(this));
		}
	}

	/**
	 * Appends one socket read to recvBuffer and then parses as many complete frames as are
	 * buffered.
	 */
	private void appendToBuffer(byte[] cbData, int cbSize)
	{
		// compact the unread bytes to the front when the new data would not fit
		if (writePos + cbSize > 1024 * 300)
		{
			// Example: with readPos 306900, writePos 307000 and a 1448-byte read, 308448 exceeds
			// the limit, so the 100 unread bytes move to offset 0 and the new data lands at
			// offsets 100 to 1547.
			int cbRemainBytes = writePos - readPos;

			System.arraycopy(recvBuffer, readPos, recvBuffer, 0, cbRemainBytes);

			writePos = 0;
			readPos = 0;
			writePos += cbRemainBytes;
		}
		System.arraycopy(cbData, 0, recvBuffer, writePos, cbSize);
		writePos += cbSize;

		// processPackets returns true only after consuming a whole frame, so the loop stops as
		// soon as a frame is incomplete.
		while (processPackets() && running)
		{

		}
	}

	public static boolean sendAlarmCommand(GooLinkAdd add, int pushType)
	{
		return add.sendAlarmPush(pushType);
	}

	public static boolean editDeviceRecord(GooLinkAdd add, String deviceToSelect, BooleanResultCallback callback)
	{
		return add.editDeviceRecord(deviceToSelect, callback);
	}

	/**
	 * Asks the server to unbind the device whose UID is in the uid field and returns the server's
	 * verdict; the deviceToSelect argument is not used in the request.
	 */
	private boolean deleteDevice(String deviceToSelect)
	{
		String dtype;
		if (deviceType == 0)
		{
			dtype = PushRequest.encrypt("1");
		}
		else
		{
			dtype = PushRequest.encrypt("2");
		}
		String postData = String.format("{\"ue\":\"%s\",\"devno\":\"%s\",\"dtype\":\"%s\"}",
				PushRequest.encrypt(prefs.getString(PrefKeys.account, "")),
				PushRequest.encrypt(uidEdit.getText().toString()), dtype);
		Log.d(logTag, " ue " + prefs.getString(PrefKeys.account, "") + " devno " + deviceId + " deviceType " + deviceType);
		responseOk = false;
		requestDone = false;

		DeleteDeviceCallback callback = new DeleteDeviceCallback(this);

		PushRequest req = new PushRequest(callback, AppConfig.userHost, "/devdel.php", postData);
		mainHandler.sendEmptyMessage(10);
		req.execute();

		// Blocks the calling thread, polling once a second, until requestDone turns true; it is
		// volatile so another thread can set it.
		while (!requestDone)
		{
			try
			{
				Thread.sleep(1000L);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		return responseOk;
	}

	/**
	 * Pushes the edited device settings to the server and returns whether the server accepted
	 * them. A record is created locally first if none exists, and that newly created record is
	 * removed again on any validation or server failure, so a failed edit leaves no new entry
	 * behind.
	 */
	private boolean editDeviceRecord(String deviceToSelect, BooleanResultCallback callback)
	{
		boolean result = false;

		String devnoidStr = uidEdit.getText().toString();
		String user = usernameEdit.getText().toString();
		String pass = passwordEdit.getText().toString();
		String chann = new StringBuilder(String.valueOf(chanTotal < 1 ? 0 : chanTotal)).toString();
		boolean created = recordManager.getDevice(deviceToSelect) == null;
		if (recordManager.getDevice(deviceToSelect) == null)
			recordManager.createDevice(deviceToSelect);
		pushFlag = alarmState;
		// The UID must be 8 to 30 characters; a 7-character entry posts the input error with the
		// length hint and returns false without contacting the server.
		if (devnoidStr.length() < 8 || devnoidStr.length() > 30)
		{
			String inputErr = getResources().getString(R.string.input_err);
			String strErr = new StringBuilder(String.valueOf(inputErr)).append(getResources().getString(R.string.len_8_30)).toString();
			Message msg = mainHandler.obtainMessage(-1, strErr);
			mainHandler.sendMessage(msg);
			if (created)
			{
				recordManager.removeDevice(deviceToSelect);
			}
			return result;
		}
		// validateInput returns 0 when the name passes; -1 and -2 select the character and length
		// hints appended to the error text below.
		int nameCheck = PushRequest.validateInput(deviceToSelect, new int[] { 1, 20 });
		if (nameCheck == 0)
		{
			String ue = PushRequest.encrypt(prefs.getString(PrefKeys.account, ""));
			String devid = PushRequest.encrypt(deviceId);
			Log.i(logTag, "EditRecord " + ue + " " + devid + " " + deviceToSelect + " " + user + " " + chann);
			Log.i(logTag, "EditRecord2 " + pushFlag + " " + shareFlag + " " + talkFlag + " " + voiceFlag + " " + recordFlag);
			PushRequest.encrypt(devnoidStr);
			String postData = String.format(
					"{\"ue\":\"%s\",\"did\":\"%s\",\"dname\":\"%s\",\"duser\":\"%s\",\"dpwd\":\"%s\",\"dchanums\":\"%s\",\"pushflag\":\"%s\",\"shareflag\":\"%s\",\"talkflag\":\"%s\",\"voiceflag\":\"%s\",\"recflag\":\"%s\"}",
					ue, devid, PushRequest.encrypt(deviceToSelect), PushRequest.encrypt(user), PushRequest.encrypt(pass),
					PushRequest.encrypt(chann),
					PushRequest.encrypt(new StringBuilder(String.valueOf(pushFlag)).toString()),
					PushRequest.encrypt(new StringBuilder(String.valueOf(shareFlag)).toString()),
					PushRequest.encrypt(new StringBuilder(String.valueOf(talkFlag)).toString()),
					PushRequest.encrypt(new StringBuilder(String.valueOf(voiceFlag)).toString()),
					PushRequest.encrypt(new StringBuilder(String.valueOf(recordFlag)).toString()));
			responseOk = false;
			requestDone = false;

			DevEditHandler editHandler = new DevEditHandler(this, callback, deviceToSelect);
			PushRequest req = new PushRequest(editHandler, AppConfig.userHost, "/devedit.php", postData);

			mainHandler.sendEmptyMessage(20);
			req.execute();
			// Same blocking wait as deleteDevice; DevEditHandler gets the callback and the record
			// name.
			while (!requestDone)
			{
				try
				{
					Thread.sleep(1000L);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			if (!responseOk && created)
			{
				recordManager.removeDevice(deviceToSelect);
			}
			return responseOk;
		}
		else
		{
			String inputErr = getResources().getString(R.string.input_err);
			String strErr = new StringBuilder(String.valueOf(inputErr)).append(getResources().getString(R.string.IDS_RecordName)).toString();
			if (nameCheck == -1)
			{
				strErr = new StringBuilder(String.valueOf(strErr)).append(getResources().getString(R.string.char_err)).toString();
			}
			else if (nameCheck == -2)
			{
				strErr = new StringBuilder(String.valueOf(strErr)).append(getResources().getString(R.string.len_1_20)).toString();
			}
			Message msg = mainHandler.obtainMessage(-1, strErr);
			mainHandler.sendMessage(msg);
			if (created)
			{
				recordManager.removeDevice(deviceToSelect);
			}
		}

		return result;
	}

	/**
	 * Splits on the literal separator, not a regular expression, keeping empty pieces. Example:
	 * "a|b|c" gives three parts, "a||" gives "a", "" and "", and a string without the separator
	 * comes back as a single part. Returns null if either argument is null.
	 */
	public static String[] splitString(String str, String regx)
	{
		String retStr[] = null;
		if (str == null || regx == null)
			return retStr;
		ArrayList<String> arrayList = new ArrayList<String>();
		int pos = str.indexOf(regx);
		while (pos != -1)
		{
			arrayList.add(str.substring(0, pos));
			str = str.substring(pos + regx.length());
			pos = str.indexOf(regx);
		}
		arrayList.add(str);
		retStr = arrayList.toArray(new String[0]);
		return retStr;
	}

	public static int getAlarmState(GooLinkAdd add)
	{
		return add.alarmState;
	}

	/**
	 * Fills record from the saved* fields instead of the form, resetting the channel count to
	 * automatic; a null record yields null.
	 */
	private DeviceInfo fillSavedRecord(DeviceInfo record)
	{
		if (record == null)
		{
			return null;
		}

		record.setUserName(savedUser);
		record.setPassword(savedPassword);
		record.setServer(savedServer);
		record.setPort(savedPort);
		record.setChannelCount((byte) 0);
		record.setStreamType(0);
		return record;
	}

	public static void setAlarmState(GooLinkAdd add, int alarmState)
	{
		add.alarmState = alarmState;
	}

	public static void saveRecord(GooLinkAdd add, String deviceToSelect)
	{
		add.saveRecord(deviceToSelect);
	}

	public static void setEditing(GooLinkAdd add, boolean enabled)
	{
		add.setFieldsEnabled(enabled);
	}

	/**
	 * Registers the device on the server with the form's UID, credentials and channel count and
	 * returns whether the server accepted it; it applies the same UID length and name checks as
	 * editDeviceRecord.
	 */
	private boolean addDevice(String deviceToSelect)
	{
		boolean result = false;

		String devnoidStr = uidEdit.getText().toString();
		String user = usernameEdit.getText().toString();
		String pass = passwordEdit.getText().toString();
		String chann = new StringBuilder(String.valueOf(chanTotal < 1 ? 0 : chanTotal)).toString();
		if (devnoidStr.length() < 8 || devnoidStr.length() > 30)
		{
			String inputErr = getResources().getString(R.string.input_err);
			String strErr = new StringBuilder(String.valueOf(inputErr)).append(getResources().getString(R.string.len_8_30)).toString();
			Message msg = mainHandler.obtainMessage(-1, strErr);
			mainHandler.sendMessage(msg);
			return result;
		}
		int nameCheck = PushRequest.validateInput(deviceToSelect, new int[] { 1, 20 });
		if (nameCheck == 0)
		{
			String devnoid = PushRequest.encrypt(devnoidStr);
			String devicename = PushRequest.encrypt(deviceToSelect);
			String username = PushRequest.encrypt(user);
			String passwd = PushRequest.encrypt(pass);
			String channs = PushRequest.encrypt(chann);
			String postData = String.format("{\"ue\":\"%s\",\"dev\":\"%s\",\"dname\":\"%s\",\"duser\":\"%s\",\"dpwd\":\"%s\",\"dchanums\":\"%s\"}",
					PushRequest.encrypt(prefs.getString(PrefKeys.account, "")), devnoid, devicename, username, passwd, channs);
			responseOk = false;
			requestDone = false;

			AddDeviceCallback addDeviceCallback = new AddDeviceCallback(this, deviceToSelect);

			PushRequest req = new PushRequest(addDeviceCallback, AppConfig.userHost, "/devadd.php", postData);
			mainHandler.sendEmptyMessage(0);
			req.execute();
			while (!requestDone)
			{
				try
				{
					Thread.sleep(1000L);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			// On rejection the local record with this name is removed, so no unconfirmed device
			// stays stored.
			if (!responseOk)
			{
				recordManager.removeDevice(deviceToSelect);
			}
			return responseOk;
		}
		else
		{
			String inputErr = getResources().getString(R.string.input_err);
			String strErr = new StringBuilder(String.valueOf(inputErr)).append(getResources().getString(R.string.IDS_RecordName)).toString();
			if (nameCheck == -1)
			{
				strErr = new StringBuilder(String.valueOf(strErr)).append(getResources().getString(R.string.char_err)).toString();
			}
			else if (nameCheck == -2)
			{
				strErr = new StringBuilder(String.valueOf(strErr)).append(getResources().getString(R.string.len_1_20)).toString();
			}
			Message msg = mainHandler.obtainMessage(-1, strErr);
			mainHandler.sendMessage(msg);
		}

		return result;
	}

	public static EditText getRecordNameEdit(GooLinkAdd add)
	{
		return add.recordNameEdit;
	}

	/**
	 * Records total and checks the box whose chanCounts entry equals it, unchecking the others.
	 * Example: 8 checks box 3. A value not among the choices, such as 6, checks the automatic box
	 * while chanTotal keeps 6.
	 */
	private void setChannelCheck(int total)
	{
		chanTotal = total;
		int i = 0;
		for (; i < chanCounts.length && total != chanCounts[i]; ++i)
		{
		}
		if (i < chanCounts.length)
		{
			for (int j = 0; j < chanCheckBoxes.length; ++j)
			{
				chanCheckBoxes[j].setChecked(j == i);
			}
			return;
		}
		for (int j = 0; j < chanCheckBoxes.length; ++j)
		{
			chanCheckBoxes[j].setChecked(j == 0);
		}
	}

	public static void setChannelCheck(GooLinkAdd add, int total)
	{
		add.setChannelCheck(total);
	}

	/**
	 * Writes only the current alarmState into the stored record of that name and persists it;
	 * nothing happens if the name is unknown.
	 */
	private void updateStoredDevice(String deviceToSelect)
	{
		DeviceManager recordManager = DeviceManager.getInstance();
		assert (recordManager.isLoaded());
		DeviceInfo record = recordManager.getDevice(deviceToSelect);
		if (record != null)
		{
			record.setAlarmState(alarmState);
			recordManager.saveDevice(deviceToSelect);
			recordManager.save();
		}
	}

	public static boolean addDevice(GooLinkAdd add, String deviceToSelect)
	{
		return add.addDevice(deviceToSelect);
	}

	/**
	 * Leaves the screen; unless comeFrom equals AppConfig.maxSessions, it first sets result code 1
	 * so the list screen can react.
	 */
	private void finishActivity()
	{
		if (comeFrom == AppConfig.maxSessions)
		{
			finish();
		}
		else
		{
			setResult(1, new Intent(this, ListActivity.class));
			finish();
		}
	}

	public static void handleStatus(GooLinkAdd add, int action)
	{
		add.handleStatus(action);
	}

	/**
	 * Turns alarm push for the device off (pushType 1) or on (pushType 2) through an HTTPS request
	 * and returns true only when the decoded reply is classed as 2 or 4. resultCode keeps the
	 * class of the reply. The device id is taken from the uid field only in UID mode; otherwise it
	 * stays null.
	 */
	private boolean sendAlarmPush(int pushType)
	{
		if (isFinishing())
		{
			return false;
		}
		mediaPath = CrashReporterInitializer.getMediaPath(this);

		String devId = null;
		if (addMode == 1)
		{
			devId = uidEdit.getText().toString();
			companyId = AppConfig.brandName;
		}
		alarmValue = prefs.getString(PrefKeys.pushToken, null);

		displayName = recordNameEdit.getText().toString();

		String strurl;
		if (pushType == 1)
		{
			// The close request joins company id, device id, prefixed push token and 0 with "|",
			// then encrypts, Base64-encodes and passes the result as the c query parameter.
			String pd = String.format("%s|%s|%s|%s", companyId, devId,
					new StringBuilder(String.valueOf(AppConfig.appPrefix)).append("/").append(alarmValue).toString(), Integer.valueOf(0));
			String urlId = new String(Base64Codec.encode(CipherUtil.crypt(pd.getBytes(), cryptKey)));
			strurl = String.format("https://" + AppConfig.serverHost + "/pd.php?c=%s", urlId);
			Log.e("InfoActivity", "close alarm url" + strurl);
		}
		else if (pushType == 2)
		{
			// The open request also carries the display name, push mode and media path, and ends
			// with 1 instead of 0.
			String pd = String.format("%s|%s|%s|%s|%s|%s|%s", companyId, devId, displayName,
					new StringBuilder(String.valueOf(AppConfig.appPrefix)).append("/").append(alarmValue).toString(), pushMode, mediaPath,
					Integer.valueOf(1));
			Log.e("string=============", pd);
			String urlId = new String(Base64Codec.encode(CipherUtil.crypt(pd.getBytes(), cryptKey)));
			strurl = String.format("https://" + AppConfig.serverHost + "/pd.php?c=%s", urlId);
			Log.e("InfoActivity", "open alarm url" + strurl);
		}
		else
		{
			strurl = "";
		}

		DefaultHttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(strurl);

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		try
		{
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		}
		catch (UnsupportedEncodingException e2)
		{
			e2.printStackTrace();
			return false;
		}
		try
		{
			HttpResponse response = client.execute(post);
			int statusCode = response.getStatusLine().getStatusCode();
			System.out.println("res1-----resCode1:" + statusCode);

			if (statusCode == 200)
			{
				HttpEntity entity = response.getEntity();
				if (entity != null)
				{
					String backStr = EntityUtils.toString(entity);
					String encodedReply = new String(backStr.getBytes());
					// Replies are decoded in the reverse order of the request: Base64 first, then
					// CipherUtil.crypt with the same key.
					String strBackInfo = new String(CipherUtil.crypt(Base64Codec.decode(encodedReply.getBytes()), cryptKey));
					// "-1" must be tested before "1" because any reply containing "-1" also
					// contains "1"; a reply containing neither digit nor "-1", such as "0", is
					// classed -1.
					if (strBackInfo.indexOf("-1") != -1)
					{
						resultCode = -1;
					}
					else if (strBackInfo.indexOf("1") != -1)
					{
						resultCode = 1;
					}
					else if (strBackInfo.indexOf("2") != -1)
					{
						resultCode = 2;
						return true;
					}
					else if (strBackInfo.indexOf("3") != -1)
					{
						resultCode = 3;
					}
					else if (strBackInfo.indexOf("4") != -1)
					{
						resultCode = 4;
						return true;
					}
					else if (strBackInfo.indexOf("5") != -1)
					{
						resultCode = 5;
					}
					else
					{
						resultCode = -1;
					}
				}
			}
		}
		catch (ClientProtocolException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// The connection manager is shut down on every exit path, including the early returns
			// for codes 2 and 4.
			client.getConnectionManager().shutdown();
		}
		return false;
	}

	public static boolean isConnecting(GooLinkAdd add)
	{
		return add.connecting;
	}

	public static boolean isRecordNameTaken(GooLinkAdd add, String ignore)
	{
		return add.isRecordNameTaken(ignore);
	}

	/**
	 * Reports whether another stored record already uses the UID typed into the uid field; the
	 * record named ignore is skipped so a device being edited does not match itself.
	 */
	private boolean isRecordNameTaken(String ignore)
	{
		DeviceManager manager = DeviceManager.getInstance();
		assert (manager.isLoaded());

		LinkedList<DeviceInfo> records = manager.getDevices();
		String newName = uidEdit.getText().toString();
		for (int i = 0; i < records.size(); i += 1)
		{
			DeviceInfo record = records.get(i);
			if (record.getUid().equals(newName) && !record.getName().equals(ignore))
			{
				return true;
			}
		}
		return false;
	}

	public static int getChanTotal(GooLinkAdd add)
	{
		return add.chanTotal;
	}

	/**
	 * Saves the form to preferences and returns result code 2 with the current name in the
	 * "current" extra.
	 */
	private void returnEditedDevice()
	{
		saveSettings();
		String recordName = recordNameEdit.getText().toString();

		Intent mIntent = new Intent(this, ListActivity.class);
		mIntent.putExtra("current", recordName);
		setResult(2, mIntent);
		finish();
	}

	/**
	 * Creates or fetches the record named deviceName and, when isUpdate is set, copies it into the
	 * form and derives addMode: a non-empty UID means UID mode (1), otherwise IP/port mode (2).
	 * The channelCount argument is not used.
	 */
	private void loadDevice(int channelCount)
	{
		recordNameEdit.setText(deviceName);

		DeviceManager recordManager = DeviceManager.getInstance();
		assert (recordManager.isLoaded());
		currentRecord = recordManager.createDevice(deviceName);
		isUpdate = getIntent().getBooleanExtra("gengxin", true);
		if (isUpdate)
		{
			usernameEdit.setText(currentRecord.getUserName());
			passwordEdit.setText(currentRecord.getPassword());
			serverEdit.setText(currentRecord.getServer());

			int devicePort = currentRecord.getPort();
			portEdit.setText(Integer.toString(devicePort));

			uidEdit.setText(currentRecord.getUid());
			setChannelCheck(currentRecord.getChannelTotal());

			alarmState = currentRecord.getAlarmState();
			if (alarmState == 0)
				alarmCloseRadio.setChecked(true);
			else
				alarmOpenRadio.setChecked(true);

			deviceInfo = currentRecord.getDeviceInfo();
			if (deviceInfo != null && !deviceInfo.equals(""))
			{
				// stored as company id | device id | device name
				String[] infoParts = splitString(deviceInfo, "|");
				if (infoParts[0] != null)
					companyId = infoParts[0];
				if (infoParts[1] != null)
					deviceId = infoParts[1];
			}
			if (currentRecord.getUid() != null && !currentRecord.getUid().equals(""))
			{
				addMode = 1;
			}
			else
			{
				addMode = 2;
			}
		}
	}

	public static void startConnect(GooLinkAdd add, int action)
	{
		add.startGetChannel(action);
	}

	/**
	 * Remembers deviceToSelect as the last device in preferences before loading it into the form.
	 */
	private void selectDevice(String deviceToSelect)
	{
		DeviceManager recordManager = DeviceManager.getInstance();
		assert (recordManager.isLoaded());
		DeviceInfo record = recordManager.getDevice(deviceToSelect);
		DeviceManager.setLastDevice(prefs, deviceToSelect);
		loadDevice(record != null ? (int) record.getChannelCount() : 0);
	}

	public static boolean deleteDevice(GooLinkAdd add, String deviceToSelect)
	{
		return add.deleteDevice(deviceToSelect);
	}

	public static EditText getServerEdit(GooLinkAdd add)
	{
		return add.serverEdit;
	}

	/**
	 * Like finishActivity, but the result also carries newRecordName in the "current" extra.
	 */
	private void returnWithName()
	{
		if (comeFrom == AppConfig.maxSessions)
		{
			finish();
		}
		else
		{
			Intent mIntent = new Intent(this, ListActivity.class);
			mIntent.putExtra("current", newRecordName);
			setResult(1, mIntent);
			finish();
		}
	}

	/**
	 * Starts a connection attempt: marks connecting, shows a progress dialog unless action is 2,
	 * starts the worker thread and schedules CountdownTimerTask at once and then every second with
	 * timerTicks reset to 0.
	 */
	private void startGetChannel(int action)
	{
		pendingAction = action;
		connecting = true;
		if (action != 2)
		{
			if (progressDialog != null)
			{
				progressDialog.dismiss();
			}
			progressDialog = ProgressDialog.show(this, getText(R.string.wait), getText(R.string.get_channel), true);
		}
		new AutoConnectThread(this, "getChannelrun").start();
		Timer timer = new Timer();
		timerTicks = 0;
		timer.schedule(new CountdownTimerTask(this, timer), 0L, 1000L);
	}

	public static void setAddMode(GooLinkAdd add, int addMode)
	{
		add.addMode = addMode;
	}

	/**
	 * Persists the form into the stored record of that name through fillRecord; an unknown name
	 * leaves fillRecord with null.
	 */
	private void saveRecord(String deviceToSelect)
	{
		DeviceManager recordManager = DeviceManager.getInstance();
		assert (recordManager.isLoaded());
		fillRecord(recordManager.getDevice(deviceToSelect));
		recordManager.saveDevice(deviceToSelect);
		recordManager.save();
	}

	public static EditText getPortEdit(GooLinkAdd add)
	{
		return add.portEdit;
	}

	private void handleStatus(int action)
	{
	}

	public static void setTimerTicks(GooLinkAdd add, int timerTicks)
	{
		add.timerTicks = timerTicks;
	}

	private void storeSavedRecord(String deviceToSelect)
	{
		DeviceManager recordManager = DeviceManager.getInstance();
		assert (recordManager.isLoaded());
		fillSavedRecord(recordManager.getDevice(deviceToSelect));
		recordManager.saveDevice(deviceToSelect);
		recordManager.save();
	}

	/**
	 * True only when the name field differs from the original name and another record already has
	 * the new name; an unchanged name is never a conflict.
	 */
	private boolean isNewNameTaken()
	{
		boolean taken = false;
		if (!recordNameEdit.getText().toString().equals(deviceName))
		{
			DeviceManager manager = DeviceManager.getInstance();
			assert (manager.isLoaded());
			if (manager.getDevice(recordNameEdit.getText().toString()) != null)
			{
				taken = true;
			}
		}
		return taken;
	}

	/**
	 * Reads the login result record; a value of 1 in the low byte of result means success. A parse
	 * failure sends the failure code 4.
	 */
	private void handleLoginResponse(int offset)
	{
		LoginResultHeader loginResp = null;
		try
		{
			loginResp = LoginResultHeader.parse(recvBuffer, offset);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			statusHandler.sendEmptyMessage(4);
			return;
		}

		if ((loginResp.result & 0xFF) == 1)
		{
			Log.e("", "Login success");
		}
		else
		{
			Log.e("", "Login Fail");
		}
	}

	/**
	 * Asks DeviceManager whether a record other than the original one already uses the typed name,
	 * server and port; an unparsable port is checked as 0.
	 */
	private boolean isDeviceConflict()
	{
		DeviceManager manager = DeviceManager.getInstance();
		assert (manager.isLoaded());
		int port = 0;
		try
		{
			port = Integer.parseInt(portEdit.getText().toString());
		}
		catch (Exception n)
		{
		}
		return manager.existsDevice(deviceName, recordNameEdit.getText().toString(), serverEdit.getText().toString(), port);
	}

	public static int[] getChanIds(GooLinkAdd add)
	{
		return add.chanIds;
	}

	private void showDeleteButton()
	{
		Button btn = (Button) findViewById(R.id.settings_dele_btn);
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(new ShowDialogClickListener(this));
	}

	public static int[] getChanCounts(GooLinkAdd add)
	{
		return add.chanCounts;
	}

	/**
	 * Wires every view and sets up the form for adding or editing. Order matters: the checkboxes
	 * must be found before setChannelCheck(0) runs, and selectDevice must run after all edit
	 * fields are assigned because loadDevice writes into them and sets isUpdate, which the
	 * address-type logic below reads.
	 */
	private void initViews()
	{
		deviceName = currentDeviceName = getIntent().getStringExtra("current");

		isNewDevice = deviceName == null;

		if (!isNewDevice)
		{
			runningDevices = getIntent().getStringArrayExtra("isRuns");
		}

		if (isNewDevice)
		{
			TextView tv = (TextView) findViewById(R.id.textView1);
			tv.setText(R.string.add);
		}
		else
		{
			TextView tv = (TextView) findViewById(R.id.textView1);
			tv.setText(deviceName);
		}

		String isEdit = getIntent().getStringExtra("isEdit");
		// The "isEdit" extra "1" opens straight into edit mode with the delete button; when signed
		// in, the UID field stays locked.
		if (isEdit != null && isEdit.equals("1"))
		{
			setFieldsEnabled(true);
			if (AppConfig.signedIn)
			{
				findViewById(R.id.set_uid).setEnabled(false);
				findViewById(R.id.set_uid).setFocusableInTouchMode(false);
			}
			showDeleteButton();
		}
		else
			setFieldsEnabled(deviceName == null);

		usernameEdit = (EditText) findViewById(R.id.set_username);
		passwordEdit = (EditText) findViewById(R.id.set_passworld);
		serverEdit = (EditText) findViewById(R.id.set_server);
		portEdit = (EditText) findViewById(R.id.set_port);

		uidEdit = (EditText) findViewById(R.id.set_uid);
		// For an existing device while signed in, the UID field swallows key input so the bound
		// UID cannot be retyped.
		if (AppConfig.signedIn && !isNewDevice)
		{
			uidEdit.setOnKeyListener(new ConsumeKeyListener(this));
			uidEdit.setInputType(InputType.TYPE_NULL);
		}

		alarmRG = (RadioGroup) findViewById(R.id.RG);
		alarmCloseRadio = (RadioButton) findViewById(R.id.alarmClose);
		alarmOpenRadio = (RadioButton) findViewById(R.id.alarmOpen);

		alarmCloseRadio.setOnClickListener(new AlarmCloseClickListener(this));
		alarmOpenRadio.setOnClickListener(new AlarmOpenClickListener(this));

		for (int i = 0; i < chanCheckBoxes.length; ++i)
		{
			chanCheckBoxes[i] = (CheckBox) findViewById(chanIds[i]);
			chanCheckBoxes[i].setOnClickListener(channelCheckListener);
		}
		String[] items = new String[6];

		for (int i = 0; i < 6; i++)
		{
			if (i == 0)
				items[i] = getResources().getText(R.string.zidong).toString();
			else if (i == 1)
				items[i] = "1";
			else if (i == 2)
				items[i] = "4";
			else if (i == 3)
				items[i] = "8";
			else if (i == 4)
				items[i] = "16";
			else if (i == 5)
				items[i] = "32";
		}

		setChannelCheck(0);

		recordNameEdit = (EditText) findViewById(R.id.record_name);

		serverEdit.addTextChangedListener(serverWatcher);
		portEdit.addTextChangedListener(portWatcher);
		recordNameEdit.addTextChangedListener(recordNameWatcher);
		uidEdit.addTextChangedListener(uidWatcher);

		usernameEdit.setSingleLine();
		passwordEdit.setSingleLine();
		serverEdit.setSingleLine();
		portEdit.setSingleLine();
		recordNameEdit.setSingleLine();
		uidEdit.setSingleLine();
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		cancelButton = (Button) findViewById(R.id.cancle_dele);
		cancelButton.setOnClickListener(new DeviceListClickListener(this));
		saveButton = (Button) findViewById(R.id.save_dele);
		saveButton.setOnClickListener(new SaveRecordClickListener(this));
		addTypeGroup = (RadioGroup) findViewById(R.id.addtype_rg);
		normTypeRadio = (RadioButton) findViewById(R.id.norm_type);
		uidTypeRadio = (RadioButton) findViewById(R.id.uid_type);
		ddnsTypeRadio = (RadioButton) findViewById(R.id.ddns_type);
		normTypeRadio.setOnClickListener(new IpPortModeListener(this));
		uidTypeRadio.setOnClickListener(new UidModeListener(this));
		ddnsTypeRadio.setOnClickListener(new IdModeListener(this));

		selectDevice(deviceName);

		// This local addMode is the intent's request and shadows the field; the field,
		// this.addMode, holds the chosen addressing.
		int addMode = getIntent().getExtras().getInt("addMode", 2);
		// A fresh add with request 2 shows the address-type choice and defaults to UID addressing.
		if (addMode == 2 && !isUpdate)
		{
			addTypeGroup.setVisibility(View.VISIBLE);
			this.addMode = 1;
			if (!AppConfig.ipEntryEnabled)
			{
				normTypeRadio.setVisibility(View.GONE);
				uidTypeRadio.setVisibility(View.GONE);
			}
			else
			{
				if (AppConfig.signedIn)
				{
					normTypeRadio.setVisibility(View.GONE);
					uidTypeRadio.setVisibility(View.GONE);
				}
				uidTypeRadio.setChecked(true);
				findViewById(R.id.textView1).setVisibility(View.GONE);
			}
		}
		else if (addMode == 3 && !isUpdate)
		{
			if (AppConfig.prefillDemoDevice)
			{
				recordNameEdit.setText("camdemov2");
				usernameEdit.setText("admin");
			}
		}

		if (this.addMode == 1)
		{
			RelativeLayout ipgoup = (RelativeLayout) findViewById(R.id.ip_layout);
			ipgoup.setVisibility(View.GONE);

			RelativeLayout portgoup = (RelativeLayout) findViewById(R.id.port_layout);
			portgoup.setVisibility(View.GONE);

			if (!AppConfig.loggedIn || !AppConfig.signedIn)
			{
				RelativeLayout alarmgoup = (RelativeLayout) findViewById(R.id.alarmgoup);
				alarmgoup.setVisibility(View.GONE);
			}

			// A request of 1 opens the QR capture screen with request code 1; onActivityResult
			// copies the scanned UID into the form.
			if (addMode == 1)
			{
				startActivityForResult(new Intent(this, CaptureActivity.class), 1);
			}
		}
		else if (this.addMode == 2)
		{
			RelativeLayout uidgoup = (RelativeLayout) findViewById(R.id.uid_layout);
			uidgoup.setVisibility(View.GONE);

			RelativeLayout alarmgoup = (RelativeLayout) findViewById(R.id.alarmgoup);
			alarmgoup.setVisibility(View.GONE);
		}
	}

	public static boolean hasDuplicateRecord(GooLinkAdd add)
	{
		return add.isNewNameTaken();
	}

	public static EditText getUidEdit(GooLinkAdd add)
	{
		return add.uidEdit;
	}

	private void saveSettings()
	{
		writePrefs();
	}

	/**
	 * Stores the form in preferences; the port defaults to 100 when the field is empty or not a
	 * number, and the UID is always stored as an empty string.
	 */
	private void writePrefs()
	{
		int devicePort = 100;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("userName", usernameEdit.getText().toString());
		editor.putString("passWord", passwordEdit.getText().toString());
		editor.putString("deviceIP", serverEdit.getText().toString());
		if (portEdit.getText().toString().length() != 0)
		{
			try
			{
				devicePort = Integer.parseInt(portEdit.getText().toString());
			}
			catch (Exception n)
			{
			}
		}
		editor.putInt("devicePort", devicePort);
		editor.putInt("chanTotal", chanTotal);
		editor.putString("uid", "");
		editor.commit();
	}

	public static boolean hasContainedRecord(GooLinkAdd add)
	{
		return add.isDeviceConflict();
	}

	public static int getConnectMode(GooLinkAdd add)
	{
		return add.addMode;
	}

	/**
	 * Sends the login on the open socket. The flagged builders are used while loginMode is still
	 * the default or 0, and the plain builders once parseVersion has switched it. retryConnect
	 * chooses the four-packet form over a single packet.
	 */
	private void sendLoginPacket()
	{
		sendPending = false;
		if (loginMode != defaultLoginMode && loginMode != 0)
		{
			if (retryConnect)
			{
				byte[][] bufs = LoginPacketBuilder.buildLoginPackets(usernameEdit.getText().toString(), passwordEdit.getText()
						.toString(), (byte) 0, StreamTypeConst.VALUE, VodStateConst.VALUE, loginType);
				socket.send(bufs[0], 0, bufs[0].length, true);
				socket.send(bufs[1], 0, bufs[1].length, true);
				socket.send(bufs[2], 0, bufs[2].length, true);
				socket.send(bufs[3], 0, bufs[3].length, true);
			}
			else
			{
				byte[] loginPacket = LoginPacketBuilder.buildLoginPacket("", usernameEdit.getText().toString(), passwordEdit
						.getText().toString(), (byte) 0, loginType);
				socket.send(loginPacket, 0, loginPacket.length, true);
			}
		}
		else
		{
			if (retryConnect)
			{
				byte[][] bufs = LoginPacketBuilder.buildFlaggedLoginPackets(usernameEdit.getText().toString(), passwordEdit.getText()
						.toString(), new byte[] { 1 }, StreamTypeConst.VALUE, VodStateConst.VALUE, loginType);
				socket.send(bufs[0], 0, bufs[0].length, true);
				socket.send(bufs[1], 0, bufs[1].length, true);
				socket.send(bufs[2], 0, bufs[2].length, true);
				socket.send(bufs[3], 0, bufs[3].length, true);
			}
			else
			{
				byte[] loginPacket = LoginPacketBuilder.buildFlaggedLoginPacket("",
						usernameEdit.getText().toString(), passwordEdit.getText().toString(), new byte[] { 1 },
						StreamTypeConst.VALUE, VodStateConst.VALUE, loginType);
				socket.send(loginPacket, 0, loginPacket.length, true);
			}
		}
	}

	/**
	 * Parses one frame at readPos if it is complete and returns true only after consuming all of
	 * it; false means wait for more bytes, a parse error (reported as 4) or device info handled.
	 */
	private boolean processPackets()
	{
		boolean sendAnswer = false;

		if (readPos == writePos || writePos - readPos < headerLength)
		{
			return sendAnswer;
		}

		try
		{
			FrameHeader frame_Header = FrameHeader.parse(recvBuffer, readPos);
			// wait until the whole frame has arrived
			if (writePos - readPos >= headerLength + frame_Header.dataLength - 4)
			{
				int remainBytes = frame_Header.dataLength - 4;

				// Each pass reads the record behind the frame header at the current readPos and
				// then advances readPos past that record, so the header offset stays fixed while
				// records are consumed; the final advance by headerLength skips the header itself.
				while (remainBytes > tagLength)
				{
					TlvHeader packetHeader = TlvHeader.parse(recvBuffer, readPos + headerLength);
					switch (packetHeader.type)
					{
					case 39:
					case 40:
					{
						Log.e("VERSION", "Response");
						if (parseVersion(readPos + headerLength + tagLength) == -1)
						{
							versionMismatch = true;
							loginMode = retryLoginMode;
						}
					}
						break;

					// Tag 42 carries the login result.
					case 42:
						handleLoginResponse(readPos + headerLength + tagLength);
						break;
					case 70:
					// Tags 70 and 71 carry device info; returning false here ends the parse loop
					// in appendToBuffer.
					case 71:
					{
						parseDeviceInfo(readPos + headerLength + tagLength);
						System.out.println("\u8fd4\u56de\u901a\u9053");
						return sendAnswer;
					}
					default:
						break;
					}
					readPos += tagLength + packetHeader.length;
					remainBytes -= tagLength + packetHeader.length;
				}
				readPos += headerLength;
				sendAnswer = true;
				return sendAnswer;
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			statusHandler.sendEmptyMessage(4);
		}
		return sendAnswer;
	}

	public static String[] getRunningDeviceNames(GooLinkAdd add)
	{
		return add.runningDevices;
	}

	public static void updateEditViews(GooLinkAdd add)
	{
		add.showDeleteButton();
	}

	public static void returnToList(GooLinkAdd add)
	{
		add.finishActivity();
	}

	public static String getConnectionId(GooLinkAdd add)
	{
		return add.deviceInfo;
	}

	public static int getTimerTicks(GooLinkAdd add)
	{
		return add.timerTicks;
	}

	public AlertDialog.Builder buildDeleteDialog(Context context)
	{
		String title = getResources().getText(R.string.sure_delete_device) + deviceName + "?";

		return new AlertDialog.Builder(context).setTitle(title)
				.setPositiveButton(R.string.IDS_Sure, new DeleteDeviceClickListener(this))
				.setNegativeButton(R.string.IDS_Dispos, new EmptyDialogClickListener(this));
	}

	/**
	 * Worker-thread body of a connection attempt: resets the buffer, connects by UID or directly
	 * by address and port, logs in, then reads until connecting is cleared or a read returns
	 * nothing. Every failure path sends code 4 to statusHandler.
	 */
	public void getChannelrun()
	{
		boolean errHappen = true;
		connecting = true;
		reconnectFlag = false;
		try
		{
			// Buffer positions are reset so bytes from an earlier attempt are not parsed again.
			writePos = 0;
			readPos = 0;

			DeviceInfo record = new DeviceInfo();
			record.setServer(serverEdit.getText().toString());
			int iPort = 0;
			try
			{
				iPort = Integer.parseInt(portEdit.getText().toString());
			}
			catch (Exception n)
			{
			}
			record.setPort(iPort);
			if (addMode == 1)
			{
				record.setUid(uidEdit.getText().toString());
				socket = new EyeSocket(record);
				socket.setBufferSize(4096);
				if (!socket.connect((NetMode) null, 0))
				{
					statusHandler.sendEmptyMessage(4);
					return;
				}
			}
			else
			{
				socket = new EyeSocket(record);
				socket.setBufferSize(4096);
				if (!socket.connectDirect())
				{
					statusHandler.sendEmptyMessage(4);
					return;
				}
			}

			sendLoginPacket();
			receiveBuffer = new byte[1448];
			while (true)
			{
				if (!connecting)
				{
					errHappen = false;
					break;
				}
				// A read of 0 or less ends the loop as a failure with code 4.
				int len = socket.receive(receiveBuffer, 0, receiveBuffer.length);
				System.out.println("iGetLength:" + len);

				if (len <= 0)
				{
					Log.e("", "data = -1");
					statusHandler.sendEmptyMessage(4);
					errHappen = false;
					break;
				}
				appendToBuffer(receiveBuffer, len);
			}
		}
		catch (UnknownHostException e)
		{
			e.printStackTrace();
			statusHandler.sendEmptyMessage(4);
			errHappen = false;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			Log.e("", "io ex:" + e.getMessage());
			closeSocket();
			// A reset by the peer flips retryConnect; when it becomes true the method recurses
			// once with the four-packet login, and a second reset flips it back to false, so the
			// retry happens only once.
			if (e.getMessage() != null && e.getMessage().toString().endsWith("Connection reset by peer"))
			{
				retryConnect = retryConnect ? false : true;
				if (retryConnect)
				{
					getChannelrun();
				}
			}
			statusHandler.sendEmptyMessage(4);
			errHappen = false;
		}
		catch (Exception e)
		{
			closeSocket();
			statusHandler.sendEmptyMessage(4);
			errHappen = false;
		}
		if (errHappen)
		{
			statusHandler.sendEmptyMessage(4);
			Log.e("", "errHappen");
		}
	}

	/**
	 * Parses the device info record, stores company id, device id and name in deviceInfo, then
	 * either adopts the device's channel count (when automatic) or saves deviceInfo to the current
	 * record and ends the connection.
	 */
	public void parseDeviceInfo(int offset)
	{
		DeviceInfoHeader info = null;
		try
		{
			info = DeviceInfoHeader.parse(recvBuffer, offset);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			statusHandler.sendEmptyMessage(4);
			return;
		}
		companyId = new String(info.companyId);
		deviceId = new String(info.deviceId);
		String name = new String(info.deviceName);
		if (companyId != null)
		{
			System.out.println("companyId" + companyId);
		}
		if (deviceId != null)
		{
			System.out.println("deviceId" + deviceId);
		}
		if (name != null)
		{
			System.out.println("deviceName" + name);
		}
		// the received strings are zero terminated
		int companyEnd = companyId.indexOf(0);
		if (companyEnd != -1)
		{
			companyId = companyId.substring(0, companyEnd);
		}
		int deviceEnd = deviceId.indexOf(0);
		if (deviceEnd != -1)
		{
			deviceId = deviceId.substring(0, deviceEnd);
		}
		int nameEnd = name.indexOf(0);
		String trimmedName = nameEnd != -1 ? name.substring(0, nameEnd) : name;
		deviceInfo = new StringBuilder(String.valueOf(companyId)).append("|").append(deviceId).append("|").append(trimmedName).toString();
		// With automatic channels (0), the reported count is adopted: a positive count sends 3,
		// while zero or less sends 4.
		if (chanTotal == 0)
		{
			chanTotal = info.channelCount;
			if (chanTotal > 0)
			{
				statusHandler.sendEmptyMessage(3);
			}
			else
			{
				statusHandler.sendEmptyMessage(4);
			}
			Log.e("", "m_iTotalCount:" + chanTotal);
		}
		else
		{
			if (currentRecord != null)
			{
				currentRecord.setDeviceInfo(deviceInfo);
				DeviceManager manager = DeviceManager.getInstance();
				assert (manager.isLoaded());
				manager.saveDevice(currentRecord.getName());
				manager.save();
			}
			closeSocket();
			if (pendingAction == 2)
			{
				if (alarmState == 0)
				{
					resultHandler.sendEmptyMessage(2);
				}
				else
				{
					resultHandler.sendEmptyMessage(1);
				}
			}
		}
	}

	/**
	 * Returns -1 when the firmware is older than 5.0 and the default login mode is still active,
	 * otherwise 0. The version is compared as major * 10 + minor, so 4.9 gives 49 and -1, while
	 * 5.0 gives 50 and 0. A parse error returns 0 after sending 4.
	 */
	public int parseVersion(int offset)
	{
		VersionHeader version = null;
		try
		{
			version = VersionHeader.parse(recvBuffer, offset);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			statusHandler.sendEmptyMessage(4);
			return 0;
		}
		Log.e("versionMajor:", String.valueOf(version.majorVersion));
		Log.e("versionMinor:", String.valueOf(version.minorVersion));
		int major = version.majorVersion * 10;
		return version.minorVersion + major < 50 && loginMode == defaultLoginMode ? -1 : 0;
	}

	public void closeSocket()
	{
		if (socket != null)
			socket.close(true);
	}

	/**
	 * Saves the saved* fields under newRecordName, creating the record if needed. When coming from
	 * the sessions screen under a new name, it first renames the entry in the four
	 * AppConfig.deviceIds slots and in DeviceNameStore and removes the old record, then returns to
	 * the list with the new name.
	 */
	public void saveEditedDevice()
	{
		DeviceManager recordManager = DeviceManager.getInstance();
		assert (recordManager.isLoaded());
		if (recordManager.getDevice(newRecordName) != null)
		{
			storeSavedRecord(newRecordName);
		}
		else
		{
			if (comeFrom == AppConfig.maxSessions && !newRecordName.equals(deviceName))
			{
				for (int i = 0; i < 4; i++)
				{
					if (AppConfig.deviceIds[i] != null && AppConfig.deviceIds[i].equals(deviceName))
					{
						AppConfig.deviceIds[i] = newRecordName;
					}
				}
				DeviceNameStore.rename(deviceName, newRecordName);
				recordManager.removeDevice(deviceName);
			}
			fillSavedRecord(recordManager.createDevice(newRecordName));
			recordManager.saveDevice(newRecordName);
			recordManager.save();
		}
		returnWithName();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked; result 0, such as a cancelled scan, closes this screen, and
		// result 1 copies the scanned "UID" extra into the form.
		if (resultCode == 0)
		{
			Log.e("GooLinkAdd", "onActivityResult resultCode 0");
			finish();
		}
		else if (resultCode == 1)
		{
			String s = data.getStringExtra("UID");
			if (s != null && s.length() >= 0)
			{
				uidEdit.setText(s);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_Black_NoTitleBar);

		setContentView(R.layout.goolinkadd);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		prefs = getSharedPreferences(prefsName, Context.MODE_APPEND);
		comeFrom = this.getIntent().getIntExtra("comefrom", 0);

		// initViews must run before the "uid" extra is applied, so a UID passed by the caller
		// overrides whatever loadDevice filled in.
		initViews();
		String addrUid = getIntent().getStringExtra("uid");
		if (addrUid != null && addrUid.length() > 0)
		{
			uidEdit.setText(addrUid);
		}
		// Without IP entry the screen is forced into UID mode and only the UID row is shown.
		if (!AppConfig.ipEntryEnabled)
		{
			addTypeGroup.setVisibility(View.GONE);
			this.addMode = 1;
			RelativeLayout ipgoup = (RelativeLayout) findViewById(R.id.ip_layout);
			ipgoup.setVisibility(View.GONE);

			RelativeLayout portgoup = (RelativeLayout) findViewById(R.id.port_layout);
			portgoup.setVisibility(View.GONE);

			RelativeLayout uidgoup = (RelativeLayout) findViewById(R.id.uid_layout);
			uidgoup.setVisibility(View.VISIBLE);
		}
		if (addTypeGroup.getVisibility() == View.VISIBLE)
		{
			ddnsTypeRadio.setVisibility(View.GONE);
		}

		recordManager = DeviceManager.getInstance();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Closes any device connection still open when the screen is destroyed.
		closeSocket();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// For these two origins, and for origin 3, Back returns result 1; any other origin simply
		// finishes without setting a result.
		if (comeFrom == AppConfig.sendTimeout || comeFrom == AppConfig.pollInterval)
		{
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				Intent mIntent = new Intent(this, ListActivity.class);
				setResult(1, mIntent);
				finish();
				return true;
			}
			else
				return super.onKeyDown(keyCode, event);
		}
		else
		{
			if (comeFrom == 3)
			{
				if (keyCode == KeyEvent.KEYCODE_BACK)
				{
					setResult(1, new Intent(this, ListActivity.class));
					finish();
					return true;
				}
				else
					return super.onKeyDown(keyCode, event);
			}
			else
			{
				if (keyCode == KeyEvent.KEYCODE_BACK)
				{
					if (comeFrom == AppConfig.maxSessions)
					{
						finish();
						return true;
					}
					finish();
					return true;
				}
				else
					return super.onKeyDown(keyCode, event);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = false;
		switch (item.getItemId())
		{
		case 0:
			// Menu item 0 saves only after checking that server and port are filled and the port
			// is 1 to 9 digits with a value up to 65535. Example: "70000" and "8a" are rejected,
			// while "0" passes.
			if (serverEdit.getText().toString().length() == 0)
			{
				Toast.makeText(this, R.string.servernull, Toast.LENGTH_SHORT).show();
				return result;
			}
			else if (portEdit.getText().toString().length() == 0)
			{
				Toast.makeText(this, R.string.portnull, Toast.LENGTH_SHORT).show();
				return result;
			}
			else if (portEdit.getText().toString().length() > 0 && (!portEdit.getText().toString().matches("[0-9]{1,9}") || Integer.parseInt(portEdit.getText().toString()) > 65535))
			{
				Toast.makeText(this, R.string.portError, Toast.LENGTH_SHORT).show();
				return result;
			}
			returnEditedDevice();
			break;

		case 1:
			finishActivity();
			break;

		default:
			break;
		}
		result = super.onOptionsItemSelected(item);
		return result;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		return false;
	}
}
