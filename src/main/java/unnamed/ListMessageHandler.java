/*
 * UI-thread handler for the list screen's delete flow. Message 10 opens a progress dialog, 11
 * replaces it with a notice showing the error string in obj, and 12 replaces it with a success
 * toast.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pritevo.def.ListActivity;
import com.pritevo.topsview.R;

public class ListMessageHandler extends Handler {
    final ListActivity activity;

    public ListMessageHandler(ListActivity listActivity) {
        this.activity = listActivity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 10:
                ProgressDialogHelper.showProgress(this.activity, this.activity.getResources().getString(R.string.wait), this.activity.getResources().getString(R.string.dele_dev_ing), false, false, null, true);
                return;
            case 11:
                // Dismissing first means no progress dialog stays open behind the notice.
                ProgressDialogHelper.dismissProgress();
                NoticeDialogHelper.showNotice(this.activity, "", (String) message.obj, false, this.activity.getResources().getString(R.string.IDS_Sure));
                return;
            case 12:
                ProgressDialogHelper.dismissProgress();
                Toast.makeText(this.activity, R.string.deletesuccess, Toast.LENGTH_SHORT).show();
                return;
            // Any other code is ignored.
            default:
                return;
        }
    }
}
