/*
 * Robolectric tests of the LAN device search against a DeviceServer stub that also answers search
 * requests. setUp points AppConfig's search group, broadcast address and port at loopback and the
 * stub's search port, so the searcher reaches the stub. setWifi fakes the Wi-Fi state,
 * startSearchFromList opens the add chooser and picks index 2, waitFor polls while draining the
 * main looper, and found builds the title expected for n devices. The tests cover finding two
 * devices, stopping and restarting, opening GooLinkAdd for a pick, skipping a malformed reply, the
 * timeout, starting from MainActivity, and being off Wi-Fi.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.goolink.comm.GooLinkPack;
import com.pritevo.def.GooLinkAdd;
import com.pritevo.def.ListActivity;
import com.pritevo.def.MainActivity;
import com.pritevo.topsview.R;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stub.DeviceServer;

/** The LAN search: the add dialog's third item, the search dialog, picking a device. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSearcherTest {
    DeviceServer server;

    @Before
    public void setUp() throws Exception {
        // Both the device port and the search port are requested as 0 and read back from the stub.
        server = DeviceServer.start(0).startSearch(0);
        AppConfig.searchGroup = "127.0.0.1";
        AppConfig.searchBroadcast = "127.0.0.1";
        AppConfig.searchPort = server.getSearchPort();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void setWifi(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Replaces the Wi-Fi entry with a network info that is available and connected or
        // disconnected as asked; the subtype is 0.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    static ListActivity startSearchFromList() {
        ListActivity list = Robolectric.buildActivity(ListActivity.class, new Intent().putExtra("comefrom", 3)).setup().get();
        list.findViewById(R.id.addButton).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // Index 2 of the add chooser starts the search; the searcher is read from the list's
        // deviceListRefresher.
        shadowOf(chooser).clickOnItem(2);
        return list;
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 200 rounds of draining the main looper and sleeping 50 ms, about 10 seconds in
        // all; the final idle and assertTrue make a timeout fail instead of passing silently.
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.call());
    }

    static String title(DeviceSearcher s) {
        return ((TextView) s.searchDialog.findViewById(R.id.title_text)).getText().toString();
    }

    static String found(int n) {
        // For example found(2) is the search_num text followed by ":2".
        return RuntimeEnvironment.getApplication().getString(R.string.search_num) + ":" + n;
    }

    @Test
    public void findsTwoDevicesStopsRestartsAndOpensTheAddScreen() throws Exception {
        setWifi(true);
        server.addDevice("GL0000000011", "front", "admin", "pw", 4);
        server.addDevice("GL0000000022", "back", "admin", "pw", 8);
        ListActivity list = startSearchFromList();
        final DeviceSearcher s = list.deviceListRefresher;
        final ListView rows = (ListView) s.searchDialog.findViewById(R.id.listView1);
        // Replies arrive off the main thread, so the rows are polled until both devices are
        // listed.
        waitFor(() -> rows.getAdapter().getCount() == 2);

        View stop = s.searchDialog.findViewById(R.id.dialog_button_cancel);
        // The same cancel button stops the search (searching false, title showing 2 found) and a
        // second press starts it again.
        stop.performClick();
        assertFalse(s.searching);
        assertEquals(found(2), title(s));
        stop.performClick(); // search again
        assertTrue(s.searching);

        // Row 1 is expected to hold the second device; picking it must start GooLinkAdd with its
        // uid and addMode 3.
        shadowOf(rows).performItemClick(1);
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(GooLinkAdd.class.getName(), add.getComponent().getClassName());
        assertEquals("GL0000000022", add.getStringExtra("uid"));
        assertEquals(3, add.getIntExtra("addMode", 0));
        s.onSearchToggle();
    }

    @Test
    public void malformedReplyIsSkippedAndTheTimeoutEndsTheSearch() throws Exception {
        setWifi(true);
        // A device with an empty uid gives a reply that must be skipped, so deviceCount settles at
        // 1.
        server.addDevice("", "broken", "admin", "pw", 4);
        server.addDevice("GL0000000033", "ok", "admin", "pw", 4);
        final DeviceSearcher s = startSearchFromList().deviceListRefresher;
        waitFor(() -> s.deviceCount == 1);
        // The real timer is cancelled and its task run by hand, so the timeout path runs without
        // waiting.
        s.searchTimer.cancel();
        new SearchTimeoutTask(s).run(); // the 15 s timer's task
        waitFor(() -> !s.searching);
        assertEquals(found(1), title(s));
        // A hand-built response, decoded and parsed at offset 0, must give a zero-length uid.
        assertEquals(0, DualKeyPacket.parsePacket(GooLinkPack.decodeResponse(new byte[] { 8, (byte) 0xa0, 9, 0, 1 },
                (short) 0xa008), 0).uid.length);
    }

    @Test
    public void fromMainActivityAndNotReopenedWhenItRegainsFocus() throws Exception {
        setWifi(true);
        server.addDevice("GL0000000055", "cam", "admin", "pw", 4);
        // The window gets focus before the search starts, so regaining it later can be checked.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
        MainActivity.showAddDialog(main.get());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        final DeviceSearcher s = main.get().deviceSearcher;
        waitFor(() -> s.deviceCount == 1);
        s.searchDialog.findViewById(R.id.dialog_button_cancel).performClick();
        // After the search is stopped and its dialog cancelled, regaining focus must not reopen or
        // restart it.
        s.searchDialog.cancel();
        main.windowFocusChanged(true);
        assertFalse(s.searching);
        assertFalse(s.searchDialog.isShowing());
    }

    @Test
    public void notOnWifiSaysSo() throws Exception {
        // With Wi-Fi reported disconnected, the search ends on its own with 0 found and a
        // not_at_wifi toast.
        setWifi(false);
        server.addDevice("GL0000000044", "cam", "admin", "pw", 4);
        final DeviceSearcher s = startSearchFromList().deviceListRefresher;
        waitFor(() -> !s.searching);
        assertEquals(found(0), title(s));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.not_at_wifi), ShadowToast.getTextOfLatestToast());
    }
}
