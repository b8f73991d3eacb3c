/*
 * Runs the main screen: a view set that plays video sources, a tab bar whose check boxes mirror
 * the focused source, and a device panel fed from the DeviceManager singleton. Callbacks from the
 * view set (focus, select, add, remove, update) and from the device manager (status, connection,
 * list refresh) mostly end in rebuilding the list of channels of the panel's selected device that
 * are playing, then pushing it to the panel. The device manager is initialized and this activity
 * registered as its listener only on the first window focus, not in onCreate. Static accessors let
 * code holding an activity reference read and write its private state. Leaving the app goes
 * through exitApp, which stops every view before flagging shutdown, followed by a handler message.
 */
package com.pritevo.def;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.pritevo.topsview.R;
import com.ui.pack.AllViewSet;
import com.ui.pack.FrameShowPTZ;
import com.ui.pack.MainTab_scrolTab;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.LinkedList;

import unnamed.AppConfig;
import unnamed.AppExitHelper;
import unnamed.AppStatusHelper;
import unnamed.ClickFilter;
import unnamed.DeviceInfo;
import unnamed.DeviceListener;
import unnamed.DeviceSearcher;
import unnamed.EyeSource;
import unnamed.ExitCallback;
import unnamed.ExitHandler;
import unnamed.FrameBuffer;
import unnamed.ItemSelectListener;
import unnamed.LayoutUtil;
import unnamed.MainActivityHandler;
import unnamed.MainControlClickListener;
import unnamed.MainToolbarClickListener;
import unnamed.MainControlListener;
import unnamed.MainUpdateListener;
import unnamed.PasswordConfirmListener;
import unnamed.DismissOnClickListener;
import unnamed.AddDeviceDialogListener;
import unnamed.CloseDialogListener;
import unnamed.PlayStateListener;
import unnamed.ControlEventListener;
import unnamed.DeviceManager;

public class MainActivity extends Activity implements ExitCallback, PlayStateListener, DeviceListener, ExitHandler {

    private final String logTag = getClass().getSimpleName();
    private MainActivityHandler handler;
    private Context context;
    private MainTab_scrolTab mainTab;
    private FrameShowPTZ ptzFrame;
    private AllViewSet allViews;
    /**
     * Set on a disconnect so that the "connected" toast appears only for a reconnect after a
     * failure, not on every connected report.
     */
    private boolean connectFailed;
    private final boolean debugFlag = false;
    /**
     * Channel count of the device last auto-played in onAdd (0 stored as 1); onChannelChanged
     * compares requested layouts against it.
     */
    private int screenCount = 1;
    public DeviceSearcher deviceSearcher;
    /**
     * Guards the one-time device manager setup in onWindowFocusChanged, which otherwise runs on
     * every focus gain.
     */
    private boolean windowInitialized;
    /**
     * Set when an alarm intent targets a device other than the view set's current one; the next
     * matching onAdd clears it and skips its auto-play of channels.
     */
    private boolean alarmPending = false;
    /**
     * These listeners receive this activity at field initialization but are attached to the views
     * only in initViews.
     */
    private ItemSelectListener tabClickListener = new MainControlClickListener(this);
    private ItemSelectListener frameTabListener = new MainToolbarClickListener(this);
    private ControlEventListener frameShowListener = new MainControlListener(this);

    public static AllViewSet getViewSet(MainActivity targetActivity) {
        return targetActivity.allViews;
    }

    public static void setScreenCount(MainActivity targetActivity, int count) {
        targetActivity.screenCount = count;
    }

    public static void setAlarmPending(MainActivity targetActivity, boolean pending) {
        targetActivity.alarmPending = pending;
    }

    public static FrameShowPTZ getPtzFrame(MainActivity targetActivity) {
        return targetActivity.ptzFrame;
    }

    /**
     * Mode 0 titles the dialog as a lock prompt and any other mode as an unlock prompt; the
     * positive button hands the edit field and the mode to PasswordConfirmListener.
     */
    private void showPasswordDialog(int mode) {
        //自定义dialog
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View editDialogView = inflater.inflate(R.layout.dialog_password, null);
        final EditText passwordEdit = (EditText) editDialogView.findViewById(R.id.editText3);

        passwordEdit.setSingleLine(true);
        int strid=R.string.unlock_password;
        if(mode == 0){
            strid=R.string.lock_password;
        }
        new AlertDialog.Builder(MainActivity.this)
                .setView(editDialogView).setTitle(strid)
                .setPositiveButton(R.string.IDS_Sure, new PasswordConfirmListener(MainActivity.this,passwordEdit,mode))
                .setNegativeButton(R.string.cancel, new DismissOnClickListener(MainActivity.this))
                .setCancelable(true).create().show();
    }

    public static void showPasswordDialog(MainActivity targetActivity, int mode) {
        targetActivity.showPasswordDialog(mode);
    }

    /**
     * Forwards a device status to the panel; does nothing before initViews has assigned ptzFrame.
     */
    private void dispatchDevice(DeviceInfo devInfo, int flag) {
        if (ptzFrame != null) {
            ptzFrame.updateDeviceStatus(devInfo, flag);
        }
    }

    public static MainTab_scrolTab getMainTab(MainActivity targetActivity) {
        return targetActivity.mainTab;
    }

    public static Context getContext(MainActivity targetActivity) {
        return targetActivity.context;
    }

    /**
     * Must run after setContentView, because every view here comes from findViewById; it also
     * attaches the three listener fields.
     */
    private void initViews() {
        mainTab = (MainTab_scrolTab) findViewById(R.id.com_ui_pack_maintab_scroltab);
        mainTab.setOnMainTab_FlipTabTabClickListener(tabClickListener);
        ptzFrame = (FrameShowPTZ) findViewById(R.id.com_ui_pack_frameshowptz);
        ptzFrame.setOnFrameShowCtrlListener(frameShowListener);
        ptzFrame.setOnMainTab_FlipTabTabClickListener(frameTabListener);
        allViews = (AllViewSet) findViewById(R.id.com_ui_pack_allviewset);
        allViews.setEventListener(this);

        // Sets the starting visibility the same way onConfigurationChanged does later; an
        // orientation that is neither portrait nor landscape leaves the layout's own visibility.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mainTab.setVisibility(View.VISIBLE);
            ptzFrame.setVisibility(View.VISIBLE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mainTab.setVisibility(View.GONE);
            ptzFrame.setVisibility(View.GONE);
        }
    }

    public static void showAddDialog(MainActivity targetActivity) {
        targetActivity.showAddDialog();
    }

    /**
     * Auto popup is switched off so that MainUpdateListener alone decides what to show for the
     * update check result.
     */
    private void initUpdate() {
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new MainUpdateListener(MainActivity.this));
        UmengUpdateAgent.update(this);
    }

    public static boolean isAlarmPending(MainActivity targetActivity) {
        return targetActivity.alarmPending;
    }

    /**
     * The add-type choices come from a string array resource; a tap on one goes to
     * AddDeviceDialogListener.
     */
    private void showAddDialog() {
        new AlertDialog.Builder(MainActivity.this)
                .setTitle(R.string.add_type)
                .setItems(R.array.add_type_arr,new AddDeviceDialogListener(this))
                .setNegativeButton(R.string.IDS_Btn_Quit,new CloseDialogListener(this)).show();
    }

    /**
     * Views are stopped before the shutdown flag is set and the exit helper runs.
     */
    private void exitApp() {
        Log.e("", "exitApp");
        allViews.stopAll();
        AppStatusHelper.setShuttingDown(true);
        AppExitHelper.exit(MainActivity.this);
    }

    @Override
    public void onExit() {
        exitApp();
        finish();
    }

    /**
     * Enables the layout control only for a one-screen request while the focused source runs; a
     * larger request is ignored if the last device fits the current grid, e.g. screenCount 1 with
     * newCount 4 returns without change, while screenCount 8 with newCount 4 disables it. With no
     * running focus, or any other count, the control is disabled.
     */
    @Override
    public void onChannelChanged(int newCount) {
        boolean enableFlag = false;
        if (allViews.isFocusRunning()) {//focus source is playing
            switch (newCount) {
                case 1:
                    enableFlag = true;
                    break;
                case 4:
                    if (screenCount <= 1) {
                        return;
                    }
                    enableFlag = false;
                    break;
                case 9:
                    if (screenCount <= 4) {
                        return;
                    }
                    enableFlag = false;
                    break;
                case 16:
                    if (screenCount <= 9) {
                        return;
                    }
                    enableFlag = false;
                    break;
                default:
                    break;
            }
        }

        LayoutUtil.setLayoutEnabled(enableFlag);
    }

    /**
     * With no focused source the play box is checked; otherwise it is checked only when the
     * focused source is not running, the device panel is refreshed and the expanded tab state and
     * the more and console boxes are reset.
     */
    @Override
    public void onFocusChanged(EyeSource focus) {
        if (allViews.getFocusePlayIndet() == null) {//no source is focused
            mainTab.setChannelPlayCheck(true);
        } else {
            mainTab.setChannelPlayCheck(allViews.isFocusRunning() ? false : true);
            DeviceManager deviceManager = DeviceManager.getInstance();
            if (!deviceManager.isReady()) {
                assert false;
            }
            LinkedList<DeviceInfo> devices = deviceManager.getDevices();
            int mPosition = devices.indexOf(deviceManager.findDevice(focus.getDeviceId()));
            refreshDevices();
            mainTab.setBackgroundExpanded(false);
            mainTab.setChildIsChecked(R.id.cb_main_more, false);
            mainTab.setChildIsChecked(R.id.cb_main_console, false);
        }
    }

    /**
     * Acts only when the selected source is the focused one, matched by device id and channel; a
     * failed talk start unchecks the voice box and shows a toast.
     */
    @Override
    public void onSelect(EyeSource source, boolean isTalking) {
        EyeSource focused = allViews.getFocusePlayIndet();
        if (focused == null || source == null) {
            return;
        }
        String devId = source.getDeviceId();
        String focusDevId = focused.getDeviceId();
        byte chnIndex = source.getChannel();
        byte curIndex = focused.getChannel();
        if (focusDevId.equals(devId) && curIndex == chnIndex) {
            mainTab.setChildIsChecked(R.id.cb_main_voice, isTalking);
            if (!isTalking) {
                Toast.makeText(context, context.getResources().getText(R.string.talk_fail), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDeviceStatusChanged(DeviceInfo mDeviceInfo, int status) {
        dispatchDevice(mDeviceInfo, status);
    }

    /**
     * Every disconnect shows a timeout toast; the reconnect toast shows once after a failure, then
     * the flag is cleared.
     */
    @Override
    public void onConnectionChanged(boolean isConnected) {
        if (!isConnected) {
            Toast.makeText(MainActivity.this, R.string.IDS_Time_Out, Toast.LENGTH_LONG).show();
            connectFailed = true;
        } else {
            if (connectFailed) {
                Toast.makeText(MainActivity.this, R.string.IDS_Connected_Server, Toast.LENGTH_LONG).show();
                connectFailed = false;
            }
        }
    }

    @Override
    public void onFocusStateChanged(boolean isMonitorPlaying,boolean isVoicePlaying, int talkImageVisibility,
                                      boolean isVideoTapePlaying) {
        mainTab.setChildIsChecked(R.id.cb_main_monitor, isMonitorPlaying);
        mainTab.setChildIsChecked(R.id.cb_main_voice, isVoicePlaying);
        mainTab.setChildIsChecked(R.id.cb_main_videotape, isVideoTapePlaying);
    }

    /**
     * Pushes the device list to the panel before any early return, so an empty list still reaches
     * it. It then collects the playing channels of the panel's selected device: with sources
     * (A,0), (B,1), (A,3) and A selected, the list is [0, 3]. The current index is 0 when nothing
     * is focused, the focused channel when the focus is on A, and -1 when the focus is on another
     * device.
     */
    public void refreshDevices() {
        DeviceManager deviceManager = DeviceManager.getInstance();
        if (!deviceManager.isReady()) {
            assert false;
        }
        LinkedList<DeviceInfo> devices = deviceManager.getDevices();
        ptzFrame.setDevices(devices);
        if (devices == null || devices.isEmpty()) {//no device
            return;
        }
        if (allViews == null) {
            return;
        }
        DeviceInfo mDeviceInfo = ptzFrame.getSelectDevice();
        if (mDeviceInfo == null) {
            return;
        }
        String curDevName = mDeviceInfo.getDeviceId();
        ArrayList<EyeSource> playingIdens = allViews.getAllPlayIdent();
        ArrayList<Integer> indexs = new ArrayList<Integer>();
        String devName = null;
        for (int i = 0; i < playingIdens.size(); i++) {
            devName = playingIdens.get(i).getDeviceId();
            if (devName != null && devName.equals(curDevName)) {
                indexs.add((int) playingIdens.get(i).getChannel());
            }
        }
        EyeSource focus = allViews.getFocusePlayIndet();
        if (focus == null) {//no source is focused
            ptzFrame.onDeviceChanged(mDeviceInfo, (byte) 0, indexs);
            return;
        }
        byte curIndex = -1;
        String focusDev = focus.getDeviceId();
        if (mDeviceInfo.getDeviceId().equals(focusDev)) {
            curIndex = focus.getChannel();
        }
        ptzFrame.onDeviceChanged(mDeviceInfo, curIndex, indexs);
        // The stream type is sent only while the focused source is playing.
        if (allViews.isFocusPlaying()) {
            ptzFrame.setFoceSteamType(allViews.getFoceVideoIsStreamMain());
        }
    }

    @Override
    public void onRecordStopped() {
        mainTab.setChildIsChecked(R.id.cb_main_videotape, false);
    }

    /**
     * The panel is refreshed first so it reflects the removal even when the removed source was not
     * focused; removing the focused source clears the monitor, voice and record boxes.
     */
    @Override
    public void onRemove(EyeSource source) {
        refreshDevices();
        EyeSource focused = allViews.getFocusePlayIndet();
        if (focused == null || source == null) {
            return;
        }
        String devId = source.getDeviceId();
        String focusDevId = focused.getDeviceId();
        byte chnIndex = source.getChannel();
        byte curIndex = focused.getChannel();
        if (focusDevId.equals(devId) && curIndex == chnIndex) {
            onFocusStateChanged(false,false, View.GONE,false);
        }
    }

    /**
     * Same focus match as onRemove, but without refreshing the device panel.
     */
    @Override
    public void onUpdate(EyeSource source) {
        EyeSource focused = allViews.getFocusePlayIndet();
        if (focused == null || source == null) {
            return;
        }
        String devId = source.getDeviceId();
        String focusDevId = focused.getDeviceId();
        byte chnIndex = source.getChannel();
        byte curIndex = focused.getChannel();
        if (focusDevId.equals(devId) && curIndex == chnIndex) {
            onFocusStateChanged(false, false, View.GONE, false);
        }
    }

    /**
     * Mirrors refreshDevices, except that with no focus the index is -1 instead of 0 and no stream
     * type is sent. Status 2 is set only when devices exist, the view set exists and a device is
     * selected.
     */
    @Override
    public void onDevicesRefreshed() {
        DeviceManager deviceManager = DeviceManager.getInstance();
        if (!deviceManager.isReady()) {
            assert false;
        }
        LinkedList<DeviceInfo> devices = deviceManager.getDevices();
        ptzFrame.setDevices(devices);
        if (devices == null || devices.isEmpty()) {//no device
            return;
        }
        if (allViews == null) {
            return;
        }
        DeviceInfo mDeviceInfo = ptzFrame.getSelectDevice();
        if (mDeviceInfo == null) {
            return;
        }
        String curDevName = mDeviceInfo.getDeviceId();
        byte focusIndex = -1;

        EyeSource focus = allViews.getFocusePlayIndet();
        if (focus != null) {
            String focusDev = focus.getDeviceId();
            if (mDeviceInfo.getDeviceId().equals(focusDev)) {
                focusIndex = focus.getChannel();
            }
        }

        ArrayList<EyeSource> playingIdens = allViews.getAllPlayIdent();
        ArrayList<Integer> indexs = new ArrayList<Integer>();
        String devName = null;
        for (int i = 0; i < playingIdens.size(); i++) {
            devName = playingIdens.get(i).getDeviceId();
            if (devName != null && devName.equals(curDevName)) {
                indexs.add((int) playingIdens.get(i).getChannel());
            }
        }
        ptzFrame.onDeviceChanged(mDeviceInfo, focusIndex, indexs);
        AppStatusHelper.setStatus(this, 2);
    }

    /**
     * Auto-play runs only when the added source belongs to the panel's selected device and no
     * alarm is pending. The local screenCount shadows the field, which receives the channel count
     * instead.
     */
    @Override
    public void onAdd(EyeSource source) {
        int screenCount = 4;
        DeviceInfo mDeviceInfo = ptzFrame.getSelectDevice();
        if (mDeviceInfo != null && source != null &&
                mDeviceInfo.getDeviceId().equals(source.getDeviceId())) {
            refreshDevices();
            if (alarmPending) {
                alarmPending = false;
                return;
            } else {
                byte channelMax = mDeviceInfo.getChannelCount();
                // A device reporting 0 channels is treated as one channel, so it gets a
                // single-screen layout.
                if (channelMax == 0) {
                    channelMax = 1;
                }
                this.screenCount = channelMax;
                int index = allViews.getViewFirstIndex();
                int def = AllViewSet.getViewNumber(allViews);
                // Layout size from channel count: 1 gives 1 screen, 2 to 4 give 4, and more use
                // the view set's own view number, e.g. channelMax 8 with view number 9 gives 9.
                if (channelMax == 1) {
                    screenCount = 1;
                } else if (1 < channelMax && channelMax <= 4) {
                    screenCount = 4;
                } else {
                    screenCount = def;
                }
                allViews.setChannelMax(channelMax);
                allViews.changeView(screenCount, false);
                boolean[] flags = allViews.getAllRun();
                // Starts each channel inside the visible window [index, index + screenCount) that
                // is not yet running, e.g. index 4 with 4 screens and 8 channels plays 4 to 7;
                // flags must have at least channelMax entries.
                for (int i = 0; i < channelMax; i++) {
                    if (index <= i && i < index + screenCount) {
                        if (!flags[i]) {
                            allViews.playView(mDeviceInfo.getDeviceId(), i);
                        }
                    }
                }
            }
        }
        // Reached for any added source, matching or not, except when a pending alarm returned
        // early; the device is reported to the panel with status 1.
        DeviceManager deviceManager = DeviceManager.getInstance();
        if (!deviceManager.isReady()) {
            assert false;
        }
        if (source == null) {
            return;
        }
        DeviceInfo newInfo = deviceManager.findDevice(source.getDeviceId());
        dispatchDevice(newInfo, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 carrying the "comefrom" extra "loginout" exits; every other result is
        // ignored.
        switch (resultCode) {
            case 0:
                break;
            case 1:
                break;
            case 2://exit
                if (data == null || !"loginout".equals(data.getStringExtra("comefrom"))) break;
                exitApp();
                handler.sendEmptyMessage(103);
                break;
            default:
                break;
        }
    }

    /**
     * Portrait leaves fullscreen and shows the tab bar and device panel; landscape goes fullscreen
     * and hides both. The view set background is updated for any orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        Log.e("", "onConfigurationChanged");
        super.onConfigurationChanged(newConfiguration);
        if (newConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {//vertical
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            ptzFrame.setVisibility(View.VISIBLE);
            mainTab.setVisibility(View.VISIBLE);
        } else if (newConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {//horizontal
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            ptzFrame.setVisibility(View.GONE);
            mainTab.setVisibility(View.GONE);
        }
        allViews.setBackground(newConfiguration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this order
        // must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(android.R.style.Theme_Black_NoTitleBar);
        setContentView(R.layout.activity_main);
        context = this;

        getWindow().setBackgroundDrawable(null);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The handler exists before initViews and before any exit path sends it a message.
        handler = new MainActivityHandler(this);
        initViews();
        initUpdate();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the device manager singleton that onWindowFocusChanged initialized.
        DeviceManager deviceManager = DeviceManager.getInstance();
        deviceManager.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bResult = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //点击返回键退出
            if (AppConfig.signedIn) {
                // Signed in, a first back press only shows the hint and consumes the key; a second
                // within 2000 ms exits. Not signed in, back exits at once. Other keys go to the
                // default handling.
                if (ClickFilter.isFastClick(null, 2 * 1000)) {//2 seconds press again exit
                    exitApp();
                    handler.sendEmptyMessage(102);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.press_again_exit), Toast.LENGTH_SHORT).show();
                    return true;
                }
            } else {
                exitApp();
                handler.sendEmptyMessage(102);
            }
            bResult = true;
        } else {
            bResult = super.onKeyDown(keyCode, event);
        }
        return bResult;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets onWindowFocusChanged read the extras of the latest
        // intent, such as an alarm launch.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (allViews != null) {
            allViews.pauseAll();
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (allViews != null) {
            allViews.resumeAll();
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("padUiActivity", "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("MainActivity", "onStop");
    }

    /**
     * Each focus gain reapplies the saved layout mode, frame buffer mode (flag 1) and video style
     * (flag 4), so the flags array needs at least five entries.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            boolean[] flags = LayoutUtil.getLayoutFlags();
            int index = LayoutUtil.getLayoutMode();
            allViews.changeView(index, false);
            if (flags[1]) {
                FrameBuffer.useNormalMode();
            } else {
                FrameBuffer.useHighMode();
            }
            allViews.setVideoStyle(flags[4]);
            if (deviceSearcher != null) {
                deviceSearcher.refreshList();
            }


            // One-time setup: initialize the device manager if needed, register for its callbacks,
            // fill the device panel and register this activity as exit callback.
            if (!windowInitialized) {
                windowInitialized = true;
                DeviceManager deviceManager = DeviceManager.getInstance();
                if (!deviceManager.isReady()) {
                    deviceManager.init();
                }
                deviceManager.addListener(this);
                refreshDevices();
                AppStatusHelper.setStatus(this, 1);
                AppStatusHelper.setExitCallback(this);
            }

            Bundle bundle = getIntent().getExtras();
            if (bundle == null) {
                return;
            }
            String come = bundle.getString("comefrom");
            if (come == null) {
                return;
            }
            // An alarm launch focuses the alarm's channel: if it is not already playing, the views
            // are switched to it and it is started. A channel extra that fails to parse falls back
            // to 0. The "comefrom" extra is removed at the end so a later focus gain does not
            // replay the alarm.
            if (come.equals("alarm")) {
                String devName = getIntent().getExtras().getString("recordName");
                String curDevName = allViews.getDevName();
                // A different or missing current device marks the alarm as pending, so the onAdd
                // for that device skips its own auto-play.
                if (curDevName == null || !curDevName.equals(devName)) {
                    alarmPending = true;
                }
                int chnIndex = 0;
                try {
                    chnIndex = Integer.parseInt(getIntent().getExtras().getString("channel"));
                } catch (Exception e) {
                    chnIndex = 0;
                }
                // Reuses index, which held the layout mode above, for the playing position, where
                // -1 means not playing.
                index = allViews.findPlayingIndex(devName, chnIndex);
                if (index == -1) {//not playing
                    DeviceManager deviceManager = DeviceManager.getInstance();
                    DeviceInfo devInfo = deviceManager.findDevice(devName);
                    if (devInfo != null) {
                        byte channelMax = devInfo.getChannelCount();
                        allViews.setChannelMax(channelMax);
                    }
                    allViews.setDevName(devName);
                    allViews.turnViewsByChannel(chnIndex);
                    allViews.playView(devName, chnIndex);
                    allViews.setFoceView(chnIndex);
                } else {
                    allViews.setFoceView(index);
                }
                refreshDevices();
                getIntent().removeExtra("comefrom");
            }
        }
    }
}
