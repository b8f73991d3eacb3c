/*
 * Exercises the device add, rename, edit, delete and alarm-push flows while the app counts as
 * signed in, with one stub server acting as both the account host and the push host. setUp
 * registers one account, points both hosts at the stub, sets the signed-in flag, and writes the
 * account name and a push token into the shared preferences the app reads; tearDown clears the
 * flag and stops the stub. Each test builds its starting state with accountDevice or saveNew and
 * then acts on the GooLinkAdd or list screen. It polls with waitFor until the background request
 * settles, then compares the local DeviceManager records with what the stub holds.
 */
package com.pritevo.def;

import static com.pritevo.def.GooLinkAddTest.open;
import static com.pritevo.def.GooLinkAddTest.text;
import static com.pritevo.def.GooLinkAddTest.type;
import static com.pritevo.def.GooLinkAddTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;

import com.pritevo.topsview.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.AccountServer;
import unnamed.AppConfig;
import unnamed.DeviceInfo;
import unnamed.DeviceManager;

/** The device jobs signed in: each goes to the account server (or the push server) first. */
@RunWith(RobolectricTestRunner.class)
public class GooLinkAddAccountTest {

    static final String USER = "ann@example.com";
    AccountServer server;

    @Before
    public void setUp() throws Exception {
        server = new AccountServer(0);
        server.addAccount(USER, "secret1");
        // Both hosts point to the same stub, so account calls and alarm push calls reach one
        // object the tests can inspect.
        AppConfig.userHost = AppConfig.serverHost = server.getHost();
        AppConfig.signedIn = true;
        // commit writes synchronously, so the values are in place before the first screen reads
        // them; the push token T1 is what alarmOn later finds among the subscribers.
        RuntimeEnvironment.getApplication().getSharedPreferences("sharefile", 0).edit()
                .putString("account", USER).putString("pushToken", "T1").commit();
    }

    @After
    public void tearDown() {
        // The signed-in flag is static, so it must be cleared here or later tests would run signed
        // in.
        AppConfig.signedIn = false;
        server.stop();
    }

    /** A device of the account, as sign-in lists it. */
    DeviceInfo accountDevice(String name, String uid, int alarm) {
        // Registers the device on the stub first, then mirrors it as a local record; the
        // descriptor carries the stub's device id between pipes, for example "|17||" when did is
        // 17.
        AccountServer.Device sd = server.addDevice(USER, uid, name, "admin", "", "4");
        DeviceManager dm = DeviceManager.getInstance();
        DeviceInfo d = dm.addDevice(uid);
        d.setName(name);
        d.setUid(uid);
        d.setDescriptor("|" + sd.did + "||");
        // alarm sets the starting push state of the record, 0 or 1 in these tests.
        d.setAlarmState(alarm);
        d.setChannel(4);
        dm.saveDevice(uid);
        return d;
    }

    /** Adds "door" with this UID (as the LAN search opens the add screen). */
    static GooLinkAdd saveNew(String uid) {
        // Mode 3 with a uid extra opens the add screen with the UID already filled, so only the
        // name and channel count are entered.
        GooLinkAdd a = open(GooLinkAddTest.addIntent(3).putExtra("uid", uid));
        type(a, R.id.record_name, "door");
        a.findViewById(R.id.set_chanCount_4).performClick();
        // Cleared before saving so a test waiting for a toast sees only one raised by this save.
        ShadowToast.reset();
        a.findViewById(R.id.save_dele).performClick();
        return a;
    }

    @Test
    public void addGoesToTheServerFirst() throws Exception {
        GooLinkAdd a = saveNew("GL0012345678");
        // The save makes a server request that completes asynchronously, so the test polls until
        // the screen finishes instead of checking at once.
        waitFor(() -> a.isFinishing());
        assertEquals("door", server.getAccount(USER).devices.get(0).name);
        assertEquals("GL0012345678", DeviceManager.getInstance().getDevice("door").getUid());
    }

    @Test
    public void addRefusedByTheServerIsNotStored() throws Exception {
        // Leaves the UID registered on the stub but drops the local record, so the next add of the
        // same UID passes the local duplicate check and is then refused by the server.
        accountDevice("cam", "GL0012345678", 0);
        DeviceManager.getInstance().removeDevice("cam");
        GooLinkAdd a = saveNew("GL0012345678");
        // requestDone is polled rather than isFinishing, since a refused add keeps the screen
        // open.
        waitFor(() -> a.requestDone);
        assertNull(DeviceManager.getInstance().getDevice("door"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void uidLengthCheckedWhenSignedIn() throws Exception {
        // A four-character UID must fail the length check, and the stub's device list stays empty,
        // so nothing reached the server.
        saveNew("GL01");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(text(R.string.len_8_30)));
        assertEquals(0, server.getAccount(USER).devices.size());
    }

    @Test
    public void renameGoesToTheServer() throws Exception {
        accountDevice("cam", "GL0012345678", 0);
        GooLinkAdd a = open(GooLinkAddTest.viewIntent("cam"));
        a.findViewById(R.id.edite_dele).performClick();
        type(a, R.id.record_name, "porch");
        a.findViewById(R.id.save_dele).performClick();
        waitFor(() -> a.isFinishing());
        assertEquals("porch", server.getAccount(USER).devices.get(0).name);
        // Renaming replaces the local record: the old name no longer resolves and the new name
        // keeps the UID.
        assertNull(DeviceManager.getInstance().getDevice("cam"));
        assertEquals("GL0012345678", DeviceManager.getInstance().getDevice("porch").getUid());
    }

    /** An edit the server refuses keeps the record. */
    @Test
    public void failedEditKeepsTheRecord() throws Exception {
        // The descriptor now names a device id the stub does not hold, so the server refuses the
        // edit.
        accountDevice("cam", "GL0012345678", 0).setDescriptor("|9999||");
        GooLinkAdd a = open(GooLinkAddTest.viewIntent("cam"));
        a.findViewById(R.id.edite_dele).performClick();
        type(a, R.id.set_username, "guest");
        a.findViewById(R.id.save_dele).performClick();
        waitFor(() -> a.requestDone);
        // requestDone can turn true before the background thread named "Edit dev ..." has
        // finished, so that thread is joined before the record is checked.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("Edit dev ...")) {
                t.join(); // the edit thread drops the record it made when the edit fails
            }
        }
        assertEquals("GL0012345678", DeviceManager.getInstance().getDevice("cam").getUid());
    }

    @Test
    public void deleteFromTheListGoesToTheServer() throws Exception {
        accountDevice("cam", "GL0012345678", 0);
        ListActivity l = ListActivityTest.open();
        // Child 3 of a list row is its delete control, as in ListActivityTest.
        ListActivityTest.row(l, 0).getChildAt(3).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // done when the refreshed list is empty and offers to add
        waitFor(() -> l.getString(R.string.shebeikong)
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        assertEquals(0, DeviceManager.getInstance().count());
        assertEquals(0, server.getAccount(USER).devices.size());
    }

    /** Alarm push on: the push server subscribes the device, and the state is stored on the record. */
    @Test
    public void alarmOn() throws Exception {
        DeviceInfo d = accountDevice("cam", "GL0012345678", 0);
        GooLinkAdd a = open(GooLinkAddTest.viewIntent("cam"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.alarmgoup).getVisibility());
        a.findViewById(R.id.alarmOpen).performClick();
        // The push state on the record is polled because the subscribe call completes
        // asynchronously.
        waitFor(() -> d.getAlarmState() == 1);
        assertEquals(text(R.string.enalasucc), ShadowToast.getTextOfLatestToast());
        // The subscriber entry is built from the push token T1 stored in setUp.
        assertTrue(server.getAlarmSubscribers("GL0012345678").contains("topsview/T1"));
        assertEquals("1", server.getAccount(USER).devices.get(0).pushFlag);
    }

    /** The alarm push state the server keeps comes back with the next sign-in, and can then be turned off. */
    @Test
    public void alarmStateComesBackWithSignIn() throws Exception {
        // Here the device exists only on the stub, so the local record comes from the sign-in that
        // follows.
        AccountServer.Device sd = server.addDevice(USER, "GL0012345678", "cam", "admin", "", "4");
        LoginActivityTest.started(LoginActivityTest.login(USER, "secret1"));
        open(GooLinkAddTest.viewIntent("cam")).findViewById(R.id.alarmOpen).performClick();
        waitFor(() -> DeviceManager.getInstance().getDevice("cam").getAlarmState() == 1);
        // A second sign-in runs before the screen is reopened, so the checked radio button
        // reflects the state after sign-in.
        LoginActivityTest.started(LoginActivityTest.login(USER, "secret1"));
        GooLinkAdd a = open(GooLinkAddTest.viewIntent("cam"));
        assertTrue(((android.widget.RadioButton) a.findViewById(R.id.alarmOpen)).isChecked());
        a.findViewById(R.id.alarmClose).performClick();
        waitFor(() -> DeviceManager.getInstance().getDevice("cam").getAlarmState() == 0);
        // sd is the stub's own device object, so its pushFlag shows the server side of the change.
        assertEquals("0", sd.pushFlag);
        assertTrue(server.getAlarmSubscribers("GL0012345678").isEmpty());
    }

    /** Alarm push off for a device the push server does not know: the failure toast, and the state stays on. */
    @Test
    public void alarmOffFails() throws Exception {
        // Starts at state 1 with no subscription on the stub, so turning push off fails.
        DeviceInfo d = accountDevice("cam", "GL0012345678", 1);
        GooLinkAdd a = open(GooLinkAddTest.viewIntent("cam"));
        ShadowToast.reset();
        a.findViewById(R.id.alarmClose).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(text(R.string.offalafail), ShadowToast.getTextOfLatestToast());
        // After the failure both the record and the radio group still show push on.
        assertEquals(1, d.getAlarmState());
        assertTrue(((android.widget.RadioButton) a.findViewById(R.id.alarmOpen)).isChecked());
    }
}
