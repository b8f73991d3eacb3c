/*
 * Exercises MainActivity's live view against a local DeviceServer whose port is written into
 * AppConfig.p2pHost; the old host is restored afterwards. Each test saves device records with
 * device(), opens the activity with window focus, taps a device in the strip and waits until the
 * EyeVideoViews it fills report ready. It then drives checkboxes, touches, swipes and dialogs and
 * checks the split, the focused index, the server's last command, channel and stream, and the
 * files under StorageInitializer's folders. tearDown stops every view before it stops the server,
 * and later() moves the main looper's clock on by three seconds between actions that are timed
 * against each other.
 */
package com.pritevo.def;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pritevo.topsview.R;
import com.ui.pack.AllViewSet;
import com.ui.pack.FrameShowPTZ;
import com.video.h264.EyeVideoView;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.DeviceServer;
import unnamed.AppConfig;
import unnamed.AppState;
import unnamed.ClickFilter;
import unnamed.DeviceInfo;
import unnamed.DeviceManager;
import unnamed.LayoutUtil;
import unnamed.StorageInitializer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The host in effect when the test instance was built, written back in tearDown.
     */
    private final String p2pHost = AppConfig.p2pHost;
    private DeviceServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = DeviceServer.start(0);
        AppConfig.p2pHost = "127.0.0.1:" + server.getPort();
    }

    @After
    public void tearDown() {
        if (activity != null) {
            // Only when open() ran; without an activity views() has nothing to return.
            views().stopAll();
        }
        server.stop();
        AppConfig.p2pHost = p2pHost;
        AppConfig.signedIn = false;
    }

    /** a device on the stand-in and its record (P2P mode), user admin */
    private DeviceServer.Device device(String name, String password, int channels) {
        // The server's device uses the uid "GL" plus the name and credentials admin/admin. The
        // local record copies the uid, user and channel count, but takes the password as given, so
        // a wrong one can be tested.
        DeviceServer.Device d = server.addDevice("GL" + name, name, "admin", "admin", channels);
        DeviceManager dm = DeviceManager.getInstance();
        DeviceInfo info = dm.createDevice(name);
        info.setUid("GL" + name);
        info.setUserName("admin");
        info.setPassword(password);
        info.setChannelCount((byte) channels);
        dm.saveDevice(name);
        return d;
    }

    private void open() {
        // Window focus is delivered after setup; settingsDefaultSplitIsAppliedOnReturn delivers it
        // again after returning from settings, before it taps a device.
        activity = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
    }

    private AllViewSet views() {
        return MainActivity.getViewSet(activity);
    }

    private EyeVideoView view(int i) {
        return AllViewSet.getVideoViews(views())[i];
    }

    private static void later() {
        // Three seconds of looper time, used to keep successive taps and swipes apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * Unlike LoginActivityTest.waitFor, this fails the test after 20 seconds instead of returning
     * silently.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; !done.call(); Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitReady(int first, int count) throws Exception {
        // True only once every view from first to first+count-1 is ready; for example (4, 4)
        // checks views 4 to 7.
        waitFor(() -> IntStream.range(first, first + count).allMatch(i -> view(i).isReady()));
    }

    /** a device on the main screen, tapped, with its first views showing a picture */
    private DeviceServer.Device play(String name, int channels, int ready) throws Exception {
        DeviceServer.Device d = device(name, "admin", channels);
        open();
        tapDevice(0);
        waitReady(0, ready);
        return d;
    }

    /**
     * Clicks the checkbox inside the strip entry at index, with entries in the order the devices
     * were saved.
     */
    private void tapDevice(int index) {
        ViewGroup strip = (ViewGroup) activity.findViewById(R.id.frameshow_ptz_layout_devices);
        strip.getChildAt(index).findViewById(R.id.frameshow_ptz_layout_device_ck).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean checked(int id) {
        return ((CheckBox) activity.findViewById(id)).isChecked();
    }

    private static void touch(View v, int action, float x) {
        // A single-pointer event at (x, 10) with down time and event time both 0.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
    }

    private static void tap(View v) {
        touch(v, MotionEvent.ACTION_DOWN, 200);
        touch(v, MotionEvent.ACTION_UP, 200);
    }

    /**
     * Two pointers, the second at x=from when it goes down and at x=to when it goes up. Going from
     * 100 to 300 spreads the fingers and gives a single view, and going from 300 to 100 narrows
     * them and steps the split up.
     */
    private static void pinch(View v, float from, float to) {
        MotionEvent.PointerProperties[] p = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
        p[1].id = 1;
        MotionEvent.PointerCoords[] c = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
        c[1].x = from;
        // Puts pointer index 1 into the action bits, so the event refers to the second finger.
        int pointer1 = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN | pointer1, 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
        c[1].x = to;
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_UP | pointer1, 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** a swipe over half the width to the next (-1) or previous (1) page, run to the end of its animation */
    private void swipe(View v, int direction) {
        // later() comes first so this swipe is not timed against the previous action.
        later();
        touch(v, MotionEvent.ACTION_DOWN, 400);
        // Direction 1 moves the finger right by half the view width; with a width of 1080 it goes
        // from 400 to 940.
        touch(v, MotionEvent.ACTION_UP, 400 + direction * views().getWidth() / 2);
        Animation a = views().getAnimation();
        // The page change runs as an animation. Sampling it now and 1000 ms later drives it to its
        // end without waiting in real time.
        if (a != null) {
            long now = AnimationUtils.currentAnimationTimeMillis();
            a.getTransformation(now, new Transformation());
            a.getTransformation(now + 1000, new Transformation());
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File[] files(File root, String device, int channel) {
        // Files sit under root/device/channel; a missing folder gives an empty array instead of
        // null.
        File[] list = new File(new File(root, device), String.valueOf(channel)).listFiles();
        return list == null ? new File[0] : list;
    }

    /**
     * Types the password into editText3 of the latest alert dialog and confirms with the positive
     * button.
     */
    private static AlertDialog passwordDialog(String password) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText3)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void tappingADevicePlaysItsFirstPageAndTappingAgainStopsAll() throws Exception {
        DeviceServer.Device cam = device("cam", "admin", 4);
        open();
        TextView label = (TextView) activity.findViewById(R.id.frameshow_ptz_layout_device_tv);
        assertEquals("cam", label.getText().toString());
        tapDevice(0);
        // A four-channel device fills four views, and view 4 and above stay idle.
        assertEquals(4, AllViewSet.getViewNumber(views()));
        waitReady(0, 4);
        assertFalse(view(4).isRunning());
        // The first page opens stream 0; the switchstream test later moves the camera to stream 1.
        assertEquals(0, cam.lastStream);
        // The switch box stays unchecked while playing; switchStopsAndRestartsTheFocusedChannel
        // shows that clicking it stops the focused view.
        assertFalse(checked(R.id.cb_main_switch));
        later();
        tapDevice(0);
        // Tapping the same device again stops every view.
        assertTrue(views().getAllPlayIdent().isEmpty());
    }

    @Test
    public void switchStopsAndRestartsTheFocusedChannel() throws Exception {
        play("cam", 4, 4);
        // View 0 has focus, so only it stops and view 1 keeps running. A second click restarts it,
        // which waitReady(0, 1) waits for.
        click(R.id.cb_main_switch);
        assertFalse(view(0).isRunning());
        assertTrue(view(1).isRunning());
        click(R.id.cb_main_switch);
        waitReady(0, 1);
    }

    @Test
    public void tapFocusesDoubleTapAndPinchChangeTheSplit() throws Exception {
        play("dvr", 8, 4);
        later();
        // One tap focuses view 2, and an immediate second down on it fills the screen with that
        // view and hides the rest.
        tap(view(2));
        assertEquals(2, views().getFoceVideoIndex());
        touch(view(2), MotionEvent.ACTION_DOWN, 200);
        assertEquals(1, AllViewSet.getViewNumber(views()));
        assertEquals(View.GONE, view(0).getVisibility());
        later();
        tap(view(2));
        tap(view(2));
        assertEquals(4, AllViewSet.getViewNumber(views()));
        // Spreading over view 1 makes it the single view. Narrowing steps back to 4 views, and
        // then to 9, where channels 4 to 7 start in views 4 to 7.
        pinch(view(1), 100, 300);
        assertEquals(1, AllViewSet.getViewNumber(views()));
        assertEquals(1, views().getFoceVideoIndex());
        pinch(view(1), 300, 100);
        assertEquals(4, AllViewSet.getViewNumber(views()));
        pinch(view(1), 300, 100);
        waitReady(4, 4);
        assertEquals(9, AllViewSet.getViewNumber(views()));
    }

    @Test
    public void swipingPlaysTheNextPageAndStopsTheOthers() throws Exception {
        play("dvr", 8, 4);
        // On the first page a swipe to the previous page keeps first index 0. A swipe to the next
        // page moves to 4 and stops view 0. On the last page another next swipe stays at 4.
        swipe(view(0), 1);
        assertEquals(0, AllViewSet.getFirstIndex(views()));
        swipe(view(0), -1);
        assertEquals(4, AllViewSet.getFirstIndex(views()));
        assertFalse(view(0).isRunning());
        waitReady(4, 4);
        swipe(view(4), -1);
        assertEquals(4, AllViewSet.getFirstIndex(views()));
    }

    @Test
    public void ptzSendsPressAndReleaseLockNeedsAPasswordAndAStoppedViewSendsNothing() throws Exception {
        DeviceServer.Device cam = play("cam", 1, 1);
        // The console box opens the second panel, which holds the PTZ buttons.
        click(R.id.cb_main_console);
        assertTrue(MainActivity.getPtzFrame(activity).isSecondPanelShown());
        View up = activity.findViewById(R.id.btn_frame_ptz_up);
        // Pressing up sends command 1 for channel 1 (view 0), and the click on release sends
        // command 0.
        touch(up, MotionEvent.ACTION_DOWN, 1);
        waitFor(() -> cam.lastCommand == 1 && cam.lastChannel == 1);
        up.performClick();
        waitFor(() -> cam.lastCommand == 0);

        click(R.id.btn_frame_ptz_lock);
        // An empty password gives the lock_password_null toast and a fresh dialog instead of the
        // confirmed one.
        AlertDialog empty = passwordDialog("");
        assertEquals(activity.getString(R.string.lock_password_null), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestDialog() != empty);
        passwordDialog("admin");
        // Lock sends command 11 with the password as its argument; unlock sends 12.
        waitFor(() -> cam.lastCommand == 11 && "admin".equals(cam.lastArgument));
        click(R.id.btn_frame_ptz_unlock);
        passwordDialog("admin");
        waitFor(() -> cam.lastCommand == 12);

        // After the focused view is stopped, a PTZ press sends nothing, so the last command stays
        // 12.
        click(R.id.cb_main_switch);
        touch(up, MotionEvent.ACTION_DOWN, 1);
        later();
        assertEquals(12, cam.lastCommand);
    }

    @Test
    public void snapshotWritesAJpegOfTheFocusedChannelOnlyWithStorage() throws Exception {
        play("cam", 4, 4);
        // Focus on view 1 makes snapshots go to the folder for channel 2.
        tap(view(1));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        click(R.id.cb_main_screenshot);
        assertEquals(activity.getString(R.string.nosdcard), ShadowToast.getTextOfLatestToast());
        // Without external storage the nosdcard toast shows and no file is written.
        assertEquals(0, files(StorageInitializer.imageDir, "cam", 2).length);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(R.id.cb_main_screenshot);
        File[] shots = files(StorageInitializer.imageDir, "cam", 2);
        assertEquals(1, shots.length);
        // The name is 14 digits followed by .jpg, the file is not empty, and the box unchecks
        // itself after the shot.
        assertTrue(shots[0].getName().matches("\\d{14}\\.jpg") && shots[0].length() > 0);
        assertFalse(checked(R.id.cb_main_screenshot));
    }

    @Test
    public void recordingWritesTheReceivedFramesAndIsListedWhileInProgress() throws Exception {
        play("cam", 1, 1);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(R.id.cb_main_videotape);
        assertTrue(checked(R.id.cb_main_videotape));
        File[] listed = files(StorageInitializer.videoDir, "cam", 1);
        // Starting a recording creates two files in the channel folder. The .h264 one is picked,
        // and it is listed in AppState.excludedPaths while it is written.
        final File video = listed[0].getName().endsWith(".h264") ? listed[0] : listed[1];
        assertTrue(Arrays.asList(AppState.excludedPaths).contains(video.getPath()));
        long start = video.length();
        waitFor(() -> video.length() > start);
        click(R.id.cb_main_videotape);
        assertFalse(checked(R.id.cb_main_videotape));
        assertFalse(Arrays.asList(AppState.excludedPaths).contains(video.getPath()));
        // Both files remain after the recording stops, and the path leaves excludedPaths.
        assertEquals(2, files(StorageInitializer.videoDir, "cam", 1).length);
    }

    @Test
    public void listenTalkAndStreamToggleOnTheFocusedView() throws Exception {
        DeviceServer.Device cam = play("cam", 1, 1);
        click(R.id.cb_main_monitor);
        // Monitor turns the view's audio on and voice turns talk on. Turning voice off clears
        // monitor as well.
        assertTrue(checked(R.id.cb_main_monitor) && view(0).getAudio());
        click(R.id.cb_main_voice);
        assertTrue(checked(R.id.cb_main_voice) && view(0).getTalk());
        click(R.id.cb_main_voice);
        assertFalse(checked(R.id.cb_main_voice) || checked(R.id.cb_main_monitor));
        // Switchstream makes the camera send stream 1; the view then reports it is not on the main
        // stream and the box is unchecked.
        click(R.id.cb_maintab_fliptab_switchstream);
        waitFor(() -> cam.lastStream == 1);
        assertFalse(views().getFoceVideoIsStreamMain() || checked(R.id.cb_maintab_fliptab_switchstream));
        // Once the view is stopped, monitor and voice fail with their toasts and voice stays
        // unchecked.
        click(R.id.cb_main_switch);
        click(R.id.cb_main_monitor);
        assertEquals(activity.getString(R.string.audio_fail), ShadowToast.getTextOfLatestToast());
        click(R.id.cb_main_voice);
        assertEquals(activity.getString(R.string.talk_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(checked(R.id.cb_main_voice));
    }

    @Test
    public void panelsAndToolbarOpenTheirPanelsAndScreens() {
        open();
        FrameShowPTZ ptz = MainActivity.getPtzFrame(activity);
        // More opens the main panel. Console opens the second panel and unchecks more, and
        // clicking console again closes both.
        click(R.id.cb_main_more);
        assertTrue(ptz.isMainPanelShown());
        click(R.id.cb_main_console);
        assertTrue(ptz.isSecondPanelShown() && !checked(R.id.cb_main_more));
        click(R.id.cb_main_console);
        assertFalse(ptz.isSecondPanelShown() || ptz.isMainPanelShown());
        // Buttons and expected screens are paired by index.
        int[] buttons = { R.id.btn_main_add, R.id.btn_main_videotage_remote, R.id.btn_main_file_manager, R.id.btn_main_set,
                R.id.btn_main_help };
        Class<?>[] screens = { ListActivity.class, ListActivity.class, FileManagerActivity.class, SoftSetting.class,
                HelpAndFeedbackActivity.class };
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        click(R.id.bt_frameshow_ptz_layout_add_device);
        // The add button in the device strip offers a choice of three items.
        assertEquals(3, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
    }

    @Test
    public void settingsDefaultSplitIsAppliedOnReturn() throws Exception {
        device("dvr", "admin", 8);
        open();
        click(R.id.btn_main_set);
        // Settings is started for a result, and the same intent is used to build SoftSetting.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivityController<SoftSetting> settings = Robolectric.buildActivity(SoftSetting.class, intent).setup();
        // Selection 2 in the split spinner; with eight channels the split checked later is 9
        // views.
        SoftSetting.getSplitSpinner(settings.get()).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        // SoftSetting is paused, the result is delivered and focus returns, in that order, before
        // the split is checked.
        settings.pause();
        shadowOf(activity).receiveResult(intent, 0, null);
        activity.onWindowFocusChanged(true);
        tapDevice(0);
        assertEquals(9, AllViewSet.getViewNumber(views()));
        waitReady(0, 8);
    }

    @Test
    public void backExitsOnTheSecondPressWhenSignedIn() throws Exception {
        play("cam", 1, 1);
        AppConfig.signedIn = true;
        ClickFilter.isFastClick(view(0), 0);
        // With signedIn set, the first back press shows press_again_exit and leaves the view
        // running; the second press finishes the activity and stops the view.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(activity.getString(R.string.press_again_exit), ShadowToast.getTextOfLatestToast());
        assertTrue(view(0).isRunning() && !activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertFalse(view(0).isRunning());
    }

    @Test
    public void splitFollowsTheChannelCount() {
        device("one", "admin", 1);
        device("three", "admin", 3);
        device("eight", "admin", 8);
        open();
        // One channel gives 1 view, three give 4, and eight give LayoutUtil.getLayoutMode().
        int[] expected = { 1, 4, LayoutUtil.getLayoutMode() };
        for (int i = 0; i < 3; i++) {
            // later() keeps each tap on a different device apart from the previous one.
            later();
            tapDevice(i);
            assertEquals(expected[i], AllViewSet.getViewNumber(views()));
        }
    }

    @Test
    public void wrongDevicePasswordEndsTheViewAfterItsTries() throws Exception {
        // The record's password is wrong for the server's admin/admin, so the view starts and then
        // ends by itself with no picture and no play identifiers.
        device("cam", "wrong", 1);
        open();
        tapDevice(0);
        assertTrue(view(0).isRunning());
        waitFor(() -> !view(0).isRunning());
        assertNull(view(0).getBitmap());
        assertTrue(views().getAllPlayIdent().isEmpty());
    }
}
