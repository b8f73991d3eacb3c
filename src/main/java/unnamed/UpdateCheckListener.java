/*
 * Reacts to the result of an update check for the help and feedback screen. An available update
 * opens the update agent's dialog, while "no update", "not on Wi-Fi" and "timeout" each show a
 * short toast. The application context is used in every case.
 */
package unnamed;

import android.widget.Toast;

import com.pritevo.def.HelpAndFeedbackActivity;
import com.pritevo.topsview.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

public class UpdateCheckListener implements UmengUpdateListener {
    final  HelpAndFeedbackActivity activity;

    public UpdateCheckListener(HelpAndFeedbackActivity helpAndFeedbackActivity) {
        this.activity = helpAndFeedbackActivity;
    }

    public void onUpdateReturned(int updateStatus, UpdateResponse updateResponse) {
        switch (updateStatus) {
            case UpdateStatus.Yes:
                UmengUpdateAgent.showUpdateDialog(this.activity.getApplicationContext(), updateResponse);
                return;
            case UpdateStatus.No:
                Toast.makeText(this.activity.getApplicationContext(), R.string.newest_version, Toast.LENGTH_SHORT).show();
                return;
            case UpdateStatus.NoneWifi:
                Toast.makeText(this.activity.getApplicationContext(), R.string.not_at_wifi, Toast.LENGTH_SHORT).show();
                return;
            case UpdateStatus.Timeout:
                Toast.makeText(this.activity.getApplicationContext(), R.string.IDS_Time_Out, Toast.LENGTH_SHORT).show();
                return;
            // Other status codes produce no feedback.
            default:
                return;
        }
    }
}
