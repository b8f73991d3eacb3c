/*
 * Tests the device list screen: rows for stored records, opening a record for view or edit, the
 * empty-list prompt, and deletion with confirmation or refusal. open starts the list with the
 * names of devices currently playing. row asks the list adapter for a fresh view of one position,
 * whose children the tests address by index: 0 the title, 1 the channel count, 2 the edit control
 * and 3 the delete control.
 */
package com.pritevo.def;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pritevo.topsview.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.DeviceManager;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {

    static ListActivity open(String... running) {
        // isRuns carries the names of records being played, and comefrom 3 is the value these
        // tests open the list with.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ListActivity.class).putExtra("comefrom", 3)
                .putExtra("isRuns", running);
        return Robolectric.buildActivity(ListActivity.class, i).setup().get();
    }

    static ViewGroup row(ListActivity a, int position) {
        ListView list = (ListView) a.findViewById(R.id.lvDynamic);
        // getView with no recycled view builds a new row on each call, so clicks go to a row that
        // is not attached to the ListView.
        return (ViewGroup) list.getAdapter().getView(position, null, list);
    }

    @Test
    public void showsRecordsAndOpensOne() {
        GooLinkAddTest.record("cam", "GL0000000001", "", 0);
        // The title shows the name followed by the UID for cam and by the device info for nvr,
        // which has an empty UID.
        GooLinkAddTest.record("nvr", "", "127.0.0.1", 9000).setDeviceInfo("pritevo|N1|nvr");
        ListActivity a = open();
        assertEquals("cam[GL0000000001]", ((TextView) row(a, 0).getChildAt(0)).getText().toString());
        assertEquals("nvr[pritevo|N1|nvr]", ((TextView) row(a, 1).getChildAt(0)).getText().toString());
        assertEquals("4", ((TextView) row(a, 1).getChildAt(1)).getText().toString());

        row(a, 1).performClick();
        Intent view = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("nvr", view.getStringExtra("current"));
        // The edit control opens the record screen with isEdit set to "1".
        row(a, 0).getChildAt(2).performClick();
        Intent edit = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("1", edit.getStringExtra("isEdit"));
    }

    @Test
    public void emptyListOffersToAdd() {
        ListActivity a = open();
        // With no records, the list shows a dialog at once, titled with the empty-list text.
        AlertDialog empty = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.shebeikong), shadowOf(empty).getTitle().toString());
        empty.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Item 1 of the follow-up choice list opens the add screen in mode 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(GooLinkAdd.class.getName(), add.getComponent().getClassName());
        assertEquals(2, add.getIntExtra("addMode", 0));
    }

    @Test
    public void deleteWithConfirmation() {
        GooLinkAddTest.record("cam", "GL0000000001", "", 0);
        ListActivity a = open();
        row(a, 0).getChildAt(3).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.deletesuccess), ShadowToast.getTextOfLatestToast());
        assertNull(DeviceManager.getInstance().getDevice("cam"));
        // Deleting the only record empties the list, so the empty-list dialog appears again.
        assertEquals(a.getString(R.string.shebeikong),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void deleteRefusedWhilePlaying() {
        GooLinkAddTest.record("cam", "GL0000000001", "", 0);
        // cam is passed as playing, so its delete is refused with a toast before any confirmation
        // dialog is built.
        ListActivity a = open("cam");
        row(a, 0).getChildAt(3).performClick();
        assertEquals(a.getString(R.string.deviceplaying), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(DeviceManager.getInstance().getDevice("cam") != null);
    }
}
