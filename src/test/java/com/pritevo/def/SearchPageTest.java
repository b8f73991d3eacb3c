/*
 * Robolectric tests drive the recording search screen against a DeviceServer stub that holds one
 * device with two recordings, ch01_0800.h264 and ch02_0900.h264. setUp adds the app record for
 * "cam" through GooLinkAddTest.record, pointing it at the stub's port with the stub's credentials.
 * The search helper clicks the search button and waits for the toast that ends the search, choose
 * picks an item in a list dialog, and results reads the ListView that then fills the content view.
 * The tests cover the full flow from the device list into RecordPlay, narrowing by channel and
 * record type, a start date after the end date, and failed logins or connections.
 */
package com.pritevo.def;

import static com.pritevo.def.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gooclinet.adapter.RecordFile;
import com.pritevo.topsview.R;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.DeviceServer;
import unnamed.DeviceInfo;

@RunWith(RobolectricTestRunner.class)
public class SearchPageTest {
    DeviceServer server;
    /**
     * A DeviceInfo built in setUp; refusedLoginOrNoConnectionSaysSearchFailed changes its password
     * between searches.
     */
    DeviceInfo record;

    @Before
    public void setUp() throws Exception {
        server = DeviceServer.start(0);
        DeviceServer.Device device = server.addDevice("GL0000000001", "cam", "admin", "pw", 4);
        // One Calendar is reused; the minutes set here stay 0, so the second recording is stamped
        // 09:00.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 8);
        c.set(Calendar.MINUTE, 0);
        device.addRecording(1, 2, "ch01_0800.h264", c, 60);
        c.set(Calendar.HOUR_OF_DAY, 9);
        device.addRecording(2, 8, "ch02_0900.h264", c, 60);
        // The record is named "cam", the same name SearchPage receives as its "current" extra.
        record = GooLinkAddTest.record("cam", "", "127.0.0.1", server.getPort());
        // These credentials match the device added to the stub, so a search logs in successfully
        // unless a test changes them.
        record.setUserName("admin");
        record.setPassword("pw");
    }

    @After
    public void tearDown() {
        // Stopping the stub here also covers the test that stops it early.
        server.stop();
    }

    /**
     * Opens SearchPage directly with "current" set to "cam", skipping the device list.
     */
    static SearchPage open() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SearchPage.class).putExtra("current", "cam");
        return Robolectric.buildActivity(SearchPage.class, i).setup().get();
    }

    // the toast that ends the search
    static String search(SearchPage page) throws Exception {
        // Cleared first so a toast from an earlier search in the same test cannot be taken for the
        // end of this one.
        ShadowToast.reset();
        page.findViewById(R.id.searchFlies2).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    static void choose(SearchPage page, int layout, int item) {
        page.findViewById(layout).performClick();
        // Clicks the given index in the list dialog that the layout click opened, then drains the
        // main looper so the choice reaches the form before any assertion.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ListView results(SearchPage page) {
        // The results are expected as the first child of android.R.id.content, meaning the screen
        // swaps its form for a ListView after a search.
        return (ListView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void searchFromTheListShowsTheRecordingsAndOpensOne() throws Exception {
        // A ListActivity opened with comefrom 5 starts SearchPage when row 0 is clicked, and that
        // started intent is reused here.
        Intent list = new Intent(RuntimeEnvironment.getApplication(), ListActivity.class).putExtra("comefrom", 5);
        ListActivity devices = Robolectric.buildActivity(ListActivity.class, list).setup().get();
        ListActivityTest.row(devices, 0).performClick();
        SearchPage page = Robolectric.buildActivity(SearchPage.class, shadowOf(devices).getNextStartedActivity())
                .setup().get();

        // The closing toast reads searchss followed by ":" and the count, here ":2" for both
        // recordings.
        assertEquals(page.getString(R.string.searchss) + ":2", search(page));
        ListView found = results(page);
        assertEquals("ch01_0800.h264", found.getItemAtPosition(0));
        assertEquals("ch02_0900.h264", found.getItemAtPosition(1));

        // Item 1 is ch02_0900.h264, so the RecordPlay intent must carry that file with channel 2
        // and the name "cam".
        shadowOf(found).performItemClick(1);
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals(RecordPlay.class.getName(), play.getComponent().getClassName());
        assertEquals("cam", play.getStringExtra("recordName"));
        assertEquals(2, ((RecordFile) play.getSerializableExtra("recordFile")).channel);
    }

    @Test
    public void oneChannelAndRecordTypeNarrowTheSearchAndBackKeepsTheForm() throws Exception {
        SearchPage page = open();
        // Channel item 2 leaves only ch02_0900.h264, so the toast ends in ":1".
        choose(page, R.id.channellayout, 2);
        assertEquals(page.getString(R.string.searchss) + ":1", search(page));
        assertEquals(1, results(page).getCount());
        assertEquals("ch02_0900.h264", results(page).getItemAtPosition(0));

        // Back after a search returns to the form, whose channel label must still read IDS_Channel
        // followed by 2.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(page.getString(R.string.IDS_Channel) + 2, ((TextView) page.findViewById(R.id.channelMask2)).getText());

        SearchPage other = open();
        choose(other, R.id.channellayout, 2);
        // Record type item 2 shows videomove; together with channel 2 the stub has no match, so
        // the search ends with searchnul.
        choose(other, R.id.recodrtype, 2);
        assertEquals(other.getString(R.string.videomove), other.recordTypeText.getText());
        assertEquals(other.getString(R.string.searchnul), search(other));
    }

    @Test
    public void startAfterEndIsRefused() throws Exception {
        SearchPage page = open();
        // Opens the end date picker; the looper is drained so the dialog exists before it is
        // fetched.
        page.findViewById(R.id.endtimelayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        // Sets the end date one year before today, which puts the default start after the end.
        date.updateDate(c.get(Calendar.YEAR) - 1, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowToast.reset();
        // No waiting here: the daterror toast must appear at once on the click.
        page.findViewById(R.id.searchFlies2).performClick();
        assertEquals(page.getString(R.string.daterror), ShadowToast.getTextOfLatestToast());
        // A refused date range must not create a progress dialog at all.
        assertNull(SearchPage.getProgressDialog(page));
    }

    @Test
    public void refusedLoginOrNoConnectionSaysSearchFailed() throws Exception {
        // A wrong password and then a stopped server both end with the same searchf toast.
        record.setPassword("wrong");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.searchf), search(open()));
        record.setPassword("pw");
        server.stop();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.searchf), search(open()));
    }
}
