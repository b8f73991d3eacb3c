/*
 * Tests the device record screen GooLinkAdd without sign-in: adding by scanned UID, adding by IP
 * and port, each input check of the save button, viewing, editing with rename, and deleting. The
 * helpers here are shared with the signed-in and list tests. record stores a four-channel record
 * straight through DeviceManager, and addIntent and viewIntent build the two ways the screen is
 * opened. type fills a field, toastAfterSave presses save and returns the toast it raised, and
 * waitFor polls a condition while draining the main looper. tearDown resets the static signed-in
 * flag so no test leaves it set.
 */
package com.pritevo.def;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.pritevo.topsview.R;
import com.zxing.activity.CaptureActivity;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConfig;
import unnamed.DeviceInfo;
import unnamed.DeviceManager;
import unnamed.StorageInitializer;

@RunWith(RobolectricTestRunner.class)
public class GooLinkAddTest {

    @After
    public void tearDown() {
        AppConfig.signedIn = false;
    }

    /**
     * Stores a record directly, bypassing the screen; both saveDevice and save are called before
     * returning, so a screen opened afterwards finds it.
     */
    static DeviceInfo record(String name, String uid, String server, int port) {
        DeviceManager dm = DeviceManager.getInstance();
        DeviceInfo d = dm.createDevice(name);
        d.setUid(uid);
        d.setServer(server);
        d.setPort(port);
        d.setChannelCount((byte) 4);
        dm.saveDevice(name);
        dm.save();
        return d;
    }

    static GooLinkAdd open(Intent intent) {
        return Robolectric.buildActivity(GooLinkAdd.class, intent).setup().get();
    }

    /**
     * addMode picks how the add screen starts: 1 opens the scanner at once, 2 is the manual-entry
     * mode, and 3 is used with a uid extra for a UID already found.
     */
    static Intent addIntent(int addMode) {
        return new Intent(RuntimeEnvironment.getApplication(), GooLinkAdd.class)
                .putExtra("comefrom", 0).putExtra("gengxin", false).putExtra("addMode", addMode);
    }

    /**
     * current names an existing record, and the screen opens in read-only view mode for it.
     */
    static Intent viewIntent(String name) {
        return new Intent(RuntimeEnvironment.getApplication(), GooLinkAdd.class).putExtra("current", name);
    }

    static void type(GooLinkAdd a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The toast is reset first and the main looper idled after the click, so the result is the
     * toast this save raised, or null if it raised none.
     */
    static String toastAfterSave(GooLinkAdd a) {
        ShadowToast.reset();
        a.findViewById(R.id.save_dele).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls up to 300 rounds 50 ms apart, about 15 seconds, idling the main looper each round
        // so results posted back from background work get delivered; the final call asserts the
        // condition, so a timeout fails the test.
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.call());
    }

    /** The add screen opens the scanner; its code fills the UID, and the record is stored. */
    @Test
    public void addByUidFromScanner() {
        GooLinkAdd a = open(addIntent(1));
        Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        capture.codeEdit.setText("GL0012345678");
        capture.okButton.performClick();
        // The scanner's result code and intent are delivered to the add screen by hand, and its
        // handler copies the code into the UID field.
        shadowOf(a).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("GL0012345678", ((EditText) a.findViewById(R.id.set_uid)).getText().toString());

        type(a, R.id.record_name, "door");
        a.findViewById(R.id.set_chanCount_4).performClick();
        assertEquals(text(R.string.IDS_SAVE_RECORD), toastAfterSave(a));
        assertTrue(a.isFinishing());
        // Result code 1 is what the add screen sets after this successful save.
        assertEquals(1, shadowOf(a).getResultCode());
        DeviceInfo d = DeviceManager.getInstance().getDevice("door");
        assertEquals("GL0012345678", d.getUid());
        assertEquals(4, d.getChannelCount());
    }

    @Test
    public void cancelledScanClosesTheAddScreen() {
        GooLinkAdd a = open(addIntent(1));
        Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        capture.onBackPressed();
        // A backed-out scan passes no result intent, and the add screen then closes itself.
        shadowOf(a).receiveResult(scan, shadowOf(capture).getResultCode(), null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void addByIpAndPort() {
        GooLinkAdd a = open(addIntent(2));
        a.findViewById(R.id.norm_type).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ip_layout).getVisibility());
        type(a, R.id.record_name, "dvr");
        type(a, R.id.set_server, "127.0.0.1");
        type(a, R.id.set_port, "9100");
        type(a, R.id.set_username, "admin");
        a.findViewById(R.id.set_chanCount_8).performClick();
        assertEquals(text(R.string.IDS_SAVE_RECORD), toastAfterSave(a));
        DeviceInfo d = DeviceManager.getInstance().getDevice("dvr");
        assertEquals("127.0.0.1", d.getServer());
        assertEquals(9100, d.getPort());
        assertEquals("admin", d.getUserName());
        // A record added by IP keeps an empty UID.
        assertEquals("", d.getUid());
    }

    /** Each input check of the save button, once. */
    @Test
    public void saveChecks() {
        record("cam", "GL0000000001", "", 0);
        record("nvr", "", "127.0.0.1", 9000);
        GooLinkAdd a = open(addIntent(2));
        a.findViewById(R.id.set_chanCount_1).performClick();
        a.findViewById(R.id.norm_type).performClick();
        // The checks fire in this order, each only once the previous one passes: empty name, a
        // name with a slash, missing server, missing port, port out of range, server and port
        // already used, and then name already used.
        type(a, R.id.record_name, "");
        assertEquals(text(R.string.IDS_Error_RecordNameNull), toastAfterSave(a));
        type(a, R.id.record_name, "a/b");
        assertEquals(text(R.string.jiluerror), toastAfterSave(a));
        type(a, R.id.record_name, "front");
        assertEquals(text(R.string.servernull), toastAfterSave(a));
        type(a, R.id.set_server, "127.0.0.1");
        assertEquals(text(R.string.portnull), toastAfterSave(a));
        type(a, R.id.set_port, "70000");
        assertEquals(text(R.string.portError), toastAfterSave(a));
        // A port too long for an int is reported the same way as 70000, which is above the 65535
        // limit.
        type(a, R.id.set_port, "99999999999");
        assertEquals(text(R.string.portError), toastAfterSave(a));
        type(a, R.id.set_port, "9000");
        assertEquals(text(R.string.jilucontain), toastAfterSave(a));
        // 0xffff0000 is opaque red, used to mark the field that clashes with an existing record.
        assertEquals(0xffff0000, ((EditText) a.findViewById(R.id.set_port)).getCurrentTextColor());
        type(a, R.id.record_name, "nvr");
        assertEquals(text(R.string.jilucfu), toastAfterSave(a));
        assertEquals(0xffff0000, ((EditText) a.findViewById(R.id.record_name)).getCurrentTextColor());

        a.findViewById(R.id.uid_type).performClick();
        type(a, R.id.record_name, "front");
        type(a, R.id.set_port, "99999999999"); // not used by a UID record
        // In UID mode the server and port are not checked, so the next failures are the missing
        // UID and then the UID already held by cam.
        assertEquals(text(R.string.uid_null), toastAfterSave(a));
        type(a, R.id.set_uid, "GL0000000001");
        assertEquals(text(R.string.devicesame), toastAfterSave(a));
        assertEquals(0xffff0000, ((EditText) a.findViewById(R.id.set_uid)).getCurrentTextColor());
        // No failed save added a record, so only the two from setup remain, and the screen stays
        // open.
        assertEquals(2, DeviceManager.getInstance().count());
        assertFalse(a.isFinishing());
    }

    /** View a record, switch to edit, rename it: the record and its capture folder follow the new name. */
    @Test
    public void editAndRename() throws Exception {
        record("cam", "GL0000000001", "", 0);
        // A capture file in the old name's folder, used to check that the folder moves with the
        // rename.
        File shot = new File(StorageInitializer.imageDir, "cam/1/20240101080000.jpg");
        shot.getParentFile().mkdirs();
        shot.createNewFile();
        GooLinkAdd a = open(viewIntent("cam"));
        assertFalse(a.findViewById(R.id.record_name).isEnabled());
        assertEquals("GL0000000001", ((EditText) a.findViewById(R.id.set_uid)).getText().toString());
        // edite_dele switches view mode to edit, which enables the fields and shows the delete
        // button.
        a.findViewById(R.id.edite_dele).performClick();
        assertTrue(a.findViewById(R.id.record_name).isEnabled());
        assertEquals(View.VISIBLE, a.findViewById(R.id.settings_dele_btn).getVisibility());

        type(a, R.id.record_name, "porch");
        assertEquals(text(R.string.IDS_SAVE_RECORD), toastAfterSave(a));
        DeviceManager dm = DeviceManager.getInstance();
        assertNull(dm.getDevice("cam"));
        assertEquals("GL0000000001", dm.getDevice("porch").getUid());
        assertTrue(new File(StorageInitializer.imageDir, "porch/1/20240101080000.jpg").exists());
    }

    @Test
    public void deleteFromEditScreen() {
        record("cam", "GL0000000001", "", 0);
        GooLinkAdd a = open(viewIntent("cam"));
        a.findViewById(R.id.edite_dele).performClick();
        // Deleting asks for confirmation, and the positive button carries it out.
        a.findViewById(R.id.settings_dele_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled so the delete's toast and finish are processed before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(text(R.string.deletesuccess), ShadowToast.getTextOfLatestToast());
        assertNull(DeviceManager.getInstance().getDevice("cam"));
        assertTrue(a.isFinishing());
    }
}
