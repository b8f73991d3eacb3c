/*
 * Turns the numbered messages from GooLinkAdd's account-server requests into screen feedback. A
 * start code shows the shared progress dialog with a text that fits the request. Each code that
 * ends a request dismisses that dialog first, then may add a notice or a toast.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pritevo.def.GooLinkAdd;
import com.pritevo.topsview.R;

/** GooLinkAdd's messages from its account-server requests: add 0-2, delete 10-12, edit 20-22, input error -1. */
public class MainHandler extends Handler {
    final GooLinkAdd activity;

    public MainHandler(GooLinkAdd gooLinkAdd) {
        this.activity = gooLinkAdd;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Looked up on every message, even when it is unused. For edits the same text serves as
        // both title and message.
        String wait = this.activity.getResources().getString(R.string.wait);
        switch (message.what) {
            case -1:
                ProgressDialogHelper.dismissProgress();
                // obj must carry the error text. Any running progress is closed before the text is
                // shown.
                Toast.makeText(this.activity, (String) message.obj, Toast.LENGTH_SHORT).show();
                return;
            case 0:
                ProgressDialogHelper.showProgress(this.activity, wait, this.activity.getResources().getString(R.string.add), false, false, null, true);
                return;
            case 10:
                ProgressDialogHelper.showProgress(this.activity, wait, this.activity.getResources().getString(R.string.dele_dev_ing), false, false, null, true);
                return;
            case 20:
                ProgressDialogHelper.showProgress(this.activity, wait, wait, false, false, null, true);
                return;
            // Failures of add, delete and edit share one path: obj holds the text, shown in a
            // notice with a single confirm button.
            case 1:
            case 11:
            case 21:
                ProgressDialogHelper.dismissProgress();
                NoticeDialogHelper.showNotice(this.activity, "", (String) message.obj, false, this.activity.getResources().getString(R.string.IDS_Sure));
                return;
            case 12:
                ProgressDialogHelper.dismissProgress();
                Toast.makeText(this.activity, R.string.deletesuccess, Toast.LENGTH_SHORT).show();
                return;
            // These codes only close the progress, with no further message.
            case 2:
            case 22:
                ProgressDialogHelper.dismissProgress();
                return;
            // Unknown codes are ignored.
            default:
                return;
        }
    }
}
