package com.pritevo.def;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.pritevo.topsview.R;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.DeviceServer;
import unnamed.AppConfig;
import unnamed.DeviceInfo;
import unnamed.DeviceManager;

/** Saving a device with the channel count on "auto" asks the device first (GooLinkAdd's get-channel path). */
@RunWith(RobolectricTestRunner.class)
public class ChannelCountTest {
    DeviceServer server;

    @Before
    public void setUp() throws Exception {
        server = DeviceServer.start(0);
        server.addDevice("GL0000000001", "dvr", "admin", "pw", 8);
        AppConfig.p2pHost = "127.0.0.1:" + server.getPort();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static GooLinkAdd open(int addMode, String uid) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GooLinkAdd.class).putExtra("comefrom", 0)
                .putExtra("gengxin", false).putExtra("addMode", addMode).putExtra("uid", uid);
        return Robolectric.buildActivity(GooLinkAdd.class, i).setup().get();
    }

    static void type(GooLinkAdd a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    GooLinkAdd byIp(String name, int port, String password) {
        GooLinkAdd a = open(2, null);
        a.findViewById(R.id.norm_type).performClick();
        type(a, R.id.record_name, name);
        type(a, R.id.set_server, "127.0.0.1");
        type(a, R.id.set_port, String.valueOf(port));
        type(a, R.id.set_username, "admin");
        type(a, R.id.set_passworld, password);
        ShadowToast.reset();
        a.findViewById(R.id.save_dele).performClick();
        return a;
    }

    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static void waitForToast(String toast) throws Exception {
        for (int i = 0; i < 200 && !ShadowToast.showedToast(toast); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(toast, ShadowToast.showedToast(toast));
    }

    @Test
    public void autoCountByIpAndPort() throws Exception {
        GooLinkAdd a = byIp("dvr1", server.getPort(), "pw");
        waitForToast(text(R.string.zidongchenggong) + ":8");
        assertTrue(a.isFinishing());
        DeviceInfo d = DeviceManager.getInstance().getDevice("dvr1");
        assertEquals(8, d.getChannelCount());
        assertEquals("GooLink|GL0000000001|dvr", d.getDeviceInfo());
    }

    @Test
    public void autoCountByUidThroughTheRendezvous() throws Exception {
        GooLinkAdd a = open(3, "GL0000000001");
        type(a, R.id.record_name, "cam");
        type(a, R.id.set_username, "admin");
        type(a, R.id.set_passworld, "pw");
        ShadowToast.reset();
        a.findViewById(R.id.save_dele).performClick();
        waitForToast(text(R.string.zidongchenggong) + ":8");
        DeviceInfo d = DeviceManager.getInstance().getDevice("cam");
        assertEquals("GL0000000001", d.getUid());
        assertEquals(8, d.getChannelCount());
    }

    @Test
    public void oldDeviceIsAskedAgainWithTheOldLogin() throws Exception {
        server.addDevice("GL0000000002", "old", "admin", "pw", 4).setVersion(4, 9);
        GooLinkAdd a = open(3, "GL0000000002");
        type(a, R.id.record_name, "old");
        type(a, R.id.set_username, "admin");
        type(a, R.id.set_passworld, "pw");
        a.findViewById(R.id.save_dele).performClick();
        waitForToast(text(R.string.zidongchenggong) + ":4");
        assertEquals(4, DeviceManager.getInstance().getDevice("old").getChannelCount());
    }

    @Test
    public void wrongPasswordFails() throws Exception {
        byIp("dvr2", server.getPort(), "wrong");
        waitForToast(text(R.string.zidongshibai));
        assertNull(DeviceManager.getInstance().getDevice("dvr2"));
    }

    @Test
    public void unreachableDeviceFails() throws Exception {
        ServerSocket s = new ServerSocket(0);
        int closedPort = s.getLocalPort();
        s.close();
        byIp("dvr3", closedPort, "pw");
        waitForToast(text(R.string.zidongshibai));
        assertNull(DeviceManager.getInstance().getDevice("dvr3"));
    }

    @Test
    public void silentDeviceFailsAfterTheCountdown() throws Exception {
        ServerSocket silent = new ServerSocket(0);
        GooLinkAdd a = byIp("dvr4", silent.getLocalPort(), "pw");
        GooLinkAdd.setTimerTicks(a, 27); // the 30 s countdown, near its end
        waitForToast(text(R.string.zidongshibai));
        assertNull(DeviceManager.getInstance().getDevice("dvr4"));
        silent.close();
    }
}
