/*
 * Feeds alarm messages into PushService as start commands and checks how MessageActivity shows
 * them. An alarm opens the screen only after PushService.start; later alarms join the static
 * message list that the cancel button walks through. tearDown clears that list, isMessageVisible
 * and the service, because they outlive any one activity. setUp registers media info for the raw
 * alarm sound so the shadow media player can load and loop it.
 */
package com.pritevo.def;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.gooclinet.adapter.AlarmMessage;
import com.pritevo.topsview.R;
import com.testService.PushService;

import com.ui.pack.AllViewSet;
import com.video.h264.EyeVideoView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stub.DeviceServer;
import unnamed.AppConfig;
import unnamed.DeviceInfo;
import unnamed.DeviceManager;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // ShadowMediaPlayer needs media info registered for a data source before a player can use
        // it, here the alarm's resource URI.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
                + R.raw.alarm), new ShadowMediaPlayer.MediaInfo());
    }

    @After
    public void tearDown() {
        MessageActivity.getMessages().clear();
        MessageActivity.isMessageVisible = false;
        PushService.stop(app);
    }

    // the push client receives an alarm as its push channel would hand it over
    static void push(AlarmMessage m) {
        // The message travels under the extra key "alarmMessage".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushService.class).putExtra("alarmMessage", m);
        // Creates the service and delivers one start command with flags 0 and start id 1.
        Robolectric.buildService(PushService.class, intent).create().startCommand(0, 1);
    }

    static MessageActivity alarmScreen(AlarmMessage m) {
        push(m);
        // The intent is taken from the application's started activities and consumed here.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(MessageActivity.class, open).setup().get();
    }

    @Test
    public void alarmsOpenTheScreenQueueAndCancelWalksThem() {
        // Before PushService.start an alarm opens nothing.
        push(new AlarmMessage("ignored while signed out", "Garage", "0"));
        assertNull(shadowOf(app).getNextStartedActivity());

        PushService.start(app);
        MessageActivity a = alarmScreen(new AlarmMessage("Motion on Garage ch 1", "Garage", "0"));
        TextView text = (TextView) a.findViewById(R.id.JBInfo2);
        assertEquals("Motion on Garage ch 1", text.getText().toString());
        // The alarm sound plays on a loop until the screen is dismissed.
        assertTrue(a.alarmPlayer.isLooping() && a.alarmPlayer.isPlaying());

        // A second alarm while the screen is up opens nothing new and is queued, so two messages
        // are held.
        push(new AlarmMessage("Motion on Garage ch 2", "Garage", "1"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(2, MessageActivity.getMessages().size());

        // Cancel shows the next queued message. Cancel on the last one finishes the screen and
        // leaves alarmPlayer null.
        a.findViewById(R.id.caneJB).performClick();
        assertEquals("Motion on Garage ch 2", text.getText().toString());
        a.findViewById(R.id.caneJB).performClick();
        assertTrue(a.isFinishing());
        assertNull(a.alarmPlayer);
    }

    @Test
    public void seeOpensTheMainScreenPlayingTheAlarmChannel() throws Exception {
        DeviceServer devices = DeviceServer.start(0);
        String p2pHost = AppConfig.p2pHost;
        AppConfig.p2pHost = "127.0.0.1:" + devices.getPort();
        MainActivity main = null;
        try {
            // Eight channels, so the alarm's channel "3" maps to view index 3 and camera channel
            // 4.
            DeviceServer.Device camera = devices.addDevice("GLGarage", "Garage", "admin", "admin", 8);
            DeviceInfo record = DeviceManager.getInstance().createDevice("Garage");
            record.setUid("GLGarage");
            record.setUserName("admin");
            record.setPassword("admin");
            record.setChannelCount((byte) 8);
            DeviceManager.getInstance().saveDevice("Garage");
            PushService.start(app);

            MessageActivity a = alarmScreen(new AlarmMessage("Motion on Garage ch 4", "Garage", "3"));
            a.findViewById(R.id.seeJB).performClick();
            assertTrue(a.isFinishing());
            // Pressing see finishes the alarm screen; the intent it started is used to build
            // MainActivity.
            main = Robolectric.buildActivity(MainActivity.class, shadowOf(a).getNextStartedActivity()).setup()
                    .windowFocusChanged(true).get();
            final EyeVideoView view = AllViewSet.getVideoViews(MainActivity.getViewSet(main))[3];
            LoginActivityTest.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return view.isReady();
                }
            });
            assertTrue(view.isReady());
            assertEquals(4, camera.lastChannel);
            int first = AllViewSet.getFirstIndex(MainActivity.getViewSet(main));
            // The page on screen includes view 3.
            assertTrue(first <= 3 && 3 < first + AllViewSet.getViewNumber(MainActivity.getViewSet(main)));
            // The intent has no comefrom extra.
            assertNull(main.getIntent().getStringExtra("comefrom"));
        } finally {
            // The views are stopped before the server, in finally, so a failed assertion still
            // leaves nothing connecting.
            if (main != null) {
                MainActivity.getViewSet(main).stopAll();
            }
            devices.stop();
            AppConfig.p2pHost = p2pHost;
        }
    }
}
