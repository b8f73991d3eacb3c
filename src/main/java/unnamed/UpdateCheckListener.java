package unnamed;

import android.widget.Toast;

import com.pritevo.def.HelpAndFeedbackActivity;
import com.pritevo.topsview.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class UpdateCheckListener implements UmengUpdateListener {
    final  HelpAndFeedbackActivity activity;

    public UpdateCheckListener(HelpAndFeedbackActivity helpAndFeedbackActivity) {
        this.activity = helpAndFeedbackActivity;
    }

    public void onUpdateReturned(int i, UpdateResponse updateResponse) {
        switch (i) {
            case 0:
                UmengUpdateAgent.showUpdateDialog(this.activity.getApplicationContext(), updateResponse);
                return;
            case 1:
                Toast.makeText(this.activity.getApplicationContext(), R.string.newest_version, Toast.LENGTH_SHORT).show();
                return;
            case 2:
                Toast.makeText(this.activity.getApplicationContext(), R.string.not_at_wifi, Toast.LENGTH_SHORT).show();
                return;
            case 3:
                Toast.makeText(this.activity.getApplicationContext(), R.string.IDS_Time_Out, Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }
}
