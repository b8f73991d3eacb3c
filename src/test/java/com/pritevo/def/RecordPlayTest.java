/*
 * Opens RecordPlay for a recording held by a local DeviceServer and checks playback, the control
 * bar's effect on the device, and the failure for an unknown file. setUp adds a four-channel
 * device with one 60-second recording and gets a record for it from GooLinkAddTest.record, aimed
 * at the server's port and given the credentials the server expects. open builds the activity from
 * the extras the record list sends. waitUntil asserts the condition after
 * LoginActivityTest.waitFor, which gives up silently after 30 seconds.
 */
package com.pritevo.def;

import static com.pritevo.def.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gooclinet.adapter.OWSP_DateTime;
import com.gooclinet.adapter.RecordFile;
import com.pritevo.topsview.R;
import com.ui.pack.EyeVideoViewControlView;
import com.video.h264.EyeVideoView;

import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.DeviceServer;
import unnamed.DeviceInfo;

@RunWith(RobolectricTestRunner.class)
public class RecordPlayTest {
    DeviceServer server;
    DeviceServer.Device device;

    @Before
    public void setUp() throws Exception {
        server = DeviceServer.start(0);
        device = server.addDevice("GL0000000001", "cam", "admin", "pw", 4);
        device.addRecording(1, 2, "ch01_0800.h264", Calendar.getInstance(), 60);
        DeviceInfo record = GooLinkAddTest.record("cam", "", "127.0.0.1", server.getPort());
        record.setUserName("admin");
        record.setPassword("pw");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // as the record list passes it on
    static RecordPlay open(String fileName) {
        // The RecordFile carries only the name, an empty start time and channel 1.
        RecordFile file = new RecordFile();
        file.fileName = fileName;
        file.startTime = new OWSP_DateTime();
        file.channel = 1;
        // recordName "cam" matches the record created in setUp.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RecordPlay.class).putExtra("recordName", "cam")
                .putExtra("fileName", fileName).putExtra("recordFile", file);
        return Robolectric.buildActivity(RecordPlay.class, i).setup().get();
    }

    static void waitUntil(Callable<Boolean> done) throws Exception {
        waitFor(done);
        assertTrue(done.call());
    }

    @Test
    public void playsTheRecordingWithAControlBarThatReachesTheDevice() throws Exception {
        RecordPlay play = open("ch01_0800.h264");
        final EyeVideoView video = (EyeVideoView) play.findViewById(R.id.luxiangPlay);
        EyeVideoViewControlView control = (EyeVideoViewControlView) play.findViewById(R.id.video_control_view);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return video.getPlayingTimestamp() > 0;
            }
        });
        // The 60-second recording reports a duration of 60000 ms.
        assertEquals(60000, video.getDuration());
        // One second of looper time is allowed before the bar's visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup bar = (ViewGroup) EyeVideoViewControlView.getControlBar(control);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Child 3 shows the total time, ending in " / 00:01:00".
        assertTrue(((TextView) bar.getChildAt(3)).getText().toString().endsWith(" / 00:01:00"));

        // Pause sends VOD command 2, and play then sends 3.
        bar.getChildAt(0).performClick(); // pause
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return device.lastVodCommand == 2;
            }
        });
        bar.getChildAt(1).performClick(); // play
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return device.lastVodCommand == 3;
            }
        });
        SeekBar seek = EyeVideoViewControlView.getPlayBar(control);
        // The drag goes through the bar's own listener: start tracking, progress 50, stop. The
        // device should get command 7, and playback should reach at least 30000 ms, half of the
        // 60000 ms duration.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seek);
        seek.setProgress(50);
        drag.onStopTrackingTouch(seek);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return device.lastVodCommand == 7 && video.getPlayingTimestamp() >= 30000;
            }
        });

        // Back stops the video and finishes the screen.
        play.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(video.isRunning());
        assertTrue(play.isFinishing());
    }

    @Test
    public void aRecordingTheDeviceCannotOpenIsReportedAndLeft() throws Exception {
        // The device has no such file, so an alert titled file_open_failed appears, and confirming
        // it finishes the screen.
        RecordPlay play = open("gone.h264");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(play.getString(R.string.file_open_failed), shadowOf(failed).getTitle().toString());
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(play.isFinishing());
    }
}
