/*
 * Robolectric test of the update-check listeners. Building MainActivity and draining its looper
 * must show no toast. UpdateCheckListener on HelpAndFeedbackActivity and MainUpdateListener on
 * MainActivity must each toast not_at_wifi for NoneWifi and IDS_Time_Out for Timeout, while
 * MainUpdateListener must stay silent for No.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pritevo.def.HelpAndFeedbackActivity;
import com.pritevo.def.MainActivity;
import com.pritevo.topsview.R;
import com.umeng.update.UpdateStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckListenerTest {

    @Test
    public void mainScreenCheckIsQuietAndEachAnswerShowsItsMessage() {
        ShadowToast.reset();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains posted startup work so anything it would show is visible before silence is
        // asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        HelpAndFeedbackActivity hub = Robolectric.buildActivity(HelpAndFeedbackActivity.class).setup().get();
        UpdateCheckListener onHub = new UpdateCheckListener(hub);
        MainUpdateListener onMain = new MainUpdateListener(main);
        // Each row pairs an update status with the string resource its toast must show.
        int[][] answers = { { UpdateStatus.NoneWifi, R.string.not_at_wifi }, { UpdateStatus.Timeout, R.string.IDS_Time_Out } };
        for (int[] answer : answers) {
            // Reset before each call so the toast checked is the one this call produced.
            ShadowToast.reset();
            onHub.onUpdateReturned(answer[0], null);
            assertEquals(hub.getString(answer[1]), ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            onMain.onUpdateReturned(answer[0], null);
            // Both activities share the app's resources, so the hub's strings are valid for the
            // main listener too.
            assertEquals(hub.getString(answer[1]), ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        onMain.onUpdateReturned(UpdateStatus.No, null);
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
