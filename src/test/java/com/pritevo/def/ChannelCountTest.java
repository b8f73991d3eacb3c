/*
 * Checks GooLinkAdd's automatic channel count. Saving a device logs into the device server and
 * reads its channel count; on success the device is stored, on failure a toast appears and nothing
 * is stored. Each test starts a fresh device server on a free port with one 8-channel device and
 * points AppConfig.p2pHost at it. The cases cover sign-in by IP and port, by UID, an older device
 * version, a wrong password, a closed port and a device that never answers.
 */
package com.pritevo.def;

import static com.pritevo.def.GooLinkAddTest.open;
import static com.pritevo.def.GooLinkAddTest.text;
import static com.pritevo.def.GooLinkAddTest.type;
import static com.pritevo.def.GooLinkAddTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pritevo.topsview.R;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
        // Reset before every test because each server gets a new port.
        AppConfig.p2pHost = "127.0.0.1:" + server.getPort();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Saves "name" with these sign-in details: by IP and port (uid null) or by UID (as the LAN search opens it). */
    static GooLinkAdd save(String name, String uid, int port, String password) {
        // addIntent gets 2 when uid is null and 3 otherwise. The uid extra is null in the first
        // case.
        GooLinkAdd a = open(GooLinkAddTest.addIntent(uid == null ? 2 : 3).putExtra("uid", uid));
        if (uid == null) {
            // Only the IP-and-port form fills the server and port fields, after norm_type is
            // clicked.
            a.findViewById(R.id.norm_type).performClick();
            type(a, R.id.set_server, "127.0.0.1");
            type(a, R.id.set_port, String.valueOf(port));
        }
        type(a, R.id.record_name, name);
        type(a, R.id.set_username, "admin");
        type(a, R.id.set_passworld, password);
        // Cleared so that waitForToast only sees toasts from this save.
        ShadowToast.reset();
        a.findViewById(R.id.save_dele).performClick();
        return a;
    }

    static void waitForToast(String toast) throws Exception {
        // Polls through waitFor until a toast with exactly this text has been shown.
        waitFor(() -> ShadowToast.showedToast(toast));
    }

    @Test
    public void autoCountByIpAndPort() throws Exception {
        GooLinkAdd a = save("dvr1", null, server.getPort(), "pw");
        // The success toast ends with a colon and the count the device reported, here 8.
        waitForToast(text(R.string.zidongchenggong) + ":8");
        assertTrue(a.isFinishing());
        DeviceInfo d = DeviceManager.getInstance().getDevice("dvr1");
        assertEquals(8, d.getChannelCount());
        // The stored info joins the type, the UID and the name with |.
        assertEquals("GooLink|GL0000000001|dvr", d.getDeviceInfo());
    }

    @Test
    public void autoCountByUidThroughTheRendezvous() throws Exception {
        save("cam", "GL0000000001", 0, "pw");
        waitForToast(text(R.string.zidongchenggong) + ":8");
        DeviceInfo d = DeviceManager.getInstance().getDevice("cam");
        assertEquals("GL0000000001", d.getUid());
        assertEquals(8, d.getChannelCount());
    }

    @Test
    public void oldDeviceIsAskedAgainWithTheOldLogin() throws Exception {
        // Marks this device as an older version. Per the test name it is asked a second time with
        // the older login, and its count of 4 must still come through.
        server.addDevice("GL0000000002", "old", "admin", "pw", 4).setVersion(4, 9);
        save("old", "GL0000000002", 0, "pw");
        waitForToast(text(R.string.zidongchenggong) + ":4");
        assertEquals(4, DeviceManager.getInstance().getDevice("old").getChannelCount());
    }

    @Test
    public void wrongPasswordFails() throws Exception {
        save("dvr2", null, server.getPort(), "wrong");
        waitForToast(text(R.string.zidongshibai));
        assertNull(DeviceManager.getInstance().getDevice("dvr2"));
    }

    @Test
    public void unreachableDeviceFails() throws Exception {
        // Binding to port 0 and closing at once yields a free port that very likely refuses
        // connections.
        ServerSocket s = new ServerSocket(0);
        int closedPort = s.getLocalPort();
        s.close();
        save("dvr3", null, closedPort, "pw");
        waitForToast(text(R.string.zidongshibai));
        assertNull(DeviceManager.getInstance().getDevice("dvr3"));
    }

    @Test
    public void silentDeviceFailsAfterTheCountdown() throws Exception {
        // This socket listens but never accepts or answers, so the sign-in gets no reply.
        ServerSocket silent = new ServerSocket(0);
        GooLinkAdd a = save("dvr4", null, silent.getLocalPort(), "pw");
        waitFor(() -> GooLinkAdd.getTimerTicks(a) > 0); // the 30 s countdown has ticked once: set it near its end
        // With 27 of the 30 ticks spent, only 3 remain, so the failure arrives after about 3 s.
        GooLinkAdd.setTimerTicks(a, 27);
        waitForToast(text(R.string.zidongshibai));
        assertNull(DeviceManager.getInstance().getDevice("dvr4"));
        silent.close();
    }
}
